package br.com.privaria.beans;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Campo de texto de data: mostra e le a data no formato curto do seu Locale, e e o
 * ICalendarField que o calendario le e preenche.
 */
public class ZCalendarTextField extends ZFormattedTextField implements ICalendarField {

	public ZCalendarTextField() {
		super();
		// This call goes through the override below and installs the short date formatter for the
		// default Locale.
		setLocale(Locale.getDefault());
	}

	/**
	 * Troca o Locale e o formato da data, mantendo a data do campo.
	 */
	public void setLocale(Locale locale) {
		super.setLocale(locale);
		// The value is read before the formatter is replaced and then set again, so the same date
		// is shown in the new Locale's format.
		Object data = getValue();
		setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(
				DateFormat.getDateInstance(DateFormat.SHORT, locale))));
		setValue(data);
	}

	public void setDate(Date date) {
		setValue(date);
	}

	/**
	 * Retorna a data digitada; texto invalido deixa a ultima data valida.
	 */
	public Date getDate() {
		try {
			// A ParseException is ignored on purpose, so the value read next is the last one
			// committed.
			commitEdit();
		} catch (ParseException e) {
		}
		return (Date) getValue();
	}

	public void setCalendar(Calendar calendar) {
		// A null Calendar clears the date.
		setDate(calendar == null ? null : calendar.getTime());
	}

	/**
	 * Retorna a data como Calendar, ou null sem data.
	 */
	public Calendar getCalendar() {
		Date data = getDate();
		if (data == null)
			return null;
		// The Calendar follows the field's Locale, for example in its first day of the week.
		Calendar calendario = Calendar.getInstance(getLocale());
		calendario.setTime(data);
		return calendario;
	}
}
