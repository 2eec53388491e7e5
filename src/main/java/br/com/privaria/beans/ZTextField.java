/*
 * A text field whose required value is its text and which matches only itself.
 */
package br.com.privaria.beans;

import java.awt.Component;

import javax.swing.JTextField;

public class ZTextField extends JTextField implements RequiredField{
    
    public Object getRequiredValue(){
        return getText();
    }
    
    public boolean isSameComponent(Component comp){
        return comp == this;
    }
}
