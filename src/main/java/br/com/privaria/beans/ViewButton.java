/*
 * Icon button that shows an etched border only while the mouse is over it. Its preferred size
 * reserves that border's insets around the icon, so hovering does not resize it. On exit the
 * border is removed and the preferred size is pinned to the current size. The icon must be
 * non-null because its dimensions are read.
 */
package br.com.privaria.beans;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.EtchedBorder;

public class ViewButton extends JButton {

    public ViewButton(Icon icon, String toolTipText) {
        super(icon);

        if (toolTipText != null) {
            setToolTipText(toolTipText);
        }

        final EtchedBorder border = new EtchedBorder();
        final Insets insets = border.getBorderInsets(this);

        setPreferredSize(new Dimension(icon.getIconWidth() + insets.left + insets.right, icon.getIconHeight()
                + insets.top + insets.bottom));
        setBorder(null);
        addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent evt) {
                ViewButton.this.setBorder(border);
            }

            public void mouseExited(MouseEvent evt) {
                ViewButton.this.setBorder(null);
                ViewButton.this.setPreferredSize(new Dimension(ViewButton.this.getWidth(), ViewButton.this.getHeight()));
            }
        });
    }
}
