/*
 * Builds a tool bar from a test XML and checks the buttons, separator, tooltip, icon and enabled
 * state it gives. The enabled state comes from the hasAccess override and from the flag for an
 * open file. A click on the first button must reach AcaoNovo's listener, which counts calls in the
 * static chamadas.
 */
package br.com.privaria.builder.toolbar;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JSeparator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A barra se monta do XML (validado pelo DTD): botoes, separador, dicas do bundle ToolsBar,
 * acesso e arquivo aberto, e o botao chama a acao nomeada.
 */
public class ToolBarBuilderTest {

	/**
	 * It is static because the listener comes from a static factory. It is reset to 0 just before
	 * the click that is checked.
	 */
	static int chamadas;

	/**
	 * The click count proves that the listener returned here is the one the first button runs.
	 */
	public static class AcaoNovo {
		public static ActionListener getAction() {
			return new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chamadas++;
				}
			};
		}
	}

	private File plugins = new File(System.getProperty("user.dir"), "plugins");
	private boolean criouPlugins;

	@Before
	public void criarPlugins() {
		// mkdir returns true only when it made the folder, so the teardown deletes plugins only in
		// that case.
		criouPlugins = plugins.mkdir();
	}

	@After
	public void apagarPlugins() {
		if (criouPlugins)
			plugins.delete();
	}

	@Test
	public void montaDoXmlEChamaAsAcoes() throws Exception {
		// Only the code "permitido" is granted. Every other access check fails.
		ToolBarBuilder barra = new ToolBarBuilder("br/com/privaria/builder/toolbar/BarraTeste.xml", false) {
			public boolean hasAccess(String codigo) {
				return codigo.equals("permitido");
			}
		};
		// Four components: three buttons with a separator at index 1.
		assertEquals(4, barra.getComponentCount());
		JButton novo = (JButton) barra.getComponent(0);
		assertTrue(barra.getComponent(1) instanceof JSeparator);
		JButton negado = (JButton) barra.getComponent(2);
		JButton precisaArquivo = (JButton) barra.getComponent(3);

		assertEquals("Criar um novo arquivo", novo.getToolTipText());
		assertNotNull(novo.getIcon());
		assertTrue(novo.isEnabled());
		assertFalse(negado.isEnabled());
		// Without an open file (the false argument), the button that needs one is disabled.
		assertFalse(precisaArquivo.isEnabled());
		chamadas = 0;
		novo.doClick();
		assertEquals(1, chamadas);

		// com arquivo aberto o botao que precisa dele fica habilitado
		barra = new ToolBarBuilder("br/com/privaria/builder/toolbar/BarraTeste.xml", true) {
			// With access refused everywhere and a file open, button 3 is still enabled. Its state
			// follows the open file, not access.
			public boolean hasAccess(String codigo) {
				return false;
			}
		};
		assertTrue(((JButton) barra.getComponent(3)).isEnabled());
	}
}
