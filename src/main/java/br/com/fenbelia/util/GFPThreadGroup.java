package br.com.fenbelia.util;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.internationalization.ErrosDeDadosMessages;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

public class GFPThreadGroup extends ThreadGroup {
    
    private SimpleLog log = null;

    /*
    * Creates a new thread group.  See the ThreadGroup class for more information about
    * ThreadGroups.
    * @see ThreadGroup
    */
    public GFPThreadGroup (ThreadGroup threadgroup, String nome) {
        // Takes the parent group given by the caller. Exceptions that cannot be logged are handed
        // on to that parent.
        super(threadgroup, "GFPThreadGroup");
        // Creates the shared log in the "log" directory under the working directory and stores it
        // in the controller context. Later code reads it back from the context, so this must run
        // before any lookup of GFPController.LOG.
        GFPController.getGFPController().getContexto().put(GFPController.LOG, new SimpleLog("GFP", System.getProperty("user.dir")+ File.separator + "log"));
        log = (SimpleLog)GFPController.getGFPController().getContexto().get(GFPController.LOG);
        
        log.log("\t______________________________________________________");                
        log.log("\t|                Abrindo GFP - " + nome + "                  |");                
        log.log("\t|_____________________________________________________|");
        
    }

    /*
    * When one of the threads in the thread group throws an exception, this function
    * is called.  Missing plugin classes are reported to the user; any other exception
    * is written to the log, or passed to the parent group if logging fails.
    */
    public void uncaughtException (Thread thread, Throwable e) {
        
        // A missing class under the POI or iText packages means the optional spreadsheet or PDF
        // plugin is absent. This shows a dialog and returns without logging.
        if(e instanceof NoClassDefFoundError) {
            // This assumes a NoClassDefFoundError always has a message. A null message would throw
            // here, inside the handler.
            if(e.getMessage().indexOf("org/apache/poi/") != -1) {            
                JOptionPane.showMessageDialog((Component)GFPController.getGFPController().getContexto().get(GFPController.FRAME_PRINCIPAL), 
                        ErrosDeDadosMessages.getMessages().getString("InstaleXLSPlugin"), 
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            if(e.getMessage().indexOf("com/lowagie/text") != -1) {            
                JOptionPane.showMessageDialog((Component)GFPController.getGFPController().getContexto().get(GFPController.FRAME_PRINCIPAL), 
                        ErrosDeDadosMessages.getMessages().getString("InstalePDFPlugin"), 
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"), 
                        JOptionPane.ERROR_MESSAGE);
                return;
            }            
        }        
        
        log.log("*************************************************************", thread.getName());
        log.log("Excecao nao tratada! "+e.getLocalizedMessage(), thread.getName());        
        
        // The parent group is called only when writing the stack trace fails, for example when the
        // log is not active. On success the closing separator line is written instead.
        if (!log.log(e, thread.getName())) {   
            if (getParent() != null)                                                       
                getParent().uncaughtException(thread, e);              
        } else {
            log.log("*************************************************************",thread.getName());
        }
    } 
    
}
