/*
 * Drives the user screen through its own action methods and then checks what the user controller
 * reads back from the database. Each test opens a new screen in abrir and fills the name and the
 * two password fields through preencher. It then triggers novo, salvar, limpar, excluir or the
 * table actions with the shared event EVT. Rows are picked in the screen's table by selecionar,
 * and stored users are looked up by name through busca. Passwords are checked by confere, which
 * recomputes the PBKDF2 hash rather than comparing plain text.
 */
package br.com.fenbelia.telas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.internationalization.TelaUsuarioMessages;
import br.com.privaria.beans.table.DBTable;
import br.com.privaria.controllers.UsuarioController;
import br.com.privaria.security.Usuario;

import java.sql.ResultSet;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Before;
import org.junit.Test;

public class TelaUsuarioTest extends TelaTeste {

    private TelaUsuario tela;

    /**
     * The screen's own user table, reached by field name, so tests can count, read and select its
     * rows.
     */
    private DBTable tabela;

    /**
     * A new screen for every test, so no field text, filter or selection carries over from an
     * earlier test.
     */
    @Before
    public void abrir() throws Exception {
        tela = new TelaUsuario(gfp);
        gfp.mostrarTela(tela);
        tabela = (DBTable) campo(tela, "jtUsuarios");
    }

    private Usuario busca(String nome) throws Exception {
        // The probe carries only the name; the tests expect null when no stored user has that
        // name.
        return (Usuario) new UsuarioController().getBy(new Usuario(nome));
    }

    /** A senha guardada e "sal:hash" em Base64, o hash PBKDF2 da senha com o sal. */
    private static boolean confere(String senha, String guardada) throws Exception {
        // The salt is the Base64 text before the colon and the hash is the Base64 text after it.
        String[] partes = guardada.split(":");
        // The test expects these parameters for the stored hash: HMAC SHA-256, 210000 iterations
        // and a 256-bit key. If any of them differ, the recomputed text will not equal the stored
        // one.
        byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                senha.toCharArray(), Base64.getDecoder().decode(partes[0]), 210000, 256)).getEncoded();
        // Once the hash is computed, anything other than exactly two parts gives false.
        return partes.length == 2 && partes[1].equals(Base64.getEncoder().encodeToString(hash));
    }

    private void preencher(String nome, String senha, String confirmacao) throws Exception {
        texto(tela, "jtfNome").setText(nome);
        texto(tela, "jpfSenha").setText(senha);
        texto(tela, "jpfConfirmaSenha").setText(confirmacao);
    }

    private void selecionar(String nome) throws Exception {
        // Clearing first stops an earlier selection from staying active when the loop stops at the
        // first row whose Nome matches.
        tabela.clearSelection();
        for (int i = 0; i < tabela.getRowCount(); i++) {
            if (nome.equals(tabela.getDataAt(i).get("Nome"))) {
                tabela.setRowSelectionInterval(i, i);
                return;
            }
        }
        // A missing row fails the test at once instead of leaving the form empty.
        throw new AssertionError("sem a linha " + nome);
    }

    @Test
    public void novoSalvarEExcluirComASenhaCodificada() throws Exception {
        preencher("maria", "segredo", "segredo");
        tela.novo(EVT);
        tela.salvar(EVT);
        tela.limpar(EVT);
        assertTrue(confere("segredo", busca("maria").getSenha()));
        assertFalse("segredo".equals(busca("maria").getSenha()));

        // Selecting the row loads it into the form, which the name check confirms, so the next
        // salvar edits the same user.
        selecionar("maria");
        assertEquals("maria", texto(tela, "jtfNome").getText());
        preencher("maria", "nova", "nova");
        // The description field belongs to the screen's main panel, reached through its
        // telaPrincipal field.
        texto(campo(tela, "telaPrincipal"), "jtaDescricao").setText("gerente");
        tela.salvar(EVT);
        tela.limpar(EVT);
        assertTrue(confere("nova", busca("maria").getSenha()));
        assertEquals("gerente", busca("maria").getDescricao());
        // Exactly one match shows the edit replaced the stored user instead of adding a second
        // one.
        assertEquals(1, new UsuarioController().getAllBy(new Usuario("maria")).length);

        selecionar("maria");
        tela.excluir(EVT);
        assertNull(busca("maria"));
    }

    @Test
    public void alterarONomeComAsSenhasVaziasMantemASenha() throws Exception {
        preencher("maria", "segredo", "segredo");
        tela.novo(EVT);
        tela.salvar(EVT);
        tela.limpar(EVT);
        String senha = busca("maria").getSenha();

        selecionar("maria");
        // Renaming with both passwords empty must keep the stored salt and hash exactly as they
        // were.
        preencher("mariana", "", "");
        tela.salvar(EVT);
        tela.limpar(EVT);
        assertEquals(senha, busca("mariana").getSenha());
    }

    @Test
    public void atualizarFiltrarPesquisarELimpar() throws Exception {
        // Rows already present are counted first, so the checks depend only on the two users added
        // here.
        int antes = tabela.getRowCount();
        Usuario joao = new Usuario("joao");
        joao.setDescricao("financeiro");
        new UsuarioController().adicionarNovo(joao);
        new UsuarioController().adicionarNovo(new Usuario("pedro"));
        // Users added straight through the controller appear in the table only after atualizar.
        tela.atualizar(EVT);
        assertEquals(antes + 2, tabela.getRowCount());

        preencher("joao", "", "");
        // filtrar uses the name in the form and leaves only the one matching row; atualizar then
        // brings every row back.
        tela.filtrar(EVT);
        assertEquals(1, tabela.getRowCount());
        tela.atualizar(EVT);
        assertEquals(antes + 2, tabela.getRowCount());

        tela.limpar(EVT);
        preencher("joao", "", "");
        // pesquisar finds the user by the typed name and loads that user's description into the
        // main panel.
        tela.pesquisar(EVT);
        assertEquals("financeiro", texto(campo(tela, "telaPrincipal"), "jtaDescricao").getText());
        tela.limpar(EVT);
        assertEquals("", texto(tela, "jtfNome").getText());
    }

    @Test
    public void fecharATelaLiberaOsDadosDaTabela() throws Exception {
        // The result set is taken before closing, because closing the screen is expected to close
        // it.
        ResultSet dados = tabela.getDBModel().getDados();
        tela.doDefaultCloseAction();
        assertTrue(dados.isClosed());
    }

    @Test
    public void salvarRecusaSenhasDiferentes() throws Exception {
        preencher("ana", "abc", "abd");
        tela.novo(EVT);
        // dialogo runs salvar and returns the message shown. It must be the mismatch text from the
        // screen's bundle, and nothing may be stored.
        assertEquals(TelaUsuarioMessages.getMessages().getString("senhaDigitadaIncorretamente"), dialogo(new Runnable() {
            public void run() {
                tela.salvar(EVT);
            }
        }));
        assertNull(busca("ana"));
    }
}
