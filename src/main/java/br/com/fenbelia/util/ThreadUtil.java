/*
 * Lets code block on, or interrupt, a thread found by name within the caller's own thread group.
 * Both methods take a snapshot of the group with enumerate and act only on the first thread whose
 * name matches. If none matches, they return without doing anything.
 */
package br.com.fenbelia.util;

import br.com.fenbelia.controllers.GFPController;

public class ThreadUtil {
    
    public final static void waitFor (String nome) {
        // Aguarda o término da Thread
        Thread threads[] = new Thread[Thread.activeCount()];
        // The array is sized from activeCount, so threads started after that count may not fit in
        // the snapshot. Unused slots stay null, hence the null check below.
        Thread.currentThread().getThreadGroup().enumerate(threads);      
        
        for(int i=0;i<threads.length;i++) {
            if(threads[i]!=null && threads[i].getName().equals(nome)) {
                
                try {
                    // An interrupt while waiting is logged through the shared SimpleLog in the
                    // controller context, and the wait then ends.
                    threads[i].join();
                } 
                catch (InterruptedException e) {
                    ((SimpleLog)GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao aguardar Thread " + nome);
                    ((SimpleLog)GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
                    ((SimpleLog)GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);                
                }
                
                break;
            }
        }
    }    
    
    public final static void interrupt (String nome) {
        // Interrompe a Thread
        Thread threads[] = new Thread[Thread.activeCount()];
        Thread.currentThread().getThreadGroup().enumerate(threads);      
        
        for(int i=0;i<threads.length;i++) {
            if(threads[i]!=null && threads[i].getName().equals(nome)) {
                threads[i].interrupt();
                break;
            }
        }
    }    
}
