/*
 * Bridges a LanguageEditor into the l2fprod property sheet. Each constructor puts a new
 * LanguageEditor, optionally localized, in the inherited editor field, and every accessor casts
 * the field back to reach it. The selected item is the value, and its toString is the text form.
 */
package br.com.privaria.beans.property.editor;

import br.com.privaria.beans.LanguageEditor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.util.Locale;

public class LanguagePropertyEditor extends AbstractPropertyEditor {

	public LanguagePropertyEditor() {
		editor = new LanguageEditor();
	}

	public LanguagePropertyEditor(String language, Locale local) {
		editor = new LanguageEditor();
		((LanguageEditor)editor).setLocale(local);
	}

	public LanguagePropertyEditor(Locale local) {
		editor = new LanguageEditor();
		((LanguageEditor)editor).setLocale(local);
	}
	
	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	@Override
	public Object getValue() {
		return ((LanguageEditor)editor).getSelectedItem();
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		// Only String values change the selection; null or any other type is silently ignored.
		if (value != null && value instanceof String) {
			((LanguageEditor)editor).setSelectedItem( value);
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getAsText()
	 */
	@Override
	public String getAsText() {
		return ((LanguageEditor)editor).getSelectedItem().toString();
	}

	public void setLocale( Locale locale) {
		((LanguageEditor)editor).setLocale( locale);
	}

	public Locale getLocale() {
		return ((LanguageEditor)editor).getLocale();
	}
	
}
