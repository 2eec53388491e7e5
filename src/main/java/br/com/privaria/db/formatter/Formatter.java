package br.com.privaria.db.formatter;

/**
 * Esta interface define a interface para formatação de campos num banco de dados.
 * 
 * <P>Especifica também a forma como a formatação deve ser feita adicionando um parâmetro
 * na chamada do método.
 * 
 */
public interface Formatter 
{
    /** A String curta é utilizada para dados como rg,cpf e 'data' nos casos de não usar um padrão, neste caso a data_curta é padrão.
     * @see java.text.DateFormat */
    public final static int FORMATO_CURTO = 1;


    /** A String longa é utilizada para dados como rg,cpf e 'data' nos casos de não usar um padrão, neste caso a data_longa é padrão.
     * @see java.text.DateFormat */
    public final static int FORMATO_LONGO = 2;
    
    /**
     * The meaning of formato depends on the implementation; GeneralFormatter treats FORMATO_CURTO
     * and FORMATO_LONGO differently, and any other value yields an empty string there.
     */
    public String format(Object in, int formato, String nomeCampo);
    public Object parse(String in, String nomeCampo);
}
