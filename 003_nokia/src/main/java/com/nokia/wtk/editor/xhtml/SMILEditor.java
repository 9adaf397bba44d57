/*
 * Editor for SMIL documents built on XMLEditor, with a control-panel button that turns the current
 * document into an MMS message. buildMMS parses the editor text with a non-validating reader that
 * has SMILParser as its handler, and collects the src values of the media elements. It resolves
 * those values to existing files beside the saved SMIL file. Then, on the Swing event thread, it
 * opens an MMS editor filled with those files and the SMIL path. showOnPhone only posts a status
 * message, and main runs the editor alone in a window.
 */
package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.ApplicationDialogs;
import com.nokia.wtk.app.StubEnv;
import com.nokia.wtk.dtd.DTDCache;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorFactory;
import com.nokia.wtk.editor.Log;
import com.nokia.wtk.editor.RCJEditorPane;
import com.nokia.wtk.editor.multipart.MMSEditorView;
import com.nokia.wtk.http.FileFilterMIMEUtils;
import com.nokia.wtk.http.Header;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class SMILEditor extends XMLEditor {
    
    static {
        // Registers the resource bundle that getString uses for the keys below.
        AppEnvironment.addResources("resources/SMILEditor.properties", SMILEditor.class);
    }

    public static final String RK_PARSE_ERR_TITLE = "smil-editor.parse-err.title";
    public static final String RK_PARSE_ERR_MSG = "smil-editor.parse-err.msg";
    public static final String RK_GEN_IN_MMS_BUTTON = "smil-editor.gen-mms.button";
    public static final String RK_NO_SHOW_ON_PHONE_MSG = "smil-editor.no-show-on-phone.msg";
    
    public SMILEditor(RCJEditorPane pane) {
        // Uses a NullDevice and the application/smil content type.
        super(pane, new DeviceSystem.NullDevice(), "application/smil", false);
		JPanel ctrlPanel = getControlPanel();
        
        JButton b = new JButton(getString(RK_GEN_IN_MMS_BUTTON));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buildMMS();
            }
        });
        
        // Both inserts go to index 0, so the button, added second, comes first, followed by the
        // 15-pixel strut and then the panel's existing controls.
        ctrlPanel.add(Box.createHorizontalStrut(15), 0);
        ctrlPanel.add(b, 0);
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(this,"smil.editor.helpid");
    }
 
    /**
     * Matches on file suffix only, and case-sensitively: "show.smil" and "show.smi" pass, while
     * "show.SMIL" and null do not.
     */
    public static final boolean canHandle(String dummy) {
        if (dummy == null) return false;
        if (dummy.endsWith(".smil") ||
            dummy.endsWith(".smi")) {
            return true;
            }

        return false;
        }
    
    protected String getDefaultSuffix() { return ".smil"; }
    public boolean makeNew() {
        return makeNew(getTemplateStream("template.smil"));
    }

    protected void showOnPhone() {
        Log.status(getString(RK_NO_SHOW_ON_PHONE_MSG));
        }

    protected String getXMLRootElement() { return "smil"; }
    
    /**
     * Creates a new SMILParser and reader on each call, so the collected list starts empty every
     * time.
     */
    private void buildMMS() {
    SMILParser smilParser = new SMILParser();
    
    XMLReader xml = null;
    try {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        
        // Validation is off, so a well-formed SMIL file is accepted even when it breaks its DTD;
        // the DTDCache resolver still supplies any DTD the reader loads.
        spf.setValidating(false);
        SAXParser sp = spf.newSAXParser();
        xml = sp.getXMLReader();
        xml.setContentHandler (smilParser);
        xml.setErrorHandler (smilParser);
                
        // Set the entity resolver
        xml.setEntityResolver(new DTDCache.Resolver());
        } catch (Exception ex) {
              Log.error("SMIL Parser can't be initialized: "+ex.getMessage());
        return;
        }

    String encoding = getCharEncoding();
    // Encodes the text in the editor's character encoding when one is set. Otherwise, or when that
    // encoding name is not supported, the platform default is used.
    byte[] thisContents = getText().getBytes();
    if(encoding != null) {
        try {
        thisContents = getText().getBytes(encoding);
        } catch(UnsupportedEncodingException e) {
            Log.debug("Bad encoding "+encoding);
            thisContents = getText().getBytes(); // default enc
            }
     }

    InputSource isURL = new InputSource(new ByteArrayInputStream(thisContents));
 
    /* Now parse the smil content. */
        try {
            // A SAXParseException, including errors rethrown by SMILParser, is shown to the user
            // in a dialog. Other SAX and IO failures are only logged, and every failure stops the
            // build.
            xml.parse(isURL);
    } catch (SAXParseException ex) {
        ApplicationDialogs.invokeErrorMessageDialog(getString(RK_PARSE_ERR_TITLE),
                                 null,
                    getString(RK_PARSE_ERR_MSG)+ex.getMessage());
        return;
    } catch (SAXException e) {
        String errMsg = e.getMessage();
        Log.error("SAXException: "+errMsg);
        return;
        } catch (IOException e) {
            String errMsg = e.getMessage();
            Log.error("IOException: "+errMsg);
            return;
        }
        
    /* get attachments from result*/
    String fileNames[] = smilParser.getFiles();
    
    File sourceFile = getSourceFile();
    // An unsaved document is first offered a Save As dialog. If the user cancels, or there is no
    // environment, nothing is built, because relative media names need the file's folder.
    if (sourceFile == null) {
            AppEnvironment appEnv = AppEnvironment.getAppEnvironment();
            if (appEnv != null) {
                appEnv.getFilingManager().doSaveAsFile(this, 
                                    FileFilterMIMEUtils.SMIL_FILTER, null);
                if (getSourceFile() == null) return;
                sourceFile = getSourceFile();
                }
            if (sourceFile == null) return;
    }
    
    String folder = sourceFile.getParent();
    File resources[];
    
    ArrayList resourceList = new ArrayList();
    for (int i=0; i<fileNames.length; i++) {
        String fn = fileNames[i];

        /*
         *  strip the "cid:" prefix
         */
        if(fn.startsWith("cid:")) {
            // Drops the four-character "cid:" prefix, so "cid:logo.gif" becomes "logo.gif".
            fn = fn.substring(4);
        }
        File myFile = new File(fn);
        // Relative names resolve against the SMIL file's folder: with /data/msg.smil, "logo.gif"
        // becomes /data/logo.gif.
        if(!myFile.isAbsolute())
           myFile = new File(folder+File.separator+fn);

        // Missing files are left out of the message with only a debug warning, and duplicates from
        // the SMIL are kept.
        if(myFile.exists()) {
           resourceList.add(myFile);        
        } else {
              Log.debug("Warning: file "+fn+" does not exist!");
              }
        }
        
    // The MMS editor is created later on the event thread, with these files and the SMIL file's
    // absolute path.
    resources = (File[])resourceList.toArray(new File[0]);
    
    //create a multipart module manager from the smil file, attachments and name
    SwingUtilities.invokeLater(new MakeMmsMessage(resources, sourceFile.getAbsolutePath()));

  }
    
    private class MakeMmsMessage implements Runnable {
        private File     	    mFiles[];
        private String          mSmil;
        
        MakeMmsMessage(File f[], String s) {
            mFiles = f;
            mSmil = s;
        }
        public void run() {
        // make and show an MMSEditor
        MMSEditorView mmse = null;

        // Inside the application, the environment creates the MMS editor. When running standalone,
        // EditorFactory supplies one and a new frame is shown for it. Either result is cast to
        // MMSEditorView.
        if (getEnvironment() != null) {   //not in standalone mode
           mmse = (MMSEditorView)getEnvironment().createEditor(null, 
                                        "application/vnd.wap.mms-message");
        } else {      //make a new one in a new window!
           mmse = (MMSEditorView)EditorFactory.getEditor("application/vnd.wap.mms-message", null);
           JFrame v = new JFrame();		// make window for it
           v.getContentPane().add(mmse);
           v.pack();
           v.setVisible(true);

        }
        
        // Starts the message with no headers, the resolved media files and the SMIL path.
        mmse.initialize(new Header[0], mFiles, mSmil, false, null);
        
        }
    }
    
  /**
   * Main program for SMIL Editor
   */
  public static void main(String argv[]) throws IOException { 
	// The XML editor kit is registered for application/smil before the StubEnv and the pane are
	// created.
	JEditorPane.registerEditorKitForContentType("application/smil",
				"com.nokia.wtk.editor.text.XMLEditorKit",
				ClassLoader.getSystemClassLoader());

        StubEnv senv = new StubEnv();
        RCJEditorPane pane = new RCJEditorPane("application/smil", "");
        SMILEditor smz = new SMILEditor(pane);

        String fname = null;
        if (argv.length == 1) {
            fname  = argv[0];
        }
		
		// With one argument the file is loaded first, and a failed load exits with status 1;
		// otherwise an empty editor opens.
		if (fname != null) {
                        System.out.println("Loading "+fname+"...");
                    smz.setSourceFile(new File(fname));
	        try {
	                    smz.load();
	        } catch (IOException ioe) {
			System.out.println("Load failed: "+ioe.getMessage());
			System.exit(1);
	        }
	      } 
	
    JFrame v = new JFrame();		// make window for it
    // Closing the window ends the program.
    v.addWindowListener( new WindowAdapter() {
          public void windowClosing( WindowEvent e ) {
              System.exit( 0 );        
              v.dispose();
          }
      });

    // add the Editor to the JFrame's content pane
    v.getContentPane().setLayout(new BoxLayout(v.getContentPane(),BoxLayout.Y_AXIS));
    v.getContentPane().add(smz);
    
    // set the size of the JFrame and make it visible
    v.setSize(700,500);
    v.setVisible(true);
    }
}
