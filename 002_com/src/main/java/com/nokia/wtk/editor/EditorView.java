package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.app.EditMenuSupport;
import com.nokia.wtk.app.EditorEnvironment;
import com.nokia.wtk.app.Saveable;
import com.nokia.wtk.http.UrlLibrary;
import com.nokia.wtk.util.MessageWriters;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

abstract public class EditorView extends JPanel implements EditMenuSupport, Resource,
    Saveable, MessageWriters {

    static {
        // Runs once when the class loads, so the RK_ keys below resolve through getString before
        // any view is built.
        AppEnvironment.addResources("resources/EditorView.properties",EditorView.class);
    }

    /** 
     *  Default keystrokes for show actions of the editor view:
     *  F9, Shift+F9 and Ctrl+F9.
     */
    public final static KeyStroke PRIMARY_SHOW_ACTION_KEYSTROKE =
        KeyStroke.getKeyStroke(KeyEvent.VK_F9,0);
    public final static KeyStroke SECONDARY_SHOW_ACTION_KEYSTROKE =
        KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.SHIFT_MASK);
    public final static KeyStroke TERTIARYY_SHOW_ACTION_KEYSTROKE =
        KeyStroke.getKeyStroke(KeyEvent.VK_F9,InputEvent.CTRL_MASK);

    /** Resource keys for commonn labels. */
    protected final static String RK_SHOW_ERRORS = 
        "editor.errors.button.show.label";
    protected final static String RK_HIDE_ERRORS = 
        "editor.errors.button.hide.label";
    protected final static String RK_LINE_NO_LABEL = "editor.line.label";
    protected final static String RK_COL_NO_LABEL = "editor.column.label";
    
    protected final static String RK_STARTING_ENCODE =
        "editor.msgs.starting";
    protected final static String RK_FINISHED_ENCODE =
        "editor.msgs.finished";
    protected final static String RK_ENCODING_IN_PROGRESS =
        "editor.msg.encoding.in-progress";
    protected final static String RK_ENCODING_FAILED =
        "editor.msg.encoding.failed.no-reason";
    protected final static String RK_ENCODING_FAILED_WITH_ERRORS =
        "editor.msg.encoding.failed.errors";
    protected final static String RK_ENCODING_FAILED_WITH_WARNINGS =
        "editor.msg.encoding.failed.warnings";
    protected final static String RK_ENCODING_FAILED_WITH_ERRORS_AND_WARNINGS =
        "editor.msg.encoding.failed.errors-and-warnings";
    protected final static String RK_ENCODING_COMPLETE =
        "editor.msg.encoding.complete.success";
    protected final static String RK_ENCODING_COMPLETE_WITH_ERRORS =
        "editor.msg.encoding.complete.errors";
    protected final static String RK_ENCODING_COMPLETE_WITH_WARNINGS =
        "editor.msg.encoding.complete.warnings";
    protected final static String RK_ENCODING_COMPLETE_WITH_ERRORS_AND_WARNINGS =
        "editor.msg.encoding.complete.errors-and-warnings";
    protected final static String RK_NEW_MISSING_TEMPLATE =
        "editor.msg.new.missing-template";
    protected final static String RK_NEW_READ_EXCEPTION =
        "editor.msg.new.read-exception";
    protected final static String RK_EMPTY_NAME =
        "editor.noFileName";
    protected final static String RK_COMPILED_TOO_BIG =
        "editor.msgs.compiled_size_too_big";
    protected final static String RK_COMPILED_TOO_BIG_CUSTOM =
        "editor.msgs.compiled_size_too_big_custom";
    protected final static String RK_SAVING_FAILED =
        "editor.msgs.saving_failed";

    
    /** Resource key for the double click error message. */
    public final static String RK_CLICK_ERRORS = "editor.double_click_error";
    
    /** Line separator. */
    protected final static String ln = System.getProperty("line.separator");
    
    /** Count of editors created, regardless of type. */
    private static int gEditorCount = 0;

    /** The instance identifier. */
    private int mEditorId = -1;
    
    /** The character encoding. */
    private String mCharEncoding = null;
    
    /** The content type. */
    private String mContentType = null;

    /** 
     * Track action name associated with this editor. This occurs 
     * when an action is performed and a type is associated with it.
     */
    private String mEdActionName = null;

    /** Track modified status. */
    protected boolean mDirty = false;
    
    /** The current template name if one is applied. */
    protected String mTemplateName = null;
    
    /** The environment associated with this editor. */ 
    protected EditorEnvironment mEditorEnv = null;

    /** Editor's editor pane. */
    protected RCJEditorPane mEditorPane = null;

    /** The control panel where the view can add error or other panels. */
    private JPanel mControlPanel = null;
    
    /** The panel to which views can add components. */
    private JPanel mInnerPanel;

    /**
     * Create an editor view panel and assign it a new identifier.
     */
    public EditorView(RCJEditorPane editor, String mimeType) {
        super(new BorderLayout());

        mContentType = mimeType;
        // The first view gets 1 and each later construction adds one; the counter never goes down
        // when views close.
        gEditorCount++;
        mEditorId = gEditorCount;
        mEditorPane = editor;
        mInnerPanel = new JPanel(new BorderLayout());
        add(mInnerPanel, BorderLayout.CENTER);
    }
    
    /** 
     * Set the control panel component which will be added to the border 
     * layout's south location. The editor view's default implemenntation
     * of the control panel is intentionally a null, so an editor view
     * need not get access to to control panel if it is not needed.
     *
     * @param controls NULL or the new cotrol panel.
     */
    protected void setControlPanel(JPanel controls) {
        // Passing the current panel again does nothing. A different panel replaces the old one in
        // the south slot, and null just removes it.
        if (mControlPanel != controls) {
            if (mControlPanel!=null) {
                remove(mControlPanel);
            }
            if (controls!=null) {
                add(controls, BorderLayout.SOUTH);
            }
            mControlPanel = controls;
        }
    }

    /**
     * Cleanup any resources held by this view.
     */
    public void doClose() {
        // After this getInnerPanel returns null, so subclasses must not add components to it once
        // closed.
        mInnerPanel.removeAll();
        removeAll();
        mControlPanel = null;
        mInnerPanel = null;
    }
    
    public RCJEditorPane getEditorPane() {
        return mEditorPane;
    }

    /**
     * Protected method to get the control panel. The value may be
     * NULL if control panel not set or has been cleared.
     */
    protected JPanel getControlPanel() {
        return mControlPanel;
    }

    /**
     * Protected method to get the inner panel. The value is NULL
     * after doClose() has been called.
     */
    protected JPanel getInnerPanel() {
        return mInnerPanel;
    }
    
    /** Get suffix appropriate to the type of file to make. */
    public String getFileSuffix() {
        // The template's extension is taken from its last dot, so "template_1.3.wml" gives ".wml",
        // not ".3.wml". When there is neither a suffix for the type nor a dotted template name, an
        // empty string is returned.
        String extension = UrlLibrary.getFileSuffix(getContentType());
        if (extension == null) {
            if (getTemplate() != null) {
                int extIndex = getTemplate().lastIndexOf(".");
                if (extIndex >= 0) {
                    extension = getTemplate().substring(extIndex);
                }
            }
        }
        return (extension != null) ? extension : "";
    }

    /** The MIME content type used for encoded output of this editor view. */
    public String getContentType() {
        return mContentType;
    }
    
    /** Return the character encoding. */
    public String getCharEncoding() {
        return mCharEncoding;
    }
    
    /** Set the character encoding. */
    public void setCharEncoding(String charEncoding) {
        mCharEncoding = charEncoding;
    }
    
    /** Get the environment this view is part of. */
    public final EditorEnvironment getEnvironment() {
        return mEditorEnv;
    }
    
    /** Set the environment this view is part of. */
    public final void setEnvironment(EditorEnvironment environment) {
        mEditorEnv = environment;
    }
    
    /** Is this view dirty i.e. modified since last save. */
    public boolean isDirty() {
        return mDirty;
    }
    
    /** Set dirty state. */
    protected void setDirty(boolean dirty) {
        // An unchanged state returns early, so listeners of the "dirty" property see only real
        // transitions.
        if(dirty==isDirty()) return;
        boolean prev = mDirty;
        mDirty = dirty;
        firePropertyChange("dirty", new Boolean(prev), new Boolean(dirty));
    }
    
    /** Load the document. */
    public abstract void load() throws IOException;

    /** Load the document contents. */
    public abstract void load(InputStream is, String encoding) throws IOException;

    /** Load the document contents. */
    public abstract void load(Reader reader) throws IOException;
    
    /** Get the instance identifier, always returns a unique number. */
    public int getId() {
        return mEditorId;
    }
    
    /** Prepare a new document; returns true by default. */
    public boolean makeNew() {
        return true;
    }

    /** Associate template with editor. */
    public void setTemplate(String template) {
        mTemplateName = template;
    }

    /** Get template for panel, or NULL. */
    public String getTemplate() {
        return mTemplateName;
    }

    /** Get input stream for the view file template. */
    public InputStream getUserTemplateStream() {
        
        // Get template based on the action name of this action
        InputStream is = null;
        // User templates are keyed by the action name, not the content type; with no action name
        // set the result is null.
        String action = getActionName();
        if (action != null) {
            is = EditorTemplate.getUserTemplateStream(action);
        }
        return is;
    }

    /** Get user template file. */
    public File getUserTemplateFile() {

        // Get template based on the action name of this action
        File f = null;
        String action = getActionName();
        if (action != null) {
            f = EditorTemplate.getUserTemplate(action);
        }
        return f;
    }
    
    public void setActionName(String name) {
        mEdActionName = name;
    }
    
    public String getActionName() {
        return mEdActionName;
    }
    
    /** Request focus. Does nothing by default. */
    public void requestFocus() {
    }


   /**
     * Assign an action to the view bound keystroke, if the action
     * has an accelerator key.
     */
    protected void registerAction(Action action,String key) {
        // The accelerator value must be a KeyStroke or the cast fails. An action without one is
        // not bound at all.
        KeyStroke keyStroke =
            (KeyStroke)action.
            getValue(Action.ACCELERATOR_KEY);
        if (keyStroke!=null) {
            // WHEN_IN_FOCUSED_WINDOW makes the key work whenever the window holding this view has
            // focus, even if another component in it is focused.
            this.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).
                put(keyStroke,key);
            this.getActionMap().put(key, action);
        }
    }

    /**
     * Get localized string from bundle.
     */
    public String getString(String key) {
        return AppEnvironment.getString(key);
    }
}
