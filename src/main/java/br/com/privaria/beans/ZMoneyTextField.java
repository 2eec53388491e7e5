/*
 * A panel that pairs a formatted text field holding a Double with a button that opens a
 * ZMoneyCalculatorWindow bound to that field. The field shows the value as currency when not
 * focused and edits it with the "#.00" pattern; neither formatter accepts invalid keystrokes. The
 * panel's ancestor callbacks show, reposition or dispose the calculator as the panel enters, moves
 * in or leaves a window hierarchy. Listeners added with addActionListener are notified only by
 * setText, not by typing in the field.
 */
package br.com.privaria.beans;

import br.com.privaria.beans.aplicativos.IconeFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.EventListenerList;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

public class ZMoneyTextField extends JPanel implements Serializable, AncestorListener, RequiredField {

    private JFormattedTextField text;

    private JButton change;

    private ZMoneyCalculatorWindow calculadora = null;

    private DateFormat format;

    // Ouvinte de Açoes
    private EventListenerList listeners = new EventListenerList();

    public ZMoneyTextField(JFrame frame) {
        super();
        setOpaque(false);
        setLayout(null);
        text = new JFormattedTextField() {
            {
                // Display and default use the currency formatter and editing uses "#.00", so a
                // focused field shows 1234.50 and an unfocused one shows it as currency.
                NumberFormatter currencyFormatter = new NumberFormatter(
                        NumberFormat.getCurrencyInstance());
                NumberFormatter editFormatter = new NumberFormatter(
                        new DecimalFormat("#.00"));
                currencyFormatter.setAllowsInvalid(false);
                currencyFormatter.setValueClass(Double.class);
                editFormatter.setAllowsInvalid(false);
                editFormatter.setValueClass(Double.class);
                setFormatterFactory(new DefaultFormatterFactory(
                        currencyFormatter, currencyFormatter, editFormatter));
                setName("MoneyTextField");
            }

            public void setText(String s) {
                super.setText(s);
                // Turns the text red when it starts with a minus sign, so negative amounts stand
                // out; anything else resets it to black.
                if (s.startsWith("-")) {
                    setForeground(Color.RED);
                } else {
                    setForeground(Color.BLACK);
                }
            }

        };
        // InnerAction acts only when the button is the event source, so pressing Enter in the
        // field triggers nothing here.
        text.addActionListener(new InnerAction());
        add(text);

        // Cria a tela de calculadora
        calculadora = new ZMoneyCalculatorWindow(frame);
        // The calculator is bound to the field at construction; ancestorRemoved unbinds it and the
        // button rebinds it.
        calculadora.setTextComponent(text);

        change = new ViewButton(IconeFactory.getIconeFactory().getScaledImage(
                "/icones/16x16/xcalc.png", 16), null);
        change.setOpaque(false);
        change.addActionListener(new InnerAction());
        add(change);

        setName("MoneyTextField");
        setPreferredSize(new Dimension(100, 26));
        addAncestorListener(this);
    }

    /**
     * Gives the field the width minus 22 pixels and puts a 20-pixel button after a 2-pixel gap;
     * with a width of 100 the field spans 0 to 78 and the button spans 80 to 100.
     */
    public void setBounds(int x, int y, int larg, int alt) {
        super.setBounds(x, y, larg, alt);
        text.setBounds(0, 0, larg - 22, alt);
        change.setBounds(larg - 22 + 2, 0, 20, alt);
    }

    public void setMask(JFormattedTextField.AbstractFormatterFactory mascara) {
        text.setFormatterFactory(mascara);
    }

    public String getText() {
        return text.getText();
    }

    /**
     * Takes a numeric String (as Double.valueOf reads it; null or empty clears) as the value and
     * then notifies the action listeners registered on this panel.
     */
    public void setText(String s) {
        text.setValue(s == null || s.equals("") ? null : Double.valueOf(s));
        fireDataAlterada();
    }

    public void setValue(Object o) {
        text.setValue(o);
    }

    /**
     * A failed commit is ignored, so this returns the last valid value rather than the text on
     * screen.
     */
    public Object getValue() {
        try {
            text.commitEdit();
        } catch (ParseException e) {
        }
        return text.getValue();
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
        text.setEnabled(b);
        change.setEnabled(b);
    }

    /**
     * The calculator is shown again only when the panel is enabled and the calculator's
     * isAbilitado flag is set, which the button sets and ancestorRemoved clears.
     */
    public void ancestorAdded(AncestorEvent e) {
        if (calculadora != null && isEnabled() && calculadora.isAbilitado()) {
            calculadora.setVisible(true);
            calculadora.setTextComponent(text);
        }
    }

    public void ancestorMoved(AncestorEvent e) {
        // Places the calculator below the field unless the screen space under it is smaller than
        // the calculator; then it goes above. With a 768-pixel screen, the field at y 700 with
        // height 26 and a calculator 200 high, only 42 pixels remain below, so it goes to y 500.
        if (calculadora != null && isShowing() && isEnabled() && calculadora.isAbilitado()) {
            if ((Toolkit.getDefaultToolkit().getScreenSize().getHeight() - getLocationOnScreen().getY())
                    - getHeight() < calculadora.getSize().getHeight()) {
                calculadora.setLocation((int) getLocationOnScreen().getX(),
                        (int) (getLocationOnScreen().getY() - calculadora
                                .getSize().getHeight()));
            } else {
                calculadora.setLocation((int) getLocationOnScreen().getX(),
                        (int) getLocationOnScreen().getY() + getHeight());
            }
        }
    }

    /**
     * Hides (disposing its window resources) and disables the calculator and unbinds it from the
     * field, so it does not stay attached to a removed panel; the button binds it again.
     */
    public void ancestorRemoved(AncestorEvent e) {
        if (calculadora != null) {
            calculadora.dispose();
            calculadora.setAbilitado(false);
            calculadora.setTextComponent(null);
        }
    }

    public void addActionListener(ActionListener l) {
        listeners.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listeners.remove(ActionListener.class, l);
    }

    /**
     * Each listener gets its own event with id 0 and an empty command, sent synchronously in
     * registration order.
     */
    private void fireDataAlterada() {
        EventListener[] el = listeners.getListeners(ActionListener.class);
        for (int i = 0; i < el.length; i++) {
            ((ActionListener) el[i]).actionPerformed(new ActionEvent(this, 0,
                    ""));
        }
    }

    private class InnerAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Binds the calculator to the field, loads its current value, positions it above or
            // below the field by the same rule as ancestorMoved, then shows and enables it.
            if (e.getSource() == change) {
                calculadora.setTextComponent(text);
                calculadora.setValue(text.getValue());
                if ((Toolkit.getDefaultToolkit().getScreenSize()
                        .getHeight() - getLocationOnScreen().getY())
                        - getHeight() < calculadora.getSize().getHeight()) {
                    calculadora.setLocation((int) getLocationOnScreen().getX(),
                            (int) (getLocationOnScreen().getY() - calculadora
                                    .getSize().getHeight()));
                } else {
                    calculadora.setLocation((int) getLocationOnScreen().getX(),
                            (int) getLocationOnScreen().getY() + getHeight());
                }
                calculadora.setVisible(true);
                calculadora.setAbilitado(true);
            }
        }
    }
    
        
    /**
     * @see java.awt.Component#requestFocus()
     */
    public void requestFocus() {
        text.requestFocus();
    }

    public boolean requestFocus(boolean temporary) {
        return text.requestFocus(temporary);
    }

    public void setSelectionEnd(int selectionEnd) {
        text.setSelectionEnd(selectionEnd);
    }

    public void setSelectionStart(int selectionStart) {
        text.setSelectionStart(selectionStart);
    }

    public void setToolTipText(String text) {
        super.setToolTipText(text);
        this.text.setToolTipText(text);
        this.change.setToolTipText(text);
    }

    /**
     * Returns null when the text does not parse; otherwise getValue commits again and returns the
     * parsed Double.
     */
    public Object getRequiredValue() {
        try {
            text.commitEdit();
        } catch (ParseException e) {
            return null;
        }
        return getValue();
    }

    public synchronized void addFocusListener(FocusListener l) {
        // Registers only once both children exist, so a call made before the constructor assigns
        // them adds the listener nowhere, not even to the panel.
        if (text != null && change != null){
            text.addFocusListener(l);
            change.addFocusListener(l);
            super.addFocusListener(l);
        }
    }

    public synchronized void removeFocusListener(FocusListener l) {
        text.removeFocusListener(l);
        change.removeFocusListener(l);
        super.removeFocusListener(l);
    }

    /**
     * Colours only the text field and leaves the panel itself unchanged; the null check covers
     * calls made before the field is assigned.
     */
    public void setBackground(Color bg) {
        if (text != null)
            text.setBackground(bg);
    }

    /**
     * Reports white until the text field exists.
     */
    public Color getBackground() {
        if (text != null)
            return text.getBackground();
        return Color.WHITE;
    }

    /**
     * True for the field, the button or the calculator window, so focus moving among them counts
     * as staying inside this component.
     */
    public boolean isSameComponent(Component comp) {
        return text == comp || change == comp || calculadora == comp;
    }
}
