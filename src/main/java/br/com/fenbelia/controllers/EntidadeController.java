package br.com.fenbelia.controllers;

import br.com.privaria.dados.Entidade;
import br.com.privaria.db.BasicController;

/**
 * Controller das entidades (pessoas e empresas).
 */
public class EntidadeController extends BasicController {

    /**
     * Binds the BasicController to the Entidade bean.
     */
    public EntidadeController() {
        super(Entidade.class);
    }

}
