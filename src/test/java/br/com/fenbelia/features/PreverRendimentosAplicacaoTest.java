/*
 * Tests PreverRendimentosAplicacao, run directly through verSeVaiPreverMovimento(null) and awaited
 * on the thread PreverRendimentoAplicacao. For each Aplicacao it is expected to store one
 * PrevisaoRendimento. That forecast holds the median of the account's monthly income records, the
 * number of occurrences up to the end date, and the income type. The run is also expected to save
 * its month in ConfigPrevisao. Each test makes its own database and log. The aplicacao field picks
 * the account that gravar and previsao() use, so tests reassign it to switch accounts.
 */
package br.com.fenbelia.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.fenbelia.controllers.AplicacaoController;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.LancamentoController;
import br.com.fenbelia.controllers.PrevisaoRendimentoController;
import br.com.fenbelia.controllers.TipoLancamentoController;
import br.com.fenbelia.util.SimpleLog;
import br.com.fenbelia.util.ThreadUtil;
import br.com.privaria.controllers.PropriedadesController;
import br.com.privaria.dados.Aplicacao;
import br.com.privaria.dados.ConfigPrevisao;
import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.PrevisaoRendimento;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BancoDeDados;
import br.com.privaria.db.BancoDeTeste;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** A previsao mensal dos rendimentos das aplicacoes. */
public class PreverRendimentosAplicacaoTest {

    private static final String THREAD = "PreverRendimentoAplicacao";

    /**
     * Current Aplicacao; gravar writes to its account and previsao() reads its forecast.
     */
    private Aplicacao aplicacao;

    @After
    public void fechar() throws Exception {
        // Waits for any run still going before closing the database.
        ThreadUtil.waitFor(THREAD);
        BancoDeDados.fechar();
    }

    @Test
    public void preveUmaVezPorMesAMedianaDosRendimentos() throws Exception {
        GFPController.getGFPController().getContexto().put(GFPController.LOG,
                new SimpleLog("teste", BancoDeTeste.novoBanco().getAbsolutePath()));
        aplicacao = new Aplicacao();
        aplicacao.setNome("CDB");
        aplicacao.setTipoConta("1");
        // Type 2, monthly as the second test labels it.
        aplicacao.setTipoRendimento(Integer.valueOf(2));
        new AplicacaoController().adicionarNovo(aplicacao);
        final TipoLancamento juros = new TipoLancamento("Juros");
        new TipoLancamentoController().adicionarNovo(juros);
        // Juros by month: 10, then 5 + 15 = 20, then 30, giving a median of 20.
        gravar(juros.getId(), -3, 10);
        gravar(juros.getId(), -2, 5);
        gravar(juros.getId(), -2, 15);
        gravar(juros.getId(), -1, 30);
        // aplicacoes e resgates nao sao rendimentos
        gravar(tipo("Aplica\u00e7\u00e3o"), -2, 1000);
        gravar(tipo("Resgate"), -1, -500);

        final PropriedadesController propriedades = new PropriedadesController();
        final ConfigPrevisao config = new ConfigPrevisao();
        // End date is day 1 three months ahead, so a monthly forecast from this month counts 4
        // occurrences.
        config.setPreverAteQueAno(data(3));
        propriedades.atualizar(config.getPersistentObject());

        final PreverRendimentosAplicacao previsor = new PreverRendimentosAplicacao();
        previsor.verSeVaiPreverMovimento(null);
        ThreadUtil.waitFor(THREAD);
        // rendimentos por mes 10, 20, 30; mensal de hoje ate daqui a 3 meses: 4 vezes
        PrevisaoRendimento previsao = previsao();
        assertEquals(20, previsao.getValorRendimento().floatValue(), 1e-4);
        assertEquals(Integer.valueOf(4), previsao.getVezesPraRealizar());
        assertEquals(Integer.valueOf(2), previsao.getTipoRendimento());
        // The configuration is read back before checking that the run was stamped with the current
        // month.
        propriedades.getBy(config.getPersistentObject());
        assertEquals(mes(new java.util.Date()), mes(config.getDataPrevisoesRendimentosRealizada()));

        // no mesmo mes nao preve de novo
        gravar(juros.getId(), 0, 100);
        // The new income of 100 would raise the median, so an unchanged 20 shows that no second
        // run happened in the same month.
        previsor.verSeVaiPreverMovimento(null);
        ThreadUtil.waitFor(THREAD);
        assertEquals(20, previsao().getValorRendimento().floatValue(), 1e-4);

        // no mes seguinte a previsao da aplicacao e gravada de novo: 10, 20, 30, 100
        config.setDataPrevisoesRendimentosRealizada(data(-1));
        propriedades.atualizar(config.getPersistentObject());
        previsor.verSeVaiPreverMovimento(null);
        ThreadUtil.waitFor(THREAD);
        assertEquals(25, previsao().getValorRendimento().floatValue(), 1e-4);
        // The new run replaces the forecast instead of adding one: a single row in the whole
        // table.
        assertEquals(1, PrevisaoRendimentoController.getInstance().getAllBy(new PrevisaoRendimento()).length);
    }

    @Test(timeout = 60000)
    public void comAConfiguracaoGravadaNumMesAnteriorPreveAteDozeMesesDepoisDeHoje() throws Exception {
        GFPController.getGFPController().getContexto().put(GFPController.LOG,
                new SimpleLog("teste", BancoDeTeste.novoBanco().getAbsolutePath()));
        // como a abertura de um mes anterior a deixou: so a data da ultima previsao, sem data final
        final ConfigPrevisao config = new ConfigPrevisao();
        // Only the last-run date is saved, with no end date; the test name expects forecasts up to
        // twelve months after today.
        config.setDataPrevisoesRendimentosRealizada(data(-1));
        new PropriedadesController().atualizar(config.getPersistentObject());
        final TipoLancamento juros = new TipoLancamento("Juros");
        new TipoLancamentoController().adicionarNovo(juros);
        // anual, mensal e diario (dias uteis)
        final int[] tipos = { 6, 2, 1 };
        final Aplicacao[] aplicacoes = new Aplicacao[tipos.length];
        for (int i = 0; i < tipos.length; i++) {
            // The field is set before gravar, which writes to its account, so each Aplicacao gets
            // one income record last month.
            aplicacao = aplicacoes[i] = new Aplicacao();
            aplicacao.setNome("Aplicacao " + tipos[i]);
            aplicacao.setTipoConta("1");
            aplicacao.setTipoRendimento(Integer.valueOf(tipos[i]));
            new AplicacaoController().adicionarNovo(aplicacao);
            gravar(juros.getId(), -1, 10);
        }

        new PreverRendimentosAplicacao().verSeVaiPreverMovimento(null);
        ThreadUtil.waitFor(THREAD);
        aplicacao = aplicacoes[0];
        // Annual: today and twelve months on, 2 occurrences.
        assertEquals(Integer.valueOf(2), previsao().getVezesPraRealizar());
        aplicacao = aplicacoes[1];
        // Monthly: this month and the twelve following, 13.
        assertEquals(Integer.valueOf(13), previsao().getVezesPraRealizar());
        aplicacao = aplicacoes[2];
        // Daily on working days over a year exceeds 250 occurrences.
        assertTrue(previsao().getVezesPraRealizar().intValue() > 250);
    }

    @Test(timeout = 60000)
    public void cadaAplicacaoTemSuaPrevisaoMesmoSemTipoOuDepoisDeUmaSemRendimentos() throws Exception {
        GFPController.getGFPController().getContexto().put(GFPController.LOG,
                new SimpleLog("teste", BancoDeTeste.novoBanco().getAbsolutePath()));
        final ConfigPrevisao config = new ConfigPrevisao();
        config.setPreverAteQueAno(data(14));
        new PropriedadesController().atualizar(config.getPersistentObject());
        final TipoLancamento juros = new TipoLancamento("Juros");
        new TipoLancamentoController().adicionarNovo(juros);
        // a primeira sem rendimentos (mediana 0); depois sem tipo, tipo 0 e anual
        final Integer[] tipos = { Integer.valueOf(2), null, Integer.valueOf(0), Integer.valueOf(6) };
        final Aplicacao[] aplicacoes = new Aplicacao[tipos.length];
        for (int i = 0; i < tipos.length; i++) {
            aplicacao = aplicacoes[i] = new Aplicacao();
            aplicacao.setNome("Aplicacao " + i);
            aplicacao.setTipoConta("1");
            aplicacao.setTipoRendimento(tipos[i]);
            new AplicacaoController().adicionarNovo(aplicacao);
            if (i > 0)
                gravar(juros.getId(), -1, 10);
        }

        new PreverRendimentosAplicacao().verSeVaiPreverMovimento(null);
        ThreadUtil.waitFor(THREAD);
        aplicacao = aplicacoes[1];
        // An Aplicacao without a type is stored with type 0 and occurs once.
        assertEquals(Integer.valueOf(0), previsao().getTipoRendimento());
        assertEquals(Integer.valueOf(1), previsao().getVezesPraRealizar());
        aplicacao = aplicacoes[2];
        // Type 0 also occurs once.
        assertEquals(Integer.valueOf(1), previsao().getVezesPraRealizar());
        // anual de hoje ate daqui a 14 meses: hoje e daqui a 12 meses
        aplicacao = aplicacoes[3];
        assertEquals(Integer.valueOf(2), previsao().getVezesPraRealizar());
    }

    /**
     * Looks up the forecast by the current Aplicacao's id.
     */
    private PrevisaoRendimento previsao() throws SQLException {
        return (PrevisaoRendimento) PrevisaoRendimentoController.getInstance().getBy(
                new PrevisaoRendimento(aplicacao.getId()));
    }

    private static Integer tipo(String nome) throws SQLException {
        // Id of a record type that the new database already holds under this name.
        return ((TipoLancamento) new TipoLancamentoController().getBy(new TipoLancamento(nome))).getId();
    }

    private void gravar(Integer tipo, int meses, double valor) throws SQLException {
        final Lancamento lancamento = new Lancamento();
        // The Aplicacao's id serves as the account, with its account type copied over.
        lancamento.setConta(aplicacao.getId());
        lancamento.setTipoConta(aplicacao.getTipoConta());
        lancamento.setTipo(tipo);
        lancamento.setDia(data(meses));
        lancamento.setValor(Double.valueOf(valor));
        new LancamentoController().adicionarNovo(lancamento);
    }

    private static java.util.Date data(int meses) {
        final Calendar data = Calendar.getInstance();
        // Day 1 is set before adding months, so no month-end clamping occurs.
        data.set(Calendar.DATE, 1);
        data.add(Calendar.MONTH, meses);
        return data.getTime();
    }

    private static int mes(java.util.Date data) {
        final Calendar calendario = Calendar.getInstance();
        calendario.setTime(data);
        // Year and month in one number, so two results differ by the count of months between their
        // dates.
        return calendario.get(Calendar.YEAR) * 12 + calendario.get(Calendar.MONTH);
    }
}
