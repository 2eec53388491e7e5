/*
 * Holds the paginator's localized texts. A single instance is created eagerly and shared through
 * getMessages, and it reports the bundle name to its Messages base.
 */
package br.com.privaria.beans;

import br.com.privaria.localization.Messages;

public class PaginadorDeTabelaMessages extends Messages {

    private static final String BUNDLE_NAME = "internationalization.Paginador";
    private static final PaginadorDeTabelaMessages instance = new PaginadorDeTabelaMessages();

    private PaginadorDeTabelaMessages() {
    }

    public static PaginadorDeTabelaMessages getMessages() {
        return instance;
    }

    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
