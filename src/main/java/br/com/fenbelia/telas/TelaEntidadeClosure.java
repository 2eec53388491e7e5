package br.com.fenbelia.telas;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.reports.ReportFactory;
import br.com.fenbelia.util.SimpleLog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JButton;

/**
 * Thread que gera o relatorio de entidades para o botao de imprimir da TelaEntidade; o botao,
 * desabilitado por quem a inicia, volta a ser habilitado ao fim, com ou sem erro.
 */
public class TelaEntidadeClosure extends Thread {

    private final ActionEvent evento;

    /**
     * @param listener o listener do botao que iniciou o relatorio
     * @param evento o clique do botao, cuja origem e o botao
     */
    public TelaEntidadeClosure(ActionListener listener, ActionEvent evento) {
        // Only the event is kept; its source is the button re-enabled in run().
        this.evento = evento;
        // Baixa prioridade e daemon, como o relatorio de tipos de lancamentos.
        setPriority(Thread.MIN_PRIORITY);
        // Daemon, so a running report thread does not keep the JVM alive after the program exits.
        setDaemon(true);
    }

    public void run() {
        try {
            // The Entidades report takes no parameters.
            ReportFactory.makeReport("Entidades", new HashMap());
        } catch (Exception ex) {
            // LOG must be in the context. Errors are only written to the log.
            SimpleLog log = (SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG);
            log.log("Erro ao gerar relatorio de Entidades!");
            log.log(ex.getLocalizedMessage());
            log.log(ex);
        } finally {
            ((JButton) evento.getSource()).setEnabled(true);
        }
    }
}
