package br.com.privaria.beans;

import br.com.privaria.beans.event.ActionsListenerWithControllerListener;
import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.ControllerEvent;
import br.com.privaria.db.ControllerListener;
import br.com.privaria.db.PersistentObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * BASICAMENTE pesquisa em cima do primeiro valor da modal
 * Tenta ajudar JComboBox a obter valores do BANCO DE DADOS
 * 
 * Possui funcionalidade automatica: ao ganhar o foco carrega do banco
 * 
 * Utiliza a classe DBComboBoxModel
 * 
 * Pode configurar um ActionsListenerWithControllerListener para
 * caso ocorra um INSERT de conexao.
 * 
 * O retorno do CONTROLLER Actions ir para o this.setSelectedItem(ev.getPersistentObject())
 */
 
public class DBComboBox extends JComboBox implements RequiredField {
    private String searchString = null;
    private JTextField editorDBC = new DBComboBoxEditor();
    private ActionsListenerWithControllerListener insertActionListener = null; 

    /**
     * DBComboBox: COMPONENT CONSTRUCTOR DEFAULT
     *
     * @param PersistentObject dataType
     */
    public DBComboBox(PersistentObject dataType) {
        // Runs the no-argument constructor first so the editor, renderer and model exist before
        // the data type is set.
        this();
        
        // dataModel is the model just created by this(). The check only matters if that model has
        // been replaced.
        if(dataModel instanceof DBComboBoxModel)
            ((DBComboBoxModel)dataModel).setDataType(dataType);
    }
    
    /**
     * DBComboBox: COMPONENT CONSTRUCTOR DEFAULT
     * Criado sem valor
     */
    public DBComboBox() {
        super();
        
        // Colocando um renderer ESPECIAL
        this.setRenderer(new DBComboBoxRenderer());
        
        // Busca incremental ao digitar; carrega os dados ao ganhar o foco
        editorDBC.addKeyListener(new Buscador(this));
        // Loads the data every time the editor gains focus.
        editorDBC.addFocusListener(new FocusObserver());
        this.setEditor((ComboBoxEditor) editorDBC);
        
        // Any model set here must be a DBComboBoxModel. Most delegating methods call getDBModel()
        // without a null check.
        this.setModel(new DBComboBoxModel(null));
        this.setEditable(true);
    }
    
    /**
     * getName: nome do componente
     *
     * @return String
     */
    public String getName() {
        // Always returns a fixed name, whatever name was set on the component.
        return "DBComboBox";
    }
    
    /**
     * GET DBCollectionModel
     * 
     * @return DBComboBoxModel, ou null se o modelo for de outro tipo
     * @see br.com.privaria.beans.DBComboBoxModel
     */    
    
    public DBComboBoxModel getDBModel() {
        if(dataModel instanceof DBComboBoxModel)
            return (DBComboBoxModel)dataModel;
        
        return null;
    }
    /**
     * setSelectedItem: selecting an item
     *
     * Selecting an obj in model
     * 
     * @param Object anObject
     */
    public void setSelectedItem(Object anObject) {
        // The model is updated after Swing's own selection, so the model keeps the chosen object.
        super.setSelectedItem(anObject);
        // Passa a modal para recuperar a conexao anterior
        getDBModel().setSelectedItem(anObject);
        
        // Tratamento para tratar o INSERT
        // Utilizado getDataType ao invez de getDataAt
        if(anObject != null && anObject.toString().equals(DBComboBoxModel.INSERT_NEW)) {
            
            if(insertActionListener!=null) {
                // Only adicionadoNovo does anything. The other controller events are ignored.
                ControllerListener controllerListener = new ControllerListener() {
                    public void atualizado(ControllerEvent ev) {   
                    }

                    public void adicionadoNovo(ControllerEvent ev) {
                        try {
                            DBComboBox.this.getDBModel().loadDados();
                        } catch (ControllerCreationException e) {
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        DBComboBox.this.setSelectedItem(ev.getPersistentObject());
                    }

                    public void deletado(ControllerEvent ev) {
                    }

                    public void filtrado(ControllerEvent ev) {
                    }

                    public void selecionado(ControllerEvent ev) {  
                    }
                };
                
                insertActionListener.setControllerListener(controllerListener);
                // The action command carries the class name of the data type, which the listener
                // uses to tell what to insert.
                insertActionListener.actionPerformed(new ActionEvent(this, 0, getDBModel().getDataType().getClass().getName()));
            } else {
                JOptionPane.showMessageDialog(this, PaginadorDeTabelaMessages.getMessages().getString("OperationNotSupported"));
            }
        }
    }        
    /**
     * setInsertNewListener: CLICOU em insertNewValue
     *
     * listener
     * 
     * @param ActionsListenerWithControllerListener actionListener
     */
    public void setInsertNewListener(ActionsListenerWithControllerListener actionListener) {
        this.insertActionListener = actionListener;
    }    
    /**
     * getSelectedIndex: GET Index WITH setSelectedItem
     *
     * @return int index 
     */
    public int getSelectedIndex() {
        // Matching is done by toString, so distinct objects with the same text count as the same
        // index.
        Object o = dataModel.getSelectedItem();
        
        // With no selection this returns -1, as JComboBox does.
        if (o == null)
            return -1;
        else {
            
            for (int i = 0,c = dataModel.getSize();i < c;i++) {
                Object currentElement = dataModel.getElementAt(i);
                
                if (currentElement != null && currentElement.toString().equals(o.toString())) {
                    return i;
                }
            }
            
            // Returns -1 when the selection's text matches no element.
            return -1;
        }
    }        
    /**
     * getDataAt: GET dados na row
     * 
     * Agredindo a interface DBCollectionModel
     * Na Row do resultType
     * 
     * @return mapResultType
     * 
     * @see br.com.privaria.beans.DBCollectionModel
     */
    
    public Map getDataAt(int row) throws SQLException {
        return getDBModel().getDataAt(row);
    }
    
    /**
     * getPersistentObject: POE O VALOR TROCADO NO PERSISTENT OBJECT
     * 
     * Devolvo um DataType para ser utilizado no valor
     * 
     * @return PersistentObject 
     */
    
    public PersistentObject getPersistentObject(int row) throws SQLException {
        return getDBModel().getPersistentObject(row);
    }        
    /**
     * setDataType: SET dTipo
     *
     * COLOCA o TIPO referente a esta classe
     * 
     * Agredindo a interface DBCollectionModel
     * 
     * @param PersistentObject dataType
     */
    public void setDataType(PersistentObject dataType) {
        getDBModel().setDataType(dataType);
    }
    
    /**
     * filter()
     * 
     * Agredir a interface DBCollectionModel,
     * FILTRA os NODES
     * 
     * @see br.com.privaria.beans.DBCollectionModel
     */
    
    public void filter() throws ControllerCreationException, SQLException {
        getDBModel().filter();
    }
    
    /**
     * loadDados: CARREGA COMBO
     *
     * @see br.com.privaria.beans.DBCollectionModel
     */
    public void loadDados() throws ControllerCreationException, SQLException {
        getDBModel().loadDados();
    }
    
    /**
     * setSelectedItem(valeu, bindProperty): seleciona pelo valor da propriedade
     *
     * @param Object o
     * @param String bindProperty
     */
    
    public void setSelectedItem(Object o,String bindProperty) throws SQLException {
        getDBModel().setSelectedItem(o, bindProperty);
    }
    
    /**
     * private FocusObserver: classe criada para observar o FOCUS
     * 
     * QUANDO Sair do FOCUS ele fecha o POPUP, QUANDO entra ele recarrega a conexao
     * 
     * @see br.com.privaria.beans.DBCollectionModel
     */    
    private class FocusObserver implements FocusListener {
        /**
         * focusGained()
         * 
         * Quando ganha ele carrega
         * 
         * @see br.com.privaria.beans.DBCollectionModel
         */
        public void focusGained(FocusEvent e) {
            try {
                DBComboBox.this.loadDados();
            } catch (ControllerCreationException e1) {
                System.out.println("Erro em DBComboBox$FocusObserver.focusGained(FocusEvent)");
                e1.printStackTrace();
            } catch (SQLException e1) {
                System.out.println("Erro em DBComboBox$FocusObserver.focusGained(FocusEvent)");
                e1.printStackTrace();
            }
        }
        
        /**
         * focusLost()
         * 
         * Quando perde o focus, ele fecha o POPUP
         * 
         * @see br.com.privaria.beans.DBCollectionModel
         */
        public void focusLost(FocusEvent e) {
            DBComboBox.this.setPopupVisible(false);
        }
    }    
    private static class Buscador extends KeyAdapter {
        private final DBComboBox comboBox;

        private Buscador(DBComboBox comboBox) {
            this.comboBox = comboBox;
        }

        public void keyReleased(KeyEvent e) {
            // The search text is the editor text up to the start of the selection, meaning what
            // the user typed before the auto-completed tail. If the editor has no item, the key
            // just typed is used.
            comboBox.searchString = (comboBox.getEditor().getItem() != null)?((JTextField)comboBox.getEditor()).getText().substring(0,((JTextField)comboBox.getEditor()).getSelectionStart()):null;
            
            if(comboBox.searchString == null) {
                comboBox.searchString = ""+e.getKeyChar();
            }
            
            // Backspace removes one more character, because the selected tail was already cut off.
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                if (comboBox.searchString.length() == 0) {
                    comboBox.searchString = "";
                } else {
                    comboBox.searchString = comboBox.searchString.substring(0, comboBox.searchString.length() - 1);
                }
            }

            // An empty search clears the selection, also when the model is empty.
            if (comboBox.searchString.equals("")) {
                comboBox.setSelectedIndex(-1);
                return;
            }

            outer:
            for (int i = 0; i < comboBox.dataModel.getSize(); i++) {
                Object element = comboBox.dataModel.getElementAt(i);
                // Matches case-insensitively on the first column (getAsString(0)) of
                // PersistentObject elements only.
                if (element != null && element instanceof PersistentObject &&
                    ((PersistentObject) comboBox.dataModel.getElementAt(i)).getAsString(0).
                         toLowerCase().startsWith(comboBox.searchString.toLowerCase())) {
                    comboBox.setSelectedIndex(i);
                    ((JTextField)comboBox.getEditor()).setSelectionStart(((JTextField)comboBox.getEditor()).getText().toLowerCase().indexOf(comboBox.searchString.toLowerCase())+comboBox.searchString.length());
                    ((JTextField)comboBox.getEditor()).setSelectionEnd(((JTextField)comboBox.getEditor()).getText().length());
                    break outer;
                }
            }
        }
    }
    
    /**
     * Any failure, including -1 from getSelectedIndex, gives null.
     */
    public Object getRequiredValue() {
        try {
            return getDataAt(getSelectedIndex());
        } catch (Exception e) {
            // Nada retorno
            return null;
        }
    }
    
    public boolean isSameComponent(Component component) {
        // The editor counts as this component because focus and key events arrive on the editor,
        // not on the combo.
        return (component == this || component == editorDBC);
    }
    
    public synchronized void addFocusListener(FocusListener e) {
        super.addFocusListener(e);
        // The null check is needed because JComboBox's constructor can call this before the field
        // initializer has set editorDBC.
        if(editorDBC!=null) {
            editorDBC.addFocusListener(e);
        }
    }
    
    public synchronized void removeFocusListener(FocusListener e) {
        super.removeFocusListener(e);
        if(editorDBC!=null) {
            editorDBC.removeFocusListener(e);
        }
    }
    
    /**
     * Background reads and writes go to the editor, which is the visible text area of this
     * editable combo.
     */
    public java.awt.Color getBackground() {
        if(editorDBC!=null) {
            return editorDBC.getBackground();
        }
        
        return super.getBackground();
    }
    
    public void setBackground(java.awt.Color bg) {
        if(editorDBC!=null) {
            editorDBC.setBackground(bg);
        }
        
        super.setBackground(bg);
    }
}
