package com.nokia.phone.tools.nds.component.java.model;

/**
 * Variable view giving its name, type and full name, together with its object and member names.
 */
public interface IVariable 
{
    public String getFullName();
    public String getMemberName();
    public String getObjectName();
    public IType getType();
    public String getName();
}
