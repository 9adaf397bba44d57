/*
 * Hosts the UI and flow designers inside an Eclipse editor and answers their requests to the IDE.
 * create must run first, because it builds the DesignerServiceContainer and its split view.
 * activateDesigner then points the container's project manager at the Java project's source,
 * library and output folders and opens the designer for the file's extension. Designer edits feed
 * a Swing UndoManager whose state drives the workbench's undo and redo actions, and flow text goes
 * back to the flow editor through commit.
 */
package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.designer.integration.eclipse.editor.FlwMultiPageEditor;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;
import com.nokia.phone.tools.swingswt.EmbeddedSwingFrame;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.ui.actions.RetargetAction;

/**
 * The designers in an Eclipse editor page: the file of the editor, its Java project's source and
 * output folders, commits to the editor's text and undo through the workbench's actions.
 */
public class EclipseIDEIntegration implements IDEIntegration
{
    /**
     * Shared by every instance: the project last passed to updateProject, used in preference to
     * the file's own project.
     */
    private static IJavaProject javaProject;

    private DesignerServiceContainer container;
    private IFile file;
    private Frame parentFrame;
    private String source;
    private ISourceFileCommitTarget sourceFileCommitTarget;
    private FlwMultiPageEditor flwCommitTarget;
    private final UndoManager undoManager = new UndoManager();
    private RetargetAction undoAction;
    private RetargetAction redoAction;

    /** Refreshes the Java project of the active editor and keeps it for the designers. */
    public static void updateProject(IJavaProject project)
    {
        javaProject = project;
        try
        {
            // Refreshes every resource under the project so the workspace sees files written
            // outside Eclipse; a failure is only printed.
            project.getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /** Makes the designers and puts their views in the panel. */
    public void create(EmbeddedSwingFrame frame, JPanel panel, IFile file)
    {
        this.parentFrame = frame;
        this.file = file;
        container = new DesignerServiceContainer(this);
        container.addDesignerService(new UIDesignerService());
        container.addDesignerService(new FlowDesignerService());
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, container.getStructureComponent(), container.getViewerComponent());
        // The structure tree gets 150 pixels on the left and the designer view gets the rest.
        split.setDividerLocation(150);
        panel.add(split, BorderLayout.CENTER);
    }

    public void setParentFrame(Frame frame)
    {
        this.parentFrame = frame;
    }

    /** Opens the designer of the file on the given source text. */
    public void activateDesigner(String source)
    {
        this.source = source;
        container.getProjectManager().resetAllExceptVolatileLibrarys();
        try
        {
            IJavaProject project = javaProject != null ? javaProject : org.eclipse.jdt.core.JavaCore.create(file.getProject());
            IPackageFragmentRoot[] roots = project.getPackageFragmentRoots();
            for (int i = 0; i < roots.length; i++)
            {
                // A source root is used only while the manager has no source path yet; every
                // binary root becomes a library path, and other kinds are ignored.
                if (roots[i].getKind() == IPackageFragmentRoot.K_SOURCE && container.getProjectManager().getSourcePath() == null)
                    container.getProjectManager().setSourcePath(roots[i].getResource().getLocation().toFile());
                else if (roots[i].getKind() == IPackageFragmentRoot.K_BINARY)
                    container.getProjectManager().addLibraryPath(roots[i].getPath().toFile());
            }
            // The output location is a workspace-relative path, so it is resolved through the
            // workspace root to a folder on disk.
            container.getProjectManager().setClassesPath(project.getProject().getWorkspace().getRoot().getFolder(project.getOutputLocation()).getLocation().toFile());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // After this message the designer is still activated below, with whatever paths were
            // set before the failure.
            JOptionPane.showMessageDialog(parentFrame, "Cannot read the source and output folders of the project: " + e.getMessage(),
                    "Designer", JOptionPane.ERROR_MESSAGE);
        }
        container.activate(true, file.getFileExtension());
    }

    public void closeDesigner()
    {
        container.deactivate();
    }

    public void deactivateDesigner()
    {
        container.deactivate();
    }

    public DesignerService getDesignerServices()
    {
        // Null before create has made the container.
        return container == null ? null : container.getActiveDesignerService();
    }

    public void setUndoAction(RetargetAction action)
    {
        this.undoAction = action;
    }

    public void setRedoAction(RetargetAction action)
    {
        this.redoAction = action;
    }

    public void undo()
    {
        // The guard keeps an undo with nothing left from throwing CannotUndoException; the actions
        // are resynced either way.
        if (undoManager.canUndo())
            undoManager.undo();
        updateActions();
    }

    public void redo()
    {
        if (undoManager.canRedo())
            undoManager.redo();
        updateActions();
    }

    private void updateActions()
    {
        // The workbench actions are optional; each one is enabled only while the undo manager can
        // move in its direction.
        if (undoAction != null)
            undoAction.setEnabled(undoManager.canUndo());
        if (redoAction != null)
            redoAction.setEnabled(undoManager.canRedo());
    }

    public void undoableEditHappened(UndoableEditEvent e)
    {
        // A new edit after undos drops the redo history, which is why both actions are refreshed.
        undoManager.addEdit(e.getEdit());
        updateActions();
    }

    public void setFlwCommitTarget(FlwMultiPageEditor target)
    {
        this.flwCommitTarget = target;
    }

    public void setSourceFileCommitTarget(ISourceFileCommitTarget target)
    {
        this.sourceFileCommitTarget = target;
    }

    public String getSelectedFilePath()
    {
        return file.getLocation().toOSString();
    }

    public String getSelectedFileAsString()
    {
        // The text passed to the last activateDesigner, or null before the first call.
        return source;
    }

    public Frame getParentFrame()
    {
        return parentFrame;
    }

    public void addLibrary(String name)
    {
        container.getProjectManager().addVolatileLibraryPath(new File(name));
    }

    public void writeDebug(String msg)
    {
        System.out.println(msg);
    }

    public void activated()
    {
        container.getViewerComponent().revalidate();
        container.getViewerComponent().repaint();
    }

    public String[] getInitMethodName()
    {
        return new String[] { "", "jbInit" };
    }

    public ISourceFileCommitTarget getSourceFileCommitTarget()
    {
        return sourceFileCommitTarget;
    }

    /** Asks for the new class's full name and writes it, a subclass of baseClass, in the source folder. */
    public String invokeCreateClassWizard(String baseClass)
    {
        // Null or blank input means the user cancelled, and the method returns null without
        // writing.
        String name = JOptionPane.showInputDialog(parentFrame, "Full name of the new " + baseClass + ":");
        if (name == null || name.trim().length() == 0)
            return null;
        name = name.trim();
        File newFile = container.getProjectManager().createNewFileForClass(name);
        // Example: com.app.Main gives dot 7, package com.app and class Main; a name without a dot
        // gives dot -1, no package line, and the whole name as the class.
        int dot = name.lastIndexOf('.');
        try
        {
            // An existing file is overwritten, and the writer is closed even when writing fails.
            FileWriter out = new FileWriter(newFile);
            try
            {
                out.write((dot == -1 ? "" : "package " + name.substring(0, dot) + ";\n\n") + "public class " + name.substring(dot + 1)
                        + " extends " + baseClass + " {\n}\n");
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException e)
        {
            JOptionPane.showMessageDialog(parentFrame, "Cannot write " + newFile + ": " + e.getMessage(),
                    "Designer", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        // Refreshes the shared project so Eclipse sees the new file; nothing happens when no
        // project was set.
        updateProject();
        return name;
    }

    public void updateProject()
    {
        if (javaProject != null)
            updateProject(javaProject);
    }

    /** The diagram's text goes to the flow editor's source page. */
    public void commit(String text)
    {
        // Without a flow editor target the text is dropped.
        if (flwCommitTarget != null)
            flwCommitTarget.commit(text);
    }
}
