package br.com.privaria.beans.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer do cabeçalho das tabelas de dados: mostra o nome da coluna centralizado, com a fonte,
 * as cores e a borda do cabeçalho.
 */
public class SortableTabelHeaderRenderer extends DefaultTableCellRenderer {

	public SortableTabelHeaderRenderer() {
		setHorizontalAlignment(CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JTableHeader header = (table == null) ? null : table.getTableHeader();
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setText((value == null) ? "" : value.toString());
		return this;
	}
}
