/*
 * Text lookup for the data error messages shown to the user; one instance, created when the class
 * loads, is handed out by getMessages().
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos dos erros de dados mostrados ao usuario.
 */
public class ErrosDeDadosMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.ErrosDeDados"; //$NON-NLS-1$
    private static final ErrosDeDadosMessages instance = new ErrosDeDadosMessages();

    private ErrosDeDadosMessages() {
    }

    public static ErrosDeDadosMessages getMessages() {
        return instance;
    }
    
    /**
     * Supplies the bundle base name.
     */
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
