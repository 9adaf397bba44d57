package com.nokia.phone.tools.nds.component.java.model;

/**
 * Package that exposes only its name.
 */
public interface IPackage
{
    public abstract String getName();
}
