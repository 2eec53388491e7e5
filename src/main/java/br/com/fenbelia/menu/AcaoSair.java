/*
 * Menu action that quits by imitating a click on the main window's close button.
 */
package br.com.fenbelia.menu;

import br.com.fenbelia.controllers.GFPController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Item Sair: fecha a janela principal, o que encerra o programa.
 */
public class AcaoSair {

    public static ActionListener getAction() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFrame principal = (JFrame) GFPController.getGFPController().getContexto().get(
                        GFPController.FRAME_PRINCIPAL);
                // Dispatching WINDOW_CLOSING runs the same listener GFP installs, so the database
                // is closed before System.exit instead of exiting here directly.
                principal.dispatchEvent(new WindowEvent(principal, WindowEvent.WINDOW_CLOSING));
            }
        };
    }
}
