/*
 * Callbacks for a calendar component, one each for day, month and year selection plus opening and
 * closing; isAbilitado lets the listener refuse the close.
 */
package br.com.privaria.beans.event;

import java.util.EventListener;

public interface ICalendarEventListener extends EventListener {
	public void diaSelecionado( ICalendarEvent event);
	public void mesSelecionado( ICalendarEvent event);
	public void anoSelecionado( ICalendarEvent event);
	public void fechandoCalendario( ICalendarEvent event);
	public void abrindoCalendario( ICalendarEvent event);
	/**
	 * 
	 * @return true caso seja permitido fechar o calendário.
	 */
	public boolean isAbilitado();
	
}
