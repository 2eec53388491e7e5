/*
 * Provides a modal dialog base for step-by-step wizards, with an image on the left, navigation
 * buttons at the bottom and a stack of cards in the middle. The constructor asks the subclass
 * whether a wizard is needed and, only then, builds the frame and adds a welcome card, the
 * subclass's cards and a closing card into one CardLayout, then calls migrar(). A private listener
 * moves between cards, tracks the 1-based card position in tela and calls executarPasso before
 * each forward move. Reaching the last card relabels next so that the following click closes the
 * dialog.
 */
package br.com.privaria.wizard;

import br.com.fenbelia.internationalization.BasicWizardMessages;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class BasicWizard extends JDialog {

    protected JButton nextButton = new JButton();

    protected JButton backButton = new JButton();

    private JPanel centralPanel = new JPanel();

    /**
     * One-based position of the visible card: 1 while the welcome card shows, and equal to the
     * card count once the closing card shows.
     */
    private byte tela = 1;

    public BasicWizard(Frame parentFrame) {
        super(parentFrame, true);
        // When precisaDeWizard returns false nothing is built and migrar is not called, so the
        // dialog stays empty.
        if (precisaDeWizard()) {
            setLocationRelativeTo(parentFrame);
            montarTelaBasica();
            adicionaPainelWelcome();
            // The call order fixes card positions: the subclass pages land between the welcome
            // card and the closing card.
            adicionarPaineis();
            adicionaPainelFim();
            // migrar runs inside the superclass constructor, so subclass fields set by
            // initializers or the subclass constructor body are not yet assigned when it runs.
            migrar();
        }
    }

    protected abstract void migrar();

    protected abstract void adicionarPaineis();

    protected abstract boolean precisaDeWizard();

    /**
     * Receives tela before it is incremented. With the welcome card, two subclass pages and the
     * closing card, leaving the welcome card passes 1, leaving the first page passes 2 and leaving
     * the second page passes 3.
     */
    protected abstract void executarPasso(int passo);

    private void montarTelaBasica() {
        JPanel buttonContainer = new JPanel();
        buttonContainer.setLayout(new BorderLayout());
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(buttonContainer, BorderLayout.CENTER);

        JPanel westPanel = new JPanel();
        westPanel.setLayout(new BorderLayout());
        ImageIcon dbImageNarrow =
                new ImageIcon(getClass().getResource("/icones/dbMigration.jpeg"));
        westPanel.add(new JLabel(dbImageNarrow), BorderLayout.CENTER);
        buttonContainer.add(westPanel, BorderLayout.WEST);

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new GridBagLayout());
        NavListener listener = new NavListener();
        nextButton.setText(BasicWizardMessages.getMessages().getString("avancar"));
        nextButton.addActionListener(listener);
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.EAST;
        // The 100-pixel right inset keeps next away from the dialog's right edge.
        constraints.insets = new Insets(10, 10, 10, 100);
        southPanel.add(nextButton, constraints);
        backButton.setText(BasicWizardMessages.getMessages().getString("voltar"));
        backButton.addActionListener(listener);
        backButton.setEnabled(false);
        GridBagConstraints constraintsVoltar = new GridBagConstraints();
        constraintsVoltar.gridx = 1;
        constraintsVoltar.gridy = 0;
        constraintsVoltar.anchor = GridBagConstraints.EAST;
        constraintsVoltar.insets = new Insets(0, 0, 0, 0);
        // weightx 1 gives this column all the spare width, and anchor EAST pushes back against
        // next, so both buttons sit together on the right.
        constraintsVoltar.weightx = 1;
        southPanel.add(backButton, constraintsVoltar);
        buttonContainer.add(southPanel, BorderLayout.SOUTH);

        centralPanel.setLayout(new CardLayout());
        buttonContainer.add(centralPanel, BorderLayout.CENTER);
    }

    /**
     * Pode ser sobrescrito para o painel de boas vindas ter uma
     * instrucao diferente do default; as mensagens vem das
     * propriedades defaultWelcomeTitle, defaultIntro e final do
     * BasicWizardMessages.
     */
    protected void adicionaPainelWelcome() {
        JPanel painelInicial = new JPanel();
        painelInicial.setLayout(new GridBagLayout());
        painelInicial.setSize(421, 242);

        JTextArea jTextArea = new JTextArea();
        jTextArea.setText(BasicWizardMessages.getMessages().getString("defaultWelcomeTitle"));
        jTextArea.setFont(new Font("Times New Roman", Font.BOLD | Font.ITALIC, 18));
        jTextArea.setEditable(false);
        jTextArea.setOpaque(false);
        GridBagConstraints welcome = new GridBagConstraints();
        welcome.gridx = 0;
        welcome.gridy = 0;
        welcome.insets = new Insets(0, 0, 20, 0);
        welcome.anchor = GridBagConstraints.NORTH;
        welcome.fill = GridBagConstraints.HORIZONTAL;
        painelInicial.add(jTextArea, welcome);

        JTextArea jTextArea2 = new JTextArea();
        jTextArea2.setText(BasicWizardMessages.getMessages().getString("defaultIntro"));
        jTextArea2.setEditable(false);
        jTextArea2.setOpaque(false);
        GridBagConstraints welcome2 = new GridBagConstraints();
        welcome2.gridx = 0;
        welcome2.gridy = 1;
        welcome2.anchor = GridBagConstraints.WEST;
        painelInicial.add(jTextArea2, welcome2);

        JTextArea jTextArea3 = new JTextArea();
        // Row 2 is left empty. GridBagLayout gives empty rows no height, so this text sits
        // directly below the intro.
        jTextArea3.setText(BasicWizardMessages.getMessages().getString("final"));
        jTextArea3.setEditable(false);
        jTextArea3.setOpaque(false);
        GridBagConstraints welcome3 = new GridBagConstraints();
        welcome3.gridx = 0;
        welcome3.gridy = 3;
        welcome3.anchor = GridBagConstraints.WEST;
        painelInicial.add(jTextArea3, welcome3);
        this.addPage(painelInicial);
    }

    protected void addPage(JPanel panel) {
        // Cards are named Tela0, Tela1 and so on by insertion order, so pages must be added in the
        // order they are navigated.
        centralPanel.add(panel, "Tela" + centralPanel.getComponentCount());
    }

    private class NavListener
            implements ActionListener {


        public void actionPerformed(ActionEvent e) {

            if (e.getSource() == nextButton) {
                // Compares against the literal set below rather than the localized label, so this
                // branch is reached only after the closing card was shown.
                if (nextButton.getText().equals("Finalizar")) {
                    BasicWizard.this.setVisible(false);
                    BasicWizard.this.dispose();
                } else {
                    // The step runs before the card changes, so the current page's work is done
                    // before the next page appears.
                    executarPasso(tela);
                    ((CardLayout) centralPanel.getLayout()).next(centralPanel);
                    tela++;
                    // With four cards, tela becomes 4 on the closing card, and next turns into the
                    // close action.
                    if (tela >= centralPanel.getComponentCount()) {
                        nextButton.setText("Finalizar");
                    }
                    if (!nextButton.getText().equals("Finalizar")) {
                        backButton.setEnabled(true);
                    } else {
                        // Back is enabled only when the label is not Finalizar, so once the
                        // closing card shows, back stays disabled and the label never needs
                        // reverting.
                        backButton.setEnabled(false);
                    }
                }
            } else if (e.getSource() == backButton) {
                ((CardLayout) centralPanel.getLayout()).previous(centralPanel);
                tela--;
                // Back is disabled once tela returns to 1, the welcome card, since there is no
                // earlier card.
                if (tela <= 1) {
                    backButton.setEnabled(false);
                }
                // Any card reached by going back has a following card, so next is enabled again.
                nextButton.setEnabled(true);
            }
        }
    }

    private void adicionaPainelFim() {
        JPanel painelInicial = new JPanel();
        painelInicial.setLayout(new GridBagLayout());
        // This card is always added after adicionarPaineis, so it is the last card and the one
        // that switches next to Finalizar.
        painelInicial.setSize(421, 242);

        JTextArea jTextArea = new JTextArea();
        jTextArea.setText(BasicWizardMessages.getMessages().getString("endTitle"));
        jTextArea.setFont(new Font("Times New Roman", Font.BOLD | Font.ITALIC, 18));
        jTextArea.setEditable(false);
        jTextArea.setOpaque(false);
        GridBagConstraints welcome = new GridBagConstraints();
        welcome.gridx = 0;
        welcome.gridy = 0;
        welcome.insets = new Insets(0, 0, 30, 0);
        welcome.anchor = GridBagConstraints.NORTH;
        welcome.fill = GridBagConstraints.HORIZONTAL;
        painelInicial.add(jTextArea, welcome);

        JTextArea jTextArea2 = new JTextArea();
        jTextArea2.setText(BasicWizardMessages.getMessages().getString("endText"));
        jTextArea2.setEditable(false);
        jTextArea2.setOpaque(false);
        GridBagConstraints welcome2 = new GridBagConstraints();
        welcome2.gridx = 0;
        welcome2.gridy = 1;
        welcome2.anchor = GridBagConstraints.WEST;
        painelInicial.add(jTextArea2, welcome2);
        this.addPage(painelInicial);
    }
}
