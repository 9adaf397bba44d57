package com.nokia.phone.tools.nds.component.java.model;

/**
 * Source expression that can be viewed as an operation, condition, allocation, method call,
 * assignment or variable, and tested for being null or constant.
 */
public interface IExpression extends ISourceElement {
    public IExpression getOperation();
    public IConditionalExpression getCondition();
    public IAllocationExpression getAllocation();
    public IMethodInvocationExpression getMethodCall();
    public IAssignmentExpression getAssignment();
    public IVariable getVariable();
    public boolean isNull();
    public boolean isConstant();
}
