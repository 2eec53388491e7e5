/*
 * Puts a ZYearEditor, optionally localized, in the inherited editor field so the l2fprod property
 * sheet can use it, and every method casts the field back. Values pass through as Date objects.
 * The text form keeps only the year of the editor's current value.
 */
package br.com.privaria.beans.property.editor;

import br.com.privaria.beans.ZYearEditor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IYearPropertyEditor extends AbstractPropertyEditor {

	public IYearPropertyEditor() {
		editor = new ZYearEditor();
	}

	public IYearPropertyEditor(String country, Locale local) {
		editor = new ZYearEditor();
		((ZYearEditor)editor).setLocale(local);
	}

	public IYearPropertyEditor(Locale local) {
		editor = new ZYearEditor();
		((ZYearEditor)editor).setLocale(local);
	}
	
	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	@Override
	public Object getValue() {
		return ((ZYearEditor)editor).getValue();
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		// Only Date values are forwarded; null or any other type leaves the editor's value as it
		// is.
		if (value != null && value instanceof Date) {
			((ZYearEditor)editor).setValue( value);
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getAsText()
	 */
	@Override
	public String getAsText() {
		// The pattern prints just the four-digit year of the value, using the default locale
		// rather than the one set on the editor.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy");
		return formatter.format(((ZYearEditor)editor).getValue());
	}

	public void setLocale( Locale locale) {
		((ZYearEditor)editor).setLocale( locale);
	}

	public Locale getLocale() {
		return ((ZYearEditor)editor).getLocale();
	}
	
}
