package br.com.privaria.controllers;

import br.com.privaria.db.AbstractPersistentObject;
import br.com.privaria.db.BasicController;
import br.com.privaria.db.PersistentObject;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Le e grava as configuracoes do programa: cada classe de configuracao e um registro de uma linha
 * so, achada pelo seu Id.
 */
public class PropriedadesController {

    /** Mensagem de configuracao ainda nao gravada. */
    public static final String MSG_NAO_GRAVADA = "A configuração ainda não foi gravada.";

    /**
     * Poe os valores guardados sobre a configuracao dada e a devolve; SQLException quando ainda
     * nao ha nada guardado.
     */
    public PersistentObject getBy(PersistentObject propriedades) throws SQLException {
        // The lookup goes by Id only, so the other values of the object passed in do not affect
        // it.
        PersistentObject guardada = buscar(propriedades);
        if (guardada == null) {
            throw new SQLException(MSG_NAO_GRAVADA);
        }
        // Stored values overwrite those of the given object, which is returned as it was received.
        propriedades.setDados(guardada.getAsMap());
        return propriedades;
    }

    /** Grava a configuracao, incluindo-a quando ainda nao estava guardada. */
    public void atualizar(PersistentObject propriedades) throws SQLException {
        // The lookup decides between inserting and updating, so calling this twice does not create
        // a second row.
        BasicController controller = new BasicController(propriedades.getClass());
        if (buscar(propriedades) == null) {
            controller.adicionarNovo(propriedades);
        } else {
            controller.atualizar(propriedades);
        }
    }

    /** A configuracao guardada com o mesmo Id, ou null. */
    private PersistentObject buscar(PersistentObject propriedades) throws SQLException {
        PersistentObject exemplo;
        try {
            // A fresh instance serves as the search example, so the object being saved is not
            // changed.
            exemplo = propriedades.getClass().getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SQLException("Não foi possível criar a configuração " + propriedades.getClass().getName(), e);
        }
        // O exemplo so leva o Id: os demais atributos ficam nulos e nao filtram
        Map chave = new HashMap();
        for (Iterator it = propriedades.getAsMap().entrySet().iterator(); it.hasNext();) {
            Map.Entry entrada = (Map.Entry) it.next();
            // Only the key column keeps its value. For ConfigPrevisao this means Id 1, with every
            // other column null.
            chave.put(entrada.getKey(), AbstractPersistentObject.COLUNA_CHAVE.equals(entrada.getKey())
                    ? entrada.getValue() : null);
        }
        exemplo.setDados(chave);
        return new BasicController(propriedades.getClass()).getBy(exemplo);
    }
}
