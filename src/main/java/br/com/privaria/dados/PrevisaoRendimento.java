package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;
import java.util.Date;

/**
 * Previsao dos rendimentos de uma aplicacao (Id = o Id da Aplicacao): o valor de cada rendimento
 * (a mediana mensal) e quantas vezes ele ocorre ate a data final das previsoes.
 */
public class PrevisaoRendimento extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    private String persistentTipoConta = null;
    /**
     * Table dates reach this field as a new java.util.Date copied by
     * AbstractPersistentObject.converter.
     */
    private Date persistentDataRendimento = null;
    private Integer persistentTipoRendimento = null;
    /**
     * Float, while Lancamento.Valor is Double. Table numbers are narrowed with floatValue, so
     * about 7 significant digits survive.
     */
    private Float persistentValorRendimento = null;
    private Integer persistentVezesPraRealizar = null;

    public PrevisaoRendimento() {
        super();
    }

    public PrevisaoRendimento(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * Accepts any state. BasicController calls this before INSERT and UPDATE.
     */
    public void validate() throws SQLException {
    }

    /**
     * 0 e 1: o valor do rendimento.
     */
    @Override
    public String getAsString(int kind) {
        // Returns null, not the text "null", when no value is set.
        return persistentValorRendimento == null ? null : persistentValorRendimento.toString();
    }

    // SETs e GETs
    public String getTipoConta() {
        return persistentTipoConta;
    }

    public void setTipoConta(String persistentTipoConta) {
        this.persistentTipoConta = persistentTipoConta;
    }

    public Date getDataRendimento() {
        return persistentDataRendimento;
    }

    public void setDataRendimento(Date persistentDataRendimento) {
        this.persistentDataRendimento = persistentDataRendimento;
    }

    public Integer getTipoRendimento() {
        return persistentTipoRendimento;
    }

    public void setTipoRendimento(Integer persistentTipoRendimento) {
        this.persistentTipoRendimento = persistentTipoRendimento;
    }

    public Float getValorRendimento() {
        return persistentValorRendimento;
    }

    public void setValorRendimento(Float persistentValorRendimento) {
        this.persistentValorRendimento = persistentValorRendimento;
    }

    public Integer getVezesPraRealizar() {
        return persistentVezesPraRealizar;
    }

    public void setVezesPraRealizar(Integer persistentVezesPraRealizar) {
        this.persistentVezesPraRealizar = persistentVezesPraRealizar;
    }

}
