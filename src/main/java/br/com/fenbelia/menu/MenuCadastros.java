package br.com.fenbelia.menu;

import br.com.privaria.builder.menu.MenuBuilder;
import br.com.privaria.builder.menu.MenuCreationException;

/**
 * Menu Cadastros: entidades, tipos de lancamento e usuarios. Itens lidos de menus/MenuCadastros.xml.
 */
public class MenuCadastros extends MenuBuilder {

    public MenuCadastros(boolean fileOpen) throws MenuCreationException {
        super("menus/MenuCadastros.xml", fileOpen);
    }

    /**
     * Grants access for every security code in the Cadastros menu.
     */
    public boolean hasAccess(String securityCode) {
        return true;
    }
}
