package br.com.fenbelia.telas.componentes;

import br.com.privaria.beans.MessagePanel;
import br.com.privaria.beans.MessageView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Rodape da janela principal: mostra as mensagens das telas (por exemplo a de campo obrigatorio
 * dos ZLabel), que podem piscar, e uma barra de progresso.
 */
public class Rodape extends JPanel implements MessageView, MessagePanel {

    private final JLabel jlMensagem = new JLabel(" ");

    private final JProgressBar jpbProgresso = new JProgressBar();

    /**
     * Taken at construction, so piscar(false) can restore the label's original colour.
     */
    private final Color corNormal = jlMensagem.getForeground();

    // alterna a cor da mensagem enquanto ela pisca
    private final Timer piscador = new Timer(400, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Switches between red and corNormal every 400 ms. Swing timers fire on the event
            // thread.
            jlMensagem.setForeground(Color.RED.equals(jlMensagem.getForeground()) ? corNormal : Color.RED);
        }
    });

    public Rodape() {
        super(new BorderLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());
        // Hidden until showProgress(true).
        jpbProgresso.setVisible(false);
        add(jlMensagem, BorderLayout.CENTER);
        add(jpbProgresso, BorderLayout.EAST);
    }

    /**
     * Mostra a mensagem no rodape (precedida do titulo, se houver); show liga a barra de
     * progresso.
     */
    public MessageView showMessage(String title, String message, boolean show) {
        // Example: title "Erro" and message "x" show "Erro: x". A null or empty title shows the
        // message alone.
        setMessage(title == null || title.length() == 0 ? message : title + ": " + message, false);
        showProgress(show);
        return this;
    }

    public MessagePanel getMessagePanel() {
        return this;
    }

    /** Para de piscar e esconde a barra de progresso; a mensagem continua no rodape. */
    public void finishUse() {
        piscar(false);
        showProgress(false);
    }

    /** Como finishUse(), depois de millis milissegundos. */
    public void finishUse(long millis) {
        // A one-shot Swing timer. millis is cast to int, so it must not exceed Integer.MAX_VALUE.
        Timer fim = new Timer((int) millis, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                finishUse();
            }
        });
        fim.setRepeats(false);
        fim.start();
    }

    public void showProgress(boolean visible) {
        // Indeterminate while shown, since no progress value is ever set here.
        jpbProgresso.setIndeterminate(visible);
        jpbProgresso.setVisible(visible);
    }

    public void piscar(boolean flash) {
        if (flash) {
            piscador.start();
        } else {
            piscador.stop();
            jlMensagem.setForeground(corNormal);
        }
    }

    public void addMessage(String message) {
        // The new text is appended to the current text with no separator.
        setMessage(jlMensagem.getText() + message, false);
    }

    /** Troca a mensagem; com post a troca e feita depois, na thread de eventos. */
    public void setMessage(final String message, boolean post) {
        if (post) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    jlMensagem.setText(message);
                }
            });
        } else {
            // Without post the text is set at once, so the caller must already be on the event
            // thread.
            jlMensagem.setText(message);
        }
    }

    public JProgressBar getProgressBar() {
        return jpbProgresso;
    }
}
