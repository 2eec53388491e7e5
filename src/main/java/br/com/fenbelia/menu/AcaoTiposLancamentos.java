package br.com.fenbelia.menu;

import br.com.fenbelia.telas.TelaTipoLancamento;

import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Item Tipos de lancamento: abre a TelaTipoLancamento na janela principal.
 */
public class AcaoTiposLancamentos {

    public static ActionListener getAction() {
        // Each call returns a new action with its own TelaTipoLancamento.
        return new AbrirTela() {
            protected JInternalFrame criarTela(JFrame principal) {
                return new TelaTipoLancamento(principal);
            }
        };
    }
}
