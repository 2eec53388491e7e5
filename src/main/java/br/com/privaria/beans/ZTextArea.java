/*
 * A text area whose required value is its text and which matches only itself.
 */
package br.com.privaria.beans;

import java.awt.Component;

import javax.swing.JTextArea;

public class ZTextArea extends JTextArea implements RequiredField {

    public Object getRequiredValue() {
        return getText();
    }
    
    public boolean isSameComponent(Component comp){
        return comp == this;
    }
}
