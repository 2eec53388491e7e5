/*
 * Draws tooltip text over several lines: getPreferredSize splits the tip at line breaks, stores
 * the lines in strs and sizes to the widest, then paint draws whatever strs holds from that last
 * call.
 */
package br.com.privaria.plaf;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Permite toltip multiline.
 */
public class MultiLineToolTipUI extends MetalToolTipUI {
     
    private String[] strs;
	
	private int maxWidth = 0;
	
	
	public void paint(Graphics g, JComponent c) {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(g.getFont());
		Dimension size = c.getSize();
		g.setColor(c.getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(c.getForeground());
		if (strs != null) {
			for (int i = 0; i < strs.length; i++) {
				// Each line's baseline sits one font height lower; with a height of 15, lines land
				// at y 15, 30 and 45.
				g.drawString(strs[i], 3, (metrics.getHeight()) * (i + 1));
			}
		}
	}
	
	
	public Dimension getPreferredSize(JComponent c) {
		FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		String tipText = ((JToolTip)c).getTipText();
		if (tipText == null) {
			tipText = "";
		}
		BufferedReader br = new BufferedReader(new StringReader(tipText));
		String line;
		int maxWidth = 0;
		Vector v = new Vector();
		try {
			while ((line = br.readLine()) != null) {
				int width = SwingUtilities.computeStringWidth(metrics, line);
				maxWidth = (maxWidth < width) ? width : maxWidth;
				v.addElement(line);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
		int lines = v.size();
		if (lines < 1) {
			// Empty text leaves nothing for paint to draw, but the size still keeps one line of
			// height.
			strs = null;
			lines = 1;
		}
		else {
			strs = new String[lines];
			int i = 0;
			for (Enumeration e = v.elements(); e.hasMoreElements(); i++) {
				strs[i] = (String)e.nextElement();
			}
		}
		int height = metrics.getHeight() * lines;
		this.maxWidth = maxWidth;
		return new Dimension(maxWidth + 6, height + 4);
	}

}
