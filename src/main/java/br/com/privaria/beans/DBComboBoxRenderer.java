/*
 * Draws combo-box cells for DBComboBoxModel data: a PersistentObject shows the text of its
 * getAsString for the display format and, as tooltip, for the tooltip format, while the INSERT_NEW
 * marker shows localized text in red.
 */
package br.com.privaria.beans;

import br.com.privaria.db.PersistentObject;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class DBComboBoxRenderer extends BasicComboBoxRenderer {
    /**
     * Format passed to getAsString for the cell text, 0 unless set.
     */
    private int format = 0;
    /**
     * Format passed to getAsString for the tooltip, 1 unless set.
     */
    private int toolTip = 1;
    
    /** Creates a new instance of DBComboBoxRenderer */
    public DBComboBoxRenderer() {
    }
    public DBComboBoxRenderer(int format){
    	this.format = format;
    }
    public DBComboBoxRenderer(int format,int toolTip){
    	this.format = format;
    	this.toolTip = toolTip;
    }
      public Component getListCellRendererComponent(JList list, Object value, int index,
          boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof PersistentObject) {
              this.setText(((PersistentObject)value).getAsString(format));
              this.setToolTipText(((PersistentObject)value).getAsString(toolTip)); 
            }
            else
              this.setToolTipText("");
            // Checked after the PersistentObject branch so the marker's text wins; the else resets
            // to black because this one component is returned for every cell.
            if (value!=null && value.toString().trim().equals(DBComboBoxModel.INSERT_NEW)){//caso INSERT NEW...
            	this.setText(PaginadorDeTabelaMessages.getMessages().getString("INSERT_NEW"));
              this.setForeground(Color.RED);
              this.setToolTipText(PaginadorDeTabelaMessages.getMessages().getString("INSERT_NEW_TOOLTIP")); 
            }else this.setForeground(Color.BLACK);
            return this;
      }
	/**
	 * @return Returns the format.
	 */
	public int getFormat() {
		return format;
	}
	/**
	 * @param format The format to set.
	 */
	public void setFormat(int format) {
		this.format = format;
	}
}
