/*
 * Table cell renderer that rewrites a cell's text according to a format code: currency, percent,
 * medium date, masked CNPJ/CPF numbers, or localized yes/no. On each call the striped superclass
 * renders the cell first, and the text colour is reset to black. A replacement text is then built
 * with the renderer's locale, which defaults to the JVM default. When no replacement is produced,
 * the superclass text stays.
 */
package br.com.privaria.beans.table;

import br.com.privaria.util.CNPJ;
import br.com.privaria.util.CPF;

import java.awt.Color;
import java.awt.Component;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.text.MaskFormatter;

public class ConfiguravelTableCellRenderer extends TableCellRendererListradoCinza {
	/**
	 * One of the constants below; -1 or any other unknown code matches no case, so the cell keeps
	 * the superclass text.
	 */
	private int formato = -1;
	/**
	 * Read only in the DINHEIRO case, whose inner switch has just a default branch, so every
	 * subformat gives the same currency output.
	 */
	private int subformato = -1;
	private Locale local = null;
	public static final int DINHEIRO = 0;
	public static final int PORCENTAGEM = 1;
	public static final int DATA = 2;
	public static final int CPF = 3;
	public static final int CNPJ = 4;
	public static final int BOOLEANO = 5;

	/**
	 * Cria um novo ConfiguravelTableCellRenderer.
	 */
	public ConfiguravelTableCellRenderer(int format, int subformat) {
		// Configurar local default
		local = Locale.getDefault();
		// configurar formato
		setFormato(format, subformat);
	}

	public void setFormato(int format, int subformat) {
		formato = format;
		subformato = subformat;
	}

	/**
	 * Subformato usado junto com o formato.
	 */
	public int getSubformato() {
		return subformato;
	}

	/**
	 * Pode ser um dos segintes formatos: PORCENTAGEM, DINHEIRO, DATA, CPF, BOOLEANO, etc...
	 * 
	 * @return Formato dos dados da tabela.
	 */
	public int getFormato() {
		return formato;
	}

	/**
	 * 
	 * @param l
	 *            Locale
	 */
	public void setLocale(Locale l) {
		local = l;
	}

	/**
	 * @see br.com.privaria.beans.table.TableCellRendererListradoCinza#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Reset on every call because JTable reuses one component for each cell, and an earlier
		// negative amount may have left it red.
		setForeground( java.awt.Color.BLACK);
		String newValue = null;
		if (value != null) {
			switch (formato) {
				case DINHEIRO:
					try {
						switch (subformato) {
							default:
								newValue = NumberFormat.getCurrencyInstance(local).format(value);
								// Negative amounts such as -5.0 turn red. If the text does not
								// parse, the exception is caught below and any currency text
								// already formatted is still shown.
								if (Double.parseDouble(value.toString()) < 0) {
									setForeground(java.awt.Color.RED);
								} else {
									setForeground(java.awt.Color.BLACK);
								}
								break;
						}
					} catch (Exception e) {}
					break;
				case PORCENTAGEM:
					NumberFormat format = NumberFormat.getPercentInstance(local);
					format.setMaximumFractionDigits(3);
					// Values are in percent units: 12.5 is divided to 0.125 and printed as about
					// 12.5%, keeping up to three fraction digits.
					newValue = format.format(Double.parseDouble(value.toString()) / 100);
					setHorizontalAlignment( RIGHT);
					break;
				case DATA:
					newValue = DateFormat.getDateInstance(DateFormat.MEDIUM, local).format(value);
					setHorizontalAlignment( CENTER);
					// forçar texto no tooltip.
					SimpleDateFormat dayOfWeek = new SimpleDateFormat("EEEEEE", local);
					this.setToolTipText(dayOfWeek.format(value));
					break;
				case CNPJ:
				// Both codes share one path: the value is tried as a CNPJ first and then as a CPF,
				// so the constant chosen does not decide the mask.
				case CPF:
					// verificar o quê formatar
					CNPJ cnpj = new CNPJ( value.toString());
					if (cnpj.isValido()) {
						try {
							MaskFormatter mascara = new MaskFormatter( "##.###.###/####-##");
							// The value holds digits only and the mask inserts the punctuation, so
							// 12345678000195 becomes 12.345.678/0001-95.
							mascara.setValueContainsLiteralCharacters( false);
							newValue = mascara.valueToString( value.toString());
							setHorizontalAlignment( RIGHT);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					} else {
						CPF cpf = new CPF( value.toString());
						if (cpf.isValido()) {
							try {
								// Eleven digits such as 12345678901 become 123.456.789-01; a value
								// valid as neither keeps the superclass text.
								MaskFormatter mascara = new MaskFormatter( "###.###.###-##");
								mascara.setValueContainsLiteralCharacters( false);
								newValue = mascara.valueToString( value.toString());
								setHorizontalAlignment( RIGHT);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case BOOLEANO:
					// Non-Boolean values get no replacement text but are still centered.
					if (value instanceof Boolean) {
						if (((Boolean) value).booleanValue()){
							newValue = ConfiguravelTableCellRendererMessages.getMessages().getString( "sim");
						} else {
							newValue = ConfiguravelTableCellRendererMessages.getMessages().getString( "nao");
						}
					}
					setHorizontalAlignment( CENTER);
					break;
			}
		}
		if (newValue != null) {
			setValue(newValue);
		}
		return this;
	}

}
