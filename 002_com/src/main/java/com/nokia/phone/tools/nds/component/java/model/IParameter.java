package com.nokia.phone.tools.nds.component.java.model;

/**
 * Parameter view giving its modifiers, name and type.
 */
public interface IParameter
{
   public int getModifiers();
   public String getName();
   public IType getType();
}
