package br.com.privaria.dados;

import br.com.privaria.security.BasicAccessDataObject;

import java.sql.SQLException;

/**
 * Tipo de conta de um lancamento; o tipo "aplicacao" e o das contas de aplicacao.
 */
public class TipoDeConta extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES (na ordem das colunas da tabela):
    private String persistentNome = null;
    private String persistentDescricao = null;

    public TipoDeConta() {
        super();
    }

    public TipoDeConta(Integer id) {
        super();
        this.setId(id);
    }

    /**
     * Only Nome is set here. As a search example, it filters by name alone, because the null
     * description adds no condition.
     */
    public TipoDeConta(String nome) {
        super();
        this.setNome(nome);
    }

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

    public String getDescricao() {
        return persistentDescricao;
    }

    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

}
