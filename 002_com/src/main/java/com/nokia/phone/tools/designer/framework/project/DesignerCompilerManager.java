package com.nokia.phone.tools.designer.framework.project;

import com.nokia.phone.tools.nds.component.java.project.NDSCompilerManager;

/**
 * Compiler manager of the designer project.
 */
public class DesignerCompilerManager extends NDSCompilerManager
{
    /**
     * Creates new DesignerCompilerManager for the specified DesignerProjectManager.
     *
     * @param projectManager designer project manager
     */
    public DesignerCompilerManager(DesignerProjectManager projectManager)
    {
        // Adds nothing to NDSCompilerManager. It only ties the manager to a designer project.
        super(projectManager);
    }
}

/*
 * End class DesignerCompilerManager
 */
