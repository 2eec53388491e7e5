package br.com.privaria.beans;

import java.util.Date;

import javax.swing.SpinnerDateModel;

/**
 * Modelo de datas do spinner que avanca e volta pelo campo do Calendar dado (mes, ano...),
 * entre a data minima e a maxima.
 */
public class ISpinnerDateModel extends SpinnerDateModel {

	/**
	 * calendarField is a Calendar constant such as Calendar.MONTH; a null min or max leaves that
	 * side open.
	 */
	public ISpinnerDateModel(Date value, Comparable min, Comparable max, int calendarField) {
		super(value, min, max, calendarField);
	}
}
