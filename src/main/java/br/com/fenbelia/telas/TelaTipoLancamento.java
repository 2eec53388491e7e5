/*
 * Internal frame for maintaining TipoLancamento records: a tree table lists them and a form edits
 * the name, an optional parent record, the forecast flag and a description. Button-panel actions
 * and table selection reach the public methods below through GeneralEventHandler proxies bound by
 * method name. All of these methods share the single tipoLancamento field, and null there means no
 * record is in hand. loadTipoLancamento copies the form into that object before a controller call,
 * and editarTipoLancamento copies it back into the form. The inherited controller's adding-new
 * flag decides whether salvar inserts or updates, and printing runs on a background thread.
 */
package br.com.fenbelia.telas;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.controllers.TipoLancamentoController;
import br.com.fenbelia.internationalization.ErrosDeDadosMessages;
import br.com.fenbelia.internationalization.TelaTipoLancamentoMessages;
import br.com.fenbelia.reports.ReportFactory;
import br.com.fenbelia.telas.componentes.GFPHeaderRenderer;
import br.com.fenbelia.telas.componentes.GFPTableCellRenderer;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.beans.DBComboBox;
import br.com.privaria.beans.GeneralEventHandler;
import br.com.privaria.beans.MessageView;
import br.com.privaria.beans.ZLabel;
import br.com.privaria.beans.ZTextField;
import br.com.privaria.beans.aplicativos.IconeFactory;
import br.com.privaria.beans.aplicativos.PainelTelaBasica;
import br.com.privaria.beans.table.DBTreeTable;
import br.com.privaria.dados.TipoLancamento;
import br.com.privaria.db.BasicController;
import br.com.privaria.db.ControllerListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TelaTipoLancamento extends GFPInternalFrame {

    /**
     * Starts as an empty instance, so salvar and excluir accept a click before any search or table
     * pick. It is set to null by limpar, after excluir or a save, and after a failed search.
     */
    private TipoLancamento tipoLancamento = new TipoLancamento();
    private PainelTelaBasica telaPrincipal;
    private JCheckBox jcbSubGrupo;
    private DBComboBox jcboxSubGrupo;
    private ZLabel jlNome;
    private JCheckBox jcbRealizarPrevisao;
    private DBTreeTable jtLancamentos;
    private ZTextField jtfNome;

    /**
     * The controller is created before initComponents. The final setSize replaces whatever size
     * pack() computed at the end of initComponents, so the frame opens at 700 by 450.
     */
    public TelaTipoLancamento(JFrame pParent) {
        controller = new TipoLancamentoController();
        initComponents();
        setSize(700, 450);
    }

    /**
     * The listener is attached only after the whole frame, including its controller, has been
     * built by the other constructor.
     */
    public TelaTipoLancamento(JFrame pParent, ControllerListener pListener) {
        this(pParent);
        setListener(pListener);
    }

    private void initComponents() {
        setClosable(true);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle(TelaTipoLancamentoMessages.getMessages().getString("tipoLancamento"));
        setFrameIcon(IconeFactory.getIconeFactory().getImageIcon("Tipo Lan\u00e7amento Pequena"));

        //Cria/Atualiza componentes.
        jtLancamentos = new DBTreeTable(new TipoLancamento(), "SuperTipo", new GFPHeaderRenderer());
        // These names must match TipoLancamento's column names. The key and flag columns stay in
        // the model but are not shown.
        jtLancamentos.hideColumn("Id");
        jtLancamentos.hideColumn("SuperTipo");
        jtLancamentos.hideColumn("EhDeSistema");
        // Equal minimum and maximum widths pin this column at 120 pixels, and its values are drawn
        // by the boolean renderer.
        jtLancamentos.getColumn("RealizarPrevisao").setMinWidth(120);
        jtLancamentos.getColumn("RealizarPrevisao").setMaxWidth(120);
        jtLancamentos.getColumn("RealizarPrevisao").setCellRenderer(new GFPTableCellRenderer(GFPTableCellRenderer.BOOLEANO, -1));
        // Every row selection calls loadFromTable. The target is bound only by the string
        // "loadFromTable", so renaming that method requires changing this string too.
        jtLancamentos.getSelectionModel().addListSelectionListener(
                (ListSelectionListener) GeneralEventHandler.makeProxy(this,
                "loadFromTable", ListSelectionListener.class, "valueChanged"));

        // The basic panel holds the data table, the button panel and the description text area
        // that loadTipoLancamento and limpar read and clear.
        telaPrincipal = new PainelTelaBasica();
        telaPrincipal.setJtDados(jtLancamentos);
        telaPrincipal.addPrintButtonListener(new PrintListener());

        jtfNome = new ZTextField();
        // The label takes the footer message view from the shared application context. It is later
        // tied to jtfNome as a not-null required field.
        jlNome = new ZLabel((MessageView) GFPController.getGFPController().getContexto().get(
                GFPController.RODAPE_MESSAGER));
        jcbSubGrupo = new JCheckBox();
        // The combo is built from the tipoLancamento instance that exists at construction time,
        // before any record is loaded.
        jcboxSubGrupo = new DBComboBox(tipoLancamento);
        jcbRealizarPrevisao = new JCheckBox();

        //Edita componentes
        jtfNome.setMinimumSize(new Dimension(100, 24));
        jtfNome.setPreferredSize(new Dimension(100, 26));

        GridBagConstraints gridBagConstraints;

        //Adiciona componentes.
        gridBagConstraints = new GridBagConstraints();
        // Form grid layout: column 0 holds labels and checkboxes, column 1 holds the inputs, and
        // rows 1 to 3 hold name, parent and forecast.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jtfNome, gridBagConstraints, 0);

        jlNome.setText(TelaTipoLancamentoMessages.getMessages().getString("nome"));
        // Only the first character of the resource string is used. An empty resource would make
        // charAt(0) throw StringIndexOutOfBoundsException while the frame is being built.
        jlNome.setDisplayedMnemonic(TelaTipoLancamentoMessages.getMessages().getString("NomeMnemonic").charAt(0));
        jlNome.setRequiredField(jtfNome);
        jlNome.setValidationNotNull(true);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jlNome, gridBagConstraints, 0);

        jcbSubGrupo.setText(TelaTipoLancamentoMessages.getMessages().getString("subGrupoDe"));
        jcbSubGrupo.setMnemonic(TelaTipoLancamentoMessages.getMessages().getString("SubGrupoDeMnemonic").charAt(0));
        jcbSubGrupo.setToolTipText(TelaTipoLancamentoMessages.getMessages().getString("SubGrupoDeToolTip"));
        jcbSubGrupo.addItemListener((ItemListener) GeneralEventHandler.makeProxy(this,
                "subGrupoItemStateChanged", ItemListener.class, "itemStateChanged"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jcbSubGrupo, gridBagConstraints, 0);

        jcboxSubGrupo.setMinimumSize(new java.awt.Dimension(100, 25));
        jcboxSubGrupo.setPreferredSize(new java.awt.Dimension(150, 25));
        // The combo starts disabled and follows the subgroup checkbox through
        // subGrupoItemStateChanged.
        jcboxSubGrupo.setEnabled(false);
        jcboxSubGrupo.setToolTipText(TelaTipoLancamentoMessages.getMessages().getString("SubGrupoComboToolTip"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jcboxSubGrupo, gridBagConstraints, 0);

        jcbRealizarPrevisao.setText(TelaTipoLancamentoMessages.getMessages().getString("realizarPrevisao"));
        jcbRealizarPrevisao.setMnemonic(TelaTipoLancamentoMessages.getMessages().getString("RealizarPrevisaoMnemonic").charAt(0));
        jcbRealizarPrevisao.setToolTipText(TelaTipoLancamentoMessages.getMessages().getString("RealizarPrevisaoToolTip"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jcbRealizarPrevisao, gridBagConstraints, 0);


        //Action Listeners
        telaPrincipal.getPainelBotoes().addActionListener("salvar",
                (ActionListener) GeneralEventHandler.makeProxy(this, "salvar",
                ActionListener.class, "actionPerformed"));

        // Each button key is bound to the method of the same name on this frame, so button key,
        // proxy string and method name must stay in step.
        telaPrincipal.getPainelBotoes().addActionListener("atualizar",
                (ActionListener) GeneralEventHandler.makeProxy(this, "atualizar",
                ActionListener.class, "actionPerformed"));

        telaPrincipal.getPainelBotoes().addActionListener("novo",
                (ActionListener) GeneralEventHandler.makeProxy(this, "novo",
                ActionListener.class, "actionPerformed"));

        telaPrincipal.getPainelBotoes().addActionListener("excluir",
                (ActionListener) GeneralEventHandler.makeProxy(this, "excluir",
                ActionListener.class, "actionPerformed"));

        telaPrincipal.getPainelBotoes().addActionListener("pesquisar",
                (ActionListener) GeneralEventHandler.makeProxy(this, "pesquisar",
                ActionListener.class, "actionPerformed"));

        telaPrincipal.getPainelBotoes().addActionListener("limpar",
                (ActionListener) GeneralEventHandler.makeProxy(this, "limpar",
                ActionListener.class, "actionPerformed"));

        telaPrincipal.getPainelBotoes().addActionListener("filtrar",
                (ActionListener) GeneralEventHandler.makeProxy(this, "filtrar",
                ActionListener.class, "actionPerformed"));



        //Adiciona painel.
        getContentPane().add(telaPrincipal, BorderLayout.CENTER);
        // pack() sizes the frame to its preferred layout, and the constructor then overrides that
        // size.
        pack();
        jtfNome.requestFocus();
    }

    /**
     * Only the table is reloaded. The form and tipoLancamento are left as they are.
     */
    public void atualizar(ActionEvent e) {
        this.refreshTabelaTiposLancamentos();
    }

    /**
     * Searches using the current form values as the query. loadTipoLancamento overwrites the name,
     * parent, forecast flag and description on whatever object is in hand. The object returned by
     * getBy then replaces it and is shown by editarTipoLancamento. On SQLException the field
     * becomes null, so editarTipoLancamento only hides the required-field markers.
     */
    public void pesquisar(ActionEvent pEvt) {
        if (tipoLancamento == null) {
            tipoLancamento = new TipoLancamento(jtfNome.getText());
        }

        loadTipoLancamento();

        try {
            tipoLancamento = (TipoLancamento) controller.getBy(tipoLancamento);
        } catch (SQLException ex) {
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                    "Erro ao pesquisar tipo de lancamento: " + tipoLancamento);
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex.getLocalizedMessage());
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
            // Clearing here makes editarTipoLancamento skip filling the form and makes a following
            // salvar or excluir show its "no data" message.
            tipoLancamento = null;
        }

        editarTipoLancamento();
    }

    /**
     * The form is copied into the object before deleting. The id comes from the loaded object,
     * because loadTipoLancamento never sets it.
     */
    public void excluir(ActionEvent pEvt) {
        if (tipoLancamento == null) {
            JOptionPane.showMessageDialog(this,
                    TelaTipoLancamentoMessages.getMessages().getString("semDadosPraExcluir"));
            return;
        }

        loadTipoLancamento();

        try {
            controller.deletar(tipoLancamento);
        } catch (SQLException ex) {
            // This error code shows the driver's message to the user without logging. Every other
            // code is shown as a warning and logged.
            if (ex.getErrorCode() == BasicController.CODIGO_INTEGRIDADE) {
                // A plain information dialog, not logged, unlike the warning branch.
                JOptionPane.showMessageDialog(this, ex.getMessage());
            } else {
                JOptionPane.showMessageDialog(this, ex.getMessage(),
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"),
                        JOptionPane.WARNING_MESSAGE);
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                        "Erro ao excluir tipo de lancamento: " + tipoLancamento);
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex.getLocalizedMessage());
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
            }
        }

        // Runs after both success and failure, so a failed delete still clears the record in hand
        // and reloads the table.
        tipoLancamento = null;
        this.refreshTabelaTiposLancamentos();
    }

    /**
     * Saving needs a non-null tipoLancamento, which only novo, pesquisar or a table selection
     * supplies after limpar.
     */
    public void salvar(ActionEvent pEvt) {
        if (tipoLancamento == null) {
            JOptionPane.showMessageDialog(this,
                    TelaTipoLancamentoMessages.getMessages().getString("semDadosPraSalvar"));
            return;
        }

        loadTipoLancamento();

        // Set by novo and cleared by limpar or by loading a record. It chooses between insert and
        // update.
        if (controller.isAdicionandoNovo()) {
            try {
                controller.adicionarNovo(tipoLancamento);
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(),
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"),
                        JOptionPane.WARNING_MESSAGE);
                // The error flag is raised on the button panel. The early return keeps
                // tipoLancamento, so the user can correct the form and save again.
                telaPrincipal.getPainelBotoes().setOcorreuErro(true);
                return;
            }
            // After a successful insert the frame is closed. Execution then still falls through to
            // clear the field and reload the table.
            close();
        } else {
            try {
                controller.atualizar(tipoLancamento);
            } catch (SQLException ex) {
                // The same split as in excluir, except that neither branch logs.
                if (ex.getErrorCode() == BasicController.CODIGO_INTEGRIDADE) {
                    JOptionPane.showMessageDialog(this, ex.getMessage());
                } else {
                    JOptionPane.showMessageDialog(this, ex.getMessage(),
                            ErrosDeDadosMessages.getMessages().getString("MessageTitle"),
                            JOptionPane.WARNING_MESSAGE);
                }
                telaPrincipal.getPainelBotoes().setOcorreuErro(true);
                return;
            }
        }

        //Limpa Variaveis.
        tipoLancamento = null;
        this.refreshTabelaTiposLancamentos();
    }

    /**
     * Only the name is taken now. Parent, forecast flag and description are copied by
     * loadTipoLancamento when salvar runs.
     */
    public void novo(ActionEvent pEvt) {
        tipoLancamento = new TipoLancamento(jtfNome.getText());
        controller.setAdicionandoNovo(true);
    }

    public void subGrupoItemStateChanged(ItemEvent e) {
        // The combo is enabled exactly while the checkbox is ticked. Programmatic setSelected
        // calls in limpar and editarTipoLancamento also reach this method when they change the
        // state.
        jcboxSubGrupo.setEnabled(jcbSubGrupo.isSelected());
        jcboxSubGrupo.requestFocus();
    }

    public void limpar(ActionEvent pEvt) {
        // This is the reverse of editarTipoLancamento, which hides the required-field markers when
        // a record is loaded.
        telaPrincipal.showRequiredFields();
        // With the field null, salvar and excluir refuse to act until novo, pesquisar or a table
        // selection supplies a record.
        tipoLancamento = null;
        jcbSubGrupo.setSelected(false);
        jcboxSubGrupo.setSelectedIndex(0);
        jtfNome.setText("");
        telaPrincipal.getTextAreaDescricao().setText("");
        controller.setAdicionandoNovo(false);
        telaPrincipal.getPainelBotoes().dadosCarregados(false);
    }

    public void filtrar(ActionEvent pEvt) {
        //Nao utilizado.
    }

    /**
     * Precondition: tipoLancamento must be non-null, or the first setter throws
     * NullPointerException. pesquisar creates an object when needed, and excluir and salvar return
     * early on null.
     */
    private void loadTipoLancamento() {
        //Carrega os dados do formulario para o objeto.
        tipoLancamento.setNome(jtfNome.getText());

        // Index 0 is the "no parent" entry, as set by limpar and editarTipoLancamento. Only a
        // higher index with the subgroup checkbox ticked sets a super type; otherwise it is cleared.
        if (jcbSubGrupo.isSelected() && jcboxSubGrupo.getSelectedIndex() > 0) {
            try {
                // The selected combo entry's id becomes the parent key. For example, with the
                // checkbox ticked and index 3 selected, the id of persistent object 3 is stored.
                tipoLancamento.setSuperTipo(
                        ((TipoLancamento) jcboxSubGrupo.getPersistentObject(
                        jcboxSubGrupo.getSelectedIndex())).getId());
            } catch (Exception ex) {
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                        "Erro ao setar super tipo do tipo de lancamento!");
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex.getLocalizedMessage());
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
            }
        } else {
            // An unticked checkbox or index 0 removes any parent, so a saved record becomes
            // top-level.
            tipoLancamento.setSuperTipo(null);
        }

        // The description comes from the panel's shared text area, not from a field owned by this
        // frame.
        tipoLancamento.setRealizarPrevisao(jcbRealizarPrevisao.isSelected());
        tipoLancamento.setDescricao(telaPrincipal.getTextAreaDescricao().getText());
    }

    private void editarTipoLancamento() {
        // Markers are hidden even when tipoLancamento is null.
        telaPrincipal.hideRequiredFields();

        //Carrega os dados do objeto para o formulario.
        if (tipoLancamento != null) {

            //Carrega os dados basicos
            jtfNome.setText(tipoLancamento.getNome());

            if (tipoLancamento.getSuperTipo() != null) {
                try {
                    // The combo entry whose Id equals the parent key is selected. The checkbox is
                    // ticked only if that succeeds, and its item event enables the combo. On
                    // SQLException the checkbox keeps its previous state.
                    jcboxSubGrupo.setSelectedItem(tipoLancamento.getSuperTipo(), "Id");
                    jcbSubGrupo.setSelected(true);
                } catch (SQLException ex) {
                    ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                            "Erro ao carregar super tipo do tipo de lancamento: " + tipoLancamento);
                    ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                            ex.getLocalizedMessage());
                    ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
                }
            } else {
                // Unticking fires the item listener, which disables the combo, and index 0 is the
                // "no parent" entry.
                jcbSubGrupo.setSelected(false);
                jcboxSubGrupo.setSelectedIndex(0);
            }

            // getRealizarPrevisao can be null, and setSelected takes a primitive boolean, so
            // unboxing null here would throw. Null is therefore shown as unticked.
            if (tipoLancamento.getRealizarPrevisao() != null) {
                jcbRealizarPrevisao.setSelected(tipoLancamento.getRealizarPrevisao());
            } else {
                jcbRealizarPrevisao.setSelected(false);
            }

            telaPrincipal.getTextAreaDescricao().setText(tipoLancamento.getDescricao());

            //Vamos dizer para o painel dos botoes que o usuario carregou dados.
            telaPrincipal.getPainelBotoes().dadosCarregados(true);
            // Um registro carregado e alterado, nao incluido de novo.
            controller.setAdicionandoNovo(false);
        }
    }

    /**
     * Any exception during the reload is only logged, and the table keeps whatever rows it already
     * had.
     */
    private void refreshTabelaTiposLancamentos() {
        //Carrega a tabela dos tipos de lancamentos
        try {
            jtLancamentos.loadDados();
        } catch (Exception ex) {
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                    "Erro ao atualizar tabela de tipos de lancamentos!");
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex.getLocalizedMessage());
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
        }
    }

    //Eventos proprios.
    public void loadFromTable(ListSelectionEvent pEvt) {
        // Selection events that arrive while the frame is hidden do not replace tipoLancamento or
        // touch the form.
        if (isVisible()) {
            tipoLancamento = (TipoLancamento) jtLancamentos.getPersistentObject(
                    jtLancamentos.getSelectedRow());
            editarTipoLancamento();
        }
    }

    class PrintListener implements ActionListener {

        private PrintListener() {}

        public void actionPerformed(final ActionEvent e) {
            ((JButton) e.getSource()).setEnabled(false);
            // The button that fired the event is disabled before the thread starts and re-enabled
            // in finally, so it cannot start a second report while one is running, even if
            // generation fails.
            new Thread() {

                {
                    // A daemon thread does not keep the JVM running, and minimum priority keeps
                    // report generation behind the interface threads.
                    setPriority(Thread.MIN_PRIORITY);
                    setDaemon(true);
                }

                @Override
                public void run() {
                    try {
                        // The report named "TiposLancamentos" is requested with an empty parameter
                        // map, and any exception it throws is only logged.
                        ReportFactory.makeReport("TiposLancamentos", new HashMap());
                    } catch (Exception ex) {
                        ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                                "Erro ao gerar relatorio de Tipos de lancamentos!");
                        ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(
                                ex.getLocalizedMessage());
                        ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(ex);
                    } finally {
                        ((JButton) e.getSource()).setEnabled(true);
                    }
                }
            }.start();
        }
    }
}
