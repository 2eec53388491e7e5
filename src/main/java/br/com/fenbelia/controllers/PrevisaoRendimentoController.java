package br.com.fenbelia.controllers;

import br.com.fenbelia.internationalization.TipoDeLancamentosMessages;
import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.PrevisaoRendimento;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BasicController;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Controller das previsoes de rendimento das aplicacoes. O Id de uma previsao e o da aplicacao:
 * gravar de novo a previsao de uma aplicacao substitui a anterior.
 */
public class PrevisaoRendimentoController extends BasicController {

    private static final PrevisaoRendimentoController instance = new PrevisaoRendimentoController();

    /**
     * Private, so getInstance is the only instance.
     */
    private PrevisaoRendimentoController() {
        super(PrevisaoRendimento.class);
    }

    public static PrevisaoRendimentoController getInstance() {
        return instance;
    }

    /**
     * Grava a previsao, substituindo a que ja houver com o mesmo Id (a do mes anterior).
     */
    public void adicionarNovo(PersistentObject objeto) throws SQLException {
        // A previsao without Id is added without deleting anything.
        if (((PrevisaoRendimento) objeto).getId() != null)
            deletar(new PrevisaoRendimento(((PrevisaoRendimento) objeto).getId()));
        super.adicionarNovo(objeto);
    }

    /**
     * A mediana dos totais mensais dos rendimentos da aplicacao nos ultimos meses (do primeiro dia
     * do mes de "meses" meses atras ao fim do mes atual): os seus lancamentos (Conta = Id da
     * aplicacao, o mesmo TipoConta) que nao sao aplicacao nem resgate. 0 sem rendimentos.
     */
    public Double calculaMediana(PrevisaoRendimento rendimento, int meses) throws SQLException {
        final Lancamento filtro = new Lancamento();
        filtro.setConta(rendimento.getId());
        filtro.setTipoConta(rendimento.getTipoConta());

        // If either name is not found its id is null, and no lancamento is excluded by it.
        final Integer aplicacao = getIdDoTipo("Aplicacao"), resgate = getIdDoTipo("Resgate");
        final PersistentObject[] lancamentos = LancamentoController.getInstance().getAllBy(filtro);
        final List rendimentos = new ArrayList();
        for (int i = 0; i < lancamentos.length; i++) {
            final Integer tipo = ((Lancamento) lancamentos[i]).getTipo();
            // Lancamentos without Tipo count as rendimento.
            if (tipo == null || !(tipo.equals(aplicacao) || tipo.equals(resgate)))
                rendimentos.add(lancamentos[i]);
        }

        return Double.valueOf(LancamentoController.mediana(LancamentoController.totaisMensais(
                (PersistentObject[]) rendimentos.toArray(new PersistentObject[rendimentos.size()]),
                meses)));
    }

    /**
     * O Id do tipo de lancamento do sistema de nome dado pela chave do TipoDeLancamentos, ou null.
     */
    private Integer getIdDoTipo(String chave) throws SQLException {
        // The search uses the translated name, so the TipoDeLancamentos texts must match the names
        // stored for these types.
        final TipoLancamento tipo = (TipoLancamento) (new TipoLancamentoController()).getBy(
                new TipoLancamento(TipoDeLancamentosMessages.getMessages().getString(chave)));
        return tipo == null ? null : tipo.getId();
    }

}
