package br.com.privaria.util;

/**
 * A numeric code ending in check digits. Subclasses define where the digits are and how they are
 * validated.
 */
public abstract class CodigoComDV {

    private String codigo =  null;

    public abstract String getDV();

    public abstract boolean isValido();

    public void setCodigo ( String codigo ) {
        this.codigo = codigo;
    }

    public String getCodigo ( ){
        return codigo;
    }

    /**
     * Every character must be a digit, or NumberFormatException is thrown. For "12": weights 1,2,
     * products 1,4, sum 5, digit 10-5=5.
     */
    protected String modulo10(String codigo) {
        // Aloca vetores de inteiros do tamanho do código
        int[] numero = new int[codigo.length()];
        int[] mult = new int[codigo.length()];
        int[] peso = new int[codigo.length()];
        int digito = 0;
        int soma = 0;
        int num = 0;
        // Preenche o vetor de peso: pesos alternados 2 e 1, começando com 2
        // no dígito mais à direita
        for (int i = peso.length - 1; i >= 0; i--) {
            if (num == 0) {
                peso[i] = 2;
                num = 1;
            } else {
                peso[i] = 1;
                num = 0;
            }
        }
        // Separa os dígitos do número para poder multiplicar
        for (int i = 0; i < codigo.length(); i++) {
            numero[i] = Integer.parseInt(codigo.substring(i, i + 1));
        }
        // Multiplica os números de acordo com seus pesos
        for (int i = 0; i < mult.length; i++) {
            mult[i] = numero[i] * peso[i];
        }
        // Produtos com dois dígitos são substituídos pela soma de seus dígitos
        for (int i = 0; i < mult.length; i++) {
            if (mult[i] > 9) {
                // A product is at most 9*2=18, so it has at most two digits. For example, 14
                // becomes 1+4=5.
                mult[i] = Integer.parseInt(String.valueOf(mult[i]).substring(0, 1)) + Integer.parseInt(String.valueOf(mult[i]).substring(1, 2));
            }
        }
        // Somatória dos números
        for (int i = 0; i < mult.length; i++) {
            soma = soma + mult[i];
        }
        // Encontra a menor dezena maior ou igual à soma
        while (digito < soma) {
            digito = digito + 10;
        }
        // Subtrai a soma da dezena encontrada
        digito = digito - soma;
        if (digito == 10) {
            digito = 0;
        }
        return String.valueOf(digito);
    }

    /**
     * Weights grow from 2 leftward. A nonzero tipo is the highest weight before they restart. For
     * "123" with tipo 0: 1*4+2*3+3*2=16, 16%11=5, digit 11-5=6.
     */
    protected String modulo11(String codigo, int tipo) {
        // Aloca vetores de inteiros do tamanho do código
        int[] numero = new int[codigo.length()];
        int[] mult = new int[codigo.length()];
        int[] peso = new int[codigo.length()];
        int digito = 0;
        int soma = 0;
        int num = 2;
        // Preenche o vetor de peso: pesos crescentes a partir de 2, da direita
        // para a esquerda; se tipo != 0, voltam a 2 ao ultrapassar tipo
        for (int i = peso.length - 1; i >= 0; i--) {
            // With tipo 9 and 12 digits, the weights from the right are 2..9 and then 2..5.
            if (((tipo != 0) && (num > tipo))) {
                num = 2;
            }
            peso[i] = num++;
        }
        // Separa os dígitos do número para poder multiplicar
        for (int i = 0; i < codigo.length(); i++) {
            numero[i] = Integer.parseInt(codigo.substring(i, i + 1));
        }
        // Multiplica os números de acordo com seus pesos
        for (int i = 0; i < mult.length; i++) {
            mult[i] = numero[i] * peso[i];
        }
        // Somatória dos números
        for (int i = 0; i < mult.length; i++) {
            soma = soma + mult[i];
        }
        digito = 11 - (soma % 11);
        // Remainders 0 and 1 would give 11 and 10, which are not single digits, so both map to 0.
        if ((digito == 10) | (digito == 11)) {
            digito = 0;
        }
        return String.valueOf(digito);
    }

}
