package br.com.privaria.beans.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer do cabeçalho das tabelas de dados: mostra o nome da coluna centralizado, com a fonte,
 * as cores e a borda do cabeçalho, e a seta da ordem na coluna pela qual as linhas estão ordenadas.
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
		// The renderer is reused for all columns, so every property is set again on each call.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setText((value == null) ? "" : value.toString());
		Icon seta = null;
		// Only the first sort key gets an arrow.
		if (table != null && table.getRowSorter() != null && !table.getRowSorter().getSortKeys().isEmpty()) {
			RowSorter.SortKey ordem = table.getRowSorter().getSortKeys().get(0);
			// Sort keys use model indices, and column is a view index.
			if (ordem.getColumn() == table.convertColumnIndexToModel(column)) {
				seta = UIManager.getIcon(ordem.getSortOrder() == SortOrder.DESCENDING
						? "Table.descendingSortIcon" : "Table.ascendingSortIcon");
			}
		}
		// Setting null removes the arrow left from a previously drawn column.
		setIcon(seta);
		return this;
	}
}
