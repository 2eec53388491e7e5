package br.com.privaria.builder.menu;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * O item com SecurityName e NeedFileOpen="false", sem arquivo aberto, fica com o resultado do
 * acesso.
 */
public class MenuBuilderTest {

	@Test
	public void itemSemAcessoFicaDesabilitado() throws Exception {
		// hasAccess denies every code, and false means no file is open.
		MenuBuilder menu = new MenuBuilder("br/com/privaria/builder/menu/MenuTeste.xml", false) {
			public boolean hasAccess(String codigo) {
				return false;
			}
		};
		assertEquals(1, menu.getMenuComponentCount());
		// The single item is disabled because its access check failed.
		assertFalse(menu.getItem(0).isEnabled());
	}
}
