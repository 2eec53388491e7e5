/*
 * Builds a frame with a menu bar and the desktop pane as its content, sized 800 by 600. Checks how
 * the pane lays out its internal frames, the preferred size of an icon button, and what a
 * maximized frame does to the menu and title. Each test gets a new frame, which is disposed
 * afterwards.
 */
package br.com.privaria.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A área de trabalho arruma as janelas internas, e a maximizada leva seus botões para o menu. */
public class IDesktopPaneTest {
	private JFrame principal;

	private IDesktopPane desktop;

	private IMenuBar menu;

	@Before
	public void montar() {
		principal = new JFrame("GFP");
		menu = new IMenuBar();
		principal.setJMenuBar(menu);
		desktop = new IDesktopPane();
		principal.setContentPane(desktop);
		// Bounds are set directly because the frame is never packed or shown; the layouts divide
		// these 800 by 600.
		desktop.setBounds(0, 0, 800, 600);
	}

	@After
	public void descartar() {
		principal.dispose();
	}

	private JInternalFrame janela(String titulo) {
		// Each helper frame can resize, close, maximize and iconify, and all start at the same
		// small size so the layout result does not depend on it.
		JInternalFrame janela = new JInternalFrame(titulo, true, true, true, true);
		janela.setBounds(10, 10, 100, 100);
		janela.setVisible(true);
		desktop.add(janela);
		return janela;
	}

	@Test
	public void organizaEmLadrilhosEEmCascata() {
		for (int i = 0; i < 5; i++) {
			janela("Tela " + i);
		}
		desktop.setOrganizacaoJanelas(IDesktopPane.HORIZONTAL);
		JInternalFrame[] janelas = desktop.getAllFrames();
		// 2 colunas e 3 linhas; a última, incompleta, ocupa a largura toda
		assertEquals(new Rectangle(0, 0, 400, 200), janelas[0].getBounds());
		// With five frames, each row is 600 / 3 = 200 high and full rows hold two frames 400 wide,
		// so the fourth sits at (400, 200) and the fifth alone spans 800.
		assertEquals(new Rectangle(400, 200, 400, 200), janelas[3].getBounds());
		assertEquals(new Rectangle(0, 400, 800, 200), janelas[4].getBounds());

		desktop.setOrganizacaoJanelas(IDesktopPane.CASCATA);
		for (int i = 0; i < 5; i++) {
			// Cascade starts at 24 and moves each next frame 24 further; every frame is 144
			// smaller than the pane in both directions.
			assertEquals(new Rectangle(24 + 24 * i, 24 + 24 * i, 800 - 144, 600 - 144), janelas[i].getBounds());
		}
	}

	@Test
	public void verticalPoeAsJanelasLadoALadoComAAlturaToda() {
		for (int i = 0; i < 3; i++) {
			janela("Tela " + i);
		}
		desktop.setOrganizacaoJanelas(IDesktopPane.VERTICAL);
		JInternalFrame[] janelas = desktop.getAllFrames();
		for (int i = 0; i < 3; i++) {
			// Three frames side by side: 800 / 3 truncates to 266, so they start at 0, 266 and
			// 532, and 2 pixels on the right stay unused.
			assertEquals(new Rectangle(266 * i, 0, 266, 600), janelas[i].getBounds());
		}
	}

	@Test
	public void botaoDeIconeTemALarguraEAAlturaDoIcone() {
		// The etched border's insets are added to the 40 by 16 icon, so the preferred size is
		// exactly the icon plus its border.
		Insets bordas = new EtchedBorder().getBorderInsets(null);
		ViewButton botao = new ViewButton(new ImageIcon(new BufferedImage(40, 16, BufferedImage.TYPE_INT_ARGB)), null);
		assertEquals(new Dimension(40 + bordas.left + bordas.right, 16 + bordas.top + bordas.bottom), botao.getPreferredSize());
	}

	@Test
	public void maximizadaPoeSeusBotoesNoMenuERestauradaOsDevolve() throws Exception {
		JInternalFrame janela = janela("Contas");
		janela.setMaximum(true);
		// The button bar is expected to be the last component in the menu.
		BotoesInternalFrame botoes = (BotoesInternalFrame) menu.getComponent(menu.getComponentCount() - 1);
		assertTrue(botoes.isVisible());
		// The frame's title is joined to the main title with " -- ", and the frame hides its own
		// title pane.
		assertEquals("GFP -- Contas", principal.getTitle());
		assertFalse(((BasicInternalFrameUI) janela.getUI()).getNorthPane().isVisible());

		// o botão do meio da barra é o de maximizar/restaurar da janela
		Component[] botao = botoes.getComponents();
		((JButton) botao[1]).doClick();
		// Restoring undoes all of this: the frame is no longer maximized, the bar is hidden, the
		// main title is back and the title pane shows again.
		assertFalse(janela.isMaximum());
		assertFalse(botoes.isVisible());
		assertEquals("GFP", principal.getTitle());
		assertTrue(((BasicInternalFrameUI) janela.getUI()).getNorthPane().isVisible());
	}
}
