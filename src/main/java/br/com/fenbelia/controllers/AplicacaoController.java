/*
 * A BasicController bound to the Aplicacao data class; it adds no behaviour of its own.
 */
package br.com.fenbelia.controllers;

import br.com.privaria.dados.Aplicacao;
import br.com.privaria.db.BasicController;

/**
 * Controller das aplicacoes financeiras.
 */
public class AplicacaoController extends BasicController {

    public AplicacaoController() {
        super(Aplicacao.class);
    }

}
