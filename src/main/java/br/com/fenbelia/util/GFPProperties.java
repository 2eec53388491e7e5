/*
 * Publishes paths under the working directory (user.dir) as JVM system properties when an instance
 * is built, so other code can read them through System.getProperty with these keys.
 */
package br.com.fenbelia.util;

import java.io.File;

public class GFPProperties {
    
    public static final String DIRETORIO_INSTALACAO = "diretorio.instalacao";
    public static final String DIRETORIO_BANCO_DE_DADOS = "diretorio.banco.de.dados";
    public static final String ARQUIVO_CONFIG_BANCO_DE_DADOS = "arquivo.config.banco.de.dados";    
    public static final String DIRETORIO_LOOK_AND_FEEL = "diretorio.look.and.feel";    
    
    /**
     * Each construction overwrites the three properties; for example, with user.dir "/app" on Unix
     * the config file becomes "/app/db/gfd_db.properties".
     */
    public GFPProperties() {
        System.getProperties().put (DIRETORIO_LOOK_AND_FEEL, System.getProperty("user.dir")+File.separator+"lookAndFeel");
        System.getProperties().put (DIRETORIO_BANCO_DE_DADOS, System.getProperty("user.dir")+File.separator+"db");
        System.getProperties().put (ARQUIVO_CONFIG_BANCO_DE_DADOS, System.getProperty("user.dir")+File.separator+"db"+File.separator+"gfd_db.properties");
    }
}
