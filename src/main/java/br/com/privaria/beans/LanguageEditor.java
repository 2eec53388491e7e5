/*
 * Combo box listing each language code of the available locales once, sorted, and drawn by
 * LocaleComboBoxRenderer so names show instead of codes.
 */
package br.com.privaria.beans;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class LanguageEditor extends JComboBox {

	/** Creates a new instance of LanguageEditor */
	public LanguageEditor() {
		Locale[] locale = Locale.getAvailableLocales();
		Map languages = new HashMap(30);
		for (int i = 0; i < locale.length; i++) {
			// Only the keys matter: locales sharing a language collapse into one entry.
			languages.put(locale[i].getLanguage(), "");
		}
		Set conjunto = languages.keySet();
		
		Iterator it = conjunto.iterator();
		
		String[] lang = new String[conjunto.size()];
		for (int i = 0; i < lang.length; i++) {
			lang[i] = it.next().toString();
		}
		// Sorted because the map's key order is not alphabetical.
		Arrays.sort(lang);
		this.setModel(new DefaultComboBoxModel(lang));
		
		this.setRenderer(new LocaleComboBoxRenderer());
	}

}
