/*
 * Menu action for the entity screen, built on AbrirTela.
 */
package br.com.fenbelia.menu;

import br.com.fenbelia.telas.TelaEntidade;

import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Item Entidades: abre a TelaEntidade na janela principal.
 */
public class AcaoEntidades {

    public static ActionListener getAction() {
        return new AbrirTela() {
            // AbrirTela calls this only when no screen exists or the last one was closed or
            // hidden.
            protected JInternalFrame criarTela(JFrame principal) {
                return new TelaEntidade(principal);
            }
        };
    }
}
