/*
 * Renders single values through the configurable cell renderer on a table of two rows and one
 * column. Checks text, color, alignment and tooltip for each format code. The default locale is
 * set to Brazilian Portuguese for the whole class and restored afterwards, because the expected
 * texts depend on it.
 */
package br.com.privaria.beans.table;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** O renderer formata cada valor pelo seu código e listra as linhas de cinza. */
public class ConfiguravelTableCellRendererTest {
	/**
	 * Kept so restaurar can put back the locale that was in force before the class ran.
	 */
	private static Locale anterior;

	private final JTable tabela = new JTable(2, 1);

	@BeforeClass
	public static void emPortugues() {
		anterior = Locale.getDefault();
		Locale.setDefault(new Locale("pt", "BR"));
	}

	@AfterClass
	public static void restaurar() {
		Locale.setDefault(anterior);
	}

	private JLabel mostrar(int formato, Object valor, int linha) {
		// A new renderer for each call, built for one format code with -1 as its second argument.
		// It renders column 0 of the given row, neither selected nor focused.
		return (JLabel) new ConfiguravelTableCellRenderer(formato, -1).getTableCellRendererComponent(tabela, valor, false, false, linha, 0);
	}

	@Test
	public void formataDinheiroPorcentagemEData() {
		assertEquals("R$\u00a01.234,50", mostrar(ConfiguravelTableCellRenderer.DINHEIRO, Double.valueOf(1234.5), 0).getText());
		JLabel negativo = mostrar(ConfiguravelTableCellRenderer.DINHEIRO, Double.valueOf(-2), 0);
		assertEquals("-R$\u00a02,00", negativo.getText());
		assertEquals(Color.RED, negativo.getForeground());

		assertEquals("12,5%", mostrar(ConfiguravelTableCellRenderer.PORCENTAGEM, Double.valueOf(12.5), 0).getText());

		// Dates show the month abbreviated in words, and the tooltip gives the full weekday.
		JLabel data = mostrar(ConfiguravelTableCellRenderer.DATA, java.sql.Date.valueOf("2025-01-10"), 0);
		assertEquals("10 de jan. de 2025", data.getText());
		assertEquals("sexta-feira", data.getToolTipText());
	}

	@Test
	public void formataCnpjOuCpfValidosEDeixaOResto() {
		// The layout follows the digit count: fourteen digits get the company layout and eleven
		// the personal one, whichever code is passed. The same eleven digits with different last
		// two digits stay as typed.
		assertEquals("11.222.333/0001-81", mostrar(ConfiguravelTableCellRenderer.CPF, "11222333000181", 0).getText());
		assertEquals("529.982.247-25", mostrar(ConfiguravelTableCellRenderer.CNPJ, "52998224725", 0).getText());
		assertEquals("52998224700", mostrar(ConfiguravelTableCellRenderer.CPF, "52998224700", 0).getText());
	}

	@Test
	public void mostraSimENaoEmLinhasListradas() {
		// Booleans show as Sim or Não, centered. Row 0 is white and row 1 takes the striped
		// renderer's light gray.
		JLabel sim = mostrar(ConfiguravelTableCellRenderer.BOOLEANO, Boolean.TRUE, 0);
		assertEquals("Sim", sim.getText());
		assertEquals(SwingConstants.CENTER, sim.getHorizontalAlignment());
		assertEquals(Color.WHITE, sim.getBackground());

		JLabel nao = mostrar(ConfiguravelTableCellRenderer.BOOLEANO, Boolean.FALSE, 1);
		assertEquals("N\u00e3o", nao.getText());
		assertEquals(TableCellRendererListradoCinza.CINZA_CLARO, nao.getBackground());
	}
}
