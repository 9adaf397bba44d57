package com.nokia.phone.tools.nds.component.java.model;

/**
 * Method call expression whose callee is held as an object name, a method name and a full name,
 * each settable. Arguments can be added at an anchor, removed one at a time or all at once, and
 * listed. A call can carry one nested call, created from a method name, and isNested reports
 * whether it is nested.
 */
public interface IMethodInvocationExpression extends IExpression {
    public IExpression addArgument(ISourceElement sourceelement, boolean flag, String s);
    public IExpression[] getArguments();
    public IMethodInvocationExpression addNestedMethodCall(String methodName);
    public IMethodInvocationExpression getNestedMethodCall();
    public void removeAllArguments();
    public void removeArgument(IExpression iexpression);

    public void setFullName(String fullName);
    public String getFullName();
    public void setMethodName(String methodName);
    public String getMethodName();
    public void setObjectName(String objectName);
    public String getObjectName();

    public boolean isNested();
}
