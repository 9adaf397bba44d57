package com.nokia.phone.tools.designer.framework.project;

import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;
import com.nokia.phone.tools.nds.component.java.project.NDSCompilerManager;
import com.nokia.phone.tools.nds.component.java.project.NDSPackageManager;
import com.nokia.phone.tools.nds.component.java.project.NDSProject;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Project manager of the designer.
 */
public class DesignerProjectManager extends NDSProject
{
    public static final String CLASSES_DIRECTORY = "classes";
    public static final String SOURCE_DIRECTORY = "src";
    /**
     * Starts empty rather than null, so length and arraycopy work before any path is added.
     */
    private File[] volatileLibraryPaths = new File[0];
    private DesignerServiceContainer designerSeviceContainer;

    /**
     * Creates new GUI project manager.
     *
     * @param designerSeviceContainer designer service container
     */
    public DesignerProjectManager(DesignerServiceContainer designerSeviceContainer)
    {
        this.designerSeviceContainer = designerSeviceContainer;
    }

    /**
     * Create a DesignerPackageManager instance.
     *
     * @param projectManager the project manager
     * @return the created designer package manager
     */
    protected NDSPackageManager createPackageManager(NDSProject projectManager)
    {
        // An existing package manager is reused. The cast requires a DesignerProjectManager.
        return (this.packageManager == null)
               ? new DesignerPackageManager((DesignerProjectManager) projectManager)
               : this.packageManager;
    }

    /**
     * Create a DesignerCompilerManager instance.
     *
     * @param projectManager the project manager
     * @return the created compiler manager
     */
    protected NDSCompilerManager createCompilerManager(NDSProject projectManager)
    {
        return (this.compilerManager == null)
               ? new DesignerCompilerManager((DesignerProjectManager) projectManager)
               : this.compilerManager;
    }

    /**
     * Return the activeDesignerSevice.
     *
     * @return the active designer service
     */
    DesignerService getActiveDesignerService()
    {
        return this.designerSeviceContainer.getActiveDesignerService();
    }

    /**
     * Method which returns DesignerPackageManager instance associated
     * with this GUI project manager.
     *
     * @return DesignerPackageManager
     */
    public DesignerPackageManager getDesignerPackageManager()
    {
        return (DesignerPackageManager) this.packageManager;
    }

    /**
     * Method which returns DesignerCompilerManager instance associated
     * with this GUI project manager.
     *
     * @return DesignerCompilerManager
     */
    public DesignerCompilerManager getDesignerCompilerManager()
    {
        return (DesignerCompilerManager) this.compilerManager;
    }

    /**
     * Method which brainwashes DesignerPackageManager and DesignerCompilerManager.
     */
    public void brainwash()
    {
        // Fresh managers replace the current ones. The JDK path and regular library paths are
        // reapplied to them below.
        this.packageManager = new DesignerPackageManager(this);
        this.compilerManager = new DesignerCompilerManager(this);

        if(this.jdkPath != null)
        {
            setJDKPath(this.jdkPath);
        }

        // The paths are copied before both lists are cleared. Volatile paths are dropped here;
        // only the regular library paths are added back.
        File[] allVolatile = new File[this.libraryPaths.length];
        System.arraycopy(this.libraryPaths,
                         0,
                         allVolatile,
                         0,
                         this.libraryPaths.length);
        this.libraryPaths = new File[0];
        this.volatileLibraryPaths = new File[0];

        for(int i = 0; i < allVolatile.length; ++i)
        {
            addLibraryPath(allVolatile[i]);
        }
    }

    /**
     * Resets all except the volatile lib paths.
     */
    public void resetAllExceptVolatileLibrarys()
    {
        // This calls super.resetAll, not this.resetAll, so the volatile list still holds its
        // entries when it is copied below.
        super.resetAll();

        File[] oldVolatileLibPaths = new File[this.volatileLibraryPaths.length];

        System.arraycopy(this.volatileLibraryPaths,
                         0,
                         oldVolatileLibPaths,
                         0,
                         this.volatileLibraryPaths.length);

        // Cleared before re-adding, because addVolatileLibraryPath appends. Without this, two
        // saved paths would end up as four.
        this.volatileLibraryPaths = new File[0];

        for(int i = 0; i < oldVolatileLibPaths.length; ++i)
        {
            addVolatileLibraryPath(oldVolatileLibPaths[i]);
        }
    }

    /**
     * Method which resets project manager and clears the volatile
     * library paths.
     */
    public void resetAll()
    {
        super.resetAll();
        this.volatileLibraryPaths = new File[0];
    }

    /**
     * Adds a volatile library path and makes it available to the designer
     * class loader.
     *
     * @param libraryFile the file
     */
    public void addVolatileLibraryPath(File libraryFile)
    {
        // The array grows by one per call. Duplicates are not checked.
        File[] newVolatilePath = new File[this.volatileLibraryPaths.length + 1];
        System.arraycopy(this.volatileLibraryPaths,
                         0,
                         newVolatilePath,
                         0,
                         this.volatileLibraryPaths.length);
        newVolatilePath[this.volatileLibraryPaths.length] = libraryFile;
        this.volatileLibraryPaths = newVolatilePath;

        try
        {
            // Requires packageManager to be a DesignerPackageManager. Any failure is printed, and
            // the path stays in the volatile list even if the loader never got it.
            DesignerClassLoader cl = ((DesignerPackageManager) packageManager).getClassManager().getClassLoader();
            cl.addURL(libraryFile.toURL());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates new File of the specifed className.
     *
     * @param className name of the class
     * @return File
     */
    public File createNewFileForClass(String className)
    {
        File sourceFolder = getSourcePath();
        // Example: "a.b.C" becomes "a/b/C.java" under the source folder.
        String jName = className.replace('.',
                                         File.separatorChar) + ".java";
        String fullName = sourceFolder + File.separator + jName;
        File returnInstance = new File(fullName);

        // Creates missing package directories only. The .java file itself is not created.
        if(returnInstance.getParentFile() != null)
        {
            returnInstance.getParentFile().mkdirs();
        }

        return returnInstance;
    }

    /**
     * Method which returns DesignerSourceFile for the specifed fileName.
     *
     * @param fileName name of the file
     * @return DesignerSourceFile
     */
    public ISourceFile getDesignerSourceFileForFile(String fileName)
    {
        ISourceFile sourceFile = getSourceFileForFile(fileName);

        // The commit target is set only when the IDE integration provides one.
        if(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget() != null)
        {
            sourceFile.setCommitTarget(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget());
        }

        return sourceFile;
    }

    /**
     * Method which return DesignerSourceFile for the specified class.
     *
     * @param className name of the class
     * @return DesignerSourceFile
     */
    public ISourceFile getDesignerSourceFileForClass(String className)
    {
        ISourceFile sourceFile = getSourceFileForClass(className);

        if(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget() != null)
        {
            sourceFile.setCommitTarget(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget());
        }

        return sourceFile;
    }

    /**
     * Method which returns DesignerSourcefile for currently selected file.
     *
     * @return DesignerSourceFile
     */
    public ISourceFile getDesignerSourceFileForSelectedFile()
    {
        ISourceFile sourceFile = null;

        if(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget() != null)
        {
            String text = this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget().getText();
            // getBytes uses the platform default charset.
            sourceFile = getSourceFileForStream(new ByteArrayInputStream(text.getBytes()));
            sourceFile.setCommitTarget(this.designerSeviceContainer.getIDEIntegration().getSourceFileCommitTarget());
        }
        else
        {
            // With no commit target, the source is read from the selected file path instead.
            sourceFile = getSourceFileForFile(this.designerSeviceContainer.getIDEIntegration().getSelectedFilePath());
        }

        return sourceFile;
    }
}

/*
 * End class DesignerProjectManager
 */
