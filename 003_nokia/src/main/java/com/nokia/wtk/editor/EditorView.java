package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.MessageWriters;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base class for all editors.
 *
 *
 */
public abstract class EditorView extends JPanel
  implements EditMenuSupport, Resource, Saveable, MessageWriters {

    //===========================================================
    // Public String resource interface

    /**
     * A common definition for the F9 key to show the errors that was 
     * selected for the shortcut
     */
    public static final javax.swing.KeyStroke PRIMARY_SHOW_ACTION_KEYSTROKE = 
      javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0);
                                                           
    /**
     * A common definition for alternative key to show the errors that was 
     * selected for the shortcut
     */
    public static final javax.swing.KeyStroke SECONDARY_SHOW_ACTION_KEYSTROKE = 
      javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F9, 
					 java.awt.event.InputEvent.SHIFT_MASK);
    
    /**
     * A common definition for another alternative key to show the 
     * errors panel that was selected for the shortcut
     */
    public static final javax.swing.KeyStroke TERTIARYY_SHOW_ACTION_KEYSTROKE = 
      javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F9, 
					 java.awt.event.InputEvent.CTRL_MASK);
   
    //
    // Strings that all the editors use
    //
    protected static final String RK_SHOW_ERRORS 
      = "editor.errors.button.show.label";
    
    protected static final String RK_HIDE_ERRORS
      = "editor.errors.button.hide.label";
    
    protected static final String RK_LINE_NO_LABEL
      = "editor.line.label";
       
    protected static final String RK_COL_NO_LABEL
      = "editor.column.label";
    
    protected static final String RK_STARTING_ENCODE
      = "editor.msgs.starting";

    protected static final String RK_FINISHED_ENCODE
      = "editor.msgs.finished";
    
    protected static final String RK_ENCODING_IN_PROGRESS
      = "editor.msg.encoding.in-progress";

    protected static final String RK_ENCODING_FAILED 
      = "editor.msg.encoding.failed.no-reason";

    protected static final String RK_ENCODING_FAILED_WITH_ERRORS
      = "editor.msg.encoding.failed.errors";

    protected static final String RK_ENCODING_FAILED_WITH_WARNINGS
      = "editor.msg.encoding.failed.warnings";

    protected static final String RK_ENCODING_FAILED_WITH_ERRORS_AND_WARNINGS
      = "editor.msg.encoding.failed.errors-and-warnings";

    protected static final String RK_ENCODING_COMPLETE 
      = "editor.msg.encoding.complete.success";

    protected static final String RK_ENCODING_COMPLETE_WITH_ERRORS
      = "editor.msg.encoding.complete.errors";

    protected static final String RK_ENCODING_COMPLETE_WITH_WARNINGS
      = "editor.msg.encoding.complete.warnings";

    protected static final String RK_ENCODING_COMPLETE_WITH_ERRORS_AND_WARNINGS
      = "editor.msg.encoding.complete.errors-and-warnings";

    protected static final String RK_NEW_MISSING_TEMPLATE
      = "editor.msg.new.missing-template";
    
    protected static final String RK_NEW_READ_EXCEPTION
      = "editor.msg.new.read-exception";

    protected static final String  RK_EMPTY_NAME 
      = "editor.noFileName";

    protected static final String RK_COMPILED_TOO_BIG
      = "editor.msgs.compiled_size_too_big";

    protected static final String RK_COMPILED_TOO_BIG_CUSTOM
      = "editor.msgs.compiled_size_too_big_custom";

    protected static final String RK_SAVING_FAILED
      = "editor.msgs.saving_failed";

    public static final String RK_CLICK_ERRORS
      = "editor.double_click_error";

    /**
     * What is a newline for this platform?
     */
    protected final static String ln;

    //===========================================================
    // Implementation data

    /**
     * What's the id for this editor?
     */
    private static int gEditorCount = 0;
    /**
     * Stays -1 until the constructor assigns the next value of gEditorCount.
     */
    private int mEditorId = -1;

    /**
     * What char encoding scheme will this editor be reading or writing
     * content with.
     */
    private String mCharEncoding = null;
    
    /**
     * What is the content type that the editor manages?
     */
    private String mContentType = null;
   
    /**
     * The name of the action that caused the editor to be created.
     * Used to lookup the user template if any.
     */
    private String mEdActionName = null;
    
    /**
     * Did the contents get modified?
     */
    protected boolean mDirty = false;

    /**
     * What is the name of the template that the starting content came from?
     */
    protected String mTemplateName = null;

    /**
     * Environment that the editor will function in.
     */
    protected EditorEnvironment mEditorEnv = null;

    /**
     * This is the editor pane that will be shown to the user.
     */
    protected RCJEditorPane mEditorPane = null;

    static {
	// Runs once, before any editor exists, so the RK_ keys above resolve through getString. If the
	// class lookup fails, className throws an Error and this class cannot initialise.
	AppEnvironment.addResources("resources/EditorView.properties",
				    className("EditorView"));
        // Holds the platform line ending, for example "\r\n" on Windows and "\n" on Unix.
        ln = System.getProperty("line.separator");
    }

    /**
     * The control panel that will hold action items/buttons that
     * interact with the editor pane.
     */
    private JPanel mControlPanel = null;

    /**
     * The inner panel that will be shown to the user.
     */
    private JPanel mInnerPanel = null;

    //===========================================================
    // EditorView() - Constructor

    /**
     * Create a specific editor for a content type.
     */
    public EditorView(RCJEditorPane editorPane, String contentType) {
        super(new BorderLayout());

        mContentType = contentType;
        // Ids start at 1 and rise by one per instance in construction order. The counter is never
        // reset, so a closed editor's id is not handed out again.
        mEditorId = ++gEditorCount;
        mEditorPane = editorPane;
	// Subclass content goes into the inner panel at CENTER, which leaves SOUTH of this panel for
	// the control panel.
	mInnerPanel = new JPanel(new BorderLayout());
        add(mInnerPanel, BorderLayout.CENTER);
    }

    //=========================================================
    // setControlPanel()

    /**
     * Sets the control panel for this editor.
     */
    protected void setControlPanel(JPanel panel) {
      // Setting the same panel again does nothing. Passing null removes the current panel and
      // leaves SOUTH empty.
      if (mControlPanel != panel) {
	if (mControlPanel != null) {
	  remove(mControlPanel);
	}

	if (panel != null) {
	  add(panel, BorderLayout.SOUTH);
	}

	mControlPanel = panel;
      }
    }

    //=========================================================
    // doClose()

    /** Attempt to close this editor */
    public void doClose() {
      //
      // Explicit close method added to help the garbage collector with
      // having to find the references
      //
      mInnerPanel.removeAll();
      // The inner panel is emptied first, then every child of this panel, including the control
      // panel. Afterwards getInnerPanel and getControlPanel return null, so subclasses must not
      // use them after closing. The editor pane and environment are still held.
      removeAll();

      // help with gc
      mControlPanel = null;
      mInnerPanel = null;
    }

    //=========================================================
    // getEditorPane()

    /**
     * Returns the RCJEditorPane for this editor.
     */
    public RCJEditorPane getEditorPane()
    {
      return mEditorPane;
    }

    //=========================================================
    // getControlPanel()

    /**
     * Returns the control panel for this editor.
     */
    protected JPanel getControlPanel()
    {
      return mControlPanel;
    }

    //=========================================================
    // getInnerPanel()

    /**
     * Returns the inner panel for this editor
     */
    protected JPanel getInnerPanel()
    {
      return mInnerPanel;
    }

    //=========================================================
    // getFileSuffix()

    /**
     * Gets the file suffix for this content type (with the dot)
     */
    public String getFileSuffix() {

        // The content type's suffix wins, and the template name is only consulted when the type
        // has none. For example, with no known suffix, template "hello.wml" gives ".wml", and
        // "a.b.wml" also gives ".wml" because the last dot is used.
        String suffix = UrlLibrary.getFileSuffix(getContentType());

        // Fall back to the suffix of the template name, if any.
        if( suffix == null && getTemplate() != null ) {
            String template = getTemplate();
            int index = template.lastIndexOf(".");
            if( index >= 0 )
                suffix = template.substring( index );
        }
        // Never returns null. An unknown type with no template, or a template without a dot,
        // yields the empty string.
        return suffix != null ? suffix : "";
    }

    //=========================================================
    // getContentType()

    /**
     * Gets the content type this editor is working with.
     */
    public String getContentType() {
        return mContentType;
    }

    //=========================================================
    // getCharEncoding()
    
    /** 
     * Gets the char encoding used for Reader / Writer adapters.
     */
    public String getCharEncoding() {
      // Null until setCharEncoding is called, because the constructor leaves it unset.
      return mCharEncoding;
    }

    //=========================================================
    // setCharEncoding()

    /**
     * Sets the char encoding used for Reader / Writer adapters.
     */
    public void setCharEncoding(String charEncoding) {
      mCharEncoding = charEncoding;
    }

    //===========================================================
    // getEnvironment()
    
    /**
     * Returns the current environement used by this editor
     */
    public final EditorEnvironment getEnvironment() {
	// Null until setEnvironment has been called, because the constructor does not set it.
	return mEditorEnv;
    }
    
    //===========================================================
    // setEnvironment()
    
    /**
     * Sets a new environment for this editor. Extra care has to be 
     * taken when doing this, as data might get lost.
     */
    public final void setEnvironment(EditorEnvironment env) {
	mEditorEnv = env;
    }
    
    //=========================================================
    // isDirty()

    /**
     * Did the editor data change?
     */
    public boolean isDirty() {
        return mDirty;
    }

    //=========================================================
    // setDirty()

    /**
     * Sets whether the editor's data was changed.
     */
    protected void setDirty(boolean dirty) {
      // Returning early means listeners on the "dirty" property only hear real transitions, such
      // as false to true, and never a repeated true.
      if (dirty == isDirty()) {
	return;
      }

      boolean oldValue = mDirty;

      mDirty = dirty;

      firePropertyChange("dirty", 
			 new Boolean(oldValue), 
			 new Boolean(dirty));
    }

    //=========================================================
    // load(InputStream) (template init)
    // load(Reader)
    
    /**
     * Initialize the contents from the editor template file or an editor
     * user template file if specified.  An impl migh not implement both 
     * methods.
     */
    public abstract void load() throws IOException;
    
    /**
     * Initialize the contents of the editor with the stream.
     * For some editors the charEncoding parameter could be ignored.
     */
    public abstract void load(InputStream inStream, String charEncoding) throws IOException;
    
    /**
     * Initialize the contents of the editor with the stream
     */
    public abstract void load(Reader inReader) throws IOException;
    
    //===========================================================
    // getId()

    /**
     * Gets the unique id of this editor instance.
     */
    public int getId() {
      return mEditorId;
    }

    //=========================================================
    // makeNew()

    /**
     * Initialize the contents to an initial template.
     * Return true if successful. For example this method could pop up
     * template dialog asking user for details like Hello world! text
     * returns boolean indicating completion or cancelation
     *
     */
    public boolean makeNew() {
      // By default no dialog is shown and completion is reported. An override that prompts the
      // user returns false on cancel.
      return true;
    }
 
    //=========================================================
    // setTemplateName()

    /**
     * Sets the template name. May be null. 
     */
    public void setTemplate(String name) {
      mTemplateName = name;
    }

    //=========================================================
    // getTemplateName()

    /**
     * Gets the template name that was used for the editor. May be null. 
     */
    public String getTemplate() {
      return mTemplateName;
    }

    //=========================================================
    // getUserTemplateStream()

    /**
     * Returns the user template if any for the action that caused 
     * the editor to be constructing. Null is returned if none exists.
     */
    public InputStream getUserTemplateStream() {
      InputStream io = null;
      String name = getActionName();

      // Without an action name there is nothing to look up, so null is returned without consulting
      // EditorTemplate.
      if (name != null) {
	io = EditorTemplate.getUserTemplateStream(name);
      }

      return io;
    }

    //=========================================================
    // getUserTemplateFile()

    /**
     * Returns the user template File if any for the action that caused 
     * the editor to be constructing. Null is returned if none exists.
     */
    public File getUserTemplateFile() {
      File f = null;
      String name = getActionName();

      // Same rule as getUserTemplateStream: no action name means no file.
      if (name != null) {
	f = EditorTemplate.getUserTemplate(name);
      }

      return f;
    }
    
    //=========================================================
    // setActionName()
    
    /**
     * Sets the name of the action that caused the editor to be constructed.
     */
    public void setActionName(String name) {
      mEdActionName = name;
    }
    
    //=========================================================
    // getActionName()
    
    /**
     * Returns the name of the action that caused the editor to be constructed.
     */
    public String getActionName() {
      return mEdActionName;
    }
    
    //=========================================================
    // requestFocus()

    /**
     * Does nothing by default.
     */
    public void requestFocus() {
    }

    //=========================================================
    // registerAction()

    /**
     * Registers and action on the text pane so that the keystroke
     * will invoke the action.
     */
    protected void registerAction(Action action,
				  String  actionKey) {

      // Actions without an accelerator are skipped silently and get no keyboard binding.
      KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);

      if (key == null) {
	return;
      }

      // WHEN_IN_FOCUSED_WINDOW makes the keystroke fire whenever any component in the window has
      // focus, not only this panel. A later action registered under the same keystroke or
      // actionKey replaces the earlier binding.
      InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

      inputMap.put(key, actionKey);
      getActionMap().put(actionKey, action);
    }

    //=========================================================
    // getString()

    /**
     * Gets a string resource.
     */
    public String getString(String key) {
      return AppEnvironment.getString(key);
    }

    //===========================================================
    // className()

    static Class className(String name) {
      try {
	// The full name is built from this package, so only classes in com.nokia.wtk.editor can be
	// named. A missing class becomes NoClassDefFoundError, an Error, so callers such as the static
	// initialiser need no try block.
	return Class.forName("com.nokia.wtk.editor." + name);
      } catch (ClassNotFoundException e) {
	throw new NoClassDefFoundError(e.getMessage());
      }
    }
}
