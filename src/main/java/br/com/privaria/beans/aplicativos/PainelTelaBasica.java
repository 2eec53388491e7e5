package br.com.privaria.beans.aplicativos;

import br.com.privaria.beans.MessageView;
import br.com.privaria.beans.PaginadorDeTabela;
import br.com.privaria.beans.RequiredFieldLabel;
import br.com.privaria.beans.ZLabel;
import br.com.privaria.beans.ZTextArea;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.security.InvalidParameterException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * <p>
 * 	Painel de tela básica utilizado para construção das principais telas do sistema.
 * 	Seus componentes estão divididos entre os labels dos campos de edição, os campos
 * 	de edição, botoes, campo de texto para descrição. Divididos entre os campos de 
 * 	edição, e os componentes usados para paginação e impressao da lista dos dados.
 * </p>
 */
public class PainelTelaBasica extends JPanel {
	/**
	 *Variavel usada para guardar informacao referente ao resize da tela
	 */
	private int oldDividerLocationVertical = 0;
	
	/**
	 *Variavel usada para guardar informacao referente ao resize da tela
	 */
	private int oldDividerLocationHorizontal = 0;
	
	/**
	 * Label do campo de texto de descrição
	 * <code>jtaDescricao</code>
	 */
	private ZLabel jlDescricao;

	/**
	 * Painel contendo os botoes da tela
	 */
	private PainelBotoes painelBotoes;

	/**
	 * Painel de campos que conterá todos os contorles de edição da tela
	 * e seus respectivos labels
	 */
	private JPanel jpCampos;

	/**
	 * Painel que conterà o campo de descrição
	 */
	private JPanel jpDescricao;

	/**
	 * Painel para a tabela de dados. Composto pelo painel de paginação
	 * da tabela, botao para envio para impressora e a propria tabela
	 */
	private JPanel jpDados;

	/**
	 * Botao de envio de dados para impressora
	 */
	private JButton jbReport;

	/**
	 * Painel de paginação, contendo o botao de impressao e o
	 * paginador da tabela.
	 */
	private JPanel jpPaginacao;

	/**
	 * Painel superior contendo os campos, a descrição e os botoes.
	 */
	private JPanel jpPesquisa;

	/**
	 * Painel de rolagem para o campo de descrição da tela
	 */
	private JScrollPane jspDescricao;

	/**
	 * Painel de rolagem para a tabela de dados.
	 */
	private JScrollPane jspDados;

	/**
	 * Painel contendo os painéis de descrição e campos de edição
	 */
	private JSplitPane jspNorte;

	/**
	 * Painel contendo os painéis da tabela de dados e norte
	 */
	private JSplitPane jspPrincipal;

	/**
	 * Tabela de dados usada pela tela
	 */
	private JTable jtDados;

	/**
	 * Campo de texto para exibição da descrição da tela
	 */
	private ZTextArea jtaDescricao;

	/**
	 * Paginador da tabela de dados
	 */
	private PaginadorDeTabela pdtPaginador;

	/** Labels dos campos obrigatorios da tela */
	private ArrayList requiredFields = new ArrayList(1);
	
	/**
	 * Area codes passed as the position argument of addComponent and removeComponent; any other
	 * value makes them throw InvalidParameterException.
	 */
	public static final int DATA_COMPONENTS_AREA 	= 0;
	
	public static final int TABLE_HEADER_AREA 		= 1;
	
	public static final int TABLE_AREA 				= 2;
	
	/**
	 * Construtor padrão
	 */
	public PainelTelaBasica() {
		// The layout must exist before inicializar runs, because it hands the table created in
		// initComponents to the paginator.
		super();
		initComponents();
		inicializar();
	}
	
	/**
	 * Adiciona componentes a tela
	 * 
	 * @param component
	 * 		Componente a ser adicionado
	 * 
	 * @param restrict
	 * 		Restrições do componente
	 * 
	 * @param position 
	 * 		Parâmetro que usado para identificar em qual painel o 
	 * 		Componente será adicionado a tela 
	 */
	public void addComponent(JComponent component, GridBagConstraints restrict, int position) {
		// Only labels that report themselves as required are tracked, so showRequiredFields and
		// hideRequiredFields reach them; the component is recorded even if the position later
		// proves invalid and the add throws.
		if (component instanceof RequiredFieldLabel && 
			((RequiredFieldLabel)component).isRequired()) {
			
			requiredFields.add(component);
		}
		
		// The constraints only take effect in the data-components and table areas, whose panels
		// use GridBagLayout.
		switch (position) {
			case DATA_COMPONENTS_AREA:
				jpCampos.add(component, restrict);
				break;
				
			case TABLE_HEADER_AREA:
				jpPaginacao.add(component, restrict);
				break;
				
			case TABLE_AREA:
				jpDados.add(component, restrict);
				break;
				
			default:
				throw new InvalidParameterException("");
		}
	}
	
	/**
	 * Remove componentes da tela
	 * 
	 * @param component
	 * 		Componente a ser removido
	 * 
	 * @param position 
	 * 		Parâmetro que usado para identificar em qual painel o 
	 * 		Componente será removido da tela 
	 */
	public void removeComponent(JComponent component, int position) {
		// Sai da lista mesmo que tenha deixado de ser obrigatorio depois de adicionado.
		if (component instanceof RequiredFieldLabel) {
			
			requiredFields.remove(component);
		}
		
		switch (position) {
			case DATA_COMPONENTS_AREA:
				jpCampos.remove(component);
				break;
				
			case TABLE_HEADER_AREA:
				jpPaginacao.remove(component);
				break;
				
			case TABLE_AREA:
				jpDados.remove(component);
				break;
				
			default:
				throw new InvalidParameterException("Area de inserção para " +
													"componentes inválida!");
		}
	}
	
	/**
	 * Retorna uma instacia do painel de botoes desta tela
	 * 
	 * @return Painel de botoes
	 */
	public PainelBotoes getPainelBotoes() {
		return painelBotoes;
	}

	/**
	 * Metodo que retorna o campo de descricao desta tela
	 * 
	 * @return Campo de descricao
	 */
	public JTextArea getTextAreaDescricao() {
		return jtaDescricao;
	}
	
	/**
	 * Atribui um novo campo de descrição para esta tela.
	 * 
	 *@param jtaDescricao
	 *	Novo campo de descrição.
	 */
	public void setTextAreaDescricao(ZTextArea jtaDescricao) {
		// O novo campo passa a ser mostrado no painel de rolagem da descricao e validado pelo
		// label da descricao.
		this.jtaDescricao = jtaDescricao;
		
		jspDescricao.setViewportView(jtaDescricao);
		
		jlDescricao.setRequiredField(jtaDescricao);
	}

	/**
	 * Configura o paginador com a tabela de dados atual.
	 */
	private void inicializar() {
		pdtPaginador.setConfiguracao(jtDados);
	}

	/**
	 * Metodo que retorna a tabela utilizaca na tela atual
	 * 
	 * @return Tabela
	 */
	public JTable getJtDados() {
		return jtDados;
	}

	/**
	 * Metodo que atribui uma tabela para uso na tela
	 * 
	 *  @param jtDados
	 *  	tabela a ser usada na tela
	 */
	public void setJtDados(JTable jtDados) {
		// Replacing the table also swaps the scroll pane view and reconfigures the paginator, so
		// both follow the new table.
		this.jtDados = jtDados;
		
		jspDados.setViewportView(jtDados);
		
		inicializar();
	}
	
	/**
	 * Inicializa o layout padrão da tela.
	 * 
	 */
	private void initComponents() {
		jspPrincipal = new javax.swing.JSplitPane();
		jpDados = new javax.swing.JPanel();
		jspDados = new javax.swing.JScrollPane();
		jpPaginacao = new javax.swing.JPanel();
		pdtPaginador = new PaginadorDeTabela();
		jpPesquisa = new javax.swing.JPanel();
		jspNorte = new javax.swing.JSplitPane();
		jpCampos = new javax.swing.JPanel();
		jpDescricao = new javax.swing.JPanel();
		jspDescricao = new javax.swing.JScrollPane();
		jtaDescricao = new ZTextArea();
		jlDescricao = new ZLabel();
		painelBotoes = new PainelBotoes();

		FormListener formListener = new FormListener();

		// setJtDados needs jspDados and pdtPaginador, so it must run after they are created above.
		setJtDados(new javax.swing.JTable());

		jspPrincipal.setDividerLocation(200);
		jspPrincipal.setDividerSize(8);
		jspPrincipal.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
		jspPrincipal.setOneTouchExpandable(true);

		jpDados.setLayout(new java.awt.GridBagLayout());

		// Preferred height of 150 for the data panel, below the top area whose split starts at 200
		// pixels.
		jpDados.setPreferredSize(new java.awt.Dimension(453, 150));
		
		jbReport = new JButton();
		jbReport.setText(PainelTelaBasicaMessages
				.getMessages().getString("Report"));
		jbReport.setToolTipText(PainelTelaBasicaMessages.getMessages()
				.getString("ReportToolTip"));
		jbReport.setMnemonic(PainelTelaBasicaMessages.getMessages()
				.getString("ReportMnemonic").charAt(0));
		jbReport.setIcon(IconeFactory.getIconeFactory().getImageIcon(
				"tamanho=pequena;" + "/icones/32x32/fileprint.png"));
		jbReport.setActionCommand("Report");
		
		GridBagConstraints constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		
		// The report button is added before jpPaginacao gets its GridBagLayout below; the
		// constraints survive because the default FlowLayout ignores them and GridBagLayout keeps
		// them.
		jpPaginacao.add(jbReport, constraints);
		
		constraints = new GridBagConstraints();
		
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1;
		constraints.weighty = 1;

		jpDados.add(jspDados, constraints);

		jpPaginacao.setLayout(new java.awt.GridBagLayout());

		jpPaginacao.addMouseListener(formListener);

		constraints = new GridBagConstraints();
		// Column 6 with weightx 1.0 gives the paginator the spare width and pushes it east, away
		// from the report button at column 0; columns between are free for components added with
		// TABLE_HEADER_AREA.
		constraints.gridx = 6;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 1.0;

		jpPaginacao.add(pdtPaginador, constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The pagination row at gridy 0 has no weight, so it keeps its preferred height and the
		// table scroll pane at gridy 1 takes the rest.
		constraints.fill = GridBagConstraints.BOTH;

		jpDados.add(jpPaginacao, constraints);

		jspPrincipal.setBottomComponent(jpDados);

		jpPesquisa.setLayout(new java.awt.GridBagLayout());

		// The initial split of 430 pixels gives the edit fields most of the top width, leaving the
		// rest for the description.
		jspNorte.setDividerLocation(430);
		jspNorte.setDividerSize(8);
		jspNorte.setOneTouchExpandable(true);

		jpCampos.setLayout(new java.awt.GridBagLayout());

		jpCampos.setPreferredSize(new java.awt.Dimension(100, 26));

		jpCampos.addMouseListener(formListener);

		jspNorte.setLeftComponent(jpCampos);

		jpDescricao.setLayout(new java.awt.BorderLayout());

		jpDescricao.setMinimumSize(new java.awt.Dimension(100, 100));
		jspDescricao.setViewportView(jtaDescricao);

		jpDescricao.add(jspDescricao, BorderLayout.CENTER);

		jlDescricao.setHorizontalAlignment(SwingConstants.CENTER);

		jlDescricao.setText(PainelTelaBasicaMessages.getMessages().getString(
				"Descricao"));
		jlDescricao.setDisplayedMnemonic(PainelTelaBasicaMessages
				.getMessages().getString("DescricaoMnemonic").charAt(0));
		// The label is bound to the description area, so required validation and highlight act on
		// that field.
		jlDescricao.setRequiredField(jtaDescricao);
		jlDescricao.setToolTipText(PainelTelaBasicaMessages.getMessages()
				.getString("DescricaoToolTip"));

		jlDescricao.addMouseListener(formListener);

		jpDescricao.add(jlDescricao, BorderLayout.NORTH);

		jspNorte.setRightComponent(jpDescricao);

		constraints = new java.awt.GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;

		jpPesquisa.add(jspNorte, constraints);

		constraints = new java.awt.GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 0;
		// No weight, so the button panel keeps its width to the right of the split.
		constraints.fill = GridBagConstraints.BOTH;

		jpPesquisa.add(painelBotoes, constraints);

		jspPrincipal.setTopComponent(jpPesquisa);

		setLayout(new java.awt.BorderLayout());

		this.add(jspPrincipal, BorderLayout.CENTER);

	}
	
	public void addPrintButtonListener(ActionListener actionListener) {
		jbReport.addActionListener(actionListener);
	}
	
	public void removePrintButtonListener(ActionListener actionListener) {
		jbReport.removeActionListener(actionListener);
	}
	
	public void setPrintButtonVisible(boolean visible) {
		jbReport.setVisible(visible);
	}

	/**
	 * <code>FormListener</code> Listeners utilizado como auxiliar ao 
	 * 	<code>PainelTelaBasica</code>
	 */
	private class FormListener implements MouseListener {
		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}

		public void mousePressed(MouseEvent e) {
			// Compared by reference; each registered panel or label maps to its own expand and
			// restore handler.
			if (e.getSource() == jpPaginacao) {
				jpPaginacaoMousePressed(e);
			} else if (e.getSource() == jpCampos) {
				jpCamposMousePressed(e);
			} else if (e.getSource() == jlDescricao) {
				jlDescricaoMousePressed(e);
			}
		}

		public void mouseReleased(MouseEvent e) {
		}
	}

	/**
	 * Expande e restaura o painel de descricao com o duplo clique do
	 * mouse sobre o label de descricao
	 * 
	 * @param evt
	 * 		Evento que causa a alteração da barra de rolagem na tela.
	 */
	private void jlDescricaoMousePressed(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Expanded state is detected by the label filling the split: its width plus the
			// divider and 2 pixels equals the split width. For example, an 800 wide split with an
			// 8 pixel divider counts as expanded when the label is 790 wide.
			if (jlDescricao.getWidth() +
				jspNorte.getDividerSize() + 2 ==
				jspNorte.getWidth()) {

				// Restoring returns both dividers to the positions saved when the panel was
				// expanded; before any expansion both are 0.
				jspNorte.setDividerLocation(oldDividerLocationVertical);
				jspPrincipal.setDividerLocation(oldDividerLocationHorizontal);
			} else {
				oldDividerLocationVertical = jspNorte.getDividerLocation();
				// Moving the vertical divider to 0.0 and the main divider to 1.0 gives the whole
				// window to the description.
				jspNorte.setDividerLocation(0.0);
				oldDividerLocationHorizontal = jspPrincipal.getDividerLocation();
				jspPrincipal.setDividerLocation(1.0);
			}
		}
	}

	/**
	 * Expande e restaura o painel de campos com o duplo clique do
	 * mouse sobre o painel de campos
	 * 
	 * @param evt
	 * 		Evento que causa a alteração da barra de rolagem na tela.
	 */
	public void jpCamposMousePressed(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Same width test as the description label, applied to the fields panel.
			if (jpCampos.getWidth() +
				jspNorte.getDividerSize() + 2 ==
				jspNorte.getWidth()) {

				jspNorte.setDividerLocation(oldDividerLocationVertical);
				jspPrincipal.setDividerLocation(oldDividerLocationHorizontal);
			} else {
				oldDividerLocationVertical = jspNorte.getDividerLocation();
				// Here the split moves to 1.0, giving the whole top area to the fields instead of
				// the description.
				jspNorte.setDividerLocation(1.0);
				oldDividerLocationHorizontal = jspPrincipal.getDividerLocation();
				jspPrincipal.setDividerLocation(1.0);
			}
		}
	}

	/**
	 * Expande e restaura o painel que contem a tabela de visualizacao
	 * com o duplo clique no painel de paginação.
	 * 
	 * @param evt
	 * 		Evento que causa a alteração da barra de rolagem na tela.
	 */
	private void jpPaginacaoMousePressed(MouseEvent evt) {
		if (evt.getClickCount() == 2) {
			// Height check: the data panel plus divider and 2 pixels filling the main split means
			// the table is already expanded.
			if (jpDados.getHeight() +
				jspPrincipal.getDividerSize() + 2 ==
				jspPrincipal.getHeight()) {

				// Only the main divider is restored; the top split's saved position is not
				// touched.
				jspPrincipal.setDividerLocation(oldDividerLocationHorizontal);
			} else {
				oldDividerLocationHorizontal = jspPrincipal.getDividerLocation();
				// A location of 0.0 collapses the top area so the table fills the window.
				jspPrincipal.setDividerLocation(0.0);
			}
		}
	}

	/**
	 * Retorna uma instancia do paginador de dados desta tela.
	 * 
	 * @return Paginador.
	 */
	public PaginadorDeTabela getPdtPaginador() {
		return pdtPaginador;
	}
	
	/**
	 * Atribui um valor para a region do painel norte 
	 * da tela.
	 * 
	 * @param location
	 * 	Localização do painel.
	 */
	public void setVerticalDividerLocation(int location) {
		jspNorte.setDividerLocation(location);
	}
	
	/**
	 * Atribui um valor para a region do painel norte 
	 * da tela.
	 * 
	 * @param location
	 * 	Localização do painel.
	 */
	public void setVerticalDividerLocation(double location) {
		jspNorte.setDividerLocation(location);
	}
	
	/**
	 * Atribui um valor para a region do painel de dados 
	 * da tela.
	 * 
	 * @param location
	 * 	Localização do painel.
	 */
	public void setHorizontalDividerLocation(int location) {
		jspPrincipal.setDividerLocation(location);
	}

	/**
	 * Método usado para teste da classe
	 * 
	 * @param args
	 * 	Argumentos da linha de comando (não utilizados).
	 */
	public static void main(String[] args) {
		JFrame frame = new javax.swing.JFrame();
		frame.setSize(800,600);
		frame.getContentPane().setLayout(new BorderLayout());

		PainelTelaBasica painel = new PainelTelaBasica();
		
		JTextField txt = new JTextField();
		txt.setMinimumSize(new Dimension(100, 20));
		txt.setPreferredSize(new Dimension(100, 20));
		
		GridBagConstraints restrict = new GridBagConstraints();
		
		restrict.gridx = 1;
		restrict.gridy = 0;
		restrict.fill = GridBagConstraints.HORIZONTAL;
		restrict.anchor = GridBagConstraints.WEST;
		restrict.insets = new Insets(5, 5, 5, 5);
		
		painel.addComponent(txt, restrict, DATA_COMPONENTS_AREA);

		frame.getContentPane().add(painel, BorderLayout.CENTER);
		frame.setVisible(true);
	}
	
	/**
	 * Indica se o campo descricao é ou não obrigatorio para esta tela
	 * 
	 * @param isRequired
	 * 	Obrigatoriedade do campo de descricao
	 */
	public void setDescricaoRequired(boolean isRequired, MessageView messageView) {
		// Any MessageView given here is used by the description label for its validation messages.
		jlDescricao.setValidationNotNull(isRequired);
		jlDescricao.setMessageView(messageView);
	}
	
	/**
	 * Exibe os campos obrigatorios para a tela do frame.
	 */
	public void showRequiredFields() {
		for (int i = 0; i < requiredFields.size(); i++) {
			((RequiredFieldLabel)requiredFields.get(i)).highlight(true);
		}

		// The description label is always highlighted, whether or not it is required.
		jlDescricao.highlight(true);
	}
	
	/**
	 * Esconde os campos obrigatorios para a tela do frame.
	 */
	public void hideRequiredFields() {
		for (int i = 0; i < requiredFields.size(); i++) {
			((RequiredFieldLabel)requiredFields.get(i)).highlight(false);
		}

		jlDescricao.highlight(false);
	}
}
