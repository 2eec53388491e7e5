/*
 * Links one user to one access permission by their ids, with a flag for whether that user has the
 * access; the id of the link itself comes from BasicAccessDataObject.
 */
package br.com.privaria.security;

import java.sql.SQLException;

public class AcessoDoUsuario extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES:
    private Integer persistentIdAcesso = null;

    private Integer persistentIdUsuario = null;

    private Boolean persistentTemAcesso = null;

    public AcessoDoUsuario() {
        super();
    }

    /**
     * Sets only the two ids, so the flag stays null, neither true nor false, until setTemAcesso is
     * called.
     */
    public AcessoDoUsuario(Integer idAcesso, Integer idUsuario) {
        super();
        this.persistentIdAcesso = idAcesso;
        this.persistentIdUsuario = idUsuario;
    }

    /**
     * Empty, so any combination, including null ids or a null flag, passes validation.
     */
    public void validate() throws SQLException {
    }



    //Método obrigatório
    public String getAsString(int kind) {
        return null;
    }

    // SETs e GETs
    public Integer getIdAcesso() {
        return persistentIdAcesso;
    }

    public void setIdAcesso(Integer persistentIdAcesso) {
        this.persistentIdAcesso = persistentIdAcesso;
    }

    public Integer getIdUsuario() {
        return persistentIdUsuario;
    }

    public void setIdUsuario(Integer persistentIdUsuario) {
        this.persistentIdUsuario = persistentIdUsuario;
    }

    public Boolean getTemAcesso() {
        return persistentTemAcesso;
    }

    public void setTemAcesso(Boolean persistentTemAcesso) {
        this.persistentTemAcesso = persistentTemAcesso;
    }


}
