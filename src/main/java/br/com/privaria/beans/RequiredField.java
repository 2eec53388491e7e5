/*
 * Lets a caller test whether a component belongs to this field and read the field's value.
 */
package br.com.privaria.beans;

import java.awt.Component;

public interface RequiredField {

    public boolean isSameComponent(Component comp);

    public Object getRequiredValue();
}
