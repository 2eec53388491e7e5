/*
 * Checks the month and year spinners and several property editors: stepping dates, reading and
 * writing values, and the text form by locale. data takes a month counted from 1 and subtracts
 * one, because GregorianCalendar counts months from 0.
 */
package br.com.privaria.beans.property.editor;

import static org.junit.Assert.*;

import br.com.privaria.beans.ZMonthEditor;
import br.com.privaria.beans.ZYearEditor;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;

import org.junit.Test;

public class PropertyEditorsTest {

	private static Date data(int ano, int mes, int dia) {
		return new GregorianCalendar(ano, mes - 1, dia).getTime();
	}

	@Test
	public void mesEAnoAvancamEVoltamPeloSeuCampo() {
		JSpinner mes = new ZMonthEditor();
		mes.setValue(data(2024, 3, 15));
		// The month spinner changes only the month and keeps the day; from December it rolls into
		// January of the next year.
		assertEquals(data(2024, 4, 15), mes.getNextValue());
		assertEquals(data(2024, 2, 15), mes.getPreviousValue());
		mes.setValue(data(2024, 12, 15));
		assertEquals(data(2025, 1, 15), mes.getNextValue());

		JSpinner ano = new ZYearEditor();
		ano.setValue(data(2024, 3, 15));
		// The year spinner changes only the year and keeps the month and day.
		assertEquals(data(2025, 3, 15), ano.getNextValue());
		assertEquals(data(2023, 3, 15), ano.getPreviousValue());
	}

	@Test
	public void editoresDaoERecebemSeusValores() {
		// With the Brazilian Portuguese locale the text is day/month/four-digit year.
		ICalendarDatePropertyEditor calendario = new ICalendarDatePropertyEditor(new Locale("pt", "BR"));
		calendario.setValue(data(2024, 3, 15));
		assertEquals(data(2024, 3, 15), calendario.getValue());
		assertEquals("15/03/2024", calendario.getAsText());
		// o que o usuario digita e a nova data
		((JFormattedTextField) calendario.getCustomEditor()).setText("01/02/2023");
		// Text typed into the custom editor becomes the editor's value at once.
		assertEquals(data(2023, 2, 1), calendario.getValue());
		// o formato segue o Locale
		calendario.setLocale(Locale.US);
		assertEquals("2/1/23", calendario.getAsText());

		IYearPropertyEditor ano = new IYearPropertyEditor();
		ano.setValue(data(2010, 6, 1));
		assertEquals(data(2010, 6, 1), ano.getValue());
		assertEquals("2010", ano.getAsText());

		ProxyPortPropertyEditor porta = new ProxyPortPropertyEditor(Integer.valueOf(3128));
		assertEquals(3128, porta.getValue());
		porta.setValue("8080");
		assertEquals("3128", porta.getAsText());

		CountryPropertyEditor pais = new CountryPropertyEditor();
		// The country and language editors keep their codes exactly as given.
		pais.setValue("BR");
		assertEquals("BR", pais.getValue());
		LanguagePropertyEditor lingua = new LanguagePropertyEditor();
		lingua.setValue("pt");
		assertEquals("pt", lingua.getAsText());
	}
}
