/*
 * Builds and runs the JDBC SQL for one record class over the shared connection from BancoDeDados:
 * the table is the quoted simple class name, and the columns are the keys of the record's
 * getAsMap. Queries go through montarCondicoes, which turns the example's non-empty values and its
 * extra conditions into a list; where joins that list with AND, and preencherParametros binds the
 * values. Rows come back through lerLinha and criarRegistro. Updates and deletes first pass
 * verificarSistema, and each successful change, filter or single lookup is reported to the
 * listeners through avisar. ResultSets returned by getAll and filterBy stay open until
 * freeResource closes them together with their statement.
 */
package br.com.privaria.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller JDBC de um tipo de registro: monta o SQL a partir dos atributos persistentes do
 * registro (tabela com o nome simples da classe, colunas entre aspas) e avisa os ouvintes de cada
 * alteracao.
 */
public class BasicController implements Controller {

    /** Mensagem da alteracao recusada de um registro do sistema. */
    public static final String MSG_REGISTRO_DO_SISTEMA =
        "Este registro pertence ao sistema e não pode ser alterado nem excluído.";

    /** Mensagem da exclusao recusada de um registro ainda usado por outros. */
    public static final String MSG_REGISTRO_REFERENCIADO =
        "Este registro não pode ser excluído porque ainda é usado por outros registros.";

    /** Codigo de erro das recusas que as telas mostram ao usuario. */
    public static final int CODIGO_INTEGRIDADE = -9645;

    /**
     * A TRUE value in this column marks a row as belonging to the system; only records whose
     * getAsMap has this key are checked.
     */
    private static final String COLUNA_SISTEMA = "EhDeSistema";

    private static final String CHAVE = AbstractPersistentObject.COLUNA_CHAVE;

    /**
     * Record class handled by this controller; its simple name is also the table name, so a
     * Lancamento controller uses table "Lancamento".
     */
    protected final Class tipo;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean adicionandoNovo = false;

    /**
     * When false, verificarSistema returns at once, so system rows can be updated and deleted.
     */
    private boolean checkIntegridade = true;

    /**
     * Guarded by its own lock; avisar works on a copy, so a listener may add or remove listeners
     * while being notified.
     */
    private final List ouvintes = new ArrayList();

    public BasicController(Class tipo) {
        this.tipo = tipo;
    }

    /** Conexao com o banco de dados do programa. */
    protected Connection getConnection() throws SQLException {
        return BancoDeDados.getConnection();
    }

    /** Nome da tabela, entre aspas. */
    protected String getTabela() {
        return coluna(tipo.getSimpleName());
    }

    /** Nome entre aspas (identificador sensivel a caixa). */
    protected static String coluna(String nome) {
        return "\"" + nome + "\"";
    }

    /**
     * Acrescenta as condicoes da clausula WHERE (com ? para os valores, em parametros) que o
     * exemplo pede; porExemplo e falso em getAll, que so usa as condicoes extras. As subclasses
     * podem acrescentar as suas.
     */
    protected void montarCondicoes(PersistentObject exemplo, boolean porExemplo,
            List condicoes, List parametros) {
        if (porExemplo) {
            for (Iterator it = exemplo.getAsMap().entrySet().iterator(); it.hasNext();) {
                Map.Entry entrada = (Map.Entry) it.next();
                Object valor = entrada.getValue();
                // Texto sem letra nem digito (campo vazio da tela, ou so a pontuacao da mascara) nao filtra
                if (valor == null || (valor instanceof String && !((String) valor).matches("(?s).*[\\p{L}\\p{N}].*"))) {
                    continue;
                }
                // Example: a Lancamento with Conta 5 and Descricao "" gives the single condition
                // "Lancamento"."Conta" = ? with parameter 5. A Boolean false is not null, so it
                // still filters, and a set Id filters too.
                condicoes.add(getTabela() + "." + coluna((String) entrada.getKey()) + " = ?");
                parametros.add(valor);
            }
        }
        if (exemplo instanceof AbstractPersistentObject) {
            for (Iterator it = ((AbstractPersistentObject) exemplo).getCondicoesExtras().iterator(); it.hasNext();) {
                // Extra conditions go into the SQL as text, not as bound parameters; only the date
                // markers are rewritten first.
                condicoes.add(converterDatas((String) it.next()));
            }
        }
    }

    /** Troca as datas #aaaa-mm-dd# pelo literal de data do banco. */
    protected static String converterDatas(String condicao) {
        // Only exactly four, two and two digits between # signs are replaced; any other text with
        // # stays as it is.
        return condicao.replaceAll("#(\\d{4}-\\d{2}-\\d{2})#", "DATE '$1'");
    }

    /**
     * Executa "SELECT colunas FROM tabela WHERE ..." com as condicoes de montarCondicoes; o
     * ResultSet e rolavel e so de leitura, e deve ser liberado com freeResource.
     */
    protected ResultSet consultar(String colunas, PersistentObject exemplo, boolean porExemplo)
            throws SQLException {
        List condicoes = new ArrayList();
        List parametros = new ArrayList();
        montarCondicoes(exemplo, porExemplo, condicoes, parametros);
        // The statement stays open because the returned ResultSet needs it; freeResource later
        // closes it through getStatement.
        PreparedStatement ps = getConnection().prepareStatement(
                "SELECT " + colunas + " FROM " + getTabela() + where(condicoes),
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        try {
            preencherParametros(ps, parametros);
            return ps.executeQuery();
        } catch (SQLException e) {
            // On failure no ResultSet reaches the caller, so the statement is closed here before
            // the exception is rethrown.
            ps.close();
            throw e;
        }
    }

    private static String where(List condicoes) {
        StringBuffer sql = new StringBuffer();
        for (int i = 0; i < condicoes.size(); i++) {
            // Example: conditions A and B give " WHERE (A) AND (B)", and the parentheses keep an
            // OR inside an extra condition from mixing with the other conditions. An empty list
            // gives "", so every row matches.
            sql.append(i == 0 ? " WHERE (" : " AND (").append(condicoes.get(i)).append(")");
        }
        return sql.toString();
    }

    private static void preencherParametros(PreparedStatement ps, List parametros) throws SQLException {
        for (int i = 0; i < parametros.size(); i++) {
            Object valor = parametros.get(i);
            // java.util.Date simples vira Timestamp, que o banco aceita em colunas DATE
            if (valor instanceof java.util.Date && !(valor instanceof java.sql.Date)
                    && !(valor instanceof java.sql.Timestamp) && !(valor instanceof java.sql.Time)) {
                valor = new java.sql.Timestamp(((java.util.Date) valor).getTime());
            }
            // JDBC parameter indexes start at 1, hence i + 1.
            ps.setObject(i + 1, valor);
        }
    }

    private int executar(String sql, List parametros) throws SQLException {
        PreparedStatement ps = getConnection().prepareStatement(sql);
        try {
            preencherParametros(ps, parametros);
            // Returns the number of rows changed; updates and deletes here do not use it.
            return ps.executeUpdate();
        } finally {
            ps.close();
        }
    }

    /** A linha atual como mapa coluna -> valor (datas como java.util.Date, decimais como Double). */
    protected static Map lerLinha(ResultSet dados) throws SQLException {
        Map linha = new LinkedHashMap();
        ResultSetMetaData meta = dados.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            Object valor = dados.getObject(i);
            // Copying turns a java.sql date subtype into a plain java.util.Date, and a BigDecimal
            // becomes a Double, so records receive the plain types their fields use.
            if (valor instanceof java.util.Date) {
                valor = new java.util.Date(((java.util.Date) valor).getTime());
            } else if (valor instanceof java.math.BigDecimal) {
                valor = Double.valueOf(((java.math.BigDecimal) valor).doubleValue());
            }
            // Keys are the driver's column names, and setDados only fills fields whose column name
            // matches exactly, so a name in different case leaves its field unset.
            linha.put(meta.getColumnName(i), valor);
        }
        return linha;
    }

    /** Novo registro da classe do exemplo com os dados da linha atual. */
    protected static PersistentObject criarRegistro(PersistentObject exemplo, ResultSet dados)
            throws SQLException {
        PersistentObject registro;
        try {
            // The record class needs a no-argument constructor; the example itself is never
            // changed.
            registro = exemplo.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SQLException("Não foi possível criar um registro " + exemplo.getClass().getName(), e);
        }
        registro.setDados(lerLinha(dados));
        return registro;
    }

    public ResultSet getAll(ResultSet antigo, PersistentObject exemplo) throws SQLException {
        // The caller's previous ResultSet is closed first, so passing in the current one refreshes
        // the data without leaving it open.
        freeResource(antigo);
        // The example's values are ignored here, but its extra conditions still apply.
        return consultar("*", exemplo, false);
    }

    public ResultSet filterBy(ResultSet antigo, PersistentObject exemplo) throws SQLException {
        freeResource(antigo);
        ResultSet dados = consultar("*", exemplo, true);
        // Listeners hear of the filter before the caller reads any row.
        avisar(3, exemplo);
        return dados;
    }

    /** Fecha o ResultSet e o seu Statement. */
    public void freeResource(ResultSet dados) throws SQLException {
        // Null or already closed input does nothing, so calling this twice is harmless.
        if (dados == null || dados.isClosed()) {
            return;
        }
        Statement st = dados.getStatement();
        dados.close();
        if (st != null) {
            st.close();
        }
    }

    public PersistentObject getBy(PersistentObject exemplo) throws SQLException {
        ResultSet dados = consultar("*", exemplo, true);
        PersistentObject encontrado = null;
        try {
            // Only the first matching row is used, and without ORDER BY the database chooses which
            // row comes first.
            if (dados.next()) {
                encontrado = criarRegistro(exemplo, dados);
            }
        } finally {
            freeResource(dados);
        }
        // Returns null when nothing matched, and then no listener is notified.
        if (encontrado != null) {
            avisar(4, encontrado);
        }
        return encontrado;
    }

    public PersistentObject[] getAllBy(PersistentObject exemplo) throws SQLException {
        ResultSet dados = consultar("*", exemplo, true);
        List encontrados = new ArrayList();
        try {
            while (dados.next()) {
                encontrados.add(criarRegistro(exemplo, dados));
            }
        } finally {
            freeResource(dados);
        }
        // Gives an empty array, never null, when nothing matches; no event is sent.
        return (PersistentObject[]) encontrados.toArray(new PersistentObject[encontrados.size()]);
    }

    public void adicionarNovo(PersistentObject objeto) throws SQLException {
        // validate runs before any SQL, so if it throws, the table is left untouched.
        objeto.validate();
        Map atributos = objeto.getAsMap();
        // O mesmo objeto incluido de novo (as previsoes mudam so o Dia e o Valor) nao repete o Id
        // gerado na inclusao anterior: o banco gera outro
        if (objeto instanceof AbstractPersistentObject && atributos.get(CHAVE) != null
                && atributos.get(CHAVE).equals(((AbstractPersistentObject) objeto).idGerado)) {
            // Example: the first insert stores the generated Id 7 in idGerado. The same object
            // inserted again still carries 7, which matches idGerado, so the Id is sent as null
            // and the database generates a new one. An Id that differs from idGerado is inserted
            // as given.
            atributos.put(CHAVE, null);
        }
        StringBuffer colunas = new StringBuffer();
        StringBuffer valores = new StringBuffer();
        List parametros = new ArrayList();
        for (Iterator it = atributos.entrySet().iterator(); it.hasNext();) {
            Map.Entry entrada = (Map.Entry) it.next();
            // Null attributes are left out, so those columns take their table defaults.
            if (entrada.getValue() == null) {
                continue;
            }
            colunas.append(parametros.isEmpty() ? "" : ", ").append(coluna((String) entrada.getKey()));
            valores.append(parametros.isEmpty() ? "?" : ", ?");
            parametros.add(entrada.getValue());
        }
        // Keys are requested only when the record has an Id column that is null at this point,
        // including an Id just cleared above.
        boolean gerarId = atributos.containsKey(CHAVE)
                && atributos.get(CHAVE) == null;
        PreparedStatement ps = getConnection().prepareStatement(
                "INSERT INTO " + getTabela() + " (" + colunas + ") VALUES (" + valores + ")",
                gerarId ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
        try {
            preencherParametros(ps, parametros);
            ps.executeUpdate();
            if (gerarId) {
                ResultSet chaves = ps.getGeneratedKeys();
                if (chaves.next()) {
                    Map id = new LinkedHashMap();
                    // The key is written back through setDados, which converts it to the field's
                    // type, such as Integer.
                    id.put(CHAVE, chaves.getObject(1));
                    objeto.setDados(id);
                    // Remembering the converted Id lets a later insert of this same object detect
                    // that it is a repeat.
                    if (objeto instanceof AbstractPersistentObject) {
                        ((AbstractPersistentObject) objeto).idGerado = objeto.getAsMap().get(CHAVE);
                    }
                }
                chaves.close();
            }
        } finally {
            ps.close();
        }
        // Listeners hear only about inserts that succeeded.
        avisar(0, objeto);
    }

    public void atualizar(PersistentObject objeto) throws SQLException {
        objeto.validate();
        Map atributos = objeto.getAsMap();
        Object id = atributos.get(CHAVE);
        // The check looks at the stored row with this Id, so setting EhDeSistema to false on the
        // object does not get past it.
        verificarSistema(objeto, id);
        StringBuffer sql = new StringBuffer("UPDATE ").append(getTabela()).append(" SET ");
        List parametros = new ArrayList();
        for (Iterator it = atributos.entrySet().iterator(); it.hasNext();) {
            Map.Entry entrada = (Map.Entry) it.next();
            if (CHAVE.equals(entrada.getKey())) {
                continue;
            }
            // Every non-key attribute is written, nulls included, so a null field clears its
            // column; adicionarNovo skips nulls instead.
            sql.append(parametros.isEmpty() ? "" : ", ").append(coluna((String) entrada.getKey())).append(" = ?");
            parametros.add(entrada.getValue());
        }
        sql.append(" WHERE ").append(coluna(CHAVE)).append(" = ?");
        // The Id is bound last to match the final ?; a null Id compares as unknown in SQL and
        // updates no row.
        parametros.add(id);
        executar(sql.toString(), parametros);
        avisar(1, objeto);
    }

    public void deletar(PersistentObject objeto) throws SQLException {
        Object id = objeto.getAsMap().get(CHAVE);
        verificarSistema(objeto, id);
        List condicoes = new ArrayList();
        List parametros = new ArrayList();
        // Without an Id, the example's values choose the rows, so several rows may go; an example
        // with no values and no extra conditions gives no WHERE and deletes every row.
        if (id != null) {
            condicoes.add(coluna(CHAVE) + " = ?");
            parametros.add(id);
        } else {
            montarCondicoes(objeto, true, condicoes, parametros);
        }
        try {
            executar("DELETE FROM " + getTabela() + where(condicoes), parametros);
        } catch (SQLIntegrityConstraintViolationException e) {
            throw new SQLException(MSG_REGISTRO_REFERENCIADO, e.getSQLState(), CODIGO_INTEGRIDADE, e);
        }
        avisar(2, objeto);
    }

    /**
     * Com a verificacao de integridade ligada, recusa a alteracao de registros guardados com
     * EhDeSistema verdadeiro: o do Id, ou sem Id os que casam com o exemplo.
     */
    private void verificarSistema(PersistentObject objeto, Object id) throws SQLException {
        // Records without an EhDeSistema attribute skip the query entirely.
        if (!checkIntegridade || !objeto.getAsMap().containsKey(COLUNA_SISTEMA)) {
            return;
        }
        List condicoes = new ArrayList();
        List parametros = new ArrayList();
        if (id != null) {
            condicoes.add(coluna(CHAVE) + " = ?");
            parametros.add(id);
        } else {
            montarCondicoes(objeto, true, condicoes, parametros);
        }
        // Rows are chosen the same way as in deletar, then narrowed to system rows; any count
        // above zero refuses the change.
        condicoes.add(coluna(COLUNA_SISTEMA) + " = TRUE");
        PreparedStatement ps = getConnection().prepareStatement(
                "SELECT COUNT(*) FROM " + getTabela() + where(condicoes));
        try {
            preencherParametros(ps, parametros);
            ResultSet rs = ps.executeQuery();
            rs.next();
            if (rs.getInt(1) > 0) {
                // SQLState "23000" is the standard SQL class for integrity constraint violations.
                throw new SQLException(MSG_REGISTRO_DO_SISTEMA, "23000", CODIGO_INTEGRIDADE);
            }
        } finally {
            ps.close();
        }
    }

    public boolean isAdicionandoNovo() {
        return adicionandoNovo;
    }

    public void setAdicionandoNovo(boolean adicionandoNovo) {
        this.adicionandoNovo = adicionandoNovo;
    }

    public void setCheckIntegridade(boolean checkIntegridade) {
        this.checkIntegridade = checkIntegridade;
    }

    public void addControllerListener(ControllerListener listener) {
        synchronized (ouvintes) {
            ouvintes.add(listener);
        }
    }

    public void removeControllerListener(ControllerListener listener) {
        synchronized (ouvintes) {
            ouvintes.remove(listener);
        }
    }

    /** Avisa os ouvintes: 0 adicionadoNovo, 1 atualizado, 2 deletado, 3 filtrado, 4 selecionado. */
    private void avisar(int evento, PersistentObject objeto) {
        Object[] lista;
        synchronized (ouvintes) {
            // The copy is taken under the lock, so listener calls run outside it.
            lista = ouvintes.toArray();
        }
        ControllerEvent ev = new ControllerEvent(this, objeto);
        for (int i = 0; i < lista.length; i++) {
            ControllerListener ouvinte = (ControllerListener) lista[i];
            // Any code other than 0 to 3 goes to selecionado, which is how getBy's 4 is delivered.
            switch (evento) {
                case 0: ouvinte.adicionadoNovo(ev); break;
                case 1: ouvinte.atualizado(ev); break;
                case 2: ouvinte.deletado(ev); break;
                case 3: ouvinte.filtrado(ev); break;
                default: ouvinte.selecionado(ev);
            }
        }
    }
}
