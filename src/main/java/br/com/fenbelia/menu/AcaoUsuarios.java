/*
 * Menu action for the user screen, built on AbrirTela.
 */
package br.com.fenbelia.menu;

import br.com.fenbelia.telas.TelaUsuario;

import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Item Usuarios: abre a TelaUsuario na janela principal.
 */
public class AcaoUsuarios {

    public static ActionListener getAction() {
        return new AbrirTela() {
            // AbrirTela calls this only when no screen exists or the last one was closed or
            // hidden.
            protected JInternalFrame criarTela(JFrame principal) {
                return new TelaUsuario(principal);
            }
        };
    }
}
