package br.com.privaria.beans;

import br.com.privaria.db.PersistentObject;
import br.com.privaria.db.formatter.GeneralFormatter;

import java.awt.Component;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;

/**
 * Tratamento para o editor do JComboBox.
 * Estou aplicando o PersistentObject, e como necessito de um GERENCIAMENTO.
 * Eu poe no setItem para poder devolver o PersistentObject
 */
 
public class DBComboBoxEditor extends JTextField implements ComboBoxEditor {
    /**
     * Holds the item object itself, not its text. getItem returns this, so the model gets the
     * PersistentObject back.
     */
    private Object editedItem = null;
    
    /**
     * getEditorComponent: GET editor configured
     *
     * @return Component: this
     */
    public Component getEditorComponent() {
        return this;
    }

    /**
     * getItem: devolve o item editado
     * 
     * @return Object
     */
    
    public Object getItem() {
        return editedItem;
    }

    /**
     * setItem: POE O NOVO VALOR NO ITEM
     * 
     * @param anObject
     * @see br.com.privaria.beans.DBComboBoxEditor
     */
    public void setItem(Object anObject) {
        if (anObject != null) {
            editedItem = anObject;
            // Nome simples da classe do item
            String className = anObject.getClass().getName().substring(anObject.getClass().getName().lastIndexOf('.')+1);
            String value = new GeneralFormatter().format(anObject, 1, className);
                
            if(value == null) {
                // When the formatter gives no text, the first column is used. This assumes the
                // item is a PersistentObject; any other type throws ClassCastException.
                value = ((PersistentObject)anObject).getAsString(0);
            }            
                
            setText(value);
            
        } else {
            editedItem = null;
            setText(null);
        }
    }
}
