/*
 * Covers shortcuts read from XML files on the classpath, the button panel's handling of a save
 * error, and the recent-files list kept on disk. The shortcut tests create a plugins folder under
 * the working directory when it is missing, and delete it only if they created it. Every call to
 * Acao.getAction returns a new listener that adds one to the static chamadas counter.
 */
package br.com.privaria.beans.aplicativos;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

public class AplicativosTest {

	/**
	 * Static so the listener built inside the static Acao can raise it; each test that reads it
	 * resets it first.
	 */
	static int chamadas;

	// mascara do Ctrl, como no XML
	private static final int CTRL = 2;

	public static class Acao {
		public static ActionListener getAction() {
			return new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					chamadas++;
				}
			};
		}
	}

	@Test
	public void atalhosSeMontamDoXmlEChamamAsAcoes() throws Exception {
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		boolean criouPlugins = plugins.mkdir();
		try {
			ShortCutsRegister atalhos = new ShortCutsRegister(
					new File(getClass().getResource("AtalhosTeste.xml").toURI()).getPath()) {
				// Access is refused only for the value negado. Both Ctrl+N and Ctrl+O run an
				// action that counts once, and Ctrl+S gets none.
				public boolean hasAccess(String acesso) {
					return !acesso.equals("negado");
				}
			};
			chamadas = 0;
			atalhos.getAction(CTRL, KeyEvent.VK_N).actionPerformed(null);
			atalhos.getAction(CTRL, KeyEvent.VK_O).actionPerformed(null);
			assertEquals(2, chamadas);
			assertNull(atalhos.getAction(CTRL, KeyEvent.VK_S));
		} finally {
			if (criouPlugins)
				plugins.delete();
		}
	}

	@Test
	public void atalhoSemMascaraNaoImpedeOsSeguintesEMascaraSemAtalhoNaoTemAcao() throws Exception {
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		boolean criouPlugins = plugins.mkdir();
		try {
			ShortCutsRegister atalhos = new ShortCutsRegister(
					new File(getClass().getResource("AtalhosSemMascara.xml").toURI()).getPath()) {
				public boolean hasAccess(String acesso) {
					return true;
				}
			};
			assertNotNull(atalhos.getAction(CTRL, KeyEvent.VK_N));
			// Ctrl plus one more mask bit has no entry, so no action comes back for it.
			assertNull(atalhos.getAction(CTRL + 1, KeyEvent.VK_N));
		} finally {
			if (criouPlugins)
				plugins.delete();
		}
	}

	@Test
	public void salvarComErroNaoLimpaOPainelAntesDoOuvinteDeFora() {
		final PainelBotoes painel = new PainelBotoes();
		final StringBuffer comandos = new StringBuffer();
		painel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				comandos.append(e.getActionCommand()).append(' ');
				// The outside listener flags an error only on Salvar; afterwards the flag must be
				// false again and Novo still enabled.
				painel.setOcorreuErro(e.getActionCommand().equals("Salvar"));
			}
		});
		// Children 0 and 1 are the Novo and Salvar buttons, as the recorded commands show.
		JButton novo = (JButton) painel.getComponent(0);
		novo.doClick();
		((JButton) painel.getComponent(1)).doClick();
		assertEquals("Novo Salvar ", comandos.toString());
		assertFalse(painel.isOcorreuErro());
		assertTrue(novo.isEnabled());
	}

	@Test
	public void arquivosRecentesPassamDeUmaInstanciaParaOutra() throws Exception {
		File dir = Files.createTempDirectory("recentes").toFile();
		try {
			ArquivosRecentes recentes = new ArquivosRecentes(dir.getPath());
			// Ten adds against a limit of nine drop arquivo1. Adding arquivo5 again leaves it
			// where it was, and removing arquivo3 leaves eight.
			for (int i = 1; i <= 10; i++)
				assertTrue(recentes.add("arquivo" + i));
			assertTrue(recentes.add("arquivo5"));
			recentes.remove("arquivo3");

			// a nova instancia le o que a outra gravou: no maximo nove, sem o mais antigo
			Object[] lidos = new ArquivosRecentes(dir.getPath()).toArray();
			assertEquals(Arrays.asList("arquivo2", "arquivo4", "arquivo5", "arquivo6", "arquivo7",
					"arquivo8", "arquivo9", "arquivo10"), Arrays.asList(lidos));
			// clear is also written out, so a new instance reads an empty list.
			recentes.clear();
			assertEquals(0, new ArquivosRecentes(dir.getPath()).toArray().length);
		} finally {
			// The list file is deleted first, so the folder is empty when it is removed.
			new File(dir, "arqRecentes.arrayList").delete();
			dir.delete();
		}
	}
}
