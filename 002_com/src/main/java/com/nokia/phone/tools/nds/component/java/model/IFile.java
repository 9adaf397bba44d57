package com.nokia.phone.tools.nds.component.java.model;

/**
 * Model file with a name and a package, whose classes can be listed or found by name.
 */
public interface IFile
{
    public abstract IClass getClass(String s);
    public abstract IClass[] getClasses();
    public IPackage getPackage();
    public String getName();
}
