package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;

/**
 * Tipo de lancamento, em arvore: SuperTipo e o Id do tipo pai (nulo na raiz). Os tipos do sistema
 * (EhDeSistema) sao Aplicacao e Resgate.
 */
public class TipoLancamento extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    private String persistentNome = null;
    private String persistentDescricao = null;
    /**
     * Null at a root of the tree.
     */
    private Integer persistentSuperTipo = null;
    private Boolean persistentRealizarPrevisao = null;
    /**
     * Rows stored with this TRUE cannot be updated or deleted while BasicController's integrity
     * check is on.
     */
    private Boolean persistentEhDeSistema = null;

    public TipoLancamento() {
        super();
    }

    public TipoLancamento(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * Only Nome is set. As a search example, the null fields here add no condition, so it filters
     * by name.
     */
    public TipoLancamento(String nome) {
        super();
        this.setNome(nome);
    }

    public void validate() throws SQLException {
    }

    /**
     * 0: o nome (texto da arvore e do combo); 1: a descricao.
     */
    @Override
    public String getAsString(int kind) {
        // Any kind other than 1, including 0, gives the name.
        return kind == 1 ? persistentDescricao : persistentNome;
    }

    // SETs e GETs
    public String getNome() {
        return persistentNome;
    }

    public void setNome(String persistentNome) {
        this.persistentNome = persistentNome;
    }

    public String getDescricao() {
        return persistentDescricao;
    }

    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

    /**
     * Id do tipo pai.
     */
    public Integer getSuperTipo() {
        return persistentSuperTipo;
    }

    public void setSuperTipo(Integer persistentSuperTipo) {
        this.persistentSuperTipo = persistentSuperTipo;
    }

    public Boolean getRealizarPrevisao() {
        return persistentRealizarPrevisao;
    }

    public void setRealizarPrevisao(Boolean persistentRealizarPrevisao) {
        this.persistentRealizarPrevisao = persistentRealizarPrevisao;
    }

    public Boolean getEhDeSistema() {
        return persistentEhDeSistema;
    }

    public void setEhDeSistema(Boolean persistentEhDeSistema) {
        this.persistentEhDeSistema = persistentEhDeSistema;
    }

}
