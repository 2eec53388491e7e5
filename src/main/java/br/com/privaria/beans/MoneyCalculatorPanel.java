package br.com.privaria.beans;

import br.com.privaria.beans.event.CalculatorEvent;
import br.com.privaria.beans.event.MoneyCalculatorEventListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 * Painel da calculadora de valores: digitos, + - * /, = e limpar, por botoes ou teclado.
 * O visor guarda o valor como texto que Double.valueOf entende (ponto decimal); cada
 * mudanca do visor avisa os MoneyCalculatorEventListener, e o botao Fechar pede o fechamento.
 */
public class MoneyCalculatorPanel extends JPanel {

	// visor da calculadora
	private JTextField visor = new JTextField();

	// valor acumulado antes da operacao pendente
	private BigDecimal acumulado = null;

	// operacao pendente: '+', '-', '*', '/' ou 0 quando nao ha
	private char operacao = 0;

	// o proximo digito comeca um novo numero no visor
	private boolean novoNumero = true;

	// so aceita entradas enquanto ativa
	private boolean ativo = false;

	/**
	 * Listeners are read again on every notification, so one added later receives the next event.
	 */
	private EventListenerList listeners = new EventListenerList();

	// comando de fechar: o caractere da tecla Esc
	private static final char FECHAR = KeyEvent.VK_ESCAPE;

	public MoneyCalculatorPanel() {
		super(new BorderLayout(2, 2));
		// The visor is not editable, so its text changes only through mostrar and setValue, and
		// typed keys reach it only through processar.
		visor.setEditable(false);
		visor.setHorizontalAlignment(JTextField.RIGHT);
		// o teclado usa os mesmos comandos dos botoes; Enter e '=', Esc fecha
		visor.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// Enter counts as '=', and Esc arrives as its own character, which equals FECHAR.
				processar(e.getKeyChar() == '\n' ? '=' : e.getKeyChar());
			}
		});
		add(visor, BorderLayout.NORTH);

		ActionListener acao = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the first character of the command is used: Limpar sends "C" and Fechar
				// sends the Esc character.
				processar(e.getActionCommand().charAt(0));
				// Focus goes back to the visor so the keyboard keeps working after a click.
				visor.requestFocusInWindow();
			}
		};
		JPanel teclas = new JPanel(new GridLayout(4, 4, 2, 2));
		String[] rotulos = { "7", "8", "9", "/", "4", "5", "6", "*", "1", "2", "3", "-", "0", ".", "=", "+" };
		for (int i = 0; i < rotulos.length; i++)
			teclas.add(criarBotao(rotulos[i], rotulos[i], acao));
		add(teclas, BorderLayout.CENTER);

		JPanel rodape = new JPanel(new GridLayout(1, 2, 2, 2));
		rodape.add(criarBotao("Limpar", "C", acao));
		rodape.add(criarBotao("Fechar", String.valueOf(FECHAR), acao));
		add(rodape, BorderLayout.SOUTH);
	}

	private JButton criarBotao(String rotulo, String comando, ActionListener acao) {
		JButton botao = new JButton(rotulo);
		botao.setActionCommand(comando);
		botao.setMargin(new Insets(0, 0, 0, 0));
		// A focusable button would take focus from the visor and stop the typed keys.
		botao.setFocusable(false);
		botao.addActionListener(acao);
		return botao;
	}

	/**
	 * Executa um comando: digito, ponto (ou virgula), operacao, '=', 'C' limpar ou Esc fechar.
	 */
	private void processar(char comando) {
		// While inactive, every command is ignored, including clear and close.
		if (!ativo)
			return;
		// A comma is stored as '.', so the text stays parseable by BigDecimal and Double.valueOf.
		// For example, ',' on an empty visor gives "0.", and '.' on "3.5" leaves it unchanged.
		if (Character.isDigit(comando) || comando == '.' || comando == ',') {
			// After a result or an operator, the next digit replaces the shown number instead of
			// appending to it.
			String texto = novoNumero ? "" : visor.getText();
			if (comando != '.' && comando != ',')
				texto += comando;
			else if (texto.indexOf('.') == -1)
				texto += texto.length() == 0 ? "0." : ".";
			novoNumero = false;
			mostrar(texto);
		} else if ("+-*/".indexOf(comando) != -1) {
			// Chained operators compute as they go: "2 + 3 *" shows 5, and 5 becomes the first
			// operand of '*'.
			calcular();
			operacao = comando;
		} else if (comando == '=') {
			calcular();
		} else if (comando == 'C' || comando == 'c') {
			acumulado = null;
			operacao = 0;
			novoNumero = true;
			mostrar("");
		} else if (comando == FECHAR) {
			fireFechandoCalculadora();
		}
	}

	/**
	 * Aplica a operacao pendente ao acumulado com o numero do visor e mostra o resultado.
	 */
	private void calcular() {
		BigDecimal atual;
		try {
			// An empty visor or "Erro" throws NumberFormatException here.
			atual = new BigDecimal(getValue());
		} catch (NumberFormatException e) {
			// visor vazio ou com erro vale zero
			atual = BigDecimal.ZERO;
		}
		// Division keeps 16 significant digits, so 1 / 3 gives 0.3333333333333333 instead of
		// throwing for a non-terminating result.
		try {
			// With no number typed since the operator, the visor still holds acumulado, so "5 + *"
			// only swaps the operation and 5 stays.
			if (acumulado == null || operacao == 0 || novoNumero)
				acumulado = atual;
			else if (operacao == '+')
				acumulado = acumulado.add(atual);
			else if (operacao == '-')
				acumulado = acumulado.subtract(atual);
			else if (operacao == '*')
				acumulado = acumulado.multiply(atual);
			else
				acumulado = acumulado.divide(atual, MathContext.DECIMAL64);
			mostrar(formatar(acumulado));
		} catch (ArithmeticException e) {
			// divisao por zero: o visor mostra o erro e o campo fica vazio
			acumulado = null;
			mostrar("Erro");
		}
		// After a result or an error, no operation is pending and the next digit starts a new
		// number.
		operacao = 0;
		novoNumero = true;
	}

	private String formatar(BigDecimal valor) {
		// Zero at any scale shows as "0". Other values drop trailing zeros without exponent: 2.50
		// gives "2.5", and 1E+3 gives "1000".
		return valor.signum() == 0 ? "0" : valor.stripTrailingZeros().toPlainString();
	}

	private void mostrar(String texto) {
		visor.setText(texto);
		CalculatorEvent evento = new CalculatorEvent(this);
		// Every visor change is announced, including clearing and "Erro".
		EventListener[] el = listeners.getListeners(MoneyCalculatorEventListener.class);
		for (int i = 0; i < el.length; i++)
			((MoneyCalculatorEventListener) el[i]).valorAlterado(evento);
	}

	/**
	 * Avisa o fechamento aos ouvintes que permitem fechar a calculadora.
	 */
	private void fireFechandoCalculadora() {
		CalculatorEvent evento = new CalculatorEvent(this);
		EventListener[] el = listeners.getListeners(MoneyCalculatorEventListener.class);
		for (int i = 0; i < el.length; i++) {
			// Only listeners whose isAbilitado is true receive the close request.
			if (((MoneyCalculatorEventListener) el[i]).isAbilitado())
				((MoneyCalculatorEventListener) el[i]).fechandoCalculadora(evento);
		}
	}

	/**
	 * Retorna o valor do visor como texto ("" quando vazio).
	 */
	public String getValue() {
		return visor.getText();
	}

	/**
	 * Coloca um numero no visor (null ou nao numero limpa) e recomeca as contas, sem avisar os
	 * ouvintes.
	 */
	public void setValue(Object value) {
		acumulado = null;
		operacao = 0;
		novoNumero = true;
		// The number goes through double: Integer 10 shows "10", and Double 0.1 shows "0.1",
		// because BigDecimal.valueOf uses the shortest decimal text of the double.
		visor.setText(value instanceof Number
				? formatar(BigDecimal.valueOf(((Number) value).doubleValue())) : "");
	}

	/**
	 * Ativa ou desativa a calculadora; ao ativar avisa a abertura e leva o foco ao visor.
	 */
	public void setAtivo(boolean ativo) {
		// abrindoCalculadora is sent on every setAtivo(true), even when the calculator is already
		// active.
		this.ativo = ativo;
		if (ativo) {
			CalculatorEvent evento = new CalculatorEvent(this);
			EventListener[] el = listeners.getListeners(MoneyCalculatorEventListener.class);
			for (int i = 0; i < el.length; i++)
				((MoneyCalculatorEventListener) el[i]).abrindoCalculadora(evento);
			visor.requestFocusInWindow();
		}
	}

	public void addMoneyCalculatorEventListener(MoneyCalculatorEventListener l) {
		listeners.add(MoneyCalculatorEventListener.class, l);
	}
}
