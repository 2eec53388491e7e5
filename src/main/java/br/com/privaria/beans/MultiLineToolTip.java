package br.com.privaria.beans;

import br.com.privaria.plaf.MultiLineToolTipUI;

import javax.swing.JToolTip;

//@brief Classe que representa um ToolTip de multiplas linhas
public class MultiLineToolTip extends JToolTip {

    public MultiLineToolTip() {
        // The custom UI is installed once here; a look-and-feel update through updateUI may
        // replace it.
        super.setUI(new MultiLineToolTipUI());
    }
}
