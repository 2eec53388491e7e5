package br.com.privaria.plaf.util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;

import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;
import javax.swing.plaf.metal.OceanTheme;

import org.junit.Test;

/**
 * Instala o look and feel e o tema Metal que estao nas arvores de classes sob user.dir/lookAndFeel
 * e muda para o tema.
 */
public class LookAndFeelLoaderTest {

	/**
	 * Both class files are copied from the class path, so they must be on it.
	 */
	private static final String SKIN = "com/l2fprod/gui/plaf/skin/SkinLookAndFeel.class";
	private static final String OCEANO = "javax/swing/plaf/metal/OceanTheme.class";

	@Test
	public void instalaOQueEstaNaPastaEMudaParaEle() throws Exception {
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		File pasta = new File(System.getProperty("user.dir"), "lookAndFeel");
		// mkdir returns false if a folder exists. Only folders this test created are deleted.
		boolean criouPlugins = plugins.mkdir(), criouPasta = pasta.mkdir();
		// o look and feel e o jar numa pasta propria; o tema na arvore de lookAndFeel, onde os temas sao lidos
		File laf = new File(pasta, "teste" + System.nanoTime());
		// nanoTime gives each run its own folder, so the copies never meet leftovers.
		File jar = new File(laf, "tema.jar");
		// Global UI state, saved so finally can restore it for the other tests.
		LookAndFeel anterior = UIManager.getLookAndFeel();
		UIManager.LookAndFeelInfo[] instalados = UIManager.getInstalledLookAndFeels();
		MetalTheme temaAnterior = MetalLookAndFeel.getCurrentTheme();
		try {
			copiar(SKIN, new File(laf, SKIN));
			copiar(OCEANO, new File(pasta, OCEANO));
			// An empty jar: only its URL in the class path is checked.
			new JarOutputStream(new FileOutputStream(jar)).close();

			LookAndFeelLoader carregador = LookAndFeelLoader.getLookAndFeelLoader();
			carregador.setLookAndFeelDiretorio(laf.getPath());
			assertEquals("com.l2fprod.gui.plaf.skin.SkinLookAndFeel", skin());
			// The class path lists the jar alone, not the folder of loose classes.
			assertArrayEquals(new URL[] { jar.toURI().toURL() }, carregador.getLookAndFeelClassPath());
			// o diretorio relativo, com maiusculas
			carregador.setLookAndFeelDiretorio("lookAndFeel" + File.separator + laf.getName());
			assertEquals("com.l2fprod.gui.plaf.skin.SkinLookAndFeel", skin());

			// Start from another theme so the switch to Ocean can be seen.
			MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
			carregador.setMetalTheme("Metal", "Ocean", new JPanel());
			assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
			assertTrue(MetalLookAndFeel.getCurrentTheme() instanceof OceanTheme);
		} finally {
			MetalLookAndFeel.setCurrentTheme(temaAnterior);
			UIManager.setLookAndFeel(anterior);
			UIManager.setInstalledLookAndFeels(instalados);
			// Removes each copied class and the folders left empty, up to the given folder.
			apagar(laf, new File(laf, SKIN));
			apagar(pasta, new File(pasta, OCEANO));
			jar.delete();
			laf.delete();
			if (criouPasta)
				pasta.delete();
			if (criouPlugins)
				plugins.delete();
		}
	}

	/** A classe do ultimo look and feel instalado com o nome Skin. */
	private static String skin() {
		// The last match wins, since repeated installs can leave several entries named Skin.
		String classe = null;
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
			if (info.getName().equals("Skin"))
				classe = info.getClassName();
		return classe;
	}

	/** Copia o .class do class path para a arvore da pasta. */
	private void copiar(String recurso, File destino) throws Exception {
		destino.getParentFile().mkdirs();
		// Read from the system class path. Files.copy refuses a destination that already exists.
		InputStream in = ClassLoader.getSystemResourceAsStream(recurso);
		Files.copy(in, destino.toPath());
		in.close();
	}

	/** Apaga o arquivo e as pastas que ficaram vazias ate a pasta dada. */
	private void apagar(File pasta, File arquivo) {
		// Stops at the given folder or at the first delete that fails, such as a folder not yet
		// empty.
		for (File f = arquivo; !f.equals(pasta) && f.delete(); f = f.getParentFile())
			;
	}
}
