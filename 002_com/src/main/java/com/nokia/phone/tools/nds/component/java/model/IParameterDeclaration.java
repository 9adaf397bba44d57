package com.nokia.phone.tools.nds.component.java.model;

/**
 * Parameter in source whose modifiers, name and type name can each be set.
 */
public interface IParameterDeclaration extends IParameter, ISourceElement
{
   public void setModifiers(int modifiers);
   public void setName(String name);
   public void setType(String typeName);
}
