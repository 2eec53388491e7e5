/*
 * Checks LancamentoController's figures against records written to a new test database: the median
 * projection, the usual day of the month and the period total. It also checks that subtypes widen
 * a type filter and that some types refuse deletion. Each test starts from
 * BancoDeTeste.novoBanco() with a root type Salário and closes the database afterwards.
 */
package br.com.fenbelia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.ProjecaoFinanceira;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** As contas do LancamentoController sobre lancamentos gravados, e a pesquisa com subtipos. */
public class LancamentoControllerTest {

    /**
     * Obtained once per test instance from getInstance(); the database under it is renewed by
     * iniciar.
     */
    private final LancamentoController controller = LancamentoController.getInstance();

    private Integer salario;

    @Before
    public void iniciar() throws Exception {
        BancoDeTeste.novoBanco();
        salario = tipo("Sal\u00e1rio", null);
    }

    @After
    public void fechar() throws Exception {
        BancoDeDados.fechar();
    }

    @Test
    public void medianaTendenciaVariacaoDiaComumETotal() throws Exception {
        gravar(salario, -14, 3, 5000); // fora dos ultimos 12 meses
        gravar(salario, -5, 3, 100);
        gravar(salario, -4, 3, 100);
        gravar(salario, -4, 20, 200);
        gravar(salario, -2, 3, 250);
        gravar(salario, 0, 20, 50);
        gravar(tipo("Outro", null), -1, 20, 999); // outro tipo

        final Lancamento filtro = new Lancamento();
        filtro.setTipo(salario);
        // totais mensais 100, 300, 250, 50: mediana (100 + 250) / 2; os recentes somam menos
        final ProjecaoFinanceira projecao = controller.calculaMediana(filtro, 12);
        assertEquals(175, projecao.getValor().doubleValue(), 1e-9);
        assertEquals(0, projecao.getTendencia());
        // Variation is expected as the largest minus the smallest monthly total over the median:
        // (300 - 50) / 175.
        assertEquals((300 - 50) / 175.0, projecao.getVariacao(), 1e-9);

        // Day 3 is expected because four Salário records fall on it, against two on day 20.
        assertEquals(3, controller.getDiaComumParaLancamento(filtro));
        // 5700 sums every Salário record, including the one 14 months back, so the total is not
        // limited to twelve months.
        assertEquals(5700, controller.getTotalNoPeriodo(filtro), 1e-9);
        // The extra condition keeps records up to day 1 three months ago: 5000 + 100 + 100 + 200 =
        // 5400.
        filtro.addCondicaoExtra("\"Dia\" <= #" + new java.sql.Date(data(-3, 1).getTime()) + "#");
        assertEquals(5400, controller.getTotalNoPeriodo(filtro), 1e-9);

        // sem lancamentos: valor 0, estavel, sem variacao; o dia e o de hoje
        filtro.setTipo(tipo("Vazio", null));
        final ProjecaoFinanceira vazia = controller.calculaMediana(filtro, 12);
        assertEquals(0, vazia.getValor().doubleValue(), 0);
        assertEquals(1, vazia.getTendencia());
        assertEquals(0, vazia.getVariacao(), 0);
        assertEquals(Calendar.getInstance().get(Calendar.DATE), controller.getDiaComumParaLancamento(filtro));
    }

    @Test
    public void incluirSubtiposAlargaOTipoEPaiUsadoNaoSeExclui() throws Exception {
        final Integer bonus = tipo("B\u00f4nus", salario);
        final Integer natal = tipo("B\u00f4nus de Natal", bonus);
        gravar(salario, -1, 5, 100);
        gravar(bonus, -1, 5, 20);
        gravar(natal, -1, 5, 3);
        gravar(tipo("Outro", null), -1, 5, 1000);

        final Lancamento filtro = new Lancamento();
        filtro.setTipo(salario);
        // Without subtypes only Salário's own 100 counts; with them, Bônus adds 20 and Bônus de
        // Natal, two levels down, adds 3; the Outro 1000 never counts.
        assertEquals(100, controller.getTotalNoPeriodo(filtro), 1e-9);
        filtro.setIncluirSubtipos(true);
        assertEquals(123, controller.getTotalNoPeriodo(filtro), 1e-9);
        filtro.setTipo(bonus);
        assertEquals(23, controller.getTotalNoPeriodo(filtro), 1e-9);

        // um tipo ainda usado como SuperTipo, e um tipo do sistema, nao se excluem
        final TipoLancamento aplicacao = (TipoLancamento) new TipoLancamentoController().getBy(
                new TipoLancamento("Aplica\u00e7\u00e3o"));
        // Bônus is still the SuperTipo of Bônus de Natal; Aplicação is looked up by name, so the
        // new database must already hold it.
        final PersistentObject[] recusados = {new TipoLancamento(bonus), aplicacao};
        for (int i = 0; i < recusados.length; i++) {
            try {
                new TipoLancamentoController().deletar(recusados[i]);
                fail("exclusao aceita: " + recusados[i]);
            } catch (SQLException e) {
                // Each refusal must come as an SQLException with this error code.
                assertEquals(-9645, e.getErrorCode());
            }
        }
    }

    private static Integer tipo(String nome, Integer superTipo) throws SQLException {
        final TipoLancamento tipo = new TipoLancamento(nome);
        tipo.setSuperTipo(superTipo);
        new TipoLancamentoController().adicionarNovo(tipo);
        // The id is read after adicionarNovo, which is expected to have filled it.
        return tipo.getId();
    }

    private void gravar(Integer tipo, int meses, int dia, double valor) throws SQLException {
        final Lancamento lancamento = new Lancamento();
        lancamento.setConta(Integer.valueOf(1));
        lancamento.setTipoConta("1");
        lancamento.setTipo(tipo);
        lancamento.setDia(data(meses, dia));
        lancamento.setValor(Double.valueOf(valor));
        controller.adicionarNovo(lancamento);
    }

    /** O dia do mes de "meses" meses a partir de hoje. */
    static java.util.Date data(int meses, int dia) {
        final Calendar data = Calendar.getInstance();
        // The day is set before adding months, so Calendar.add keeps it within the target month's
        // length; for example, the 31st moved into a 30-day month becomes the 30th.
        data.set(Calendar.DATE, dia);
        data.add(Calendar.MONTH, meses);
        return data.getTime();
    }
}
