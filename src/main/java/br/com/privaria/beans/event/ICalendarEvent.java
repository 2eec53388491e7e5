/*
 * Event object holding only its source, handed to each ICalendarEventListener callback.
 */
package br.com.privaria.beans.event;

import java.util.EventObject;

public class ICalendarEvent extends EventObject {

	
	public ICalendarEvent( Object source) {
		super( source);
	}

}
