/*
 * Shows a language or country code as its display name, from maps built from the available
 * locales.
 */
package br.com.privaria.beans;

import java.awt.Component;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class LocaleComboBoxRenderer extends BasicComboBoxRenderer {
	private Map idiomas = null;
	private Map paises = null;

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		Object result = null;
		// Both maps are filled together on the first paint and reused afterwards.
		if (idiomas == null) {
			Locale[] locale = Locale.getAvailableLocales();
			idiomas = new HashMap(30);
			paises = new HashMap(30);
			for (int i = 0; i < locale.length; i++) {
				idiomas.put(locale[i].getLanguage(), locale[i].getDisplayLanguage());
				paises.put(locale[i].getCountry(), locale[i].getDisplayCountry());
			}
		}
		// Language names are looked up first, then country names; a value found in neither is
		// shown as its own text.
		if ((result = idiomas.get(value)) == null) {
			result = paises.get(value);
		}
		setText(result == null ? value.toString() : result.toString());
		return this;
	}
}
