package br.com.privaria.beans;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;
import javax.swing.JEditorPane;

/**
 * JDialog para exibição de mensagens padrão (sem tratamento de ações, apenas
 * exibe a mensagem)
 * <p>
 * A mensagem é na verdade em HTML.
 */
public class MessagerDialog extends JDialog {

    private JEditorPane messageArea = new JEditorPane();

    /**
     * Construtor padrão para diálogo de mensagens
     * @param owner
     * @param title
     * @throws HeadlessException
     */
    public MessagerDialog(Frame owner, String title) throws HeadlessException {
        // Modal dialog, so setVisible(true) blocks the caller until the dialog is closed.
        super(owner, title);

        setModal(true);
        setSize(new Dimension(400, 200));
        setLocationRelativeTo(owner);

        messageArea.setContentType("text/html");
        messageArea.setEditable(false);
        messageArea.setOpaque(false);

        getContentPane().add(messageArea, BorderLayout.CENTER);
    }

    /**
     * Use esse método para mudar a mensagem
     * @param message
     */
    public void setMessage(String message) {
        // The message is placed into HTML as is, so markup inside it is rendered rather than
        // escaped.
        messageArea.setText("<html><body><center><font size=6>" + message + "</font></center></body></html>");
    }
}
