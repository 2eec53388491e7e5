package br.com.privaria.beans;

/**
 * Objeto ViewResolver para dados eliminaveis,
 * onde teremos um painel de mensagem presente e ao qual conseguiremos manipular
 * atraves do metodo <code>getMessagePanel()</code> e retornar o uso,
 * atraves do metodo <code>finishUse()</code>.
 */
public interface MessageView {
	/**
	 * Get a message view using the specified title and message.
	 * @param title
	 * @param message
	 * @param show
	 * @return MessageView que lida com o acesso.
	 * @see getMessagePanel
	 */
	public MessageView showMessage(String title,String message,boolean show);
	/**
	 * Retorna o componente para manipulacao de mensagens...
	 * 
	 * @return MessagePanel component
	 */
	public MessagePanel getMessagePanel();
	
	
	/**
	 * This ends the use of the view that showMessage returned; the second form waits the given
	 * milliseconds first.
	 */
	public void finishUse();
	public void finishUse(long millis);
}
