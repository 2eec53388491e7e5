package br.com.fenbelia.menu;

import br.com.privaria.builder.menu.MenuBuilder;
import br.com.privaria.builder.menu.MenuCreationException;

/**
 * Menu Arquivo: sair do programa. Itens lidos de menus/MenuArquivo.xml.
 */
public class MenuArquivo extends MenuBuilder {

    public MenuArquivo(boolean fileOpen) throws MenuCreationException {
        super("menus/MenuArquivo.xml", fileOpen);
    }

    /**
     * Grants access for every security code in the Arquivo menu.
     */
    public boolean hasAccess(String securityCode) {
        return true;
    }
}
