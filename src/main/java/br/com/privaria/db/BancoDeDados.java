package br.com.privaria.db;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * O banco de dados do programa: uma conexao JDBC compartilhada (auto-commit). Le o arquivo de
 * propriedades indicado por System.getProperty("arquivo.config.banco.de.dados"), com as chaves:
 * <ul>
 * <li>driver - classe do driver JDBC (org.hsqldb.jdbc.JDBCDriver)</li>
 * <li>url - URL JDBC (jdbc:hsqldb:file:db/gfd; caminhos relativos partem de user.dir)</li>
 * <li>user - usuario do banco (SA)</li>
 * <li>password - senha do banco (vazia)</li>
 * </ul>
 * Na primeira abertura de um banco vazio (sem a tabela "Usuario") executa /db/schema.sql e, se
 * existir, /db/schema-gfp.sql do class path.
 */
public class BancoDeDados {

    /** Propriedade do sistema com o caminho do arquivo de configuracao do banco. */
    public static final String ARQUIVO_CONFIG = "arquivo.config.banco.de.dados";

    public static final String CHAVE_DRIVER = "driver";
    public static final String CHAVE_URL = "url";
    public static final String CHAVE_USUARIO = "user";
    public static final String CHAVE_SENHA = "password";

    /**
     * Scripts run in this order, so schema-gfp.sql can rely on what schema.sql creates.
     */
    private static final String[] SCRIPTS = {"/db/schema.sql", "/db/schema-gfp.sql"};

    /**
     * One connection shared by the whole program. It is read and replaced only under the class
     * lock.
     */
    private static Connection conexao = null;

    public static synchronized Connection getConnection() throws SQLException {
        // A closed connection is opened again with the configuration re-read.
        if (conexao == null || conexao.isClosed()) {
            String arquivo = System.getProperty(ARQUIVO_CONFIG);
            Properties config = new Properties();
            try {
                // If the property is unset, FileInputStream(null) throws NullPointerException. It
                // is caught below and rethrown as SQLException.
                InputStream in = new FileInputStream(arquivo);
                config.load(in);
                in.close();
                Class.forName(config.getProperty(CHAVE_DRIVER));
            } catch (Exception e) {
                throw new SQLException("Não foi possível ler a configuração do banco de dados: " + arquivo, e);
            }
            // A missing password key means an empty password.
            conexao = DriverManager.getConnection(config.getProperty(CHAVE_URL),
                    config.getProperty(CHAVE_USUARIO), config.getProperty(CHAVE_SENHA, ""));
            conexao.setAutoCommit(true);
            // Looks for a table named exactly Usuario in any schema. If none is found, the scripts
            // run on this opening.
            ResultSet tabelas = conexao.getMetaData().getTables(null, null, "Usuario", null);
            boolean vazio = !tabelas.next();
            tabelas.close();
            // If a script fails, the exception propagates but the connection stays open, so later
            // calls do not run this check again.
            if (vazio) {
                for (int i = 0; i < SCRIPTS.length; i++) {
                    executarScript(SCRIPTS[i]);
                }
            }
        }
        return conexao;
    }

    /** Fecha o banco (SHUTDOWN); a proxima getConnection o abre de novo. */
    public static synchronized void fechar() throws SQLException {
        if (conexao != null && !conexao.isClosed()) {
            Statement st = conexao.createStatement();
            // HSQLDB closes the database on SHUTDOWN, before the JDBC connection itself is closed.
            st.execute("SHUTDOWN");
            conexao.close();
        }
        // Reset even when the connection was already closed, so the next getConnection opens it
        // again.
        conexao = null;
    }

    /** Executa os comandos de um recurso, separados por ';' no fim da linha; sem o recurso, nada. */
    private static void executarScript(String recurso) throws SQLException {
        InputStream in = BancoDeDados.class.getResourceAsStream(recurso);
        if (in == null) {
            return;
        }
        Statement st = conexao.createStatement();
        try {
            BufferedReader leitor = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuffer comando = new StringBuffer();
            for (String linha = leitor.readLine(); linha != null; linha = leitor.readLine()) {
                // Only whole-line comments are skipped. A "--" after code on the same line stays
                // in the command.
                if (linha.trim().startsWith("--")) {
                    continue;
                }
                comando.append(linha).append('\n');
                // A command ends only where a line ends with ';'. A ';' in the middle of a line
                // does not split it. Trailing text without ';' at end of file is never executed.
                if (linha.trim().endsWith(";")) {
                    String sql = comando.toString().trim();
                    // The final ';' is removed before the command is executed.
                    st.execute(sql.substring(0, sql.length() - 1));
                    comando.setLength(0);
                }
            }
            leitor.close();
        } catch (IOException e) {
            throw new SQLException("Erro ao ler " + recurso, e);
        } finally {
            st.close();
        }
    }
}
