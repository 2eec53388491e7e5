/*
 * Swing internal frame for creating, searching, filtering, editing and deleting Entidade records,
 * with an editable table above a form. The constructor creates the controller, a blank Entidade
 * and the components, then wires the basic panel's buttons, the table selection and the
 * identification combo to this class's public methods. Those methods share the entidade field:
 * loadEntidade copies the form into it, and editarEntidade copies it back onto the form. The
 * controller's adicionandoNovo flag, set by novo and cleared by limpar or by loading a record,
 * decides whether salvar inserts or updates. Any method that calls loadEntidade must first make
 * sure entidade is not null.
 */
package br.com.fenbelia.telas;

import br.com.fenbelia.controllers.EntidadeController;
import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.internationalization.ErrosDeDadosMessages;
import br.com.fenbelia.internationalization.TelaEntidadeMessages;
import br.com.fenbelia.telas.componentes.GFPHeaderRenderer;
import br.com.fenbelia.telas.componentes.GFPTableCellRenderer;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.beans.GeneralEventHandler;
import br.com.privaria.beans.MessageView;
import br.com.privaria.beans.ZLabel;
import br.com.privaria.beans.ZTextField;
import br.com.privaria.beans.aplicativos.IconeFactory;
import br.com.privaria.beans.aplicativos.PainelTelaBasica;
import br.com.privaria.beans.table.DBTable;
import br.com.privaria.dados.Entidade;
import br.com.privaria.db.ControllerListener;
import br.com.privaria.util.CNPJ;
import br.com.privaria.util.CPF;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.text.ParseException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * The raw JComboBox and DefaultComboBoxModel used for the identification type produce unchecked
 * warnings, which this annotation silences.
 */
@SuppressWarnings("unchecked")
public class TelaEntidade extends GFPInternalFrame {
	/**
	 * Record currently on the form, or null when none is loaded. salvar and excluir refuse to act
	 * while it is null. loadEntidade dereferences it without a check, so each caller must create
	 * or keep an instance first.
	 */
	private Entidade entidade = null;

	// variable declarations
	private JComboBox jcbIdentificacao;
	/**
	 * Holds a CPF or CNPJ. Its mask is swapped by identificacaoItemStateChanged whenever the type
	 * combo changes.
	 */
	private JFormattedTextField jftfIdentificacao;
	private JFormattedTextField jftfTelefone;

	private JTextField jtfContato;

	private ZTextField jtfEmail;

	private ZTextField jtfEndereco;

	private ZTextField jtfNome;
	private ZLabel jlContato;
	private ZLabel jlEmail;
	private ZLabel jlEndereco;
	private ZLabel jlNome;
	private ZLabel jlTelefone;
	/**
	 * Table of all entities. A row selection fills the form through loadFromTable, and filtrar
	 * swaps its example record.
	 */
	private DBTable jtEntidades;

	private PainelTelaBasica telaPrincipal;

	/**
	 * Construtor padrao.
	 */
	public TelaEntidade(JFrame parent) {
		super();
		// The controller is assigned before the components are built, because every button handler
		// wired in initComponents goes through it.
		controller = new EntidadeController();
		entidadeInit();
		// initComponents ends with pack(). The fixed size set after this call replaces the packed
		// size.
		initComponents();

		// Seta o tamanho
		setSize(720, 450);
	}

	/**
	 * Construtor que recebe um listener para ser informado/tratado quando ha
	 * alguma alteracao do estado dos dados.
	 * 
	 * @param listener
	 */
	public TelaEntidade(JFrame parent, ControllerListener listener) {
		// The whole frame is built by the one-argument constructor before the listener is
		// attached.
		this(parent);

		// Adiciona o listener
		setListener(listener);
	}

	/**
	 * Monta o frame.
	 */

	private void initComponents() {

		setClosable(true);
		// Closing only hides the frame, so dispose, which releases the table's connection, does
		// not run on close. The hidden frame also ignores table selections, because loadFromTable
		// returns early when it is not visible.
		setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle(TelaEntidadeMessages.getMessages().getString("Entidades"));
		setFrameIcon(IconeFactory.getIconeFactory().getImageIcon(
				"Entidade Pequena"));

		/*
		 * Painel com botoes padroes e componentes definidos
		 */
		telaPrincipal = new PainelTelaBasica();

		/*
		 * Tabela de Entidades
		 */
		jtEntidades = new DBTable(new Entidade(), new GFPHeaderRenderer());
		// The Id and EhDeSistema columns stay in the model but are not shown.
		jtEntidades.hideColumn("Id");
		jtEntidades.hideColumn("EhDeSistema");
		// The column is looked up by name through getColumnName(7). Adding, removing or hiding
		// columns therefore changes which column gets the CPF renderer.
		jtEntidades.getColumn(jtEntidades.getColumnName(7)).setCellRenderer(
				new GFPTableCellRenderer(GFPTableCellRenderer.CPF, -1));
		// The handler is passed only as a method name string. Renaming loadFromTable means
		// changing this string as well. The same holds for every makeProxy call below.
		jtEntidades.getSelectionModel().addListSelectionListener(
				(ListSelectionListener) GeneralEventHandler.makeProxy(
						this, "loadFromTable",
						ListSelectionListener.class,
						"valueChanged"));

		// Adiciona a tabela ao scroll
		telaPrincipal.setJtDados(jtEntidades);

		/*
		 * Adiciona os Listeners
		 */
		telaPrincipal.addPrintButtonListener(new PrintListener());

		/*
		 * Componentes de Dados
		 */
		MessageView messageView = (MessageView) GFPController
				.getGFPController().getContexto().get(
						GFPController.RODAPE_MESSAGER);
		// All labels share the footer message view taken from the application context.
		jlNome = new ZLabel(messageView);
		jtfNome = new ZTextField();
		jlTelefone = new ZLabel(messageView);
		jftfTelefone = new JFormattedTextField();
		jlEndereco = new ZLabel(messageView);
		jtfEndereco = new ZTextField();
		jlContato = new ZLabel(messageView);
		jtfContato = new ZTextField();
		jlEmail = new ZLabel(messageView);
		jtfEmail = new ZTextField();
		jcbIdentificacao = new JComboBox();
		jftfIdentificacao = new JFormattedTextField();

		jlNome.setText(TelaEntidadeMessages.getMessages().getString("Nome"));
		jlNome.setDisplayedMnemonic(TelaEntidadeMessages.getMessages()
				.getString("NomeMnemonic").charAt(0));
		// Only the name field is registered as required, with a not-null check. The other labels
		// are only linked to their fields with setLabelFor.
		jlNome.setRequiredField(jtfNome);
		jlNome.setValidationNotNull(true);
		// The form is a four-column grid. Row 0 holds name and telephone, row 1 the address
		// spanning columns 1 to 3, row 2 contact and email, and row 3 the type combo (columns 0
		// and 1) and the identification field (columns 2 and 3).
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.anchor = GridBagConstraints.WEST;
		gridBagConstraints21.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jlNome, gridBagConstraints21, 0);

		jtfNome.setMinimumSize(new Dimension(100, 20));
		jtfNome.setPreferredSize(new Dimension(100, 20));
		jtfNome.setToolTipText(TelaEntidadeMessages.getMessages().getString(
				"NomeToolTip"));
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 1;
		gridBagConstraints20.gridy = 0;
		gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints20.anchor = GridBagConstraints.WEST;
		gridBagConstraints20.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jtfNome, gridBagConstraints20, 0);

		jlTelefone.setText(TelaEntidadeMessages.getMessages().getString(
				"Telefone"));
		jlTelefone.setDisplayedMnemonic(TelaEntidadeMessages.getMessages()
				.getString("TelefoneMnemonic").charAt(0));
		jlTelefone.setLabelFor(jftfTelefone);

		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 2;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		gridBagConstraints19.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jlTelefone, gridBagConstraints19, 0);

		try {
			// The telephone mask comes from the message bundle. If the mask text cannot be parsed,
			// the error is only logged and the field accepts free text.
			jftfTelefone
					.setFormatterFactory(new DefaultFormatterFactory(
							new MaskFormatter(
									TelaEntidadeMessages.getMessages()
											.getString("MascaraTelefone"))));
		} catch (ParseException e) {
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG))
					.log("Erro ao aplicar mascara de telefone!");
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
		}
		jftfTelefone.setMinimumSize(new Dimension(100, 20));
		jftfTelefone.setPreferredSize(new Dimension(100, 20));
		jftfTelefone.setToolTipText(TelaEntidadeMessages.getMessages()
				.getString("TelefoneToolTip"));

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 3;
		gridBagConstraints18.gridy = 0;
		gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints18.anchor = GridBagConstraints.WEST;
		gridBagConstraints18.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jftfTelefone, gridBagConstraints18, 0);

		jlEndereco.setText(TelaEntidadeMessages.getMessages().getString(
				"Endereco"));
		jlEndereco.setDisplayedMnemonic(TelaEntidadeMessages.getMessages()
				.getString("EnderecoMnemonic").charAt(0));
		jlEndereco.setLabelFor(jtfEndereco);

		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 1;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		gridBagConstraints17.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jlEndereco, gridBagConstraints17, 0);

		jtfEndereco.setToolTipText(TelaEntidadeMessages.getMessages()
				.getString("EnderecoToolTip"));

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 1;
		gridBagConstraints15.gridwidth = 3;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jtfEndereco, gridBagConstraints15, 0);

		jlContato.setText(TelaEntidadeMessages.getMessages().getString(
				"Contato"));
		jlContato.setDisplayedMnemonic(TelaEntidadeMessages.getMessages()
				.getString("ContatoMnemonic").charAt(0));
		jlContato.setLabelFor(jtfContato);

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.anchor = GridBagConstraints.WEST;
		gridBagConstraints14.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jlContato, gridBagConstraints14, 0);

		jtfContato.setToolTipText(TelaEntidadeMessages.getMessages().getString(
				"ContatoToolTip"));

		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 2;
		gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jtfContato, gridBagConstraints12, 0);

		jlEmail.setText(TelaEntidadeMessages.getMessages().getString("Email"));
		jlEmail.setDisplayedMnemonic(TelaEntidadeMessages.getMessages()
				.getString("EmailMnemonic").charAt(0));
		jlEmail.setLabelFor(jtfEmail);

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 2;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jlEmail, gridBagConstraints11, 0);

		jtfEmail.setToolTipText(TelaEntidadeMessages.getMessages().getString(
				"EmailToolTip"));

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 3;
		gridBagConstraints13.gridy = 2;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jtfEmail, gridBagConstraints13, 0);

		// Index 0 is an empty entry meaning no identification type. limpar and editarEntidade
		// return to it, and it removes the mask from the identification field.
		jcbIdentificacao.setModel(new DefaultComboBoxModel(new String[] { "",
				TelaEntidadeMessages.getMessages().getString("CPF"),
				TelaEntidadeMessages.getMessages().getString("CNPJ") }));
		jcbIdentificacao.setMinimumSize(new Dimension(100, 25));
		jcbIdentificacao.setPreferredSize(new Dimension(100, 25));
		// JComboBox sends one event for the deselected item and one for the selected item. The
		// handler does not check the state, so it runs twice per change, setting the same mask and
		// clearing the field each time.
		jcbIdentificacao.addItemListener((ItemListener) GeneralEventHandler
				.makeProxy(this,
						"identificacaoItemStateChanged",
						ItemListener.class, "itemStateChanged"));
		jcbIdentificacao.setToolTipText(TelaEntidadeMessages.getMessages()
				.getString("TipoIdentificacaoToolTip"));

		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 3;
		gridBagConstraints10.gridwidth = 2;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		gridBagConstraints10.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jcbIdentificacao, gridBagConstraints10, 0);

		jftfIdentificacao.setToolTipText(TelaEntidadeMessages.getMessages()
				.getString("IdentificacaoToolTip"));

		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 2;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.gridwidth = 2;
		gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints22.insets = new Insets(5, 5, 5, 5);
		this.telaPrincipal.addComponent(jftfIdentificacao,
				gridBagConstraints22, 0);

		// componentes de botoes dos dados
		this.telaPrincipal.getPainelBotoes().addActionListener("salvar",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "salvar",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("atualizar",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "atualizar",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("novo",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "novo",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("excluir",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "excluir",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("pesquisar",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "pesquisar",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("limpar",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "limpar",
						ActionListener.class, "actionPerformed"));
		this.telaPrincipal.getPainelBotoes().addActionListener("filtrar",
				(ActionListener) GeneralEventHandler.makeProxy(
						this, "filtrar",
						ActionListener.class, "actionPerformed"));

		// The basic panel fills the whole content pane and holds both the table and the form.
		getContentPane().add(telaPrincipal, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Reloads the table only. The form and entidade are left as they are.
	 */
	public void atualizar(ActionEvent evt) {
		refreshTabelaEntidades();
	}

	/**
	 * Query by example. The form's contents go into entidade, and the controller's result replaces
	 * it. A blank entity is created first because loadEntidade needs one.
	 */
	public void pesquisar(ActionEvent evt) {
		if (entidade == null) {
			entidadeInit();
		}

		loadEntidade();

		try {
			entidade = (Entidade) controller.getBy(entidade);
		} catch (SQLException e) {
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log("Erro ao pesquisar entidade: "
					+ entidade);
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
			// With entidade null, editarEntidade only hides the required-field marks and leaves
			// the typed values on screen.
			entidade = null;
		}

		editarEntidade();
	}

	/**
	 * The form is copied into the entity before deleting. Identifiers shown on screen therefore
	 * decide which record is deleted.
	 */
	public void excluir(ActionEvent evt) {
		if (entidade == null) {
			JOptionPane.showMessageDialog(this, TelaEntidadeMessages
					.getMessages().getString("SemDadosParaExcluir"));
			return;
		}

		loadEntidade();

		try {
			// A failed delete is shown as a warning and logged. The entity is still cleared and
			// the table reloaded below.
			controller.deletar(entidade);
		} catch (SQLException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
					ErrosDeDadosMessages.getMessages().getString(
							"MessageTitle"),
					JOptionPane.WARNING_MESSAGE);
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log("Erro ao excluir entidade: "
					+ entidade);
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
		}

		// The form is not cleared here. Only the entity reference is dropped, so a later salvar or
		// excluir shows the no-data message until a row is selected or novo is pressed.
		entidade = null;
		refreshTabelaEntidades();
	}

	/**
	 * Saves the form either as a new record or as an update of the loaded one. On success entidade
	 * is dropped and the table reloaded. On failure both are kept so the user can correct the form
	 * and retry.
	 */
	public void salvar(ActionEvent evt) {
		// SE NAO HOUVER DADOS PARA SALVAR
		if (entidade == null) {
			JOptionPane.showMessageDialog(this, TelaEntidadeMessages
					.getMessages().getString("SemDadosParaSalvar"));
			return;
		}

		loadEntidade();

		// This flag is set by novo and reset by limpar or by loading a record. It decides between
		// insert and update for the same entity object.
		if (controller.isAdicionandoNovo()) {
			try {
				// After a successful insert the frame is closed. The code below still clears
				// entidade and reloads the table.
				controller.adicionarNovo(entidade);
			} catch (SQLException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						ErrosDeDadosMessages.getMessages().getString(
								"MessageTitle"),
						JOptionPane.WARNING_MESSAGE);
				// Indica que ocorreu um erro ao salvar o novo registro
				this.telaPrincipal.getPainelBotoes().setOcorreuErro(true);

				return;
			}
			// Fecha a tela de edicao caso o registro seja salvo com sucesso
			close();
		} else {
			try {
				controller.atualizar(entidade);
			} catch (SQLException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(),
						ErrosDeDadosMessages.getMessages().getString(
								"MessageTitle"),
						JOptionPane.WARNING_MESSAGE);
				// Indica que ocorreu um erro ao salvar o registro
				this.telaPrincipal.getPainelBotoes().setOcorreuErro(true);

				return;
			}
		}
		entidade = null;
		refreshTabelaEntidades();
	}

	/**
	 * Returns the form and the controller to a blank state without touching the table.
	 */
	public void limpar(ActionEvent evt) {
		// Exibe novamente os campos obrigatorios
		this.telaPrincipal.showRequiredFields();

		entidade = null;

		// Setting the combo first fires identificacaoItemStateChanged when the selection changes,
		// which removes the mask before the field is cleared.
		jcbIdentificacao.setSelectedIndex(0);
		jftfIdentificacao.setValue(null);
		jftfIdentificacao.setText("");
		jftfTelefone.setText("");
		this.telaPrincipal.getTextAreaDescricao().setText("");
		jtfContato.setText("");
		jtfEmail.setText("");
		jtfEndereco.setText("");
		jtfNome.setText("");
		controller.setAdicionandoNovo(false);
		this.telaPrincipal.getPainelBotoes().dadosCarregados(false);
	}

	/**
	 * Only a fresh entity and the insert flag are set. The form is not cleared, so whatever is on
	 * screen at salvar becomes the new record.
	 */
	public void novo(ActionEvent evt) {
		entidadeInit();
		controller.setAdicionandoNovo(true);
	}

	/** Descarta a tela, liberando os dados da tabela. */
	public void dispose() {
		// The table model's database connection is closed after the frame itself has been
		// disposed.
		super.dispose();
		jtEntidades.getDBModel().fecharConexaoDB();
	}

	/**
	 * Picks the identification mask from the selected combo text. The item text is upper-cased and
	 * searched for the bundle's CPF or CNPJ label. CPF is tested first, so a CNPJ label that
	 * contained the CPF text would get the CPF mask.
	 */
	public void identificacaoItemStateChanged(ItemEvent evt) {
		if (jcbIdentificacao.getSelectedItem().toString().toUpperCase()
				.indexOf(TelaEntidadeMessages.getMessages().getString("CPF")) != -1) {
			try {
				MaskFormatter mf = new MaskFormatter(TelaEntidadeMessages
						.getMessages().getString("MascaraCPF"));
				// With literal characters excluded, the field's value holds only the typed
				// characters without the mask punctuation. loadEntidade stores that value as the
				// identification code.
				mf.setValueContainsLiteralCharacters(false);
				jftfIdentificacao.setFormatterFactory(new DefaultFormatterFactory(mf));
			} catch (ParseException e) {
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG))
						.log("Erro ao aplicar mascara de CPF!");
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG)).log(e.getLocalizedMessage());
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG)).log(e);
			}
		} else if (jcbIdentificacao.getSelectedItem().toString().toUpperCase()
				.indexOf(TelaEntidadeMessages.getMessages().getString("CNPJ")) != -1) {
			try {
				MaskFormatter mf = new MaskFormatter(TelaEntidadeMessages
						.getMessages().getString("MascaraCNPJ"));
				mf.setValueContainsLiteralCharacters(false);
				jftfIdentificacao.setFormatterFactory(new DefaultFormatterFactory(mf));
			} catch (ParseException e) {
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG))
						.log("Erro ao aplicar mascara do CNPJ!");
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG)).log(e.getLocalizedMessage());
				((SimpleLog) GFPController.getGFPController().getContexto()
						.get(GFPController.LOG)).log(e);
			}
		} else {
			// The empty entry gets a factory without a formatter, so the field takes free text.
			jftfIdentificacao.setFormatterFactory(new DefaultFormatterFactory(null));
		}
		// Clearing runs after every change of type, so text or a value from one mask never stays
		// under another. editarEntidade sets the combo first and the text afterwards for this reason.
		jftfIdentificacao.setValue(null);
		jftfIdentificacao.setText("");
	}

	/**
	 * Builds a new example entity from the form and makes the table show only the matching rows.
	 * Afterwards entidade holds this example, not a record loaded from the table.
	 */
	public void filtrar(ActionEvent evt) {
		entidadeInit();
		loadEntidade();

		jtEntidades.setDataType(entidade);
		try {
			// Any failure while filtering is only logged, and the table keeps its previous rows.
			jtEntidades.filter();
		} catch (Exception e) {
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log("Erro ao filtrar tabela de entidades: "
					+ entidade);
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
		}
	}

	/**
	 * Inicia a operacao de edicao de um novo Registro. Routine Details: Cria um
	 * novo objeto Entidade.
	 */
	private void entidadeInit() {
		// Each call drops any previously loaded record, including its identifiers. The form is not
		// touched.
		entidade = new Entidade();
	}

	/**
	 * Funcao loadEntidade, carrega os dados contidos na tela, que estao
	 * escritos nos campos, para um objeto Entidade.
	 */
	private void loadEntidade() {
		// Copies every form field into entidade, which must not be null. Text fields are read
		// through getText. The identification field is read through its committed value.
		entidade.setNome(jtfNome.getText());
		try {
			// commitEdit pushes the visible text into the value so getValue() below reflects what
			// was typed. On a ParseException, for example an incomplete or blank mask, a stack
			// trace is printed and the value is cleared, so no earlier value is used.
			this.jftfIdentificacao.commitEdit();
		} catch (ParseException e) {
			e.printStackTrace();
			this.jftfIdentificacao.setValue(null);
		}
		// A blank or unparseable identification leaves the entity's earlier code untouched. A
		// loaded record therefore keeps its stored code when the field is emptied.
		if (jftfIdentificacao.getValue() != null) {
			entidade.setCod_Identificacao(jftfIdentificacao.getValue()
					.toString());
		}
		// The telephone is read as the displayed text, so unlike the identification it keeps the
		// mask's literal characters.
		entidade.setTelefone(jftfTelefone.getText());
		entidade.setDescricao(this.telaPrincipal.getTextAreaDescricao()
				.getText());
		entidade.setContato(jtfContato.getText());
		entidade.setEmail(jtfEmail.getText());
		entidade.setEndereco(jtfEndereco.getText());
	}

	/**
	 * Exibe nos campos da tela os dados da entidade atual.
	 */
	private void editarEntidade() {
		// The required-field marks are hidden even when there is nothing to show. limpar shows
		// them again.
		this.telaPrincipal.hideRequiredFields();

		if (entidade == null) {
			return;
		}

		jtfNome.setText(entidade.getNome());
		// The type is guessed from the stored code. A valid CNPJ is checked before CPF. If the
		// code passes neither check, the combo keeps its current selection and mask.
		if (entidade.getCod_Identificacao() != null) {
			if (new CNPJ(entidade.getCod_Identificacao()).isValido()) {
				jcbIdentificacao.setSelectedItem(TelaEntidadeMessages
						.getMessages().getString("CNPJ"));
			} else if (new CPF(entidade.getCod_Identificacao()).isValido()) {
				jcbIdentificacao.setSelectedItem(TelaEntidadeMessages
						.getMessages().getString("CPF"));
			}
		} else
			jcbIdentificacao.setSelectedIndex(0);
		// The text is set after the combo, because a type change clears the identification field.
		jftfIdentificacao.setText(entidade.getCod_Identificacao());
		// The previous record's value is dropped before the new text is set, so it cannot stay
		// behind the new text.
		jftfTelefone.setValue(null);
		jftfTelefone.setText(entidade.getTelefone());
		this.telaPrincipal.getTextAreaDescricao().setText(
				entidade.getDescricao());
		jtfContato.setText(entidade.getContato());
		jtfEmail.setText(entidade.getEmail());
		jtfEndereco.setText(entidade.getEndereco());

		// Indica que dados vindos do banco foram carregados na tela
		this.telaPrincipal.getPainelBotoes().dadosCarregados(true);
		// Um registro carregado e alterado, nao incluido de novo.
		controller.setAdicionandoNovo(false);
	}

	/**
	 * Atualiza a tabela de entidades.
	 */
	private void refreshTabelaEntidades() {
		// Reloads every row from the database. Errors are only logged, leaving the table as it
		// was.
		try {
			jtEntidades.loadDados();
		} catch (Exception e) {
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log("Erro ao atualizar tabela de entidades!");
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
		}
	}

	/**
	 * Quando um item da tabela eh selecionado, seus dados aparecem nos campos
	 * da tela.
	 */
	public void loadFromTable(ListSelectionEvent evt) {
		// Selections made while the frame is hidden are ignored, so a hidden frame never changes
		// entidade.
		if (!isVisible())
			return;

		try {
			// A new entity is created for each selection. If setDados throws, the error is logged
			// and that fresh entity is still passed to editarEntidade.
			entidadeInit();
			entidade.setDados(jtEntidades.getDataAt(jtEntidades
					.getSelectedRow()));
		} catch (SQLException e) {
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log("Erro ao carregar entidade da tabela!");
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e.getLocalizedMessage());
			((SimpleLog) GFPController.getGFPController().getContexto().get(
					GFPController.LOG)).log(e);
		}
		editarEntidade();
	}

	/**
	 * Listener para o botao de imprimir.
	 * 
	 */
	class PrintListener implements ActionListener {
		/**
		 * Private constructor: only this class creates the print listener, in initComponents.
		 */
		private PrintListener() {
		}

		/**
		 * The print button is disabled before the report thread starts, so repeated clicks cannot
		 * start another report. Nothing in this class enables it again.
		 */
		public void actionPerformed(ActionEvent evt) {
			((JButton) evt.getSource()).setEnabled(false);

			// Gera o relatorio em uma thread separada
			new TelaEntidadeClosure(this, evt).start();
		}
	}
}
