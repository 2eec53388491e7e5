/*
 * Shows a table of 30 rows, 20 pixels each, in a scroll pane 100 pixels high with the pager below
 * it. Checks page moves by button and by mouse wheel, the go-to button with an empty field, and
 * paging after rows are cleared and refilled. All Swing work runs on the event thread through
 * invokeAndWait, so each assertion sees the state right after the click before it.
 */
package br.com.privaria.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseWheelEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** O paginador move a tabela uma tela de linhas por vez, pelos seus botoes e pela roda do mouse. */
public class PaginadorDeTabelaTest {

	private JFrame janela;

	private JTable tabela;

	private PaginadorDeTabela paginador;

	@Before
	public void mostrar() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabela = new JTable(new DefaultTableModel(new Object[] { "Nome" }, 30));
				tabela.setRowHeight(20);
				JScrollPane rolagem = new JScrollPane(tabela);
				rolagem.setPreferredSize(new Dimension(200, 100));
				paginador = new PaginadorDeTabela();
				janela = new JFrame();
				janela.getContentPane().add(rolagem);
				janela.getContentPane().add(paginador, BorderLayout.SOUTH);
				janela.pack();
				janela.setVisible(true);
				// The pager is tied to the table only after the frame is packed and shown, when
				// the table already has its visible size.
				paginador.setConfiguracao(tabela);
			}
		});
	}

	@After
	public void fechar() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				janela.dispose();
			}
		});
	}

	/** Roda na thread de eventos, depois dos eventos ja postos (como o de redimensionar). */
	private static void naFila(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void rodaSemGiroInteiroFicaNaPagina() throws Exception {
		naFila(new Runnable() {
			public void run() {
				paginador.getJbAvancar().doClick();
				assertEquals("2", paginador.getJlAtual().getText());
				// A wheel event of 3 units with a precise rotation of 0.25, less than one whole
				// notch, must leave the page at 2.
				tabela.dispatchEvent(new MouseWheelEvent(tabela, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 5, 5, 5, 5, 0, false,
						MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 0, 0.25));
				assertEquals("2", paginador.getJlAtual().getText());
			}
		});
	}

	@Test
	public void irParaComCampoVazioNaoFalha() throws Exception {
		naFila(new Runnable() {
			public void run() {
				// The go-to button is found by its component name. With its field empty the page
				// stays at 1 and nothing is thrown.
				botao(paginador, "JbPaginar").doClick();
				assertEquals("1", paginador.getJlAtual().getText());
			}
		});
	}

	@Test
	public void depoisDeLimparAsLinhasNovasSaoPaginadas() throws Exception {
		naFila(new Runnable() {
			public void run() {
				paginador.getJbAvancar().doClick();
				// After limparDados the model is refilled with 30 rows. The pager must start again
				// at page 1, count more than one page and enable forward.
				paginador.limparDados();
				((DefaultTableModel) tabela.getModel()).setRowCount(30);
				assertEquals("1", paginador.getJlAtual().getText());
				assertTrue(Integer.parseInt(paginador.getJlTotal().getText()) > 1);
				assertTrue(paginador.getJbAvancar().isEnabled());
			}
		});
	}

	private static JButton botao(Container c, String nome) {
		// Depth-first search by component name that returns the first match, or null.
		for (Component filho : c.getComponents()) {
			if (filho instanceof JButton && nome.equals(filho.getName()))
				return (JButton) filho;
			if (filho instanceof Container && botao((Container) filho, nome) != null)
				return botao((Container) filho, nome);
		}
		return null;
	}
}
