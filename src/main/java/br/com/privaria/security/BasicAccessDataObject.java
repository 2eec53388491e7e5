package br.com.privaria.security;

import br.com.privaria.db.AbstractPersistentObject;

/**
 * Base of the access entities. It holds the integer primary key, which stays null until assigned.
 */
public abstract class BasicAccessDataObject extends AbstractPersistentObject {

    // ATRIBUTOS PERSISTENTES:
    /**
     * Código da tabela para Acesso.
     */
    private Integer persistentPkId = null;

    /**
     * Código da tabela para Acesso.
     */
    public Integer getId() {
        return persistentPkId;
    }

    /**
     * Código da tabela para Acesso.
     */
    public void setId(Integer persistentPkId) {
        this.persistentPkId = persistentPkId;
    }

}
