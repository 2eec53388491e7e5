package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;
import java.util.Date;

/**
 * Lancamento de uma conta (Conta, TipoConta): um valor de um tipo num dia. Os resgates tem valor
 * negativo. As previsoes gravadas pelo sistema tem EhPrevisao e EhDeSistema.
 */
public class Lancamento extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    /**
     * Id da conta; numa aplicacao, o Id da Aplicacao.
     */
    private Integer persistentConta = null;
    /**
     * Id do TipoDeConta da conta, como texto.
     */
    private String persistentTipoConta = null;
    /**
     * Id do TipoLancamento.
     */
    private Integer persistentTipo = null;
    /**
     * The column is the field name without the "persistent" prefix. Renaming a field renames the
     * column it reads and writes.
     */
    private Date persistentDia = null;
    private Double persistentValor = null;
    private String persistentDescricao = null;
    /**
     * Null fields are left out of an INSERT and out of a search by example. A blank Lancamento
     * used as a filter adds no condition for them.
     */
    private Boolean persistentEhPrevisao = null;
    /**
     * While this column exists, BasicController refuses to update or delete rows stored with it
     * TRUE, unless its integrity check is off.
     */
    private Boolean persistentEhDeSistema = null;
    private Integer persistentVezesPraRealizar = null;

    /**
     * Nao gravado: na pesquisa, o Tipo vale tambem para todos os seus subtipos.
     */
    private boolean incluirSubtipos = false;

    public Lancamento() {
        super();
    }

    /**
     * The other fields stay null, so as a search example they add no condition.
     */
    public Lancamento(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * Accepts any state. adicionarNovo and atualizar call this before writing, so an exception
     * thrown here stops the write.
     */
    public void validate() throws SQLException {
    }

    /**
     * 0 e 1: a descricao.
     */
    @Override
    public String getAsString(int kind) {
        // Every kind gives the same text, and it is null when there is no description.
        return persistentDescricao;
    }

    // SETs e GETs
    public Integer getConta() {
        return persistentConta;
    }

    public void setConta(Integer persistentConta) {
        this.persistentConta = persistentConta;
    }

    public String getTipoConta() {
        return persistentTipoConta;
    }

    public void setTipoConta(String persistentTipoConta) {
        this.persistentTipoConta = persistentTipoConta;
    }

    public Integer getTipo() {
        return persistentTipo;
    }

    public void setTipo(Integer persistentTipo) {
        this.persistentTipo = persistentTipo;
    }

    public Date getDia() {
        return persistentDia;
    }

    public void setDia(Date persistentDia) {
        this.persistentDia = persistentDia;
    }

    public Double getValor() {
        return persistentValor;
    }

    public void setValor(Double persistentValor) {
        this.persistentValor = persistentValor;
    }

    public String getDescricao() {
        return persistentDescricao;
    }

    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

    public Boolean getEhPrevisao() {
        return persistentEhPrevisao;
    }

    public void setEhPrevisao(Boolean persistentEhPrevisao) {
        this.persistentEhPrevisao = persistentEhPrevisao;
    }

    public Boolean getEhDeSistema() {
        return persistentEhDeSistema;
    }

    public void setEhDeSistema(Boolean persistentEhDeSistema) {
        this.persistentEhDeSistema = persistentEhDeSistema;
    }

    public Integer getVezesPraRealizar() {
        return persistentVezesPraRealizar;
    }

    public void setVezesPraRealizar(Integer persistentVezesPraRealizar) {
        this.persistentVezesPraRealizar = persistentVezesPraRealizar;
    }

    /**
     * This field has no "persistent" prefix, so it is not stored and never appears in getAsMap or
     * in the WHERE that BasicController builds from the example.
     */
    public boolean isIncluirSubtipos() {
        return incluirSubtipos;
    }

    public void setIncluirSubtipos(boolean incluirSubtipos) {
        this.incluirSubtipos = incluirSubtipos;
    }

}
