/*
 * Connects tool modules to the NetBeans IDE. Construction loads persisted data, creates the module
 * and tool managers under the installation path, registers for tool events and queues frame and
 * toolbar setup on the Swing event thread. updatePaths and toolLaunching read the first activated
 * node's file and push working, source, class, resource and preverify paths, plus the JAD and
 * active files, into the ProjectManager and the repository. toolLaunching reads the working
 * directory and class path back, so updatePaths should run first. Helpers write to named IDE
 * output windows, and a generated-file event refreshes every writable file system.
 */
package com.nokia.phone.tools.midp.ide.netbeans.impl;

import com.nokia.phone.tools.midp.event.ToolEvent;
import com.nokia.phone.tools.midp.event.ToolEventRelay;
import com.nokia.phone.tools.midp.event.ToolListener;
import com.nokia.phone.tools.midp.ide.netbeans.NDSIntegration;
import com.nokia.phone.tools.midp.mm.ModuleEnvironment;
import com.nokia.phone.tools.midp.mm.ModuleException;
import com.nokia.phone.tools.midp.mm.ModuleManager;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.persistent.NDSData;
import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.phone.tools.midp.project.event.ProjectFileGeneratedEvent;
import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.api.java.classpath.ClassPath;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;
import org.openide.windows.OutputWriter;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NDSIntegrationImpl implements NDSIntegration, ToolListener {
    
    /**
     * Set only by the second static initializer, when the probed class exposes the probed public
     * field. It chooses between ClassPath lookups and file-system-root paths in updatePaths and
     * toolLaunching.
     */
    private static boolean useClassPathApi = false;
    
    /**
     * Constructor
     */
    public NDSIntegrationImpl() {
        // All setup happens here. A loadClass failure inside initialize escapes as an unchecked
        // error and the instance is not created.
        initialize();
    }

    private void initialize() {
        try {
            // A missing or unreadable repository is ignored, so the session starts with whatever
            // NDSData already holds.
            NDSData.getData().loadRepositoryFromDisk();
        }
        catch(RepositoryException e) {
            // ignored
        }
        try {
            // The IDE environment is marked before any manager is created.
            ModuleEnvironment.getModuleEnvironment().ide(); // set IDE environment.

            // Initialize the module manager.
            ModuleManager.createModuleManager(new File(NDSData.getData().getInstallationPath() + strings[23]), new File(NDSData.getData().getInstallationPath() + strings[25]));
            // The module directory (strings[23]) and library directory (strings[25]) just given to
            // the module manager are also recorded in NDSData. Both are relative to the
            // installation path.
            NDSData.getData().setModuleDirectory(NDSData.getData().getInstallationPath() + strings[23]);
            NDSData.getData().setLibraryDirectory(NDSData.getData().getInstallationPath() + strings[25]);
        }
        catch(ModuleException e) {
            // A module failure is only reported on stderr. The tool manager below is still created
            // with whatever ModuleManager.getModuleManager returns.
            System.err.println(strings[22] + e);
        }

        // The tool manager class is named by strings[24], loaded once and cached in
        // toolManagerClass. Later casts to NetBeansToolManager need it to be that type.
        ToolManager.createToolManager(toolManagerClass != null ? toolManagerClass : (toolManagerClass = loadClass(strings[24])), ModuleManager.getModuleManager());
        // Registering here lets toolSignaled refresh file systems once project files are
        // generated.
        ToolEventRelay.getRelay().addToolListener(this);
        scheduleInit();
    }

    private void scheduleInit() {
        // Both tasks run on the event dispatch thread after construction returns, owner frame
        // first and toolbar second, in the order queued.
        SwingUtilities.invokeLater(new OwnerFrameSetter(this));
        SwingUtilities.invokeLater(new ToolBarUpdater(this));
    }
    
    /**
     * Internal method for getting the mainframe component.
     * 
     * @return the main frame component.
     */
    private Frame getMainFrame() {
         WindowManager windowManager = null;
         // Locks on the cached class object during the default Lookup query. The class named by
         // strings[0] is loaded on first use and reused afterwards.
         synchronized(windowManagerClass != null ? windowManagerClass : (windowManagerClass = loadClass(strings[0]))) {
             windowManager = (WindowManager)Lookup.getDefault().lookup(windowManagerClass != null ? windowManagerClass : (windowManagerClass = loadClass(strings[0])));
         }
         return windowManager.getMainWindow();
    }
    
    /**
     * Get the tool manager as a <code>NetBeansToolManager</code>.
     * 
     * @return reference to the <code>NetBeansToolManager</code>
     */
    public NetBeansToolManager getSun1StudioToolManager() {
        // The cast succeeds only when the class loaded from strings[24] in initialize is a
        // NetBeansToolManager.
        return (NetBeansToolManager)ToolManager.getToolManager();
    }
    
    /**
     * Invoked on closing of the IDE.
     */
    public static void closing() {
        // Shutdown and the repository write share one try block, so if shutdown throws, the
        // repository is not written. The exception is printed.
        try {
            // Shut down the tools
            ToolManager.getToolManager().shutdown();
            // Cleanup by storing the repository
            NDSData.getData().writeRepositoryToDisk();
        }
        catch(Exception e) {
            System.out.println(strings[26]+e.toString());
            e.printStackTrace();
        }
    }
    
    /**
     * Update paths.
     */
    public void updatePaths() {
     // All four paths start empty and stay empty unless a usable source directory is found. Empty
     // values are still pushed to the ProjectManager below.
     String sourcePath = "";
     String classPath = "";
     String workingDirectory = "";
     String resourcePath = "";
        
        // Only the first activated node is examined; no selection leaves every path empty.
        Node[] selected = TopComponent.getRegistry().getActivatedNodes();

          if(selected != null && selected.length > 0) {
            Node n = selected[0];

             // The node's DataObject cookie supplies the primary file that every path is derived
             // from.
             DataObject dobj =  (DataObject)n.getCookie(dataObjectClass != null ? dataObjectClass : (dataObjectClass = loadClass(strings[8])));
            
                if(dobj != null) {
                    FileObject fob = dobj.getPrimaryFile();
                      // With the class path API, a file under no source root leaves the paths empty.
                      ClassPath sources = useClassPathApi ? ClassPath.getClassPath(fob, strings[6]) : null;
                      // findOwnerRoot yields the source root that contains the selected file.
                      FileObject ownerRoot = sources != null ? sources.findOwnerRoot(fob) : null;
                      if(ownerRoot != null) {
                        sourcePath =  ownerRoot.getPath();
                        ClassPath compiled = ClassPath.getClassPath(fob, strings[5]);
                        FileObject[] roots = compiled != null ? compiled.getRoots() : null;
                        
                          if(roots != null && roots.length > 0) {
                            // The first root of the strings[5] class path becomes the class path.
                            classPath = roots[0].getPath();
                          }
                          else {
                            // With no such root, the class path is the source root's parent plus
                            // strings[7]. For example, source root /p/src gives /p followed by
                            // that suffix.
                            classPath = new File(sourcePath).getParent().replace('\\', '/') + strings[7];
                          }
                    }
                    else if(!useClassPathApi) {
                       try {
                         // Without the class path API, the root of the file's own file system
                         // serves as both source path and class path. Any failure is printed and
                         // leaves both empty.
                         File f = FileUtil.toFile(fob.getFileSystem().getRoot());
                          sourcePath = f.getAbsolutePath();
                          classPath = sourcePath;
                        }
                       catch(Throwable t) {
                           t.printStackTrace();
                       }                      
                    }
                }
          }

      
        File f = new File(sourcePath);

        // Check if the source path is empty, the file does not exist or is not a directory.
        if(sourcePath.length() == 0 || f == null || !f.exists() || !f.isDirectory()) {
            // A source path that is not an existing directory clears all four values together, so
            // the ProjectManager never gets a partial set.
            workingDirectory = "";
            sourcePath = "";
            classPath = "";
            resourcePath = "";
        }

        else {
            // The working directory is the parent of the source root.
            File f2 = f.getParentFile();
            if (f2 != null && f2.exists()) {
                workingDirectory = f2.getAbsolutePath();
            }
            else {
                // When the source root has no existing parent, the source root itself becomes the
                // working directory.
                workingDirectory = sourcePath;                
            }
            // The resource path is the parent plus strings[9] when that exists, otherwise the
            // source path. For example, /p/src checks /p followed by that suffix.
            f2 = new File(f2.getAbsolutePath() + strings[9]);
            if (!f2.exists()) {
               resourcePath = sourcePath;
            }
            else {
               resourcePath = f2.getAbsolutePath();
            }
        }
        
        // Separators are normalised to forward slashes before the values are stored.
        workingDirectory = workingDirectory.replace('\\', '/');                         
        sourcePath = sourcePath.replace('\\', '/');                         
        resourcePath = resourcePath.replace('\\', '/');                         
        
        ProjectManager.getProjectManager().setWorkingDirectory(workingDirectory);
        ProjectManager.getProjectManager().setClassPath(classPath);
        ProjectManager.getProjectManager().setSourcePath(sourcePath);
        ProjectManager.getProjectManager().setResourcePath(resourcePath);
        
        // If the source path exists, preverified classes 
        // will be placed in a preverify directory located in the parent directory
        // of the source path.
        if(new File(sourcePath).exists()) {
            // For example, source path /p/src gives /p, then the platform separator, then
            // strings[4].
            ProjectManager.getProjectManager().setPreverifyDirectory(new File(sourcePath).getParentFile().getAbsolutePath() + File.separator + strings[4]);
        }
        else {
            ProjectManager.getProjectManager().setPreverifyDirectory("");
        }
        
        if(flipEnabled) {
           NetBeansToolManager.g = !NetBeansToolManager.g; 
        }
    }
    
    /**
     * Prepares the project state from the selected node before a tool is launched.
     */
    public void toolLaunching() {
       // path receives the dotted location of the selection under its root, and name the
       // selection's absolute file path. Both stay empty when nothing applies.
       String path = "";
       String name = "";

        Node[] selected = TopComponent.getRegistry().getActivatedNodes();

        if(selected != null && selected.length > 0) {
            Node n = selected[0];

            DataObject dobj =  (DataObject)n.getCookie(dataObjectClass != null ? dataObjectClass : (dataObjectClass = loadClass(strings[8])));
            
            try {
                if(dobj != null) {
                    File f = FileUtil.toFile(dobj.getPrimaryFile());
                    File dir = f;
                    // Walks up from the selected file to its nearest enclosing directory.
                    while (!dir.isDirectory()) {
                        dir = dir.getParentFile();
                    }
                    String p = null;
                    if (useClassPathApi) {
                        // With the class path API the root is the owning source root; otherwise it
                        // is the file system root, as in updatePaths.
                        p = ClassPath.getClassPath(dobj.getPrimaryFile(), strings[6]).findOwnerRoot(dobj.getPrimaryFile()).getPath();
                    }                   
                    else {
                        try {
                            p = FileUtil.toFile(dobj.getPrimaryFile().getFileSystem().getRoot()).getAbsolutePath();
                        }
                        catch(FileStateInvalidException e) {
                            e.printStackTrace();
                        }                   
                    }
                  
                    File root = new File(p);
                    // The selection must exist and differ from the root itself; selecting the root
                    // leaves path and name empty.
                    if (f != null && dir != null && f.exists() && dir.exists() && dir.isDirectory() && !f.getAbsolutePath().equals(root.getAbsolutePath())) {
                        // The root prefix and its separator are cut off. For example, root /p/src
                        // and file /p/src/a/B.java give a/B.java.
                        name = f.getAbsolutePath().substring(root.getAbsolutePath().length() + 1).trim();
                        name = name.replace('\\', '/');
                        if (f.isFile() && (name.indexOf("") >= 0)) {
                            path = name.substring(0, name.lastIndexOf("")).replace('/', '.');
                            name = f.getAbsolutePath();
                        }
                        else {
                            if (f.isFile()) {
                                path = "";
                                name = f.getAbsolutePath();
                            }
                            else {
                                // A selected directory becomes a dotted path and no name. For
                                // example, a/b becomes a.b.
                                path = name.replace('/', '.');
                                name = "";                                    
                            }
                        }
                    }
                }
            }
            catch(Throwable t) {
                // Any throwable while resolving the selection is printed; path and name keep
                // whatever was assigned before it.
                System.out.println(strings[13] + t);
            }
        }

        if ((name.indexOf("") >= 0)) {
            // A name ending in strings[11] is rewritten to end in strings[17]. Names ending in
            // neither strings[17] nor strings[20] are cleared, so only those two kinds reach the
            // JAD and active-file steps.
            if (name.toLowerCase().endsWith(strings[11])) {
                name = name.substring(0,name.toLowerCase().indexOf(strings[11])) + strings[17];
            }
            else if ((name.toLowerCase().endsWith(strings[17]) || name.toLowerCase().endsWith(strings[20])) == false) {
                name = "";
            }
        }
        else {
            name = "";
        }
        
        Repository repository = NDSData.getData().getRepository();
        
        // The strings[16] section is removed in every case and rewritten under key strings[12]
        // only for a non-empty path. A failed put leaves the section absent.
        if(path != null && path.length() > 0) {
            repository.removeSection(strings[16]);
            try {
                repository.put(strings[16], strings[12], path);
            }
            catch(RepositoryException e) {
                // ignored
            }
        }
        else {
            repository.removeSection(strings[16]);
        }
        
        // Registers the editor kit named by strings[19] for content type strings[14] each time a
        // tool launches.
        JEditorPane.registerEditorKitForContentType(strings[14], strings[19]);
        
        if(name.endsWith(strings[20])) {
            // A name ending in strings[20] is used directly as the JAD file, skipping the
            // directory search.
            ProjectManager.getProjectManager().setJADFile(new File(name));
        }
        else {
            // Otherwise take the first matching file from the working directory.
            File dir = new File(ProjectManager.getProjectManager().getWorkingDirectory());
            // When the working directory equals the class path, the search moves to its parent.
            // For example, both being /p/src means /p is searched.
            if (dir.compareTo(new File(ProjectManager.getProjectManager().getClassPath())) == 0) {
                dir = dir.getParentFile();
            }
            if (dir != null && dir.exists()) {
                // File.listFiles guarantees no order, so which accepted file comes first depends
                // on the platform. With no match, the JAD file is set to null.
                File[] found = dir.listFiles(new JadFileFilter(this));
                if (found.length > 0) {
                    ProjectManager.getProjectManager().setJADFile(found[0]);
                }
                else {
                    ProjectManager.getProjectManager().setJADFile(null);
                }
            }
            else {
                ProjectManager.getProjectManager().setJADFile(null);
            }
        }
        
        if(name.endsWith(strings[17])) {
            // The active file is set only for names ending in strings[17]; anything else clears
            // it.
            ProjectManager.getProjectManager().setActiveFile(new File(name));
        }
        else {
            ProjectManager.getProjectManager().setActiveFile(null);
        }
        
        // Drop the stored section if its path lies outside the current working directory.
        String activeFilePath = repository.get(strings[15], strings[18]);
        // The prefix test ignores case. For example, a stored C:/P/src/A.java with working
        // directory c:/p keeps the section.
        if(activeFilePath != null && activeFilePath.length() > 0 && !activeFilePath.toLowerCase().startsWith(ProjectManager.getProjectManager().getWorkingDirectory().toLowerCase())) {
            repository.removeSection(strings[15]);
        }
    }
    
    /**
     * Reset the specified output window.
     * 
     * @param outputName name of output window to reset.
     */
    static void resetOutput(String outputName) {
       try {
           // The second argument false reuses an existing tab of that name instead of forcing a
           // new one. A failed reset is ignored.
           IOProvider.getDefault().getIO(outputName, false).getOut().reset();
       }
       catch(IOException e) {
    
       }
    }
        
    /**
     * Select specified output window.
     * 
     * @param outputName name of output window to select.
     */
    static void selectOutput(String outputName) {
        // Brings the named output tab to the front.
        IOProvider.getDefault().getIO(outputName, false).select();
    }

    /**
     * Print output to specified output window.
     * 
     * @param outputName  name of output window to print to. 
     * @param message     text to print.
     */
    static void printOutput(String outputName, String message) {
                InputOutput inputOutput = IOProvider.getDefault().getIO(outputName, false);
                
                // A missing window or writer makes the call return silently without printing.
                if (inputOutput == null) {
                    return;
                }
                OutputWriter outputWriter = inputOutput.getOut();
                if (outputWriter == null) {
                    return;
                }
               
                // A message equal to strings[10] prints only an empty line before the window is
                // selected.
                if(message.compareTo(strings[10]) == 0) {
                    outputWriter.println("");
                    outputWriter.flush();
                    inputOutput.select();
                    return;
                }
                 if(message.compareTo("") == 0) {
                    outputWriter.print("");
                    outputWriter.flush();
                    inputOutput.select();
                    return;
                }

                // StringTokenizer skips empty tokens, so blank lines vanish, and each line is
                // trimmed. For example, "a\n\n  b" prints "a" then "b". Every printing path
                // flushes and then selects the window.
                if(message.indexOf("\n") >= 0) {
                    StringTokenizer st = new StringTokenizer(message, "\n");
                    while(st.hasMoreTokens()) {
                        outputWriter.println(st.nextToken().trim());
                    }
                    outputWriter.flush();
                    inputOutput.select();
                } 
                else {
                    outputWriter.println(message);
                    outputWriter.flush();
                    inputOutput.select();
                }
    }

    /**
     * Callback when a tool updates.
     * 
     * @param toolEvent  event representing these updates.
     */
    public void toolSignaled(ToolEvent toolEvent) {
        // Only ProjectFileGeneratedEvent triggers a refresh; any other event is ignored.
        if((toolEvent instanceof ProjectFileGeneratedEvent)) {
            refreshFileSystem();
        }
    }

    /**
     * Refresh filesystem.
     */
    public void refreshFileSystem() {
        try {
            Enumeration members = org.openide.filesystems.Repository.getDefault().getFileSystems();
            while(members.hasMoreElements()) {
                FileSystem fs = (FileSystem)members.nextElement();
                // Read-only and invalid file systems are skipped entirely.
                if (!fs.isReadOnly() && fs.isValid()) {  // the current FileSystem API has no hidden file systems
                    FileObject root = fs.getRoot();
                    root.refresh();
                    // getChildren(true) enumerates descendants recursively. Each writable, valid
                    // folder is refreshed without recursion, since the walk already reaches every
                    // level. One exception stops the whole walk and is printed.
                    Enumeration childMembers = root.getChildren(true);
                    while(childMembers.hasMoreElements()) {
                        FileObject fobChild = (FileObject)childMembers.nextElement();
                        if (fobChild != null && fobChild.isFolder() && fobChild.isValid() && !fobChild.isReadOnly()) {
                            fobChild.refresh(false);
                        }
                    }
                }
            }
        }
        catch(Exception e) {
            System.out.println(strings[21] + e.getMessage());
        }
    }
    

    /**
     * Get the name of this plugin.
     * 
     * @return the name of this plugin
     */
    public String getName() {
        // This name also identifies the toolbar that updateToolBar looks up in the ToolbarPool.
        return strings[27];
    }

    public JMenuItem getToolMenu() {
        // getToolMenu and getToolBar both rely on the tool manager being a NetBeansToolManager.
        return ((NetBeansToolManager)ToolManager.getToolManager()).getToolMenu();
    }

    public List getToolBar() {
        return ((NetBeansToolManager)ToolManager.getToolManager()).getToolBar();
    }

    public void updateToolBar() {
        // If no toolbar carries this plugin's name, the call changes nothing.
        Toolbar toolB = ToolbarPool.getDefault().findToolbar(getName());
        if (toolB == null) {
             return;
        }    
        // The toolbar is emptied and rebuilt from getToolBar, and every element must be an Action.
        toolB.removeAll();
        List lst = getToolBar();
        Iterator iter = lst.iterator();
        while (iter.hasNext()) {
          toolB.add((Action)iter.next());
        }
        // Toggle visibility so the toolbar is redrawn.
        if (toolB.isVisible()) {
            toolB.setVisible(false);
            toolB.setVisible(true);
        }
    }

    public String[] getSourcePath() {
        String path = ProjectManager.getProjectManager().getSourcePath();
        // Wraps the ProjectManager value in a one-element array; the value may be the empty string
        // that updatePaths stores.
        return new String[] { path };
    }

    public String[] getClassPath() {
        String path = ProjectManager.getProjectManager().getClassPath();
        return new String[] { path };
    }


    public JPanel createNewMIDletCreator(JDialog dialog, String projectDir) {
        // The class named by strings[28] is loaded through the module manager's class loader, so
        // it resolves among module classes.
        ClassLoader midletsLoader = ModuleManager.getModuleManager().getClassLoader();
        try {
            Class newMIDletClass = midletsLoader.loadClass(strings[28]);

            Constructor[] consts = newMIDletClass.getDeclaredConstructors();

            // Invokes the first declared constructor with two parameters, passing dialog and
            // projectDir. Parameter types are not checked: a mismatch, a load failure or no such
            // constructor all return null.
            for(int i = 0;i < consts.length;i++) {
                Constructor c = consts[i];

                Class[] params = c.getParameterTypes();

                if(params != null) {
                   if(params.length == 2) {
                       return (JPanel)c.newInstance(new Object[] { dialog, projectDir });                       
                   }
                }
            }
        }
        catch(Exception e) {
            return null;
        }
        return null;
    }


    public Object getMIDletCreatorProperty(Object creator, int id) {
        // Ids 0, 1 and 2 map to the no-argument methods named by strings[1], strings[3] and
        // strings[2]; any other id returns null.
        switch(id) {
           case 0: return invokeNoArg(creator, strings[1]);
           case 1: return invokeNoArg(creator, strings[3]);
           case 2: return invokeNoArg(creator, strings[2]);
           default:
           break;
        }
        return null;
    }

    private Object invokeNoArg(Object object, String methodName) {
        // Returns null both when the method is missing and when invocation throws, so callers
        // cannot tell those cases from a genuine null result.
        Method m = findNoArgMethod(object, methodName);
        if (m != null) {
           try {
             return m.invoke(object, new Object[] {});
           }
           catch(Exception e) {
               return null;
           }
        }
        return null;
    }

    private Method findNoArgMethod(Object object, String methodName) {
        try {
            // getMethod finds only public methods, inherited ones included. A null object or
            // absent method is caught and gives null.
            Method m = object.getClass().getMethod(methodName, new Class[] {});
            return m;
        }
        catch(Exception e) {
            return null;
        }
    }

    /**
     * These class caches are filled on first use by the check-then-assign expressions used
     * throughout.
     */
    static Class toolManagerClass;
    
    static Class windowManagerClass;
    static Class dataObjectClass;
    
    /**
     * When set, the end of updatePaths inverts NetBeansToolManager.g on each call.
     */
    public static boolean flipEnabled = false;
    
    /**
     *  Load a class by name. If the class is not found, a class
     *  definition not found error is thrown.
     *  @param className, the class to load.
     *  @return Class instance.
     */
    static Class loadClass(String className) {
        // ClassNotFoundException becomes a NoClassDefFoundError carrying it as cause. The outer
        // catch then rethrows any throwable unchecked, so callers need no throws clause.
        try {
            try {
               return Class.forName(className);
            }
            catch(ClassNotFoundException e) {
                NoClassDefFoundError cnfe = new NoClassDefFoundError();
                cnfe.initCause(e);
                throw cnfe;
            }
        }
        catch(Throwable t) {
           throw rethrow(t);
        }
    }

    /**
     * Gives other classes access to the main frame of the given instance.
     */
    static Frame mainFrameOf(NDSIntegrationImpl impl) {
        // Gives code that holds an instance access to the private getMainFrame.
        return impl.getMainFrame();
    }

    /**
     * Filled once at class initialisation. Methods index it by fixed position, so the order of
     * entries must be kept when entries change.
     */
    private static String[] strings;
    static {
          strings = new String[] {
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
           decodeString(decodeChars("")),
        };
    }

    static {
            // Probe for an optional class and field; useClassPathApi stays false if either is missing.
            String partial = decodeString(decodeChars(""));
        
            // Any throwable, including a missing class, is swallowed and leaves useClassPathApi
            // false.
            try {
                Class test = Class.forName(partial);
                String fieldName = decodeString(decodeChars(""));
                
                // getField sees only public fields and throws when the field is absent rather than
                // returning null, so the catch handles that case.
                if(test.getField(fieldName) != null) {
                    useClassPathApi = true;
                }
            }
            catch(Throwable t) {
            }
    }
    
    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        // Only a one-character array gets this extra step before decodeString; empty and longer
        // arrays pass through unchanged.
        if (chars.length < 2 && chars.length != 0) {
            chars[0] = (char)((int)chars[0] ^ (int)51);
        }
        return chars;
    }
    
    private static String decodeString(char chars[]) {
        // Each character is combined by XOR with one of five keys chosen by its position modulo 5.
        // The passed array is changed in place.
        for(int i = 0;i<chars.length;i++) {
            chars[i] = (char)((int)chars[i] ^ (int)((i % 5) == 3 ? (124) : ((i % 5) == 0 ? (int)63 : ((i % 5) == 1 ? (int)18 : ((i%5)==2 ? (int)98 : (int)51 ) ) )));
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    
     /**
      * Rethrows the given throwable without declaring it.
      */        
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
         // The unchecked cast lets any throwable, checked or not, leave without a throws clause.
         // The RuntimeException return type only allows callers to write throw rethrow(t); the
         // method never returns normally.
         throw (T)t;
    }

}
