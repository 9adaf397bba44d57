package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.RCEMSTextField;
import com.nokia.wtk.codecs.EncoderInterface;
import com.nokia.wtk.codecs.EncoderManager;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.StringUtils;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * <p>The <code>ScriptEditorView</code> is an implementation of the
 * <code>EditorView</code> that is specific to editing Script files.</p>
 */
class ScriptEditorView extends TextEditorView
                              implements MessageWriters {

  // -------------------------------------------------------------------------
  // Main implementation
  // -------------------------------------------------------------------------

  /** The call command text field */
  private final RCEMSTextField mCallEntry = new RCEMSTextField(20);

  /** The call button */
  private final JButton mCallButton = new JButton(getString("editor.button.call"));

  /** The device preference listener */
  private final PropertyChangeListener mGenericGoListener = new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        // The new value is read before the name check. Anything other than Boolean.TRUE, null
        // included, counts as disabled.
        final boolean callEnabled = Boolean.TRUE.equals(evt.getNewValue());
        String prop = evt.getPropertyName();
        // Only the device's go-enabled property drives the call controls. Every other property
        // change is ignored.
        if(!"deviceSystem.go.enabled.property".equals(prop))
          return;
        // The enable state is applied on the event dispatch thread, whichever thread fired the
        // change.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              mCallEntry.setEnabled(callEnabled);
              mCallButton.setEnabled(callEnabled);
            }//end: run()
          });
      }//end: propertyChange( PropertyChangeEvent )
    };//end: anonymous*1 PropertyChangeListener


  private JPanel mControlPanel;

  /** The device used to run the test calls */
  private DeviceSystem mDeviceSystem;

  /**
   * Returns flag as to whether this editor view is able to edit text with
   * a given filename
   */
  public static final boolean canHandle(final String name) {
    return name.endsWith(".wmls");
  }//end: canHandle( String )

  /**
   * Constructor
   */
  ScriptEditorView(final RCJEditorPane editorPane,
                   final DeviceSystem device) {
    super(editorPane, "text/vnd.wap.wmlscript");
    // A null device is replaced with a NullDevice, so adding and removing the listener and calling
    // load need no null checks later.
    if(device == null) {
      mDeviceSystem = new DeviceSystem.NullDevice();
    }//end: if(device == null)
    else {
      mDeviceSystem = device;
    }//end: if(device == null) ... else ...
    // The panel must exist before its help ID is registered below, because the help ID is set on
    // mControlPanel.
    mControlPanel = createControlPanel();
    setControlPanel(mControlPanel);

    AppEnvironment.getAppEnvironment().getHelpSystem()
        .setHelpIDResource(editorPane, "scripteditor.helpid");
    AppEnvironment.getAppEnvironment().getHelpSystem()
        .setHelpIDResource(mControlPanel, "scripteditor.helpid");
  }//end: constructor


  /**
   * Returns the control panel created for this view
   */
  protected JPanel getDefaultControlPanel() {
    return mControlPanel;
  }//end: getDefaultControlPanel()

  /**
   * @see	EditorView#addControlPanelContent
   */
  protected void addControlPanelContent(JPanel panel) {
    final JButton compileButton = new JButton(getString("editor.button.compile"));
    compileButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try {
            ScriptEditorView.this.doCompile();
          }//end: try
          catch(final Exception ex) {
            Log.error(ex.getMessage());
            Log.status("Compilation failed");
          }//end: catch(final Exception ex)
        }//end: actionPerformed(ActionEvent)
      });
    // Pressing Enter in the field calls the typed text. Empty text is ignored without a prompt,
    // unlike the button.
    mCallEntry.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
          String callText = ev.getActionCommand();
          if(callText == null || callText.length() <= 0)
            return;
          ScriptEditorView.this.doCall(callText);
        }//end: actionPerformed( ActionEvent )
      });
    // Ask for the call text if the entry field is empty
    mCallButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String callText = mCallEntry.getText();
          if(callText == null || callText.length() == 0) {
            // Text entered in the dialog is copied into the field so the next press reuses it.
            // Cancel returns null and leaves the field empty.
            callText = JOptionPane.showInputDialog(ScriptEditorView.this, 
                                                   getString("editor.call.prompt"), 
                                                   getString("editor.call.title"), 
                                                   JOptionPane.QUESTION_MESSAGE);
            if(callText != null) {
              mCallEntry.setText(callText);
            }
          }
          if(callText != null && callText.length() > 0) {
            ScriptEditorView.this.doCall(callText);
          }//end: if(callText != null && callText.length() > 0)
          else {
            // Beeps when the dialog was cancelled or left empty.
            Toolkit.getDefaultToolkit().beep();
          }//end: if(callText != null && callText.length() > 0) ... else ...
        }//end: actionPerformed( ActionEvent )
      });
    // This listener is removed again in doClose. Both controls start enabled until the device
    // reports otherwise.
    mDeviceSystem.addPropertyChangeListener(mGenericGoListener);
    mCallButton.setEnabled(true);
    mCallEntry.setEnabled(true);
    panel.add(compileButton);
    panel.add(TextEditorView.createHorizontalStrut());
    panel.add(getViewHideErrorsComponent());
    panel.add(TextEditorView.createHorizontalStrut());
    panel.add(mCallButton);
    panel.add(mCallEntry);
    panel.add(TextEditorView.createWideHorizontalStrut());
  }//end: addControlPanelContent( JPanel )

  /**
   * Encode the script to a WMLSC file
   */
  private void doCompile() {
    try {
      encode(EncoderManager.getWmlsEncoder());
    }//end: try
    catch(final Exception ex) {
      ex.printStackTrace();
      Log.error(getString("editor.msg.encoding.failed.no-reason"));
    }//end: catch(final Exception ex)
  }//end: doCompile()

  /**
   * Compiles the script if needed and calls the given function on the
   * device through a generated test card
   */
  private synchronized void doCall(String txt) {
    // Recompile if the compiled file is missing or out of date
    if(getCompiledFile() == null ||
       isDirty() ||
       getSourceFile() == null ||
       getSourceFile().lastModified() > getCompiledFile().lastModified()) {
      // Also recompiles when the source file is unset, because no timestamps can be compared. The
      // null checks run before the lastModified calls.
      doCompile();
    }// end: if(getCompiledFile() == null || ...

    // A failed compile leaves no compiled file, and then nothing is loaded.
    if(getCompiledFile() == null) {
      return;
    }// end: if(getCompiledFile() == null)

    try {
      Log.status(this.getString("editor.status.calling.label"));

      // Load the generated test card on the device
      String compiledURL = makeFakeCardFile(txt);
      // An empty URL means no test card was produced, so nothing is loaded. A null result ends in
      // the catch below.
      if(compiledURL.length() > 0) {
        mDeviceSystem.load(compiledURL);
      }//end: if(compiledURL.length() > 0)
    }//end: try
    catch(Exception ex) {
      Log.error(this.getString("editor.status.cantFindURL.label") + getCompiledFile());
    }// end: catch(Exception)

    // The status is reset to ready on every path past the compiled-file check.
    Log.status(this.getString("editor.status.ready.label"));
  }// end: doCall( String )

  private File mFakeCardFile = null;

  /**
   * Generates and compiles a WML card that calls the given function of the
   * compiled script, and returns its URL.
   */
  public String makeFakeCardFile(String txt) throws IOException {

    // Requires a compiled file. doCall returns before calling this when there is none.
    String filename = getCompiledFile().getAbsolutePath();

    // Windows separators become '/' so the path splits into URL segments.
    if (File.separatorChar != '/') {
      filename = filename.replace(File.separatorChar, '/');
    } //end: if (File.separatorChar != '/')

    //Create the URL to use for both the onenterforward
    //and the 'go' in the card
    StringBuffer theURL = new StringBuffer( filename.length() + txt.length() + 10 );
    StringTokenizer st = new StringTokenizer( filename, "/", false );
    theURL = theURL.append( "file://" );
    while ( st.hasMoreElements() ) {
      String temp = st.nextToken();
      String encodedStr = UrlLibrary.encodeString( temp );
      // Falls back to the raw segment when encoding returns null.
      if ( encodedStr == null ) encodedStr = temp;
      theURL = theURL.append( '/' ).append( encodedStr );
    } // end: while ()
    //now add the function call part
    String encodedTxt = UrlLibrary.encodeString( txt );
    if ( encodedTxt == null ) encodedTxt = txt;
    theURL = theURL.append( '#' ).append( encodedTxt );
    String url = theURL.toString();

    // Generate card file to reference file
    EncodingInfo[] testCardLevelErrors = null;
    final URL dummySourceFile = new URL("file:///tmp.wml");
    byte[] compiled=null;
    String wml = null;
    // onenterforward calls the function as soon as the card is entered, and the Call softkey
    // repeats it. The URL is placed inside the attributes unescaped, while the call text shown in
    // the body is HTML-escaped. $(tk_result) displays the WML variable tk_result.
    wml = "<?xml version=\"1.0\"?>\n"+
          "<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.3//EN\" \"http://www.wapforum.org/DTD/wml13.dtd\">\n\n"+
          "<wml>\n"+
            "  <card id=\"card1\" onenterforward=\""+url+"\" title=\"Test WMLScript function\">\n"+
            "    <do type=\"unknown\" label=\"Call\">\n"+
            "      <go href=\""+url+"\"/>\n"+
            "    </do>\n"+
            "    <p align=\"center\"><b>"+StringUtils.htmlEscape(txt)+"</b></p>\n"+
            "    <p> Result (tk_result): $(tk_result) </p>\n" +
            "  </card>\n"+
            "</wml> ";
    String contentWML = null;

    contentWML=prepareTextForEncoding(wml);
    Log.debug("Generated WML TEXT:\n"+contentWML);

    try {
      EncoderInterface encoder = EncoderManager.getWmlEncoder();
      CharacterEncoding enc = CharacterEncoding.getDefault();
      // The text is encoded with the default character encoding, and its MIME name is passed so
      // the encoder decodes the same bytes.
      compiled = encoder.convertToBinary(
               dummySourceFile,
               enc.getMIMEName(),
               enc.encodeString(contentWML)).getBytes();
    }//end: try
    catch (EncodingException e) {
      // When the error array is non-empty, the return "" in the finally block takes effect instead
      // of this null.
      testCardLevelErrors = formatErrors(e);
      Log.status("Could not encode dummy card to test function");
      return null;
    }//end: catch (EncodingException)
    catch (Exception e) {
      Log.status(this.getString("editor.msg.encoding.failed.no-reason"));
      Log.error(e.getMessage());
      return null;
    }//end: catch (Exception)
    finally {
      // An empty string tells doCall that no card was made. The message advises single quotes in
      // the call arguments.
      if(testCardLevelErrors != null && testCardLevelErrors.length > 0) {
        Log.error("The test card for this function test did not\n"+
                  "compile properly. Make sure you did not use\n"+
                  " double quotes (\") when specifying arguments\n"+
                  "for the test, as they cannot be embedded in a\n"+
                  "WML Card. Use single quotes (\') instead.");

        return "";
      }//end: if(testCardLevelErrors != null && testCardLevelErrors.length > 0)
    }//end: finally ...

    File tempFile = null;
    try {
      // The same card file is overwritten on every call while it still exists.
      tempFile = getFakeCardFile();
      FileOutputStream outStream2 = new FileOutputStream(tempFile);
      try {
        outStream2.write(compiled);
        outStream2.flush();
      }//end: try
      finally {
        outStream2.close();
      }//end: finally ...
      Log.debug("Compiled fake WML file for call function in "+tempFile.getAbsolutePath());
    }//end: try
    catch (IOException ioe) {
      Log.error(ioe.getMessage());
      addError(new EncodingInfo(EncodingInfo.Type.ERROR,getString("editor.msgs.saving_failed")));
      return null;
    }//end: catch (IOException ioe)

    if(tempFile == null) return "";

    // Return filename
    url = "file:///";

    String tempFileName = tempFile.getAbsolutePath();

    if (File.separatorChar != '/') {
      tempFileName = tempFileName.replace(File.separatorChar, '/');
    } //end: if (File.separatorChar != '/')

    url = url + tempFileName;

    return url;
  }//end: makeFakeCardFile( String )

  /**
   * Returns or creates a <code>File</code> instance for writing the
   * fake card file for testing functions.
   */
  private File getFakeCardFile() {
    // A new file is made only if none exists yet or it was deleted. The name is the current time
    // in milliseconds, so at time 1000 it is <tmpdir>/1000.wmlc.
    if(mFakeCardFile == null ||!mFakeCardFile.exists()) {
      String tempDir = System.getProperty("java.io.tmpdir");
      String tempFileName = String.valueOf(Calendar.getInstance().getTime().getTime());
      tempFileName = tempDir+File.separator+tempFileName+".wmlc";
      mFakeCardFile = new File(tempFileName);
      // Removed when the JVM exits normally.
      mFakeCardFile.deleteOnExit();
    }//end: if(mFakeCardFile == null ||!mFakeCardFile.exists())
    return mFakeCardFile;
  }//end: getFakeCardFile()

  /**
   * Loads an empty script file
   */
  public boolean makeNew() {
    return makeNew("resources/template.wmls");
  }//end: makeNew()

  /**
   * Closes the view and removes the device listener
   */
  public void doClose() {
    super.doClose();
    // The anonymous listener holds this view, so it is removed from the device before the panels
    // are emptied.
    mDeviceSystem.removePropertyChangeListener(mGenericGoListener);
    removeAll();
    mControlPanel.removeAll();
    // After close, getDefaultControlPanel returns null.
    mControlPanel = null;
  }//end: doClose()

  /**
   * Replaces the message of the first error with the main message
   * of the exception
   */
  public EncodingInfo[] formatErrors(EncodingException e) {
    // Needs at least one error. Only the first entry's message is replaced with the main message.
    // Its type, code, line and column are kept.
    EncodingInfo[] errors = e.getErrors();
    errors[0] =
      new EncodingInfo(errors[0].getType(),
                       errors[0].getErrorCode(),
                       errors[0].getLine(),
                       errors[0].getColumn(),
                       e.getMainMessage());
    return errors;
  }//end: formatErrors( EncodingException )

  // -------------------------------------------------------------------------
  // Utility elements
  // -------------------------------------------------------------------------

  // Static constructor
  static Class scriptEditorViewClass;
  static {
    // Load resources
    String rsc = "resources/ScriptEditorView.properties";
    Class clazz = scriptEditorViewClass;
    if(clazz == null) {
      // The class is looked up once and cached in the static field. Resources are registered when
      // the class loads.
      clazz = scriptEditorViewClass = loadClass("com.nokia.wtk.editor.ScriptEditorView");
    }// end: if(clazz == null)
    AppEnvironment.addResources(rsc, clazz);
  }// end: static

  // Resolves a class by name
  static Class loadClass(final String s) {
    try {
      return Class.forName(s);
    }//end: try
    catch(ClassNotFoundException cnfe) {
      // Static initializers cannot throw checked exceptions, so the lookup failure is rethrown as
      // an Error.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }//end: catch(ClassNotFoundException)
  }//end: loadClass( String )
}//end: class ScriptEditorView
