package com.nokia.phone.tools.nds.component.java.model;

/**
 * Import in source whose package, class name and name are each settable; refersTo tests it against
 * a class name.
 */
public interface IImportDeclaration extends ISourceElement
{
    public boolean refersTo(String className);
    public void setClassName(String className);
    public String getClassName();
    public void setPackage(String package1);
    public String getPackage();
    public void setName(String className);
    public String getName();
}
