/*
 * Tests the entry-type screen, whose table is a tree table in which subtypes hang under their
 * parent type. Tests fill the form's fields and checkboxes through reflection and call its action
 * methods. They check the results through TipoLancamentoController and the JTree model inside the
 * tree table. Some cases use built-in types that exist in every fresh database and are named
 * through TipoDeLancamentosMessages; the tests expect those to refuse editing and deletion.
 */
package br.com.fenbelia.telas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.TipoLancamentoController;
import br.com.fenbelia.internationalization.TipoDeLancamentosMessages;
import br.com.privaria.beans.DBComboBox;
import br.com.privaria.beans.table.DBTreeTable;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.Before;
import org.junit.Test;

public class TelaTipoLancamentoTest extends TelaTeste {

    private TelaTipoLancamento tela;

    private DBTreeTable arvore;

    @Before
    public void abrir() throws Exception {
        tela = new TelaTipoLancamento(gfp);
        gfp.mostrarTela(tela);
        // The tree table keeps its JTree in a private field named "tree", which filhos and the
        // tests read to inspect and expand nodes.
        arvore = (DBTreeTable) campo(tela, "jtLancamentos");
    }

    private TipoLancamento busca(String nome) throws Exception {
        // Queries by example using the name constructor; returns null when no type has that name.
        return (TipoLancamento) new TipoLancamentoController().getBy(new TipoLancamento(nome));
    }

    private JCheckBox marca(String nome) throws Exception {
        return (JCheckBox) campo(tela, nome);
    }

    /** Nomes dos filhos de um no da arvore (o no de nome dado, ou a raiz se null). */
    private List filhos(String pai) throws Exception {
        // Looks for pai only among the root's direct children, with the last match winning; if pai
        // is null or not found, the root's children are listed. For example, after the first
        // test's inclusions, filhos("Moradia") gives ["Aluguel"].
        TreeModel modelo = ((JTree) campo(arvore, "tree")).getModel();
        Object no = modelo.getRoot();
        for (int i = 0; pai != null && i < modelo.getChildCount(modelo.getRoot()); i++) {
            Object filho = modelo.getChild(modelo.getRoot(), i);
            if (pai.equals(nome(filho))) {
                no = filho;
            }
        }
        List nomes = new ArrayList();
        for (int i = 0; i < modelo.getChildCount(no); i++) {
            nomes.add(nome(modelo.getChild(no, i)));
        }
        return nomes;
    }

    private static String nome(Object no) {
        // Column 0 of the node's persistent object is taken as the type's name.
        return ((PersistentObject) ((DefaultMutableTreeNode) no).getUserObject()).getAsString(0);
    }

    /** Seleciona a linha do tipo de nome dado, o que o carrega no formulario. */
    private int selecionar(String nome) throws Exception {
        // Cleared first so that reselecting an already selected row still changes the selection
        // and loads the form.
        arvore.clearSelection();
        // Only rows currently shown are scanned, which is why the tests expand the parent row
        // before selecting a subtype.
        for (int i = 0; i < arvore.getRowCount(); i++) {
            if (nome.equals(arvore.getPersistentObject(i).getAsString(0))) {
                arvore.setRowSelectionInterval(i, i);
                return i;
            }
        }
        throw new AssertionError("sem a linha " + nome);
    }

    @Test
    public void subGrupoEPrevisaoSalvosEMostradosNaArvore() throws Exception {
        texto(tela, "jtfNome").setText("Moradia");
        tela.novo(EVT);
        tela.salvar(EVT);
        tela.limpar(EVT);
        TipoLancamento moradia = busca("Moradia");
        // A type saved without the subgroup box has no supertype.
        assertNull(moradia.getSuperTipo());

        gfp.mostrarTela(tela);
        texto(tela, "jtfNome").setText("Aluguel");
        marca("jcbSubGrupo").setSelected(true);
        DBComboBox subGrupo = (DBComboBox) campo(tela, "jcboxSubGrupo");
        // Checking the subgroup box is expected to enable the parent combo.
        assertTrue(subGrupo.isEnabled());
        // The combo is filled first so Moradia's id can be selected by its "Id" column.
        subGrupo.loadDados();
        subGrupo.setSelectedItem(moradia.getId(), "Id");
        marca("jcbRealizarPrevisao").setSelected(true);
        tela.novo(EVT);
        tela.salvar(EVT);
        tela.limpar(EVT);
        TipoLancamento aluguel = busca("Aluguel");
        assertEquals(moradia.getId(), aluguel.getSuperTipo());
        assertEquals(Boolean.TRUE, aluguel.getRealizarPrevisao());

        gfp.mostrarTela(tela);
        assertEquals(Arrays.asList(new Object[] { "Aluguel" }), filhos("Moradia"));
        // Aluguel appears only under Moradia, never among the top-level types.
        assertFalse(filhos(null).contains("Aluguel"));

        // a linha do subtipo, com a arvore aberta, carrega o formulario
        int linha = selecionar("Moradia");
        // Moradia was saved without the forecast option, so loading it leaves that box unchecked.
        assertFalse(marca("jcbRealizarPrevisao").isSelected());
        ((JTree) campo(arvore, "tree")).expandRow(linha);
        selecionar("Aluguel");
        assertEquals("Aluguel", texto(tela, "jtfNome").getText());
        assertTrue(marca("jcbSubGrupo").isSelected());
        assertTrue(marca("jcbRealizarPrevisao").isSelected());

        texto(tela, "jtfNome").setText("Aluguel da casa");
        marca("jcbRealizarPrevisao").setSelected(false);
        tela.salvar(EVT);
        tela.limpar(EVT);
        TipoLancamento alterado = busca("Aluguel da casa");
        // The same id proves the rename updated the existing subtype instead of inserting a new
        // one.
        assertEquals(aluguel.getId(), alterado.getId());
        assertEquals(moradia.getId(), alterado.getSuperTipo());
        assertEquals(Boolean.FALSE, alterado.getRealizarPrevisao());

        ((JTree) campo(arvore, "tree")).expandRow(selecionar("Moradia"));
        selecionar("Aluguel da casa");
        tela.excluir(EVT);
        assertNull(busca("Aluguel da casa"));
        // Deleting the subtype must leave its parent in place.
        assertNotNull(busca("Moradia"));
    }

    /**
     * The timeout stops the test if a dialog is never dismissed and a click blocks.
     */
    @Test(timeout = 60000)
    public void depoisDeUmaInclusaoRecusadaOSubtipoCarregadoEAlteradoSemOSubGrupo() throws Exception {
        TipoLancamento moradia = new TipoLancamento("Moradia");
        new TipoLancamentoController().adicionarNovo(moradia);
        TipoLancamento aluguel = new TipoLancamento("Aluguel");
        // Relies on adicionarNovo having filled Moradia's id, so Aluguel can point to it.
        aluguel.setSuperTipo(moradia.getId());
        new TipoLancamentoController().adicionarNovo(aluguel);
        tela.atualizar(EVT);
        Object botoes = campo(campo(tela, "telaPrincipal"), "painelBotoes");

        // o banco recusa o nome longo demais: a tela continua incluindo
        texto(tela, "jtfNome").setText(String.format("%101s", "x"));
        ((JButton) campo(botoes, "jbNovo")).doClick();
        // The refused save must show a dialog with a non-empty message.
        assertTrue(dialogo(((JButton) campo(botoes, "jbSalvar"))::doClick).length() > 0);

        ((JTree) campo(arvore, "tree")).expandRow(selecionar("Moradia"));
        selecionar("Aluguel");
        assertTrue(marca("jcbSubGrupo").isSelected());
        // After the refused inclusion, unchecking the subgroup and saving must update the loaded
        // Aluguel rather than insert a new type.
        marca("jcbSubGrupo").setSelected(false);
        ((JButton) campo(botoes, "jbSalvar")).doClick();
        assertEquals(1, new TipoLancamentoController().getAllBy(new TipoLancamento("Aluguel")).length);
        assertEquals(aluguel.getId(), busca("Aluguel").getId());
        // One row with the same id and no supertype proves Aluguel was moved to the top level in
        // place.
        assertNull(busca("Aluguel").getSuperTipo());
    }

    @Test
    public void pesquisarAtualizarELimpar() throws Exception {
        TipoLancamento lazer = new TipoLancamento("Lazer");
        lazer.setDescricao("Passeios");
        lazer.setRealizarPrevisao(Boolean.FALSE);
        // Inserted directly, so it does not show in the tree until atualizar reloads it.
        new TipoLancamentoController().adicionarNovo(lazer);
        assertFalse(filhos(null).contains("Lazer"));
        tela.atualizar(EVT);
        assertTrue(filhos(null).contains("Lazer"));

        tela.limpar(EVT);
        texto(tela, "jtfNome").setText("Lazer");
        tela.pesquisar(EVT);
        // The description area belongs to the telaPrincipal panel, not to the screen itself.
        assertEquals("Passeios", texto(campo(tela, "telaPrincipal"), "jtaDescricao").getText());
        tela.limpar(EVT);
        assertEquals("", texto(tela, "jtfNome").getText());
    }

    @Test
    public void depoisDeAtualizarALinhaClicadaFicaSelecionadaEComSeuRegistro() throws Exception {
        final String resgate = TipoDeLancamentosMessages.getMessages().getString("Resgate");
        // Selects one built-in type, reloads the tree, then selects another, to check that the
        // reload does not leave the form or the selection on stale data.
        selecionar(TipoDeLancamentosMessages.getMessages().getString("Aplicacao"));
        tela.atualizar(EVT);
        int linha = selecionar(resgate);
        assertEquals(linha, arvore.getSelectedRow());
        assertEquals(resgate, texto(tela, "jtfNome").getText());
        // The screen's private tipoLancamento must be the record of the clicked row, not the one
        // selected before the reload.
        assertEquals(busca(resgate).getId(), ((TipoLancamento) campo(tela, "tipoLancamento")).getId());
    }

    @Test
    public void tiposDoSistemaRecusamAlteracaoEExclusao() throws Exception {
        final String aplicacao = TipoDeLancamentosMessages.getMessages().getString("Aplicacao");
        String esperada = null;
        try {
            // Deleting directly through the controller captures the database's refusal, its
            // expected error code and message.
            new TipoLancamentoController().deletar(busca(aplicacao));
        } catch (SQLException e) {
            assertEquals(-9645, e.getErrorCode());
            esperada = e.getMessage();
        }
        assertNotNull(esperada);

        selecionar(aplicacao);
        // Excluding through the screen must show that same message in a dialog and keep the type.
        assertEquals(esperada, dialogo(new Runnable() {
            public void run() {
                tela.excluir(EVT);
            }
        }));
        assertNotNull(busca(aplicacao));

        selecionar(aplicacao);
        texto(tela, "jtfNome").setText("Outro nome");
        // Renaming a built-in type must also be refused with a message, leaving the old name and
        // no "Outro nome".
        String recusa = dialogo(new Runnable() {
            public void run() {
                tela.salvar(EVT);
            }
        });
        assertTrue(recusa.length() > 0);
        assertNotNull(busca(aplicacao));
        assertNull(busca("Outro nome"));
    }

    @Test
    public void imprimirMostraORelatorioDosTipos() throws Exception {
        JButton imprimir = (JButton) campo(campo(tela, "telaPrincipal"), "jbReport");
        imprimir.doClick();
        // The report is expected to list the built-in Resgate type among its texts.
        assertTrue(textosDoRelatorio().contains(TipoDeLancamentosMessages.getMessages().getString("Resgate")));
    }
}
