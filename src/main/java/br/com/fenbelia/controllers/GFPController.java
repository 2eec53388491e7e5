package br.com.fenbelia.controllers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Controlador geral do GFP: guarda o contexto compartilhado pelo programa.
 */
public class GFPController {

    /** O SimpleLog do programa. */
    public static final String LOG = "LOG";
    /** O JFrame principal. */
    public static final String FRAME_PRINCIPAL = "FRAME_PRINCIPAL";
    /** O MessageView do rodape, onde as telas mostram suas mensagens. */
    public static final String RODAPE_MESSAGER = "RODAPE_MESSAGER";

    /**
     * Created eagerly, so getGFPController never returns null.
     */
    private static final GFPController gfpController = new GFPController();

    /**
     * Synchronized because the map is used from the GFP thread, the event thread and the report
     * threads.
     */
    private final Map contexto = Collections.synchronizedMap(new HashMap());

    private GFPController() {
    }

    public static GFPController getGFPController() {
        return gfpController;
    }

    public Map getContexto() {
        return contexto;
    }
}
