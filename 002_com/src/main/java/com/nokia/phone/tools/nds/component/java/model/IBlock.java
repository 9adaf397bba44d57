/*
 * Statement holding a list of statements, with methods to insert method calls, assignments, if
 * statements and try statements, and to find or remove calls and assignments. Each add method
 * takes an anchor element and a boolean, named context and before on addAssignmentExpression and
 * addTryStatement, and returns the model of the new element. Method calls can be looked up by a
 * string, either one at a time or as all matches.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IBlock extends IStatement {
    public abstract IMethodInvocationExpression addMethodInvocationExpression(ISourceElement sourceelement, boolean flag, String s);
    public abstract void removeMethodInvocationExpression(IMethodInvocationExpression imethodinvocationexpression);
    public abstract IMethodInvocationExpression[] getMethodInvocationExpressions();
    public abstract IMethodInvocationExpression[] getMethodInvocationExpressions(String s);
    public abstract IMethodInvocationExpression getMethodInvocationExpression(String s);
    public abstract IAssignmentExpression addAssignmentExpression(ISourceElement context, boolean before, String name, String value);
    public abstract void removeAssignmentExpression(IAssignmentExpression aassignmentexpression);
    public abstract IAssignmentExpression[] getAssignmentExpressions();
    public abstract IIfStatement addIfStatement(ISourceElement sourceelement, boolean flag, String s, boolean flag1);
    // add try/catch statement in the block
    public ITryStatement addTryStatement(ISourceElement anchor, boolean before, String[] items, boolean include);
    public abstract IStatement[] getStatements();

}
