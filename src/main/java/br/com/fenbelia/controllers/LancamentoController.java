package br.com.fenbelia.controllers;

import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.ProjecaoFinanceira;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BasicController;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Controller dos lancamentos. Com IncluirSubtipos, a pesquisa pelo Tipo inclui todos os seus
 * subtipos; calcula tambem as medias usadas nas previsoes.
 */
public class LancamentoController extends BasicController {

    /**
     * GFP registers PreverMovimentoAplicacao on this instance, and PrevisaoRendimentoController
     * queries through it.
     */
    private static final LancamentoController instance = new LancamentoController();

    public LancamentoController() {
        super(Lancamento.class);
    }

    /**
     * A instancia compartilhada, que as previsoes escutam.
     */
    public static LancamentoController getInstance() {
        return instance;
    }

    /**
     * Com IncluirSubtipos e um Tipo, a condicao do Tipo vira "Tipo" IN (o tipo e seus subtipos).
     */
    protected void montarCondicoes(PersistentObject exemplo, boolean porExemplo,
            List condicoes, List parametros) {
        // Uses the plain conditions unless this is a search by example with IncluirSubtipos and a
        // Tipo.
        if (!porExemplo || !((Lancamento) exemplo).isIncluirSubtipos()
                || ((Lancamento) exemplo).getTipo() == null) {
            super.montarCondicoes(exemplo, porExemplo, condicoes, parametros);
            return;
        }
        final Lancamento lancamento = (Lancamento) exemplo;
        final Integer tipo = lancamento.getTipo();
        final List tipos = getTipoESubtipos(tipo);

        // o Tipo sai do exemplo enquanto as outras condicoes sao montadas
        lancamento.setTipo(null);
        try {
            super.montarCondicoes(exemplo, porExemplo, condicoes, parametros);
        } finally {
            // Restored in finally so the caller's example keeps its Tipo even if the superclass
            // throws.
            lancamento.setTipo(tipo);
        }

        // Example: tipo 4 with subtypes 7 and 9 gives table."Tipo" IN (?, ?, ?) with parameters 4,
        // 7, 9. The list is never empty, so the IN is never empty.
        final StringBuffer condicao = new StringBuffer(getTabela()).append(".\"Tipo\" IN (");
        for (int i = 0; i < tipos.size(); i++) {
            condicao.append(i == 0 ? "?" : ", ?");
            parametros.add(tipos.get(i));
        }
        condicoes.add(condicao.append(")").toString());
    }

    /**
     * O tipo e todos os tipos abaixo dele (pelo SuperTipo). Se a consulta falhar, so o tipo.
     */
    private List getTipoESubtipos(Integer tipo) {
        final List tipos = new ArrayList();
        // The tipo is always first, so even with no subtypes the result holds one id.
        tipos.add(tipo);
        final TipoLancamentoController controller = new TipoLancamentoController();
        try {
            // Breadth-first: tipos grows while it is walked, so each new id is searched for its
            // own children in turn.
            for (int i = 0; i < tipos.size(); i++) {
                final TipoLancamento filtro = new TipoLancamento();
                filtro.setSuperTipo((Integer) tipos.get(i));
                final PersistentObject[] filhos = controller.getAllBy(filtro);
                for (int j = 0; j < filhos.length; j++) {
                    // The contains check keeps each id once, so a cycle in SuperTipo cannot loop
                    // forever.
                    if (!tipos.contains(((TipoLancamento) filhos[j]).getId()))
                        tipos.add(((TipoLancamento) filhos[j]).getId());
                }
            }
        } catch (SQLException e) {
            // On a failed query the ids found so far are returned.
            e.printStackTrace();
        }
        return tipos;
    }

    /**
     * Projecao dos lancamentos que casam com o filtro, pelos totais de cada mes dos ultimos meses
     * (do primeiro dia do mes de "meses" meses atras ao fim do mes atual; meses sem lancamentos
     * nao contam). Valor: a mediana dos totais. Tendencia: a media da metade mais recente dos
     * meses comparada com a da metade mais antiga, 2 se maior, 0 se menor, 1 se igual ou com menos
     * de dois meses. Variacao: (maior total - menor total) / |mediana|, 0 sem dados.
     */
    public ProjecaoFinanceira calculaMediana(Lancamento filtro, int meses) throws SQLException {
        final double[] totais = totaisMensais(getAllBy(filtro), meses);
        final double mediana = mediana(totais);

        int tendencia = ProjecaoFinanceira.ESTAVEL;
        // Example: totals 100, 120, 90, 150, 130 give metade 2. Older 100+120=220 and newer
        // 150+130=280 give SUBINDO. With an odd count the middle month counts in neither half.
        final int metade = totais.length / 2;
        if (metade > 0) {
            double antigos = 0, recentes = 0;
            for (int i = 0; i < metade; i++) {
                antigos += totais[i];
                recentes += totais[totais.length - 1 - i];
            }
            if (recentes > antigos)
                tendencia = ProjecaoFinanceira.SUBINDO;
            else if (recentes < antigos)
                tendencia = ProjecaoFinanceira.DESCENDO;
        }

        double variacao = 0;
        // Skipped when the median is 0 to avoid a division by zero. With the totals above,
        // (150-90)/120 = 0.5.
        if (totais.length > 0 && mediana != 0) {
            final double[] ordenados = totais.clone();
            Arrays.sort(ordenados);
            variacao = (ordenados[ordenados.length - 1] - ordenados[0]) / Math.abs(mediana);
        }

        return new ProjecaoFinanceira(Double.valueOf(mediana), tendencia, variacao);
    }

    /**
     * O dia do mes mais frequente nos lancamentos que casam com o filtro (no empate, o menor);
     * sem lancamentos, o dia de hoje.
     */
    public int getDiaComumParaLancamento(Lancamento filtro) throws SQLException {
        final PersistentObject[] lancamentos = getAllBy(filtro);
        // Indexed by day of month, 1 to 31; slot 0 is never used.
        final int[] vezes = new int[32];
        final Calendar dia = Calendar.getInstance();
        // Today's day is kept when no lancamento has a Dia.
        int diaComum = dia.get(Calendar.DATE);
        int maior = 0;
        for (int i = 0; i < lancamentos.length; i++) {
            if (((Lancamento) lancamentos[i]).getDia() == null)
                continue;
            dia.setTime(((Lancamento) lancamentos[i]).getDia());
            vezes[dia.get(Calendar.DATE)]++;
        }
        for (int d = 1; d < vezes.length; d++) {
            // Strictly greater, so on a tie the earliest day wins.
            if (vezes[d] > maior) {
                maior = vezes[d];
                diaComum = d;
            }
        }
        return diaComum;
    }

    /**
     * A soma dos valores dos lancamentos que casam com o filtro.
     */
    public double getTotalNoPeriodo(Lancamento filtro) throws SQLException {
        final PersistentObject[] lancamentos = getAllBy(filtro);
        double total = 0;
        for (int i = 0; i < lancamentos.length; i++) {
            // Lancamentos without Valor add nothing.
            if (((Lancamento) lancamentos[i]).getValor() != null)
                total += ((Lancamento) lancamentos[i]).getValor().doubleValue();
        }
        return total;
    }

    /**
     * Os totais de cada mes, do mais antigo ao mais recente, dos lancamentos com Dia entre o
     * primeiro dia do mes de "meses" meses atras e o fim do mes atual; so os meses com lancamentos.
     */
    static double[] totaisMensais(PersistentObject[] lancamentos, int meses) {
        final Calendar hoje = Calendar.getInstance();
        // Months are counted as year*12+month, so December of one year and January of the next are
        // consecutive numbers.
        final int mesAtual = hoje.get(Calendar.YEAR) * 12 + hoje.get(Calendar.MONTH);
        // The TreeMap keeps the months in ascending order, so the array runs from oldest to
        // newest.
        final Map totais = new TreeMap();
        final Calendar dia = Calendar.getInstance();
        for (int i = 0; i < lancamentos.length; i++) {
            final Lancamento lancamento = (Lancamento) lancamentos[i];
            // Lancamentos without Dia or Valor are left out of every month.
            if (lancamento.getDia() == null || lancamento.getValor() == null)
                continue;
            dia.setTime(lancamento.getDia());
            final Integer mes = Integer.valueOf(dia.get(Calendar.YEAR) * 12 + dia.get(Calendar.MONTH));
            // With meses 3 the window is the current month and the three before it. Lancamentos
            // dated after the current month are dropped.
            if (mes.intValue() < mesAtual - meses || mes.intValue() > mesAtual)
                continue;
            final Double total = (Double) totais.get(mes);
            totais.put(mes, Double.valueOf((total == null ? 0 : total.doubleValue())
                    + lancamento.getValor().doubleValue()));
        }
        final double[] retorno = new double[totais.size()];
        int i = 0;
        for (Iterator it = totais.values().iterator(); it.hasNext(); i++) {
            retorno[i] = ((Double) it.next()).doubleValue();
        }
        return retorno;
    }

    /**
     * A mediana dos valores (a media dos dois do meio quando sao pares); 0 sem valores.
     */
    static double mediana(double[] valores) {
        if (valores.length == 0)
            return 0;
        // Sorted on a copy, so the caller's oldest-to-newest order is kept. Example: 3, 1, 4, 2
        // gives (2+3)/2 = 2.5.
        final double[] ordenados = valores.clone();
        Arrays.sort(ordenados);
        final int meio = ordenados.length / 2;
        return ordenados.length % 2 == 1 ? ordenados[meio]
                : (ordenados[meio - 1] + ordenados[meio]) / 2;
    }

}
