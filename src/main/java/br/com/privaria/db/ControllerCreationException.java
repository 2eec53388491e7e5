package br.com.privaria.db;

/** Nao existe Controller para o registro pedido. */
public class ControllerCreationException extends Exception {

    public ControllerCreationException(String message) {
        super(message);
    }

    /**
     * Keeps the cause when the controller class exists but could not be created.
     */
    public ControllerCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}
