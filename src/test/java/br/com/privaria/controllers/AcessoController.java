package br.com.privaria.controllers;

import br.com.privaria.db.BasicController;
import br.com.privaria.security.Acesso;

/** Controller das permissoes, so para os testes da arvore (DBTreeTableModel). */
public class AcessoController extends BasicController {

    /**
     * Ties BasicController to Acesso records; no behaviour is added.
     */
    public AcessoController() {
        super(Acesso.class);
    }
}
