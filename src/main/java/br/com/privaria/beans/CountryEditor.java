/*
 * Combo box that lists the distinct country codes of every locale the JVM reports, sorted
 * alphabetically and drawn by LocaleComboBoxRenderer.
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

/**
 * COMO USAR? Create
 * CountryEditor c = new CountryEditor()
 * can use all METHOD SET & GET
 */
 
public class CountryEditor extends JComboBox {
    
    /**
     * COMPONENT CONSTRUCTOR DEFAULT
     */
    public CountryEditor() {
        Locale locale[] = Locale.getAvailableLocales();
        Map map = new HashMap(30);
        
        for(int i=0;i<locale.length;i++) {
            // Using the codes as map keys removes duplicates, since many locales share a country.
            // Locales without a country add the empty string, which sorts first.
            map.put(locale[i].getCountry(), "");
        }
        
        Set set = map.keySet();
        Iterator iterator = set.iterator();
        String country[] = new String[set.size()];
        
        for(int i=0;i<country.length;i++) {
            country[i] = iterator.next().toString();
        }
        
        Arrays.sort(country);
                
        this.setModel(new DefaultComboBoxModel(country));
        this.setRenderer(new LocaleComboBoxRenderer());
    }
}
