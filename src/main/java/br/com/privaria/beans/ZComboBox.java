package br.com.privaria.beans;

import java.awt.Component;

import javax.swing.JComboBox;

/**
 * Componente requerido de um ZLabel, que tem valor null quando nao preenchido.
 */
public class ZComboBox extends JComboBox implements RequiredField {
    public ZComboBox() {
		super();
	}
    public ZComboBox(Object[] values) {
		super(values);
	}
    /**
	 * Retorna null se o usuario nao escolheu nada, caso contrario o que estah na lista.
	 */
	public Object getRequiredValue() {
		// The selected item is null when nothing is selected, which ZLabel's not-null check
		// reports as an empty field.
		return getSelectedItem();
	}
    public boolean isSameComponent(Component c) {
		// This is an identity check, so ZLabel ignores focus moving to this same component.
		return c == this;
	}
}
