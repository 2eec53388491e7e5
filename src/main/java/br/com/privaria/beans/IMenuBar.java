package br.com.privaria.beans;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Essa classe foi criada, para simular uma JMenubBa extendida, para 
 * receber uns botoes extras incorporado a ela, para ficar melhor a visualização.
 */
public class IMenuBar extends JMenuBar {
	/**
	 * The frame buttons are kept as the last component of the bar.
	 */
	private BotoesInternalFrame botoesFrame = new BotoesInternalFrame(null);
	private JLabel icone  =new JLabel();
	/** Creates a new instance of IMenuBar */
	public IMenuBar() {
		super();
		botoesFrame.setVisible(false);
		this.add(botoesFrame);
		
	}
	public JMenu add(JMenu c) {
		// The buttons are removed and added again so that new menus go in front of them.
		this.remove(botoesFrame);
		JMenu menu = super.add(c);
		this.add(botoesFrame);
			return menu;
		
	}
	/**
	 * Seta verdadeiro ou falso para os botoes existente.
	 * @param visible
	 */
	public void setBotoesFrameVisible(boolean visible){
		botoesFrame.setVisible(visible);
	}
	/**
	 * Seta o frame que sera controlado pelos botoes incorporados a esta menubar.
	 * @param frame
	 */
	public void setFrame(JInternalFrame frame){
			if (frame!=null){
				icone.setIcon(frame.getFrameIcon());
				// Slot 0 holds the icon label only while a frame is attached, and it is removed
				// when none is.
				if (!(this.getComponent(0) instanceof JLabel))
					this.add(icone,0);
					icone.repaint();
			}
			else{
					if ((this.getComponent(0) instanceof JLabel))
					this.remove(0);
			}
		botoesFrame.setFrame(frame);
	}
	
}
