package br.com.fenbelia.menu;

import br.com.fenbelia.GFP;
import br.com.fenbelia.controllers.GFPController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Acao dos itens que abrem uma tela na janela principal; a mesma tela e mostrada de novo ate ser
 * fechada de vez.
 */
abstract class AbrirTela implements ActionListener {

    private JInternalFrame tela = null;

    /** Cria a tela, filha da janela principal. */
    protected abstract JInternalFrame criarTela(JFrame principal);

    public void actionPerformed(ActionEvent e) {
        GFP principal = (GFP) GFPController.getGFPController().getContexto().get(
                GFPController.FRAME_PRINCIPAL);
        if (tela == null || tela.isClosed()) {
            tela = criarTela(principal);
        }
        principal.mostrarTela(tela);
    }
}
