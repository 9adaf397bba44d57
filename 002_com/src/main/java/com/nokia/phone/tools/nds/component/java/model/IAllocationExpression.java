/*
 * Allocation expression with a settable type name, read back as an IType, an editable argument
 * list, and an array flag.
 */
package com.nokia.phone.tools.nds.component.java.model;

public interface IAllocationExpression extends IExpression {

    public void setType(String s);
    public IType getType();
    public IExpression[] getArguments();
    public IExpression addArgument(ISourceElement sourceelement, boolean flag, String s);
    public void removeArguments(IExpression iexpression);
    public boolean isArray();
}
