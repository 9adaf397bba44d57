package com.nokia.phone.tools.nds.component.java.model;

/**
 * Marker type for conditional expressions that adds nothing to IExpression.
 */
public interface IConditionalExpression extends IExpression {
}
