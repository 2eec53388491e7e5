/*
 * Adapts a CountryEditor to the l2fprod property-sheet editor API. Each constructor puts a new
 * CountryEditor, optionally with a locale, in the inherited editor field. Every accessor casts
 * that field back to CountryEditor, so the field must keep that type. The value goes in and out as
 * the editor's selected item, and the text form is that item's toString.
 */
package br.com.privaria.beans.property.editor;

import br.com.privaria.beans.CountryEditor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.util.Locale;

public class CountryPropertyEditor extends AbstractPropertyEditor {

	public CountryPropertyEditor() {
		editor = new CountryEditor();
	}

	public CountryPropertyEditor(String country, Locale local) {
		editor = new CountryEditor();
		((CountryEditor)editor).setLocale(local);
	}

	public CountryPropertyEditor(Locale local) {
		editor = new CountryEditor();
		((CountryEditor)editor).setLocale(local);
	}
	
	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	@Override
	public Object getValue() {
		return ((CountryEditor)editor).getSelectedItem();
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value) {
		// Only String values are applied; null or any other type leaves the current selection
		// unchanged.
		if (value != null && value instanceof String) {
			((CountryEditor)editor).setSelectedItem( value);
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getAsText()
	 */
	@Override
	public String getAsText() {
		return ((CountryEditor)editor).getSelectedItem().toString();
	}

	public void setLocale( Locale locale) {
		((CountryEditor)editor).setLocale( locale);
	}

	public Locale getLocale() {
		return ((CountryEditor)editor).getLocale();
	}
	
}
