package br.com.fenbelia.menu;

import br.com.fenbelia.GFP;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.telas.TelaUsuario;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Item Usuarios: abre a TelaUsuario na janela principal; a mesma tela e mostrada de novo ate ser
 * fechada de vez.
 */
public class AcaoUsuarios {

    private static TelaUsuario tela = null;

    public static ActionListener getAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                GFP principal = (GFP) GFPController.getGFPController().getContexto().get(
                        GFPController.FRAME_PRINCIPAL);
                if (tela == null || tela.isClosed()) {
                    tela = new TelaUsuario(principal);
                }
                principal.mostrarTela(tela);
            }
        };
    }
}
