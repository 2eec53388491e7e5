package br.com.privaria.config;

/** Carrega as classes de configuracao do programa, com os seus valores padrao. */
public class Propriedades {

    /**
     * Nova instancia da classe de configuracao, com os valores padrao; os valores guardados sao
     * lidos depois por PropriedadesController.getBy.
     */
    public static Object loadPropiedades(Class classe) {
        try {
            // The class needs a no-argument constructor that can be called from here.
            return classe.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // Any failure to build the instance becomes this exception, with the original as its
            // cause.
            throw new IllegalArgumentException("Não foi possível criar a configuração " + classe.getName(), e);
        }
    }
}
