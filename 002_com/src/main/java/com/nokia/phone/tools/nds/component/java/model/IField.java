package com.nokia.phone.tools.nds.component.java.model;

/**
 * Variable that is a class member, with modifiers and a declaring class.
 */
public interface IField extends IVariable
{
    public int getModifiers();
    public IClass getDeclaringClass();
}
