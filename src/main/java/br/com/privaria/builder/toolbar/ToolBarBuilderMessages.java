package br.com.privaria.builder.toolbar;

import br.com.privaria.localization.Messages;

/**
 * Singleton giving access to the ToolsBar translation bundle.
 */
public class ToolBarBuilderMessages extends Messages {
    
    private static final String BUNDLE_NAME = "internationalization.ToolsBar";
    
    /** Única instancia da classe */
    private static final ToolBarBuilderMessages instance = new ToolBarBuilderMessages();
    
    /** Construtor da classe */
    private ToolBarBuilderMessages() {
    }
    
    /** Retorna a únca instancia da classe */
    public static ToolBarBuilderMessages getMessages() {
        return instance;
    }
    
    protected String getBundleName() {
        return BUNDLE_NAME;
    }
}
