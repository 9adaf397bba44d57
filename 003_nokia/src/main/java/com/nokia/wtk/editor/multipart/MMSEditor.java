package com.nokia.wtk.editor.multipart;

import com.nokia.mms.MMContent;
import com.nokia.mms.MMMessage;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.xhtml.SmilTransition;
import com.nokia.wtk.gui.MMSHeaderTable;
import com.nokia.wtk.http.Header;
import com.nokia.wtk.http.HeaderList;
import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
** The MMSEditor provides specialized editing of MMS Message files.<p>
**
** This editor is created with a DeviceSystem and then used on its own.
** It is an extension of the MultipartBuilder class.<p>
**
** Some simple test code for running the editor stand-alone is included; see
** the main() method.<p>
**
*/
public class MMSEditor extends MultipartBuilder {

  //------------------------------------------------------------------------
  // Private statics

  private static final String DEFAULT_CONTENT_TYPE =
                                 "application/vnd.wap.multipart.mixed";

  // Resource keys
  private static final String RK_MESSAGE_TYPE_LABEL =
                                "mms-editor.message-type.label";
  private static final String RK_FILE_TOO_BIG_TITLE =
                                "mms-editor.file-too-big.title";
  private static final String RK_FILE_TOO_BIG_MSG = 
                                "mms-editor.file-too-big.msg";
  private static final String RK_FILE_TOO_BIG_MSG_END = 
                                "mms-editor.file-too-big.msg-end";

  // Supported messageTypes
  private static final String[] SUPPORTED_MESSAGE_TYPES = {
    "m-retrieve-conf",
    "m-send-req"
  };

  /**
   * Shared by every editor; appended to the default SMIL file name so each initialize() call
   * without a path writes a new file. It starts at 1 and is post-incremented, so the first name is
   * default1.smil.
   */
  private static int gEditorCount = 1;

  // Default SMIL filename
  public static final String DEFAULT_SMIL_FILE = "default";
  // SMIL prefix
  public static final String SMIL_DOCTYPE_DECL =
                               "<?xml version=\"1.0\"?>\n" +
                               "<!DOCTYPE smil PUBLIC " +
                                  "\"-//W3C//DTD SMIL 2.0//EN\"\n" +
                               "       \"http://www.w3.org/2001/SMIL20/SMIL20.dtd\">\n";

  /**
   * Body parts get Content-IDs "<CID1>", "<CID2>", ... numbered from 1 in the order of the parts
   * array given to initialize().
   */
  public static final String CONTENT_ID_PREFIX = "CID";
  /**
   * Content-ID given to the presentation part. PRESENTATION_PARAMS names it as the start part.
   */
  public static final String PRESENTATION_KEY = "<presentation-part>";
  /**
   * Appended to the related multipart type, giving: application/vnd.wap.multipart.related;
   * start="<presentation-part>" type="application/smil".
   */
  public static final String PRESENTATION_PARAMS = 
                                "; start=\"" + PRESENTATION_KEY + "\""
                                + " type=\"application/smil\"";

  /** Default max size */
  public static final Integer DEFAULT_MMS_MAX_SIZE = new Integer(30000);

  // Warning dialog preferences
  private static PropertySet g_preferences = null;

  // Other misc
  private static int id_ = 1;


  //------------------------------------------------------------------------
  // Private instance variables

  // The MMS Headers table of this editor
  private MMSHeaderTable topMmsHeaderTable_ = null;

  /**
   * Stays null until setModel() accepts an MMSMessage. buildUI() installs the first one, so
   * getMMSModel() callers need buildUI() to have run.
   */
  private MMSMessage curMsg_   = null;
  /**
   * Created in buildUI(). setModel() and setMessageType() use it, so both must run after
   * buildUI().
   */
  private   JComboBox  messageTypeCB_;

  //------------------------------------------------------------------------
  // Construction

  public MMSEditor(DeviceSystem dsys) {
    // A plain editor is never a bootstrap one.
    this(false, dsys);
  }

  public MMSEditor(boolean is_bootstrap, DeviceSystem dsys) {
  // - Constructor, 2 arg
    super(is_bootstrap, dsys, DEFAULT_CONTENT_TYPE);
    // Makes sure the shared preference set and its defaults exist before any editor reads them.
    getPreferences();
  }


  //------------------------------------------------------------------------
  // Public instance methods

  /**
  ** Returns the PropertySet of preferences associated with this class,
  ** creating it on first use.
  */
  public static PropertySet getPreferences() {
  // - Returns the PropertySet containing this set of preferences
    if (g_preferences == null) {
      // Built once and shared by every instance of this class.
      g_preferences = new PropertySet();

      // The too-large alert is off unless the user turns it on.
      g_preferences.addProperty(
             "wap-file-too-large-alert",
             Boolean.class, Boolean.FALSE, true
      );

      // The threshold defaults to DEFAULT_MMS_MAX_SIZE, 30000.
      g_preferences.addProperty(
             "wap-file-too-large-threshold",
             Integer.class, DEFAULT_MMS_MAX_SIZE, true
      );
    }
    return g_preferences;
  }

  /**
   * Must be called once, before setModel(), load(), makeNew() or initialize(), because it creates
   * the combo box and the first model.
   */
  public void buildUI() {

    super.buildUI();

    //================================================================
    // MMS-specific build stuff
    
    // Build control panel
    messageTypeCB_ = new JComboBox(SUPPORTED_MESSAGE_TYPES);
    // Picking an entry writes the type into the MMS header table as well as the combo box.
    messageTypeCB_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        String selection = (String)messageTypeCB_.getSelectedItem();
        setMessageType(selection);
      }
    });

    // Stick the messageType combobox over the rest
    JPanel topPanel = new JPanel();
    topPanel.setLayout(new BoxLayout(topPanel,BoxLayout.X_AXIS));
    topPanel.add(new JLabel(AppEnvironment.getString(RK_MESSAGE_TYPE_LABEL)));
    topPanel.add(messageTypeCB_);
    topPanel.add(Box.createHorizontalGlue());
    // Placed in the NORTH slot so the type selector sits above the superclass's own panels.
    super.add(topPanel,BorderLayout.NORTH);

    // Create & set a model, since load() & makeNew() both depend on it
    MMSMessage modelMsg = new MMSMessage();
    // A new, empty message uses the mixed type until initialize() or load() replaces it.
    modelMsg.setMultipartContentType(DEFAULT_CONTENT_TYPE);
    setModel(modelMsg);
  }


  ////////////////////////////////////////////////////////////////////////
  //
  // Model/Controller functions
  //

  protected MMSMessage getMMSModel() {
    return curMsg_;
  }

  MultipartMessage getModel() {
    return getMMSModel();
  }

  /**
  ** This overrides the generic version in MultipartBuilder to
  ** accept only MMSMessage models.
  */
  protected void setModel(MultipartMessage model) {

    // A null or non-MMS model is ignored and the current model stays in place.
    if (model == null) {
      Log.debug("Attempted to set null model in MMSEditor; no-op");
      return;
    }
    if (!(model instanceof MMSMessage)) {
      Log.debug("Attempted to set non-MMS model in MMSEditor; no-op");
      return;
    }

    this.curMsg_ = (MMSMessage)model;

    // Add table model listener so we can respond to header changes
    this.curMsg_.getHeadersModel().addTableModelListener(
                 getDirtyBitTableModelListener());

    // Listen for property changes of the message
    this.curMsg_.addPropertyChangeListener(getMultipartMessageListener());

    // Add the model to the parts panel too
    super.getPartsPanel().setModel(this.curMsg_);

    // Listen for undoable edits of the message
    curMsg_.addUndoableEditListener(getUndoableEditListener());

    // Show the MMS header model in the header table
    getMmsHeaderEditTable().setModel(this.curMsg_.getMmsHeadersModel());

    // This call makes an MMS-specific modification to the generic one
    // in the superclass.
    updateSourceFileSuffix();

    // Keeps the combo box in step with the new message's type. This needs messageTypeCB_ already
    // built.
    messageTypeCB_.setSelectedItem(this.curMsg_.getMessageType());
  }


  ////////////////////////////////////////////////////////////////////////
  //
  // View functions
  //

  /**
  ** Lazy accessor for the MMS Header table.  We lazy this because we
  ** need an instance of this object at setModel() time.
  */
  protected synchronized MMSHeaderTable getMmsHeaderEditTable() {

    // Created on first use, so setModel() gets a table even if it runs before anything else asks
    // for it. Synchronized, so only one table is ever made.
    if (topMmsHeaderTable_ == null) {
      topMmsHeaderTable_ = new MMSHeaderTable();
      topMmsHeaderTable_.setToolTipText(
        AppEnvironment.getString("multipart.table.envelope-headers.tooltip")
      );
    }
    return topMmsHeaderTable_;
  }

  /**
  ** Overridden to return the MMS Header Table.
  */
  protected JTable getHeaderEditTable() {
    // The superclass sees the MMS header table wherever it asks for its header table.
    return getMmsHeaderEditTable();
  }

  /**
  ** Lets the user choose a file and loads it into the editor.
  */
  public void readFile() {
    File file = AppEnvironment.getAppEnvironment()
                              .getFilingManager()
                              .doOpenFile(this, null, "");
    // A null file means the user cancelled the chooser.
    if (file == null) {
      return;
    }
    setSourceFile(file);
    // The IOException is dropped here because load() has already printed the error.
    try {
      load();
    } catch (IOException ioe) {
      // load() has already reported the error
    }
  }

   //----------------------------------------------------------------
   // MMS Message-type combo box handling

  /**
  ** Sets the message type in the MMS header table and the combo box.
  */
  public void setMessageType(String messageType) {
    getMmsHeaderEditTable().setType(messageType);
    messageTypeCB_.setSelectedItem(messageType);
  }


  //||||||||||||||| Robot utility functions

  /**
  ** Clears the message, sets the given MMS headers and adds the given
  ** parts, with a generated or given SMIL presentation part if asked.
  */
  public void initialize (
    Header[] mmsHeaders,
    File[] parts,
    String  mmsFilePath,
    boolean createSMIL,
    SmilTransition transition
  ) {
    // Used unless some header is named X-Mms-Message-Type. If several are, the last one wins.
    String messageType = "m-retrieve-conf";
    int i;


    // Set up MMS headers
    getMMSModel().clear();
    // The message and its MMS header model are both emptied, so nothing from earlier content
    // remains.
    getMMSModel().getMmsHeadersModel().clear();
    for (i = 0; i < mmsHeaders.length; i++) {
      getMMSModel().getMmsHeadersModel().setMmsHeader(mmsHeaders[i],Boolean.TRUE);
      if (mmsHeaders[i].getName().equals("X-Mms-Message-Type")) {
        messageType = mmsHeaders[i].getValue();
      }
    }

    // What if there's a SMIL file?
    // Just *any* file, really... not necessarily SMIL.
    String contentType = DEFAULT_CONTENT_TYPE;
    // Both presentation branches add the presentation part before the body parts and switch the
    // message to the related type with a start parameter.
    if (createSMIL) {
      // Generate smil, put in a tmp file
      if (mmsFilePath == null) {
        // Use default path
        File curDir = AppEnvironment.getAppEnvironment()
                                    .getFilingManager()
                                    .getCurrentDirectory();
        // For example, <current directory>/default1.smil on the first call.
        mmsFilePath = curDir.getPath()
                        + File.separator
                        + DEFAULT_SMIL_FILE + (gEditorCount ++) + ".smil";
      }
      // Kept so doClose() can delete it. It is null if writing failed, and addMediaFile() skips a
      // null file.
      mTmpSmilFile = generateSMIL(mmsFilePath, parts, transition);
      HeaderList hlist = new HeaderList();
      hlist.append(new Header("Content-ID", PRESENTATION_KEY));
      addMediaFile(mTmpSmilFile, hlist);

      contentType = "application/vnd.wap.multipart.related" + PRESENTATION_PARAMS;

    }
    else if (mmsFilePath != null) {
      // It's a SMIL, presumably already so
      // Just use whatever it is
      HeaderList hlist = new HeaderList();
      hlist.append(new Header("Content-ID", PRESENTATION_KEY));
      // The caller's file is used unchanged as the presentation part. A path that does not exist
      // is logged and skipped by addMediaFile().
      addMediaFile(new File(mmsFilePath), hlist);

      contentType = "application/vnd.wap.multipart.related" + PRESENTATION_PARAMS;
    }


    // Add body parts
    String CID_PREFIX = CONTENT_ID_PREFIX;
    for (i = 0; i < parts.length; i++) {
      // Add the file to the MMS
      HeaderList hlist = new HeaderList();

      File file = parts[i];
      // Content-Location is the bare file name, matching the src attributes that generateSMIL()
      // writes.
      hlist.append(
        new Header(
              "Content-Location", 
              file.getName()
            )
      );
      // Numbering starts at 1, so parts[2] gets "<CID3>".
      hlist.append(
        new Header(
              "Content-ID", 
              "<" + CID_PREFIX + (i+1) + ">"
            )
      );

      addMediaFile(file, hlist);
    }

    // Set after all parts are added, so the related type is in place only if a presentation part
    // was asked for.
    getMMSModel().setMultipartContentType(contentType);
    setMessageType(messageType);

    // Now, it's dirty!
    setDirty();
  }


  /**
   * A null file is skipped silently. A missing or unreadable file is logged and skipped. Otherwise
   * the part is appended to the current model.
   */
  public void addMediaFile(File file, HeaderList hlist) {

    // Screen out null files
    if (file == null) {
      return;
    }

    if (!(file.exists())) {
      Log.error("Can't add file " + file.getAbsolutePath()
                             + ": it doesn't exist!"
      );
      return;
    }

    // Read the file in
    PartModel part = PartModel.readPart(file, hlist);
    if (part == null) {
      Log.error("Couldn't read " + file.getAbsolutePath());
      return;
    }
    Log.status("Adding file " + file.getAbsolutePath());
    getModel().addPart(part);
  }


  /**
  ** Pushes the built MMS message to the registered Push device
  */
  public void pushFile() {
  // - Calls the buildEncodedMessage method & pushes it to the device

    Log.status("Pushing MMS message...");

    // Get the encoded MMS message, then push it over to the right system
    byte[] data = getModel().buildEncodedMessage();

    // Nothing is pushed if encoding produced no data.
    if (data == null) {
      return;
    }

    // The push is labelled as a whole MMS message, not as the multipart body type.
    HeaderList hl = new HeaderList();
    hl.append(
              new Header(
                    "Content-Type",
                    "application/vnd.wap.mms-message"
                  )
    );
    PushMessage msg = new PushMessage(data, hl);
    getDeviceSystem().push(msg);

  }


  ////////////////////////////////////////////////////////////////////////
  //
  //  Editor UI Interface support methods
  //

  /** Make a new multipart */
  public boolean makeNew() {
    // For example "Untitled1" plus the editor's file suffix.
    String filename = "Untitled" + id_ + getFileSuffix();
    setViewSourceFile(new File(filename));
    clearDirty();
    return true;
  }

  /** Called by EditorView to use a stream to init format */
  public boolean makeNew(InputStream stream) {
    // A template stream fills the model first. makeNew() then renames the document and clears the
    // dirty flag, so the template does not count as a change. A failed read is logged and the
    // document still opens.
    if (stream != null) {
      try {
        load(stream);
      } catch (IOException e) {
        Log.error("Couldn't read template");
      }
    }
    return makeNew();
  }

  public void load() throws IOException {
  // - Loads from the named file, if any
    if (getSourceFile() == null) {
      Log.error("Null filename to load!");
      return;
    }
    Log.status( "Loading " + getSourceFile().getAbsolutePath() );

    Object unused = null;

    try {
      FileInputStream fis = new FileInputStream(getSourceFile());
      try {
        load(fis);
      } finally {
        fis.close();
      }
    } catch (IOException ioe) {
      MessageWriters.ErrorMsg.println(
                        "Couldn't read data from "
                        + getSourceFile().getAbsolutePath()
      );
      // Rethrown after reporting, so callers can tell that the load failed.
      throw ioe;
    }

  }


  /**
  ** Loads the form data from a file or other stream.
  */
  public void load(InputStream stream) throws IOException {
  // - Loads the form data from a file or other stream.
    if (stream == null) {
      Log.error("Null input stream!");
      return;
    }

    Log.status( "Loading from stream...");

    try {
      getMMSModel().load(stream);
    } catch (IOException ioe) {
      MessageWriters.ErrorMsg.println("Couldn't read data");
      throw ioe;
    }

    // Synch up MMS editor
    setMessageType(getMMSModel().getMessageType());

    // A freshly loaded message starts unmodified.
    clearDirty();
  }


  //----------------------------------------------------------------
  //

  /** Over-ride : clear up on close */
  public void doClose() {
    // Deletes only the SMIL file that initialize() generated. A presentation file path passed in
    // by the caller is never deleted.
    super.doClose();
    if (mTmpSmilFile != null) {
      mTmpSmilFile.delete();
    }
  }

  ///////////////////////////////////////////////////////////////////
  //
  // Preferences support
  //

  /**
  ** Returns the preference Property with the given name, or null if
  ** the name is null or no such Property exists.
  */
  public Property getProperty(String pmere) {
  // - Returns the named Property, if any, else null
    if (pmere == null) {
      // A null name gives null instead of a lookup.
      return null;
    }
    else {
      return getPreferences().getProperty(pmere);
    }
  }


  ////////////////////////////////////////////////////////////////////////
  //
  // Builder functions
  //

  /**
  ** Builds a very simple SMIL file
  */
  private static File generateSMIL(String smilPath,
                                   File[] partFiles,
                                   SmilTransition transition) {
    // With a transition, all parts play in one seq, each with a dur and transIn. Without one, each
    // part gets its own par.
    boolean addedTrans = (transition != null);

    StringBuffer smil = new StringBuffer();
    smil.append(SMIL_DOCTYPE_DECL);
    smil.append("<smil xmlns=\"http://www.w3.org/2001/SMIL20/Language\">\n");
    smil.append(" <head>\n");
    smil.append("  <layout>\n");
    smil.append("  <!-- This is a generated SMIL file.  -->\n");
    // The 160x120 root holds Image (100 high) above Text (20 high, top 100), so the two regions do
    // not overlap.
    smil.append("   <root-layout width=\"160\" height=\"120\" />\n");
    smil.append("   <region id=\"Image\" width=\"160\" height=\"100\" />\n");
    smil.append("   <region id=\"Text\" width=\"160\" height=\"20\" top=\"100\" />\n");
    smil.append("  </layout>\n");
    if (transition != null) {
      smil.append("  " + transition.toXML());
    }
    smil.append(" </head>\n");
    smil.append("  <body>\n");

    if (addedTrans) {
      smil.append("  <!-- -->\n");
      smil.append("  <!-- Certain defaults and assumptions that you may change -->\n");
      smil.append("  <!-- were used in the generated SMIL Transitions below. -->\n");
      smil.append("  <!-- For more information about using SMIL Transitions, see: -->\n");
      smil.append("  <!-- http://www.w3.org/TR/2001/REC-smil20-20010807/smil-transitions.html -->\n");
      smil.append("  <!-- -->\n");
      smil.append("  <seq>\n");
    }
    for (int i = 0; i < partFiles.length; i ++) {
      String partName = partFiles[i].getName();
      if (partName != null) {
        if (! addedTrans) {
          smil.append("   <par>\n");
        }
        SMILMedia media = SMILMedia.getMedia(partName);
        smil.append(
          "     <" + media.type + " src=\""
            + partName + "\""
        );
        // Audio has no visual region.
        if (! media.equals(SMILMedia.AUDIO)) {
          smil.append(
            " region=\"" + media.region + "\""
          );
        }
        if (addedTrans) {
          // Each part lasts three times the transition time. A 2 s transition gives 6s. A
          // non-positive result falls back to 4s.
          int dur = transition.getDuration() * 3;
          if (dur <= 0) { dur = 4; }
          smil.append(
            " dur=\"" + dur
              + "s\" fill=\"transition\" transIn=\""
              + transition.getId() + "\""
          );
        }
        smil.append(" />\n");
        if (! addedTrans) {
          smil.append("</par>\n");
        }
      }
    }
    if (addedTrans) {
      smil.append("  </seq>\n");
    }
    smil.append(" </body>\n");
    smil.append("</smil>\n");

    File file = new File(smilPath);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      try {
        // Written with the platform default charset.
        fos.write(smil.toString().getBytes());
      } finally {
        fos.close();
      }
    } catch (IOException ioe) {
      Log.error("Couldn't write data to SMIL file "
                             + file.getAbsolutePath());
      // Null tells the caller that no file was written.
      file = null;
    }
    return file;
  }


  /**
  ** Reads the named file as a part and adds it as content to the
  ** given MMS message.
  */
  public static void addMMSFile(MMMessage mmsMsg, String filename,
                                HeaderList hlist) {

    PartModel part = new PartModel(
                            new File(filename),  // file,
                            null,   // Name,
                            null,   // Content-Type
                            hlist
    );

    if (part == null) {
      Log.error("Can't read part file " + filename);
      return;
    }

    // Create the new MMContent
    MMContent mmc = new MMContent();
    byte[] partBody = part.getContent(true);
    mmc.setContent(partBody, 0, partBody.length);
    mmc.setType(part.getContentType());
    mmsMsg.addContent(mmc);

    if (DEBUG) {
      Log.debug("Added Part " + filename
                                + " Type: " + part.getContentType()
                                + " Len: " + partBody.length
                              );
    }
  }


  ////////////////////////////////////////////////////////////////////////
  //||||||||||||||| Private constructor- and main-support methods

  /** Temporary file */

  private File mTmpSmilFile = null;


  // Set up props

  static {
    // Runs when the class loads, so the resource keys resolve before any editor calls getString().
    AppEnvironment.addResources(
       "resources/MMSEditor.properties",
       MMSEditor.class);
  } 



  //||||||||||||||| Main test code


  public static boolean DEBUG = true;

  public static void main(String[] args) {
  // - Main: instantiates a test window

    // Set up msg headers
    Header[] mmsHeaders = {
      new Header("Subject", "testSubj"),
      new Header("Bcc", "secret-people"),
    };

    // Init system
    Log.initDefaults();
    // Created before the editor, because building the editor reads strings and file services
    // through AppEnvironment.
    new StubEnv();
    // Stand-alone mode has no DeviceSystem.
    final MMSEditor me = new MMSEditor(true, null);
    me.buildUI();               // Build the GUI
    // No parts, but createSMIL is true, so a default<N>.smil file is written to the current
    // directory.
    me.initialize(mmsHeaders, new File[0], null, true, null);

    // Make a button to allow the user to read an MMS file
    JPanel cp = me.getControlPanel();
    JButton addMMS = new JButton("Open MMS File");
    addMMS.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
          // Show a dialog
          me.readFile();
        }
      }
    );
    cp.add(addMMS);


    // Modal, so show() blocks until the dialog closes and getResult() is read afterwards.
    final JDialog dialog = new JDialog((Frame)null, "MMS Editor", true);
    dialog.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        dialog.dispose();
      }
    });

    me.setDialog(dialog);

    dialog.getContentPane().add("Center",me);
    dialog.setLocation(100, 100);
    dialog.setSize(600,500);
    dialog.pack();
    dialog.show();

    // Report the result of the modal dialog
    int oc = me.getResult();
    // Only 1 is reported as OK. Any other value is reported as CANCEL.
    System.out.println("Returned " + ((oc == 1) ? "OK" : "CANCEL"));
    System.exit(0);
  }
}
