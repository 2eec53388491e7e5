/*
 * Paints table cells with alternating row backgrounds and keeps the default renderer's selection
 * colours.
 */
package br.com.privaria.beans.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer listrado: as linhas ímpares da tabela ficam cinza claro, as pares brancas.
 */
public class TableCellRendererListradoCinza extends DefaultTableCellRenderer {
	public static final Color CINZA_CLARO = new Color(235, 235, 235);

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets text, font and the selection colours first, so only the background
		// is overridden afterwards.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			// Row 0 is white, row 1 grey and row 2 white again; row is the view index, so the
			// stripes follow the displayed order.
			setBackground((row % 2 == 0) ? Color.WHITE : CINZA_CLARO);
		}
		return this;
	}
}
