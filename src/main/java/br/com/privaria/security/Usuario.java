package br.com.privaria.security;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.Base64;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A login user. The password field holds only the salted hash made by setSenha, never the plain
 * text.
 */
public class Usuario extends BasicAccessDataObject {

    /** Iteracoes do PBKDF2 que gera o hash da senha. */
    private static final int ITERACOES = 210000;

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

    /**
     * Returns the stored "sal:hash" text, or an empty string for an empty password, not the
     * password itself.
     */
    public String getSenha() {
        return persistentSenha;
    }

    /**
     * A null argument throws NullPointerException. Each call draws a new salt, so the same
     * password stored twice gives two different strings.
     */
    public void setSenha(String persistentSenha) {
        // Guarda "sal:hash" em Base64: o hash PBKDF2 da senha com um sal aleatorio; a senha vazia
        // fica vazia
        if (persistentSenha.length() == 0) {
            this.persistentSenha = "";
            return;
        }
        try {
            byte[] sal = new byte[16];
            new SecureRandom().nextBytes(sal);
            // A 256-bit key gives a 32-byte hash. Base64 makes the 16-byte salt 24 chars and the
            // hash 44, so the stored value is 69 chars.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
                    new PBEKeySpec(persistentSenha.toCharArray(), sal, ITERACOES, 256)).getEncoded();
            this.persistentSenha = Base64.getEncoder().encodeToString(sal) + ":" + Base64.getEncoder().encodeToString(hash);
        } catch (GeneralSecurityException e) {
            // A platform without PBKDF2WithHmacSHA256 surfaces as an unchecked exception.
            throw new IllegalStateException(e);
        }
    }

}
