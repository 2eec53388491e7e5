/*
 * Shows records as a tree table. The constructor builds a DBTreeTableModel keyed by a parent-field
 * name and rebuilds the columns with renderers chosen by column class. It also installs the tree
 * as renderer and editor of the second view column. Tree labels come from getAsString(0) of each
 * record, or from the first column's table name for the root ResultSet. Data calls pass through
 * the TreeTableModelAdapter held in dataModel to the DBTreeTableModel, and row indices map back to
 * records through nodeForRow.
 */
package br.com.privaria.beans.table;

import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.PersistentObject;

import java.awt.Color;
import java.awt.Component;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class DBTreeTable extends JTreeTable {
	public DBTreeTable() {
		super(null);
	}

	public DBTreeTable(PersistentObject dt, String fieldRelationshipName) {

		super(new DBTreeTableModel(dt, fieldRelationshipName));
		// Rebuilds the columns so that each one gets a renderer chosen by its class.
		createDefaultColumnsFromModel();

		// The root only wraps the result set of top-level records, so it is hidden and those
		// records appear as the first level.
		tree.setRootVisible(false);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

				if (value instanceof DefaultMutableTreeNode) {
					if (((DefaultMutableTreeNode) value).getUserObject() instanceof PersistentObject) {
						setText(((PersistentObject) ((DefaultMutableTreeNode) value).getUserObject()).getAsString(0));
					} else if (((DefaultMutableTreeNode) value).getUserObject() instanceof ResultSet) {
						try {
							setText(((ResultSet) ((DefaultMutableTreeNode) value).getUserObject()).getMetaData().getTableName(1));
						} catch (SQLException e) {
							// A label of "|" marks a root whose table name could not be read.
							setText("|");
						}
					}
				}

				if (selected) {
					setForeground(Color.BLUE);
				} else {
					setForeground(Color.BLACK);
				}

				return this;
			}

		});

		// getColumnName(1) names the second view column; the tree is drawn in it and expanded
		// through its editor.
		getColumn(getColumnName(1)).setCellRenderer(tree);
		getColumn(getColumnName(1)).setCellEditor(new JTreeTable.TreeTableCellEditor(this));


	}
	
	public DBTreeTable(PersistentObject dt, String fieldRelationshipName, SortableTabelHeaderRenderer sortHeadRenderer) {
		this(dt,fieldRelationshipName);
		tableHeader.setDefaultRenderer(sortHeadRenderer);
	}

	public DBTreeTableModel getDBModel() {
		// Assumes dataModel is a TreeTableModelAdapter; with any other model the cast throws
		// ClassCastException.
		return ((TreeTableModelAdapter) dataModel).getDBTreeTableModel();
	}

	private TreeTableModelAdapter getModelAdapater() {
		return (TreeTableModelAdapter) dataModel;
	}

	protected TableModel createDefaultDataModel() {
		return new DBTableModel(null);
	}

	public void createDefaultColumnsFromModel() {
		TableModel tm = getModel();

		if (tm != null) {
			TableColumnModel cm = getColumnModel();

			// Clears every existing column first, so repeated calls do not duplicate columns.
			while (cm.getColumnCount() > 0) {
				cm.removeColumn(cm.getColumn(0));
			}

			for (int i = 0; i < tm.getColumnCount(); i++) {
				TableColumn column = new TableColumn(i);
				// Picks a renderer by exact class name: Date, Double and Boolean get their own
				// formats, and every other class gets the default (-1).
				if (tm.getColumnClass(i).getName().equals(java.util.Date.class.getName())) {
					column.setCellRenderer(new ConfiguravelTableCellRenderer(ConfiguravelTableCellRenderer.DATA, -1));
				} else if (tm.getColumnClass(i).getName().equals(Double.class.getName())) {
					column.setCellRenderer(new ConfiguravelTableCellRenderer(ConfiguravelTableCellRenderer.DINHEIRO, -1));
				} else if (tm.getColumnClass(i).getName().equals(Boolean.class.getName())) {
					column.setCellRenderer(new ConfiguravelTableCellRenderer(ConfiguravelTableCellRenderer.BOOLEANO, -1));
				} else {
					column.setCellRenderer(new ConfiguravelTableCellRenderer(-1, -1));
				}
				addColumn(column);
			}
		}
	}

	public String getName() {
		return "DBTreeTable";
	}

	public Map getDataAt(int row) throws SQLException {
		return getDBModel().getDataAt(row);
	}

	public PersistentObject getPersistentObject(int row) {
		// -1 means no row. The method returns the node's record only when its user object is a
		// PersistentObject, so the root or a non-node row gives null.
		if (row != -1 && getModelAdapater().nodeForRow(row) instanceof DefaultMutableTreeNode) {
			if (((DefaultMutableTreeNode) getModelAdapater().nodeForRow(row)).getUserObject() instanceof PersistentObject) {
				return (PersistentObject) ((DefaultMutableTreeNode) getModelAdapater().nodeForRow(row)).getUserObject();
			}
		}
		return null;
	}

	public void setDataType(PersistentObject dbEntity) {
		getDBModel().setDataType(dbEntity);
	}

	public void filter() throws ControllerCreationException, SQLException {
		getDBModel().filter();
	}

	public void loadDados() throws ControllerCreationException, SQLException {
		getDBModel().loadDados();
	}

	public void hideColumn(String columnName) {
		// Zeroing all three bounds hides the column while keeping it in the model.
		getColumn(columnName).setWidth(0);
		getColumn(columnName).setMinWidth(0);
		getColumn(columnName).setMaxWidth(0);
	}

	public void showColumn(String columnName) {
		showColumn(columnName, 80);
	}

	public void showColumn(String columnName, int preferredWidth) {
		// TableColumn clamps the width to these bounds, so a preferredWidth of 200 ends up as 150
		// and 10 ends up as 30.
		getColumn(columnName).setMinWidth(30);
		getColumn(columnName).setMaxWidth(150);
		getColumn(columnName).setWidth(preferredWidth);
		getColumn(columnName).setPreferredWidth(preferredWidth);
	}
}
