package br.com.fenbelia.menu;

import br.com.privaria.builder.menu.MenuBarBuilder;
import br.com.privaria.builder.menu.MenuCreationException;

/**
 * Barra de menus da janela principal, montada de menus/MenuPrincipal.xml; todo usuario tem
 * acesso a todos os itens.
 */
public class MenuPrincipal extends MenuBarBuilder {

    public MenuPrincipal() throws MenuCreationException {
        super("menus/MenuPrincipal.xml", true);
    }

    /**
     * Grants access for every security code in the main menu bar.
     */
    public boolean hasAccess(String securityCode) {
        return true;
    }
}
