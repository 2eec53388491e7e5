/*
 * Property-sheet editor for a port number, backed by a JSpinner over integers. The no-argument
 * constructor installs the number model. The Integer constructor chains to it first, so the model
 * exists before the initial port is set. getValue and getAsText both read the spinner's current
 * value.
 */
package br.com.privaria.beans.property.editor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.util.Locale;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ProxyPortPropertyEditor extends AbstractPropertyEditor {

	public ProxyPortPropertyEditor() {
		// The spinner starts at 80, ranges from 1 to 65535 and steps by 1.
		editor = new JSpinner();
		((JSpinner)editor).setModel( new SpinnerNumberModel( 80, 1, 65535, 1));
	}

	public ProxyPortPropertyEditor(Integer port) {
		this();
		((JSpinner)editor).setValue( port);
	}
	
	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	@Override
	public Object getValue() {
		return ((JSpinner)editor).getValue();
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		// Null and non-Integer values are ignored, so a Long or String port never reaches the
		// spinner.
		if (value != null && value instanceof Integer) {
			((JSpinner)editor).setValue( value);
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getAsText()
	 */
	@Override
	public String getAsText() {
		return ((JSpinner)editor).getValue().toString();
	}

	public void setLocale( Locale locale) {
		((JSpinner)editor).setLocale( locale);
	}

	public Locale getLocale() {
		return ((JSpinner)editor).getLocale();
	}
	
}
