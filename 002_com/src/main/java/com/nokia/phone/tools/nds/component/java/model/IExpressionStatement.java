package com.nokia.phone.tools.nds.component.java.model;

/**
 * Statement wrapping a single expression, which getExpression returns.
 */
public interface IExpressionStatement extends IStatement {

    public IExpression getExpression();
}
