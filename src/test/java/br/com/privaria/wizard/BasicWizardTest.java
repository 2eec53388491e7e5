/*
 * Drives a minimal BasicWizard subclass with two added panels by clicking its next and back
 * buttons, checking page visibility, button state and which steps ran. Moving forward off a page
 * records its step number, going back records none, and the last click on Finalizar records a
 * fourth step and leaves the window no longer displayable.
 */
package br.com.privaria.wizard;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * O assistente anda pelas paginas para frente e para tras e executa o passo de cada pagina
 * que deixa.
 */
public class BasicWizardTest {

	static class Assistente extends BasicWizard {
		JPanel pagina1, pagina2;
		/**
		 * Each executarPasso call is appended here so the test can compare the order of steps run.
		 */
		List passos = new ArrayList();

		Assistente() {
			super(null);
		}

		protected boolean precisaDeWizard() {
			return true;
		}

		protected void adicionarPaineis() {
			addPage(pagina1 = new JPanel());
			addPage(pagina2 = new JPanel());
		}

		protected void executarPasso(int passo) {
			passos.add(Integer.valueOf(passo));
		}

		protected void migrar() {
		}
	}

	@Test
	public void andaPelasPaginasEExecutaCadaPasso() throws Exception {
		// as mensagens vem pelo DynamicClassLoader, que le user.dir/plugins
		File plugins = new File(System.getProperty("user.dir"), "plugins");
		// mkdir returns false when the folder already exists, and only a folder made here is
		// deleted afterwards.
		boolean criouPlugins = plugins.mkdir();
		try {
			andar();
		} finally {
			if (criouPlugins)
				plugins.delete();
		}
	}

	private void andar() throws Exception {
		// invokeAndWait runs the clicks on the event thread and hands any assertion failure back
		// to the test wrapped in InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Assistente a = new Assistente();
				assertFalse(a.backButton.isEnabled());
				a.nextButton.doClick();
				assertTrue(a.pagina1.isVisible());
				assertTrue(a.backButton.isEnabled());
				a.backButton.doClick();
				assertFalse(a.pagina1.isVisible());
				assertFalse(a.backButton.isEnabled());

				a.nextButton.doClick();
				a.nextButton.doClick();
				assertTrue(a.pagina2.isVisible());
				assertNotEquals("Finalizar", a.nextButton.getText());
				a.nextButton.doClick();
				// pagina final: so resta finalizar
				assertFalse(a.pagina2.isVisible());
				assertEquals("Finalizar", a.nextButton.getText());
				assertFalse(a.backButton.isEnabled());
				// The back click added nothing, so the first page's step appears twice before
				// steps 2 and 3.
				assertEquals(Arrays.asList(1, 1, 2, 3), a.passos);

				a.nextButton.doClick();
				assertFalse(a.isDisplayable());
				assertEquals(4, a.passos.size());
			}
		});
	}
}
