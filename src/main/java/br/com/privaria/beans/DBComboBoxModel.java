package br.com.privaria.beans;

import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.ControllerProvider;
import br.com.privaria.db.PersistentObject;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * Modelo da JComboBox que traz todos os dados disponiveis na
 * tabela mapeada pela classe PersistentObject setada neste.
 * Este modelo ja olha para a primeira posicao e indica que deve ser inserido um
 * novo objeto, mas nao insere este objeto, este deve ser processado para so ent
 * ao ser salvo, ou atualizado.
 */
public class DBComboBoxModel extends AbstractListModel implements ComboBoxModel,DBCollectionModel{
	private ResultSet dados = null;

	private Object selectedObject = null;

	private PersistentObject dataType = null;
	/**
	     * 
	     * String de valor mantido na primeira posicao, ao valor dele no jCombo.
	     * Deve ser tratada a selecao deste valor la na janela que possui a jCombo.
	     * <br>"< INSERT NEW >"
	     */
	public static final String INSERT_NEW =  "< INSERT NEW >";

	/**
	     * Cria uma nova instancia, indicando qual sera a tabela de dados.
	     * 
	     * @param dataType PersistentObject para o classloader capturar a classe.
	     *        De acordo com o nome simples da classe, sera achado o
	     *        Controller que carregara os dados.
	     */
	public DBComboBoxModel(PersistentObject dataType) {
		this.dataType = dataType;
	}
	/**
               * Preenche os dados da ComboBox fazendo uma filtragem pelo dataSource,
               * capturando todos. Nao faz uma FILTRAGEM via SQL da tabela de origem
               * dos dados da ComboBox.
               * 
               * @throws ControllerCreationException
               *           Esceçao ocorrida durante a criaçao do ResultSet, quando
               *           nao existe um Controller com o mesmo nome do
               *           PersistentObject definido para esta JComboBox, ou quando
               *           ocorre durante a captura de sua conexao.
               * @throws SQLException
               *           Excecao ocorrida durante uma operacao de SQL para capturar
               *           os dados contidos na tabela
               *           indicada pelo PersistentObject indicado na classe.
               */
	public void loadDados() throws ControllerCreationException, SQLException {
		if (this.getDataType() != null) {
			String classe = dataType.getClass().getName();
			// The controller is looked up by the simple class name of dataType, so a class named
			// a.b.Cliente needs a controller registered as "Cliente".
			dados = ControllerProvider.getControllerProvider().getController(
					classe.substring(classe.lastIndexOf('.') + 1)).getAll(
					dados, dataType);

			// Index -1 to -1 tells listeners that the whole list changed.
			this.fireContentsChanged(this, -1, -1);
		}else dados = null;
	}
	/**
     * Dados escolhidos para constar na comboBox
     * @return ResultSet contendo em cada linha um OBJETO (cada objeto e uma linha da tabela).
     */
 public ResultSet getDados() {
 	try{
 		// isFirst() is used only to probe the ResultSet; a SQLException here means it can no
 		// longer be read.
 		if (this.dados !=null) this.dados.isFirst();//testa se foi fechado.
 	}catch(SQLException e){
 		// Only error code -158 drops the old ResultSet before reloading; any other code reloads
 		// with the old one still passed to getAll.
 		if(e.getErrorCode() == -158)
 			this.dados = null;
 		try {
			loadDados();
		} catch (ControllerCreationException e1) {
			e1.printStackTrace();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
 	}
          return this.dados;
      }
 
	/**
	 * Captura os dados a partir de um indice do objeto a ser capturado do ResultSet 
	 * atual. Nao e um getRow pois o tamanho fisico do ResultSet na verdade sera o 
	 * size passado para super. A posicao 1 do modelo contem o INSERT NEW, entao o
	 * index 2 corresponde a primeira linha do ResultSet.
	 * 
	 * @param index
	 * @return Dados da linha indexada no ResultSet, no caso, um objeto inteiro...
	 * @throws SQLException
	 */
	public Map getDataAt(int index) throws SQLException {
		// Model index 2 becomes 1 here, which is the number of next() calls that lands on the
		// first row; model index 1 becomes 0 and returns null.
		index--;//arrumando indexado de zero, sem este objeto.
		HashMap mapTr = new HashMap(1);
		Object data = null;
		// getDados() may reload or null the ResultSet as a side effect, so the later reads of
		// dados see whatever it left.
		if (index == 0 || this.getDados() == null) {//arrumado indexado
			return null;
		} else {
			ResultSetMetaData meta = dados.getMetaData();
			// The cursor is rewound and walked forward on every call, so reading index n costs n
			// steps; the ResultSet must be scrollable.
			dados.beforeFirst();//IR para o inicio...indexado a partir de 1
			for (int i = 0; i < index; i++) {
				dados.next();
			}
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// SQL dates and timestamps become java.util.Date and BigDecimal becomes Double, so
				// callers only ever see those types for such columns.
				data = dados.getObject(i)==null?null:dados.getObject(i);
				if (data instanceof java.sql.Date) {
					data = new java.util.Date(((java.sql.Date) data).getTime());
				} else if (data instanceof java.sql.Timestamp) {
					data = new java.util.Date(((java.sql.Timestamp) data).getTime());
				} else if (data instanceof java.math.BigDecimal) {
					data = new Double(((java.math.BigDecimal)data).doubleValue());
				}
				mapTr.put(meta.getColumnName(i),data);
			}
			return mapTr;

		}

	}
	  public PersistentObject getPersistentObject(int index) throws SQLException{
	  	if (index == 0 || this.getDados() == null) {
			return null;
		} else {
			// Obtendo o tipo de dado no DataType, uma copia dela...
			PersistentObject p = null;
			try {
				// The copy is made by reflection, so the PersistentObject class needs a public
				// no-argument constructor.
				p = this.getDataType().getClass().newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			Map dados = getDataAt(index);
			if (dados==null) return null;// posicao inexistente...
			p.setDados(dados);
			return p;
		}
	}
	/**
	 * Captura um dado partindo do numero da linha. Retorna um
	 * PersistentObject pronto para usar. A posicao 1 e reservada para o INSERT NEW
	 * e assim tambem acontece na engine desta classe, ela ja trata este valor.
	 * 
	 * @param index
	 * @return PersistentObject
	 */
	public Object getElementAt(int index) {
		// Index 1 always shows INSERT_NEW; index 0 gives null through getPersistentObject.
		if (index == 1) {//arrumando o indexado, sem INSERT NEW
			return INSERT_NEW;
		}
		try {
			return getPersistentObject(index);
		} catch (SQLException e) {
			return null;
		}
	}
      public int getSize() {
      	if (this.getDados() == null) {
			return 0;
		} else
			try {
				dados.last();
				// The row count plus 2 covers index 0 and the INSERT_NEW entry; with 3 rows
				// getSize() returns 5 and the rows sit at 2 to 4.
				return dados.getRow() + 2;//incremento por causa do INSERT NEW
			} catch (SQLException e) {
				e.printStackTrace();
			}
      	// 0 (an empty list) is reached only when positioning on the last row fails.
      	return 0;
      }
      public Object getSelectedItem() {
          return this.selectedObject;
      }
      public void setSelectedItem(PersistentObject object) throws SQLException{
      	//varrendo de baixo para cima.
		for(int i = this.getSize()-1;i>0;i--){
			if (getPersistentObject(i)!=null && this.getPersistentObject(i).toString().equals(object.toString())){
				this.selectedObject = object;
				this.fireContentsChanged(this,-1,-1);
				return ;
			}
		}
		this.selectedObject = null;
		this.fireContentsChanged(this,-1,-1);
		
	}
      public void setSelectedItem(Object anItem,String campoKey) throws SQLException{
      	if (this.getDados() == null || anItem == null) return;
      	// This returns early when the current selection already holds anItem under campoKey, and
      	// it does not fire a change.
      	if (selectedObject!=null && anItem.equals(((PersistentObject)selectedObject).getAsMap().get(campoKey))) return ;//nao precisa mudar...
          	
          	// The scan starts at 2 because 0 is empty and 1 is INSERT_NEW.
          	for(int i = 2;i<this.getSize();i++){//0 e vazio e 1 e INSERT_NEW, pula...	
          		if (this.getDataAt(i)!=null && this.getDataAt(i).get(campoKey)!=null && this.getDataAt(i).get(campoKey).toString().equals(anItem.toString())){
          			this.selectedObject = getPersistentObject(i);
          			this.fireContentsChanged(this,-1,-1);
          			return ;
          		}
      	}
          	
          	this.selectedObject = null;
          	this.fireContentsChanged(this,-1,-1);
      	
      }
      /**
       * Anything that is not a PersistentObject, INSERT_NEW included, clears the selection.
       */
      public void setSelectedItem(Object anItem) {
      	if (anItem instanceof PersistentObject)
			try {
				this.setSelectedItem((PersistentObject)anItem);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}else{
      		this.selectedObject = null;
      		this.fireContentsChanged(this,-1,-1);
      	}
      }
      /**
       * Changing the type reloads at once, and checked failures are wrapped in RuntimeException.
       */
      public void setDataType(PersistentObject dataType){
      	this.dataType = dataType;
      	try {
			loadDados();
		} catch (ControllerCreationException e) {
			throw new RuntimeException(e);// nao fez associacoes com controller
		} catch (SQLException e) {
			 throw new RuntimeException(e);
		}
      }
      public PersistentObject getDataType(){
      	return dataType;
      }
	public void filter()
			throws ControllerCreationException, SQLException {
		if (this.getDataType() != null) {
			String classe = dataType.getClass().getName();
			// This works like loadDados, but it goes through filterBy with the current ResultSet
			// and dataType.
			dados = ControllerProvider.getControllerProvider().getController(
					classe.substring(classe.lastIndexOf('.') + 1)).filterBy(
					dados, dataType);

			this.fireContentsChanged(this, -1, -1);
		}else dados = null;
	}
	protected void finalize() throws Throwable {
		super.finalize();
		//liberando o resultset pelo controller
		if(dados!=null){
			String classe = dataType.getClass().getName();
			ControllerProvider.getControllerProvider().getController(
					classe.substring(classe.lastIndexOf('.') + 1)).freeResource(
					dados);
		}
	}
}
