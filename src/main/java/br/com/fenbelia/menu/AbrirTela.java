package br.com.fenbelia.menu;

import br.com.fenbelia.GFP;
import br.com.fenbelia.controllers.GFPController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * Acao dos itens que abrem uma tela na janela principal; a tela ainda mostrada vem para a frente, e
 * a que foi escondida ou fechada da lugar a uma nova, com os dados atuais.
 */
abstract class AbrirTela implements ActionListener {

    /**
     * One screen per action object. Each getAction call makes a new AbrirTela with its own screen.
     */
    private JInternalFrame tela = null;

    /** Cria a tela, filha da janela principal. */
    protected abstract JInternalFrame criarTela(JFrame principal);

    public void actionPerformed(ActionEvent e) {
        GFP principal = (GFP) GFPController.getGFPController().getContexto().get(
                GFPController.FRAME_PRINCIPAL);
        if (tela == null || tela.isClosed() || !tela.isVisible()) {
            if (tela != null) {
                // The old screen is disposed before the new one replaces it.
                tela.dispose();
            }
            tela = criarTela(principal);
        }
        principal.mostrarTela(tela);
    }
}
