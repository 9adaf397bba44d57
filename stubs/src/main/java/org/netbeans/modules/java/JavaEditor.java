package org.netbeans.modules.java;

import java.io.IOException;

import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.loaders.MultiDataObject;
import org.openide.text.CloneableEditor;
import org.openide.text.CloneableEditorSupport;
import org.openide.text.DataEditorSupport;

/**
 * Stand-in for the old NetBeans java module (not served): the members the designers' NetBeans integration calls.
 * The editor support of a Java source file: the text editor of its primary file.
 */
public class JavaEditor extends DataEditorSupport
{
    public JavaEditor(MultiDataObject.Entry entry)
    {
        super(entry.getDataObject(), new Env(entry));
    }

    protected MultiDataObject findDataObject()
    {
        return (MultiDataObject) getDataObject();
    }

    /** The editor window of a Java source file. */
    public static class JavaEditorComponent extends CloneableEditor
    {
        public JavaEditorComponent(CloneableEditorSupport support)
        {
            super(support);
        }
    }

    private static class Env extends DataEditorSupport.Env
    {
        private final MultiDataObject.Entry entry;

        Env(MultiDataObject.Entry entry)
        {
            super(entry.getDataObject());
            this.entry = entry;
        }

        protected FileObject getFile()
        {
            return entry.getFile();
        }

        protected FileLock takeLock() throws IOException
        {
            return entry.takeLock();
        }
    }
}
