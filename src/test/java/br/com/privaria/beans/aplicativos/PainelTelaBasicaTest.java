package br.com.privaria.beans.aplicativos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.privaria.beans.ZTextArea;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * O painel básico das telas, com o paginador e o painel de botões, se monta (os ícones que lê
 * existem) e acha nos pacotes todos os seus textos.
 */
public class PainelTelaBasicaTest {

	/**
	 * Walks the whole tree. A text or tooltip starting with "!" fails the test.
	 */
	private void conferir(Component c) {
		String texto = (c instanceof AbstractButton) ? ((AbstractButton) c).getText() : (c instanceof JLabel) ? ((JLabel) c).getText() : null;
		String dica = (c instanceof JComponent) ? ((JComponent) c).getToolTipText() : null;
		assertFalse(texto, texto != null && texto.startsWith("!"));
		assertFalse(dica, dica != null && dica.startsWith("!"));
		if (c instanceof Container) {
			for (Component filho : ((Container) c).getComponents()) {
				conferir(filho);
			}
		}
	}

	@Test
	public void montaComTextosDosPacotes() {
		conferir(new PainelTelaBasica());
	}

	@Test
	public void novoCampoDeDescricaoEMostradoNoPainel() {
		PainelTelaBasica painel = new PainelTelaBasica();
		ZTextArea descricao = new ZTextArea();
		painel.setTextAreaDescricao(descricao);
		// A new description area must be placed inside the panel.
		assertTrue(SwingUtilities.isDescendingFrom(descricao, painel));
	}
}
