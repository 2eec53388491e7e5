/*
 * Singleton that supplies the Messages base with the resource bundle name for the beans' localized
 * strings; callers get the shared instance through getMessages.
 */
package br.com.privaria.beans;

import br.com.privaria.localization.Messages;

public class BeansMessages extends Messages {
    private final static String BUNDLE_NAME = "internationalization.Beans"; //$NON-NLS-1$
    private static final BeansMessages instance = new BeansMessages();

    private BeansMessages() {
    }

    public static BeansMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
