/*
 * Text lookup for the user screen, built once at class load; the bundle base name is its only
 * specific part.
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos da tela de usuarios.
 */
public class TelaUsuarioMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.TelaUsuario"; //$NON-NLS-1$
    private static final TelaUsuarioMessages instance = new TelaUsuarioMessages();

    /**
     * Private, so no second instance can be made.
     */
    private TelaUsuarioMessages() {
    }

    public static TelaUsuarioMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
