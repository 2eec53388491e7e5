/*
 * Tests the PreverMovimentoAplicacao listener on LancamentoController. After a record is saved,
 * the listener is expected to work on a thread named PreverMovimentoAplicacao and write forecast
 * records, marked EhPrevisao and EhDeSistema, for account 7. Each test gets a new database and a
 * SimpleLog in the GFPController context, and looks up the account type and the Aplicação and
 * Resgate record types by name. It adds the listener only after the history is written, and waits
 * for the thread before asserting.
 */
package br.com.fenbelia.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.LancamentoController;
import br.com.fenbelia.controllers.TipoDeContaController;
import br.com.fenbelia.controllers.TipoLancamentoController;
import br.com.fenbelia.util.SimpleLog;
import br.com.fenbelia.util.ThreadUtil;
import br.com.privaria.controllers.PropriedadesController;
import br.com.privaria.dados.ConfigPrevisao;
import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.TipoDeConta;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A previsao de aplicacoes e resgates de uma conta de aplicacao, feita ao gravar um lancamento. */
public class PreverMovimentoAplicacaoTest {

    /**
     * Thread name that ThreadUtil.waitFor and rodando() look for.
     */
    private static final String THREAD = "PreverMovimentoAplicacao";

    /**
     * Account that every record here goes to; previsoes() filters on it.
     */
    private static final Integer CONTA = Integer.valueOf(7);

    private final LancamentoController controller = LancamentoController.getInstance();

    private PreverMovimentoAplicacao previsor;

    private String tipoConta;

    private Integer aplicacao, resgate;

    @Before
    public void iniciar() throws Exception {
        // The log goes into the context before anything else, built with the path of the new test
        // database.
        GFPController.getGFPController().getContexto().put(GFPController.LOG,
                new SimpleLog("teste", BancoDeTeste.novoBanco().getAbsolutePath()));
        tipoConta = ((TipoDeConta) new TipoDeContaController().getBy(new TipoDeConta("aplicacao"))).getId().toString();
        aplicacao = ((TipoLancamento) new TipoLancamentoController().getBy(new TipoLancamento("Aplica\u00e7\u00e3o"))).getId();
        resgate = ((TipoLancamento) new TipoLancamentoController().getBy(new TipoLancamento("Resgate"))).getId();
        previsor = new PreverMovimentoAplicacao();
    }

    @After
    public void fechar() throws Exception {
        // The listener comes off and the thread is awaited before the database closes, so no
        // forecast still runs against it.
        controller.removeControllerListener(previsor);
        ThreadUtil.waitFor(THREAD);
        BancoDeDados.fechar();
    }

    @Test
    public void aplicacoesEmAltaPrevemAplicacoesAteADataFinal() throws Exception {
        gravar(aplicacao, -3, 10, 100);
        gravar(aplicacao, -2, 10, 100);
        gravar(aplicacao, -1, 10, 200);
        gravar(resgate, -2, 5, -50);
        gravar(resgate, -1, 5, -50);
        final ConfigPrevisao config = new ConfigPrevisao();
        // Forecasts are to stop at day 1 four months ahead.
        config.setPreverAteQueAno(data(4, 1));
        new PropriedadesController().atualizar(config.getPersistentObject());

        // Added only now, so the history above triggers nothing and only the next record does.
        controller.addControllerListener(previsor);
        gravar(aplicacao, 0, 10, 200);
        ThreadUtil.waitFor(THREAD);

        // aplicacoes por mes 100, 100, 200, 200: mediana 150, subindo, variacao 100/150; resgates -50
        final Lancamento[] previsoes = previsoes();
        assertEquals(4, previsoes.length);
        for (int i = 0; i < previsoes.length; i++) {
            // Only year and month are compared: one forecast per month, from next month to the
            // fourth.
            assertEquals(mes(data(i + 1, 5)), mes(previsoes[i].getDia()));
            assertEquals(aplicacao, previsoes[i].getTipo());
            assertEquals(Boolean.TRUE, previsoes[i].getEhDeSistema());
        }
        // 100 is the aplicação median 150 plus the resgate median -50.
        assertEquals(100, previsoes[0].getValor().doubleValue(), 1e-6);
        // o valor sobe nos meses impares (Calendar.MONTH) e desce 1,2 vezes a variacao nos pares
        final double variacao = 100 / 150.0;
        // Since YEAR * 12 is even, the parity of mes() is that of Calendar.MONTH; with variation
        // 2/3, an odd month expects about 166.67 and an even one 100 - 80 = 20.
        final double segundo = mes(previsoes[0].getDia()) % 2 != 0 ? 100 + 100 * variacao : 100 - 100 * variacao * 1.2;
        assertEquals(segundo, previsoes[1].getValor().doubleValue(), 1e-6);
    }

    @Test
    public void resgatesMaioresPrevemResgatesEnquantoAContaTemSaldo() throws Exception {
        for (int mes = -4; mes < 0; mes++)
            gravar(aplicacao, mes, 10, 100);

        controller.addControllerListener(previsor);
        gravar(resgate, 0, 1, -170);
        ThreadUtil.waitFor(THREAD);

        // saldo 400 - 170 = 230, previsao 100 - 170 = -70 por mes, limitada ao que a conta tem
        final Lancamento[] previsoes = previsoes();
        assertEquals(4, previsoes.length);
        for (int i = 0; i < previsoes.length; i++) {
            // Three months of -70 use 210 of the 230 balance, so the fourth is cut to the
            // remaining -20.
            assertEquals(i < 3 ? -70 : -20, previsoes[i].getValor().doubleValue(), 1e-6);
            assertEquals(resgate, previsoes[i].getTipo());
            assertEquals(mes(data(i + 1, 1)), mes(previsoes[i].getDia()));
        }
    }

    /**
     * The timeout fails the test if the thread never ends.
     */
    @Test(timeout = 60000)
    public void dataFinalJaPassadaNaoPreveNada() throws Exception {
        gravar(aplicacao, -2, 10, 100);
        gravar(aplicacao, -1, 10, 100);
        final ConfigPrevisao config = new ConfigPrevisao();
        // An end date one month in the past leaves nothing to forecast.
        config.setPreverAteQueAno(data(-1, 1));
        new PropriedadesController().atualizar(config.getPersistentObject());

        controller.addControllerListener(previsor);
        gravar(aplicacao, 0, 10, 100);
        ThreadUtil.waitFor(THREAD);
        assertEquals(0, previsoes().length);
    }

    @Test
    public void previsaoOuLancamentoDoSistemaNaoPreveEPrevisaoDesligadaApagaAsPrevisoes() throws Exception {
        controller.addControllerListener(previsor);
        final Lancamento previsao = lancamento(aplicacao, 1, 5, 100);
        previsao.setEhPrevisao(Boolean.TRUE);
        previsao.setEhDeSistema(Boolean.TRUE);
        controller.adicionarNovo(previsao);
        final Lancamento doSistema = lancamento(aplicacao, -1, 5, 100);
        doSistema.setEhDeSistema(Boolean.TRUE);
        controller.adicionarNovo(doSistema);
        // A forecast record and a system record must not start the thread; rodando() is checked
        // right after saving.
        assertFalse(rodando());

        final ConfigPrevisao config = new ConfigPrevisao();
        config.setRealizarPrevisoes(Boolean.FALSE);
        new PropriedadesController().atualizar(config.getPersistentObject());
        gravar(aplicacao, 0, 5, 100);
        assertFalse(rodando());
        // With forecasts off, no thread starts and existing forecasts are expected to be removed:
        // of the three records saved to the account, the forecast one is gone, leaving two.
        assertEquals(0, previsoes().length);
        final Lancamento daConta = new Lancamento();
        daConta.setConta(CONTA);
        assertEquals(2, controller.getAllBy(daConta).length);
    }

    private Lancamento lancamento(Integer tipo, int meses, int dia, double valor) {
        final Lancamento lancamento = new Lancamento();
        lancamento.setConta(CONTA);
        lancamento.setTipoConta(tipoConta);
        lancamento.setTipo(tipo);
        lancamento.setDia(data(meses, dia));
        lancamento.setValor(Double.valueOf(valor));
        // a previsao espera 1 + 100 ms antes de calcular
        lancamento.setVezesPraRealizar(Integer.valueOf(1));
        return lancamento;
    }

    private void gravar(Integer tipo, int meses, int dia, double valor) throws SQLException {
        controller.adicionarNovo(lancamento(tipo, meses, dia, valor));
    }

    /** As previsoes do sistema da conta, por data. */
    private Lancamento[] previsoes() throws SQLException {
        // Filters by account and both flags, then copies into a typed array so the cast holds, and
        // sorts by date since the order from getAllBy is not relied on.
        final Lancamento filtro = new Lancamento();
        filtro.setConta(CONTA);
        filtro.setEhPrevisao(Boolean.TRUE);
        filtro.setEhDeSistema(Boolean.TRUE);
        final PersistentObject[] achados = controller.getAllBy(filtro);
        final Lancamento[] previsoes = (Lancamento[]) Arrays.asList(achados).toArray(new Lancamento[achados.length]);
        Arrays.sort(previsoes, new Comparator() {
            public int compare(Object a, Object b) {
                return ((Lancamento) a).getDia().compareTo(((Lancamento) b).getDia());
            }
        });
        return previsoes;
    }

    private static boolean rodando() {
        // Scans every live thread for one with the forecaster's name.
        for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
            if (THREAD.equals(((Thread) it.next()).getName()))
                return true;
        }
        return false;
    }

    private static java.util.Date data(int meses, int dia) {
        final Calendar data = Calendar.getInstance();
        // The day is set before the months are added, so Calendar.add clamps the day to the target
        // month.
        data.set(Calendar.DATE, dia);
        data.add(Calendar.MONTH, meses);
        return data.getTime();
    }

    /** Ano e mes (0 a 11) num numero so. */
    private static int mes(java.util.Date data) {
        final Calendar calendario = Calendar.getInstance();
        calendario.setTime(data);
        // Subtracting two results counts whole months: December of one year and January of the
        // next differ by 1.
        return calendario.get(Calendar.YEAR) * 12 + calendario.get(Calendar.MONTH);
    }
}
