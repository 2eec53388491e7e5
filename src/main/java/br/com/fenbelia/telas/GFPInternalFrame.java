package br.com.fenbelia.telas;

import br.com.privaria.db.Controller;
import br.com.privaria.db.ControllerListener;

import javax.swing.JInternalFrame;

/**
 * Tela interna do GFP: guarda o controller dos dados da tela, a quem os listeners sao
 * repassados.
 */
public class GFPInternalFrame extends JInternalFrame {

    /** Controller dos dados editados na tela; cada tela o cria no seu construtor. */
    protected Controller controller;

    /**
     * Adiciona ao controller da tela um listener para ser informado das alteracoes dos dados.
     */
    public void setListener(ControllerListener listener) {
        // controller must already be set by the subclass constructor. Listeners are kept by the
        // controller, not by the frame.
        controller.addControllerListener(listener);
    }

    /**
     * Fecha a tela como o botao de fechar: esconde ou descarta, conforme a operacao de
     * fechamento da tela.
     */
    public void close() {
        doDefaultCloseAction();
    }
}
