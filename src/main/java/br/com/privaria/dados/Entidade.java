/*
 * Persistent record of a party used in entries. The fields prefixed with persistent are its stored
 * attributes, read and written through paired getters and setters that check nothing. getAsString
 * chooses which text identifies the record, and the Id comes from the inherited base class.
 */
package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;

/**
 * Entidade: pessoa ou empresa com quem se faz lancamentos (nome, contato e CPF/CNPJ).
 */
public class Entidade extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    private String persistentNome = null;
    private String persistentTelefone = null;
    private String persistentEndereco = null;
    private String persistentContato = null;
    private String persistentEmail = null;
    private String persistentDescricao = null;
    /**
     * CPF ou CNPJ, so os digitos (coluna 7 da tabela da TelaEntidade).
     */
    private String persistentCod_Identificacao = null;
    /**
     * As a Boolean it starts null, so code that reads it must handle null before unboxing.
     */
    private Boolean persistentEhDeSistema = null;

    public Entidade() {
        super();
    }

    /**
     * Sets only the Id and leaves every other attribute null, for example for an instance that
     * carries just the key.
     */
    public Entidade(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * Performs no checks, so a record with a null name or identification passes.
     */
    public void validate() throws SQLException {
    }

    /**
     * 0: o nome; 1: a descricao.
     */
    @Override
    public String getAsString(int kind) {
        // Any kind other than 1 returns the name, so kind 0, 2 or -1 all give the name; either
        // value may be null.
        return kind == 1 ? persistentDescricao : persistentNome;
    }

    // SETs e GETs
    public String getNome() {
        return persistentNome;
    }

    public void setNome(String persistentNome) {
        this.persistentNome = persistentNome;
    }

    public String getTelefone() {
        return persistentTelefone;
    }

    public void setTelefone(String persistentTelefone) {
        this.persistentTelefone = persistentTelefone;
    }

    public String getEndereco() {
        return persistentEndereco;
    }

    public void setEndereco(String persistentEndereco) {
        this.persistentEndereco = persistentEndereco;
    }

    public String getContato() {
        return persistentContato;
    }

    public void setContato(String persistentContato) {
        this.persistentContato = persistentContato;
    }

    public String getEmail() {
        return persistentEmail;
    }

    public void setEmail(String persistentEmail) {
        this.persistentEmail = persistentEmail;
    }

    public String getDescricao() {
        return persistentDescricao;
    }

    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

    public String getCod_Identificacao() {
        return persistentCod_Identificacao;
    }

    /**
     * The value is stored exactly as given, because nothing here removes punctuation, so callers
     * must pass only the digits.
     */
    public void setCod_Identificacao(String persistentCod_Identificacao) {
        this.persistentCod_Identificacao = persistentCod_Identificacao;
    }

    public Boolean getEhDeSistema() {
        return persistentEhDeSistema;
    }

    public void setEhDeSistema(Boolean persistentEhDeSistema) {
        this.persistentEhDeSistema = persistentEhDeSistema;
    }

}
