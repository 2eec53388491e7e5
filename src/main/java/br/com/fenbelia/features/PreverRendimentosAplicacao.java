/*
 * Creates one earnings forecast for each registered investment. verSeVaiPreverMovimento checks the
 * ConfigPrevisao flags and the stored date of the last run. It skips the run if that date falls in
 * the current month; otherwise it saves today's date and starts a low-priority thread. For each
 * investment, the thread takes a median from PrevisaoRendimentoController and counts how many
 * earnings occurrences fit before the configured end month. It stores both in a
 * PrevisaoRendimento. The listener callbacks here are empty, so nothing starts from an event.
 */
package br.com.fenbelia.features;

import br.com.fenbelia.controllers.AplicacaoController;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.PrevisaoRendimentoController;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.config.Propriedades;
import br.com.privaria.controllers.PropriedadesController;
import br.com.privaria.dados.Aplicacao;
import br.com.privaria.dados.ConfigPrevisao;
import br.com.privaria.dados.PrevisaoRendimento;
import br.com.privaria.db.ControllerEvent;
import br.com.privaria.db.ControllerListener;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;

public class PreverRendimentosAplicacao implements ControllerListener {
	
	/**
	 * The controller is the one verSeVaiPreverMovimento used. An SQLException from listing the
	 * investments, from the median or from saving a forecast stops the whole loop.
	 */
	private void preverMovimento(final PropriedadesController propriedadesController) {
		new Thread("PreverRendimentoAplicacao"){
			
			{
				this.setPriority(Thread.MIN_PRIORITY);
			}
			
			public void run(){
				
				try {
					
					final PersistentObject[] aplicacoes =
						(new AplicacaoController()).getAllBy(new Aplicacao());
					
					for (int i = 0; i < aplicacoes.length; i++){
						
						final PrevisaoRendimentoController controller =
							PrevisaoRendimentoController.getInstance();
						
						final PrevisaoRendimento rendimento = new PrevisaoRendimento();
						// The forecast takes the investment's id, so each investment gets its own
						// record. A null earnings type becomes 0, which the counting loop treats
						// as a single occurrence.
						rendimento.setId(((Aplicacao)aplicacoes[i]).getId());
						rendimento.setTipoConta(((Aplicacao)aplicacoes[i]).getTipoConta());
						rendimento.setDataRendimento(Calendar.getInstance().getTime());
						
						Integer tipoRendimento = ((Aplicacao)aplicacoes[i]).getTipoRendimento();
						rendimento.setTipoRendimento(tipoRendimento != null ? tipoRendimento : 0);

						final Calendar dataFim = Calendar.getInstance();
						
						Double mediana = controller.calculaMediana(rendimento, 12);

						final SimpleLog simpleLog = (SimpleLog)
							GFPController.getGFPController().getContexto().get(GFPController.LOG);
						
						simpleLog.log("------ Mediana: " + mediana);
						
						// A zero median skips only this investment; the remaining ones are still
						// processed.
						if (mediana == 0)
							continue;
							
						// Configuration is reloaded for each investment, so each one reads the end
						// date as stored at that moment.
						ConfigPrevisao previsao = (ConfigPrevisao)
						Propriedades.loadPropiedades(ConfigPrevisao.class);
						
						try {
							propriedadesController.getBy(previsao.getPersistentObject());
						} catch (SQLException sqle){
							//não achou, mantem a atual
						}
						
						dataFim.setTime(previsao.getPreverAteQueAno());
						final Calendar dataAtual = Calendar.getInstance();
						// The double median passes through its text form into a Float, so 12.5
						// becomes 12.5f.
						rendimento.setValorRendimento(Float.valueOf(String.valueOf(mediana)));
						
						// Starts at 1, counting the current occurrence.
						int vezes = 1;
						final int mesFim = dataFim.get(Calendar.YEAR) * 12 + dataFim.get(Calendar.MONTH);
						
						// Counts earnings occurrences until the end month. Type 2 steps monthly, 1
						// by weekdays and 6 yearly. For example, type 2 from March to June gives
						// 4. A yearly step past the end month is not counted; any other type (0
						// when none is set) counts only the current occurrence.
						while (dataAtual.get(Calendar.YEAR) * 12 + dataAtual.get(Calendar.MONTH) < mesFim){
							
							switch (rendimento.getTipoRendimento()) {
								case 2 :
									dataAtual.add(Calendar.MONTH, 1);
									break;
								case 1 :
									// Weekends are skipped: a step onto Saturday adds two days and
									// one onto Sunday adds one, landing on Monday either way.
									dataAtual.add(Calendar.DATE, 1);

									if (dataAtual.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
										dataAtual.add(Calendar.DATE, 1);
										
									else if (dataAtual.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
										dataAtual.add(Calendar.DATE, 2);
									
									break;
								case 6 :
									dataAtual.add(Calendar.YEAR, 1);
									break;
								default :
									dataAtual.setTime(dataFim.getTime());
									continue;
							}
							// A step that lands past the end month ends the loop without being
							// counted.
							if (dataAtual.get(Calendar.YEAR) * 12 + dataAtual.get(Calendar.MONTH) <= mesFim)
								vezes++;
						}
						rendimento.setVezesPraRealizar(vezes);

						controller.adicionarNovo(rendimento);
						
					}
					
				} catch (SQLException e) {
					e.printStackTrace();
					return;
				}
				
			}

		}.start();
		
	}

	@Override
	public void adicionadoNovo(ControllerEvent controllerEvent) {
	}

	@Override
	public void atualizado(ControllerEvent controllerEvent) {
	}

	@Override
	public void deletado(ControllerEvent controllerEvent) {
	}

	@Override
	public void selecionado(ControllerEvent controllerEvent) {
	}

	@Override
	public void filtrado(ControllerEvent controllerEvent) {
	}

	public void verSeVaiPreverMovimento(ControllerEvent controllerEvent){

		final PropriedadesController controller = new PropriedadesController();

		ConfigPrevisao previsao = (ConfigPrevisao)
			Propriedades.loadPropiedades(ConfigPrevisao.class);
		
		try {
			controller.getBy(previsao.getPersistentObject());
		} catch (SQLException sqle){
			//não achou, mantem a atual
		}

		
		// Both flags must be on. When either is off, earlier forecasts are not removed.
		if (!(previsao.getRealizarPrevisoes() && previsao.getPreverRendimentos()))
			return;
	
		final Calendar dataRealizada = Calendar.getInstance();
		dataRealizada.setTime(previsao.getDataPrevisoesRendimentosRealizada());
		
		final Calendar dataAgora = Calendar.getInstance();

		// The year and month of the last run are compared with the current ones.
		if (dataAgora.get(Calendar.YEAR) == dataRealizada.get(Calendar.YEAR) &&
			dataAgora.get(Calendar.MONTH) == dataRealizada.get(Calendar.MONTH))
			return;

		// The date is saved before the work starts. Once that update succeeds, later calls in the
		// same month return early, even while this thread is still running or if it fails.
		previsao.setDataPrevisoesRendimentosRealizada(new Date());
		try {
			controller.atualizar(previsao.getPersistentObject());
		} catch (SQLException sqle){
			//falha ao atualizar é ignorada
		}

		preverMovimento(controller);
		
	}

}
