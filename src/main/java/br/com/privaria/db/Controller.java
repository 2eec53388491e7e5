package br.com.privaria.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/** Acesso ao banco de dados de um tipo de registro. */
public interface Controller {

    /** Todos os registros, so com as condicoes extras do exemplo; fecha o antigo. */
    ResultSet getAll(ResultSet antigo, PersistentObject exemplo) throws SQLException;

    /** Registros com os atributos preenchidos do exemplo e suas condicoes extras; fecha o antigo. */
    ResultSet filterBy(ResultSet antigo, PersistentObject exemplo) throws SQLException;

    /**
     * Releases a result set obtained from getAll or filterBy.
     */
    void freeResource(ResultSet dados) throws SQLException;

    /** O primeiro registro igual ao exemplo, ou null. */
    PersistentObject getBy(PersistentObject exemplo) throws SQLException;

    /**
     * All records equal to the example, not only the first one as in getBy.
     */
    PersistentObject[] getAllBy(PersistentObject exemplo) throws SQLException;

    void adicionarNovo(PersistentObject objeto) throws SQLException;

    void atualizar(PersistentObject objeto) throws SQLException;

    void deletar(PersistentObject objeto) throws SQLException;

    /**
     * Whether the controller is in the middle of adding a new record; set through
     * setAdicionandoNovo.
     */
    boolean isAdicionandoNovo();

    void setAdicionandoNovo(boolean adicionandoNovo);

    void setCheckIntegridade(boolean checkIntegridade);

    /**
     * Listeners get one call per operation, each carrying the affected record.
     */
    void addControllerListener(ControllerListener listener);

    void removeControllerListener(ControllerListener listener);
}
