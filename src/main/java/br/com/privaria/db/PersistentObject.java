package br.com.privaria.db;

import java.sql.SQLException;
import java.util.Map;

/**
 * Registro persistente: cada atributo persistente e um campo "persistent<Coluna>" da classe, cuja
 * tabela tem o nome simples da classe.
 */
public interface PersistentObject {

    /** Colunas e valores dos atributos persistentes. */
    Map getAsMap();

    /** Preenche os atributos persistentes a partir de um mapa coluna -> valor. */
    void setDados(Map dados);

    /** Texto de exibicao: 0 e o texto da arvore e do combo, 1 a dica do combo. */
    String getAsString(int kind);

    /** Condicao SQL acrescentada como esta a clausula WHERE. */
    void addCondicaoExtra(String condicao);

    /**
     * Takes the same text given to addCondicaoExtra. Conditions are added to the WHERE clause of
     * getAll and filterBy.
     */
    void removeCondicaoExtra(String condicao);

    void validate() throws SQLException;
}
