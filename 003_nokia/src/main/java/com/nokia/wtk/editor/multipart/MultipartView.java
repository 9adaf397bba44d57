package com.nokia.wtk.editor.multipart;

import com.nokia.wtk.app.AppEnvironment;
import com.nokia.wtk.editor.DeviceSystem;
import com.nokia.wtk.editor.EditorView;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.Action;

/**
 * EditorView wrapper for a MultipartBuilder component. Forwards undo/redo and property changes
 * of the multipart builder. Maps most DocView actions to no-ops, since the internal
 * MultipartBuilder just does these on its own. Provides methods for loading and saving the
 * (multipart) message.
 */
public class MultipartView extends EditorView
{
    // The MP model component
    private final MultipartBuilder m_mpb;

    /**
     * Returns true if the file is a multipart file (.mp or .mpc).
     */
    public static final boolean canHandle(String fileName)
    {
        // The match is case-sensitive, so a name ending in ".MP" is not handled. A null name
        // throws.
        return fileName.endsWith(".mpc")
                || fileName.endsWith(".mp");
    }

    /**
     * Class constructor
     */
    public MultipartView(DeviceSystem ds)
    {
        // m_mpb is still null while the superclass constructor runs, so any overridden method it
        // calls, such as requestFocus, would see no builder.
        super(null, null);

        m_mpb = new MultipartBuilder(ds);
        // The builder's UI is built before the builder is placed in the panel and before its
        // control panel is taken at line 51.
        m_mpb.buildUI();
        m_mpb.setEditorView(this);

        getInnerPanel().add(m_mpb, BorderLayout.CENTER);
        setControlPanel(m_mpb.getControlPanel());

        // set helpID resource for the multipart editor...
        AppEnvironment.getAppEnvironment().getHelpSystem().setHelpIDResource(m_mpb,
                "multipart.helpid");

        // Pass the builder's property changes on to listeners of this view.
        m_mpb.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                // The event is re-fired with its original name and values, so listeners of this
                // view cannot tell which events came from the builder.
                firePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
            }
        });
    }

    public void requestFocus()
    {
        m_mpb.requestFocus();
    }

    /**
     * Requests that the embedded MultipartBuilder load a file. (It knows what load file to load.)
     */
    public void load() throws IOException
    {
        m_mpb.load();
    }

    /**
     * Requests MB to create a new multipart message (load template).
     */
    public boolean makeNew()
    {
        return m_mpb.makeNew(getUserTemplateFile());
    }

    public void load(InputStream r, String filename) throws IOException
    {
        m_mpb.load(r);
    }

    public void load(Reader r) throws IOException
    {
    }

    public void setSourceFile(File f)
    {
        File fOld = m_mpb.getSourceFile();
        m_mpb.setSourceFile(f);
        // The event fires after the builder holds the new file, so listeners calling getSourceFile
        // see the new value.
        firePropertyChange("source-file", fOld, f);
    }

    public File getSourceFile()
    {
        return m_mpb.getSourceFile();
    }

    /**
     * Saves the multipart file to its original location.
     */
    public void save() throws IOException
    {
        m_mpb.save();
    }

    /**
     * Saves the multipart file as a template to a location.
     */
    public void saveAsTemplate(File f) throws IOException
    {
        m_mpb.saveAsTemplate(f);
    }

    public boolean isDirty()
    {
        return m_mpb.isDirty();
    }

    public String getContentType()
    {
        return m_mpb.getContentType();
    }

    public void doClose()
    {
        // The superclass closes first, then the builder. removeAll runs last and detaches the
        // builder from this view.
        super.doClose();
        m_mpb.doClose();
        removeAll();
    }

    public Object[] getRightClickActions(MouseEvent e)
    {
        return null;
    }

    /**
     * Doesn't do anything. The MB shouldn't have to worry about number panes.
     */
    public void syncLineNumbers()
    {
    }

    /**
     * Returns the multipart builder component.
     */
    public MultipartBuilder getMultipartBuilder()
    {
        return m_mpb;
    }

    public Action getCutAction()
    {
        // unsupported
        return null;
    }

    public Action getCopyAction()
    {
        // unsupported
        return null;
    }

    public Action getPasteAction()
    {
        // unsupported
        return null;
    }

    public Action getUndoAction()
    {
        // The view's undo and redo act on the builder's own edit history.
        return m_mpb.getUndoAction();
    }

    public Action getRedoAction()
    {
        return m_mpb.getRedoAction();
    }

    public Action getFindAction()
    {
        // unsupported
        return null;
    }
}
