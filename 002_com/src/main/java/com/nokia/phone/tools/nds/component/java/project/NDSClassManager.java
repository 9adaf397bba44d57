package com.nokia.phone.tools.nds.component.java.project;

/**
 * Loads the classes of an NDS project: its compiled classes and libraries before the tool's own.
 */
public class NDSClassManager
{
    protected final NDSProject project;
    private NDSClassLoader loader;

    public NDSClassManager(NDSProject project)
    {
        this.project = project;
    }

    public NDSProject getProject()
    {
        return project;
    }

    /** The class of the given name, or null when it cannot be loaded. */
    public Class loadClass(String className)
    {
        try
        {
            if (loader == null)
                loader = new NDSClassLoader(this);
            return loader.loadClass(className);
        }
        catch (Exception e)
        {
            return null;
        }
        catch (LinkageError e)
        {
            return null;
        }
    }
}
