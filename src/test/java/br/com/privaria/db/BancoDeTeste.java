package br.com.privaria.db;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

/** Aponta o programa para um banco de dados novo, numa pasta temporaria, para os testes. */
public class BancoDeTeste {

    /**
     * Fecha o banco aberto, escreve a configuracao de um banco novo numa pasta temporaria e poe o
     * seu caminho na propriedade "arquivo.config.banco.de.dados"; cria tambem a pasta plugins/ de
     * user.dir, que o DynamicClassLoader lista. Devolve a pasta do banco, apagada no fim da JVM.
     */
    public static File novoBanco() throws Exception {
        // Closed first so the next connection is opened from the new configuration.
        BancoDeDados.fechar();
        new File(System.getProperty("user.dir"), "plugins").mkdirs();
        // A new folder on every call, so each database starts empty.
        final File pasta = Files.createTempDirectory("gfd").toFile();
        // One hook per call. The folders are only deleted when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                apagar(pasta);
            }
        });
        Properties config = new Properties();
        config.setProperty(BancoDeDados.CHAVE_DRIVER, "org.hsqldb.jdbc.JDBCDriver");
        config.setProperty(BancoDeDados.CHAVE_URL, "jdbc:hsqldb:file:" + new File(pasta, "gfd").getAbsolutePath());
        config.setProperty(BancoDeDados.CHAVE_USUARIO, "SA");
        config.setProperty(BancoDeDados.CHAVE_SENHA, "");
        File arquivo = new File(pasta, "gfd_db.properties");
        OutputStream out = new FileOutputStream(arquivo);
        config.store(out, null);
        out.close();
        // Set last, after the file exists. BancoDeDados reads the configuration path from this
        // property.
        System.setProperty(BancoDeDados.ARQUIVO_CONFIG, arquivo.getAbsolutePath());
        return pasta;
    }

    private static void apagar(File arquivo) {
        File[] filhos = arquivo.listFiles();
        // listFiles is null for a plain file, which ends the recursion.
        for (int i = 0; filhos != null && i < filhos.length; i++) {
            apagar(filhos[i]);
        }
        // Deleted after its children, because a directory that is not empty cannot be deleted.
        arquivo.delete();
    }
}
