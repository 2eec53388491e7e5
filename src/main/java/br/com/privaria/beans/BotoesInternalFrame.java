package br.com.privaria.beans;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameTitlePane;

/**
 * Painel de botoes
 */
public class BotoesInternalFrame extends BasicInternalFrameTitlePane {
    private static JInternalFrame duble = new JInternalFrame() {
        {
            setIconifiable(true);
            setMaximizable(true);
            setResizable(true);
            setClosable(true);
        }
    };
    
    /**
     * BotoesInternalFrame: construtor Default
     * 
     * 
     * @param frame um JIternalFrame que contera este painel, null para deixa
     * genrico
     */
    public BotoesInternalFrame(JInternalFrame frame) {
        super((frame == null) ? duble : frame);

        // A fixed 100x21 size, with matching preferred and minimum sizes, so layouts keep the
        // button strip intact.
        setSize(100, 21);
        setPreferredSize(new Dimension(100, 21));
        setMinimumSize(new Dimension(100, 21));        
    }
    
    /**
     * setFrame: SET Frame
     *
     * 
     * @param frame novo InternalFrame pai
     */    
    public void setFrame(JInternalFrame frame) {
        this.frame = (frame == null) ? duble : frame;        
    }
    
    /**
     * addSubComponents: adicionando os botoes
     * 
     * Essa implementação é necessária para excluir o menu
     */    
    protected void addSubComponents() {
        // Only the iconify, maximize and close buttons are added. The system menu is left out on
        // purpose.
        add(iconButton);
        add(maxButton);
        add(closeButton);
    }    

    /**
     * updateUI: update Look and Feel
     */
    public void updateUI() {
        // Defaults are installed again before the UI update, so button icons follow the new look
        // and feel.
        installDefaults();
        super.updateUI();
        setButtonIcons();
    }    
    
    /**
     * paintComponent: pinta o painel
     * 
     * Essa implementação é necessária para tirar o PAINEL DE TITULO
     */
    public void paintComponent (Graphics g) {
    }
}
