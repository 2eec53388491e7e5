package br.com.privaria.beans;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.JFormattedTextField;

/**
 * Componente requerido de um ZLabel, que tem valor null quando nao preenchido.
 */
public class ZFormattedTextField extends JFormattedTextField implements RequiredField {
	/**
	 * Retorna null caso o usuario nao preencheu nada ou caso o preenchimento do campo nao seja valido.
	 */
	public Object getRequiredValue() {
		try {
			// The edit is committed first so that typed text that was never committed is still
			// what gets validated.
			commitEdit();
		} catch (ParseException e) {
			// A parse failure counts as empty, so invalid text fails the not-null check just as a
			// blank field does.
			return null;
		}
		return getValue();
	}

	public boolean isSameComponent(Component c) {
		return c == this;
	}
}
