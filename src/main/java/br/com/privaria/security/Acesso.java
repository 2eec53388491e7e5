/*
 * Holds one access permission as a persistent object: a name and an optional super-type number, on
 * top of the integer id kept by BasicAccessDataObject; both fields start null and validate accepts
 * any state.
 */
package br.com.privaria.security;

import java.sql.SQLException;

public class Acesso extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES:
    private String persistentNome = null;

    private Integer persistentSuperTipo = null;

    public Acesso() {
        super();
    }

    public Acesso(String nome) {
        super();
        this.setNome(nome);
    }

    public void validate() throws SQLException {
    }


    @Override
    public String getAsString(int kind) {
        // Gives null whatever kind is asked, so a permission has no text form here.
        return null;
    }

    // SETs e GETs
    /**
     * Nome da permissão.
     */
    public String getNome() {
        return persistentNome;
    }

    /**
     * Nome da permissão.
     */
    public void setNome(String persistentNome) {
        this.persistentNome = persistentNome;
    }

    public Integer getSuperTipo() {
        return persistentSuperTipo;
    }

    public void setSuperTipo(Integer persistentSuperTipo) {
        this.persistentSuperTipo = persistentSuperTipo;
    }

}
