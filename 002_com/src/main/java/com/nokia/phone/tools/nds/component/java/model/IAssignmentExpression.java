/*
 * Assignment as a binary expression whose right side and variable name are both set from strings.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IAssignmentExpression extends IBinaryExpression {
    public abstract void setRightHandSide(String variableName);
    public abstract IExpression getRightHandSide();
    public abstract IExpression getLeftHandSide();

    public abstract void setVariableName(String s);
    public abstract String getVariableName();
}
