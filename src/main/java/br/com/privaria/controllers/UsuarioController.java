/*
 * Binds BasicController to the Usuario class, so its inherited operations act on Usuario records.
 */
package br.com.privaria.controllers;

import br.com.privaria.db.BasicController;
import br.com.privaria.security.Usuario;

/** Controller dos usuarios (tabela "Usuario"). */
public class UsuarioController extends BasicController {

    public UsuarioController() {
        super(Usuario.class);
    }
}
