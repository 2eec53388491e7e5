package br.com.privaria.beans.table;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base dos modelos de árvore com colunas: guarda a raiz e os ouvintes; a árvore é desenhada na
 * coluna 1, pois a coluna 0 traz o Id do registro.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
	/**
	 * Coluna em que a JTreeTable desenha a árvore.
	 */
	protected static final int COLUNA_DA_ARVORE = 1;

	protected Object root;

	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel() {
	}

	public Object getRoot() {
		return root;
	}

	public void setRoot(Object root) {
		this.root = root;
	}

	public boolean isLeaf(Object node) {
		// A node with no children counts as a leaf, even one that could later get children.
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Children are compared with equals, and -1 means the child is not under parent. Each step
	 * calls getChild again.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child)) {
				return i;
			}
		}
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	/**
	 * Avisa os ouvintes, na ordem em que se registraram, de que a estrutura da árvore mudou. O
	 * evento leva o caminho da raiz real (a árvore toda mudou), que a JTree mantém então aberta.
	 */
	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		// The array holds pairs (listener class, listener), so the loop steps by 2.
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		for (int i = 0; i < listeners.length; i += 2) {
			if (listeners[i] == TreeModelListener.class) {
				// A single event is built only when a listener exists, and all listeners share it.
				if (e == null) {
					e = new TreeModelEvent(source, new Object[] { getRoot() });
				}
				((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
			}
		}
	}

	public Class getColumnClass(int column) {
		// Only column 1 reports TreeTableModel.class, which makes JTreeTable draw and edit the
		// tree there.
		return (column == COLUNA_DA_ARVORE) ? TreeTableModel.class : Object.class;
	}

	/**
	 * Só a coluna da árvore é editável, para que os cliques nela cheguem à JTree.
	 */
	public boolean isCellEditable(Object node, int column) {
		// This returns true only for the tree column, whose editor passes clicks to the tree and
		// never edits.
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object aValue, Object node, int column) {
	}
}
