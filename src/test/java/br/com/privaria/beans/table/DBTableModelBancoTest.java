/*
 * Checks the table models against a new, empty database each time. DBTableModel loads the Usuario
 * rows through the record's controller and narrows them by an example record. DBTreeTableModel
 * puts Acesso records under their parent through the SuperTipo column. DBTable sorts when its
 * header is clicked, and its row lookups follow the order shown on screen. The database is closed
 * once, after all the tests.
 */
package br.com.privaria.beans.table;

import static org.junit.Assert.assertEquals;

import br.com.privaria.controllers.UsuarioController;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;
import br.com.privaria.security.Acesso;
import br.com.privaria.security.Usuario;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/** Os modelos de tabela mostram as linhas guardadas, pelo Controller do registro. */
public class DBTableModelBancoTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets an empty database, so the row counts asserted below hold only for the
        // rows that test adds.
        BancoDeTeste.novoBanco();
    }

    @AfterClass
    public static void fechar() throws Exception {
        BancoDeDados.fechar();
    }

    @Test
    public void tabelaMostraEFiltraOsUsuarios() throws Exception {
        UsuarioController controller = new UsuarioController();
        controller.adicionarNovo(new Usuario("ana"));
        controller.adicionarNovo(new Usuario("bia"));

        // The empty Usuario gives only the record type. The rows are read by loadDados, so
        // getRowCount stays meaningless until it has run.
        DBTableModel modelo = new DBTableModel(new Usuario());
        modelo.loadDados();
        assertEquals(2, modelo.getRowCount());
        assertEquals("Id", modelo.getColumnName(0));
        // The index is the model column order: Id is at 0 and Senha at 3.
        assertEquals(3, modelo.findColumn("Senha"));
        // The test expects rows in the order they were added, so row 1 is the second user stored.
        assertEquals("bia", ((Usuario) modelo.getPersistentObject(1)).getNome());

        // The new example has Nome "ana". filter reruns the query with it, so 1 of the 2 rows is
        // left.
        modelo.setDataType(new Usuario("ana"));
        modelo.filter();
        assertEquals(1, modelo.getRowCount());
        assertEquals("ana", modelo.getDataAt(0).get("Nome"));
    }

    @Test
    public void arvoreLigaOsFilhosPeloSuperTipo() throws Exception {
        BasicController controller = new BasicController(Acesso.class);
        Acesso raiz = new Acesso("raiz");
        controller.adicionarNovo(raiz);
        controller.adicionarNovo(new Acesso("outra raiz"));
        Acesso filho = new Acesso("filho");
        // raiz got its Id from adicionarNovo at the line above, so the parent must be stored
        // before the child can point to it.
        filho.setSuperTipo(raiz.getId());
        controller.adicionarNovo(filho);

        // "SuperTipo" names the column that links a child to its parent. Records with no parent
        // hang from the root, which gives 2 children here.
        DBTreeTableModel modelo = new DBTreeTableModel(new Acesso(), "SuperTipo");
        Object noRaiz = modelo.getRoot();
        assertEquals(2, modelo.getChildCount(noRaiz));
        DefaultMutableTreeNode primeiro = (DefaultMutableTreeNode) modelo.getChild(noRaiz, 0);
        // Column 1 is read as the node's name.
        assertEquals("raiz", modelo.getValueAt(primeiro, 1));
        assertEquals(1, modelo.getChildCount(primeiro));
        assertEquals("filho", modelo.getValueAt(modelo.getChild(primeiro, 0), 1));
    }

    @Test
    public void cliqueNoCabecalhoOrdenaELinhaClicadaEADaOrdemMostrada() throws Exception {
        UsuarioController controller = new UsuarioController();
        controller.adicionarNovo(new Usuario("carla"));
        controller.adicionarNovo(new Usuario("abel"));
        controller.adicionarNovo(new Usuario("bruno"));
        DBTable tabela = new DBTable(new Usuario(), new SortableTabelHeaderRenderer());
        JFrame janela = new JFrame();
        janela.getContentPane().add(new JScrollPane(tabela));
        janela.pack();
        janela.setVisible(true);
        try {
            // The first click on Nome sorts ascending: abel, bruno, carla.
            clicarNoCabecalho(tabela, "Nome");
            assertEquals("abel", tabela.getDataAt(0).get("Nome"));
            // The row index follows the displayed order, so index 2 is carla, not the third user
            // stored.
            assertEquals("carla", ((Usuario) tabela.getPersistentObject(2)).getNome());
            // o renderer do cabecalho e um so componente, que a EDT tambem usa ao pintar
            final Icon[] seta = new Icon[1];
            // The one-element array carries the icon out of the lambda, which can capture only
            // effectively final locals.
            SwingUtilities.invokeAndWait(() -> seta[0] = ((JLabel) tabela.getTableHeader().getDefaultRenderer()
                    .getTableCellRendererComponent(tabela, "Nome", false, false, -1,
                            tabela.getColumnModel().getColumnIndex("Nome"))).getIcon());
            // The header shows the look and feel's ascending sort icon for the sorted column.
            assertEquals(UIManager.getIcon("Table.ascendingSortIcon"), seta[0]);

            // A second click on the same column reverses the order: carla, bruno, abel.
            clicarNoCabecalho(tabela, "Nome");
            assertEquals("carla", ((Usuario) tabela.getPersistentObject(0)).getNome());
            assertEquals("bruno", tabela.getDataAt(1).get("Nome"));
        } finally {
            // The window is disposed even when an assert fails.
            janela.dispose();
        }
    }

    /**
     * dispatchEvent delivers the click directly rather than posting it to the event queue, so the
     * sort has run by the time this method returns.
     */
    private static void clicarNoCabecalho(DBTable tabela, String coluna) {
        JTableHeader cabecalho = tabela.getTableHeader();
        // getColumnIndex turns the identifier into a view index. The click lands at the centre of
        // that header cell, with one click of button 1.
        Rectangle area = cabecalho.getHeaderRect(tabela.getColumnModel().getColumnIndex(coluna));
        cabecalho.dispatchEvent(new MouseEvent(cabecalho, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                area.x + area.width / 2, area.y + area.height / 2, 1, false, MouseEvent.BUTTON1));
    }
}
