/*
 * An internal frame for maintaining users: a table lists the stored Usuario records, and a form
 * edits one of them (name, password, password confirmation and the panel's description area). Each
 * button on the panel and each table selection change is routed by method name to a public method
 * here. The field usuario holds the record being edited, and null means none is loaded. The
 * controller's adding-new flag decides whether salvar inserts or updates. Selecting a row or
 * searching fills the form through editarUsuario, while salvar and excluir copy the form back
 * through loadUsuario, act, clear usuario and reload the table.
 */
package br.com.fenbelia.telas;

import br.com.fenbelia.controllers.GFPController;
import br.com.fenbelia.internationalization.ErrosDeDadosMessages;
import br.com.fenbelia.internationalization.TelaUsuarioMessages;
import br.com.fenbelia.telas.componentes.GFPHeaderRenderer;
import br.com.fenbelia.util.SimpleLog;
import br.com.privaria.beans.GeneralEventHandler;
import br.com.privaria.beans.aplicativos.PainelTelaBasica;
import br.com.privaria.beans.table.DBTable;
import br.com.privaria.controllers.UsuarioController;
import br.com.privaria.db.BasicController;
import br.com.privaria.security.Usuario;

import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TelaUsuario extends GFPInternalFrame {

    /**
     * Record currently bound to the form. salvar and excluir refuse to act when it is null, and
     * loadUsuario dereferences it without a check, so its callers make sure it is set first.
     */
    private Usuario usuario = new Usuario();
    /**
     * Runs getBy, adicionarNovo, atualizar and deletar for this screen and keeps the adding-new
     * flag that salvar reads.
     */
    private UsuarioController controller = new UsuarioController();
    /**
     * Supplies the form grid, the description text area and the button panel used by every action
     * method.
     */
    private PainelTelaBasica telaPrincipal;
    private JLabel jlSenha;
    private JPasswordField jpfSenha;
    private JLabel jlConfirmaSenha;
    private JPasswordField jpfConfirmaSenha;
    private JLabel jlNome;
    /**
     * Table of users; its model's database connection is closed in dispose.
     */
    private DBTable jtUsuarios;
    private JTextField jtfNome;

    /**
     * Construtor padrão. Cria uma TelaUsuario.
     *
     */
    public TelaUsuario(JFrame pai) {
        initComponents();
        setSize(700, 450);
    }

    /** Descarta a tela, liberando os dados da tabela. */
    public void dispose() {
        // The frame is disposed before the table model's connection is closed.
        super.dispose();
        jtUsuarios.getDBModel().fecharConexaoDB();
    }

    private void initComponents() {
        setClosable(true);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle(TelaUsuarioMessages.getMessages().getString("usuarios"));
        // The table is built with a blank Usuario as its data type, which filtrar later replaces
        // with a filled example.
        jtUsuarios = new br.com.privaria.beans.table.DBTable(new br.com.privaria.security.Usuario(), new GFPHeaderRenderer());
        // Id and Senha stay in the model but are not shown, so stored passwords never appear on
        // screen.
        jtUsuarios.hideColumn("Id");
        jtUsuarios.hideColumn("Senha");
        // The proxy names its target by string, so renaming loadFromTable means changing this
        // string too.
        jtUsuarios.getSelectionModel().addListSelectionListener((javax.swing.event.ListSelectionListener) GeneralEventHandler.makeProxy(
                this,
                "loadFromTable",
                javax.swing.event.ListSelectionListener.class,
                "valueChanged"));
        telaPrincipal = new br.com.privaria.beans.aplicativos.PainelTelaBasica();
        telaPrincipal.setJtDados(jtUsuarios);
        jtfNome = new javax.swing.JTextField();
        jlNome = new javax.swing.JLabel();
        jlSenha = new javax.swing.JLabel();
        jpfSenha = new javax.swing.JPasswordField();
        jlConfirmaSenha = new javax.swing.JLabel();
        jpfConfirmaSenha = new javax.swing.JPasswordField();
        jtfNome.setMinimumSize(new java.awt.Dimension(100, 24));
        jtfNome.setPreferredSize(new java.awt.Dimension(100, 26));
        jtfNome.setToolTipText(TelaUsuarioMessages.getMessages().getString("NomeToolTip"));
        // The grid puts labels in column 0 and input fields in column 1, with name, password and
        // confirmation on rows 1 to 3.
        java.awt.GridBagConstraints constraints3 = new java.awt.GridBagConstraints();
        constraints3.gridx = 1;
        constraints3.gridy = 1;
        constraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraints3.anchor = java.awt.GridBagConstraints.WEST;
        constraints3.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jtfNome, constraints3, 0);
        jlNome.setText(TelaUsuarioMessages.getMessages().getString("nome"));
        // The mnemonic is the first character of the message, so an empty message here throws
        // StringIndexOutOfBoundsException.
        jlNome.setDisplayedMnemonic(TelaUsuarioMessages.getMessages().getString("NomeMnemonic").charAt(0));
        java.awt.GridBagConstraints constraints4 = new java.awt.GridBagConstraints();
        constraints4.gridx = 0;
        constraints4.gridy = 1;
        constraints4.anchor = java.awt.GridBagConstraints.WEST;
        constraints4.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jlNome, constraints4, 0);
        jlSenha.setText(TelaUsuarioMessages.getMessages().getString("senha"));
        jlSenha.setDisplayedMnemonic(TelaUsuarioMessages.getMessages().getString("SenhaMnemonic").charAt(0));
        java.awt.GridBagConstraints constraints5 = new java.awt.GridBagConstraints();
        constraints5.gridx = 0;
        constraints5.gridy = 2;
        constraints5.anchor = java.awt.GridBagConstraints.WEST;
        constraints5.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jlSenha, constraints5, 0);
        jpfSenha.setMinimumSize(new java.awt.Dimension(100, 25));
        jpfSenha.setPreferredSize(new java.awt.Dimension(150, 25));
        jpfSenha.setToolTipText(TelaUsuarioMessages.getMessages().getString("SenhaToolTop"));
        java.awt.GridBagConstraints constraints6 = new java.awt.GridBagConstraints();
        constraints6.gridx = 1;
        constraints6.gridy = 2;
        constraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraints6.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jpfSenha, constraints6, 0);
        jlConfirmaSenha.setText(TelaUsuarioMessages.getMessages().getString("confirmarSenha"));
        jlConfirmaSenha.setDisplayedMnemonic(TelaUsuarioMessages.getMessages().getString("ConfirmarSenhaMenmonic").charAt(0));
        java.awt.GridBagConstraints constraints7 = new java.awt.GridBagConstraints();
        constraints7.gridx = 0;
        constraints7.gridy = 3;
        constraints7.anchor = java.awt.GridBagConstraints.WEST;
        constraints7.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jlConfirmaSenha, constraints7, 0);
        jpfConfirmaSenha.setMinimumSize(new java.awt.Dimension(100, 25));
        jpfConfirmaSenha.setPreferredSize(new java.awt.Dimension(150, 25));
        jpfConfirmaSenha.setToolTipText(TelaUsuarioMessages.getMessages().getString("ConfirmarSenhaToolTip"));
        java.awt.GridBagConstraints constraints8 = new java.awt.GridBagConstraints();
        constraints8.gridx = 1;
        constraints8.gridy = 3;
        constraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        constraints8.insets = new java.awt.Insets(5, 5, 5, 5);
        telaPrincipal.addComponent(jpfConfirmaSenha, constraints8, 0);
        // Each button key is bound to the public method of the same name, and each of those
        // methods takes an ActionEvent.
        telaPrincipal.getPainelBotoes().addActionListener("salvar", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "salvar",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("atualizar", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "atualizar",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("novo", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "novo",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("excluir", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "excluir",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("pesquisar", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "pesquisar",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("limpar", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "limpar",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        telaPrincipal.getPainelBotoes().addActionListener("filtrar", (java.awt.event.ActionListener) GeneralEventHandler.makeProxy(
                this,
                "filtrar",
                java.awt.event.ActionListener.class,
                "actionPerformed"));
        getContentPane().add(telaPrincipal, java.awt.BorderLayout.CENTER);
        pack();
    }

    /**
     * Reloads the table only; the form and usuario are left as they are.
     */
    public void atualizar(java.awt.event.ActionEvent event) {
        refreshTabelaUsuarios();
    }

    public void pesquisar(java.awt.event.ActionEvent event) {
        // A fresh object is needed because loadUsuario writes into usuario and would fail on null.
        if (usuario == null) {
            usuario = new Usuario();
        }
        loadUsuario();
        try {
            // The form values serve as the search example; the returned record replaces usuario
            // and is shown by editarUsuario.
            usuario = (Usuario) controller.getBy(usuario);
        } catch (java.sql.SQLException e) {
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao pesquisar usuario: " + usuario);
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);
            // With usuario null, editarUsuario does nothing, so the form keeps the typed values
            // and salvar and excluir will refuse until a record is loaded.
            usuario = null;
        }
        editarUsuario();
    }

    public void excluir(java.awt.event.ActionEvent event) {
        if (usuario == null) {
            JOptionPane.showMessageDialog(this, TelaUsuarioMessages.getMessages().getString("semDadosParaExcluir"));
            return;
        }
        // The form values overwrite name, password (when typed) and description before the object
        // goes to deletar.
        loadUsuario();
        try {
            controller.deletar(usuario);
        } catch (java.sql.SQLException e) {
            // SQL errors with code -9645 show their message to the user; any other delete
            // failure is shown as a warning and logged.
            if (e.getErrorCode() == BasicController.CODIGO_INTEGRIDADE) {
                JOptionPane.showMessageDialog(this, e.getMessage());
            } else {
                JOptionPane.showMessageDialog(this, e.getMessage(),
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"), JOptionPane.WARNING_MESSAGE);
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao deletar ususario: " + usuario);
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);
            }
        }
        // Cleared even after a failed delete, so the user must select the record again before
        // retrying.
        usuario = null;
        refreshTabelaUsuarios();
    }

    /**
     * Steps run in this order: refuse when nothing is loaded, refuse on a password mismatch, copy
     * the form into usuario, then insert or update. Because the mismatch check comes before
     * loadUsuario, a rejected attempt leaves the object untouched. With both password fields empty
     * the check passes and a loaded user keeps its stored password.
     */
    public void salvar(java.awt.event.ActionEvent event) {
        if (usuario == null) {
            JOptionPane.showMessageDialog(this, TelaUsuarioMessages.getMessages().getString("semDadosParaSalvar"));
            return;
        }
        if (!isSenhaOk()) {
            JOptionPane.showMessageDialog(this, TelaUsuarioMessages.getMessages().getString("senhaDigitadaIncorretamente"));
            return;
        }
        loadUsuario();
        // This flag chooses insert or update. novo sets it; limpar and loading a record clear it.
        if (controller.isAdicionandoNovo()) {
            try {
                controller.adicionarNovo(usuario);
            } catch (java.sql.SQLException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(),
                        ErrosDeDadosMessages.getMessages().getString("MessageTitle"), JOptionPane.WARNING_MESSAGE);
                // On failure usuario is kept and the panel is told an error occurred, so the user
                // can correct the form and save again.
                telaPrincipal.getPainelBotoes().setOcorreuErro(true);
                return;
            }
        } else {
            try {
                controller.atualizar(usuario);
            } catch (java.sql.SQLException e) {
                if (e.getErrorCode() == BasicController.CODIGO_INTEGRIDADE) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                } else {
                    JOptionPane.showMessageDialog(this, e.getMessage(),
                            ErrosDeDadosMessages.getMessages().getString("MessageTitle"), JOptionPane.WARNING_MESSAGE);
                }
                telaPrincipal.getPainelBotoes().setOcorreuErro(true);
                return;
            }
        }
        // Only reached on success: the edit is closed and the table reloaded to show the change.
        usuario = null;
        refreshTabelaUsuarios();
    }

    public void novo(java.awt.event.ActionEvent event) {
        // Only the current name goes in now; password and description are copied in by loadUsuario
        // when salvar runs.
        usuario = new Usuario(this.jtfNome.getText());
        controller.setAdicionandoNovo(true);
    }

    public void limpar(java.awt.event.ActionEvent event) {
        // Resets the form, drops the current record and clears the adding-new flag, so a following
        // salvar is refused until novo or a selection supplies a record.
        telaPrincipal.showRequiredFields();
        usuario = null;
        this.jpfSenha.setText("");
        this.jpfConfirmaSenha.setText("");
        this.jtfNome.setText("");
        telaPrincipal.getTextAreaDescricao().setText("");
        controller.setAdicionandoNovo(false);
        // Tells the button panel that no record is loaded.
        telaPrincipal.getPainelBotoes().dadosCarregados(false);
    }

    public void filtrar(java.awt.event.ActionEvent event) {
        // A new object is filled from the form and handed to the table as the filter example,
        // replacing usuario, so a record loaded earlier is no longer bound to the form.
        usuario = new Usuario();
        loadUsuario();
        jtUsuarios.setDataType(usuario);
        try {
            // Filter errors are only logged; the table keeps whatever it showed before.
            jtUsuarios.filter();
        } catch (Exception e) {
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao filtar tabela de usuarios: " + usuario);
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);
        }
    }

    /**
     * Copies the form into usuario and needs it non-null. Name and description are always
     * overwritten.
     */
    private void loadUsuario() {
        usuario.setNome(this.jtfNome.getText());
        // The password is read from the field's char array into a String.
        // Com os campos vazios, fica a senha ja gravada do usuario carregado.
        if (this.jpfSenha.getPassword().length > 0 || usuario.getSenha() == null)
            usuario.setSenha(new String(this.jpfSenha.getPassword()));
        usuario.setDescricao(telaPrincipal.getTextAreaDescricao().getText());
    }

    /**
     * Fills only name and description; the password fields keep whatever is typed, since the
     * stored password is not put back on screen.
     */
    private void editarUsuario() {
        if (usuario != null) {
            this.jtfNome.setText(usuario.getNome());
            telaPrincipal.getTextAreaDescricao().setText(usuario.getDescricao());
            telaPrincipal.getPainelBotoes().dadosCarregados(true);
            // Um registro carregado e alterado, nao incluido de novo.
            controller.setAdicionandoNovo(false);
        }
    }

    /**
     * Compares the two fields as strings, so two empty fields count as a match.
     */
    private boolean isSenhaOk() {
        return new String(this.jpfSenha.getPassword()).equals(new String(this.jpfConfirmaSenha.getPassword()));
    }

    /**
     * Reloads all rows; failures are logged but not shown to the user.
     */
    private void refreshTabelaUsuarios() {
        try {
            jtUsuarios.loadDados();
        } catch (Exception e) {
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao atualizar tabela de usuarios");
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
            ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);
        }
    }

    public void loadFromTable(javax.swing.event.ListSelectionEvent event) {
        // Selection events while the frame is hidden are ignored.
        if (this.isVisible()) {
            try {
                // The selected row's persistent object becomes usuario; on SQLException the
                // previous usuario is kept.
                usuario = (Usuario) jtUsuarios.getPersistentObject(jtUsuarios.getSelectedRow());
            } catch (SQLException e) {
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log("Erro ao carregar usuario da tabela");
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e.getLocalizedMessage());
                ((SimpleLog) GFPController.getGFPController().getContexto().get(GFPController.LOG)).log(e);
            }
            // Runs after a failed load as well, refilling the form from the previous record, or
            // doing nothing if it was null.
            editarUsuario();
        }
    }
}
