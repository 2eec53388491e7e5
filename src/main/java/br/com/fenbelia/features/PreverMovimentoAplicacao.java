/*
 * Keeps forecast entries for an investment account in step with its real deposits and withdrawals.
 * An add, update or delete event on an entry of the Aplicacao or Resgate type does one of two
 * things. If configuration turns forecasting off, it removes the account's forecasts; otherwise it
 * starts a low-priority thread. Entries flagged as forecast or system are skipped. The thread nets
 * the 12-month medians of both types, deletes the old forecasts and writes up to one system
 * forecast per month until the configured end month. The amount varies with the projection's
 * trend. A lock makes these threads run one after another, and the looked-up ids are cached in
 * fields.
 */
package br.com.fenbelia.features;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.LancamentoController;
import br.com.fenbelia.controllers.TipoDeContaController;
import br.com.fenbelia.controllers.TipoLancamentoController;
import br.com.fenbelia.internationalization.TipoDeLancamentosMessages;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.config.Propriedades;
import br.com.privaria.controllers.PropriedadesController;
import br.com.privaria.dados.ConfigPrevisao;
import br.com.privaria.dados.Lancamento;
import br.com.privaria.dados.ProjecaoFinanceira;
import br.com.privaria.dados.TipoDeConta;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.ControllerEvent;
import br.com.privaria.db.ControllerListener;

import java.sql.Date;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.concurrent.locks.ReentrantLock;

public class PreverMovimentoAplicacao implements ControllerListener {
	/**
	 * Cached type ids, where -1 means not found yet; the getters query again on each call until a
	 * lookup succeeds.
	 */
	private Integer aplicacao = Integer.valueOf("-1"),
		resgate = Integer.valueOf("-1");
	
	/**
	 * Cached account-type id as text, where null means not loaded. A failed lookup stores "-1",
	 * which is not null, so that lookup is not retried.
	 */
	private String tipoContaAplicacao = null;
	
	/**
	 * Used both by the thread and by verSeVaiPreverMovimento to read the stored ConfigPrevisao
	 * values.
	 */
	final PropriedadesController propriedadesController =
		new PropriedadesController();

	// Uma previsao de cada vez: outra apagaria e gravaria as previsoes ao mesmo tempo.
	private final ReentrantLock previsaoEmAndamento = new ReentrantLock();

	/**
	 * Looks up the two entry-type ids at once; the account type is only loaded on first use.
	 */
	public PreverMovimentoAplicacao(){

		getAplicacao();
		getResgate();
		
	}

	final String getTipoContaAplicacao(){
		
		if (tipoContaAplicacao == null)
			try {

				// Finds the account type by the key "aplicacao" and keeps its id as a string, the
				// form the filters' setTipoConta takes.
				tipoContaAplicacao = ((TipoDeConta)((new TipoDeContaController()).
						getBy(new TipoDeConta("aplicacao")))).
						getId().toString();
	
			} catch (Exception e) {
				tipoContaAplicacao = "-1";
			}
	
		return tipoContaAplicacao;

	}
	
	
	final Integer getAplicacao(){
		if (aplicacao == -1)
			try {
				// The type name comes from TipoDeLancamentosMessages rather than a fixed string.
				aplicacao = ((TipoLancamento)(new TipoLancamentoController()).
				getBy(
						new TipoLancamento(TipoDeLancamentosMessages.getMessages().
										getString("Aplicacao")))).
				getId();

			} catch (Exception e) {
				aplicacao = Integer.valueOf("-1");
			}

		return aplicacao;
		
	}

	final Integer getResgate(){
		
		if (resgate == -1)
			try {
			resgate = ((TipoLancamento)(new TipoLancamentoController()).
					getBy(new TipoLancamento(
							TipoDeLancamentosMessages.getMessages().getString("Resgate")))).
							getId();
				
			} catch (Exception e) {
				resgate = Integer.valueOf("-1");
			}

		return resgate;
		
	}

	/**
	 * Starts the thread and returns at once. tempoPraDormir delays the work by 100 ms per unit
	 * plus 1 ms, so 3 gives 301 ms.
	 */
	private void preverMovimentoAplicacao(final Integer conta, final int tempoPraDormir) {
		new Thread(){

			{
				this.setPriority(Thread.MIN_PRIORITY);
				this.setName("PreverMovimentoAplicacao");
			}
			
			public void run(){
				
				// Several threads may be started, but they compute and write one after another.
				// The finally block releases the lock on every exit, including the early returns.
				previsaoEmAndamento.lock();
				try {
					
					//aguarda antes de calcular a previsão
					sleep(1 + tempoPraDormir * 100);
					
					final LancamentoController controller = LancamentoController.getInstance();

					final Calendar dataFim = Calendar.getInstance(),
					inicio = Calendar.getInstance(),
					fim = Calendar.getInstance();

					// The window starts on day 1 of the month twelve months back, so 15 Mar
					// becomes 1 Mar of the previous year.
					inicio.add(Calendar.MONTH, -12);
					inicio.set(Calendar.DATE, 1);
					
					// Day 0 of next month rolls back to the last day of this month, so on 15 Mar
					// fim becomes 31 Mar.
					fim.add(Calendar.MONTH, 1);
					fim.set(Calendar.DATE, 0);

					// java.sql.Date prints as yyyy-mm-dd, which the # signs wrap as date literals
					// in the condition.
					String condicaoPeriodo =
						"\"Dia\" between #" + new Date(inicio.getTime().getTime()) +
						"# and #" + new Date(fim.getTime().getTime()) + "#";
					
					// One filter serves both medians, with only the type changed between the
					// calls. The same filter later feeds getDiaComumParaLancamento.
					final Lancamento filtro = new Lancamento();
					filtro.addCondicaoExtra(condicaoPeriodo);
					filtro.setConta(conta);
					filtro.setTipoConta(getTipoContaAplicacao());
					filtro.setTipo(getAplicacao());
					
					final ProjecaoFinanceira mediaAplicacao =
						controller.calculaMediana(filtro, 12);
					
					filtro.setTipo(getResgate());

					final ProjecaoFinanceira mediaResgate =
						controller.calculaMediana(filtro, 12);
					
					// The int cast truncates, so a net below 1 in magnitude (0.7, -0.4) counts as
					// zero. In that case the existing forecasts are deleted and the thread ends.
					if ((int)(mediaAplicacao.getValor() + mediaResgate.getValor()) == 0) {
						deletarPrevisoes(conta);
						return;
					}
					
					// The truncation test above ensures the net is at least 1 in magnitude here.
					// For example, medians of 500 and -200 give 300.
					final Double saldo = Double.valueOf(mediaAplicacao.getValor() + mediaResgate.getValor());
					
					// The median of the larger side supplies the trend and variation used below,
					// and its value is replaced by the net. So 300 picks mediaAplicacao, which
					// then holds 300.
					ProjecaoFinanceira projecao = (saldo > 0 ? mediaAplicacao : mediaResgate);
					projecao.setValor(saldo);

					final SimpleLog simpleLog = (SimpleLog)
						GFPController.getGFPController().getContexto().get(GFPController.LOG);
						
					simpleLog.log(projecao.toString());

					ConfigPrevisao previsao = (ConfigPrevisao)
						Propriedades.loadPropiedades(ConfigPrevisao.class);
					
					try {
						propriedadesController.getBy(previsao.getPersistentObject());
					} catch (SQLException sqle){
						//não achou, mantem a atual
					}
					
					// Only the year and month of this date bound the loop.
					dataFim.setTime(previsao.getPreverAteQueAno());
					
					// This is set after the medians, so it affects only the common-day query.
					filtro.setIncluirSubtipos(false);
					int diaComumParaLancamento =
						controller.getDiaComumParaLancamento(filtro);
					
					final Calendar dataPrevisao = Calendar.getInstance();
					// This day of month is shared by all forecasts. The month stays current here
					// and is advanced inside the loop.
					dataPrevisao.set(Calendar.DATE, diaComumParaLancamento);
					
					final Lancamento lancamentoPrevisto = new Lancamento();
					lancamentoPrevisto.setConta(conta);
					lancamentoPrevisto.setTipoConta(getTipoContaAplicacao());
					lancamentoPrevisto.setEhDeSistema(true);
					lancamentoPrevisto.setEhPrevisao(true);
					
					// Old forecasts are removed only after the new figures are ready, so an
					// SQLException above leaves them in place.
					deletarPrevisoes(conta);
					
					lancamentoPrevisto.setValor(saldo);
					
					// The sign of the net picks the type; the stored value keeps its sign.
					if (saldo < 0)
						lancamentoPrevisto.setTipo(getResgate());
					else
						lancamentoPrevisto.setTipo(getAplicacao());
					
					
					// Balance query for the account; its date limit is added and removed on each
					// month.
					final Lancamento lancamentoConsulta = new Lancamento();
					lancamentoConsulta.setConta(conta);
					lancamentoConsulta.setTipoConta(getTipoContaAplicacao());
					lancamentoConsulta.setIncluirSubtipos(true);
					
					final boolean ehResgate =
						lancamentoPrevisto.getTipo().equals(getResgate());
					
					// Only year and month are compared. The date advances before setDia, so the
					// first forecast falls one month after the current month. An end month already
					// reached or passed gives no forecast.
					while (dataPrevisao.get(Calendar.YEAR) * 12 + dataPrevisao.get(Calendar.MONTH) <
						   dataFim.get(Calendar.YEAR) * 12 + dataFim.get(Calendar.MONTH)){
						
						if (ehResgate){
							// A withdrawal is capped at the balance up to the forecast date. With
							// saldo -500, a total of 300 gives a forecast of -300, while a total
							// of 800 keeps -500.
							String condicaoAteData =
								"\"Dia\" <= #" + new Date(dataPrevisao.getTime().getTime()) + "#";
							
							lancamentoConsulta.addCondicaoExtra(condicaoAteData);
	
							final double totalNoPeriodo =
								controller.getTotalNoPeriodo(lancamentoConsulta);
							
							// A negative balance ends the thread with no further forecasts; those
							// already written stay.
							if (totalNoPeriodo < 0)
								return;
						
							if (totalNoPeriodo < -saldo)
								lancamentoPrevisto.
									setValor(Double.valueOf(-totalNoPeriodo));
							
							//limpando a condição extra
							lancamentoConsulta.removeCondicaoExtra(condicaoAteData);
							
						}

						dataPrevisao.add(Calendar.MONTH, 1);
						// The same object goes to adicionarNovo each month, with a new date and
						// the current value.
						lancamentoPrevisto.setDia(dataPrevisao.getTime());
						
						// A forecast is written only when its value has the projection's sign and
						// a magnitude above 1. Months that fall within ±1 after the cap or the
						// variation are skipped, but the loop goes on.
						if ((projecao.getValor() < 0 && (lancamentoPrevisto.getValor() < -1)) ||
							(projecao.getValor() > 0 && (lancamentoPrevisto.getValor() > 1)))
							controller.adicionarNovo(lancamentoPrevisto);
						
						// The change applies to the next month's forecast. Calendar.MONTH counts
						// from 0, so odd values are Feb, Apr and so on. Odd months grow the value
						// by variacao, and even months cut it by 1.2 times variacao. For example,
						// 100 with 0.1 gives 110, then 110 - 13.2 = 96.8.
						if ((projecao.getTendencia() == ProjecaoFinanceira.SUBINDO) &&
						    (projecao.getValor() > 0)){
							


							if (dataPrevisao.get(Calendar.MONTH) % 2 != 0){
								
								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() +
													(lancamentoPrevisto.getValor().doubleValue() *
													 projecao.getVariacao())));

							} else {

								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() -
													(lancamentoPrevisto.getValor().doubleValue() *
													 projecao.getVariacao() * 1.2)));
								
							}
							
						} else if ((projecao.getTendencia() == ProjecaoFinanceira.DESCENDO) &&
								   (projecao.getValor() < 0)){

							// Same odd/even rule as above, applied to a falling trend on a
							// negative value.
							if (dataPrevisao.get(Calendar.MONTH) % 2 != 0){
								
								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() +
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao())));

							} else {

								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() -
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao() * 1.2)));
								
							}
							
						} else if ((projecao.getTendencia() == ProjecaoFinanceira.DESCENDO) &&
								   (projecao.getValor() > 0)){
							
							// Inverse rule: odd months subtract variacao and even months add 1.2
							// times it. For example, 100 with 0.1 gives 90, then 90 + 10.8 =
							// 100.8.
							if (dataPrevisao.get(Calendar.MONTH) % 2 != 0){
								
								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() -
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao())));

							} else {

								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() +
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao() * 1.2)));
								
							}

						} else if ((projecao.getTendencia() == ProjecaoFinanceira.SUBINDO) &&
								   (projecao.getValor() < 0)){

							// Same inverse rule, for a rising trend on a negative value. Any other
							// trend keeps the amount fixed for all months.
							if (dataPrevisao.get(Calendar.MONTH) % 2 != 0){
								
								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() -
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao())));

							} else {

								lancamentoPrevisto.
									setValor(Double.valueOf(
											lancamentoPrevisto.getValor().doubleValue() +
												   (lancamentoPrevisto.getValor().doubleValue() *
													projecao.getVariacao() * 1.2)));
								
							}
							
						}
						
					}
			
				} catch (SQLException e) {
					// Errors are only printed; forecasts deleted earlier are not restored.
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					previsaoEmAndamento.unlock();
				}
				
			}
			
		}.start();
		
	}

	/**
	 * Deletes every system forecast of this account and account type. The integrity check is off
	 * only around the delete call, and callers handle the SQLException.
	 */
	final void deletarPrevisoes(Integer conta) throws SQLException {
		
		final Lancamento lancamento = new Lancamento();
		lancamento.setConta(conta);
		lancamento.setTipoConta(getTipoContaAplicacao());
		lancamento.setEhDeSistema(true);
		lancamento.setEhPrevisao(true);

		final LancamentoController controller = new LancamentoController();
		controller.setCheckIntegridade(false);
			controller.deletar(lancamento);
		controller.setCheckIntegridade(true);
		
	}
	
	@Override
	public void adicionadoNovo(ControllerEvent controllerEvent) {
		verSeVaiPreverMovimento(controllerEvent);
	}

	@Override
	public void atualizado(ControllerEvent controllerEvent) {
		verSeVaiPreverMovimento(controllerEvent);
	}

	@Override
	public void deletado(ControllerEvent controllerEvent) {
		verSeVaiPreverMovimento(controllerEvent);
	}

	@Override
	public void selecionado(ControllerEvent controllerEvent) {}

	@Override
	public void filtrado(ControllerEvent controllerEvent) {}

	private void verSeVaiPreverMovimento(ControllerEvent controllerEvent) {

		// A null flag counts as false. The forecasts written here carry both flags, so they do not
		// start another run.
		if ((((Lancamento)(controllerEvent.getPersistentObject())).
				getEhPrevisao() != null &&
			 ((Lancamento)(controllerEvent.getPersistentObject())).
			 	getEhPrevisao())
			 ||
			((Lancamento)(controllerEvent.getPersistentObject())).
				getEhDeSistema() != null &&
			((Lancamento)(controllerEvent.getPersistentObject())).
				getEhDeSistema())
			return;

		//vamos ver se é para aplicar/resgate
		final Integer tipo = ((Lancamento)(controllerEvent.getPersistentObject())).getTipo();
		// A null type or any other type leaves the forecasts untouched.
		if (tipo != null && (tipo.equals(getAplicacao()) || tipo.equals(getResgate()))){
			
			final ConfigPrevisao previsao = (ConfigPrevisao)
			Propriedades.loadPropiedades(ConfigPrevisao.class);
			try {
				propriedadesController.getBy(previsao.getPersistentObject());
			} catch (SQLException sqle){
				//não achou, mantem a atual
			}

			// Both flags must be set. Otherwise the account's forecasts are deleted, no thread
			// starts, and a delete failure is only logged.
			if (!(previsao.getRealizarPrevisoes() && previsao.getPreverRendimentos())){
				try {
					deletarPrevisoes(((Lancamento)(controllerEvent.getPersistentObject())).getConta());
				} catch (SQLException sqle) {
					final SimpleLog simpleLog = (SimpleLog)
					GFPController.getGFPController().getContexto().get(GFPController.LOG);
					simpleLog.log("Erro ao remover previões de lançamentos para aplicação " +
								  controllerEvent.getPersistentObject());
					simpleLog.log(sqle.getLocalizedMessage());
					simpleLog.log(sqle);
				}
				return;
			}

			// The event entry's getVezesPraRealizar sets the thread's start delay.
			preverMovimentoAplicacao(((Lancamento)(controllerEvent.getPersistentObject())).getConta(),
									 ((Lancamento)(controllerEvent.getPersistentObject())).getVezesPraRealizar());
			
		}
		
	}

}
