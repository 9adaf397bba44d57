package com.nokia.phone.tools.nds.component.java.model;

/**
 * Package declaration in source whose name can also be set.
 */
public interface IPackageDeclaration extends IPackage, ISourceElement
{
    public void setName(String name);
}
