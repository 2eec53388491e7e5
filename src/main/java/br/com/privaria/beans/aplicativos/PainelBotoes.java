package br.com.privaria.beans.aplicativos;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Vertical column of buttons. The panel is itself a listener on its buttons, and uses it to toggle
 * their enabled state across the Novo, Salvar, Excluir and Limpar cycle.
 */
public class PainelBotoes extends JPanel implements ActionListener, Acoes {

	private JButton jbAtualizar = new JButton();

	private JButton jbExcluir = new JButton();

	private JButton jbLimpar = new JButton();

	private JButton jbNovo = new JButton();

	private JButton jbPesquisar = new JButton();

	private JButton jbSalvar = new JButton();

	private JButton jbFiltrar = new JButton();

	/**
	 * Must list every JButton that should receive listeners; the add, remove and removeAll
	 * overrides keep it in step with the panel's children.
	 */
	private ArrayList botoes = new ArrayList(7);

	private boolean ocorreuErro = false;

	/**
	 * Construtor do painel, inicializando as configuraçoes dos componentes
	 * <br>
	 * 
	 * Adiciona um actionlistener na instancia, o metodo actionPerformed(e)
	 * cuidará da clicagem nos botoes JButtons especificamente
	 *
	 */
	public PainelBotoes() {
		// Buttons must be created and listed in botoes first, or addActionListener would find
		// nothing to register on.
		initComponents();
		addActionListener(this);
	}

	/**
	 * Define a layout como GridBagLayout e define as propriedades dos JButton
	 * para cada botao
	 *
	 */
	private void initComponents() {

		setLayout(new GridBagLayout());

		// Inicializaçao do primeiro botao
		jbNovo.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.NOVO_PEQUENA));
		jbNovo.setMnemonic(PainelBotoesMessages.getMessages().getString("NovoMnemonic").charAt(0));
		jbNovo.setToolTipText(PainelBotoesMessages.getMessages().getString("NovoToolTip"));
		jbNovo.setText(PainelBotoesMessages.getMessages().getString("Novo"));
		jbNovo.setName(PainelBotoesMessages.getMessages().getString("Novo"));
		jbNovo.setActionCommand("Novo");

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		add(jbNovo, gbc);

		botoes.add(jbNovo);

		// Inicializaçao do segundo botao
		jbSalvar.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.SALVAR_PEQUENA));
		jbSalvar.setMnemonic(PainelBotoesMessages.getMessages().getString("SalvarMnemonic").charAt(0));
		jbSalvar.setToolTipText(PainelBotoesMessages.getMessages().getString("SalvarToolTip"));
		jbSalvar.setText(PainelBotoesMessages.getMessages().getString("Salvar"));
		jbSalvar.setName(PainelBotoesMessages.getMessages().getString("Salvar"));
		// Salvar and Excluir start disabled until Novo or dadosCarregados(true) enables them.
		jbSalvar.setEnabled(false);
		jbSalvar.setActionCommand("Salvar");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		add(jbSalvar, gbc);

		botoes.add(jbSalvar);

		// Inicializaçao do terceiro botao
		jbExcluir.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.EXCLUIR_PEQUENA));
		jbExcluir.setMnemonic(PainelBotoesMessages.getMessages().getString("ExcluirMnemonic").charAt(0));
		jbExcluir.setToolTipText(PainelBotoesMessages.getMessages().getString("ExcluirToolTip"));
		jbExcluir.setText(PainelBotoesMessages.getMessages().getString("Excluir"));
		jbExcluir.setName(PainelBotoesMessages.getMessages().getString("Excluir"));
		jbExcluir.setEnabled(false);
		jbExcluir.setActionCommand("Excluir");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		add(jbExcluir, gbc);
		botoes.add(jbExcluir);

		// Inicializaçao do quarto botao
		jbLimpar.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.LIMPAR_PEQUENA));
		jbLimpar.setMnemonic(PainelBotoesMessages.getMessages().getString("LimparMnemonic").charAt(0));
		jbLimpar.setToolTipText(PainelBotoesMessages.getMessages().getString("LimparToolTip"));
		jbLimpar.setText(PainelBotoesMessages.getMessages().getString("Limpar"));
		jbLimpar.setName(PainelBotoesMessages.getMessages().getString("Limpar"));
		jbLimpar.setActionCommand("Limpar");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;

		add(jbLimpar, gbc);

		botoes.add(jbLimpar);

		// Inicializaçao do quinto botao
		jbPesquisar.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.PESQUISAR_PEQUENA));
		jbPesquisar.setMnemonic(PainelBotoesMessages.getMessages().getString("PesquisarMnemonic").charAt(0));
		jbPesquisar.setToolTipText(PainelBotoesMessages.getMessages().getString("PesquisarToolTip"));
		jbPesquisar.setText(PainelBotoesMessages.getMessages().getString("Pesquisar"));
		jbPesquisar.setName(PainelBotoesMessages.getMessages().getString("Pesquisar"));
		jbPesquisar.setActionCommand("Pesquisar");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;

		add(jbPesquisar, gbc);

		botoes.add(jbPesquisar);

		// Inicializaçao do sexto botao
		jbAtualizar.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.ATUALIZAR_PEQUENA));
		jbAtualizar.setMnemonic(PainelBotoesMessages.getMessages().getString("AtualizarMnemonic").charAt(0));
		jbAtualizar.setToolTipText(PainelBotoesMessages.getMessages().getString("AtualizarToolTip"));
		jbAtualizar.setText(PainelBotoesMessages.getMessages().getString("Atualizar"));
		jbAtualizar.setName(PainelBotoesMessages.getMessages().getString("Atualizar"));
		jbAtualizar.setActionCommand("Atualizar");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;

		add(jbAtualizar, gbc);

		botoes.add(jbAtualizar);

		// Inicializaçao do setimo botao
		jbFiltrar.setIcon(IconeFactory.getIconeFactory().getImageIcon(IconeFactory.FILTRAR_PEQUENA));
		jbFiltrar.setMnemonic(PainelBotoesMessages.getMessages().getString("FiltrarMnemonic").charAt(0));
		jbFiltrar.setToolTipText(PainelBotoesMessages.getMessages().getString("FiltrarToolTip"));
		jbFiltrar.setText(PainelBotoesMessages.getMessages().getString("Filtrar"));
		jbFiltrar.setName(PainelBotoesMessages.getMessages().getString("Filtrar"));
		jbFiltrar.setActionCommand("Filtrar");

		gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;
		// Only the last row takes the vertical weight, pushing the extra space below the buttons
		// and keeping the column at the top.
		gbc.weighty = 1;

		add(jbFiltrar, gbc);

		botoes.add(jbFiltrar);

	}

	/**
	 * Adiciona um JButton ao layout
	 *
	 * @param JButton
	 *           a ser adicionado aos outros
	 *
	 */
	public void add(JButton button) {

	    int numeroDeComponentes = getComponentCount();

	    if (numeroDeComponentes > 0) {

			// The current last component loses its weighty by being re-added with a constraint
			// without it, so the weight moves to the new button.
			Component ultimoComponente = getComponent(numeroDeComponentes - 1);

			remove(ultimoComponente);

			GridBagConstraints gbc = new GridBagConstraints();

			gbc.gridx = 0;
			// gridy numeroDeComponentes puts it below earlier rows and the new button one row
			// further, e.g. 7 components give rows 7 and 8.
			gbc.gridy = numeroDeComponentes;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.weightx = 1;

			super.add(ultimoComponente, gbc);

			// The re-added component is appended to botoes a second time, since the remove
			// override above already dropped it once.
			botoes.add(ultimoComponente);

		}

		/*
		 * Garante que o novo botao estará após todos os existentes
		 */
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = 0;
		gbc.gridy = numeroDeComponentes + 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.weightx = 1;
		gbc.weighty = 1;

		super.add(button, gbc);

		botoes.add(button);

	}

	/**
	 * Remove Component do layout
	 *
	 * @param Component
	 *           a ser removido
	 *
	 */
	public void remove(Component component) {

		super.remove(component);

		botoes.remove(component);

	}

	/**
	 * Remove Component do layout na posicao especificada
	 *
	 * @param posiçao
	 *           de um Component
	 *
	 */
	public void remove(int posicao) {

		super.remove(posicao);

		botoes.remove(posicao);

	}

	/**
	 * Remove todos os componentes do layout
	 */
	public void removeAll() {

		super.removeAll();

		botoes.removeAll(botoes);

	}

	/**
	 * Adiciona um ActionListener a todos componentes do layout
	 *
	 * @param ActionListener
	 *
	 */
	public void addActionListener(ActionListener l) {

		// Os botoes avisam primeiro o ultimo registrado: o proprio painel, registrado no
		// construtor antes de todos, roda depois dos externos (le o erro do salvar e limpa).
		for (int i = 0; i < botoes.size(); i++) {

			((JButton) botoes.get(i)).addActionListener(l);

		}

	}

	/**
	 * Remove o ActionListener de todos componentes do layout
	 *
	 * @param ActionListener
	 *
	 */
	public void removeActionListener(ActionListener l) {

		for (int i = 0; i < botoes.size(); i++) {

			((JButton) botoes.get(i)).removeActionListener(l);

		}

	}

	/**
	 * Adiciona um ActionListener ao layout se o actionCommand for igual ao do
	 * component
	 *
	 * @param ActionCommand
	 * @param ActionListener
	 *
	 */
	public void addActionListener(String actionCommand, ActionListener l) {

		/* Remove caso não seja os botoes que funcionam especificamente */
		if (!actionCommand.equalsIgnoreCase("Salvar") && !actionCommand.equalsIgnoreCase("Excluir") && !actionCommand.equalsIgnoreCase("Novo")) {
			removeActionListener(actionCommand, this);
		}

		for (int i = 0; i < botoes.size(); i++) {

			if (((JButton) botoes.get(i)).getActionCommand().equalsIgnoreCase(actionCommand)) {

				((JButton) botoes.get(i)).addActionListener(l);

			}

		}

		/*
		 * Readiciona o actionlistener padrão para os botoes que não são de função especifica
		 */
		if (!actionCommand.equalsIgnoreCase("Salvar") && !actionCommand.equalsIgnoreCase("Excluir") && !actionCommand.equalsIgnoreCase("Novo")) {

			for (int i = 0; i < botoes.size(); i++) {

				if (((JButton) botoes.get(i)).getActionCommand().equalsIgnoreCase(actionCommand)) {

					((JButton) botoes.get(i)).addActionListener(this);

				}

			}

		}

	}

	/**
	 * Remove um ActionListener do layout se o actionCommand for igual ao do
	 * component
	 *
	 * @param ActionCommand
	 * @param ActionListener
	 *
	 */
	public void removeActionListener(String actionCommand, ActionListener l) {

		for (int i = 0; i < botoes.size(); i++) {

			if (((JButton) botoes.get(i)).getActionCommand().equalsIgnoreCase(actionCommand)) {

				((JButton) botoes.get(i)).removeActionListener(l);

			}

		}

	}

	/**
	 * Administra os eventos para botoes do tipo JButton
	 *
	 * @param ActionEvent
	 *
	 */
	public void actionPerformed(ActionEvent e) {

		// Caso seja o botao novo habilita os outros botoes
		if (e.getActionCommand().equalsIgnoreCase("Novo")) {

			dadosCarregados(true);

		} else if (!(e.getActionCommand().equalsIgnoreCase("Salvar") || e.getActionCommand().equalsIgnoreCase("Excluir"))) {

			if (e.getActionCommand().equalsIgnoreCase("Limpar")) {

				// Voltar o estado original do painel de botoes
				dadosCarregados(false);

			}

		} else {

			// Sem erro na operaçao limpa o painel, com erro apenas volta o estado dos botoes
			if (!ocorreuErro) {
				// Firing Limpar runs its listeners too, and the Limpar branch restores the initial
				// button state.
				jbLimpar.doClick();
			} else {
				dadosCarregados(false);
			}

			ocorreuErro = false;

		}

	}

	/**
	 * Habilita os botoes do painel
	 *
	 * @param Booleano
	 *           se houve dados carregados
	 *
	 */
	public void dadosCarregados(boolean dadosCarregados) {

		// Novo, Pesquisar and Filtrar are enabled exactly when Salvar and Excluir are not; Limpar
		// and Atualizar are never changed here.
		jbNovo.setEnabled(!dadosCarregados);

		jbPesquisar.setEnabled(!dadosCarregados);
		
		jbFiltrar.setEnabled(!dadosCarregados);

		jbSalvar.setEnabled(dadosCarregados);

		jbExcluir.setEnabled(dadosCarregados);

	}

	public static void main(String args[]) {

		JFrame frame = new JFrame();

		frame.setSize(110, 350);

		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		PainelBotoes painelBotoes1 = new PainelBotoes();

		JButton button = new JButton();
		button.setMnemonic(KeyEvent.VK_A);
		button.setText("Teste");
		button.setName("Teste");
		button.setActionCommand("Atualizar");

		painelBotoes1.add(button);

		painelBotoes1.validate();

		frame.setContentPane(painelBotoes1);

		frame.setVisible(true);

	}

	public boolean isOcorreuErro() {
		return ocorreuErro;
	}

	public void setOcorreuErro(boolean ocorreuErro) {
		this.ocorreuErro = ocorreuErro;
	}
	
	/**
	 * Despite the name this changes visibility, not enabled state; matching is case sensitive, and
	 * Salvar or unknown commands are ignored.
	 */
	public void setEnableCommand(String actionCommand,boolean b) {
		
		if(actionCommand.equals("Novo")) {
			jbNovo.setVisible(b);
		}else if(actionCommand.equals("Atualizar")) {
			jbAtualizar.setVisible(b);
		}else if(actionCommand.equals("Excluir")) {
			jbExcluir.setVisible(b);
		}else if(actionCommand.equals("Limpar")) {
			jbLimpar.setVisible(b);
		}else if (actionCommand.equals("Filtrar")) {
			jbFiltrar.setVisible(b);
		}else if(actionCommand.equals("Pesquisar")) {
			jbPesquisar.setVisible(b);
		}
		
	}

}
