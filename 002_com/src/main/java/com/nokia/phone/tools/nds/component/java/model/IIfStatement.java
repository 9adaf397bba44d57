package com.nokia.phone.tools.nds.component.java.model;

/**
 * If statement exposing its condition expression and its body block.
 */
public interface IIfStatement extends IStatement {

    public IBlock getBlock();
    public IExpression getCondition();

}
