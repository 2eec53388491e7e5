package br.com.privaria.beans;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;

/**
 * Spinner that steps by month over today minus 100 years to today plus 900 years, showing the
 * month name.
 */
public class ZMonthEditor extends JSpinner {

    public ZMonthEditor() {
        // Comeca com a "Data" de hoje
        Date dataAtual = new Date();
        // Cria os limites para a data 100 anos no passado e 1000 anos no
        // futuro
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.YEAR, -100);
        Date min = calendario.getTime();
        // The calendar already sits 100 years back, so adding 1000 gives 900 years ahead, not
        // 1000.
        calendario.add(Calendar.YEAR, 1000);
        Date max = calendario.getTime();
        setModel(new ISpinnerDateModel(dataAtual, min, max, Calendar.MONTH));
        this.setPreferredSize(new Dimension(80, 20));
        setEditor(new JSpinner.DateEditor(this, "MMMMM"));
    }
}
