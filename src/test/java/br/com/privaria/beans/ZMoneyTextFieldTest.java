/*
 * Drives the money field's calculator window: opening it from the field's button, computing with
 * its buttons and keys, and sending each result back to the field. All Swing work runs on the
 * event thread. The window is found among the frame's owned windows and kept in janela, which
 * clicar and procurar then search by button label. Frames are disposed in finally blocks.
 */
package br.com.privaria.beans;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * O botao do ZMoneyTextField abre a calculadora, e o resultado calculado nela vai para o campo.
 */
public class ZMoneyTextFieldTest {

	/**
	 * Set by each test once the button opens the window; clicar needs it set first.
	 */
	private ZMoneyCalculatorWindow janela;

	@Test
	public void resultadoDaCalculadoraVaiParaOCampo() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				try {
					ZMoneyTextField campo = new ZMoneyTextField(frame);
					frame.getContentPane().add(campo);
					frame.pack();
					frame.setVisible(true);
					// The field starts at 12, which becomes the first operand. Child 1 of the
					// field is the button that opens the calculator.
					campo.setValue(Double.valueOf(12));
					((AbstractButton) campo.getComponent(1)).doClick();
					for (Window w : frame.getOwnedWindows())
						if (w instanceof ZMoneyCalculatorWindow)
							janela = (ZMoneyCalculatorWindow) w;
					assertTrue(janela.isVisible() && janela.isAbilitado());

					// botoes: 12 + 3 = ; teclado: * 2 Enter
					clicar("+"); clicar("3"); clicar("=");
					// Pressing + 3 = gives 15, which goes straight into the field.
					assertEquals(15.0, campo.getValue());
					JTextField visor = (JTextField) ((Container) janela.getContentPane()).getComponent(0);
					// Typed keys go to the display, child 0 of the content pane: '*', '2' and a
					// newline acting as Enter turn 15 into 30.
					for (char c : "*2\n".toCharArray())
						visor.dispatchEvent(new KeyEvent(visor, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
					assertEquals(30.0, campo.getValue());
					// A point followed by 5 starts a new number, and the field follows each entry,
					// giving 0.5.
					clicar("."); clicar("5");
					assertEquals(0.5, campo.getValue());
					// divisao por zero e Limpar deixam o campo vazio
					clicar("/"); clicar("0"); clicar("=");
					// Dividing by zero leaves the field empty instead of holding a value.
					assertNull(campo.getValue());
					clicar("7"); clicar("Limpar");
					assertNull(campo.getValue());

					clicar("Fechar");
					// Fechar both hides the window and leaves it disabled.
					assertFalse(janela.isVisible() || janela.isAbilitado());
				} finally {
					frame.dispose();
				}
			}
		});
	}

	@Test
	public void depoisDeTrocarDeAbaACalculadoraAindaPreencheOCampo() throws Exception {
		// Each visibility change runs as its own event-thread task, so its events are handled
		// before the calculator is opened.
		final JFrame frame = new JFrame();
		final ZMoneyTextField[] campo = new ZMoneyTextField[1];
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					campo[0] = new ZMoneyTextField(frame);
					frame.getContentPane().add(campo[0]);
					frame.pack();
					frame.setVisible(true);
					// troca de aba: o painel some e volta
					campo[0].getParent().setVisible(false);
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					campo[0].getParent().setVisible(true);
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
										((AbstractButton) campo[0].getComponent(1)).doClick();
					for (Window w : frame.getOwnedWindows())
						if (w instanceof ZMoneyCalculatorWindow)
							janela = (ZMoneyCalculatorWindow) w;
										// A single digit with no operator reaches the field right
										// away, so the calculator is still bound to it.
										clicar("8");
					assertEquals(8.0, campo[0].getValue());
				}
			});
		} finally {
			frame.dispose();
		}
	}

	@Test
	public void setTextComNumeroPoeOValor() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ZMoneyTextField campo = new ZMoneyTextField(new JFrame());
				// Numeric text passed to setText also sets the value, which reads back as 12.5.
				campo.setText("12.5");
				assertEquals(12.5, campo.getValue());
			}
		});
	}

	private void clicar(String rotulo) {
		// The label is used as the failure message when no button carries that text.
		AbstractButton b = procurar(janela.getContentPane(), rotulo);
		assertNotNull(rotulo, b);
		b.doClick();
	}

	private AbstractButton procurar(Container c, String rotulo) {
		// Depth-first over nested containers, matching a button's text exactly.
		for (Component filho : c.getComponents()) {
			if (filho instanceof AbstractButton && rotulo.equals(((AbstractButton) filho).getText()))
				return (AbstractButton) filho;
			if (filho instanceof Container && procurar((Container) filho, rotulo) != null)
				return procurar((Container) filho, rotulo);
		}
		return null;
	}
}
