/*
 * Holds the shared fixture for the screen tests and the helpers they use to reach inside the
 * screens. campo and texto read private fields through reflection, so tests can drive widgets that
 * the screens do not expose. dialogo and textosDoRelatorio run or await an action and poll
 * Window.getWindows until a modal dialog or JasperViewer appears. They then dispose of that window
 * and return what it showed, failing the test if it never appears.
 */
package br.com.fenbelia.telas;

import static org.junit.Assert.fail;

import br.com.fenbelia.GFP;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

import org.junit.After;
import org.junit.Before;

/**
 * Base dos testes das telas: banco novo numa pasta temporaria, log nessa pasta e a janela
 * principal (com o rodape), onde as telas sao abertas. A janela nao e mostrada, para que a thread
 * de eventos nao a pinte enquanto o teste muda as telas.
 */
public abstract class TelaTeste {

    /**
     * One shared event with a plain Object as source and an empty command, passed directly to the
     * screens' action methods.
     */
    protected static final ActionEvent EVT = new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "");

    protected GFP gfp;

    @Before
    public void prepararJanela() throws Exception {
        File pasta = BancoDeTeste.novoBanco();
        // The log is put into the shared controller context before GFP is built, so the window is
        // created with it already in place.
        GFPController.getGFPController().getContexto().put(GFPController.LOG,
                new SimpleLog("GFP", new File(pasta, "log").getPath()));
        gfp = new GFP();
    }

    @After
    public void fecharJanela() throws Exception {
        // The window is disposed and the database closed after every test, so the next test's
        // novoBanco starts from a fresh one.
        gfp.dispose();
        BancoDeDados.fechar();
    }

    /** Campo privado (da classe ou de uma superclasse) de um objeto. */
    protected static Object campo(Object objeto, String nome) throws Exception {
        // Walks from the runtime class up to Object; the first class that declares the name wins,
        // so a subclass field shadows a superclass field of the same name.
        for (Class c = objeto.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nome);
                f.setAccessible(true);
                return f.get(objeto);
            } catch (NoSuchFieldException e) {
                // procura na superclasse
            }
        }
        // Reached only when no class in the hierarchy declares the field.
        throw new NoSuchFieldException(nome);
    }

    protected static JTextComponent texto(Object tela, String nome) throws Exception {
        // Throws ClassCastException if the field is not a text component.
        return (JTextComponent) campo(tela, nome);
    }

    /** O texto mostrado no rodape da janela principal. */
    protected String rodape() {
        Container rodape = (Container) GFPController.getGFPController().getContexto().get(GFPController.RODAPE_MESSAGER);
        // Expects the footer's first child to be the JLabel holding the message.
        return ((JLabel) rodape.getComponent(0)).getText();
    }

    /** Roda a acao, que abre um JOptionPane, e devolve a mensagem dele, fechando-o. */
    protected static String dialogo(Runnable acao) throws Exception {
        // The action runs on its own thread because a modal JOptionPane blocks the calling thread
        // until it is closed.
        Thread t = new Thread(acao);
        t.start();
        // Polls 200 times every 50 ms, about 10 seconds, and takes the first JDialog that is
        // showing.
        for (int i = 0; i < 200; i++) {
            Window[] janelas = Window.getWindows();
            for (int j = 0; j < janelas.length; j++) {
                if (janelas[j] instanceof JDialog && janelas[j].isShowing()) {
                    JOptionPane painel = (JOptionPane) componente((JDialog) janelas[j], JOptionPane.class);
                    // Disposing the dialog releases the blocked action; the join then waits up to
                    // 10 seconds so its effects are complete before the test asserts.
                    janelas[j].dispose();
                    t.join(10000);
                    // String.valueOf turns a null message into "null" instead of throwing.
                    return String.valueOf(painel.getMessage());
                }
            }
            Thread.sleep(50);
        }
        fail("nenhum dialogo apareceu");
        // Unreachable after fail, but the compiler requires a return.
        return null;
    }

    /**
     * Depth-first search in component order; returns the first match, which may be the container's
     * own direct child, or null.
     */
    protected static Component componente(Container pai, Class classe) {
        for (int i = 0; i < pai.getComponentCount(); i++) {
            Component c = pai.getComponent(i);
            if (classe.isInstance(c)) {
                return c;
            }
            if (c instanceof Container && (c = componente((Container) c, classe)) != null) {
                return c;
            }
        }
        return null;
    }

    /**
     * Espera o visualizador do JasperReports aparecer, fecha-o e devolve os textos do relatorio
     * que ele mostrava.
     */
    protected static List textosDoRelatorio() throws Exception {
        // Waits up to 1200 × 50 ms = 60 seconds, since filling the report can take much longer
        // than opening a dialog.
        for (int i = 0; i < 1200; i++) {
            Window[] janelas = Window.getWindows();
            for (int j = 0; j < janelas.length; j++) {
                if (janelas[j] instanceof JasperViewer && janelas[j].isShowing()) {
                    // The JasperPrint is taken from the JRViewer's private viewerContext field,
                    // read through reflection.
                    JasperPrint impressao = ((JRViewerController) campo(componente((JasperViewer) janelas[j], JRViewer.class),
                            "viewerContext")).getJasperPrint();
                    janelas[j].dispose();
                    List textos = new ArrayList();
                    for (Iterator p = impressao.getPages().iterator(); p.hasNext();) {
                        for (Iterator e = ((JRPrintPage) p.next()).getElements().iterator(); e.hasNext();) {
                            JRPrintElement elemento = (JRPrintElement) e.next();
                            if (elemento instanceof JRPrintText) {
                                // Collects the full text of every text element, page by page in
                                // order, skipping images and other elements.
                                textos.add(((JRPrintText) elemento).getFullText());
                            }
                        }
                    }
                    return textos;
                }
            }
            Thread.sleep(50);
        }
        fail("o relatorio nao foi mostrado");
        return null;
    }
}
