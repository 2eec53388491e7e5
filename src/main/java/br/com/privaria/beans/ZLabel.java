package br.com.privaria.beans;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * This class is a Label that has the ability to call a method to validate the
 * value of an specific field and highlight that field when it's not filled in.
 */

public class ZLabel extends JLabel implements RequiredFieldLabel
{
	// cor utilizada para destacar os campos requeridos
	private Color requiredColor = new Color(255, 120, 120);

	// componente requerido
	private RequiredField requiredField;

	// metodo que verifica se o valor do campo requerido eh validado
	private Method method = null;

	// objeto que contem o metodo de validacao do campo requerido
	private Object object;

	// indicador de que o campo requerido nao deve ser nulo.
	private boolean notNull;

	// thread que faz o campo requerido piscar apos a validacao
	private Blink thread = null;

	// cor utilizada no componente requerido
	private Color fieldColor = null;

	// cor de fundo utilizada no componente requerido
	private Color fieldBgColor = null;

	// indicador de que estah processando o erro.
	private boolean processandoErro = false;

	/*
	 * MessageView that displays the message of wrong field
	 */
	private MessageView messageView = null;

	public ZLabel()
	{
		super();
	}

	/**
	 * Construct an instance of ZLabel setting a MessageView to display the
	 * message of wrong values fill in the requiredField
	 * 
	 * @param messageView
	 *                    MessageView object that will display the message of
	 *                    wrong values fill in the requiredField component
	 */
	public ZLabel(MessageView messageView)
	{
		this();
		setMessageView(messageView);
	}

	/**
	 * Sets the foreground color of this component. It overloads the setForeground
	 * method to prevent override the old color.
	 * 
	 * @param fc
	 *                 The new foreground color
	 */
	public void setForeground(Color fc)
	{
		super.setForeground(fc);
		this.fieldColor = fc;
	}

	/**
	 * Sets the text color without overloading the original color.
	 * 
	 * @param fc
	 *                 Color that the text will assume
	 */
	private void changeColor(Color fc)
	{
		super.setForeground(fc);
	}

	public ZLabel(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
	}

	public ZLabel(Icon image)
	{
		super(image);
	}

	public ZLabel(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	public ZLabel(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
	}

	public ZLabel(String text)
	{
		super(text);
	}

	// retorna se a classe tem campo requerido
	public boolean isRequired()
	{
		return (method != null || notNull);
	}

	public void setRequiredColor(Color requiredColor)
	{
		this.requiredColor = requiredColor;
	}

	public Color getRequiredColor()
	{
		return requiredColor;
	}

	/**
	 * define o componente requerido
	 * 
	 * @param requiredField
	 *            NÃO PODE SER NULL.
	 */
	public void setRequiredField(RequiredField requiredField)
	{
		if (!(requiredField instanceof JComponent))
		{
			throw new IllegalArgumentException(
					"RequiredField must be a subclass of JComponent");
		}
		// The background is stored before anything else so Blink can restore it after flashing the
		// field with requiredColor.
		this.fieldBgColor = ((JComponent) requiredField).getBackground();
		this.requiredField = requiredField;
		setLabelFor((JComponent) this.requiredField);
		((JComponent) requiredField).addFocusListener(ZLabel.this);
	}

	/**
	 * Sets the method and the object to be invoked to validate the field value
	 * when the field loses focus, the method must have a only parameter of Object
	 * 
	 * @param validationObject
	 *            object to call the method of validation
	 * @param methodName
	 *            method to be validated
	 */
	public void setValidationAction(Object validationObject, String methodName)
	{

		if (validationObject == null)
		{
			this.object = null;
			this.method = null;
			return;
		}

		this.object = validationObject;
		try
		{
			// The method has to be public and take exactly one Object parameter, because getMethod
			// matches the declared type Object and not a subtype.
			this.method = object.getClass().getMethod(methodName, new Class[]
			{ Object.class });
		}
		catch (SecurityException e)
		{
			throw new IllegalArgumentException(
					"Acesso ao metodo de validação proibido!");
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException(
					"O método de validação indicado não existe!");
		}
	}
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Implementa o FocusListener.
	 */
	public void focusLost(FocusEvent e)
	{
		// verifica se a origem do evento eh o componente requerido
		if (requiredField.isSameComponent(e.getOppositeComponent()))
		{
			return;
		}

		// evitando que entre varias vezes na exception.
		if (processandoErro)
		{
			return;
		}
		processandoErro = true;
		// verificando se eh requerido
		if (isRequired())
		{
			try
			{
				// notNull takes precedence, so a validation method set together with notNull is
				// never invoked.
				if (notNull)
				{
					if (this.requiredField.getRequiredValue() == null
							|| this.requiredField.getRequiredValue().equals(""))
					{
						throw new NullPointerException(BeansMessages
								.getMessages().getString("requiredFieldIsEmpty"));
					}
				}
				else
				{
					method.invoke(object, new Object[]
					{ requiredField.getRequiredValue() });
				}
				// valor valido, nenhum erro a processar
				processandoErro = false;
			}
			catch (Exception ex)
			{
				// Recuperando possivel excessao da validacao
				String msg = ex.getMessage();
				if (ex instanceof InvocationTargetException)
				{
					// Reflection wraps what the validation method throws, so the message comes
					// from the cause.
					msg = ex.getCause().getMessage();
				}
				// piscando o componente.
				thread = new Blink(this);
				thread.start();
				// Exibindo excessao da validacao.
				if (messageView != null)
				{
					MessageView messageDialog = messageView.showMessage("", msg,
							false);
					messageDialog.getMessagePanel().piscar(true);
					// The message dialog is handed the value 20 once it has been shown.
					messageDialog.finishUse(20);
				}
				else
					// compatibilidade
					JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
							msg, "", JOptionPane.WARNING_MESSAGE);
			}
		}
		else
		{
			// A label that is not required must clear the flag, or later focus losses would be
			// ignored.
			processandoErro = false;
		}
	}

	/**
	 * Sets the following validation, should not be null.
	 * 
	 * @param notNull
	 *            <code>true</code> if the value of the following field should
	 *            be not null otherwise <code>false</code>;
	 */
	public void setValidationNotNull(boolean notNull)
	{
		this.notNull = notNull;
	}

	/**
	 * Destaca o componente requerido.
	 *  
	 */
	public void highlight(boolean highlight)
	{
		// Labels that are not required never change color.
		if (!isRequired())
		{
			return;
		}
		if (highlight)
		{
			changeColor(requiredColor);
		}
		else
		{
			// fieldColor holds the last value given to setForeground, and changeColor never
			// overwrites it.
			changeColor(fieldColor);
		}
	}

	/* Class definition */
	/**
	 * Thread utilizada para fazer o campo piscar
	 */
	private static class Blink extends Thread
	{
		/**
		 * Blink runs outside the event thread and sets colors on Swing components directly.
		 */
		private final ZLabel label;

		public Blink(ZLabel label)
		{
			super("BlinkRequiredField");
			this.label = label;
		}

		/**
		 * Faz o componente piscar.
		 */
		public void run()
		{
			try
			{
				// The loop makes 4 cycles of 800 ms on and 800 ms off, about 6.4 seconds in total.
				for (int i = 0; i < 4; i++)
				{

					((JComponent) label.requiredField)
							.setBackground(label.requiredColor);
					label.changeColor(label.requiredColor);
					try
					{
						Thread.sleep(800);
					}
					catch (InterruptedException e)
					{
						// An interrupt stops the blinking early, and the finally block still
						// restores the colors.
						break;
					}

					((JComponent) label.requiredField)
							.setBackground(label.fieldBgColor);
					label.changeColor(label.fieldColor);
					try
					{
						Thread.sleep(800);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				((JComponent) label.requiredField)
						.setBackground(label.fieldBgColor);
				label.changeColor(label.fieldColor);
				// Clearing the flag here lets the field be validated again on the next focus loss.
				label.processandoErro = false;
			}
		}
	}

	/**
	 * Defining MessageView object
	 * 
	 * @param messageView
	 *            MessageView object
	 */
	public void setMessageView(MessageView messageView)
	{
		this.messageView = messageView;
	}
}
