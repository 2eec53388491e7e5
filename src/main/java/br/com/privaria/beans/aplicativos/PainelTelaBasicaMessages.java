/*
 * Supplies the basic screen panel's localized texts through one shared instance, which names its
 * resource bundle via getBundleName.
 */
package br.com.privaria.beans.aplicativos;

import br.com.privaria.localization.Messages;

public class PainelTelaBasicaMessages extends Messages {
	private static final String BUNDLE_NAME = "internationalization.PainelTelaBasica";
	
	/**
	 * Built when the class loads, so every getMessages call returns this same object.
	 */
	private static final PainelTelaBasicaMessages instance = new PainelTelaBasicaMessages();
	
	private PainelTelaBasicaMessages() {
		super();
	}
	
	public static PainelTelaBasicaMessages getMessages() {
		return instance;
	}
	
	protected String getBundleName() {
		return BUNDLE_NAME;
	}
}
