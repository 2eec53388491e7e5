/*
 * Builds DBTreeTable and DBTable from records stored in a new database and checks what they show.
 * In the tree table, a double click on a node's row opens or closes its children. A selected row
 * gives back its record, and loadDados rebuilds the rows after new records are stored. The plain
 * table picks a renderer by column class under the pt-BR locale, and its header shows the column
 * name.
 */
package br.com.privaria.beans.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;
import br.com.privaria.security.Acesso;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** As tabelas de dados mostram os registros guardados: em árvore pelo SuperTipo, ou em linhas. */
public class DBTreeTableBancoTest {

	@Before
	public void novoBanco() throws Exception {
		BancoDeTeste.novoBanco();
	}

	@After
	public void fechar() throws Exception {
		BancoDeDados.fechar();
	}

	/** Clique duplo, encaminhado pela tabela, no nó da árvore da linha. */
	private void cliqueDuplo(DBTreeTable tabela, int linha) {
		// The cell in column 1, the tree column, and the tree's own bounds for that row are added
		// together so the point falls inside the node, 2 pixels past its left edge.
		Rectangle celula = tabela.getCellRect(linha, 1, true);
		Rectangle no = tabela.tree.getRowBounds(linha);
		// A click count of 2 passed to editCellAt makes the table forward the press to the tree,
		// which opens or closes the node.
		tabela.editCellAt(linha, 1, new MouseEvent(tabela, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
				celula.x + no.x + 2, celula.y + 2, 2, false, MouseEvent.BUTTON1));
	}

	@Test
	public void arvoreAbreOsFilhosPeloCliqueEDaORegistroSelecionado() throws Exception {
		BasicController controller = new BasicController(Acesso.class);
		Acesso raiz = new Acesso("raiz");
		controller.adicionarNovo(raiz);
		controller.adicionarNovo(new Acesso("outra raiz"));
		Acesso filho = new Acesso("filho");
		filho.setSuperTipo(raiz.getId());
		controller.adicionarNovo(filho);

		DBTreeTable tabela = new DBTreeTable(new Acesso(), "SuperTipo", new SortableTabelHeaderRenderer());
		tabela.hideColumn("Id");
		// Only the two root Acesso records are rows before any node is opened.
		assertEquals(2, tabela.getRowCount());

		cliqueDuplo(tabela, 0);
		// Opening raiz adds its child filho as row 1.
		assertEquals(3, tabela.getRowCount());
		tabela.setRowSelectionInterval(1, 1);
		assertEquals("filho", ((Acesso) tabela.getPersistentObject(tabela.getSelectedRow())).getNome());
		// A selection made in the table is mirrored in the tree.
		assertTrue(tabela.tree.isRowSelected(1));

		cliqueDuplo(tabela, 0);
		// The same double click closes the node again.
		assertEquals(2, tabela.getRowCount());

		// recarregar refaz as linhas depois que a árvore se refez
		controller.adicionarNovo(new Acesso("terceira raiz"));
		// A third root is stored after the table was built, and loadDados adds it as row 2.
		tabela.loadDados();
		assertEquals(3, tabela.getRowCount());
		assertEquals("terceira raiz", ((Acesso) tabela.getPersistentObject(2)).getNome());
	}

	@Test
	public void tabelaFormataAsColunasPelaClasseEMostraOCabecalho() throws Exception {
		Locale anterior = Locale.getDefault();
		// The default Locale is JVM-wide, so it is restored in the finally block. The date,
		// currency and yes/no texts below depend on pt-BR.
		Locale.setDefault(new Locale("pt", "BR"));
		try {
			// The new database has no RegistroDeTeste table, so it is created from the record's
			// DDL.
			BancoDeDados.getConnection().createStatement().execute(RegistroDeTeste.DDL);
			new BasicController(RegistroDeTeste.class).adicionarNovo(new RegistroDeTeste("um", "2025-01-10", Boolean.FALSE));

			DBTable tabela = new DBTable(new RegistroDeTeste(), new SortableTabelHeaderRenderer());
			assertEquals(1, tabela.getRowCount());
			assertEquals("um", ((RegistroDeTeste) tabela.getPersistentObject(0)).getNome());
			assertEquals("10 de jan. de 2025", texto(tabela, "Dia"));
			// No Valor is passed to the constructor, yet the stored 1.5 shows as currency, with a
			// no-break space after R$.
			assertEquals("R$\u00a01,50", texto(tabela, "Valor"));
			// The Boolean column shows a word, not a check box.
			assertEquals("N\u00e3o", texto(tabela, "EhDeSistema"));

			int coluna = tabela.getColumnModel().getColumnIndex("Nome");
			JLabel cabecalho = (JLabel) tabela.getTableHeader().getDefaultRenderer().getTableCellRendererComponent(tabela,
					tabela.getColumnModel().getColumn(coluna).getHeaderValue(), false, false, -1, coluna);
			assertEquals("Nome", cabecalho.getText());
		} finally {
			Locale.setDefault(anterior);
		}
	}

	/**
	 * Runs the cell renderer for row 0 of the named column and returns the label's text as it
	 * would be painted.
	 */
	private String texto(JTable tabela, String coluna) {
		return ((JLabel) tabela.prepareRenderer(tabela.getCellRenderer(0, tabela.getColumnModel().getColumnIndex(coluna)), 0,
				tabela.getColumnModel().getColumnIndex(coluna))).getText();
	}
}
