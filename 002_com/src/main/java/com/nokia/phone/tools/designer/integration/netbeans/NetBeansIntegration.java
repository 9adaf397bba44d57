/*
 * Hosts the designer in a NetBeans window and acts as the designer framework's bridge to the IDE.
 * The constructor builds a DesignerServiceContainer with a UI and a flow service, reads the
 * designers directory from DesignerProperties and lays out a split pane. openDesigner then resets
 * the project manager, feeds it source, class and library paths, and docks the container's viewer
 * and structure views. Source text moves through commit and getSelectedFileAsString, which use the
 * shared document for flow data objects and NetBeansCodeBuffer in every case or as fallback.
 * Showing the window activates the container, and hiding it deactivates the container.
 */
package com.nokia.phone.tools.designer.integration.netbeans;

import com.nokia.phone.tools.designer.framework.DesignerServiceContainer;
import com.nokia.phone.tools.designer.framework.IDEIntegration;
import com.nokia.phone.tools.designer.framework.services.FlowDesignerService;
import com.nokia.phone.tools.designer.framework.services.UIDesignerService;
import com.nokia.phone.tools.designer.framework.util.DesignerProperties;
import com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject;
import com.nokia.phone.tools.designer.integration.netbeans.util.NetBeansCodeBuffer;
import com.nokia.phone.tools.designer.integration.netbeans.wizards.CreateClassDialog;
import com.nokia.phone.tools.midp.ide.netbeans.NDSIntegrationManager;
import com.nokia.phone.tools.nds.component.java.model.ISourceFileCommitTarget;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.netbeans.modules.java.JavaDataObject;
import org.openide.awt.UndoRedo;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.JarFileSystem;
import org.openide.filesystems.Repository;
import org.openide.loaders.DataObject;
import org.openide.util.Lookup;
import org.openide.windows.CloneableTopComponent;
import org.openide.windows.WindowManager;

/**
 * NetBeans integration to designer.
 */

public class NetBeansIntegration extends CloneableTopComponent
                                    implements IDEIntegration {

    /** Source data object (.flw/.java).*/
    DataObject dataObject;

    /** Source document (.flw/.java). */
    Document document;

    /** Source file edit tracker. */
    private NetBeansUndoRedo undoRedo;

    /** SplitPane component. */
    private JSplitPane splitPane = new JSplitPane();

    /** ScrollPane component. */
    private JScrollPane scrTree = new JScrollPane();

    /** Reference to designer integration manager. */
    private NDSIntegrationManager ndsIntegrationManager;

    /** Designers directory. */
    private String designersDir = "";

    /** Designer Service Container. */
    DesignerServiceContainer designerServiceContainer;

    /** Source file commit target. */
    private SourceFileCommitTarget commitTarget = new SourceFileCommitTarget();

    /**
     * Reads and replaces the whole text of the outer document; getSourceFileCommitTarget hands it
     * out only for Java data objects.
     */
    private class SourceFileCommitTarget implements ISourceFileCommitTarget {

        /**
         * Commits the sourcecode to the source-file.
         * @param text sourcecode which will be written to the source-file
         */
        public void commit(String text) {

            Document doc = document;
            try {
                // Commit replaces everything: it removes the full length and then inserts at
                // offset 0. A BadLocationException is swallowed, so a failure is not reported to
                // the caller.
                doc.remove(0, doc.getLength());
                doc.insertString(0, text, null);
            } catch (BadLocationException ex) {
            }
        }

        /**
         * Gets the sourcecode from the source-file.
         * @return sourcecode of the source-file
         */
        public String getText() {

            Document doc = document;
            try {
                return doc.getText(0, doc.getLength());
            } catch (BadLocationException ex) {
            }
            // An empty string is returned when the read fails.
            return "";
        }
    }

    /**
     * Constructor.
     */
     
    public NetBeansIntegration(DataObject dataObject, Document document) {
        this.dataObject = dataObject;
        this.document = document;
        
        // The setup methods call through this manager inside catch-all blocks, so if it is
        // missing, the source and class paths stay unset instead of aborting openDesigner.
        ndsIntegrationManager =
            Lookup.getDefault()
                .lookup(NDSIntegrationManager.class);

        this.designerServiceContainer = new DesignerServiceContainer(this);
        this.designerServiceContainer.addDesignerService(
            new UIDesignerService());
        this.designerServiceContainer.addDesignerService(
            new FlowDesignerService());

        this.designersDir =
            DesignerProperties.getProperty(
                "DesignersLocation");
    
        // Construction fails when the DesignersLocation property is absent.
        if (this.designersDir == null) {
            throw new RuntimeException(
                "UIDesigner.properties not found from "
                + "<USER_HOME>\\.Nokia directory.");
        }
        // The trailing separator lets setupLibraryPath append a name directly to the directory.
        this.designersDir += File.separator;
     
        this.undoRedo = new NetBeansUndoRedo();

        setLayout(new BorderLayout());
        // The tree scroll pane fills the left side now; the right side stays empty until
        // openDesigner supplies the viewer.
        this.splitPane.setLeftComponent(this.scrTree);
        add(this.splitPane, BorderLayout.CENTER);
    }

    /**
     * getPersistenceType
     *
     * @see org.openide.windows.TopComponent#getPersistenceType
     */

    public int getPersistenceType() {
        // The window is never saved with the window system, so it does not come back after a
        // restart.
        return PERSISTENCE_NEVER;
    }

    /**
     * openDesigner
     * Open new instance of Designer to the frame object.
     */

    public void openDesigner() {

        FileObject fo = this.dataObject.getPrimaryFile();

        setName("[" + this.dataObject.getPrimaryFile().getName() + "]");

        // Project paths are reset before they are set again, and the source, class and library
        // paths are filled in that order after the reset.
        this.designerServiceContainer.getProjectManager().resetAllExceptVolatileLibrarys();
        this.setupSourcePath();
        this.setupClassPath();
        this.setupLibraryPath();

        this.splitPane.setRightComponent(
            this.designerServiceContainer.getViewerComponent());
        this.scrTree.setViewportView(
            this.designerServiceContainer.getStructureComponent());
        // The divider is placed 120 pixels from the left, which leaves the structure tree narrow
        // beside the viewer.
        this.splitPane.setDividerLocation(120);

        // If open() throws IllegalStateException, requestActive is skipped and the exception is
        // ignored.
        try {
            open();
            requestActive();
        } catch (IllegalStateException ex) {
        }
    }

    /**
     * TopComponent method.
     * Force refresh to UID.
     */

    public void componentShowing() {
        // The Thread object serves only as a Runnable and is never started; the work runs later on
        // the event thread, with the primary file's extension passed to the container.
        SwingUtilities.invokeLater(new Thread() {

            public void run() {
                designerServiceContainer.activate(true, dataObject.getPrimaryFile().getExt());
            }
        });

    }

    /**
     * TopComponent method.
     * Deactivate UID.
     */

    public void componentHidden() {
        this.designerServiceContainer.deactivate();
    }

    /**
     * setupSourcePath
     * Set source-code directory.
     */

    private void setupSourcePath() {
        try {
            // Only the first entry of the returned array is used; an empty array, a null manager
            // or any other exception leaves the source path unset.
            String[] sourcePaths = ndsIntegrationManager.getNDSIntegration().getSourcePath();
            this.designerServiceContainer.getProjectManager()
                .setSourcePath(new File(sourcePaths[0]));
        } catch (Exception e) {
        }
    }

    /**
     * setupClassPath
     * Set sourcecode class-file directory.
     */

    private void setupClassPath() {
        try {
            String[] classPaths = ndsIntegrationManager.getNDSIntegration().getClassPath();
            this.designerServiceContainer.getProjectManager()
                .setClassesPath(new File(classPaths[0]));
        } catch (Exception e) {
        }
    }

    /**
     * setupLibraryPath
     * Set sourcecode library-file directorys.
     */

    private void setupLibraryPath() {
        // Every mounted file system whose root maps to a local file becomes a library path: roots
        // with a jar or zip extension are always added, and other roots only when they are
        // directories.
        Enumeration enumeration = Repository.getDefault().fileSystems();

        while (enumeration.hasMoreElements()) {

            FileSystem fileSystem = (FileSystem) enumeration.nextElement();
            FileObject root = fileSystem.getRoot();
            if (root != null) {
                String ext = root.getExt();
                File file = FileUtil.toFile(root);
                if (file != null) {
                    if (ext != null && (ext.equals("jar")
                                        || ext.equals("zip"))) {
                        this.designerServiceContainer.getProjectManager()
                            .addLibraryPath(file);
                    } else if (file.isDirectory()) {
                        this.designerServiceContainer.getProjectManager()
                            .addLibraryPath(file);
                    }
                }
            }

        } // enumeration

        // The designers directory itself, with its trailing separator, is added after the mounted
        // file systems.
        this.designerServiceContainer.getProjectManager()
            .addLibraryPath(new File(this.designersDir
                                     + ""));
    }

    /**
     * activated
     * Refresh UID.
     */

    public void activated() {
        // Invalidation, validation and repaint are queued on the event thread; the Thread subclass
        // again only serves as a Runnable.
        SwingUtilities.invokeLater(new Thread() {

            public void run() {
                invalidate();
                validate();
                repaint();
            }
        });
    }

    /**
     * addLibrary
     * Add library to NetBeans project.
     * @param libraryPath Library path name whick will be added to
     *                    NetBeans project.
     */

    public void addLibrary(String libraryPath) {

        if (this.dataObject != null) {
            try {
                Repository repository = Repository.getDefault();
                // The repository is searched with the library path string itself as the
                // file-system name, and a jar is mounted only when that search finds nothing.
                boolean jflFound = repository.findFileSystem(libraryPath)
                                    != null;

                if (!jflFound) {
                    // (hidden file systems are gone from the file systems API; the jar is added as it is)
                    JarFileSystem jfs = new JarFileSystem();
                    jfs.setJarFile(new File(libraryPath));
                    FileSystem fs = (FileSystem) jfs;
                    repository.addFileSystem(fs);

                    // File systems are refreshed after mounting so the new jar's contents show up;
                    // any exception during mounting is ignored.
                    refreshFileSystem();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * commit.
     */

    public void commit(String data) {

        // insert tho source editor.
        Document doc = this.document;
        // Flow data objects also have their open document rewritten; for any data object the text
        // is then passed to NetBeansCodeBuffer as well.
        if (this.dataObject instanceof FlwDataObject) {
            try {
                doc.remove(0, doc.getLength());
                doc.insertString(0, data, null);
            } catch (BadLocationException ex) {
            }
        }
        
        // write to source file
        NetBeansCodeBuffer.setSourceText(this.dataObject, data);
    }

    public String[] getInitMethodName() {
        // The second entry names jbInit as the initialisation method.
        return new String[] { "", "jbInit" };
    }

    public Frame getParentFrame() {
        WindowManager manager;
        // The window manager is looked up while holding the WindowManager class lock; a null
        // result would throw when getMainWindow is called.
        synchronized (WindowManager.class) {
            manager = Lookup.getDefault()
                .lookup(WindowManager.class);
        }
        return manager.getMainWindow();
    }


    /**
     * Gets text form source editor document.
     */

    public String getSelectedFileAsString() {

        Document doc = this.document;
        // Flow data objects read the live editor document; other data objects, or a failed read,
        // fall back to NetBeansCodeBuffer.
        if (this.dataObject instanceof FlwDataObject) {
            try {
                return doc.getText(0, doc.getLength());
            } catch (BadLocationException ex) {
            }
        }

        return NetBeansCodeBuffer.getSourceText(this.dataObject);
    }

    public String getSelectedFilePath() {
        
        // FileUtil.toFile returns null for a file that is not on local disk; the resulting
        // exception is caught and the method returns null.
        File file = FileUtil.toFile(this.dataObject.getPrimaryFile());
        
        try {
            return file.getCanonicalPath();
        } catch (Exception ex) {
        }
        
        return null;
    }

    /**
     * Get source-file commit target.
     * @return source-file commit target
     */
    public ISourceFileCommitTarget getSourceFileCommitTarget() {
        
        // Non-Java data objects get null, so the designer has no commit target for them.
        if (this.dataObject instanceof JavaDataObject) {
            return this.commitTarget;
        } else {
            return null;
        }
    }

    /**
     * Call to NetBeans Create class wizard from the Java UI Designer
     * @param implementsList Interface implements list like "
     *                       implements Foo, Bar".
     * @return created class full name
     */

    public String invokeCreateClassWizard(String implementsList) {
        CreateClassDialog dialog = new CreateClassDialog(
            getParentFrame(), implementsList);

        dialog.show();
        // A non-null class file means the wizard created a class; file systems are refreshed
        // before its full name is returned so the new class can be found.
        if (dialog.getClassFile() != null) {
            refreshFileSystem();
            return dialog.getFullClassName();
        } else {
            return null;
        }
    }

    /**
     * undoableEditHappened
     */

    public void undoableEditHappened(UndoableEditEvent e) {
        // Edits are recorded in the manager that getUndoRedo exposes to NetBeans.
        undoRedo.undoableEditHappened(e);
    }
    
    /**
     * writeDebug
     * Debug messages are ignored.
     */

    public void writeDebug(String message) {
    }


    /**
     * Inner class for undo/redo purposes.
     */

    class NetBeansUndoRedo extends UndoRedo.Manager {
    }

    public UndoRedo getUndoRedo() {
        return this.undoRedo;
    }

    protected void refreshFileSystem() {
        try {
            Enumeration e = Repository.getDefault().getFileSystems();
            while (e.hasMoreElements()) {
                FileSystem fileSystem = (FileSystem) e.nextElement();
                // Only writable, valid file systems are refreshed. Each root is refreshed first;
                // then every writable, valid folder found by the recursive getChildren(true) walk
                // is refreshed on its own with refresh(false).
                if (!fileSystem.isReadOnly() && fileSystem.isValid()) {
                    fileSystem.getRoot().refresh();
                    Enumeration dirEnum = fileSystem.getRoot().getChildren(true);
                    while (dirEnum.hasMoreElements()) {
                        FileObject folder = (FileObject) dirEnum.nextElement();
                        if (folder != null && folder.isFolder() &&
                                 folder.isValid() && !folder.isReadOnly()) {
                            folder.refresh(false);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure stops the remaining refreshes and is only printed to standard output.
            System.out.println("Refresh file system exception:\n\n" +
                         ex.getMessage());
        }
    }

    public void updateProject() {
        // A project update is handled only as a file-system refresh.
        this.refreshFileSystem();
    }
    
}
