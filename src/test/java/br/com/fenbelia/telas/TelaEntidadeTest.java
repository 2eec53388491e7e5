/*
 * Tests the entity screen end to end against the fresh database that the base class prepares. Each
 * test writes into the screen's private fields through reflection and calls its action methods
 * with the shared EVT event. Results are checked two ways: through a separate EntidadeController
 * that reads the same database, and through the rows of the screen's table. Saving a new record
 * hides the screen, so the helpers and tests call mostrarTela again before they use the table or
 * form further.
 */
package br.com.fenbelia.telas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.EntidadeController;
import br.com.privaria.beans.BeansMessages;
import br.com.privaria.beans.aplicativos.PainelBotoes;
import br.com.privaria.beans.aplicativos.PainelTelaBasica;
import br.com.privaria.beans.table.DBTable;
import br.com.privaria.dados.Entidade;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.MaskFormatter;

import org.junit.Before;
import org.junit.Test;

public class TelaEntidadeTest extends TelaTeste {

    private TelaEntidade tela;

    private DBTable tabela;

    /**
     * Used only to read records and to insert rows behind the form's back, so the tests can tell
     * what the screen actually persisted.
     */
    private final EntidadeController controller = new EntidadeController();

    @Before
    public void abrir() throws Exception {
        // JUnit runs the superclass @Before first, so gfp and the database already exist here.
        tela = new TelaEntidade(gfp);
        gfp.mostrarTela(tela);
        // Kept as a DBTable so rows can be read by column name in selecionar and the assertions.
        tabela = (DBTable) campo(tela, "jtEntidades");
    }

    /**
     * Queries by example with only the name set; the tests rely on it returning null when no row
     * matches, as after an exclusion.
     */
    private Entidade busca(String nome) throws Exception {
        Entidade exemplo = new Entidade();
        exemplo.setNome(nome);
        return (Entidade) controller.getBy(exemplo);
    }

    /** Inclui pelo formulario: Novo, Salvar (que fecha a tela) e Limpar, e reabre a tela. */
    private void incluir(String nome, String email) throws Exception {
        texto(tela, "jtfNome").setText(nome);
        texto(tela, "jtfEmail").setText(email);
        // Order matters: the fields are filled before novo, salvar stores the record and hides the
        // screen, and limpar empties the form so values such as a typed phone apply only to this
        // one inclusion.
        tela.novo(EVT);
        tela.salvar(EVT);
        tela.limpar(EVT);
        gfp.mostrarTela(tela);
    }

    /** Seleciona a linha da entidade de nome dado, o que a carrega no formulario. */
    private int selecionar(String nome) throws Exception {
        // Clearing first means that selecting a row that is already selected still changes the
        // selection, which is what loads the form.
        tabela.clearSelection();
        for (int i = 0; i < tabela.getRowCount(); i++) {
            // Compares the exact name in the "Nome" column and stops at the first match, returning
            // that view row index.
            if (nome.equals(tabela.getDataAt(i).get("Nome"))) {
                tabela.setRowSelectionInterval(i, i);
                return i;
            }
        }
        // An AssertionError makes a missing row show up as a test failure rather than an error.
        throw new AssertionError("sem a linha " + nome);
    }

    @Test
    public void novoSalvarEExcluirPeloFormulario() throws Exception {
        texto(tela, "jtfNome").setText("Ana");
        texto(tela, "jtfEmail").setText("ana@mail.com");
        tela.novo(EVT);
        tela.salvar(EVT);
        // salvar um novo registro fecha a tela
        assertFalse(tela.isVisible());
        tela.limpar(EVT);
        assertEquals("ana@mail.com", busca("Ana").getEmail());

        gfp.mostrarTela(tela);
        // Selecting the row loads the record, so the salvar below runs without novo and must
        // update Ana rather than insert a new one.
        selecionar("Ana");
        assertEquals("Ana", texto(tela, "jtfNome").getText());
        assertEquals("ana@mail.com", texto(tela, "jtfEmail").getText());
        texto(tela, "jtfEmail").setText("ana@novo.com");
        tela.salvar(EVT);
        tela.limpar(EVT);
        assertEquals("ana@novo.com", busca("Ana").getEmail());
        // A count of one proves the edit changed the existing row instead of adding a second Ana.
        assertEquals(1, controller.getAllBy(new Entidade()).length);

        selecionar("Ana");
        tela.excluir(EVT);
        assertNull(busca("Ana"));
        // After excluir the table is expected to be refreshed, leaving no rows.
        assertEquals(0, tabela.getRowCount());
    }

    @Test
    public void botaoNovoSoPreparaENaoSalvaAntesDoSalvar() throws Exception {
        // These run through the real buttons, not the screen methods, to check the wiring between
        // the buttons and the actions.
        PainelBotoes botoes = ((PainelTelaBasica) campo(tela, "telaPrincipal")).getPainelBotoes();
        texto(tela, "jtfNome").setText("Ana");
        ((JButton) campo(botoes, "jbNovo")).doClick();
        // Pressing novo alone must not persist anything; only jbSalvar does.
        assertNull(busca("Ana"));
        texto(tela, "jtfEmail").setText("ana@mail.com");
        ((JButton) campo(botoes, "jbSalvar")).doClick();
        assertEquals("ana@mail.com", busca("Ana").getEmail());
    }

    @Test
    public void atualizarFiltrarPesquisarELimpar() throws Exception {
        incluir("Ana", "ana@mail.com");
        incluir("Bruno", "bruno@mail.com");
        assertEquals(2, tabela.getRowCount());
        Entidade carlos = new Entidade();
        carlos.setNome("Carlos");
        // Carlos is inserted directly, so the table still shows 2 rows until atualizar reloads it
        // and shows 3.
        controller.adicionarNovo(carlos);
        tela.atualizar(EVT);
        assertEquals(3, tabela.getRowCount());

        texto(tela, "jtfNome").setText("Bruno");
        // Filtering by the name typed in the form narrows the table to Bruno's single row; the
        // atualizar below restores all 3.
        tela.filtrar(EVT);
        assertEquals(1, tabela.getRowCount());
        assertEquals("Bruno", tabela.getDataAt(0).get("Nome"));
        tela.atualizar(EVT);
        assertEquals(3, tabela.getRowCount());

        tela.limpar(EVT);
        texto(tela, "jtfNome").setText("Ana");
        // pesquisar loads the record matching the typed name, so the email field is filled from
        // the database.
        tela.pesquisar(EVT);
        assertEquals("ana@mail.com", texto(tela, "jtfEmail").getText());

        tela.limpar(EVT);
        assertEquals("", texto(tela, "jtfNome").getText());
        assertEquals("", texto(tela, "jtfEmail").getText());
    }

    @Test
    public void soONomeFiltraEPesquisaSemAMascaraDoTelefoneNemOCodigoDeOutraEntidade() throws Exception {
        // The phone is typed before the first inclusion only; the limpar inside incluir clears it,
        // so the two later entities are saved without a phone.
        texto(tela, "jftfTelefone").setText("(11) 3333-4444");
        incluir("Padaria Sol", "sol@mail.com");
        incluir("Maria Lima", "maria@mail.com");
        ((JComboBox) campo(tela, "jcbIdentificacao")).setSelectedItem("CPF");
        texto(tela, "jftfIdentificacao").setText("529.982.247-25");
        incluir("Joao Silva", "joao@mail.com");

        texto(tela, "jtfNome").setText("Padaria Sol");
        tela.filtrar(EVT);
        assertEquals(1, tabela.getRowCount());
        tela.pesquisar(EVT);
        assertEquals("(11) 3333-4444", texto(tela, "jftfTelefone").getText());
        assertEquals("sol@mail.com", texto(tela, "jtfEmail").getText());

        // Loading and saving Joao puts his CPF and address through the form; the filter on Maria
        // Lima afterwards must still match only by name.
        tela.atualizar(EVT);
        selecionar("Joao Silva");
        texto(tela, "jtfEndereco").setText("Rua A");
        tela.salvar(EVT);
        tela.limpar(EVT);
        texto(tela, "jtfNome").setText("Maria Lima");
        tela.filtrar(EVT);
        assertEquals(1, tabela.getRowCount());
        assertEquals("Maria Lima", tabela.getDataAt(0).get("Nome"));
        texto(tela, "jtfNome").setText("Ninguem");
        tela.filtrar(EVT);
        // An unknown name empties the table rather than raising an error.
        assertEquals(0, tabela.getRowCount());
    }

    @Test
    public void linhaSemTelefoneNaoFicaComOTelefoneDaLinhaAnterior() throws Exception {
        texto(tela, "jftfTelefone").setText("(11) 3333-4444");
        incluir("Padaria Sol", "sol@mail.com");
        incluir("Joao Silva", "joao@mail.com");

        selecionar("Padaria Sol");
        assertEquals("(11) 3333-4444", texto(tela, "jftfTelefone").getText());
        selecionar("Joao Silva");
        // The check looks for digits instead of an empty string, so mask literals left in the
        // formatted field still pass.
        assertFalse(texto(tela, "jftfTelefone").getText().matches(".*\\d.*"));
        texto(tela, "jtfEndereco").setText("Rua B, 2");
        tela.salvar(EVT);
        Entidade joao = busca("Joao Silva");
        assertEquals("Rua B, 2", joao.getEndereco());
        // The stored phone must also be free of the previous row's number, not just the screen.
        assertFalse(joao.getTelefone().matches(".*\\d.*"));
    }

    @Test
    public void codigoEmBrancoNaoLevaOCodigoDaEntidadeSalvaAntes() throws Exception {
        // Each pair is a name and a CPF; the null for Caio means no code is typed, and the limpar
        // in incluir guarantees his record is saved without one.
        String[][] casos = { { "Ana", "529.982.247-25" }, { "Bia", "111.444.777-35" }, { "Caio", null } };
        for (int i = 0; i < casos.length; i++) {
            if (casos[i][1] != null) {
                ((JComboBox) campo(tela, "jcbIdentificacao")).setSelectedItem("CPF");
                texto(tela, "jftfIdentificacao").setText(casos[i][1]);
            }
            incluir(casos[i][0], "");
        }
        // Loading and saving Ana first leaves her code in the form's state before Bia is edited
        // with a blank code field.
        selecionar("Ana");
        tela.salvar(EVT);
        selecionar("Bia");
        texto(tela, "jftfIdentificacao").setText("");
        tela.salvar(EVT);
        // Bia keeps her own code, stored as bare digits without the mask punctuation, not Ana's.
        assertEquals("11144477735", busca("Bia").getCod_Identificacao());

        selecionar("Ana");
        tela.salvar(EVT);
        selecionar("Caio");
        tela.salvar(EVT);
        // Caio is saved right after Ana was loaded and must still have no code at all.
        assertNull(busca("Caio").getCod_Identificacao());
    }

    @Test
    public void cpfECnpjComSuasMascarasETipos() throws Exception {
        JComboBox tipo = (JComboBox) campo(tela, "jcbIdentificacao");
        JFormattedTextField identificacao = (JFormattedTextField) campo(tela, "jftfIdentificacao");
        // Columns per case: combo type, entity name, expected mask, masked input, and the stored
        // digits.
        String[][] casos = { { "CPF", "Carla", "###.###.###-##", "529.982.247-25", "52998224725" },
                { "CNPJ", "Empresa", "##.###.###/####-##", "11.222.333/0001-81", "11222333000181" } };
        for (int i = 0; i < casos.length; i++) {
            String[] c = casos[i];
            // Reopened on every pass because saving a new record hides the screen.
            gfp.mostrarTela(tela);
            tipo.setSelectedItem(c[0]);
            // Choosing the type in the combo is expected to switch the formatter to that type's
            // mask.
            assertEquals(c[2], ((MaskFormatter) identificacao.getFormatter()).getMask());
            identificacao.setText(c[3]);
            texto(tela, "jtfNome").setText(c[1]);
            tela.novo(EVT);
            tela.salvar(EVT);
            tela.limpar(EVT);
            // For example, "529.982.247-25" is expected to be stored as "52998224725".
            assertEquals(c[4], busca(c[1]).getCod_Identificacao());
        }
        gfp.mostrarTela(tela);
        for (int i = 0; i < casos.length; i++) {
            String[] c = casos[i];
            // Selecting the row must restore both the combo type and the masked text in the form.
            int linha = selecionar(c[1]);
            assertEquals(c[0], tipo.getSelectedItem());
            assertEquals(c[3], identificacao.getText());
            // a coluna 7 da tabela mostra o codigo formatado
            // lido na EDT, que pinta a tabela com o mesmo renderer
            final String[] mostrado = new String[1];
            // The one-element array carries the result out of the lambda, which can only capture
            // effectively final locals; invokeAndWait blocks until the EDT has run it.
            SwingUtilities.invokeAndWait(() -> mostrado[0] =
                    ((JLabel) tabela.prepareRenderer(tabela.getCellRenderer(linha, 7), linha, 7)).getText());
            assertEquals(c[3], mostrado[0]);
        }
    }

    @Test
    public void nomeEmBrancoMostraAMensagemNoRodape() throws Exception {
        texto(tela, "jtfNome").setText("");
        // The focus-lost event is built by hand, with the email field as the opposite component,
        // and sent straight to the listeners because the window is never shown and real focus
        // cannot move.
        FocusEvent saida = new FocusEvent(texto(tela, "jtfNome"), FocusEvent.FOCUS_LOST, false, texto(tela, "jtfEmail"));
        FocusListener[] ouvintes = texto(tela, "jtfNome").getFocusListeners();
        for (int i = 0; i < ouvintes.length; i++) {
            ouvintes[i].focusLost(saida);
        }
        // The expected text is looked up from the same message bundle, so the test does not depend
        // on the current locale.
        assertEquals(BeansMessages.getMessages().getString("requiredFieldIsEmpty"), rodape());
    }

    @Test
    public void imprimirMostraORelatorioDasEntidades() throws Exception {
        incluir("Ana", "ana@mail.com");
        JButton imprimir = (JButton) campo(campo(tela, "telaPrincipal"), "jbReport");
        imprimir.doClick();
        // textosDoRelatorio blocks until the report viewer appears, then closes it.
        assertTrue(textosDoRelatorio().contains("Ana"));
        // Polls for at most 100 × 50 ms = 5 seconds for the report button to be enabled again.
        for (int i = 0; i < 100 && !imprimir.isEnabled(); i++) {
            Thread.sleep(50);
        }
        assertTrue(imprimir.isEnabled());
    }
}
