package com.nokia.phone.tools.nds.component.java.model;

/**
 * Editable method in source. Parameters and throw specifiers can be added at an anchor element or
 * removed, and the modifiers, name, return type and raw parameter text can be set directly.
 * getDeclaredModifiers sits beside the inherited getModifiers, and the body can be reached as a
 * block or as statements.
 */
public interface IMethodDeclaration extends IMethod, ISourceElement
{
    public abstract IParameter addParameter(ISourceElement sourceelement, boolean flag, String s, String s1);
    public abstract void removeParameter(IParameter iparameter);
    public abstract IType addThrowSpecifier(ISourceElement sourceelement, boolean flag, String s);
    public abstract void removeThrowSpecifier(IType itype);
    public IBlock getBlock();
    public abstract int getDeclaredModifiers();
    public abstract IStatement[] getStatements();
    public void setModifiers(int i);
    public void setName(String name);
    public void setParameterText(String text);
    public void setReturnType(String name);


}
