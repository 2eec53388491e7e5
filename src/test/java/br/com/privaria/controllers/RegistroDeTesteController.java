package br.com.privaria.controllers;

import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.db.BasicController;

/** Controller do registro dos testes, achado pelo ControllerProvider. */
public class RegistroDeTesteController extends BasicController {

    /**
     * Ties BasicController to RegistroDeTeste; no behaviour is added.
     */
    public RegistroDeTesteController() {
        super(RegistroDeTeste.class);
    }
}
