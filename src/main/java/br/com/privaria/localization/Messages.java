/*
 * Returns localized strings from a resource bundle named by subclasses and loaded through the
 * plugin class loader, reloading it when the default locale changes.
 */
package br.com.privaria.localization;

import br.com.privaria.plugin.core.DynamicClassLoader;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * As strings de regras de negócios são guardadas num arquivo properties com constantes
 * string
 * 
 */
public abstract class Messages {

		protected abstract String getBundleName();
	/**
	 * getBundleName is called here while Messages is still being constructed.
	 */
	private ResourceBundle resourceBundle = ResourceBundle.getBundle(getBundleName(),Locale.getDefault(),DynamicClassLoader.getClassLoader());
	private Locale local=Locale.getDefault();

	public String getString(String key) {
		try {
			return getResourceBundle().getString(key);
		} catch (MissingResourceException e) {
			// A missing key such as titulo yields !titulo! instead of an exception.
			return '!' + key + '!';
		}
	}

	private ResourceBundle getResourceBundle() {
		if(!local.equals(Locale.getDefault())){
			local = Locale.getDefault();
			resourceBundle = ResourceBundle.getBundle(getBundleName(),local,DynamicClassLoader.getClassLoader());
		}
		return resourceBundle;
	}
	
	public ResourceBundle getProperties(){
		return getResourceBundle();
	}

}
