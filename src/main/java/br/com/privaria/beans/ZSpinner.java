/*
 * A spinner that exposes its value as a required-field value and sends focus listeners to its
 * editor's text field.
 */
package br.com.privaria.beans;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.text.ParseException;

import javax.swing.JSpinner;

public class ZSpinner extends JSpinner implements RequiredField{

    public Object getRequiredValue() {
        try {
            // A parse failure is ignored, so the last valid model value is returned.
            commitEdit();
        } catch (ParseException e) {}
        return getValue();
    }
    
    public boolean isSameComponent(Component comp){
        return comp == this;
    }
    
    public synchronized void addFocusListener(FocusListener l) {
        // Expects a JSpinner.NumberEditor and registers the listener only on its text field, not
        // on the spinner.
        if (this != null && getEditor() != null && ((JSpinner.NumberEditor)getEditor()).getTextField() != null){
            ((JSpinner.NumberEditor)getEditor()).getTextField().addFocusListener(l);
        }
    }
}
