/*
 * Label that is also a FocusListener, paired with a RequiredField. It exposes required state,
 * highlight color, null checking, highlighting and a validation target given as object plus method
 * name.
 */
package br.com.privaria.beans;

import java.awt.Color;
import java.awt.event.FocusListener;

public interface RequiredFieldLabel extends FocusListener {

    public boolean isRequired();

    public void setRequiredColor(Color color);

    public Color getRequiredColor();

    public void setRequiredField(RequiredField requiredField);

    public void setValidationAction(Object object, String methodName);

    public void setValidationNotNull(boolean opt);

    public void highlight(boolean opt);
}
