package com.nokia.phone.tools.designer.framework.project;

import com.nokia.phone.tools.nds.component.java.project.NDSClassManager;
import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;
import com.nokia.phone.tools.nds.component.java.project.NDSProject;

/**
 * Package manager of the designer project.
 */
public class DesignerPackageManager extends NDSPackageManager
{
    /**
     * Creates new DesignerPackageManager for the specified designer
     * project manager.
     *
     * @param projectManager designer project manager
     */
    public DesignerPackageManager(DesignerProjectManager projectManager)
    {
        super(projectManager);
    }

    /**
     * Create a DesignerClassManager instance.
     *
     * @param projectManager the project manager
     * @return DesignerClassManager
     */
    protected NDSClassManager createClassManager(NDSProject projectManager)
    {
        // An existing class manager is reused, so repeated calls keep one class loader and the
        // URLs added to it. The cast requires a DesignerProjectManager.
        return (this.classManager == null)
               ? new DesignerClassManager((DesignerProjectManager) projectManager)
               : this.classManager;
    }

    /**
     * Method which returns the class manager.
     *
     * @return instance of DesignerClassManager
     */
    public DesignerClassManager getClassManager()
    {
        // The cast holds as long as classManager was created by createClassManager above.
        return (DesignerClassManager) this.classManager;
    }
}

/*
 * End class DesignerPackageManager
 */
