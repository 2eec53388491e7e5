/*
 * Event object that carries only its source and is passed to the MoneyCalculatorEventListener
 * callbacks.
 */
package br.com.privaria.beans.event;

import java.util.EventObject;

public class CalculatorEvent extends EventObject {

	public CalculatorEvent(Object source) {
		super(source);
	}

}
