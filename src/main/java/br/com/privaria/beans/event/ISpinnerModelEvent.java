/*
 * Event object holding only its source, passed to both ISpinnerModelListener callbacks.
 */
package br.com.privaria.beans.event;

import java.util.EventObject;

public class ISpinnerModelEvent extends EventObject {
	
	public ISpinnerModelEvent( Object source) {
		super( source);
	}

}
