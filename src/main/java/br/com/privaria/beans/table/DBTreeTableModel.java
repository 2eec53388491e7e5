/*
 * Supplies tree-shaped rows. The root wraps the result set of records whose parent field IS NULL,
 * and each record's children are fetched on first demand by filtering on parent field = that
 * record's Id. Rows become PersistentObjects read from the shared dados cursor. getChildCount
 * temporarily points dados at the child result set so the same row readers work on it, then
 * restores dados and frees the child set. setDataType loads at once, so building the model queries
 * the database. A record node's column values come from its map by column name, and the root row
 * shows empty strings.
 */
package br.com.privaria.beans.table;

import br.com.privaria.beans.DBCollectionModel;
import br.com.privaria.db.Controller;
import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.ControllerProvider;
import br.com.privaria.db.PersistentObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

public class DBTreeTableModel extends AbstractTreeTableModel implements DBCollectionModel  {
	private ResultSet dados = null;

	/**
	 * Holds child query results only while getChildCount is loading them.
	 */
	private ResultSet dadosDosFilhos = null;

	private PersistentObject dataType = null;

	/**
	 * Column name quoted into the generated conditions: "name" IS NULL for roots and "name" = Id
	 * for children.
	 */
	private String fieldParentName;

	public DBTreeTableModel(PersistentObject ct, String fieldParentName) {
		super();
		this.fieldParentName = fieldParentName;
		setDataType(ct);
		// The root's user object marks it as root only by being a ResultSet. Root children are
		// always read from the current dados. If the load left dados null, the user object is null
		// and getChildCount gives 0.
		setRoot(new DefaultMutableTreeNode(dados));
	}

	public int getColumnCount() {
		if (getDados() == null) {
			return 0;
		}

		try {
			return dados.getMetaData().getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public String getColumnName(int column) {
		if (getDados() == null) {
			return "";
		}

		try {
			return dados.getMetaData().getColumnName(1 + column);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getRowCount() {
		if (getDados() == null) {
			return 0;
		}
		try {
			dados.last();
			return dados.getRow();
		} catch (SQLException e) {
			return -1;
		}
	}

	public Object getValueAt(Object node, int column) {
		// The root row is blank in every column. A record's value is looked up in getAsMap() by
		// this column's name, and any other node gives null.
		if (((DefaultMutableTreeNode) node).getUserObject() instanceof ResultSet) {
			return "";
		} else if (((DefaultMutableTreeNode) node).getUserObject() instanceof PersistentObject) {
			return ((PersistentObject) ((DefaultMutableTreeNode) node).getUserObject()).getAsMap().get(getColumnName(column));
		}
		return null;
	}

	/**
	 * For the root, each call builds a fresh node from the row index, so children loaded into an
	 * earlier node for the same row are not kept. For a record, it returns the cached node that
	 * getChildCount added, so the count must be asked first.
	 */
	public Object getChild(Object parent, int index) {
		if (((DefaultMutableTreeNode) parent).getUserObject() instanceof ResultSet) {
			try {
				return new DefaultMutableTreeNode(getPersistentObject(index));
			} catch (SQLException e) {
				e.printStackTrace();
				return "";
			}
		} else if (((DefaultMutableTreeNode) parent).getUserObject() instanceof PersistentObject) {
			return ((DefaultMutableTreeNode) parent).getChildAt(index);
		} else {
			return "";
		}
	}

	public int getChildCount(Object parent) {
		int retorno = 0;

		if (((DefaultMutableTreeNode) parent).getUserObject() instanceof ResultSet) {
			return getRowCount();
		} else if (((DefaultMutableTreeNode) parent).getUserObject() instanceof PersistentObject) {
			// Children are loaded lazily from the database the first time they are requested
			if ((retorno = ((DefaultMutableTreeNode) parent).getChildCount()) == 0) {
				// getRowCount and getPersistentObject read the dados field, so the main cursor is
				// saved before being swapped for the child set.
				ResultSet dadosAntIg = dados;
				try {
					String className = dataType.getClass().getName();
					Controller ctr = ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1));

					PersistentObject ob;
					ob = dataType.getClass().newInstance();


					// With fieldParentName "ParentId" and a parent Id of 7, the condition is
					// "ParentId" = 7. The Id value is concatenated through string conversion.
					ob.addCondicaoExtra("\"" + fieldParentName + "\"" + " = " + ((PersistentObject) ((DefaultMutableTreeNode) parent).getUserObject()).getAsMap().get("Id"));

					dadosDosFilhos = ctr.filterBy(dadosDosFilhos, ob);
					dados = dadosDosFilhos;

					// The loop leaves retorno equal to the child count. A record with no children
					// returns 0, and its node stays empty, so the query runs again on every call.
					for (retorno = 0; retorno < getRowCount(); retorno++) {
						((DefaultMutableTreeNode) parent).add(new DefaultMutableTreeNode(getPersistentObject(retorno)));
					}

					dados = dadosAntIg;
					// The child set is freed at once; the children persist as PersistentObject
					// copies in the tree nodes.
					ctr.freeResource(dadosDosFilhos);
					dadosDosFilhos = null;
				} catch (Exception e) {
					// Com erro, volta aos dados principais; os dos filhos sao liberados na proxima leitura
					dados = dadosAntIg;
					e.printStackTrace();
				}
			}
			return retorno;
		} else {
			return 0;
		}
	}

	public void loadDados() throws ControllerCreationException, SQLException {
		if (getDataType() != null) {
			String className = dataType.getClass().getName();
			Controller ctr = ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1));
			PersistentObject ob = null;
			try {
				// Uses a fresh instance as the query object, so only the root condition is sent
				// and no field values from dataType are included.
				ob = dataType.getClass().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			ob.addCondicaoExtra("\"" + fieldParentName + "\"" + " IS NULL ");
			dados = ctr.getAll(dados, ob);

			// The path and indices passed are placeholders; the event carries the real root,
			// signalling a whole-tree change.
			fireTreeStructureChanged(this, new Object[] { "" }, new int[] { 0 }, new Object[] { "" });
		}
	}

	public void filter() throws ControllerCreationException, SQLException {
		if (getDataType() != null) {
			String className = dataType.getClass().getName();
			Controller ctr = ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1));
			PersistentObject ob = null;
			try {
				ob = dataType.getClass().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			ob.addCondicaoExtra("\"" + fieldParentName + "\"" + " IS NULL ");
			dados = ctr.filterBy(dados, ob);
			fireTreeStructureChanged(this, new Object[] { "" }, new int[] { 0 }, new Object[] { "" });
		}
	}

	public ResultSet getDados() {
		// Probes the result set; if it is no longer usable the data is reloaded
		try {
			if (dados != null) {
				dados.isFirst();
			}
		} catch (SQLException e) {
			// Same probe-and-reload rule as the flat table model: only -158 drops the reference
			// before loadDados.
			if (e.getErrorCode() == -158) {
				dados = null;
			}
			try {
				loadDados();
			} catch (ControllerCreationException e1) {
				e1.printStackTrace();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}

		return dados;
	}

	public Map getDataAt(int row) throws SQLException {
		if (getRowCount() == 0) {
			return null;
		}

		Map data = new HashMap(1);
		ResultSetMetaData rsmd = dados.getMetaData();
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			int pos;
			// Same 1-based to 0-based mapping as the flat table model; during child loading this
			// reads the child set through the swapped dados.
			pos = findColumn(rsmd.getColumnName(i + 1)) - 1;
			if (pos != -2) {
				data.put(rsmd.getColumnName(i + 1), (getValueAt(row, pos) == null ? null : getValueAt(row, pos)));
			}
		}
		return data;
	}

	public PersistentObject getPersistentObject(int row) throws SQLException {
		if (getRowCount() == 0) {
			return null;
		}

		PersistentObject dt = null;
		try {
			dt = getDataType().getClass().newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		dt.setDados(getDataAt(row));
		return dt;
	}

	public Object getValueAt(int row, int column) {
		if (getDados() != null && getRowCount() != 0) {
			try {
				// Rewinds and steps forward row times, with the same Date, Timestamp and
				// BigDecimal conversions as the flat table model.
				dados.first();

				for (int q = 0; q < row; q++) {
					dados.next();
				}

				Object sobj = dados.getObject(1 + column);

				if (sobj instanceof java.sql.Date)
				{
					return new java.util.Date(((java.sql.Date) sobj).getTime());
				} else if (sobj instanceof java.sql.Timestamp) {
					return new java.util.Date(((java.sql.Timestamp) sobj).getTime());
				} else if (sobj instanceof java.math.BigDecimal) {
					return new Double(((java.math.BigDecimal) sobj).doubleValue());
				} else {
					return sobj;
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
		return null;
	}

	public int findColumn(String nome) {
		if (getDados() == null) {
			return -1;
		}

		try {
			// Unlike the flat model's version, this search does not move the cursor.
			for (int i = 1; i <= dados.getMetaData().getColumnCount(); i++) {
				if (dados.getMetaData().getColumnName(i).equals(nome)) {
					return i;
				}
			}
			return -1;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setDataType(PersistentObject dataType) {
		// Setting the type reloads immediately. Controller and SQL failures are rethrown as
		// RuntimeException, so the constructor fails with them. A null type skips loading.
		this.dataType = dataType;
		try {
			loadDados();
		} catch (ControllerCreationException e) {
			throw new RuntimeException(e);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public PersistentObject getDataType() {
		return dataType;
	}

	protected void finalize() throws Throwable {
		super.finalize();
		// Releases only the main set through its controller; any exception propagates out of
		// finalize.
		if (dados != null) {
			String className = dataType.getClass().getName();
			ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1)).freeResource(dados);
		}

	}

}
