/*
 * Checks BasicController against a new database. It covers inserting, finding and filtering by
 * example records, updating and deleting, and the events each step sends to a ControllerListener.
 * It also covers refusing changes to system records and to records still referenced by another,
 * extra SQL conditions on an example, and blank or mask-only text in example fields. Each test
 * creates the RegistroDeTeste table in its own new database.
 */
package br.com.privaria.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.privaria.controllers.UsuarioController;
import br.com.privaria.dados.RegistroDeTeste;
import br.com.privaria.security.Acesso;
import br.com.privaria.security.Usuario;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Blank text in an example record is treated as no condition.
 */
public class BasicControllerTest {

    /**
     * eventos and objetos grow together: entry i of each describes the same event.
     */
    private final List eventos = new ArrayList();

    private final List objetos = new ArrayList();

    /**
     * Every event kind is recorded with its name and the record it carries.
     */
    private final ControllerListener ouvinte = new ControllerListener() {
        public void adicionadoNovo(ControllerEvent ev) { ouvir("adicionadoNovo", ev); }
        public void atualizado(ControllerEvent ev) { ouvir("atualizado", ev); }
        public void deletado(ControllerEvent ev) { ouvir("deletado", ev); }
        public void selecionado(ControllerEvent ev) { ouvir("selecionado", ev); }
        public void filtrado(ControllerEvent ev) { ouvir("filtrado", ev); }
    };

    private void ouvir(String evento, ControllerEvent ev) {
        eventos.add(evento);
        objetos.add(ev.getPersistentObject());
    }

    @Before
    public void setUp() throws Exception {
        BancoDeTeste.novoBanco();
        // The new database lacks the RegistroDeTeste table, so it is created here for every test.
        BancoDeDados.getConnection().createStatement().execute(RegistroDeTeste.DDL);
    }

    @AfterClass
    public static void fechar() throws Exception {
        // Closed once at the end; novoBanco already closes any earlier database before each test.
        BancoDeDados.fechar();
    }

    @Test
    public void incluiAchaFiltraAtualizaEExcluiAvisandoOsOuvintes() throws Exception {
        UsuarioController controller = new UsuarioController();
        controller.addControllerListener(ouvinte);
        Usuario outro = new Usuario("outro");
        controller.adicionarNovo(outro);
        Usuario usuario = new Usuario("ana");
        usuario.setSenha("abc");
        usuario.setDescricao("primeira");
        controller.adicionarNovo(usuario);
        // adicionarNovo fills in the Id of the object it stores, and two inserts get different
        // Ids.
        assertNotNull(usuario.getId());
        assertTrue(!usuario.getId().equals(outro.getId()));

        // como a tela faz: campos em branco chegam como texto vazio e nao excluem o registro
        Usuario exemplo = new Usuario("ana");
        exemplo.setSenha("");
        exemplo.setDescricao("  ");
        // The empty password and the spaces-only description add no conditions, so only the name
        // "ana" is matched.
        Usuario achado = (Usuario) controller.getBy(exemplo);
        assertEquals(usuario.getId(), achado.getId());
        assertEquals("primeira", achado.getDescricao());
        // a senha volta como foi gravada, sem ser codificada de novo
        assertEquals(usuario.getSenha(), achado.getSenha());

        ResultSet dados = controller.filterBy(null, new Usuario("ana"));
        // Passing null as the earlier result gives a scrollable result set, so last() and getRow()
        // can count rows.
        assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, dados.getType());
        assertTrue(dados.last());
        // After last(), getRow() equals the row count: 1 user named ana.
        assertEquals(1, dados.getRow());
        ResultSet todos = controller.getAll(dados, new Usuario("ana"));
        // getAll closes the result set it is given and returns a new one that holds both users.
        assertTrue(dados.isClosed());
        todos.last();
        assertEquals(2, todos.getRow());
        // freeResource releases the result set.
        controller.freeResource(todos);

        achado.setDescricao("alterada");
        controller.atualizar(achado);
        assertEquals("alterada", ((Usuario) controller.getBy(new Usuario("ana"))).getDescricao());
        // An empty example matches every row: 2 users.
        assertEquals(2, controller.getAllBy(new Usuario()).length);

        controller.deletar(achado);
        assertNull(controller.getBy(new Usuario("ana")));
        // Deleting ana leaves the other user in place.
        assertNotNull(controller.getBy(new Usuario("outro")));

        // There are four getBy calls but only three "selecionado" events. getAll, getAllBy and
        // freeResource add none.
        assertEquals(Arrays.asList(new String[] {"adicionadoNovo", "adicionadoNovo", "selecionado", "filtrado",
                "atualizado", "selecionado", "deletado", "selecionado"}), eventos);
        // Entry 1 is the second insert; entries 2, 4 and 6 carry the object getBy returned, which
        // was then updated and deleted.
        assertTrue(objetos.get(1) == usuario && objetos.get(2) == achado && objetos.get(4) == achado
                && objetos.get(6) == achado);
    }

    @Test
    public void registroDoSistemaSoMudaSemAVerificacaoDeIntegridade() throws Exception {
        BasicController controller = new BasicController(RegistroDeTeste.class);
        // The third argument marks the record as a system record.
        RegistroDeTeste sistema = new RegistroDeTeste("sistema", "2025-01-10", Boolean.TRUE);
        controller.adicionarNovo(sistema);
        controller.adicionarNovo(new RegistroDeTeste("comum", "2025-01-10", Boolean.FALSE));

        sistema.setNome("mudado");
        // With the integrity check on, updating or deleting the system record, or deleting by an
        // example that matches its name, throws error code -9645.
        assertRecusado(controller, sistema, true);
        assertRecusado(controller, sistema, false);
        assertRecusado(controller, new RegistroDeTeste("sistema", null, null), false);
        // The database still holds "sistema" even though the object in memory was renamed.
        assertEquals("sistema", ((RegistroDeTeste) controller.getBy(new RegistroDeTeste(sistema.getId()))).getNome());

        // o registro comum muda com a verificacao ligada
        RegistroDeTeste comum = (RegistroDeTeste) controller.getBy(new RegistroDeTeste("comum", null, null));
        comum.setNome("comum2");
        // The non-system record can be updated with the check on.
        controller.atualizar(comum);

        // With the check off, the system record can be updated, and an example whose system flag
        // is TRUE deletes it.
        controller.setCheckIntegridade(false);
        controller.atualizar(sistema);
        controller.deletar(new RegistroDeTeste(null, null, Boolean.TRUE));
        assertEquals(1, controller.getAllBy(new RegistroDeTeste()).length);
        // Only the renamed comum2 is left, read as the string in field 0.
        assertEquals("comum2", controller.getAllBy(new RegistroDeTeste())[0].getAsString(0));
    }

    /**
     * fail throws AssertionError, not SQLException, so the catch does not swallow a call that
     * wrongly succeeds.
     */
    private static void assertRecusado(Controller controller, PersistentObject objeto, boolean atualizar) {
        try {
            if (atualizar) {
                controller.atualizar(objeto);
            } else {
                controller.deletar(objeto);
            }
            fail("registro do sistema alterado");
        } catch (SQLException e) {
            assertEquals(-9645, e.getErrorCode());
        }
    }

    @Test
    public void exclusaoDeRegistroAindaReferenciadoERecusada() throws Exception {
        BasicController controller = new BasicController(Acesso.class);
        Acesso pai = new Acesso("pai");
        controller.adicionarNovo(pai);
        Acesso filho = new Acesso("filho");
        // The child's SuperTipo holds the parent's Id, so the parent is still referenced.
        filho.setSuperTipo(pai.getId());
        controller.adicionarNovo(filho);
        try {
            controller.deletar(pai);
            fail("registro referenciado excluido");
        } catch (SQLException e) {
            assertEquals(-9645, e.getErrorCode());
            // The refusal uses the same error code as the system-record case, with the
            // controller's message constant.
            assertEquals(BasicController.MSG_REGISTRO_REFERENCIADO, e.getMessage());
        }
        // The refused delete left the parent stored.
        assertNotNull(controller.getBy(new Acesso("pai")));
    }

    @Test
    public void condicaoExtraComDatasSelecionaOPeriodo() throws Exception {
        BasicController controller = new BasicController(RegistroDeTeste.class);
        controller.adicionarNovo(new RegistroDeTeste("jan", "2025-01-10", null));
        controller.adicionarNovo(new RegistroDeTeste("fev", "2025-02-28", null));
        // o mesmo objeto incluido de novo vira outro registro, com outro Id
        RegistroDeTeste mar = new RegistroDeTeste("mar", "2025-03-01", null);
        controller.adicionarNovo(mar);
        // The first Id is kept so the second insert of the same object can be shown to get a new
        // one.
        Integer id = mar.getId();
        mar.setNome("mar2");
        controller.adicionarNovo(mar);
        assertTrue(!id.equals(mar.getId()));
        RegistroDeTeste exemplo = new RegistroDeTeste();
        // The condition is raw SQL with #date# literals, and between includes both ends. Jan 10
        // and Feb 28 match; Mar 1 does not, so 2 rows.
        exemplo.addCondicaoExtra("\"Dia\" between #2025-01-10# and #2025-02-28#");
        PersistentObject[] achados = controller.getAllBy(exemplo);
        assertEquals(2, achados.length);
        assertEquals(java.sql.Date.valueOf("2025-02-28"), ((RegistroDeTeste) achados[1]).getDia());
        // No value was passed when the record was built, yet 1.5 is read back.
        assertEquals(Double.valueOf(1.5), ((RegistroDeTeste) achados[1]).getValor());

        // getAll with a null earlier result applies the same extra condition.
        ResultSet dados = controller.getAll(null, exemplo);
        dados.last();
        assertEquals(2, dados.getRow());
        controller.freeResource(dados);

        exemplo.removeCondicaoExtra("\"Dia\" between #2025-01-10# and #2025-02-28#");
        // The condition is removed by the same string. Then jan, fev, mar and mar2 all match: 4.
        assertEquals(4, controller.getAllBy(exemplo).length);
    }

    @Test
    public void textoSoComAPontuacaoDeUmaMascaraNaoFiltra() throws Exception {
        UsuarioController controller = new UsuarioController();
        Usuario usuario = new Usuario("ana");
        usuario.setDescricao("(11) 3333-4444");
        controller.adicionarNovo(usuario);
        // o campo de telefone vazio da tela tem o texto da sua mascara
        Usuario exemplo = new Usuario("ana");
        // Text holding only a mask's punctuation and spaces counts as blank, so the record is
        // still found by name.
        exemplo.setDescricao("(  )     -    ");
        assertEquals(usuario.getId(), ((Usuario) controller.getBy(exemplo)).getId());
        exemplo.setDescricao("(11) 9999-0000");
        // A filled number that differs from the stored one filters the record out.
        assertNull(controller.getBy(exemplo));
    }
}
