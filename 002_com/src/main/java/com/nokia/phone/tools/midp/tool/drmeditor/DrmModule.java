/*
 * Hosts a DRM editor panel as a Tool and connects it to the project's JAR and JAD files. init
 * records the parent panel and the resource file; the first setActive(true) builds the editor,
 * adds it to the panel, sends Log status text to ToolManager and loads the project's JAR. When the
 * nested editor loads content, it calls back setJarFile, which derives the DRM output path. The
 * editor's Create button saves the DRM file and, if the user agrees, writes a copy of a chosen JAD
 * whose JAR URL and size attributes describe that DRM file. connectToNDS expects init to have run
 * first.
 */
package com.nokia.phone.tools.midp.tool.drmeditor;

import com.nokia.phone.tools.midp.component.midlets.Attribute;
import com.nokia.phone.tools.midp.component.midlets.SuiteInspector;
import com.nokia.phone.tools.midp.mm.Tool;
import com.nokia.phone.tools.midp.mm.ToolManager;
import com.nokia.phone.tools.midp.project.ProjectManager;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.FilingManager;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.drm.DRMEditor;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.FileFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DrmModule implements Tool{

  /**
   * These three JAD keys are matched case-insensitively in updateJadFile, and any that the
   * template lacks are appended.
   */
  private static final String JAD_ATTR_JAR_URL  = "MIDlet-Jar-URL";
  private static final String JAD_ATTR_JAR_SIZE = "MIDlet-Jar-Size";
  private static final String JAD_ATTR_DRM_SIZE = "Oma-Drm-Package-Size";

  /**
   * Prefix for the file lines in the result dialog; the rights-file line uses it twice.
   */
  private static final String INDENT = "    ";
  
  /**
   * Set by init, cleared by destroy, and reported by isToolEnabled.
   */
  private boolean mIsEnabled = false;
  private boolean mIsActive  = false;
  /**
   * Built on the first setActive(true) and dropped by destroy; loadActiveFile, setJarFile and
   * updateJadFile all dereference it, so they need an active editor.
   */
  private DRMEditor mEditor  = null;
  /**
   * Stays null when init is given anything but a JPanel, and then the editor is never added to a
   * container.
   */
  private JPanel mParent    = null;
  ToolManager    mToolM        = null;
  private ProjectManager mProjM = null;
  /**
   * Set from the project working directory on connect, then refreshed from the filing manager each
   * time a JAR is set.
   */
  private File mCurDir          = null;
  private File mJadFile         = null;
  private File mJarFile         = null;
  private int mOutFileSize      = -1;
  
  
  public void init(Object panel){
    Log.initDefaults();
    if (panel instanceof JPanel) mParent = (JPanel) panel;
    // The anonymous subclass's instance initializer names the properties file; the created
    // instance is not kept.
    new StubEnv() {
      { setResourceFileName("resources/DrmModule.properties");}
    };
    mIsEnabled = true;
    Log.status("DRM: init");
  }
  
  /**
   * Make this tool active. This does not necessarily mean that
   * the tool's view is displayed, simply that the tool should
   * do whatever it needs to do to load the current file, etc.
   */
  public void setActive(boolean active) { 
    if (active) {
      Log.status("DRM: Active");
      // The editor is built and connected once; later activations reuse it and only reload the
      // active file.
      if (mEditor == null) {
        mEditor = new NdsDrmEditor(this);
        if (mParent != null) {
          mParent.add(mEditor);
        }
        connectToNDS();
      }
      mIsActive = true;
      // Reloading on every activation keeps the editor in step with the project's current file.
      loadActiveFile();
    }
    else {
      Log.status("DRM: Inactive");
      mIsActive = false;
    }
  }
  
  /**
   * Whether this tool is enabled.
   */
  public boolean isToolEnabled(){
    return mIsEnabled;
  }
  
  /**
   * Return the help topic that applies to this tool,
   * or <code>null</code> if there is none.
   */
  public String getHelpTopic (){
    return null;
  }
  
  
  public void destroy(){
    Log.status("DRM: destroyed");
    mIsEnabled = false;
    // A tool that was never activated has no editor to close.
    if (mEditor != null) {
      mEditor.doClose();
    }
    mEditor = null;
  }
  
  /**
   * Returns the JAD file associated with the current JAR file.
   * <code>null</code> if none is set.
   */
  public File getJad(){
    return mJadFile;
  }
  
  public void setJad(File j){
    mJadFile = j;
  }
  
  // ------------------------ support methods -----------------------------

  void setProjM(ProjectManager mgr) {
    mProjM = mgr;
  }
  
  ProjectManager getProjM() {
    // Fetches the global project manager lazily, unless one was already supplied through setProjM.
    if (mProjM == null) {
      mProjM = ProjectManager.getProjectManager();
    }
    return mProjM;
  }
  
  private static FilingManager getFileManager() {
    return getAppEnv().getFilingManager();
  }
    
  private static AppEnvironment getAppEnv() {
    return AppEnvironment.getAppEnvironment();
  }
  
  
  /**
   * Connect back to NDS. <code>init()</code> must already have
   * been called
   */
  private void connectToNDS() {
    String dir     = getProjM().getWorkingDirectory();
    mCurDir        = new File(dir);
    // Makes the working directory the filing manager's current directory.
    getFileManager().setCurrentDirectory(mCurDir);
    mToolM   = ToolManager.getToolManager();

    // Every write overload turns its input into a String and goes through write(String), which
    // trims it and shows it with ToolManager.infoMessage; close and flush do nothing.
    Log.addStatusWriter(new Writer(){
        public void write(String s) {
          ToolManager.infoMessage(s.trim());
        }
        public void write(char[] c) {
          write(new String(c));
        }
        public void write(int c){
          write(new String( new char[]{ (char) c}));
        }
        public void write(char[] cbuf, int off, int len){
          write(new String(cbuf, off, len));
        }
        public void close(){}
        public void flush(){}

      });
    Log.status("DRM: Connected");
    Log.status("DRM: working dir is " + dir);
  }
  

  /* Load the active file in the System into the DRM editor */
  private void loadActiveFile(){
    if ( getProjM() == null) {
      Log.status("DRM: No Project manager!");
      return;
    }
    File jarfile = getProjM().getActiveFile();
    File jadfile = getProjM().getJADFile();
    Log.status("DRM: got from proj active JAR " 
              + ( jarfile == null ? "<none>" : jarfile.getName()));
    Log.status("DRM: got from proj active JAD " 
              + ( jadfile == null ? "<none>" : jadfile.getName()));
    // With a JAD but no active file, the JAR is looked up from the JAD. setJad runs even if that
    // lookup throws, leaving jarfile null.
    if (jarfile == null && jadfile != null) {
      try { 
        jarfile = SuiteInspector.findJARforJAD(jadfile);
      } catch (IOException ex) {
        Log.status("Can't read JAD file " + jadfile.getPath() + ": "
                   +ex.getMessage());
      }
      setJad(jadfile);
    }

    if(jarfile == null) {
      Log.status("DRM: WARNING: Could not find JAR file to encapsulate!");
      return;
    }
    else if (!jarfile.getName().endsWith(".jar")) {
      Log.status("DRM: WARNING: Current project file not a JAR.");
      return;
    }

    Log.status("DRM: loading file " + jarfile.getName());
    try  {
      // NdsDrmEditor's override passes the file on to setJarFile after the base load.
      mEditor.loadMediaContent(jarfile);
    }
    catch(IOException ex) {
      Log.status(ex.getMessage());
    }
  }

  protected void setJarFile(File f){
    // A null file is ignored and leaves the previous JAR and output file in place.
    if (f == null) return;
    Log.status("DRM: JAR file set to: " + f.getName());
    mJarFile     = f;
    String suffix = UrlLibrary.getFileSuffix(mEditor.getContentType());
    // The output file is the JAR path with its extension replaced by the suffix for the editor's
    // current content type.
    File drmfile  = createSuffixFile(f, suffix);
    mEditor.setSourceFile(drmfile);
    // Rights from earlier content are reset so they do not carry over to the new JAR.
    mEditor.resetRightsFile();
    mCurDir = getFileManager().getCurrentDirectory();
  }
  
  public File getJarFile(){
    return mJarFile;
  }
  
  private static File createSuffixFile(File f, String suffix) {
    String path = f.getPath();
    // Cuts the path at its last dot when that dot is not the first character. For example,
    // "dir/game.jad" with "_drm.jad" gives "dir/game_drm.jad".
    int i = path.lastIndexOf(".");
    if (i > 0) {
      path = path.substring(0, i);
    }
    return new File(path+suffix);
  }
  
  /**
   * Update a JAD file, adding (or updating) all the fields necessary
   * to describe the drm and jar files.
   */
  private boolean updateJadFile(File drmfile, File jarfile) {
    // Returns true only when a new JAD file was written.
    if(jarfile == null) {
      Log.status("DRM: updateJadfile: Internal error - null jarfile");
      return false;
    }
    int doJad = JOptionPane.showConfirmDialog(mEditor, 
                        "Do you want to associate a JAD file with this DRM file?", 
                        "Using a JAD file?", 
                        JOptionPane.YES_NO_OPTION);
    
    if (doJad == JOptionPane.NO_OPTION) {
      return false;
    }
    
    // The user picks a JAD as a template; it is read but not changed, and the output goes to a
    // sibling file named with "_drm.jad".
    File origJad = getFileManager().doOpenFile(mEditor, 
      new FileFilter[] { FileFilterMIMEUtils.JAD_FILTER }, "Select JAD file to use as template");
    if (origJad == null) {
      return false;
    }
    File jad = createSuffixFile(origJad, "_drm.jad");
    if (jad.exists()) {
      String msg = "Overwrite JAD file " + jad.getName() + " ?";
      int rtn =  JOptionPane.showConfirmDialog(mEditor, msg,
                      "Overwrite?", JOptionPane.YES_NO_OPTION);  
      // Any answer except Yes leaves the existing file untouched and returns false.
      if (rtn != JOptionPane.YES_OPTION) return false;
    }
    // The new JAD is recorded before anything is written to it.
    setJad(jad);
    
    // Sizes are byte counts written as decimal strings; a 2048-byte DRM file gives "2048".
    String drmSz = Long.toString(drmfile.length());
    String jarSz = Long.toString(jarfile.length());
    // The URL is the DRM file's bare name, with no directory.
    String drmUrl = drmfile.getName();
    try {
      Attribute[] attrs = SuiteInspector.getJADAttributes(origJad);
      if (attrs == null) return false;
      
      // add or update.
      boolean didJarSize = false;
      boolean didDrmSize = false;
      boolean didUrl  = false;
      Vector v = new Vector();
      // Copies every template attribute in order and rewrites matching values in place, so the
      // original key spelling is kept.
      for (int i = 0; i < attrs.length; i++){
        
        String key = attrs[i].getKey();
        if (key.equalsIgnoreCase(JAD_ATTR_JAR_URL)){
          attrs[i].setValue(drmUrl);
          didUrl = true;
        }
        else if (key.equalsIgnoreCase(JAD_ATTR_JAR_SIZE)){
          attrs[i].setValue(jarSz);
          didJarSize = true;
        }
        else if (key.equalsIgnoreCase(JAD_ATTR_DRM_SIZE)){
          attrs[i].setValue(drmSz);
          didDrmSize = true;
        }
        v.add(attrs[i]);
      }
      // Missing keys are appended in a fixed order: JAR size, DRM package size, then JAR URL.
      if ( (! didJarSize ) || (! didUrl) || (! didDrmSize)) {
        // must have at least one missing. (just tack it onto the end).
        if (! didJarSize) {
          v.add(new Attribute(JAD_ATTR_JAR_SIZE, jarSz));
        }
        if (! didDrmSize) {
          v.add(new Attribute(JAD_ATTR_DRM_SIZE, drmSz));
        }
        if (! didUrl){
          v.add(new Attribute(JAD_ATTR_JAR_URL, drmUrl));
        }
      }
      attrs = (Attribute[])  v.toArray(new Attribute[0]);
      // Overwrites the target, writing one "Key: Value" line per attribute with a '\n' ending,
      // encoded with the platform default charset.
      FileOutputStream fos = new FileOutputStream(jad);
      for ( int i = 0; i < attrs.length; i++) {
        String entry = attrs[i].getKey() + ": " + attrs[i].getValue();
        fos.write(entry.getBytes());
        fos.write( (byte) '\n');
      }
      fos.close();
      Log.status("Updated JAD file " + jad.getName());
    }
    catch (Exception ex) {
      Log.status("Could not update JAD file: " + ex);
      return false;
    }
    return true; 
  }
  
  
  /**
   * DRMEditor subclass that reports loaded JARs back to its owning module and adds a Create
   * action.
   */
  static class NdsDrmEditor extends DRMEditor {

    private final static int MIN_WIDTH  = 480;
    private final static int MIN_HEIGHT = 500;
    
    private final DrmModule owner;
    
    public NdsDrmEditor(DrmModule owner) {
      super(null,true);
      this.owner = owner;
      configure();
    }
    
    private void configure(){
      // Adds a Create button, after a 5-pixel gap, to the control panel inherited from DRMEditor.
      JPanel controls = getControlPanel();
      JButton createB = new JButton("Create");
      createB.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent ev){createMessage();}
        });
      controls.add(Box.createHorizontalStrut(5));
      controls.add(createB);
      // Uses the same 480x500 size as both the preferred and the minimum size.
      setPreferredSize(new Dimension(MIN_WIDTH, MIN_HEIGHT)); 
      setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
    }

    /**
     * This version displays just a FileFilterMIMEUtils.JAR_FILTER
     */
    protected void chooseContent() {
      // Offers only the JAR filter; if the user cancels, null is returned and nothing loads.
      File choice = 
       AppEnvironment.getAppEnvironment().getFilingManager().doOpenFile
           ( null,
             new FileFilter[] { FileFilterMIMEUtils.JAR_FILTER}, 
             "Select Jar File");
      if (choice == null) return;
      try  {
        loadMediaContent(choice);
      }
      catch(IOException ex) {
        // Load errors are logged, not thrown.
        Log.error(ex.getMessage());
      }
    }

    public void loadMediaContent(File f) throws IOException {
      super.loadMediaContent(f);
      // setJarFile reads the editor's content type, so it runs after the base load.
      owner.setJarFile(f);
    }

  
    
    public void createMessage(){
      Log.status("Creating DRM message...");
    
      // Grab current filing Manager.
      boolean result = 
        getFileManager().doSaveAsFile( this,
          FileFilterMIMEUtils.getFileFilter(getContentType()),
          null);
          
      File f = getSourceFile();
      if (result && f != null) {
        boolean didRights = false;
        // Only ".dcf" output also saves the rights binary; the summary then lists the ".dr" and
        // ".drc" names derived from the same base.
        if (f.getName().endsWith(".dcf")) {
          // may need to save the binary file. 
          saveRightsBinary(false);
          didRights  = true;
        }
        // JAD file.
        boolean didJad = false;
        // The JAD step runs only when the saved DRM file exists, since its length goes into the
        // JAD.
        if (f.exists()) {
          didJad = owner.updateJadFile(f, owner.getJarFile());
        }
        else {
          Log.status("DRM: " + f.getName() 
                     + " doesn't exist - no JAD update");
        }

        // tell user what went on:
        JPanel msgPanel = new JPanel();
        msgPanel.setLayout( new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
        JLabel msg1 = new JLabel("DRM Editor successfully created/modified the following files:");
        JLabel msg2 = new JLabel(INDENT + f.getPath());
        msgPanel.add(msg1);
        msgPanel.add(Box.createVerticalStrut(10));
        msgPanel.add(msg2);
        if (didRights) {
          JLabel rmsg = new JLabel(INDENT+INDENT+"and associated rights files " 
                                +createSuffixFile(f,".dr").getName() +" & " 
                                +createSuffixFile(f,".drc").getName());
          msgPanel.add(rmsg);
        }
        if (didJad) {
          // getJad is the "_drm.jad" file that updateJadFile just wrote.
          JLabel jadmsg = new JLabel(INDENT+owner.getJad().getPath());
          msgPanel.add(jadmsg);
        }
        JOptionPane.showMessageDialog(owner.mEditor, msgPanel);
      }
    }
    
  }


  /**
   * For testing
   */
  public static void main(String[] args) {
    // Test harness that builds the module into a panel, activates it and shows it in a modal
    // dialog.
    JFrame  testFrame = new JFrame("DRM Module Test");
    JDialog dialog    = new JDialog(testFrame, "DRM Module Test", true);
    JPanel  panel     = new JPanel();
    DrmModule  module = new DrmModule();
    // init must come before setActive so the editor has a parent panel to be added to.
    module.init(panel);
    module.setActive(true);
    dialog.getContentPane().add(panel);
    dialog.getContentPane().add(panel);
    dialog.setSize(new Dimension(100, 100));
    dialog.pack();
    dialog.show();
  }

  
}
