package br.com.fenbelia.reports;

import br.com.privaria.db.BancoDeDados;

import java.sql.SQLException;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Gera os relatorios do GFP: compila /reports/&lt;nome&gt;.jrxml do class path, preenche com o
 * banco de dados e mostra no visualizador do JasperReports.
 */
public class ReportFactory {

    /**
     * Gera e mostra o relatorio; fechar o visualizador nao encerra o programa.
     *
     * @param nome nome do relatorio, sem a extensao
     * @param parametros parametros do relatorio
     */
    @SuppressWarnings("unchecked")
    public static void makeReport(String nome, Map parametros) throws JRException, SQLException {
        // Compiled anew on every call. nome must match a .jrxml under /reports on the class path,
        // with the same letter case.
        JasperReport relatorio = JasperCompileManager.compileReport(
                ReportFactory.class.getResourceAsStream("/reports/" + nome + ".jrxml"));
        // A conexao e a compartilhada do programa: nao e fechada aqui.
        JasperPrint impressao = JasperFillManager.fillReport(relatorio, parametros,
                BancoDeDados.getConnection());
        JasperViewer.viewReport(impressao, false);
    }
}
