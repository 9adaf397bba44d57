package com.nokia.phone.tools.nds.component.java.model;

/**
 * Operation with an operator string and a flag that says whether it is binary.
 */
public interface IOperation {
    public boolean isBinaryOperation();

    public String getOperator();
}
