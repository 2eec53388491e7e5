package br.com.privaria.db;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base dos registros persistentes. Os atributos persistentes sao os campos "persistent<Coluna>" da
 * classe e de suas superclasses ("persistentPkId" e a chave, coluna "Id"); sao lidos e gravados
 * por reflexao, sem passar pelos metodos set.
 */
public abstract class AbstractPersistentObject implements PersistentObject {

    /**
     * Fields named exactly "persistent", and static fields, are not columns.
     */
    private static final String PREFIXO = "persistent";

    /**
     * This one field maps to column "Id" instead of "PkId".
     */
    private static final String CAMPO_CHAVE = "persistentPkId";

    /** Coluna da chave. */
    public static final String COLUNA_CHAVE = "Id";

    /** Condicoes SQL extras, acrescentadas como estao a clausula WHERE. */
    private final List condicoesExtras = new ArrayList();

    /** Id que o banco gerou na ultima inclusao deste objeto (BasicController.adicionarNovo). */
    Object idGerado = null;

    /**
     * Includes every column, even those with null values. BasicController relies on containsKey
     * for Id and EhDeSistema.
     */
    public Map getAsMap() {
        Map dados = new LinkedHashMap();
        for (Iterator it = getCampos().entrySet().iterator(); it.hasNext();) {
            Map.Entry entrada = (Map.Entry) it.next();
            try {
                dados.put(entrada.getKey(), ((Field) entrada.getValue()).get(this));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return dados;
    }

    /**
     * Preenche so os atributos cujas colunas estao no mapa, convertendo cada valor ao tipo do
     * campo; sem mapa (linha inexistente de uma tabela vazia) nada muda.
     */
    public void setDados(Map dados) {
        // A null map changes nothing.
        if (dados == null) {
            return;
        }
        for (Iterator it = getCampos().entrySet().iterator(); it.hasNext();) {
            Map.Entry entrada = (Map.Entry) it.next();
            // A column missing from the map keeps the field's value. A column present with null
            // sets the field to null.
            if (!dados.containsKey(entrada.getKey())) {
                continue;
            }
            Field campo = (Field) entrada.getValue();
            try {
                campo.set(this, converter(dados.get(entrada.getKey()), campo.getType()));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void addCondicaoExtra(String condicao) {
        condicoesExtras.add(condicao);
    }

    public void removeCondicaoExtra(String condicao) {
        condicoesExtras.remove(condicao);
    }

    /** As condicoes extras, na ordem em que foram acrescentadas. */
    public List getCondicoesExtras() {
        // This is the live list, not a copy. Changes made through it affect later queries.
        return condicoesExtras;
    }

    public abstract String getAsString(int kind);

    /** Nome da classe e os atributos persistentes: registros iguais dao textos iguais. */
    public String toString() {
        return getClass().getSimpleName() + getAsMap();
    }

    /** Coluna -> campo, das superclasses para a classe (Id primeiro). */
    private Map getCampos() {
        List classes = new ArrayList();
        // Inserting at index 0 puts superclasses first, so the Id of the base class leads the map.
        for (Class c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            classes.add(0, c);
        }
        Map campos = new LinkedHashMap();
        for (Iterator it = classes.iterator(); it.hasNext();) {
            Field[] declarados = ((Class) it.next()).getDeclaredFields();
            for (int i = 0; i < declarados.length; i++) {
                Field campo = declarados[i];
                // A field is skipped when it lacks the prefix, is just the prefix, or is static.
                if (!campo.getName().startsWith(PREFIXO) || campo.getName().length() == PREFIXO.length()
                        || Modifier.isStatic(campo.getModifiers())) {
                    continue;
                }
                campo.setAccessible(true);
                // If a subclass field has the same column name as a superclass field, it replaces
                // that field's value but keeps the earlier position in the LinkedHashMap.
                campos.put(campo.getName().equals(CAMPO_CHAVE) ? COLUNA_CHAVE
                        : campo.getName().substring(PREFIXO.length()), campo);
            }
        }
        return campos;
    }

    /** Converte o valor vindo de uma tabela (Date, Double, Integer, ...) ao tipo do campo. */
    private static Object converter(Object valor, Class tipo) {
        if (valor == null) {
            return null;
        }
        if (tipo == Integer.class) {
            // Numbers are narrowed by intValue, so 3.9 gives 3. Text is trimmed and parsed, and
            // "abc" throws NumberFormatException.
            return valor instanceof Number ? Integer.valueOf(((Number) valor).intValue()) : Integer.valueOf(valor.toString().trim());
        } else if (tipo == Double.class) {
            return valor instanceof Number ? Double.valueOf(((Number) valor).doubleValue()) : Double.valueOf(valor.toString().trim());
        } else if (tipo == Float.class) {
            return valor instanceof Number ? Float.valueOf(((Number) valor).floatValue()) : Float.valueOf(valor.toString().trim());
        } else if (tipo == Boolean.class) {
            // Only the text "true", in any case, gives true. For example, "1" gives false.
            return Boolean.valueOf(valor.toString().trim());
        } else if (tipo == String.class) {
            return valor.toString();
        } else if (tipo == java.util.Date.class && valor instanceof java.util.Date) {
            return new java.util.Date(((java.util.Date) valor).getTime());
        }
        // Other types pass through unchanged. If the type does not match, Field.set throws
        // IllegalArgumentException, which is not caught.
        return valor;
    }
}
