package br.com.privaria.beans.table;

import static org.junit.Assert.assertEquals;

import br.com.privaria.controllers.UsuarioController;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;
import br.com.privaria.security.Acesso;
import br.com.privaria.security.Usuario;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Os modelos de tabela mostram as linhas guardadas, pelo Controller do registro. */
public class DBTableModelBancoTest {

    @BeforeClass
    public static void setUp() throws Exception {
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

        DBTableModel modelo = new DBTableModel(new Usuario());
        modelo.loadDados();
        assertEquals(2, modelo.getRowCount());
        assertEquals("Id", modelo.getColumnName(0));
        assertEquals(3, modelo.findColumn("Senha"));
        assertEquals("bia", ((Usuario) modelo.getPersistentObject(1)).getNome());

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
        filho.setSuperTipo(raiz.getId());
        controller.adicionarNovo(filho);

        DBTreeTableModel modelo = new DBTreeTableModel(new Acesso(), "SuperTipo");
        Object noRaiz = modelo.getRoot();
        assertEquals(2, modelo.getChildCount(noRaiz));
        DefaultMutableTreeNode primeiro = (DefaultMutableTreeNode) modelo.getChild(noRaiz, 0);
        assertEquals("raiz", modelo.getValueAt(primeiro, 1));
        assertEquals(1, modelo.getChildCount(primeiro));
        assertEquals("filho", modelo.getValueAt(modelo.getChild(primeiro, 0), 1));
    }
}
