package br.com.privaria.builder.menu;

import br.com.privaria.localization.Messages;

/**
 * Singleton giving access to the Menus translation bundle.
 */
public class MenuBuilderMessages extends Messages {
    
    /**
     * Instance field, but constant and the same for the single instance.
     */
    private final String BUNDLE_NAME = "internationalization.Menus";
    
    /** Única instancia da classe */
    private static final MenuBuilderMessages instance = new MenuBuilderMessages();
    
    /** Construtor da classe */
    private MenuBuilderMessages() {
    }
    
    /** Retorna a únca instancia da classe */
    public static Messages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
