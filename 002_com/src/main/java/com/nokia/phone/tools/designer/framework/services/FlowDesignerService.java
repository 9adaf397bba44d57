/*
 * Designer service for flow diagrams. The container supplies the IDE integration, the project
 * manager and the viewer and structure panels, and initialize creates the single FlowDesigner that
 * the service drives. On a successful activation the viewer panel shows that designer and the
 * structure panel shows a tree of the project's Java sources, which is rebuilt from the file
 * system each time with every row expanded. setContainer and initialize must run before most other
 * calls, since these go through the container or the designer.
 */
package com.nokia.phone.tools.designer.framework.services;

import com.nokia.phone.tools.designer.IDesigner;
import com.nokia.phone.tools.designer.flowdesigner.FlowDesigner;
import com.nokia.phone.tools.designer.framework.DesignerService;
import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.project.DesignerProjectManager;
import com.nokia.phone.tools.nds.component.java.model.ISourceFile;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The flow designer's service: it edits the screen flow of a .flw diagram file, and its structure
 * tree lists the project's source files by package (a leaf holds the file's path).
 */
public class FlowDesignerService implements DesignerService
{
    private DesignerServiceContainer container;
    private FlowDesigner designer;
    private ISourceFile sourceFile;
    /**
     * Created once and kept. updateTree replaces only its model, so later activations show the new
     * listing in the same tree.
     */
    private final JTree structureTree = new JTree(new DefaultMutableTreeNode());

    public void setContainer(DesignerServiceContainer container)
    {
        this.container = container;
    }

    public DesignerServiceContainer getServiceContainer()
    {
        return container;
    }

    public void initialize()
    {
        designer = new FlowDesigner();
        designer.setDesignerService(this);
    }

    /** A diagram is open when the IDE's selected file is a .flw file. */
    public boolean isAvailable()
    {
        String path = getIDEIntegration().getSelectedFilePath();
        // Lowercases the path before comparing with "." + getName(), so both "main.flw" and
        // "Main.FLW" are accepted.
        return path != null && path.toLowerCase().endsWith("." + getName());
    }

    public void setSourceFile(ISourceFile sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public ISourceFile getSourceFile()
    {
        return sourceFile;
    }

    public void activate(boolean active)
    {
        reactivate(active, true);
    }

    /** Reads the diagram and shows the designer and the structure tree. */
    public void reactivate(boolean active, boolean visible)
    {
        // Returns without touching the panels when deactivating or when the designer cannot load
        // its model, so the previous contents stay.
        if (!active || !designer.activateModel(true))
            return;
        getViewerComponent().removeAll();
        getViewerComponent().setLayout(new BorderLayout());
        getViewerComponent().add(designer, BorderLayout.CENTER);
        getStructureComponent().removeAll();
        getStructureComponent().setLayout(new BorderLayout());
        getStructureComponent().add(new JScrollPane(structureTree), BorderLayout.CENTER);
        // The tree is refilled after it is placed in the panel, and only then are the designer and
        // then the IDE told that activation is complete.
        updateTree();
        designer.activated();
        getIDEIntegration().activated();
    }

    public void deactivate()
    {
        // The designer is stopped before both panels are emptied. The structure tree object is
        // kept for the next activation.
        designer.deactivate();
        getViewerComponent().removeAll();
        getStructureComponent().removeAll();
    }

    public IDEIntegration getIDEIntegration()
    {
        return container.getIDEIntegration();
    }

    public DesignerProjectManager getProjectManager()
    {
        return container.getProjectManager();
    }

    public JComponent getViewerComponent()
    {
        return container.getViewerComponent();
    }

    public JComponent getStructureComponent()
    {
        return container.getStructureComponent();
    }

    public String getName()
    {
        return "flw";
    }

    public IDesigner getCurrentDesigner()
    {
        return designer;
    }

    public JTree getStructureTree()
    {
        return structureTree;
    }

    /**
     * Lists the project's source files anew: a node per package under the diagram, a leaf per file.
     */
    public void updateTree()
    {
        String diagram = getIDEIntegration().getSelectedFilePath();
        // The root label is only the diagram's file name, e.g. "/p/app.flw" gives "app.flw", and
        // it is empty when nothing is selected.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(diagram == null ? "" : new File(diagram).getName());
        addSources(root, getProjectManager().getSourcePath(), "");
        structureTree.setModel(new DefaultTreeModel(root));
        // getRowCount grows as rows expand, so the loop also reaches the package rows revealed by
        // expanding the root and opens them too.
        for (int i = 0; i < structureTree.getRowCount(); i++)
            structureTree.expandRow(i);
    }

    private void addSources(DefaultMutableTreeNode root, File folder, String packageName)
    {
        // A null folder, or one whose listing fails so that listFiles returns null, adds nothing.
        File[] files = folder == null ? null : folder.listFiles();
        DefaultMutableTreeNode packageNode = null;
        for (int i = 0; files != null && i < files.length; i++)
        {
            if (files[i].isDirectory())
            {
                // Subfolders recurse with a dotted package name, e.g. folder com/app gives
                // "com.app". Every package node goes straight under root, so the tree is never
                // nested by folder.
                addSources(root, files[i], packageName.length() == 0 ? files[i].getName() : packageName + "." + files[i].getName());
            }
            else if (files[i].getName().endsWith(".java"))
            {
                // A package node is created on the first .java file only, so folders without Java
                // files get no node. Files directly in the source root go under "<default
                // package>".
                if (packageNode == null)
                    root.add(packageNode = new DefaultMutableTreeNode(packageName.length() == 0 ? "<default package>" : packageName));
                packageNode.add(new DefaultMutableTreeNode(files[i].getPath()));
            }
        }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
    }
}
