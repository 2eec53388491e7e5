package br.com.privaria.beans;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * This manager keeps the main JFrame's menu bar and title in step with the internal frame that is
 * active and maximized.
 */
public class DesktopManager extends DefaultDesktopManager {
	private JDesktopPane desktop = null;
	private java.awt.Container principal = null;
/**
 * Cria uma instancia do DesktopManager, de acordo com o desktop indicado de parametro.
 * Assim ele ja ira capturar quem é o frame principal, apartir do desktop.
 * 
 * @param desktop JDesktopPane
 */
public DesktopManager(JDesktopPane desktop) {
	super();
	
	 this.desktop = desktop;
}
/**
 * @see javax.swing.DefaultDesktopManager#maximizeFrame(javax.swing.JInternalFrame)
 */
public void maximizeFrame(JInternalFrame f) {
	super.maximizeFrame(f);
	f.setBorder(null);
	// The frame is shifted up by its top inset, and its height grows by the same amount, so the
	// title area falls outside the desktop while it fills the parent.
	this.setBoundsForFrame(f,0,
			-f.getInsets().top,f.getParent().getBounds().width,f.getParent().getBounds().height+f.getInsets().top);
	((BasicInternalFrameUI)f.getUI()).getNorthPane().setVisible(false);
	if (f.isVisible())
		this.maximizadoAtivo(f);
	
}
/**
 * @see javax.swing.DefaultDesktopManager#activateFrame(javax.swing.JInternalFrame)
 */
public void activateFrame(JInternalFrame f) {
	super.activateFrame(f);
		// Any other activation removes the frame controls from the menu bar and restores the
		// title.
		if (f.isVisible() && f.isMaximum()){
			f.setBorder(null);
			this.setBoundsForFrame(f,0,
					-f.getInsets().top,f.getParent().getBounds().width,f.getParent().getBounds().height+f.getInsets().top);
			((BasicInternalFrameUI)f.getUI()).getNorthPane().setVisible(false);
				maximizadoAtivo(f);
		}
		else{
				minimizadoAtivo();
				
		}
}
/**
 * @see javax.swing.DefaultDesktopManager#closeFrame(javax.swing.JInternalFrame)
 */
public void closeFrame(JInternalFrame f) {
	super.closeFrame(f);
}
/**
 * @see javax.swing.DefaultDesktopManager#deiconifyFrame(javax.swing.JInternalFrame)
 */
public void deiconifyFrame(JInternalFrame f) {
	// Iconified frames are not closable; restoring one makes it closable again.
	f.setClosable(true);// restaurado: reativando o close
	// Uma janela nao selecionada eh selecionada pelo super, e o activateFrame ja a mostra maximizada.
	boolean selecionada = f.isSelected();
	super.deiconifyFrame(f);
	if (selecionada && f.isVisible() && f.isMaximum())
        maximizadoAtivo(f);
}
/**
 * @see javax.swing.DefaultDesktopManager#iconifyFrame(javax.swing.JInternalFrame)
 */
public void iconifyFrame(JInternalFrame f) {
	 f.setClosable(false);// minimizado: desativando o close
	super.iconifyFrame(f);
	minimizadoAtivo();
}
/**
 * @see javax.swing.DefaultDesktopManager#minimizeFrame(javax.swing.JInternalFrame)
 */
public void minimizeFrame(JInternalFrame f) {
	super.minimizeFrame(f);
	((BasicInternalFrameUI)f.getUI()).getNorthPane().setVisible(true);
	f.setBorder(UIManager.getBorder("InternalFrame.border"));
	if (f.isVisible())
	minimizadoAtivo();
	
}
/**
 * This walks up the parents until it finds a JFrame and caches it. The desktop must be inside a
 * JFrame by the time this runs.
 */
private JFrame getPrincipal(){
	if (this.principal == null){
		this.principal = this.desktop.getParent();
		while(!(this.principal instanceof JFrame)) this.principal = principal.getParent();
	}
	return (JFrame)this.principal;
}

/**
 * @see javax.swing.DefaultDesktopManager#deactivateFrame(javax.swing.JInternalFrame)
 */
public void deactivateFrame(JInternalFrame f) {
super.deactivateFrame(f);
this.minimizadoAtivo();
// A frame that was hidden or closed hands the focus to the first visible internal frame.
if (!f.isVisible()) this.myActivateNextFrame(desktop);
}
private void maximizadoAtivo(JInternalFrame frame){
	((IMenuBar)getPrincipal().getJMenuBar()).setBotoesFrameVisible(true);
	((IMenuBar)getPrincipal().getJMenuBar()).setFrame(frame);
	// The title is appended as "main -- frame"; minimizadoAtivo strips everything from " --" on.
	getPrincipal().setTitle(getPrincipal().getTitle()+" -- "+frame.getTitle());
}
private void minimizadoAtivo(){
	((IMenuBar)getPrincipal().getJMenuBar()).setBotoesFrameVisible(false);
	((IMenuBar)getPrincipal().getJMenuBar()).setFrame(null);
	if (getPrincipal().getTitle().indexOf(" --")>-1) getPrincipal().setTitle(getPrincipal().getTitle().substring(0,getPrincipal().getTitle().indexOf(" --")));
	
}
/**
     * This routine finds the next available frame and activates it.  It is called
     * when the deactivated frame is no longer visible.
     */
    private void myActivateNextFrame(Container parent) {
        // if all the frames are iconized or closed, there is
        // no next frame available
    	JInternalFrame frameToActivate = null;
    	if (parent==null) return;
    	// The first visible JInternalFrame in component order is chosen.
    	for(int i =0;i<parent.getComponentCount();i++){
    		if (parent.getComponent(i) instanceof JInternalFrame &&  ((JInternalFrame)parent.getComponent(i)).isVisible() ) {
    			frameToActivate = (JInternalFrame)parent.getComponent(i);
    			break;
    		}
    	}
        if (frameToActivate!=null){
        // activates it
        try {
			frameToActivate.setSelected(true);
		} catch (PropertyVetoException e) {
		}
        // bringing the activated frame to top
        frameToActivate.moveToFront();
        }
}
}
