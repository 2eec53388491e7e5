/*
 * Single shared message source for the table renderer. The constructor is private, so the eager
 * static instance is the only one. getBundleName supplies the bundle name to the inherited
 * Messages lookup that getString uses.
 */
package br.com.privaria.beans.table;

import br.com.privaria.localization.Messages;

public class ConfiguravelTableCellRendererMessages extends Messages {
	private static final String BUNDLE_NAME = "internationalization.ConfiguravelTableCellRenderer";
	private static final ConfiguravelTableCellRendererMessages instance = new ConfiguravelTableCellRendererMessages();

	private ConfiguravelTableCellRendererMessages() {}
	
	public static ConfiguravelTableCellRendererMessages getMessages() {
		return instance;
	}
	
	/**
	 * @see br.com.privaria.localization.Messages#getBundleName()
	 */
	protected String getBundleName() {
		return BUNDLE_NAME;
	}
	
}
