/*
 * Singleton Messages subclass whose only contribution is the bundle name
 * internationalization.PainelBotoes; PainelBotoes reads its labels, tooltips and mnemonics through
 * getMessages().
 */
package br.com.privaria.beans.aplicativos;

import br.com.privaria.localization.Messages;

public class PainelBotoesMessages extends Messages{
	
	private static final String BUNDLE_NAME = "internationalization.PainelBotoes";	

	private final static PainelBotoesMessages instance = new PainelBotoesMessages(); 
		
	private PainelBotoesMessages() {
		
	}
	
	public static PainelBotoesMessages getMessages() {
		return instance;
	}
	
	protected String getBundleName() {
		return BUNDLE_NAME;
	}	
		
}
