/*
 * Presents a tree as a table model. The row count and the mapping from row to node come from the
 * JTree's currently visible rows, and the column values come from the TreeTableModel for the node
 * on each row. Listeners on the tree's expansion and on the model turn every change into a full
 * data-changed event, because row numbers shift whenever visibility changes.
 */
package br.com.privaria.beans.table;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Modelo de tabela sobre uma JTree e seu TreeTableModel: cada linha visível da árvore é uma linha
 * da tabela, refeita quando um nó é aberto ou fechado ou quando o modelo muda.
 */
public class TreeTableModelAdapter extends AbstractTableModel {
	private JTree tree;

	private TreeTableModel treeTableModel;

	public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
		this.tree = tree;
		this.treeTableModel = treeTableModel;

		// Opening or closing a node moves every row below it, so the whole table is refreshed
		// instead of a row range.
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent event) {
				fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent event) {
				fireTableDataChanged();
			}
		});

		treeTableModel.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeNodesInserted(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeNodesRemoved(TreeModelEvent e) {
				fireTableDataChanged();
			}

			public void treeStructureChanged(TreeModelEvent e) {
				fireTableDataChanged();
			}
		});
	}

	/**
	 * The cast throws ClassCastException unless the model given to the constructor is a
	 * DBTreeTableModel.
	 */
	public DBTreeTableModel getDBTreeTableModel() {
		return (DBTreeTableModel) treeTableModel;
	}

	public int getColumnCount() {
		return treeTableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return treeTableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return treeTableModel.getColumnClass(column);
	}

	public int getRowCount() {
		return tree.getRowCount();
	}

	/**
	 * Nó da árvore mostrado na linha.
	 */
	public Object nodeForRow(int row) {
		// Row must be between 0 and getRowCount() - 1; for any other row JTree returns no path.
		return tree.getPathForRow(row).getLastPathComponent();
	}

	public Object getValueAt(int row, int column) {
		return treeTableModel.getValueAt(nodeForRow(row), column);
	}

	public boolean isCellEditable(int row, int column) {
		return treeTableModel.isCellEditable(nodeForRow(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		treeTableModel.setValueAt(value, nodeForRow(row), column);
	}
}
