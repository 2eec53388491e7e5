/*
 * Wraps a ZCalendarTextField as an l2fprod property editor. The constructors store a new field,
 * optionally localized, in the inherited editor, and each method casts it back. The value is
 * exchanged as a Date through getDate and setDate. getAsText returns the field's current text
 * rather than formatting the date itself.
 */
package br.com.privaria.beans.property.editor;

import br.com.privaria.beans.ZCalendarTextField;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import java.util.Date;
import java.util.Locale;

public class ICalendarDatePropertyEditor extends AbstractPropertyEditor {

	public ICalendarDatePropertyEditor() {
		editor = new ZCalendarTextField();
	}

	public ICalendarDatePropertyEditor(String country, Locale local) {
		editor = new ZCalendarTextField();
		((ZCalendarTextField)editor).setLocale(local);
	}

	public ICalendarDatePropertyEditor(Locale local) {
		editor = new ZCalendarTextField();
		((ZCalendarTextField)editor).setLocale(local);
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getValue()
	 */
	public Object getValue() {
		return ((ZCalendarTextField)editor).getDate();
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#setValue(java.lang.Object)
	 */
	public void setValue(Object value) {
		// Null is ignored and the current date is kept; unlike the sibling editors there is no
		// type check, so any other value must be a Date for the cast to succeed.
		if (value != null) {
			((ZCalendarTextField)editor).setDate((Date)value);
		}
	}

	/**
	 * @see com.l2fprod.common.beans.editor.AbstractPropertyEditor#getAsText()
	 */
	public String getAsText() {
		return ((ZCalendarTextField)editor).getText();
	}

	public void setLocale(Locale locale) {
		((ZCalendarTextField)editor).setLocale( locale);
	}

	public Locale getLocale() {
		return ((ZCalendarTextField)editor).getLocale();
	}
	
}
