package br.com.privaria.security;

import java.sql.SQLException;

public class Usuario extends BasicAccessDataObject {

    // ATRIBUTOS PERSISTENTES:
    private String persistentNome = null;
    private String persistentSenha = null;
    private String persistentDescricao = null;

    public Usuario() {
        super();
    }

    public Usuario(String nome) {
        super();
        this.setNome(nome);
    }

    public void validate() throws SQLException {
    }



    @Override
    public String getAsString(int kind) {
        return null;
    }

    // SETs e GETs
    /**
     * Nome de acesso - Login.
     */
    public String getNome() {
        return persistentNome;
    }

    /**
     * Nome de acesso - Login.
     */
    public void setNome(String persistentNome) {
        this.persistentNome = persistentNome;
    }

    /**
     * Descrição.
     */
    public String getDescricao() {
        return persistentDescricao;
    }

    /**
     * Descrição.
     */
    public void setDescricao(String persistentDescricao) {
        this.persistentDescricao = persistentDescricao;
    }

    public String getSenha() {
        return persistentSenha;
    }

    public void setSenha(String persistentSenha) {
        // Codifica cada caractere deslocando-o pelo tamanho da senha
        String senhaCodificada = "";
        for (int i = 0; i < persistentSenha.length(); i++){
            senhaCodificada = senhaCodificada + (persistentSenha.charAt(i)<<persistentSenha.length());
        }
        this.persistentSenha = senhaCodificada;
    }

}
