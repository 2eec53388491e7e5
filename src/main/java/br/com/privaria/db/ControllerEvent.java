/*
 * Event object that carries, besides its source, the one record a Controller action affected; both
 * are fixed when the event is built.
 */
package br.com.privaria.db;

import java.util.EventObject;

/** Evento de um Controller: leva o registro afetado. */
public class ControllerEvent extends EventObject {

    private final PersistentObject persistentObject;

    public ControllerEvent(Object source, PersistentObject persistentObject) {
        super(source);
        this.persistentObject = persistentObject;
    }

    public PersistentObject getPersistentObject() {
        return persistentObject;
    }
}
