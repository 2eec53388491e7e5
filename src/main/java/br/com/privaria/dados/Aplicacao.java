package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;

/**
 * Aplicacao financeira: uma conta cujos lancamentos tem Conta = Id da aplicacao. TipoRendimento
 * diz de quanto em quanto tempo ela rende: 1 nos dias uteis, 2 por mes, 6 por ano.
 */
public class Aplicacao extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    private String persistentNome = null;
    /**
     * Id do TipoDeConta dos lancamentos da aplicacao, como texto.
     */
    private String persistentTipoConta = null;
    /**
     * The code is 1, 2 or 6 as described above, or null until set.
     */
    private Integer persistentTipoRendimento = null;
    private String persistentDescricao = null;

    public Aplicacao() {
        super();
    }

    /**
     * This builds an Aplicacao that carries only its Id.
     */
    public Aplicacao(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * No check is made here, so any combination of values is accepted.
     */
    public void validate() throws SQLException {
    }

    /**
     * 0: o nome; 1: a descricao.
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

    /**
     * The value is kept as text, not as the Integer Id of the TipoDeConta.
     */
    public String getTipoConta() {
        return persistentTipoConta;
    }

    public void setTipoConta(String persistentTipoConta) {
        this.persistentTipoConta = persistentTipoConta;
    }

    public Integer getTipoRendimento() {
        return persistentTipoRendimento;
    }

    public void setTipoRendimento(Integer persistentTipoRendimento) {
        this.persistentTipoRendimento = persistentTipoRendimento;
    }

    public String getDescricao() {
        return persistentDescricao;
    }

    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

}
