/*
 * Text lookup for the entity screen; a single eagerly built instance, with the bundle name as its
 * only specific part.
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos da tela de entidades.
 */
public class TelaEntidadeMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.TelaEntidade"; //$NON-NLS-1$
    private static final TelaEntidadeMessages instance = new TelaEntidadeMessages();

    /**
     * Private, so getMessages() is the only way in.
     */
    private TelaEntidadeMessages() {
    }

    public static TelaEntidadeMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
