package br.com.fenbelia;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.LancamentoController;
import br.com.fenbelia.features.PreverMovimentoAplicacao;
import br.com.fenbelia.features.PreverRendimentosAplicacao;
import br.com.fenbelia.menu.MenuPrincipal;
import br.com.fenbelia.telas.componentes.Rodape;
import br.com.fenbelia.util.GFPProperties;
import br.com.fenbelia.util.GFPThreadGroup;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.beans.IDesktopPane;
import br.com.privaria.builder.menu.MenuCreationException;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.plaf.util.LookAndFeelLoader;
import br.com.privaria.util.FileManager;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.WindowConstants;

/**
 * Janela principal do GFP, com a area de trabalho das telas, o menu montado do XML
 * (menus/MenuPrincipal.xml) e o rodape de mensagens; o main inicia o programa.
 */
public class GFP extends JFrame {

    /** Area de trabalho onde as telas sao abertas. */
    private final IDesktopPane desktop = new IDesktopPane();

    /**
     * Monta a janela e a guarda, com o rodape, no contexto do GFPController (FRAME_PRINCIPAL e
     * RODAPE_MESSAGER); o rodape tem de estar no contexto antes de qualquer tela ser criada.
     */
    public GFP() throws MenuCreationException {
        super("GFP");
        // The Rodape exists before the menu bar and any screen is built, since it is shared from
        // the context rather than passed along.
        Rodape rodape = new Rodape();
        GFPController.getGFPController().getContexto().put(GFPController.RODAPE_MESSAGER, rodape);
        // AbrirTela and AcaoSair read FRAME_PRINCIPAL to show screens and to close this window, so
        // it is set before the menu is built.
        GFPController.getGFPController().getContexto().put(GFPController.FRAME_PRINCIPAL, this);

        setJMenuBar(new MenuPrincipal());
        getContentPane().add(desktop, BorderLayout.CENTER);
        getContentPane().add(rodape, BorderLayout.SOUTH);

        // Fechar a janela encerra o programa, fechando antes o banco de dados.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // WINDOW_CLOSING from AcaoSair also arrives here, so both the close button and the Sair
        // item go through sair().
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                sair();
            }
        });
        setSize(900, 650);
        setLocationRelativeTo(null);
    }

    public IDesktopPane getDesktop() {
        return desktop;
    }

    /**
     * Mostra a tela na area de trabalho, acrescentando-a se ainda nao estiver nela, e a
     * seleciona.
     */
    public void mostrarTela(JInternalFrame tela) {
        // Only a screen not yet in the desktop is added; showing it again just makes it visible
        // and selects it.
        if (tela.getParent() != desktop) {
            desktop.add(tela);
        }
        tela.setVisible(true);
        try {
            tela.setSelected(true);
        } catch (PropertyVetoException e) {
            // a tela recusou a selecao: fica apenas visivel
        }
    }

    /** Fecha o banco de dados e encerra o programa. */
    void sair() {
        try {
            BancoDeDados.fechar();
        } catch (SQLException e) {
            // LOG must be in the context by now; it is read only when closing the database fails.
            SimpleLog log = (SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG);
            log.log("Erro ao fechar o banco de dados!");
            log.log(e);
        }
        // Exits with status 0 even when closing the database failed.
        System.exit(0);
    }

    /**
     * Abre o banco, monta a janela principal, liga as previsoes e mostra a janela.
     */
    static void iniciar() throws Exception {
        // The folder comes from the same system property main used to create the folder.
        LookAndFeelLoader.getLookAndFeelLoader().setLookAndFeelDiretorio(
                System.getProperty(GFPProperties.DIRETORIO_LOOK_AND_FEEL));
        // The connection is opened before the frame, so a database failure stops startup before
        // any window exists.
        BancoDeDados.getConnection();

        GFP gfp = new GFP();

        // A previsao de movimento das aplicacoes acompanha os lancamentos; a de rendimentos e
        // verificada uma vez, na abertura.
        LancamentoController.getInstance().addControllerListener(new PreverMovimentoAplicacao());
        new PreverRendimentosAplicacao().verSeVaiPreverMovimento(null);

        // Shown only after the listener is registered and the first rendimento check has run.
        gfp.setVisible(true);
    }

    public static void main(String[] args) throws Exception {
        // Runs before anything below reads the GFPProperties system properties.
        new GFPProperties();

        // As pastas que o programa le e escreve, sob o diretorio de trabalho.
        String diretorio = System.getProperty("user.dir") + File.separator;
        FileManager.mkdir(diretorio + "plugins");
        FileManager.mkdir(System.getProperty(GFPProperties.DIRETORIO_LOOK_AND_FEEL));
        FileManager.mkdir(System.getProperty(GFPProperties.DIRETORIO_BANCO_DE_DADOS));
        FileManager.mkdir(diretorio + "log");
        FileManager.mkdir(diretorio + "temp");

        // O programa roda numa thread do GFPThreadGroup, que registra no log as excecoes nao
        // tratadas.
        GFPThreadGroup grupo = new GFPThreadGroup(Thread.currentThread().getThreadGroup(), "gfd");
        // main returns right after starting this thread. Checked exceptions from iniciar are
        // wrapped so they leave run() and reach the thread group.
        new Thread(grupo, new Runnable() {
            public void run() {
                try {
                    iniciar();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, "GFP").start();
    }
}
