package br.com.privaria.beans;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;

/**
 * Spinner that steps by year over today minus 100 years to today plus 900 years, shown as four
 * digits.
 */
public class ZYearEditor extends JSpinner {
    
    public ZYearEditor(){
        //Comeca com a "Data" de hoje
        Date dataAtual = new Date();
        // Cria os limites para a data 100 anos no passado e 1000 anos no futuro
        Calendar calendario = Calendar.getInstance();
        calendario.add(Calendar.YEAR, -100);
        Date min = calendario.getTime();
        // The calendar is already 100 years back, so the upper bound is 900 years ahead.
        calendario.add(Calendar.YEAR, 1000);
        Date max = calendario.getTime();
        setModel(new ISpinnerDateModel(dataAtual, min, max, Calendar.YEAR));
        this.setPreferredSize(new Dimension(80,20));
        setEditor(new JSpinner.DateEditor(this, "yyyy"));
    }    
}
