/*
 * Drives the GFP main window through its superclass TelaTeste. The tests start it from main in a
 * scratch working directory, open every registry screen from the Cadastros menu, and check that a
 * maximized internal frame's buttons move into the menu bar. The window under test sits in the
 * inherited gfp field. The first test swaps it for the window main creates, which it reads back
 * from the GFPController context under FRAME_PRINCIPAL.
 */
package br.com.fenbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.menu.MenuPrincipal;
import br.com.fenbelia.telas.TelaEntidade;
import br.com.fenbelia.telas.TelaTeste;
import br.com.fenbelia.telas.TelaTipoLancamento;
import br.com.fenbelia.telas.TelaUsuario;
import br.com.privaria.beans.BotoesInternalFrame;
import br.com.privaria.beans.DBComboBox;
import br.com.privaria.beans.DBComboBoxModel;
import br.com.privaria.beans.table.DBTreeTable;
import br.com.privaria.db.BancoDeDados;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

public class GFPTest extends TelaTeste {

    @Test
    public void mainCriaAsPastasOLogEOBancoEMostraAJanela() throws Exception {
        // Disposes the window the superclass opened and closes its database, so main opens its own
        // in the scratch folder.
        gfp.dispose();
        BancoDeDados.fechar();
        File dir = Files.createTempDirectory("gfp").toFile();
        new File(dir, "db").mkdirs();
        FileWriter config = new FileWriter(new File(dir, "db/gfd_db.properties"));
        // The properties point HSQLDB at a file database under dir/db/gfd; backslashes become
        // forward slashes so a Windows path still forms a valid JDBC URL.
        config.write("driver=org.hsqldb.jdbc.JDBCDriver\nurl=jdbc:hsqldb:file:"
                + new File(dir, "db/gfd").getAbsolutePath().replace('\\', '/') + "\nuser=SA\npassword=\n");
        config.close();
        String userDir = System.getProperty("user.dir");
        // Clears the old frame from the context, otherwise the polling loop below could stop at
        // once on a stale window.
        GFPController.getGFPController().getContexto().remove(GFPController.FRAME_PRINCIPAL);
        // main resolves its folders against user.dir, so it is redirected to the scratch folder
        // and restored in the finally block even if main throws.
        System.setProperty("user.dir", dir.getAbsolutePath());
        try {
            GFP.main(new String[0]);
            // Polls every 50 ms, at most 400 times (about 20 seconds), until the context holds a
            // GFP that is showing.
            for (int i = 0; i < 400 && !(GFPController.getGFPController().getContexto().get(GFPController.FRAME_PRINCIPAL) instanceof GFP
                    && ((GFP) GFPController.getGFPController().getContexto().get(GFPController.FRAME_PRINCIPAL)).isShowing()); i++) {
                Thread.sleep(50);
            }
        } finally {
            System.setProperty("user.dir", userDir);
        }
        gfp = (GFP) GFPController.getGFPController().getContexto().get(GFPController.FRAME_PRINCIPAL);
        assertTrue(gfp.isShowing());
        assertEquals("GFP", gfp.getTitle());
        String[] pastas = { "plugins", "lookAndFeel", "db", "log", "temp" };
        for (int i = 0; i < pastas.length; i++) {
            assertTrue(pastas[i], new File(dir, pastas[i]).isDirectory());
        }
        // Reads the first file found in the log folder as UTF-8 and expects the startup message in
        // it.
        assertTrue(new String(Files.readAllBytes(new File(dir, "log").listFiles()[0].toPath()), "UTF-8").contains("Abrindo GFP"));
        // o banco aberto e o da pasta db/ do diretorio de trabalho
        assertTrue(new File(dir, "db/gfd.properties").exists());
    }

    @Test
    public void osMenusDoXmlAbremAsTelas() throws Exception {
        JMenuBar barra = gfp.getJMenuBar();
        assertTrue(barra instanceof MenuPrincipal);
        assertEquals("Arquivo", barra.getMenu(0).getText());
        assertEquals("Sair", barra.getMenu(0).getItem(0).getText().trim());
        JMenu cadastros = barra.getMenu(1);
        assertEquals("Cadastros", cadastros.getText());
        // Clicks every entry of Cadastros; getItem returns null for entries that are not menu
        // items, such as separators, so those are skipped.
        for (int i = 0; i < cadastros.getItemCount(); i++) {
            if (cadastros.getItem(i) != null) {
                cadastros.getItem(i).doClick();
            }
        }
        Set abertas = new HashSet();
        JInternalFrame[] telas = gfp.getDesktop().getAllFrames();
        for (int i = 0; i < telas.length; i++) {
            assertTrue(telas[i].isVisible());
            abertas.add(telas[i].getClass());
        }
        // Exactly three frames, one of each registry screen class.
        assertEquals(3, telas.length);
        assertTrue(abertas.contains(TelaEntidade.class));
        assertTrue(abertas.contains(TelaTipoLancamento.class));
        assertTrue(abertas.contains(TelaUsuario.class));

        // Novo salva e esconde a tela; o menu abre outra, com o tipo incluido na arvore e no combo
        TelaTipoLancamento tipos = tipos();
        texto(tipos, "jtfNome").setText("Moradia");
        tipos.novo(EVT);
        tipos.salvar(EVT);
        assertFalse(tipos.isVisible());
        // Item 1 opens the record type screen; since the saved one is hidden, a new instance takes
        // its place and the count stays three.
        cadastros.getItem(1).doClick();
        assertEquals(3, gfp.getDesktop().getAllFrames().length);
        TelaTipoLancamento nova = tipos();
        assertTrue(nova != tipos && nova.isVisible());
        List nomes = new ArrayList();
        DBTreeTable arvore = (DBTreeTable) campo(nova, "jtLancamentos");
        for (int i = 0; i < arvore.getRowCount(); i++) {
            nomes.add(arvore.getPersistentObject(i).getAsString(0));
        }
        assertTrue(nomes.contains("Moradia"));
        nomes.clear();
        DBComboBoxModel combo = ((DBComboBox) campo(nova, "jcboxSubGrupo")).getDBModel();
        // Skips the first two entries of the combo model and collects the Nome column of the rest.
        for (int i = 2; i < combo.getSize(); i++) {
            nomes.add(combo.getDataAt(i).get("Nome"));
        }
        assertTrue(nomes.contains("Moradia"));
        // a tela ainda mostrada e a mesma
        cadastros.getItem(1).doClick();
        assertSame(nova, tipos());
    }

    /**
     * Returns the single TelaTipoLancamento on the desktop, or null if there is none; fails the
     * test if there are two.
     */
    private TelaTipoLancamento tipos() {
        TelaTipoLancamento tipos = null;
        JInternalFrame[] telas = gfp.getDesktop().getAllFrames();
        for (int i = 0; i < telas.length; i++) {
            if (telas[i] instanceof TelaTipoLancamento) {
                assertTrue(tipos == null);
                tipos = (TelaTipoLancamento) telas[i];
            }
        }
        return tipos;
    }

    @Test
    public void telaMaximizadaPoeSeusBotoesNoMenu() throws Exception {
        gfp.setVisible(true);
        TelaEntidade tela = new TelaEntidade(gfp);
        gfp.mostrarTela(tela);
        // Finds the buttons panel inside the menu bar; it stays hidden while the frame is not
        // maximized.
        BotoesInternalFrame botoes = (BotoesInternalFrame) componente(gfp.getJMenuBar(), BotoesInternalFrame.class);
        assertFalse(botoes.isVisible());

        tela.setMaximum(true);
        assertTrue(botoes.isVisible());
        // While the frame is maximized, the main title becomes GFP -- followed by the frame title.
        assertEquals("GFP -- " + tela.getTitle(), gfp.getTitle());
        // os botoes sao minimizar, maximizar/restaurar e fechar
        ((JButton) botoes.getComponent(1)).doClick();
        // Restoring hides the buttons and puts the plain title back.
        assertFalse(tela.isMaximum());
        assertFalse(botoes.isVisible());
        assertEquals("GFP", gfp.getTitle());

        tela.setMaximum(true);
        ((JButton) botoes.getComponent(2)).doClick();
        // The close button hides the frame, which also hides the buttons and resets the title.
        assertFalse(tela.isVisible());
        assertFalse(botoes.isVisible());
        assertEquals("GFP", gfp.getTitle());
    }
}
