package br.com.fenbelia.menu;

import br.com.fenbelia.GFP;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.telas.TelaEntidade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item Entidades: abre a TelaEntidade na janela principal; a mesma tela e mostrada de novo ate ser
 * fechada de vez.
 */
public class AcaoEntidades {

    private static TelaEntidade tela = null;

    public static ActionListener getAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GFP principal = (GFP) GFPController.getGFPController().getContexto().get(
                        GFPController.FRAME_PRINCIPAL);
                if (tela == null || tela.isClosed()) {
                    tela = new TelaEntidade(principal);
                }
                principal.mostrarTela(tela);
            }
        };
    }
}
