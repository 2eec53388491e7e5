/*
 * Operations a popup calendar offers a date field: binding to an ICalendarField, setting its date,
 * enabling, showing and placing it.
 */
package br.com.privaria.beans;

import java.awt.Dimension;
import java.util.Date;

public interface ICalendar {
	public void setTextComponent(ICalendarField jText);
	public void setDate(Date date);
	public void setAbilitado(boolean abilitar);
	public boolean isAbilitado();
	public void setVisible(boolean visibilidade);
	public void setLocation(int x,int y);
	public Dimension getSize();
}
