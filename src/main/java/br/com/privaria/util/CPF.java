/*
 * Checks an 11-digit CPF: its last two digits must equal two modulo-11 check digits whose weights
 * rise from 2 at the right without restarting.
 */
package br.com.privaria.util;

public class CPF extends CodigoComDV {

    public CPF(String cpf) {
        this.setCodigo(cpf);
    }

    public String getDV() {
        return getCodigo().substring(9);
    }

    public boolean isValido() {
        if (getCodigo().length() != 11) {
            return false;
        } else {
            String primeiro = modulo11(getCodigo().substring(0, 9), 0);
            // Covers nine base digits plus the first check digit, weighted 11 down to 2.
            String segundo = modulo11(getCodigo().substring(0, 10), 0);
            return this.getDV().equals(primeiro + segundo);
        }
    }
}
