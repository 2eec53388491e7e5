package br.com.privaria.beans.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Tabela que mostra uma árvore numa de suas colunas: a JTree `tree` é o renderer dessa coluna e
 * as linhas da tabela são as linhas visíveis da árvore.
 */
public class JTreeTable extends JTable {
	protected TreeTableCellRenderer tree;

	public JTreeTable(TreeTableModel treeTableModel) {
		super();
		// Sem modelo a tabela fica vazia, sem árvore.
		if (treeTableModel == null) {
			// tree stays null here, which is why setRowHeight and updateUI check it.
			return;
		}

		tree = new TreeTableCellRenderer(treeTableModel);
		tree.setShowsRootHandles(true);
		// The adapter reads its rows from this same tree, so table rows and visible tree rows stay
		// aligned.
		super.setModel(new TreeTableModelAdapter(treeTableModel, tree));

		// A seleção da tabela é também a da árvore, que destaca o nó selecionado.
		getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Table rows are tree rows, so the selected indices carry over unchanged.
				tree.setSelectionRows(getSelectedRows());
			}
		});

		// Columns of class TreeTableModel.class are drawn by the tree itself.
		setDefaultRenderer(TreeTableModel.class, tree);
		setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor(this));

		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// Equal row heights keep each tree row aligned with its table row.
		tree.setRowHeight(getRowHeight());
	}

	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		// The JTable constructor calls this before tree is assigned, hence the null check.
		if (tree != null && tree.getRowHeight() != rowHeight) {
			tree.setRowHeight(rowHeight);
		}
	}

	public void updateUI() {
		super.updateUI();
		// The tree is not a child of the table, so it does not get the look-and-feel update on its
		// own.
		if (tree != null) {
			tree.updateUI();
		}
	}

	/**
	 * JTree que desenha, na célula, só a linha da árvore que corresponde à linha da tabela.
	 */
	public class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		protected int visibleRow;

		public TreeTableCellRenderer(TreeModel model) {
			super(model);
		}

		/**
		 * A árvore ocupa a altura toda da tabela; paint desloca o desenho até a linha pedida.
		 */
		public void setBounds(int x, int y, int w, int h) {
			// The full table height lets the tree lay out all rows; y is fixed at 0 so paint can
			// do the shifting.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// For example, with visibleRow 3 and 16-pixel rows, the drawing moves up 48 pixels, so
			// row 3 falls in this cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// One component serves every row; paint reads the row stored here.
			visibleRow = row;
			return this;
		}
	}

	/**
	 * Editor da coluna da árvore: nunca edita, mas repassa os cliques à árvore, que abre e fecha
	 * os nós.
	 */
	public static class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {
		private JTreeTable treeTable;

		public TreeTableCellEditor(JTreeTable treeTable) {
			this.treeTable = treeTable;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return treeTable.tree;
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			if (e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				int coluna = treeTable.columnAtPoint(me.getPoint());
				// The click x is made relative to the tree column's left edge. y is kept because
				// the tree starts at the top of the table.
				MouseEvent novo = new MouseEvent(treeTable.tree, me.getID(), me.getWhen(), me.getModifiersEx(),
						me.getX() - treeTable.getCellRect(0, coluna, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger(), me.getButton());
				treeTable.tree.dispatchEvent(novo);
			}
			// Returning false means no editor is installed; the click has already reached the
			// tree.
			return false;
		}
	}
}
