package br.com.fenbelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.menu.MenuPrincipal;
import br.com.fenbelia.telas.TelaEntidade;
import br.com.fenbelia.telas.TelaTeste;
import br.com.fenbelia.telas.TelaTipoLancamento;
import br.com.fenbelia.telas.TelaUsuario;
import br.com.privaria.beans.BotoesInternalFrame;
import br.com.privaria.db.BancoDeDados;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

public class GFPTest extends TelaTeste {

    @Test
    public void mainCriaAsPastasOLogEOBancoEMostraAJanela() throws Exception {
        gfp.dispose();
        BancoDeDados.fechar();
        File dir = Files.createTempDirectory("gfp").toFile();
        new File(dir, "db").mkdirs();
        FileWriter config = new FileWriter(new File(dir, "db/gfd_db.properties"));
        config.write("driver=org.hsqldb.jdbc.JDBCDriver\nurl=jdbc:hsqldb:file:"
                + new File(dir, "db/gfd").getAbsolutePath().replace('\\', '/') + "\nuser=SA\npassword=\n");
        config.close();
        String userDir = System.getProperty("user.dir");
        GFPController.getGFPController().getContexto().remove(GFPController.FRAME_PRINCIPAL);
        System.setProperty("user.dir", dir.getAbsolutePath());
        try {
            GFP.main(new String[0]);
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
        assertEquals(3, telas.length);
        assertTrue(abertas.contains(TelaEntidade.class));
        assertTrue(abertas.contains(TelaTipoLancamento.class));
        assertTrue(abertas.contains(TelaUsuario.class));
    }

    @Test
    public void telaMaximizadaPoeSeusBotoesNoMenu() throws Exception {
        gfp.setVisible(true);
        TelaEntidade tela = new TelaEntidade(gfp);
        gfp.mostrarTela(tela);
        BotoesInternalFrame botoes = (BotoesInternalFrame) componente(gfp.getJMenuBar(), BotoesInternalFrame.class);
        assertFalse(botoes.isVisible());

        tela.setMaximum(true);
        assertTrue(botoes.isVisible());
        assertEquals("GFP -- " + tela.getTitle(), gfp.getTitle());
        // os botoes sao minimizar, maximizar/restaurar e fechar
        ((JButton) botoes.getComponent(1)).doClick();
        assertFalse(tela.isMaximum());
        assertFalse(botoes.isVisible());
        assertEquals("GFP", gfp.getTitle());

        tela.setMaximum(true);
        ((JButton) botoes.getComponent(2)).doClick();
        assertFalse(tela.isVisible());
        assertFalse(botoes.isVisible());
        assertEquals("GFP", gfp.getTitle());
    }
}
