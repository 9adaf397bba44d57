/*
 * Hosts the UI and flow designers as a JBuilder node viewer for one file. The constructor does all
 * the set-up: it takes the file from the node's URL, points the project manager at the project's
 * default source folder and a classes folder beside it, builds the split view and activates the
 * designer for the file's extension. Later requests are answered from this file and view, and
 * commit writes diagram text straight to the file.
 */
package com.nokia.phone.tools.designer.integration.jbuilder;

import com.borland.primetime.ide.Context;
import com.borland.primetime.ide.NodeViewer;
import com.borland.primetime.node.FileNode;
import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import java.awt.Frame;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;

/**
 * The designers as a viewer of a JBuilder file node (a .java or .flw file of the project):
 * the project's src and classes folders, edits written to the file.
 */
public class JBuilderIntegration implements NodeViewer, IDEIntegration
{
    private final File file;
    private final DesignerServiceContainer container;
    private final JSplitPane view;
    private final UndoManager undoManager = new UndoManager();

    public JBuilderIntegration(Context context)
    {
        file = new File(((FileNode) context.getNode()).getUrl().getFile());
        container = new DesignerServiceContainer(this);
        container.addDesignerService(new UIDesignerService());
        container.addDesignerService(new FlowDesignerService());
        File src = new File(((FileNode) context.getNode()).getProject().getSourceDefaultDirectory().getFile());
        container.getProjectManager().setSourcePath(src);
        // The classes folder is a sibling of the source folder: a source folder of /p/src gives
        // /p/classes.
        container.getProjectManager().setClassesPath(new File(src.getParentFile(), "classes"));
        view = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, container.getStructureComponent(), container.getViewerComponent());
        view.setDividerLocation(150);
        // The text after the last dot is the extension, so Main.flw gives flw; a name with no dot
        // gives the whole name, since lastIndexOf returns -1.
        container.activate(true, file.getName().substring(file.getName().lastIndexOf('.') + 1));
    }

    public String getViewerTitle()
    {
        return "Nokia Designer";
    }

    public JComponent getViewerComponent()
    {
        return view;
    }

    public String getSelectedFilePath()
    {
        return file.getPath();
    }

    public String getSelectedFileAsString()
    {
        // No text is held here; only the path is offered.
        return null;
    }

    public Frame getParentFrame()
    {
        // Found by walking up the view's parents, so it is null until the view sits in a frame.
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, view);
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
        view.revalidate();
        view.repaint();
    }

    public String[] getInitMethodName()
    {
        return new String[] { "", "jbInit" };
    }

    public ISourceFileCommitTarget getSourceFileCommitTarget()
    {
        return null;
    }

    /** Asks for the new class's full name and writes it, a subclass of baseClass, in src. */
    public String invokeCreateClassWizard(String baseClass)
    {
        String name = JOptionPane.showInputDialog(view, "Full name of the new " + baseClass + ":");
        // Null or blank input returns null without writing.
        if (name == null || name.trim().length() == 0)
            return null;
        name = name.trim();
        int dot = name.lastIndexOf('.');
        try
        {
            // Any existing file is overwritten; updateProject does nothing here, so no refresh
            // follows.
            java.io.FileWriter out = new java.io.FileWriter(container.getProjectManager().createNewFileForClass(name));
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
        catch (java.io.IOException e)
        {
            JOptionPane.showMessageDialog(view, "The class " + name + " could not be created: " + e.getMessage(), getViewerTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return name;
    }

    public void updateProject()
    {
    }

    /** The diagram's text is written to its file. */
    public void commit(String text)
    {
        try
        {
            // Replaces the whole file with text in the platform's default encoding and closes it
            // even if writing fails.
            java.io.FileWriter out = new java.io.FileWriter(file);
            try
            {
                out.write(text);
            }
            finally
            {
                out.close();
            }
        }
        catch (java.io.IOException e)
        {
            e.printStackTrace();
            // A failed save is printed and shown in a dialog; it is not rethrown.
            JOptionPane.showMessageDialog(view, "The diagram could not be saved to " + file.getPath() + ": " + e.getMessage(),
                    getViewerTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void undoableEditHappened(UndoableEditEvent e)
    {
        // Edits are only collected; nothing here calls undo or redo.
        undoManager.addEdit(e.getEdit());
    }
}
