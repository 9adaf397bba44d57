/*
 * Wraps a parsed source file for the designer: every class it declares becomes an FwComponent,
 * built during construction. Imports can be added without duplicating one that the file already
 * covers by exact name or by wildcard.
 */
package com.nokia.phone.tools.designer.framework.component;

import com.nokia.phone.tools.designer.framework.project.DesignerPackageManager;
import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.nds.component.java.model.IClassDeclaration;
import com.nokia.phone.tools.nds.component.java.model.IImportDeclaration;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

public class FwSourceFile
{

    private ISourceFile iSourceFile;
    private UIDesignerService service;
    private DesignerProjectManager projectManager;
    private FwComponent fwComponents[];

    public FwSourceFile(UIDesignerService service, ISourceFile iSourceFile)
    {
        // The source file and service are set before parse, because each FwComponent reads both
        // back through this object while it is being built.
        this.iSourceFile = iSourceFile;
        this.service = service;
        projectManager = service.getProjectManager();
        parse();
    }

    private void parse()
    {
        IClassDeclaration classes[] = (IClassDeclaration[])iSourceFile.getClasses();
        fwComponents = new FwComponent[classes.length];
        for(int i = 0; i < classes.length; i++)
            fwComponents[i] = new FwComponent(this, classes[i]);

    }

    /**
     * Package-private so that FwComponent can reach the service that finds and initializes init
     * methods.
     */
    UIDesignerService getUIDesignerService()
    {
        return service;
    }

    public ISourceFile getISourceFile()
    {
        return iSourceFile;
    }

    public DesignerProjectManager getProjectManager()
    {
        return projectManager;
    }

    public DesignerPackageManager getPackageManager()
    {
        return projectManager.getDesignerPackageManager();
    }

    public FwComponent[] getFwComponents()
    {
        return fwComponents;
    }

    /**
     * Adds the import only when neither the exact name nor a wildcard import of its package is
     * present. For example, javax.microedition.lcdui.Form is skipped when
     * javax.microedition.lcdui.* is already imported.
     */
    public void addImport(String imprt)
    {
        if(!doesImportExistFor(imprt))
            iSourceFile.addImportDeclaration(imprt);
    }

    private boolean doesImportExistFor(String imprt)
    {
        boolean exists = false;
        IImportDeclaration imports[] = iSourceFile.getImportDeclarations();
        for(int i = 0; i < imports.length; i++)
            if(imports[i].getName().equals(imprt))
                exists = true;
            else
            if(imports[i].getPackage().equals(imprt.substring(0, imprt.lastIndexOf('.'))) && imports[i].getName().indexOf('*') != -1)
                exists = true;

        return exists;
    }
}
