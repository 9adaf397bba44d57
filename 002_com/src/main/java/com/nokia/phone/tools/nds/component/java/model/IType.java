package com.nokia.phone.tools.nds.component.java.model;

/**
 * Type reference with a settable simple name, a full name and an array flag, plus getters for its
 * class models.
 */
public interface IType 
{
    public IClass getTigonClass();
    public IClassDeclaration getTigonClassDeclaration();
    public void setName(String name);
    public String getName();
    public String getFullName();
    public boolean isArray();
}
