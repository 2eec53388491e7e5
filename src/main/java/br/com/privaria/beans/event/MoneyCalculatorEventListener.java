package br.com.privaria.beans.event;

import java.util.EventListener;

/**
 * Notified when the calculator value changes and when it opens or closes.
 */
public interface MoneyCalculatorEventListener extends EventListener {
	public void valorAlterado( CalculatorEvent event);
	/**
	 * 
	 * @return true caso seja permitido fechar a calculadora.
	 */
	public boolean isAbilitado();
	public void fechandoCalculadora( CalculatorEvent event);
	public void abrindoCalculadora( CalculatorEvent event);
	
}
