/*
 * Text lookup for the lancamento type screen: one instance built at class load and returned by
 * getMessages(), differing from its sibling classes only in bundle name.
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos da tela de tipos de lancamento.
 */
public class TelaTipoLancamentoMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.TelaTipoLancamento"; //$NON-NLS-1$
    private static final TelaTipoLancamentoMessages instance = new TelaTipoLancamentoMessages();

    private TelaTipoLancamentoMessages() {
    }

    public static TelaTipoLancamentoMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
