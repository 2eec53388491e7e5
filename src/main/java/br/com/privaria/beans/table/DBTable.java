package br.com.privaria.beans.table;

import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * JTable whose model is always a DBTableModel, filled from a PersistentObject type.
 */
public class DBTable extends JTable {
	
	public DBTable() {
		super();
		// Um clique no cabeçalho ordena as linhas pela coluna; outro inverte a ordem.
		setAutoCreateRowSorter( true);
	}
	
	/**
	 * Cria um DBTable, preenchendo o modelo DBModel e os dados.
	 * @param clazz objeto da classe PersistentObject
	 */
	public DBTable( PersistentObject clazz) {
		this();
		// The data type must be set before filter(); load errors are printed and leave an empty
		// table.
		getDBModel().setDataType( clazz);
		try {
			getDBModel().filter();
		} catch (ControllerCreationException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Rebuilds the columns so that renderers are chosen from the column classes after loading.
		createDefaultColumnsFromModel();
	}
	
	/**
	 * Cria um DBTable, preenchendo o modelo DBModel e os dados.
	 * @param clazz objeto da classe PersistentObject
	 */
	public DBTable( PersistentObject clazz, SortableTabelHeaderRenderer sortables) {
		this();
		getDBModel().setDataType( clazz);
		try {
			getDBModel().filter();
		} catch (ControllerCreationException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		createDefaultColumnsFromModel();
		// Replaces the sortable renderer installed by createDefaultTableHeader with the one passed
		// in.
		tableHeader.setDefaultRenderer( sortables);;
	}
	
	/**
	 * Recuperar o objeto que representa o model.
	 */
	public DBTableModel getDBModel(){
		// Throws ClassCastException if a model other than a DBTableModel has been set.
		return (DBTableModel) dataModel;
	}
	
	/**
	 * @see javax.swing.JTable#createDefaultDataModel()
	 */
	protected TableModel createDefaultDataModel() {
		// JTable's constructor calls this, so the table starts with a DBTableModel that has no
		// type.
		return new DBTableModel( null);
	}

	/**
	 * @see javax.swing.JTable#createDefaultTableHeader()
	 */
	protected JTableHeader createDefaultTableHeader() {
		JTableHeader defaultTableHeader = new JTableHeader( columnModel);
		defaultTableHeader.setDefaultRenderer( new SortableTabelHeaderRenderer());
		return defaultTableHeader;
	}

	/**
	 * @see javax.swing.JTable#createDefaultColumnsFromModel()
	 */
	public void createDefaultColumnsFromModel() {
		TableModel m = getModel();
		if (m != null) {
			// Remove any current columns
			TableColumnModel cm = getColumnModel();
			while( cm.getColumnCount() > 0) {
				cm.removeColumn(cm.getColumn(0));
			}

			// Create new columns from the data model info
			for( int i=0; i<m.getColumnCount(); i++) {
				TableColumn newColumn = new TableColumn(i);
				// Columns are matched by class name: Date columns get DATA, Double columns get
				// DINHEIRO, Boolean columns get BOOLEANO, and all others get unchanged text.
				if (m.getColumnClass( i).getName().equals( java.util.Date.class.getName())){
					newColumn.setCellRenderer(new ConfiguravelTableCellRenderer( ConfiguravelTableCellRenderer.DATA, -1));
				} else if (m.getColumnClass( i).getName().equals( Double.class.getName())){
					newColumn.setCellRenderer(new ConfiguravelTableCellRenderer( ConfiguravelTableCellRenderer.DINHEIRO, -1));
				} else if (m.getColumnClass( i).getName().equals( Boolean.class.getName())){
					newColumn.setCellRenderer(new ConfiguravelTableCellRenderer( ConfiguravelTableCellRenderer.BOOLEANO, -1));
				} else {
					newColumn.setCellRenderer(new ConfiguravelTableCellRenderer( -1, -1));
				}
				addColumn( newColumn);
			}
		}
	}

	/**
	 * @see java.awt.Component#getName()
	 */
	public String getName() {
		return "DBTable";
	}
	
	/**
	 * Recuperar um dados de uma linha específica.
	 * @param row
	 * @return Map com dados.
	 * @throws SQLException 
	 */
	public Map getDataAt( int row) throws SQLException {
		return getDBModel().getDataAt( linhaDoModelo( row));
	}
	
	/**
	 * Recuperar POJO com dados de uma linha específica.
	 * @param row
	 * @return PersistentObject com dados.
	 * @throws SQLException 
	 */
	public PersistentObject getPersistentObject( int row) throws SQLException {
		return getDBModel().getPersistentObject( linhaDoModelo( row));
	}

	/** A linha do modelo que está na linha row da tabela, na ordem mostrada. */
	private int linhaDoModelo( int row) {
		return ( row < 0) ? row : convertRowIndexToModel( row);
	}
	
	public void setDataType( PersistentObject clazz) {
		getDBModel().setDataType( clazz);
	}
	
	/**
	 * Carrega os dados de banco de dados.
	 * @throws SQLException 
	 * @throws ControllerCreationException 
	 */
	public void filter() throws ControllerCreationException, SQLException{
		getDBModel().filter();
	}

	/**
	 * Carrega os dados de banco de dados, sem alimentar.
	 * @throws SQLException 
	 * @throws ControllerCreationException 
	 */
	public void loadDados() throws ControllerCreationException, SQLException{
		getDBModel().loadDados();
	}
	
	/**
	 * Esconder uma coluna através do seu nome.
	 * @param name nome da coluna.
	 */
	public void hideColumn( String name) {
		// Setting min and max width to zero keeps the column hidden; getColumn throws if the name
		// is unknown.
		getColumn( name).setWidth( 0);
		getColumn( name).setMinWidth( 0);
		getColumn( name).setMaxWidth( 0);
	}

	/**
	 * Mostra uma coluna através do seu nome.
	 * @param name nome da coluna.
	 */
	public void showColumn( String name) {
		showColumn( name, 80);
	}

	/**
	 * Mostra uma coluna através do seu nome.
	 * @param name nome da coluna.
	 * @param size largura da coluna.
	 */
	public void showColumn( String name, int size) {
		// Restores the limits used here: width 30 to 150. A size outside that range is clamped.
		getColumn( name).setMinWidth( 30);
		getColumn( name).setMaxWidth( 150);
		getColumn( name).setWidth( size);
		getColumn( name).setPreferredWidth( size);
	}

}
