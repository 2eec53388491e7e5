package br.com.privaria.beans;

import br.com.privaria.beans.event.CalculatorEvent;
import br.com.privaria.beans.event.MoneyCalculatorEventListener;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

public class ZMoneyCalculatorWindow extends JWindow implements
		MoneyCalculatorEventListener
{
	// campo de texto a ser setado.
	private JFormattedTextField texto = null;

	// verifica se a calculadora estah ativa.
	private boolean abilitado = false;
	
	// painel com os campos da calculadora.
	private MoneyCalculatorPanel painel = null;
	
	
	/**
	 * Construtor padrao
	 * 
	 * @param owner
	 *            janela pai.
	 */
	public ZMoneyCalculatorWindow(Frame owner)
	{
		// The window starts hidden; callers show it and enable it with setAbilitado.
		super( owner );
		// começa invisivel.
		this.setVisible( false );
		
		// criando painel e setando na janela.
		painel = new MoneyCalculatorPanel();
		painel.setBorder(new BevelBorder(BevelBorder.RAISED));
		this.setContentPane( painel );
		
		// The window listens to its own panel so that closing it and changing its value reach the
		// text field.
		painel.addMoneyCalculatorEventListener( this );
		
		// setando o tamanho
		setSize(190, 180);
	}

	/**
	 * Construtor padrão.
	 * 
	 * @param owner
	 *            janela pai.
	 * @param data
	 *            não utilizada.
	 * @param text
	 *            campo de texto que receberá os resultados.
	 */
	public ZMoneyCalculatorWindow(Frame owner, Date data, JFormattedTextField text)
	{
		// The date argument is ignored.
		this(owner);
		this.texto = text;
	}

	public void setTextComponent(JFormattedTextField text)
	{
		this.texto = text;
	}
	
	/**
	 * Define o valor exibido na calculadora.
	 * @param value
	 */
	public void setValue(Object value)
	{
		((MoneyCalculatorPanel)this.getContentPane()).setValue( value );
	}
	
	public void fechandoCalculadora(CalculatorEvent e)
	{
		// Closing hides the window and disables it, then gives focus back to the target field.
		this.setVisible(false);
		
		// desativando a calculadora
		this.setAbilitado(false);
		if (texto != null){
			texto.requestFocus();
		}
	}

	public void abrindoCalculadora(CalculatorEvent e)
	{
	}

	/**
	 * Verifica se a calculadora estah disponivel filtrando usuario de campos
	 * desativados.
	 * 
	 * @param abilitado
	 */
	public void setAbilitado(boolean abilitado)
	{
		// atualiza a aparencia dos componentes ao habilitar.
		if(abilitado) SwingUtilities.updateComponentTreeUI(this);
		// The component tree UI is refreshed only when enabling, so look-and-feel changes made
		// while hidden show up before use.
		this.abilitado = abilitado;
		painel.setAtivo(abilitado);
	}
	
	public boolean isAbilitado()
	{
		return abilitado;
	}

	/* (non-Javadoc)
	 * @see br.com.privaria.beans.event.MoneyCalculatorEventListener#valorAlterado(br.com.privaria.beans.event.CalculatorEvent)
	 */
	public void valorAlterado(CalculatorEvent e) {
		if(texto != null){
			// Both null and an empty string clear the target field instead of setting zero.
			if(((MoneyCalculatorPanel)e.getSource()).getValue() == null || ((MoneyCalculatorPanel)e.getSource()).getValue().equals("")){
				this.texto.setValue(null);
			}else{
				try{
					// Any text that cannot be parsed as a Double also clears the field, so the
					// field is never left holding stale or non-numeric data.
					texto.setValue(Double.valueOf(((MoneyCalculatorPanel)e.getSource()).getValue()));
				}catch(Exception ee){
					texto.setValue(null);
				}
			}
		}
	}
}
