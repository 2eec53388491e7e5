/*
 * A BasicController bound to the TipoDeConta data class; it adds no behaviour of its own.
 */
package br.com.fenbelia.controllers;

import br.com.privaria.dados.TipoDeConta;
import br.com.privaria.db.BasicController;

/**
 * Controller dos tipos de conta.
 */
public class TipoDeContaController extends BasicController {

    public TipoDeContaController() {
        super(TipoDeConta.class);
    }

}
