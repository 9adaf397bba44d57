package com.nokia.phone.tools.nds.component.java.model;

/**
 * Try statement with a body block and catch clauses; each clause is added at an anchor with an
 * exception type name and variable name, or removed.
 */
public interface ITryStatement extends IStatement {
    public ICatchStatement addCatchStatement(ISourceElement context, boolean before, String exceptionTypeName, String exceptionName);
    public void removeCatchStatement(ICatchStatement statement);
    public ICatchStatement[] getCatchStatements();
    public IBlock getBlock();
}
