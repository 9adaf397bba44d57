package com.nokia.phone.tools.nds.component.java.model;

/**
 * Variable declaration statement whose initializer, modifiers and name can be set, with the
 * initializer given as text.
 */
public interface IVariableDeclaration extends IVariable, IStatement {

    public IExpression getInitializer();
    public int getModifiers();
    public void setInitializer(String s);
    public void setModifiers(int modifiers);
    public void setName(String name);
}
