/*
 * Listener with two callbacks, each taking an ISpinnerModelEvent, for stepping to the next or
 * previous value.
 */
package br.com.privaria.beans.event;

import java.util.EventListener;

public interface ISpinnerModelListener extends EventListener {
	public void proximoValorSelecionado( ISpinnerModelEvent event);
	public void previoValorSelecionado( ISpinnerModelEvent event);

}
