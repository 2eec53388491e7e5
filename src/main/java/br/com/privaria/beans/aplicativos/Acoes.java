package br.com.privaria.beans.aplicativos;

/**
 * Interface que define os comandos de ações possiveis durante a interação do usuario com o programa
 */
public interface Acoes {

    public static final String SALVAR_COMMAND = "Salvar";

    public static final String EXCLUIR_COMMAND = "Excluir";

    public static final String LIMPAR_COMMAND = "Limpar";

    public static final String PESQUISAR_COMMAND = "Pesquisar";

    public static final String NOVO_COMMAND = "Novo";

    public static final String ATUALIZAR_COMMAND = "Atualizar";

    public static final String FILTRAR_COMMAND = "Filtrar";
    
}
