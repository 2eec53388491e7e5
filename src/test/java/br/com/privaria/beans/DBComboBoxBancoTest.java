/*
 * Tests the record combo box against a new test database: completion while typing and the special
 * entry that creates a record. Before each test a new database gets the test table and three
 * records, and a combo is built for that record type. After each test the database is closed.
 */
package br.com.privaria.beans;

import static org.junit.Assert.assertEquals;

import br.com.privaria.beans.event.ActionsListenerWithControllerListener;
import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;
import br.com.privaria.db.ControllerEvent;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** O combo de registros completa o que se digita e cadastra um novo pela sua entrada especial. */
public class DBComboBoxBancoTest {
	private BasicController controller;

	private DBComboBox combo;

	@Before
	public void registros() throws Exception {
		BancoDeTeste.novoBanco();
		BancoDeDados.getConnection().createStatement().execute(RegistroDeTeste.DDL);
		controller = new BasicController(RegistroDeTeste.class);
		// The three records go in as tres, dois, doze; the completion checks depend on these
		// names.
		controller.adicionarNovo(new RegistroDeTeste("tres", null, Boolean.FALSE));
		controller.adicionarNovo(new RegistroDeTeste("dois", null, Boolean.FALSE));
		controller.adicionarNovo(new RegistroDeTeste("doze", null, Boolean.FALSE));
		combo = new DBComboBox(new RegistroDeTeste());
	}

	@After
	public void fechar() throws Exception {
		BancoDeDados.fechar();
	}

	/** O texto já está no editor quando a tecla é solta, com o cursor depois do que se digitou. */
	private void digitar(String texto) {
		// A key release is faked rather than real typing: the text and caret are set first, then
		// every key listener on the editor gets the release of the last character.
		JTextField editor = (JTextField) combo.getEditor();
		editor.setText(texto);
		editor.setCaretPosition(texto.length());
		char tecla = texto.charAt(texto.length() - 1);
		// The key code is derived from the character itself, so listeners see a code and a
		// character that match.
		KeyEvent solta = new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(tecla), tecla);
		for (KeyListener l : editor.getKeyListeners()) {
			l.keyReleased(solta);
		}
	}

	@Test
	public void buscaIncrementalCompletaPeloPrimeiroTexto() {
		JTextField editor = (JTextField) combo.getEditor();
		// An uppercase D still selects dois, so matching ignores case. The rest of the name stays
		// selected, so the next key replaces it.
		digitar("D");
		assertEquals("dois", ((RegistroDeTeste) combo.getSelectedItem()).getNome());
		assertEquals("ois", editor.getSelectedText());

		// doz no longer matches dois and moves on to doze, leaving only the final e selected.
		digitar("doz");
		assertEquals("doze", ((RegistroDeTeste) combo.getSelectedItem()).getNome());
		assertEquals("e", editor.getSelectedText());
	}

	@Test
	public void entradaInserirNovoCadastraESelecionaONovo() {
		// A one-element array lets the anonymous listener hand back the action command it
		// received.
		final String[] comando = new String[1];
		combo.setInsertNewListener(new ActionsListenerWithControllerListener() {
			public void actionPerformed(ActionEvent e) {
				comando[0] = e.getActionCommand();
				RegistroDeTeste novo = new RegistroDeTeste("novo", null, Boolean.FALSE);
				try {
					controller.adicionarNovo(novo);
				} catch (Exception ex) {
					throw new RuntimeException(ex);
				}
				// The listener stores the record itself and then reports it through its inherited
				// controllerListener, which is how the new item reaches the combo.
				controllerListener.adicionadoNovo(new ControllerEvent(this, novo));
			}
		});

		// Index 1 holds the insert entry, and the renderer returns a label for it.
		JLabel entrada = (JLabel) combo.getRenderer().getListCellRendererComponent(new JList(), combo.getItemAt(1), 1, false, false);
		assertEquals("< INSERIR NOVO >", entrada.getText());

		// Choosing that entry fires the listener with the record class name as command. Two fixed
		// entries plus four records then make six, with the new record selected.
		combo.setSelectedIndex(1);
		assertEquals(RegistroDeTeste.class.getName(), comando[0]);
		assertEquals(6, combo.getItemCount());
		assertEquals("novo", ((RegistroDeTeste) combo.getSelectedItem()).getNome());
	}

	@Test
	public void semEscolhaOIndiceEMenosUm() {
		// Even with entries loaded, nothing is chosen at the start.
		assertEquals(-1, combo.getSelectedIndex());
	}
}
