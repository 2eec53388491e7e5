/*
 * Checked exception thrown by MenuBarBuilder when reading a menu resource or creating a menu
 * fails, keeping the original failure as cause.
 */
package br.com.privaria.builder.menu;

public class MenuCreationException extends Exception {
    
    /** Creates a new instance of MenuCreationException */
    public MenuCreationException() {
    }
    public MenuCreationException(String message) {
        super(message);
    }
    public MenuCreationException(String message, Throwable cause) {
        super(message, cause);
    }
    public MenuCreationException(Throwable cause) {
        super(cause);
    }
}
