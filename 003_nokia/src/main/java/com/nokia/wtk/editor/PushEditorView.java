/*
 * Editor view for push message content in files ending in .si, .sic, .sl, .slc, .co or .coc. It
 * places a PushContentDialog in a scroll pane and passes almost every editor operation to that
 * dialog, including loading, saving, source file, dirty flag and content type, while re-firing the
 * dialog's property changes as its own. New documents come from a user template file when one
 * exists, otherwise from a bundled template chosen by content type. Every text-action getter
 * returns null.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.dtd.ContentTemplate;
import com.nokia.wtk.util.MessageWriters;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringBufferInputStream;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class PushEditorView extends EditorView {
    /**
     * Mode codes for the constructor; any other value selects the SI pane.
     */
    public final static int SI_INIT = 1;
    public final static int SL_INIT = 2;
    public final static int CO_INIT = 3;

    /**
     * Resource keys resolved through AppEnvironment.getString.
     */
    static final String MSG_NEW_MISSING_TEMPLATE = "editor.msg.new.missing-template";
    static final String MSG_NEW_READ_EXCEPTION = "editor.msg.new.read-exception";
    static final String TEMP_FILENAME_SI = "editor.temp-filename.si";
    static final String TEMP_FILENAME_SL = "editor.temp-filename.sl";
    static final String TEMP_FILENAME_CO = "editor.temp-filename.co";
    /** The push content dialog */
    private final PushContentDialog m_pcd;


    /** <code>true</code> iff the dialog can handle this file. */
    public final static boolean canHandle(String file) {
        // endsWith is case-sensitive, so "a.SI" is not handled.
        if (file == null) return false;
        return file.endsWith(".si") || file.endsWith(".sic") || file.endsWith(".slc") ||
        file.endsWith(".sl") || file.endsWith(".coc") || file.endsWith(".co");
    }


    PushEditorView(DeviceSystem deviceSystem) {
        this(SI_INIT, deviceSystem);
    }


    PushEditorView(int mode,
    DeviceSystem deviceSystem) {
        super(null,null);
        // create the content dialog
        m_pcd = new PushContentDialog(deviceSystem,this);

        JScrollPane sp = new JScrollPane();
        sp.setViewportView(m_pcd);
        getInnerPanel().add(sp, BorderLayout.CENTER);

        // Chooses the dialog's pane before any listener is attached.
        switch (mode) {
            case SL_INIT:
                m_pcd.setSLPane();
                break;
            case CO_INIT:
                m_pcd.setCOPane();
                break;
            case SI_INIT:
            default:
                m_pcd.setSIPane();
                break;
        }
        // Re-fires each dialog property change with the same name and values. It is added after
        // the pane is chosen, so changes fired while choosing the pane are not forwarded, but
        // those from setEnablePush are.
        PropertyChangeListener pcListener =
        new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
            }
        };
        m_pcd.addPropertyChangeListener(pcListener);
        m_pcd.setEnablePush(true);
        setControlPanel(new JPanel());
    }


    /**
    * Loads content into the view.
    */
    public void load() throws java.io.IOException {
        m_pcd.load();
    }


    /** Closes the file and destroys the view */
    public void doClose() {
        // Closes through the parent first, then removes this view's child components.
        super.doClose();
        removeAll();
    }


    /** Loads the default content according to content type into the view */
    public boolean makeNew() {
        // first try to fetch the file from the user's template directory
        InputStream src = null;
        // The user's template file takes priority over the bundled one.
        File userTemplate = getUserTemplateFile();
        if ((userTemplate != null) &&
        userTemplate.exists()) {
            try {
                src = new FileInputStream(userTemplate);
                // The charset argument is null, and the two-argument load ignores it in any case.
                load(src, null);
                setDirty(false);
                // The finally block still closes the stream on this return; after an IOException
                // the code falls through to the bundled template.
                return (true);
            } catch (java.io.IOException e) {
            } finally {
                if (src != null) {
                    try {
                        src.close();
                    } catch (java.io.IOException e) {
                    }
                }
            }
        }
        // "text/vnd.wap.sl" selects template.sl, "text/vnd.wap.co" selects template.co, and any
        // other type keeps template.si.
        String ct = m_pcd.getContentType();
        String filename = "template.si";
        if (ct.equals("text/vnd.wap.sl"))
            filename = "template.sl";
        else if (ct.equals("text/vnd.wap.co"))
            filename = "template.co";
        String text = ContentTemplate.getTemplateText(filename);
        return (makeNew(text));
    }


    /** Default focus for the view */
    public void requestFocus() {
        m_pcd.getInitialFocusComponent().requestFocus();
    }


    /** Creates a new file with a template */
    protected boolean makeNew(String templateText) {
        // With no template text it warns, leaves the view clean and unchanged, and still returns
        // true.
        if (templateText == null) {
            MessageWriters.WarnMsg.println(AppEnvironment.getString(MSG_NEW_MISSING_TEMPLATE));
            setDirty(false);
            return (true);
        }
        try {
            // Read the template
            InputStream src = new StringBufferInputStream(templateText);
            // The stream was built with StringBufferInputStream, which keeps only the low eight
            // bits of each character of the template.
            load(src, null);
            src.close();
        } catch (java.io.IOException e) {
            MessageWriters.WarnMsg.println(new StringBuffer()
            .append(AppEnvironment.getString(MSG_NEW_READ_EXCEPTION))
            .append(":").append(e.getMessage()).toString());
        }
        // Whether or not reading failed, the view is marked clean and the method returns true.
        setDirty(false);
        return (true);
    }


    /**
    * Loads content into the view.
    */
    public void load(InputStream src, String charsetName) throws java.io.IOException {
        // charsetName is ignored; only the stream is passed to the dialog.
        m_pcd.load(src);
    }


    public void load(Reader src) throws java.io.IOException {
        m_pcd.load(src);
    }


    public void setSourceFile(File file) {
        m_pcd.setSourceFile(file);
    }


    public File getSourceFile() {
        return (m_pcd.getSourceFile());
    }


    public void save() throws java.io.IOException {
        m_pcd.save();
    }


    public void saveAsTemplate(File out) throws java.io.IOException {
        m_pcd.saveAsTemplate(out);
    }


    public boolean isDirty() {
        return (m_pcd.isDirty());
    }


    public String getContentType() {
        return (m_pcd.getContentType());
    }


    /**
     * Nothing to synchronize for this view.
     */
    public void syncLineNumbers() {
    }


    //// Actions
    public Action getCutAction() {
        // Returns null instead of an action, as every action getter in this class does.
        return (null);
    }


    public Action getCopyAction() {
        return (null);
    }


    public Action getPasteAction() {
        return (null);
    }


    public Action getUndoAction() {
        return (null);
    }


    public Action getRedoAction() {
        return (null);
    }


    public Action getFindAction() {
        return (null);
    }


}
