package br.com.privaria.beans;

import javax.swing.JProgressBar;

/**
 * Interface para paineis de exibiçao de mensagem,
 *  simplificando o uso de um painel especifico, deixando flexivel o uso
 * do Object MessagePanel usado em diversos desenvolvimentos.
 * Possibilita a adicao e substituicao das mensagens existentes.
 */
public interface MessagePanel {
	/**
	 * Liga e desliga a barra de progresso
	 * 
	 * @param visible 
	 */
	public void showProgress(boolean visible);
	/**
	 * Liga e desliga o efeito de piscar
	 * 
	 * @param flash
	 */
	public void piscar(boolean flash);
	/**
	 * Adiciona o texto indicado a área de mensagem.
	 * 
	 * @param message texto da mensagem.
	 */
	public void addMessage(String message);
	/**
	 * Substitui a mensagem existente pela mensagem
	 * indicada.
	 * 
	 * @param message
	 */
	public void setMessage(String message,boolean post);
	/**
	 * Captura o component responsavel pela barra de progresso
	 * @return
	 */
	public JProgressBar getProgressBar();
}
