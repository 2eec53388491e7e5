/*
 * Shows a database result set as a read-only Swing table. The rows are fetched through a
 * Controller, which is looked up by the simple class name of the PersistentObject type. loadDados
 * and filter replace the shared ResultSet field and fire a whole-table change. Every reader goes
 * through getDados, which probes the set and reloads it when the probe throws. Each cell read
 * rewinds the one scrollable cursor and steps forward, so all calls share and move its position.
 * Rows can be copied into a name-keyed map or a fresh PersistentObject, and fecharConexaoDB hands
 * the set back to its controller.
 */
package br.com.privaria.beans.table;

import br.com.privaria.beans.DBCollectionModel;
import br.com.privaria.db.Controller;
import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.ControllerProvider;
import br.com.privaria.db.PersistentObject;
import br.com.privaria.plugin.core.DynamicClassLoader;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel implements DBCollectionModel {

    /**
     * Single cursor shared by every reader; null until the first successful load.
     */
    private ResultSet dados = null;

    private PersistentObject dataType = null;

    public DBTableModel(PersistentObject dataType) {
        super();
        setDataType(dataType);
    }

    public void loadDados() throws ControllerCreationException, SQLException {
        if (getDataType() != null) {

            String className = dataType.getClass().getName();
            // The controller key is the simple class name: for x.y.Foo, lastIndexOf('.') + 1 skips
            // to "Foo". For a class in no package the index is -1 + 1 = 0, so the whole name is
            // used.
            Controller ctr = ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1));
            // The current set, which is null on the first load, goes to the controller together
            // with the type, and the field takes whatever the controller returns.
            dados = ctr.getAll(dados, dataType);
            fireTableDataChanged();
        }
    }

    public ResultSet getDados() {
        // Probes the result set; if it is no longer usable the data is reloaded
        try {
            if (dados != null) {
                // The return value is ignored; the call only tests whether the set still answers
                // without throwing.
                dados.isFirst();
            }
        } catch (SQLException e) {
            // Only error code -158 drops the old reference before reloading. For any other error,
            // loadDados still runs and receives the old set. Reload failures are only printed, and
            // whatever dados then holds is returned.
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

    /**
     * Builds a map from metadata column name to converted cell value, with the same Date and
     * BigDecimal conversions as getValueAt. Each lookup rewalks the cursor from the first row.
     */
    public Map getDataAt(int row) throws SQLException {
        if (getRowCount() == 0) {
            return null;
        }

        Map data = new HashMap(1);
        ResultSetMetaData rsmd = dados.getMetaData();
        for (int i = 0; i < rsmd.getColumnCount(); i++) {
            int pos;
            // findColumn is 1-based and returns -1 when the name is absent, so pos is 0-based or
            // -2. For example, a column at metadata position 3 gives pos 2, and getValueAt(row, 2)
            // reads JDBC column 3.
            pos = findColumn(rsmd.getColumnName(i + 1)) - 1;
            if (pos != -2) {
                data.put(rsmd.getColumnName(i + 1), (getValueAt(row, pos) == null ? null : getValueAt(row, pos)));
            }
        }
        return data;
    }

    /**
     * Returns null when there are no rows. Otherwise it creates a new instance of the type's class
     * through its no-arg constructor and loads the row's map into it.
     */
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

    public int getColumnCount() {
        if (getDados() == null) {
            return 0;
        }

        try {
            // Returns -1 when the metadata cannot be read.
            return dados.getMetaData().getColumnCount();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public int getRowCount() {
        if (getDados() == null) {
            return 0;
        }

        try {
            // Jumps to the last row and reads its 1-based number, so an empty set gives 0. This
            // needs a scrollable result set and leaves the cursor on the last row.
            dados.last();
            return dados.getRow();
        } catch (SQLException e) {
            return -1;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (getDados() != null && getRowCount() != 0) {
            try {
                // Every read rewinds and calls next() row times, so row 0 is the first row and the
                // cost grows with the row index.
                dados.first();
                for (int q = 0; q < row; q++) {
                    dados.next();
                }
                // JTable columns are 0-based and JDBC columns are 1-based, hence the + 1.
                Object sobj = dados.getObject(1 + column);
                // SQL dates and timestamps become java.util.Date with the same milliseconds, and
                // BigDecimal becomes Double. This matches the classes reported by getColumnClass,
                // so renderers receive the type they expect.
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

    @Override
    public Class getColumnClass(int columnIndex) {
        if (getDados() == null) {
            return null;
        }
        try {
            dados.first();
            // Loads the JDBC class name through DynamicClassLoader and then maps it the same way
            // getValueAt converts values.
            Class clz = DynamicClassLoader.getClassLoader().loadClass(dados.getMetaData().getColumnClassName(1 + columnIndex));
            if (clz.getName().equals(java.sql.Date.class.getName())
                    || clz.getName().equals(java.sql.Timestamp.class.getName())) {
                clz = java.util.Date.class;
            } else if (clz.getName().equals(java.math.BigDecimal.class.getName())) {
                clz = Double.class;
            }
            return clz;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getColumnName(int column) {
        try {
            dados.first();
            return dados.getMetaData().getColumnName(1 + column);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches names exactly and case-sensitively against the metadata. It returns the 1-based
     * index, or -1 when the name is absent or no data is loaded.
     */
    public int findColumn(String nome) {
        if (getDados() == null) {
            return -1;
        }
        try {
            dados.first();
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

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void setDataType(PersistentObject dataType) {
        this.dataType = dataType;
    }

    public PersistentObject getDataType() {
        return dataType;
    }

    public void filter() throws ControllerCreationException, SQLException {
        if (getDataType() != null) {

            String className = dataType.getClass().getName();
            Controller ctr = ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1));
            // Same path as loadDados, but calls filterBy and passes the data type itself to the
            // controller.
            dados = ctr.filterBy(dados, dataType);
            fireTableDataChanged();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the result set through its controller when the model is garbage collected,
        // if the screen did not release it before.
        super.finalize();
        fecharConexaoDB();
    }

    /**
     * Libera o ResultSet e o seu Statement, sem recarregar os dados; a tela o chama ao ser
     * descartada.
     */
    public void fecharConexaoDB() {
        // Nothing is released when no set was ever loaded. The field keeps its reference after
        // release.
        if (dados != null) {
            String className = dataType.getClass().getName();
            try {
                ControllerProvider.getControllerProvider().getController(className.substring(className.lastIndexOf('.') + 1)).freeResource(dados);
            } catch (ControllerCreationException e) {
                e.printStackTrace();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }
}
