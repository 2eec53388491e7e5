package br.com.privaria.dados;

/**
 * Resultado de LancamentoController.calculaMediana: o valor mensal esperado (a mediana dos totais
 * mensais), a tendencia (2 subindo, 0 descendo, 1 estavel) e a variacao relativa dos totais.
 */
public class ProjecaoFinanceira {

    /** Tendencia de alta. */
    public static final int SUBINDO = 2;
    /** Tendencia estavel. */
    public static final int ESTAVEL = 1;
    /** Tendencia de baixa. */
    public static final int DESCENDO = 0;

    /**
     * Only the value can change after construction. Tendency and variation are fixed.
     */
    private Double valor;
    private final int tendencia;
    private final double variacao;

    /**
     * tendencia is stored as given. Nothing checks it against SUBINDO, ESTAVEL or DESCENDO.
     */
    public ProjecaoFinanceira(Double valor, int tendencia, double variacao) {
        super();
        this.valor = valor;
        this.tendencia = tendencia;
        this.variacao = variacao;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public int getTendencia() {
        return tendencia;
    }

    public double getVariacao() {
        return variacao;
    }

    public String toString() {
        return "Projecao: valor " + valor + ", tendencia " + tendencia + ", variacao " + variacao;
    }

}
