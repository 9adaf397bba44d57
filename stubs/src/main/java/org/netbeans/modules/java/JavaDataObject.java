package org.netbeans.modules.java;

import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.loaders.MultiFileLoader;

/**
 * Stand-in for the old NetBeans java module (not served): the members the designers' NetBeans integration calls.
 * The data object of a Java source file.
 */
public class JavaDataObject extends MultiDataObject
{
    public JavaDataObject(FileObject primaryFile, MultiFileLoader loader) throws DataObjectExistsException
    {
        super(primaryFile, loader);
    }
}
