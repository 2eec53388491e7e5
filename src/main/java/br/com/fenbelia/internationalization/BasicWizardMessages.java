/*
 * Text lookup for the basic wizard, kept as one eagerly created instance; the subclass only
 * supplies its bundle name.
 */
package br.com.fenbelia.internationalization;

import br.com.privaria.localization.Messages;

/**
 * Textos do assistente basico.
 */
public class BasicWizardMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.BasicWizard"; //$NON-NLS-1$
    private static final BasicWizardMessages instance = new BasicWizardMessages();

    /**
     * Private, so getMessages() is the only way in.
     */
    private BasicWizardMessages() {
    }

    public static BasicWizardMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
