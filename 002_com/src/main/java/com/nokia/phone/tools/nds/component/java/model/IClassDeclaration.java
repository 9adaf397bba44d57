package com.nokia.phone.tools.nds.component.java.model;

/**
 * Editable class in source that joins the IClass view with element text. Interfaces, constructors,
 * methods and fields can be added at an anchor element, methods and fields removed, and the name
 * changed. It also gives the last declared field and the last source element, and tests
 * assignability from a type name given as a string.
 */
public interface IClassDeclaration extends IClass, ISourceElement
{
    public abstract IType addInterface(ISourceElement sourceelement, boolean flag, String s);
    public abstract IType[] getIntefaces();
    public abstract IConstructorDeclaration addConstructor(ISourceElement sourceelement, boolean flag);
    public abstract IMethodDeclaration addMethod(ISourceElement sourceelement, boolean flag, String s, String s1);
    public abstract void removeMethod(IMethod imethod);
    public IFieldDeclaration addField(ISourceElement context, boolean before, String fieldName, String fieldType);
    public void removeField(IField field);
    public IFieldDeclaration getLastDeclaredField();
    public ISourceElement getLastSourceElement();
    public boolean isAssignableFrom(String oMethodReturnValueType);
    public void setName(String name);
}
