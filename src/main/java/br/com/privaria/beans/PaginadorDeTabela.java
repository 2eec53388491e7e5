/*
 * Paginates a JTable that sits in a JScrollPane by turning off the vertical scroll bar and moving
 * the viewport one screenful of rows at a time. setConfiguracao attaches the table and its
 * listeners. inicializar measures rows per page from the viewport height, sizes the table to whole
 * pages and writes the page total. The current page and the total are stored only as the text of
 * jlAtual and jlTotal, and the navigation methods parse that text back. Buttons, mouse wheel,
 * keys, model changes, ancestor-add and viewport resize all lead to inicializar or exibirPagina. A
 * CardLayout switches between the page bar and a go-to-page card opened with Ctrl+L.
 */
package br.com.privaria.beans;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Its own layout is a CardLayout with two cards, set up in initialize.
 */
public class PaginadorDeTabela extends JPanel {

    /**
     * Its text is the current 1-based page. exibirPagina and pag write it and the navigation
     * methods parse it, so it must always hold a plain integer.
     */
    private JLabel jlAtual = null;
    private JLabel jlDe = null;
    private JLabel jlPagina = null;
    /**
     * Its text is the page count written by atualizaProfundidadeTotal. It is read to enable the
     * forward button and to bound the go-to field.
     */
    private JLabel jlTotal = null;
    private JButton jbAvancar = null;
    private JButton jbRetornar = null;
    private JTable tabela = null;
    /**
     * Rows per page, recomputed by inicializar and at least 1 once inicializar has run; it is 0
     * before that.
     */
    private int quantMaxima = 0;
    /**
     * When true, exibirPagina selects the first row of the shown page and gives the table focus.
     */
    private boolean colocarFocoNaTabela = false;
    /**
     * The table's row count captured at the last inicializar.
     */
    private int linhas = 0;
    private JPanel jpBusca = null;
    private JPanel jpPaginacao = null;
    private JButton jbPaginar = null;
    private JFormattedTextField jftfPara = null;
    /**
     * There is one handler per role: action events, key/resize/wheel events and model/ancestor
     * events. Each handler dispatches by event source.
     */
    private IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private KeyEventHandler kEH = new KeyEventHandler();
    private TableListener tListener = new TableListener();

    /**
     * setTabela registers it on the table for keys and wheel, and on the table's viewport for
     * resize. The source checks keep any other component from triggering paging.
     */
    private class KeyEventHandler implements ComponentListener, KeyListener, MouseWheelListener {

        public void keyPressed(KeyEvent e) {
            if (e.getSource() == getTabela()) {
                tabela_KeyPressed(e);
            }
        }

        public void componentResized(ComponentEvent e) {
            // The parent is the viewport. A resize changes how many rows fit, so the pages are
            // recomputed.
            if (e.getSource() == getTabela().getParent()) {
                tabelaContainer_ComponentResized();
            }
        }

        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }

        public void mouseWheelMoved(MouseWheelEvent e) {
            // Any positive rotation moves forward one page and any negative one moves back,
            // whatever the amount; zero (a small turn of a fine wheel or touchpad) keeps the page.
            if (e.getWheelRotation() > 0) {
                exibirProximaPagina();
            } else if (e.getWheelRotation() < 0) {
                exibirPaginaAnterior();
            }
        }
    }

    /**
     * Any model change, or the table being added to a displayed hierarchy, repaginates, because
     * the row count or the viewport size may have changed.
     */
    private class TableListener implements TableModelListener, AncestorListener {

        public void tableChanged(TableModelEvent e) {
            inicializar();
        }

        public void ancestorAdded(AncestorEvent event) {
            inicializar();
        }

        public void ancestorMoved(AncestorEvent event) {
        }

        public void ancestorRemoved(AncestorEvent event) {
        }
    }

    /**
     * Shared ActionListener for the three buttons and the go-to field, wired in initConnections.
     */
    private class IvjEventHandler implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == getJbAvancar()) {
                jbAvancar_ActionPerformed(e);
            }

            if (e.getSource() == getJbRetornar()) {
                jbRetornar_ActionPerformed(e);
            }

            if (e.getSource() == getJbPaginar()) {
                jbPaginar_ActionPerformed(e);
            }

            // Enter no campo de página equivale a clicar no botão de paginar
            if (e.getSource() == getJtfIrPara()) {
                getJbPaginar().doClick();
            }
        }
    }

    /**
     * O paginador de tabela é um equipamento já configurado para permitir
     * paginação e busca em campos de JTable
     * <p>
     * Para adicionar o paginador ao JTable utilize o método setConfiguracao( JTable )
     */
    public PaginadorDeTabela() {
        super();
        // Builds both cards and wires the button listeners. No table is attached until
        // setConfiguracao.
        initialize();
    }

    /**
     * Seta a configuração da paginação. O parâmetro tabela deve ser um JTable.
     * @param tabela
     */
    public void setConfiguracao(JTable tabela) {
        // Fails with IllegalArgumentException unless the table's grandparent is a JScrollPane, and
        // attaches all table listeners.
        setTabela(tabela);

        // Pages are computed at once even if the viewport is not sized yet. Later resize and
        // ancestor events recompute them.
        inicializar();        
    }

    /**
     * Utilize esse método para obter o JTable
     * @return JTable
     * @see #setConfiguracao(javax.swing.JTable)
     */
    public JComponent getConfiguracao() {
        // Null until setConfiguracao has been called.
        return tabela;
    }

    /**
     * Scrolls the viewport to y = row height × rows per page × (pag − 1). For example, with 16 px
     * rows, 12 rows per page and page 3, y = 384. It then enables the back and forward buttons
     * according to pag and the stored total.
     */
    protected void exibirPagina(int pag) {
        getJlAtual().setText("" + pag);
        getJlAtual().setToolTipText("" + pag);

        try {
            // setTabela already requires this parent to be the viewport of a JScrollPane.
            JViewport viewport = (JViewport) getTabela().getParent();
            viewport.setViewPosition(new Point(0, getTabela().getCellRect(0, 0, true).height * quantMaxima * (pag - 1)));
        } catch (ClassCastException cce) {
            throw new RuntimeException(cce);
        }

        // Parses jlTotal, so the total must be written before any call here.
        if (Integer.parseInt(getJlTotal().getText()) > pag) {
            getJbAvancar().setEnabled(true);
        } else {
            getJbAvancar().setEnabled(false);
        }

        if (pag > 1) {
            getJbRetornar().setEnabled(true);
        } else {
            getJbRetornar().setEnabled(false);
        }

        if (isColocarFocoNaTabela() == true) {
            if (getTabela().getRowCount() != 0) {
                // Selects the page's first row. With 12 rows per page, page 3 selects row 24.
                getTabela().setRowSelectionInterval(quantMaxima * (pag - 1), quantMaxima * (pag - 1));
            }

            getTabela().requestFocus();
        }

        // Redraws the moved viewport and the changed labels.
        revalidate();
        repaint();
    }

    /**
     * Goes back one page, or stays on page 1 when already there.
     */
    protected void exibirPaginaAnterior() {
        int pag = Integer.parseInt(getJlAtual().getText());

        if (pag == 1) {
            pag = pag;
        } else {
            pag = pag - 1;
        }

        exibirPagina(pag);
    }

    /**
     * Goes forward one page, or stays put when the current page equals the trimmed total.
     */
    protected void exibirProximaPagina() {
        int pag = Integer.parseInt(getJlAtual().getText());

        if (pag == Integer.parseInt(getJlTotal().getText().trim())) {
            pag = pag;
        } else {
            pag = pag + 1;
        }

        exibirPagina(pag);
    }

    /**
     * Lazily builds the forward button, disabled at first. Its icon comes from the classpath and
     * its tooltip from the paginator's message bundle. Any failure is rethrown unchecked, as in
     * the other lazy getters.
     */
    protected JButton getJbAvancar() {
        if (jbAvancar == null) {
            try {
                jbAvancar = new JButton();
                jbAvancar.setName("JbAvancar");
                jbAvancar.setText("");
                jbAvancar.setMaximumSize(new Dimension(25, 25));
                jbAvancar.setPreferredSize(new Dimension(25, 25));
                jbAvancar.setEnabled(false);
                jbAvancar.setMinimumSize(new Dimension(25, 25));
                jbAvancar.setIcon(new ImageIcon(getClass().getResource("/icones/16x16/forward.png")));

                jbAvancar.setToolTipText(PaginadorDeTabelaMessages.getMessages().getString("avancarToolTip"));
                jbAvancar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jbAvancar;
    }

    /**
     * Button on the go-to card. Enter in the field clicks it as well.
     */
    private JButton getJbPaginar() {
        if (jbPaginar == null) {
            try {
                jbPaginar = new JButton();
                jbPaginar.setName("JbPaginar");
                jbPaginar.setPreferredSize(new Dimension(100, 25));
                jbPaginar.setText(PaginadorDeTabelaMessages.getMessages().getString("abrirPagina"));
                jbPaginar.setMinimumSize(new Dimension(100, 25));
                jbPaginar.setMaximumSize(new Dimension(100, 19));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jbPaginar;
    }

    /**
     * Lazily builds the back button, disabled until a page after the first is shown.
     */
    protected JButton getJbRetornar() {
        if (jbRetornar == null) {
            try {
                jbRetornar = new JButton();
                jbRetornar.setName("JbRetornar");
                jbRetornar.setText("");
                jbRetornar.setMaximumSize(new Dimension(25, 25));
                jbRetornar.setPreferredSize(new Dimension(25, 25));
                jbRetornar.setMinimumSize(new Dimension(25, 25));
                jbRetornar.setEnabled(false);
                jbRetornar.setIcon(new ImageIcon(getClass().getResource("/icones/16x16/back.png")));

                jbRetornar.setToolTipText(PaginadorDeTabelaMessages.getMessages().getString("voltarPagina"));
                jbRetornar.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jbRetornar;
    }

    /**
     * Starts at "0", meaning no page. The first inicializar resets it to 1 through pag.
     */
    protected JLabel getJlAtual() {
        if (jlAtual == null) {
            try {
                jlAtual = new JLabel();
                jlAtual.setName("JlAtual");
                jlAtual.setText("0");
                jlAtual.setMaximumSize(new Dimension(25, 15));
                jlAtual.setMinimumSize(new Dimension(25, 15));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jlAtual;
    }

    private JLabel getJlDe() {
        if (jlDe == null) {
            try {
                jlDe = new JLabel();
                jlDe.setName("JlDe");
                jlDe.setText(PaginadorDeTabelaMessages.getMessages().getString("de"));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jlDe;
    }

    private JLabel getJlPagina() {
        if (jlPagina == null) {
            try {
                jlPagina = new JLabel();
                jlPagina.setName("JlPagina");
                jlPagina.setText(PaginadorDeTabelaMessages.getMessages().getString("Pagina"));
                jlPagina.setMinimumSize(new Dimension(50, 15));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jlPagina;
    }

    /**
     * Starts at "0", and limparDados sets it back to "0".
     */
    protected JLabel getJlTotal() {
        if (jlTotal == null) {
            try {
                jlTotal = new JLabel();
                jlTotal.setName("JlTotal");
                jlTotal.setText("0");
                jlTotal.setMinimumSize(new Dimension(25, 15));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jlTotal;
    }

    /**
     * Go-to card: the button is in column 0 and the integer field in column 1, splitting extra
     * width 0.4 to 0.6.
     */
    private JPanel getJpBusca() {
        if (jpBusca == null) {
            try {
                jpBusca = new JPanel();
                jpBusca.setName("JpBusca");
                jpBusca.setOpaque(false);
                jpBusca.setLayout(new GridBagLayout());

                java.awt.GridBagConstraints constraintsJtfIrPara = new java.awt.GridBagConstraints();

                constraintsJtfIrPara.gridx = 1;
                constraintsJtfIrPara.gridy = 0;
                constraintsJtfIrPara.insets = new Insets(4, 0, 4, 0);
                constraintsJtfIrPara.fill = GridBagConstraints.HORIZONTAL;
                constraintsJtfIrPara.weightx = 0.6;

                // The nested getJpBusca() returns the panel already assigned above, so it does not
                // build a second one.
                getJpBusca().add(getJtfIrPara(), constraintsJtfIrPara);

                java.awt.GridBagConstraints constraintsJbPaginar = new java.awt.GridBagConstraints();

                constraintsJbPaginar.gridx = 0;
                constraintsJbPaginar.gridy = 0;
                constraintsJbPaginar.insets = new Insets(4, 0, 4, 4);
                constraintsJbPaginar.fill = GridBagConstraints.HORIZONTAL;
                constraintsJbPaginar.weightx = 0.4;

                getJpBusca().add(getJbPaginar(), constraintsJbPaginar);
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jpBusca;
    }

    /**
     * With RELATIVE positions, each component takes the next column in the order added: "Pagina",
     * current, "de", total, back, forward, from left to right.
     */
    private JPanel getJpPaginacao() {
        if (jpPaginacao == null) {
            try {
                jpPaginacao = new JPanel();
                jpPaginacao.setName("JpPaginacao");
                jpPaginacao.setOpaque(false);
                jpPaginacao.setLayout(new GridBagLayout());
                jpPaginacao.setPreferredSize(new Dimension(200, 28));
                jpPaginacao.setMinimumSize(new Dimension(200, 28));

                java.awt.GridBagConstraints constraintsJlPagina = new java.awt.GridBagConstraints();

                constraintsJlPagina.gridx = GridBagConstraints.RELATIVE;
                constraintsJlPagina.gridy = GridBagConstraints.RELATIVE;
                constraintsJlPagina.insets = new Insets(4, 0, 4, 0);

                getJpPaginacao().add(getJlPagina(), constraintsJlPagina);

                java.awt.GridBagConstraints constraintsJlAtual = new java.awt.GridBagConstraints();

                constraintsJlAtual.gridx = GridBagConstraints.RELATIVE;
                constraintsJlAtual.gridy = GridBagConstraints.RELATIVE;
                constraintsJlAtual.fill = java.awt.GridBagConstraints.HORIZONTAL;
                constraintsJlAtual.insets = new Insets(4, 4, 4, 0);

                getJpPaginacao().add(getJlAtual(), constraintsJlAtual);

                java.awt.GridBagConstraints constraintsJlDe = new java.awt.GridBagConstraints();

                constraintsJlDe.gridx = GridBagConstraints.RELATIVE;
                constraintsJlDe.gridy = GridBagConstraints.RELATIVE;
                constraintsJlDe.insets = new Insets(4, 0, 4, 0);

                getJpPaginacao().add(getJlDe(), constraintsJlDe);

                java.awt.GridBagConstraints constraintsJlTotal = new java.awt.GridBagConstraints();

                constraintsJlTotal.gridx = GridBagConstraints.RELATIVE;
                constraintsJlTotal.gridy = GridBagConstraints.RELATIVE;
                constraintsJlTotal.insets = new Insets(4, 1, 4, 4);

                getJpPaginacao().add(getJlTotal(), constraintsJlTotal);

                java.awt.GridBagConstraints constraintsJbRetornar = new java.awt.GridBagConstraints();

                constraintsJbRetornar.gridx = GridBagConstraints.RELATIVE;
                constraintsJbRetornar.gridy = GridBagConstraints.RELATIVE;
                constraintsJbRetornar.insets = new Insets(4, 4, 4, 0);

                getJpPaginacao().add(getJbRetornar(), constraintsJbRetornar);

                java.awt.GridBagConstraints constraintsJbAvancar = new java.awt.GridBagConstraints();

                constraintsJbAvancar.gridx = GridBagConstraints.RELATIVE;
                constraintsJbAvancar.gridy = GridBagConstraints.RELATIVE;
                constraintsJbAvancar.insets = new Insets(4, 0, 4, 0);

                getJpPaginacao().add(getJbAvancar(), constraintsJbAvancar);
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jpPaginacao;
    }

    /**
     * Integer-only field. jbPaginar_ActionPerformed casts its committed value to Long.
     */
    private JFormattedTextField getJtfIrPara() {
        if (jftfPara == null) {
            try {
                jftfPara = new JFormattedTextField();
                jftfPara.setName("JtfIrPara");
                jftfPara.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(NumberFormat.getIntegerInstance())));
                jftfPara.setPreferredSize(new Dimension(35, 20));
                jftfPara.setMinimumSize(new Dimension(20, 19));
                jftfPara.setMaximumSize(new Dimension(20, 19));
            } catch (java.lang.Throwable e) {
                throw new RuntimeException(e);
            }
        }

        return jftfPara;
    }

    public int getLinhas() {
        return linhas;
    }

    private JTable getTabela() {
        return tabela;
    }

    /**
     * Inicia o PaginadorDeTabela
     */
    public void inicializar() {
        // With no table there is nothing to measure.
        if (getTabela() == null) {
            return;
        }

        // Guards the division below against a zero row height.
        if (getTabela().getRowHeight() <= 0) {
            return;
        }

        setLinhas(tabela.getRowCount());

        // Rows that fit in the viewport, truncated. For example, 200 px / 16 px = 12.
        quantMaxima = getTabela().getParent().getSize().height / getTabela().getRowHeight();

        // Clamps the result to at least 1, e.g. when the viewport has no height yet, so pages()
        // never divides by zero.
        quantMaxima = quantMaxima(quantMaxima);

        // Adds one row when the leftover space exceeds 66% of a row. At 205 px, 12 rows of 16 px
        // leave 13 px, and 13 > 10.56 gives 13 rows. At 200 px only 8 px is left, so 12 stays.
        quantMaxima = tamanhoCorreto(quantMaxima);

        int pages = pages();

        // Makes the table exactly pages × rows-per-page rows tall, so a partly filled last page
        // can still scroll to its top.
        atualizaTamanhoDaTabela(pages);

        // Must run before pag(), because exibirPagina reads the total to set the forward button.
        atualizaProfundidadeTotal(pages);

        // Keeps the current page if it is still valid, otherwise goes back to page 1, and scrolls
        // to it.
        pag(pages);

        // Last step of inicializar: forward is enabled whenever the rows exceed one page.
        if (getLinhas() > quantMaxima) {
            getJbAvancar().setEnabled(true);
        } else {
            getJbAvancar().setEnabled(false);
        }
    }

    /**
     * Ceiling division. 25 rows at 12 per page leave 1 over, giving 3 pages; 24 rows give 2; no
     * rows give 0.
     */
    private int pages() {
        return getLinhas() % quantMaxima > 0 ? getLinhas() / quantMaxima + 1 : getLinhas() / quantMaxima;
    }

    /**
     * Measures aux rows by the first cell's height including spacing, and returns aux + 1 when the
     * rest of the viewport exceeds two thirds of a row.
     */
    private int tamanhoCorreto(int aux) {
        int ret = aux;
        if (getTabela().getParent().getSize().height
                - aux * getTabela().getCellRect(0, 0, true).height
                > getTabela().getCellRect(0, 0, true).height * 0.66) {
            aux = aux + 1;
            ret = aux;
        }
        return ret;
    }

    /**
     * Clamps to a minimum of 1.
     */
    private int quantMaxima(int aux) {
        return aux < 1 ? 1 : aux;
    }

    /**
     * Only pages 2 to pages are kept. Page 1, "0" after limparDados, or a page beyond a shrunken
     * total all reset the label to 1. Returns the page shown.
     */
    private int pag(int pages) {
        int ret;

        int aux = Integer.parseInt(getJlAtual().getText());

        if (aux > 1 && aux <= pages) {
            ret = Integer.parseInt(getJlAtual().getText());
            exibirPagina(Integer.parseInt(getJlAtual().getText()));
        } else {
            ret = 1;
            getJlAtual().setText("1");
            getJlAtual().setToolTipText("1");
            exibirPagina(1);
        }
        return ret;
    }

    /**
     * Writes the count as both text and tooltip. exibirPagina and the go-to check parse this text.
     */
    private void atualizaProfundidadeTotal(int pages) {
        getJlTotal().setText("" + pages);

        getJlTotal().setToolTipText("" + pages);
    }

    /**
     * Sets size, minimum and preferred height to rows per page × row height × pages, e.g. 12 × 16
     * × 3 = 576 px, keeping the current width.
     */
    private void atualizaTamanhoDaTabela(int pag) {
        getTabela().setSize(new Dimension(getTabela().getWidth(), (quantMaxima * getTabela().getCellRect(0, 0, true).height) * pag));
        getTabela().setMinimumSize(new Dimension(getTabela().getWidth(), (quantMaxima * getTabela().getCellRect(0, 0, true).height) * pag));
        getTabela().setPreferredSize(new Dimension(getTabela().getWidth(), (quantMaxima * getTabela().getCellRect(0, 0, true).height) * pag));
    }

    /**
     * Adiciona os listeners aos componentes
     *
     * @throws Exception Se houver necessidade de lançar alguma exceção
     */
    private void initConnections() throws Exception {
        getJbAvancar().addActionListener(ivjEventHandler);
        getJbRetornar().addActionListener(ivjEventHandler);
        getJbPaginar().addActionListener(ivjEventHandler);
        getJtfIrPara().addActionListener(ivjEventHandler);
    }

    /**
     * The page bar is added first, so CardLayout shows it initially. Each card is keyed by its
     * component name, which the show calls reuse.
     */
    private void initialize() {
        try {
            setName("PaginadorDeTabela");
            setOpaque(false);
            setPreferredSize(new Dimension(200, 28));
            setLayout(new CardLayout());
            setSize(200, 32);
            setMinimumSize(new Dimension(200, 28));
            add(getJpPaginacao(), getJpPaginacao().getName());
            add(getJpBusca(), getJpBusca().getName());
            initConnections();
        } catch (java.lang.Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public boolean isColocarFocoNaTabela() {
        return colocarFocoNaTabela;
    }

    private void jbAvancar_ActionPerformed(ActionEvent e) {
        exibirProximaPagina();
    }

    private void jbPaginar_ActionPerformed(ActionEvent e) {
        // An empty field makes getValue null and moves nothing. Only values from 1 to the total
        // page count move the view.
        if (getJtfIrPara().getValue() != null
                && ((Long) getJtfIrPara().getValue()).intValue() <= Integer.parseInt(getJlTotal().getText().trim())
                && ((Long) getJtfIrPara().getValue()).intValue() > 0) {
            exibirPagina(((Long) getJtfIrPara().getValue()).intValue());
            // After a valid jump the page bar returns. On invalid input the go-to card stays
            // visible with the field cleared.
            CardLayout cl = (CardLayout) getLayout();

            cl.show(this, getJpPaginacao().getName());

            getJtfIrPara().setText("");
        } else {
            getJtfIrPara().setText("");
            return;
        }
    }

    private void jbRetornar_ActionPerformed(ActionEvent e) {
        exibirPaginaAnterior();
    }

    /**
     * Returns to an empty state with no page. The labels go back to "0", so the next inicializar
     * starts again at page 1.
     */
    public void limparDados() {
        // Only DefaultTableModel contents are cleared. The new model receives tListener, so later
        // changes to it trigger repaging.
        if (getTabela() != null && getTabela().getModel() instanceof DefaultTableModel) {
            getTabela().setModel(new DefaultTableModel());
            getTabela().getModel().addTableModelListener(tListener);
        }

        getJbAvancar().setEnabled(false);
        getJbRetornar().setEnabled(false);

        if (getJlAtual() != null) {
            getJlAtual().setText("0");
        }

        if (getJlTotal() != null) {
            getJlTotal().setText("0");
        }
    }

    public void setColocarFocoNaTabela(boolean colocarFocoNaTabela) {
        this.colocarFocoNaTabela = colocarFocoNaTabela;
    }

    private void setLinhas(int linhas) {
        this.linhas = linhas;
    }

    /**
     * Requires a JViewport inside a JScrollPane. Another grandparent type becomes
     * IllegalArgumentException and a missing parent becomes RuntimeException. The vertical scroll
     * bar is disabled so that only the paginator moves the view.
     */
    private void setTabela(JTable tabela) throws IllegalArgumentException {
        try {
            ((JScrollPane) tabela.getParent().getParent()).setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        } catch (ClassCastException cce) {
            throw new IllegalArgumentException("O JTable não está contido em um JScrollPane ou classe derivada");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Listeners are added only after the check passes, so a rejected table is left unchanged.
        this.tabela = tabela;

        getTabela().addKeyListener(kEH);

        getTabela().addMouseWheelListener(kEH);

        getTabela().getModel().addTableModelListener(tListener);

        getTabela().addAncestorListener(tListener);

        // Resize events come from the viewport, which is the source KeyEventHandler checks.
        getTabela().getParent().addComponentListener(kEH);
    }

    protected void tabela_KeyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            int pag = Integer.parseInt(getJlAtual().getText());

            // Down on the page's last row or later advances. With 12 rows per page on page 2, that
            // is row 23 or beyond.
            if (getTabela().getSelectedRow() >= quantMaxima * pag - 1) {
                exibirProximaPagina();
            }
        }

        // & binds tighter than ||, so this means Page Down, or Right with Alt held.
        if (e.getKeyCode() == KeyEvent.VK_PAGE_DOWN
                || e.getKeyCode() == KeyEvent.VK_RIGHT & e.isAltDown()) {
            exibirProximaPagina();
        }

        if (e.getKeyCode() == KeyEvent.VK_UP) {
            int pag = Integer.parseInt(getJlAtual().getText());

            // Up on the page's first row or earlier goes back. On page 2 with 12 rows per page,
            // that is row 12 or below.
            if (getTabela().getSelectedRow() <= quantMaxima * (pag - 1)) {
                exibirPaginaAnterior();
            }
        }

        if (e.getKeyCode() == KeyEvent.VK_PAGE_UP
                || e.getKeyCode() == KeyEvent.VK_LEFT & e.isAltDown()) {
            exibirPaginaAnterior();
        }

        // Ctrl+L swaps to the go-to card and focuses its field.
        if (e.getKeyCode() == KeyEvent.VK_L && e.isControlDown()) {
            CardLayout cl = (CardLayout) getLayout();
            cl.show(this, getJpBusca().getName());
            getJtfIrPara().requestFocus();
        }
    }

    /**
     * Recomputes pages for the new viewport height.
     */
    private void tabelaContainer_ComponentResized() {
        inicializar();
    }
}
