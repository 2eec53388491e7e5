/*
 * A BasicController bound to TipoLancamento; LancamentoController and PrevisaoRendimentoController
 * create fresh ones to query lancamento types.
 */
package br.com.fenbelia.controllers;

import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BasicController;

/**
 * Controller dos tipos de lancamento.
 */
public class TipoLancamentoController extends BasicController {

    public TipoLancamentoController() {
        super(TipoLancamento.class);
    }

}
