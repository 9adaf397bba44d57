package com.nokia.phone.tools.nds.component.java.model;

/**
 * Editable constructor in source, whose declared name can be read separately.
 */
public interface IConstructorDeclaration extends IConstructor, IMethodDeclaration {
    public String getDeclaredName();
}
