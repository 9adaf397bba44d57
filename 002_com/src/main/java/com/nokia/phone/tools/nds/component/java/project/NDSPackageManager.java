package com.nokia.phone.tools.nds.component.java.project;

/**
 * The packages of an NDS project, with the class manager that loads their classes.
 */
public class NDSPackageManager
{
    public static boolean controlFlag;

    protected NDSClassManager classManager;
    protected final NDSProject project;

    public NDSPackageManager(NDSProject project)
    {
        this.project = project;
        this.classManager = createClassManager(project);
    }

    protected NDSClassManager createClassManager(NDSProject projectManager)
    {
        return new NDSClassManager(projectManager);
    }

    public NDSClassManager getClassManager()
    {
        return classManager;
    }
}
