package br.com.privaria.beans;

import br.com.privaria.db.ControllerCreationException;
import br.com.privaria.db.PersistentObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * A database-backed collection. Rows are read from a ResultSet and returned as maps or
 * PersistentObjects, with a PersistentObject prototype giving the data type.
 */
public interface DBCollectionModel {
    
    /**
     * loadDados()
     * 
     * Carrega os valores na "conexao"
     */
    public void loadDados() throws ControllerCreationException, SQLException;
    
    /**
     * filter()
     * 
     * Filtra os nodes
     */
    public void filter() throws ControllerCreationException, SQLException;
    /**
     * getDados: informa o ResultSet conexao
     * 
     * 
     * @return ResultSet conexao
     */
    public ResultSet getDados();
    
    /**
     * getDataAt: GET mapa de dados
     *
     * Retorna na linha X da conexao
     * 
     * @return Map conexao
     */    
    
    public Map getDataAt (int linha) throws SQLException;
    /**
     * getPersistentObject: POE O VALOR TROCADO NO PERSISTENT OBJECT
     * 
     * Devolvo um DataType para ser utilizado no valor
     * 
     * 
     * @return PersistentObject 
     */
    
    public PersistentObject getPersistentObject (int linha) throws SQLException;
    
    /**
     * setDataType: SET dTipo
     *
     * COLOCA o TIPO referente a esta classe
     */
    public void setDataType(PersistentObject dataType);
    
    /**
     * getDataType: GET dTipo
     *
     * DEVOLVE o TIPO referente a esta classe
     * 
     * @return PersistentObject 
     */    
    public PersistentObject getDataType();
}
