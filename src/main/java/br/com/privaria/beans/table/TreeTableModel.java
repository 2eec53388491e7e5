package br.com.privaria.beans.table;

import javax.swing.tree.TreeModel;

/**
 * Modelo de uma árvore cujos nós têm colunas: a JTreeTable mostra a árvore numa coluna e os
 * valores de cada nó nas demais.
 */
public interface TreeTableModel extends TreeModel {

	/**
	 * Número de colunas de cada nó.
	 */
	public int getColumnCount();

	/**
	 * Nome da coluna, usado no cabeçalho da tabela.
	 */
	public String getColumnName(int column);

	/**
	 * Classe dos valores da coluna; a coluna da árvore é TreeTableModel.class.
	 */
	public Class getColumnClass(int column);

	/**
	 * Valor do nó na coluna.
	 */
	public Object getValueAt(Object node, int column);

	/**
	 * Se a célula do nó na coluna pode ser editada.
	 */
	public boolean isCellEditable(Object node, int column);

	/**
	 * Altera o valor do nó na coluna.
	 */
	public void setValueAt(Object aValue, Object node, int column);
}
