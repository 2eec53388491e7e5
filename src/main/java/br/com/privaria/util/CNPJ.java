/*
 * Checks a 14-digit CNPJ: its last two digits must equal two modulo-11 check digits whose weights
 * run 2 to 9 from the right, then restart.
 */
package br.com.privaria.util;

public class CNPJ extends CodigoComDV {

    public CNPJ(String cnpj) {
        this.setCodigo(cnpj);
    }

    public String getDV() {
        return getCodigo().substring(12);
    }

    public boolean isValido() {
        if (getCodigo().length() != 14) {
            return false;
        } else {
            String primeiro = modulo11(getCodigo().substring(0, 12), 9);
            // Covers the twelve base digits plus the first check digit.
            String segundo = modulo11(getCodigo().substring(0, 13), 9);
            return this.getDV().equals(primeiro + segundo);
        }
    }
}
