/*
 * Abstract Swing text editor view that loads and saves its text in a chosen charset, compiles it
 * to bytes with a supplied encoder, and lists encoder messages in an error pane split below the
 * editor. A custom undo manager listens to the document and wraps ordinary edits with caret
 * positions. It groups the edits made during a find-dialog replace into one compound edit and
 * keeps the undo and redo actions' names and enabled state current. A caret listener fills the
 * line and column labels built by createControlPanel, marks the view dirty when the document
 * length changes, and enables cut and copy only while text is selected. encode saves the text to a
 * temp file, runs the encoder, and writes the bytes to the source path with c appended.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.ActionsUtilities;
import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.FindDialog;
import com.nokia.wtk.app.LookFactory;
import com.nokia.wtk.codecs.EncoderInterface;
import com.nokia.wtk.codecs.EncodingException;
import com.nokia.wtk.codecs.EncodingInfo;
import com.nokia.wtk.codecs.EncodingResults;
import com.nokia.wtk.util.CharacterEncoding;
import com.nokia.wtk.util.MessageWriters;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.gui.ComponentBox;
import com.nokia.wtk.util.gui.LightBevelBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public abstract class TextEditorView extends LinedTextEditorView 
  implements ErrorPane.Editor
{
  /**
   * System property that encode reads to find the folder for the temporary source file.
   */
  public static final String TMPDIR_KEY = "java.io.tmpdir";

  /**
   * Starting value of mTextEncoding, and the charset used when setCharEncoding gets null or a name
   * that Charset rejects.
   */
  public static final String DEFAULT_FILE_CHAR_ENCODING = "utf-8";

  /**
   * Lowered bevel with one pixel of padding on each side, drawn around the line and column labels.
   */
  protected static final Border LABEL_BORDER = BorderFactory.createCompoundBorder(
      LightBevelBorder.getLoweredBorder(), BorderFactory.createEmptyBorder(0, 1, 0, 1));

  /**
   * Listens to the document's undoable edits and to replace events from the find dialog; doClose
   * discards its edits and drops it.
   */
  private ReplaceListenerBlockUndoManager undoManager_ = new ReplaceListenerBlockUndoManager();

  private JEditorPane       mTextEditor;
  private JLabel            lineLabel = null;
  private JLabel            columnLabel = null;

  private Highlighter       mHighlighter;
  private Highlighter.HighlightPainter 
                            mPainter;
  /**
   * Tag for the line marked by highlightLine; that highlight is removed before the next line is
   * marked and on every caret move.
   */
  private Object            errorHighLight = null;

  private ErrorPane         mErrorPane = null;
  /**
   * Created lazily by getFindDialog; FindNextAction reads this field directly, so null here means
   * no search has been made yet.
   */
  FindDialog                mFindDialog = null;

  /**
   * Target of save() and load(); encode also derives the output file name from it.
   */
  private File              mSourceFile = null;
  /**
   * Reset to null at the start of each encode and set to the output file just before the bytes are
   * written; a failed write resets it to null.
   */
  private File              mCompiledFile = null;
  /**
   * Reused across encode calls, so each view writes a single temp file. It is created on the first
   * encode and marked for deletion when the JVM exits.
   */
  private File              mTempSourceFile = null;
  /**
   * Charset name used by save() and load(); setCharEncoding stores it in Charset's canonical form.
   */
  private String            mTextEncoding = DEFAULT_FILE_CHAR_ENCODING;
  /**
   * Checked by the undo manager's addEdit: while true, the next edit is rejected and the flag is
   * cleared.
   */
  private boolean           blockUndo = false;

  /**
   * Shared by every view and built once by getPreferences.
   */
  private static PropertySet g_preferences = null;
                            
  private final Action undoAction_ = new UndoAction();
  private final Action redoAction_ = new RedoAction();
  private final Action cutAction_ = new DefaultEditorKit.CutAction();
  private final Action copyAction_ = new DefaultEditorKit.CopyAction();
  private final Action pasteAction_ = new DefaultEditorKit.PasteAction();
  private Action viewErrorsAction, hideErrorsAction;
  private Action findAction, findNextAction;
  /**
   * Right-click menu entries that the constructor hands to the editor pane.
   */
  private final Action[] rightClickActions = {
      undoAction_,
      redoAction_,
      null,
      cutAction_,
      copyAction_,
      pasteAction_,
  };

  private boolean showingErrors = false;
  private JSplitPane errorSplit = null;
  /**
   * Share of the split height given to the editor while errors are shown; hideErrors saves the
   * current share so the next showErrors restores it.
   */
  private double dividerLocation = 0.75;
  private double weightH = 0;

  private JButton viewHideErrorsButton;
  /**
   * The view/hide button wrapped in a strut as wide as its wider label, so switching actions never
   * changes its width.
   */
  private Component viewHideErrorsComponent;

  public TextEditorView(RCJEditorPane jep, String name) {
      super(jep, name);
      mTextEditor = jep;
      Document doc=mTextEditor.getDocument();
      mHighlighter = mTextEditor.getHighlighter();
      mPainter =
	  new DefaultHighlighter.DefaultHighlightPainter(
	      ErrorPane.ERROR_HIGHLIGHT_COLOR);
      doc.addUndoableEditListener(undoManager_);
      // The flag is raised only after the listener is attached, so the first edit the manager
      // receives after construction cannot be undone.
      blockUndo = true;

      hideErrorsAction = new HideErrorsAction(this,
	  getString("editor.errors.button.hide.label"));
      viewErrorsAction = new ShowErrorsAction(this,
	  getString("editor.errors.button.show.label"));

      findAction=new FindAction(this);
      findNextAction=new FindNextAction(this);
      ActionsUtilities.manageEMS(this);

      // Create view/hide errors button
      viewHideErrorsButton = new JButton(hideErrorsAction);
      // The button is measured with each action installed to find the wider label; the view action
      // stays installed because errors start hidden.
      int hideWidth = viewHideErrorsButton.getPreferredSize().width;
      viewHideErrorsButton.setAction(viewErrorsAction);
      int viewWidth = viewHideErrorsButton.getPreferredSize().width;
      int maxWidth = Math.max(hideWidth, viewWidth);
      viewHideErrorsComponent = ComponentBox.createHorizontalStrutComponent(
	  viewHideErrorsButton, maxWidth);

      // Set up undo/redo
      setUndoRedo(); 
      // to set redo/undo correctly
      mTextScroller.setViewportView(mTextEditor);

      mTextEditor.addCaretListener(new CaretListener() {
	// activate holds whether a selection existed at the last caret event, and size holds the
	// document length then, so later work runs only when these change.
	boolean activate = false;
	int size = 0;
	public void caretUpdate(CaretEvent e)
	{
				// Remove error highlighting
	  int pos = e.getDot();
	  int currentLine = 1;
	  int currentColumn = 1;
	  Document doc = null;
	  // Any caret move clears the marked error line.
	  if (errorHighLight != null) {
	    mHighlighter.removeHighlight(errorHighLight);
	  }
	  try {
	    doc = mTextEditor.getDocument();
	    Element map = doc.getDefaultRootElement();
	    currentLine = map.getElementIndex(pos);
	    currentColumn = map.getElement(currentLine).getStartOffset();
	  }
	  catch (Exception err) { }
	  currentColumn = pos - currentColumn;
	  currentLine++;
	  currentColumn++;
	  lineLabel.setText(getString("editor.line.label")+" "+currentLine);
	  columnLabel.setText(getString("editor.column.label") +" "+currentColumn);	  

	  // A length change since the last caret event marks the view dirty. An edit that leaves the
	  // length unchanged between two caret events does not.
	  if (doc.getLength() != size) {
	      size = doc.getLength();
	      setDirty(true); 
	  }
	  // Cut and copy follow whether a selection exists, and are updated only when that changes.
	  boolean selection = (mTextEditor.getSelectionStart()
	      != mTextEditor.getSelectionEnd());
	  if (selection != activate) {
	    activate = selection;
	    cutAction_.setEnabled(activate);
	    copyAction_.setEnabled(activate);
	  }
	}
      });

      // There is no selection yet; the caret listener enables these once text is selected.
      cutAction_.setEnabled(false);
      copyAction_.setEnabled(false);
      getEditorPane().setRightClickActions(rightClickActions);

      // getPreferences builds the shared property set on its first call.
      getPreferences(); // ensure prefs have been created !

      initLineNumbers();
      // Keeps the line-number gutter in step with every insert, remove and attribute change.
      mTextEditor.getDocument().addDocumentListener(new DocumentListener() {
        public void insertUpdate(DocumentEvent ev){ update(); }
        public void changedUpdate(DocumentEvent ev){ update(); }
        public void removeUpdate(DocumentEvent ev){ update(); }
        private void update(){
          syncLineNumbers( mTextEditor.getDocument(), mTextEditor.getCaretPosition());        
        }
      });
      doRefresh();
  }
    
  /**
   * Lets callers resync the line-number gutter with the current document and caret.
   */
  public void syncLineNumbers() {
      syncLineNumbers( mTextEditor.getDocument(), mTextEditor.getCaretPosition());
  }
    
  /**
   * Builds the shared set on the first call and returns the same set on later calls. It registers
   * three boolean flags that default to false, and a Vector-valued limit-array property whose
   * default is an empty vector of capacity 20. The Class objects are looked up once and cached in
   * booleanClass and vectorClass.
   */
  public static PropertySet getPreferences()
  {
    if (g_preferences == null) {
      g_preferences = new PropertySet();
      g_preferences.addProperty("editors.line-numbering",
	  (booleanClass == null) ?
	      (booleanClass = classForName("java.lang.Boolean")) :
	       booleanClass,
	  Boolean.FALSE,
	  true
      );
      g_preferences.addProperty("errors-dialog-alert",
	  (booleanClass == null) ?
	      (booleanClass = classForName("java.lang.Boolean")) :
	       booleanClass,
	  Boolean.FALSE,
	  true
      );
      g_preferences.addProperty("enable-apply",
	  (booleanClass == null) ?
	      (booleanClass = classForName("java.lang.Boolean")) :
	       booleanClass,
	  Boolean.FALSE,
	  true
      );
      g_preferences.addProperty("limit-array",
	  (vectorClass == null) ?
	      (vectorClass = classForName("java.util.Vector")) :
	       vectorClass,
	  new Vector(20),
	  true
      );
    }
    return g_preferences;
  }

  /**
   * Builds the status strip: subclass content first, then the line and column labels. Each label
   * is measured with three-digit sample text and wrapped in a strut of that width, so its width
   * holds steady for numbers up to 999; it then shows 1. Alignment 2 is SwingConstants.LEFT.
   */
  protected JPanel createControlPanel()
  {
    JPanel controlPanel = new JPanel();
    controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.X_AXIS));
    controlPanel.setBorder(LookFactory.mediumBorder());
    addControlPanelContent(controlPanel);


    String lineString = getString("editor.line.label");
    String columnString = getString("editor.column.label");
    lineLabel = new JLabel(lineString + "999", 2);
    lineLabel.setBorder(LABEL_BORDER);
    int lineWidth = lineLabel.getPreferredSize().width;
    lineLabel.setText(lineString + "1");
    columnLabel = new JLabel(columnString + "999", 2);
    columnLabel.setBorder(LABEL_BORDER);
    int colWidth = columnLabel.getPreferredSize().width;
    columnLabel.setText(columnString + "1");

    controlPanel.add(ComponentBox.createHorizontalStrutComponent(lineLabel, lineWidth));
    controlPanel.add(ComponentBox.createHorizontalStrutComponent(columnLabel, colWidth));

    return controlPanel;
  }

  protected Component getViewHideErrorsComponent()
  {
    return viewHideErrorsComponent;
  }

  static Component createWideHorizontalStrut()
  {
    return createHorizontalStrut(4);
  }

  static Component createHorizontalStrut()
  {
    return createHorizontalStrut(1);
  }

  /**
   * Strut widths are multiples of LookFactory.getGap(): one gap for the plain strut and four for
   * the wide one.
   */
  static Component createHorizontalStrut(int gaps)
  {
    return Box.createHorizontalStrut(LookFactory.getGap() * gaps);
  }

  /**
   * Subclasses add their own controls to the strip before the position labels.
   */
  protected abstract void addControlPanelContent(JPanel panel);
  protected abstract JPanel getDefaultControlPanel();

  /** These editors know about lines & columns, 
     * so they must provide this method
     */
  public boolean setCaretPosition(int line, int column) {
      // line is the zero-based child index of the root element. column is added to that line's
      // start offset without checking the line's length. A line past the last one, or an offset
      // past the end of the document, throws, and that gives false.
      try {
     	  Document doc = mTextEditor.getDocument();
	      Element map = doc.getDefaultRootElement();
	      Element elt = map.getElement(line);
	      int pos = elt.getStartOffset();
     	  mTextEditor.setCaretPosition(elt.getStartOffset() + column);
		  return true;
	  } 
      catch (Exception e) { return false; }
  }
  
  /**
   * Marks one zero-based line with the error colour, from its start offset to its end offset,
   * which includes the line's newline. The previous mark is removed first. A negative line returns
   * false at once, and any lookup failure, such as a line past the end, prints the stack trace and
   * returns false.
   */
  public boolean highlightLine(int line) {
      if (line >= 0) {
	      try {
     	      clearErrorHighlights();	
     	      
	          Document doc = mTextEditor.getDocument();
    	      Element map = doc.getDefaultRootElement();
	          Element elt = map.getElement(line);
	          int p0 = elt.getStartOffset();
	          int p1 = elt.getEndOffset();
	          errorHighLight = mHighlighter.addHighlight(p0, p1, mPainter);
		 
    		  return true;
	      }
          catch (Exception ble) {
	          ble.printStackTrace();
	      }
      }
      return false;
  }

    /**
     * Removes only the line marked by highlightLine; other highlights stay.
     */
    protected void clearErrorHighlights() {
        if (errorHighLight != null) {
            mHighlighter.removeHighlight(errorHighLight);
        }
    }
    
  /**
   * Re-lays out and repaints after the error split has been added or removed.
   */
  private synchronized void doRefresh() {
    validate();   
    repaint();
  }
    
  /**
   * Null means the default. A name that Charset resolves is stored in canonical form, for example
   * utf-8 becomes UTF-8. A malformed or unsupported name makes Charset throw an
   * IllegalArgumentException subclass, and the default is used instead.
   */
  public void setCharEncoding(String enc) {
      if (enc == null) enc = DEFAULT_FILE_CHAR_ENCODING;
      Object oldEnc = null;
      try {
  	  Charset cset = Charset.forName(enc);
	  oldEnc = mTextEncoding;
	  mTextEncoding = cset.name();
        }
        catch (IllegalArgumentException ex) {
	    mTextEncoding = DEFAULT_FILE_CHAR_ENCODING;
        }
	Log.status("setting char encoding to " + mTextEncoding);
  } 

  public String getCharEncoding() {
    return mTextEncoding;
  }

  /**
   * Fires a source-file property change that carries the old and the new file.
   */
  public void setSourceFile(File f) {
      Object oldFile = mSourceFile;
      mSourceFile = f;
      firePropertyChange("source-file", oldFile, f);
    Log.status("setting source file to "
	+ ((f == null) ? "null" : f.getAbsolutePath()));
  	}

  public File getSourceFile() {
      return mSourceFile;
  	}
  	
  protected File getTempSourceFile()
  {
    return mTempSourceFile;
  }

  protected void setTempSourceFile(File f)
  {
    mTempSourceFile = f;
    Log.status("setting temp source to "
	+ ((f == null) ? "null" : f.getAbsolutePath()));
  }

  public File getCompiledFile() {
      return mCompiledFile;
  }

  /**
   * Rewrites every line ending as a single newline and makes the text end with one: a, CR LF, b
   * becomes a, LF, b, LF. An empty string gives an empty string. Null is returned only if reading
   * fails, and encode then stops.
   */
  protected String prepareTextForEncoding(String text) {
    BufferedReader r = new BufferedReader(new StringReader(text));
    StringBuffer b = new StringBuffer();
    String line;
    try {
      line = r.readLine();
      while (line != null) {
	b.append(line);
	b.append('\n');
	line = r.readLine();
      }
    }
    catch (IOException ioe) {
      ioe.printStackTrace();
      return null;
    }
    return b.toString();
  }	
    

    /**
     * Public and not final, so a subclass can reshape the encoder's errors before they reach the
     * pane and the alert log.
     */
    public EncodingInfo[] formatErrors(EncodingException eex) {
	    return eex.getErrors();
    }


  /**
   * Compiles the editor text with the given encoder. It resets errors and highlights, normalises
   * line ends, saves the temp file, runs the encoder, reports errors or the size, and then writes
   * the output file. Each failure returns early, after its message has been logged or added to the
   * pane.
   */
  protected void encode(EncoderInterface encoder)
  {
    clearErrors();
    hideErrors();
    byte[] res = null;
    EncodingInfo[] errors = null;
    // Cleared first, so a failed run never leaves an earlier output as the current one.
    mCompiledFile = null;
    String text = getText();
    if (text == null) return;
    mHighlighter.removeAllHighlights();
    text = prepareTextForEncoding(text);
    if (text == null) return;
    File srcFile = getSourceFile();
    String srcName = getString("editor.noFileName");
    URL url = null;
    try {
      // With no source file, the encoder gets a file URL under /tmp ending in the subclass suffix,
      // and the display name stays the no-file label.
      if (srcFile == null) {
	url = new URL("file:///tmp" + getFileSuffix());
      } else {
	url = srcFile.toURL();
	srcName = url.toString();
      }
    } catch (Exception ex) { 
      ex.printStackTrace(); 
    }
    File tmpFile = getTempSourceFile();
    // The temp name is the current time in milliseconds followed by the suffix, placed in the
    // java.io.tmpdir folder.
    if (tmpFile == null) {
      String tmpdir = System.getProperty(TMPDIR_KEY);
      String tmpName = String.valueOf(Calendar.getInstance().getTime().getTime());
      tmpFile = new File(tmpdir + File.separator + tmpName + getFileSuffix());
      tmpFile.deleteOnExit();
      setTempSourceFile(tmpFile);
    }
    try {
      // save leaves the dirty flag as it is, since only the temp file is written.
      save(getTempSourceFile());
    } catch (IOException ioe) {
      Log.error("Saving to tmp file failed");
      return;
    }
    File f = getSourceFile();
    String outName;
    // The output is the source path with c appended, for example a.txt gives a.txtc; with no
    // source file the name is derived from the temp file.
    if (f == null) {
	if (getCompiledFile() == null)
	    outName = getTempSourceFile().toString() + "c";
	else
	    outName = getCompiledFile().getPath();
    } else {
      outName = f.toString().concat("c");
    }
    // Started here and stopped in the finally block below on every exit from the encoding step.
    Object p = AppEnvironment.getAppEnvironment().getProgressUI().startProgress();
    // The pane is shown with the starting message before the encoder runs, so later messages land
    // in a visible pane.
    addError(new EncodingInfo(getString("editor.msgs.starting") + outName));
    showErrors();
    try {
      Log.status(ErrorFormat.format(
	      "editor.msg.encoding.in-progress",
	      srcName
      ));

      CharacterEncoding characterEncoding = CharacterEncoding.getDefault();
	     
      // The text is turned into bytes with the default character encoding, and that encoding's
      // MIME name is passed with them; the URL tells the encoder where the source is.
      EncodingResults results =
	      encoder.convertToBinary(url, characterEncoding.getMIMEName(), characterEncoding.encodeString(text));
      res = results.getBytes();
      errors = results.getErrors();
    } catch (EncodingException e) { 
	String errMsg = 
		ErrorFormat.format(
			"editor.msg.encoding.failed.errors",
			e.getErrorCount()
		);
	errors = formatErrors(e);
	Log.status(errMsg);
	Boolean b = (Boolean)AppEnvironment.getUserProperties()
                                   .getValue("errors-dialog-alert");
	if (b != null && b.booleanValue()) {
		String log = errMsg + ":\n" + getTruncatedErrorList(errors) + "\n";
    	Log.error(log);
	}
    	return; 
    } catch (Exception ex) {
      Log.status(getString("editor.msg.encoding.failed.no-reason"));
      Log.error(ex.getMessage());
      return;
    }
    finally {
	    AppEnvironment.getAppEnvironment().getProgressUI().stopProgress(p);
	    addErrors(errors);
    }

    // Missing or empty output counts as a failure even when the encoder reported no errors.
    if (res == null || res.length == 0) {
      addError(new EncodingInfo(EncodingInfo.Type.ERROR, getString("editor.msg.encoding.failed.no-reason")));
      Log.status(getString("editor.msg.encoding.failed.no-reason"));
      return;
    }

    // Flag success, with optional warning for WAP file size limits
    addError(new EncodingInfo(getString("editor.msgs.finished")+res.length));
    // The limit comes from the wap-file-too-large-threshold user property, 2800 if unset. A
    // 3000-byte result exceeds the default and gets the standard warning; a custom limit gets a
    // warning that names it. wap-file-too-large-alert, true by default, turns the warning off.
    int max = ((Integer)(AppEnvironment.getUserProperties()
                            .getValue("wap-file-too-large-threshold",
                                new Integer(2800)))).intValue();
    if (res.length > max) {
      boolean display = ((Boolean)(AppEnvironment.getUserProperties()
                             .getValue("wap-file-too-large-alert",
                                       Boolean.TRUE))).booleanValue();
      if (display) {
	  if (max == 2800) {
	    addWarning(getString("editor.msgs.compiled_size_too_big"));
	  } else {
	    addWarning(getString("editor.msgs.compiled_size_too_big_custom") + max);
	  }
      }
    }

    // close runs even when write throws. Any IOException is reported in the pane, and the output
    // file is forgotten.
    try {
      mCompiledFile = new File(outName);
      FileOutputStream fout = new FileOutputStream(mCompiledFile);
      try {
        fout.write(res);
        fout.flush();
      } finally {
        fout.close();
      }
    }
    catch (IOException ioe) {
      String err = ioe.getMessage();
      Log.error(err);
      addError(new EncodingInfo(EncodingInfo.Type.ERROR, getString("editor.msgs.saving_failed")));
      mCompiledFile = null;
      return;
    }

    Log.status("Ready");
  }
  
	/**
	 * Writes the text with println, so lines end with the platform separator and the file always
	 * ends with one. Clears the dirty flag on success, unless f is the temp source file.
	 */
	protected void save(File f)  throws IOException {	    
	    
		String charEncoding = getCharEncoding();
	    
		try {
			FileOutputStream fos = new FileOutputStream(f);	
			// The charset comes from mTextEncoding, which setCharEncoding limits to names that
			// Charset accepts or to the default.
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(fos, charEncoding));
			BufferedReader r = new BufferedReader(
			    new StringReader(mTextEditor.getText()));
			String line = r.readLine();;
			while (line != null) {
			    pw.println(line);
	     		line = r.readLine();
			}
			pw.flush();
			pw.close();
			// PrintWriter never throws on write errors, so checkError is how a failed write turns
			// into an IOException here.
			if (pw.checkError()) throw new IOException("Writing " + f + " failed");
			
			if (!f.equals(getTempSourceFile())) setDirty(false);
		} catch (IOException e) {
			throw e;
		}
		
		// Reached only on success, because every IOException above is rethrown.
		MessageWriters.WarnMsg.println("Saved " + f + " encoded as " + charEncoding);
	}
    
  /**
   * Writes to the source file, and throws instead of choosing a name when none is set.
   */
  public void save() throws IOException {
    if (getSourceFile() == null) throw new IOException("File name not defined.");
    save(getSourceFile());
  }

  /**
   * Writes the text to the given file; since that is not the temp file, save also clears the dirty
   * flag.
   */
  public void saveAsTemplate(File template) throws IOException {
    if (template == null) {
      throw new IOException("Template file name not defined.");
    }
    save(template);
  }
  
  /**
   * Loads the user template stream if getUserTemplateStream returns one, otherwise the class
   * resource named by defaultTemplate. Either is read in CharacterEncoding's file encoding. If
   * neither exists, or reading fails, a warning is printed and the text is left as it was. After a
   * successful load the view is marked clean.
   */
  protected boolean makeNew(String defaultTemplate) {
    boolean isEmpty = true;
    InputStream is = getUserTemplateStream();
    try {
      if (is == null) {
	// Use the default template.
	is = this.getClass().getResourceAsStream(defaultTemplate);
      }
      if (is == null) {
        MessageWriters.WarnMsg.println(getString("editor.msg.new.missing-template"));
        return isEmpty;
      }
      load(is, null);
      is.close();
    } catch (IOException ioe) {
       if (is != null) {
         try { is.close(); } catch (IOException e) { }
       }
       MessageWriters.WarnMsg.println(ErrorFormat.format(
         "editor.msg.new.read-exception", ioe.getMessage()
       ));
       return isEmpty;
    }
    setDirty(false);
    return true;
  }
  
  /**
   * Replaces the document with the source file read in the current charset. It throws when no
   * source file is set, and returns without change when the file is absent on disk.
   */
  public void load() throws IOException {
	  if (getSourceFile() == null) throw new IOException("File name not defined.");
	  try {
			FileInputStream fin = new FileInputStream(getSourceFile());
			String charEncoding = getCharEncoding();
			try {
			    load(new InputStreamReader(fin,charEncoding));
			    
			} catch (IOException e) {
			    throw e;
			} finally {
			    fin.close();
			}
		}catch (FileNotFoundException e) {
		}
	}
  
/**
 * A null stream does nothing, and a null or empty charset name means CharacterEncoding's file
 * encoding. This method does not close the stream.
 */
public void load(InputStream in, String enc) throws IOException {
    if (in != null) {
        if (enc != null && enc.length() > 0) {
    	    load(new InputStreamReader(in,enc));
        }
        else {
            load(new InputStreamReader(in, CharacterEncoding.getFileEncoding().getJavaName()));
        }
    }
}

/**
 * Reads every line and ends each with a newline, so CR LF input becomes LF and the text always
 * ends with one. It then removes the old text, inserts the new text, and puts the caret at 0.
 * setDirty(false) must come after the caret move: that move fires the caret listener, which sees
 * the new length and marks the view dirty.
 */
public void load(Reader in) throws IOException {
    if (in != null) {
	    BufferedReader r = new BufferedReader(in);
	    StringBuffer buf = new StringBuffer();
	    String str = r.readLine();
	    while (str != null) {
	        buf.append(str);
	        buf.append('\n');
	        str = r.readLine();
	    }

	    str = buf.toString();
	    try {
	        Document doc = mTextEditor.getDocument();
	        doc.remove(0,doc.getLength());
	        doc.insertString(0,str,null);
	    } catch(BadLocationException ble) {
	    }
	    mTextEditor.setCaretPosition(0);
	    setDirty(false);
	}
  }
  
  public void requestFocus() {
      mTextEditor.requestFocus();
  }
  
  public String getText() {
    return mTextEditor.getText();
  }

  public void setText(String text) {
    mTextEditor.setText(text);
  }
  
  /**
   * Defaults: at most 10 errors, each at most 100 characters.
   */
  protected static String getTruncatedErrorList(EncodingInfo[] errors) {
    return getTruncatedErrorList(errors, 100, 10);
  }

  /**
   * Puts each error on its own line, indented four spaces. An error longer than the limit keeps
   * its first limit minus 4 characters plus a space and three dots, so a 150-character error
   * becomes 96 characters plus that tail, 100 in all. Extra errors beyond the count add one final
   * indented line of three dots. Null or empty input gives an empty string.
   */
  protected static String getTruncatedErrorList(
      EncodingInfo[] errors,
      int maxCharsPerError,
      int maxErrorCount
  ) {
    if ((errors == null) || (errors.length <= 0)) {
      return "";
    }
    StringBuffer log = new StringBuffer(maxErrorCount * 64);
    int count = Math.min(errors.length, maxErrorCount);
    for (int i = 0; i < count; i++) {
      String err = errors[i].toString();
      if (err.length() > maxCharsPerError) {
        err = err.substring(0, maxCharsPerError - 4) + " ...";
      }
      if (i > 0) log.append('\n');
      log.append("    ").append(err);
    }
    if (errors.length > maxErrorCount) {
      log.append("\n    ...");
    }
    return log.toString();
  }

  /**
   * Each add creates the pane on first use and enables the view-errors action, so the button can
   * then open the pane.
   */
  void addWarning(String warning) {
    if (mErrorPane == null) mErrorPane = new ErrorPane(this);
    mErrorPane.addError(new EncodingInfo(EncodingInfo.Type.WARNING, warning));
    getViewErrorsAction().setEnabled(true);
  }
  
  void addError(EncodingInfo e) {
    if (mErrorPane == null) mErrorPane = new ErrorPane(this);
    mErrorPane.addError(e);
    getViewErrorsAction().setEnabled(true);
  }

  void addErrors(EncodingInfo[] es) {
    if (mErrorPane == null) mErrorPane = new ErrorPane(this);
    mErrorPane.addErrors(es);
    getViewErrorsAction().setEnabled(true);
  }
  
  /**
   * Empties the pane and disables the view action without hiding a pane already shown; encode
   * calls hideErrors right after.
   */
  public void clearErrors() {
    if (mErrorPane == null) mErrorPane = new ErrorPane(this);
    mErrorPane.clearErrors(); 
    getViewErrorsAction().setEnabled(false);
  }

  /**
   * Adds the given entries and shows the pane; returns false only when the pane then has no
   * entries.
   */
  public boolean showErrors(EncodingInfo[] errors) {
      addErrors(errors);
      return showErrors();
  }

    /**
     * Returns false and leaves the layout alone when there are no entries. Otherwise, on the first
     * show, it moves the inner editor panel from this container into a vertical split above the
     * error pane, restores the saved divider share and switches the button to hide. The split is
     * built once and reused. Calling it while already shown only returns true.
     */
    boolean showErrors() {
	if (mErrorPane == null) mErrorPane = new ErrorPane(this);
	if (mErrorPane.numErrors() == 0) return false;

	if (! showingErrors) {
	    showingErrors = true;
	    viewHideErrorsButton.setAction(getHideErrorsAction());
	    JPanel editorPanel = getInnerPanel();
	    remove(editorPanel);

	    if (errorSplit == null) {
	        errorSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	        // JSplitPane turns a proportional divider location into pixels from its current size,
	        // so the split first takes the editor panel's size.
	        errorSplit.setSize(editorPanel.getWidth(), editorPanel.getHeight());
		errorSplit.setOneTouchExpandable(false);
		errorSplit.setBottomComponent(mErrorPane);
		errorSplit.setBorder(LookFactory.nullBorder());
		// A resize weight of 1 gives all extra height to the editor on top.
		errorSplit.setResizeWeight(1.0);
            }
	    errorSplit.setTopComponent(editorPanel);
	    errorSplit.setDividerLocation(dividerLocation);

	    add(errorSplit, BorderLayout.CENTER);
	    
	    doRefresh();
	}
	
	return true;
    }

    void hideErrors() {
	if (showingErrors) {
	    // Saves the divider as a share of the usable height: a divider at 300 in a 410-pixel split
	    // with a 10-pixel divider gives 300/400 = 0.75. A split no taller than its divider saves
	    // 0.
	    if (errorSplit.getHeight() > errorSplit.getDividerSize()) {
	        dividerLocation = ((double)errorSplit.getDividerLocation()) /
		    ((double)(errorSplit.getHeight() - errorSplit.getDividerSize()));
	    } else {
	        dividerLocation = 0d;
	    }
	    // Detaching the top component means the split no longer holds the editor panel that is put
	    // back in the centre.
	    errorSplit.setTopComponent(null);

	    remove(errorSplit);
	    add(getInnerPanel(), BorderLayout.CENTER);
	    viewHideErrorsButton.setAction(getViewErrorsAction());

	    showingErrors = false;
	    
	    doRefresh();
	}
    }
    
    
public Action getFindAction() {return findAction;}
public Action getFindNextAction() {return findNextAction;}
public Action getCutAction() { return cutAction_; }
public Action getCopyAction() { return copyAction_; }
public Action getPasteAction() { return pasteAction_; }
public final Action getViewErrorsAction() { return viewErrorsAction; }
public final Action getHideErrorsAction() { return hideErrorsAction; }
public final Action getUndoAction() { return undoAction_; }
public final Action getRedoAction() { return redoAction_; }
/**
 * Names and enables the two actions from the manager's state, the same way the manager's
 * setStateUndoRedo does after each edit, undo and redo.
 */
public void setUndoRedo() { 
        if (undoManager_.canRedo()) {
            redoAction_.putValue(Action.NAME, undoManager_.getRedoPresentationName());
            redoAction_.setEnabled(true);
        } else {
            redoAction_.putValue(Action.NAME, "No Redo");
            redoAction_.setEnabled(false);
        }
        if (undoManager_.canUndo()) {
            undoAction_.putValue(Action.NAME, undoManager_.getUndoPresentationName());
            undoAction_.setEnabled(true);
        } else {
            undoAction_.putValue(Action.NAME, "No Undo");
            undoAction_.setEnabled(false);
        }
}

/**
 * Order matters: removeReplaceListener needs undoManager_, so the manager is detached from the
 * dialog before the field is set to null.
 */
public void doClose()
{
	undoManager_.discardAllEdits();
	mTextEditor = null;
	lineLabel = null;
	columnLabel = null;
	if (mFindDialog != null) {
		mFindDialog.removeReplaceListener(undoManager_);
		mFindDialog.dispose();
	}
	undoManager_ = null;
	super.doClose();
	removeAll();
}

/**
 * Creates the dialog once for this editor pane. It hides the dialog on any hierarchy change that
 * leaves this view not showing, and registers the undo manager so that each replace becomes a
 * single undo step.
 */
public FindDialog getFindDialog()
{
	if (mFindDialog == null) {
		mFindDialog = new FindDialog(mTextEditor);
		addHierarchyListener(new HierarchyListener() {
    			public void hierarchyChanged(HierarchyEvent e) {
        			if (mFindDialog.isVisible() && ! isShowing())
            				mFindDialog.setVisible(false);      
    			}
		});
		mFindDialog.addReplaceListener(undoManager_);
	}
  return mFindDialog;
}

/**
 * Class objects cached by getPreferences.
 */
static Class booleanClass; 
static Class vectorClass; 
    
    /**
     * A missing class becomes NoClassDefFoundError, so callers need no checked-exception handling.
     */
    static Class classForName(final String className) {
    	try {
    	    return Class.forName(className);
    	} 
    	catch (ClassNotFoundException ex) {
    	    throw new NoClassDefFoundError(ex.getMessage());
    	}
    }
    
    // Undo manager that groups the edits made during a replace into one compound edit.
  private class ReplaceListenerBlockUndoManager extends UndoManager 
      implements FindDialog.ReplaceListener
  {
	/**
	 * Caret position recorded at the previous edit; it becomes the undo position of the next edit.
	 */
	private int lastPos;
	/**
	 * True between the find dialog's replaceStart and replaceEnd calls.
	 */
	private boolean replacing;
	/**
	 * Open compound edit for the current replace, created when that replace makes its first edit.
	 */
	private CompoundEdit replaceEdit;
	
	private ReplaceListenerBlockUndoManager() {
		lastPos = 0;
		replacing = false;
		replaceEdit = null;
	}

	/**
	 * Outside a replace, each accepted edit is wrapped with the caret recorded at the previous
	 * edit and the caret now, so undo and redo also move the caret. During a replace, the first
	 * edit opens a ReplaceEdit, seeds it with an UndoPosition and adds it to the history. Every
	 * later edit goes into that ReplaceEdit until replaceEnd.
	 */
	public boolean addEdit(UndoableEdit anEdit) {
		if (blockUndo) {
			blockUndo = false;
			return false;
		}
		int startPos = lastPos;
		lastPos = mTextEditor.getCaretPosition();
		boolean result;
		if (replacing) {
		    if (replaceEdit == null) {
			replaceEdit = new ReplaceEdit();
			replaceEdit.addEdit(new UndoPosition(startPos, lastPos));
			super.addEdit(replaceEdit);
		    }
		    result = replaceEdit.addEdit(anEdit);
		} else {
		    result = super.addEdit(new UndoEditAndPosition(anEdit, startPos, lastPos));
		}
		setStateUndoRedo();
		return result;		
	}
	public void replaceStart() { replacing = true; }
	/**
	 * Ending the compound edit lets it be undone as one step; a replace that made no edits adds
	 * nothing to the history.
	 */
	public void replaceEnd() { 
	    replacing = false;
	    if (replaceEdit != null) {
		replaceEdit.end();
		replaceEdit = null;
	    }
	    setStateUndoRedo();
	}
   
   /**
    * Refreshes the actions' names and enabled state after each move through the history.
    */
   public void redo() throws CannotRedoException {
	    super.redo();
      setStateUndoRedo();
	}
   
   public void undo() throws CannotUndoException {
	    super.undo();
      setStateUndoRedo();
	}
   
   	public void setStateUndoRedo() {
	  try {
	    if (this.canRedo()) {
            redoAction_.putValue(Action.NAME, this.getRedoPresentationName());
            redoAction_.setEnabled(true);
        } else{
            redoAction_.putValue(Action.NAME, "No Redo");
            redoAction_.setEnabled(false);
        }
        if (this.canUndo()) {
            undoAction_.putValue(Action.NAME, this.getUndoPresentationName());
            undoAction_.setEnabled(true);
        } else {
            undoAction_.putValue(Action.NAME, "No Undo");
            undoAction_.setEnabled(false);
        }
	  } catch (Exception e) { e.printStackTrace();}
    }
   

}
  
  /**
   * Edit that only moves the caret: to oldPos on undo and to newPos on redo. It opens every
   * replace group, and a compound edit undoes in reverse order, so undoing a replace leaves the
   * caret where it was before the replace.
   */
  private class UndoPosition extends AbstractUndoableEdit {
    private int oldPos, newPos;
    
    public UndoPosition(int oldPos, int newPos) {
	this.oldPos = oldPos;
	this.newPos = newPos;
    }
    
    public void undo() {
	super.undo();
	mTextEditor.setCaretPosition(oldPos);
    }
    
    public void redo() {
	super.redo();
	mTextEditor.setCaretPosition(newPos);
    }
    
    public String getPresentationName() {
	return "move";
    }

  }
  
  /**
   * Wraps a document edit and passes every query to it, adding a caret move after undo (to the
   * position before the edit) and after redo (to the position after it). addEdit and replaceEdit
   * are passed on too, so merging follows the wrapped edit's rules.
   */
  private class UndoEditAndPosition implements UndoableEdit {
      private UndoableEdit edit;
      private int oldPos, newPos;
      
      public UndoEditAndPosition(UndoableEdit edit, int oldPos, int newPos) {
	  this.edit = edit;
	  this.oldPos = oldPos;
	  this.newPos = newPos;
      }
      
      public void undo() {
	  edit.undo();
	  mTextEditor.setCaretPosition(oldPos);
      }
      public void redo() {
	  edit.redo();
	  mTextEditor.setCaretPosition(newPos);
      }
      public boolean canUndo() {
          return edit.canUndo();
      }
      public boolean canRedo() {
          return edit.canRedo();
      }
      public void die() {
          edit.die();
      }
   
      public boolean addEdit(UndoableEdit anEdit) {
          return edit.addEdit(anEdit);
      }
   
      public boolean replaceEdit(UndoableEdit anEdit) {
           return edit.replaceEdit(anEdit);
      }
   
      public boolean isSignificant() {
          return edit.isSignificant();
      }
   
      public String getPresentationName() {
          return edit.getPresentationName();
      }
   
      public String getUndoPresentationName() {
          return edit.getUndoPresentationName();
      }
   
      public String getRedoPresentationName() {
          return edit.getRedoPresentationName();
      }   
  }
    
    /**
     * Runs the manager's undo; a CannotUndoException or any other failure is ignored and the
     * actions stay as they were.
     */
    class UndoAction extends AbstractAction {

  	UndoAction() {this.putValue(SHORT_DESCRIPTION, "Undo");}
  
	public void actionPerformed(ActionEvent ae) {
	   try {
	      undoManager_.undo();
	   } catch (Exception ex) { }   
	}
    }

    /**
     * Runs the manager's redo; any failure is ignored, as in UndoAction.
     */
    class RedoAction extends AbstractAction {

   	RedoAction() {this.putValue(SHORT_DESCRIPTION, "Redo");}
   
      public void actionPerformed(ActionEvent ae) {
          try {
              undoManager_.redo();
          } catch (Exception ex) { }
      }
    }

 }
