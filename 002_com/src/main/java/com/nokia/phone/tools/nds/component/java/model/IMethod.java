package com.nokia.phone.tools.nds.component.java.model;

/**
 * Read-only method view giving its name, modifiers, return type, thrown types and declaring class,
 * and its parameters by name or as lists of parameters and their classes.
 */
public interface IMethod
{
    public IType[] getThrowSpecifiers();
    public IParameter getParameter(String name);
    public IParameter[] getParameters();
    public IClass[] getParameterTypes();
    public int getModifiers();
    public IType getReturnType();
    public String getName();
    public IClass getDeclaringClass();
}
