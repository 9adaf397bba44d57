/*
 * Expression with an operator string and left and right operand expressions.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IBinaryExpression extends IOperation, IExpression {
    public String getOperator();
    public IExpression getRightHandSide();
    public IExpression getLeftHandSide();
}
