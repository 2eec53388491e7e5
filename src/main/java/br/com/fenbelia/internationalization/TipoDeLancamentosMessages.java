/*
 * Names of the system lancamento types; PrevisaoRendimentoController reads the keys Aplicacao and
 * Resgate here and looks up the TipoLancamento rows with those names.
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos dos tipos de lancamento do sistema (Aplicacao e Resgate).
 */
public class TipoDeLancamentosMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.TipoDeLancamentos"; //$NON-NLS-1$
    private static final TipoDeLancamentosMessages instance = new TipoDeLancamentosMessages();

    /**
     * Private: getMessages() gives the single instance.
     */
    private TipoDeLancamentosMessages() {
    }

    public static TipoDeLancamentosMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
