package com.nokia.phone.tools.designer.integration.netbeans;

import com.nokia.phone.tools.designer.integration.netbeans.loaders.flow.FlwDataObject;

import java.io.IOException;

import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.text.DataEditorSupport;

/**
 * The editor environment of a .flw file: its primary file and the lock of it.
 */
public class FlowDesignerEnv extends DataEditorSupport.Env
{
    public FlowDesignerEnv(FlwDataObject dataObject)
    {
        super(dataObject);
    }

    protected FileObject getFile()
    {
        return getDataObject().getPrimaryFile();
    }

    protected FileLock takeLock() throws IOException
    {
        return ((FlwDataObject) getDataObject()).getPrimaryEntry().takeLock();
    }
}
