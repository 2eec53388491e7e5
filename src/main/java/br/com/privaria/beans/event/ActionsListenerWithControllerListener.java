/*
 * Base for Swing action listeners that need a ControllerListener; subclasses read it from the
 * protected field once setControllerListener has been called.
 */
package br.com.privaria.beans.event;

import br.com.privaria.db.ControllerListener;

import java.awt.event.ActionListener;

public abstract class ActionsListenerWithControllerListener implements ActionListener {
	protected ControllerListener controllerListener;

	public void setControllerListener(ControllerListener cl) {
		controllerListener = cl;

	}
}
