package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorView;
import com.nokia.wtk.editor.xhtml.SmilTransition;
import com.nokia.wtk.http.Header;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * MMSEditorView is a wrapper for the MMSEditor class to conform to the
 * EditorView interface so it can be used in the IDE.
 */
public class MMSEditorView extends EditorView {
    //------------------------------------------------------------------
    // Private statics
    
    final private MMSEditor m_mms_ed;

    //------------------------------------------------------------------
    // Public statics

    /**
     * Method for use by the IDEEnvironment to determine if this editor
     * is capable of handling a specific file.
     */
    public static final boolean canHandle(String filename)
    // - Returns true if this file can be loaded/modified in the IDE
    {
        // For now extension is the only test
        return filename.endsWith(".mms");
    }

    //------------------------------------------------------------------
    // Public instance methods

    /**
     * Our constructor...
     */
    public MMSEditorView(DeviceSystem dsys)
    // - Constructor, 1 arg
    {
        // No parent is given. The view is registered for whole MMS messages.
        super(null, "application/vnd.wap.mms-message");
        m_mms_ed = new MMSEditor(dsys);
        // buildUI() has to come first because it creates the model that load() and makeNew() use.
        m_mms_ed.buildUI();
        m_mms_ed.setEditorView(this);

        // Set up the innard's (MMSEditor) UI help IDs on the view/editor
        //
        JPanel ip = getInnerPanel();
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                                ip, "mms.editor.helpid");
        ip.add(m_mms_ed, BorderLayout.CENTER);
        setControlPanel(m_mms_ed.getControlPanel());
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(
                                m_mms_ed.getControlPanel(), "mms.editor.buttons.helpid");
        
        // Re-fires the editor's property changes from the view, so IDE listeners attached to the
        // view receive them.
        m_mms_ed.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                firePropertyChange(
                                event.getPropertyName(),
                                event.getOldValue(),
                                event.getNewValue()
                                );
            }
        });
    }

    public void requestFocus() {
        m_mms_ed.requestFocus();
    }

    public void load() throws IOException {
        m_mms_ed.load();
    }

    public boolean makeNew() {
        // The user's template stream, if there is one, is loaded before the untitled name is set.
        // A null stream gives an empty message.
        return m_mms_ed.makeNew(getUserTemplateStream());
    }

    public void load(InputStream stream, String mimeType)
                   throws IOException {
        // mimeType is ignored. The stream is always read as MMS.
        m_mms_ed.load(stream);
    }

    public void initialize(
        Header[] mmsHeaders, File[] parts, String mmsFilePath,
        boolean createSMIL, SmilTransition transition) {
        m_mms_ed.initialize(mmsHeaders, parts, mmsFilePath, createSMIL, transition);
    }

    /**
     * Leaves the editor unchanged.
     */
    public void load(Reader r) throws IOException {
        // Loading from a Reader is not supported
    }

    public void setSourceFile(File f) {
        File oldf = m_mms_ed.getSourceFile();
        m_mms_ed.setSourceFile(f);
        // Fired on the view with the old and new file, so IDE observers can follow the rename.
        firePropertyChange("source-file", oldf, f);
    }

    public File getSourceFile() {
        return m_mms_ed.getSourceFile();
    }

    public void save() throws IOException {
        m_mms_ed.save();
    }

    public void saveAsTemplate(File f) throws IOException {
        m_mms_ed.saveAsTemplate(f);
    }

    public boolean isDirty() {
        return m_mms_ed.isDirty();
    }

    public void doClose() {
        // The view closes first. The editor then deletes its generated SMIL file, and the view
        // finally drops its child components.
        super.doClose();
        m_mms_ed.doClose();
        // Plus, we need to remove everything
        removeAll();
    }
    
    /**
     * A null result means the action is not offered. Only undo and redo are passed on to the
     * editor.
     */
    public Object[] getRightClickActions(MouseEvent m) { return null; }
    
    public void syncLineNumbers() { return; }
    
    public javax.swing.Action getCutAction() { return null; }
    public javax.swing.Action getCopyAction() { return null; }
    public javax.swing.Action getPasteAction() { return null; }
    public javax.swing.Action getUndoAction() { return m_mms_ed.getUndoAction(); }
    public javax.swing.Action getRedoAction() { return m_mms_ed.getRedoAction(); }
    public javax.swing.Action getFindAction() { return null; }
}
