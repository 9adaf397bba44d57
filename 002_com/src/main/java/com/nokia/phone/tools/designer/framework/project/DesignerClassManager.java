package com.nokia.phone.tools.designer.framework.project;

import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.IUIDesigner;
import com.nokia.phone.tools.nds.component.java.project.NDSClassLoader;
import com.nokia.phone.tools.nds.component.java.project.NDSClassManager;

/**
 * Class manager of the designer project.
 */
public class DesignerClassManager extends NDSClassManager
{
    private DesignerClassLoader classLoader;
    /**
     * Field initializers run after super(projectManager), so this loader exists before the
     * constructor body uses it.
     */
    private NDSClassLoader parentClassLoader = new NDSClassLoader(this);
    /**
     * Null until setDesigner is called. While null, the class loader defines classes unmodified.
     */
    private IDesigner designer;

    /**
     * Creates new DesignerClassManager for the specified DesignerProjectManager.
     *
     * @param projectManager designer project manager
     */
    public DesignerClassManager(DesignerProjectManager projectManager)
    {
        super(projectManager);
        this.classLoader = new DesignerClassLoader(this.parentClassLoader,
                                                   this);
    }

    /**
     * Return the classLoader associated with this project.
     * @return the classLoader.
     */
    public DesignerClassLoader getClassLoader()
    {
        return this.classLoader;
    }

    /**
     * Method which gets the current active designer.
     *
     * @return designer
     */
    IDesigner getDesigner()
    {
        return this.designer;
    }

    /**
     * Method which sets the current active designer.
     *
     * @param designer designer.
     */
    public void setDesigner(IDesigner designer)
    {
        this.designer = designer;
    }

    /**
     * Method which loads the class with specified className.
     *
     * @param className name of the class
     * @return class or <code>null</code>
     */
    public Class loadClass(String className)
    {
        try
        {
            // An IUIDesigner resolves type names itself. If that mapping throws, the catch below
            // retries through the class loader.
            if(designer instanceof IUIDesigner)
            {
                return ((IUIDesigner) designer).mapTypeToClass(className);
            }
            System.out.println("classLoader.loadClass");
            return this.classLoader.loadClass(className);
        }
        catch(Exception e)
        {
            try
            {
                System.out.println("classLoader.loadClass");
                return this.classLoader.loadClass(className);
            }
            catch(Exception e2)
            {
                // Callers get null rather than an exception when neither lookup succeeds.
                return null;
            }
        }
    }
}

/*
 * End class DesignerClassManager
 */
