/*
 * Renders combo box entries that are Maps by joining the values of a configured list of keys with
 * " - ", in key order. Any other value, including null or an empty Map, is shown as empty text.
 */
package br.com.privaria.beans;

import java.awt.Component;
import java.util.Map;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ComboBoxMapRenderer extends BasicComboBoxRenderer {
    private String[] keyToShow = null;
    
    public ComboBoxMapRenderer(String key) {
        keyToShow = new String[]{key};
    }    
    
    public ComboBoxMapRenderer(String[] keys) {
        keyToShow = keys;
    }
    
    public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call still sets the selection colors and font; only the text is replaced
        // below.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        
        if(value != null && (value instanceof Map)) {
            if(((Map)value).size()!=0) {
                String texto = "";
                
                for(int j=0;j<keyToShow.length;j++) {
                    
                    // Keys that are missing or mapped to null are skipped. For example, keys
                    // {"id","nome"} with map {nome=Caixa} give "Caixa", while {id=3,nome=Caixa}
                    // give "3 - Caixa".
                    if(((Map)value).get(keyToShow[j]) != null) {
                        // The separator goes only between values already shown.
                        texto = texto + ((texto.length()>0)?" - ":"") + ((Map)value).get(keyToShow[j]).toString();
                    }
                }

                this.setText(texto);
            } else {
                this.setText("");
            }
        } else {
            this.setText("");
        }
        
        return this;
    }
    
}
