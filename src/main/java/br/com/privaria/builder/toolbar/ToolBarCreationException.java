/*
 * Checked exception thrown by ToolBarBuilder when reading a toolbar resource or creating a button
 * fails, keeping the original failure as cause.
 */
package br.com.privaria.builder.toolbar;

public class ToolBarCreationException extends Exception {
    
    /** Creates a new instance of ToolBarCreationException */
    public ToolBarCreationException() {
    }
    public ToolBarCreationException(String message) {
        super(message);
    }
    public ToolBarCreationException(String message, Throwable cause) {
        super(message, cause);
    }
    public ToolBarCreationException(Throwable cause) {
        super(cause);
    }
    
}
