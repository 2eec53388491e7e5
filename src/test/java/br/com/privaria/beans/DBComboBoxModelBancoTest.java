/*
 * Checks the combo model against two stored records: its size, where the insert entry sits, and
 * how a selection is matched to an entry. The database is created inside the test and closed
 * afterwards.
 */
package br.com.privaria.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.BasicController;

import org.junit.After;
import org.junit.Test;

/** O combo mostra as linhas guardadas e seleciona um registro igual a uma delas. */
public class DBComboBoxModelBancoTest {

    @After
    public void fechar() throws Exception {
        BancoDeDados.fechar();
    }

    @Test
    public void mostraEselecionaOsRegistrosGuardados() throws Exception {
        BancoDeTeste.novoBanco();
        BancoDeDados.getConnection().createStatement().execute(RegistroDeTeste.DDL);
        BasicController controller = new BasicController(RegistroDeTeste.class);
        controller.adicionarNovo(new RegistroDeTeste("um", "2025-01-10", Boolean.FALSE));
        controller.adicionarNovo(new RegistroDeTeste("dois", "2025-02-10", Boolean.FALSE));

        DBComboBoxModel modelo = new DBComboBoxModel(null);
        modelo.setDataType(new RegistroDeTeste());
        // Two records give four entries: two fixed slots, slot 1 being INSERT_NEW, then the
        // records in the order they were inserted, so dois is at index 3.
        assertEquals(4, modelo.getSize());
        assertEquals(DBComboBoxModel.INSERT_NEW, modelo.getElementAt(1));
        assertEquals("dois", ((RegistroDeTeste) modelo.getElementAt(3)).getNome());

        // um registro lido pelo controller e igual (toString) ao da lista
        Object dois = controller.getBy(new RegistroDeTeste("dois", null, null));
        // An instance read back separately from the database is accepted and kept as that same
        // object.
        modelo.setSelectedItem(dois);
        assertSame(dois, modelo.getSelectedItem());
        // A record that matches no entry leaves the selection null rather than being stored.
        modelo.setSelectedItem(new RegistroDeTeste("tres", null, null));
        assertNull(modelo.getSelectedItem());
    }
}
