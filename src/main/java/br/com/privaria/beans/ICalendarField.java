/*
 * Date field a calendar fills and reads, as Calendar or Date.
 */
package br.com.privaria.beans;

import java.util.Calendar;
import java.util.Date;

public interface ICalendarField {
	public void setCalendar(Calendar calendar);
	public Calendar getCalendar();
	public void setDate(Date date);
	public Date getDate();
	public void requestFocus();
}
