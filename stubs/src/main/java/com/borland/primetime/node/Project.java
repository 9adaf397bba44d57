package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

import java.io.File;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A project in a folder; its sources are in the folder's src.
 */
public class Project extends Node
{
    private final File folder;

    public Project(File folder)
    {
        super(null, null);
        this.folder = folder;
    }

    public Url getSourceDefaultDirectory()
    {
        return new Url(new File(folder, "src"));
    }

    public void refresh()
    {
    }

    /** The node of a file, of the class registered for its extension. */
    public FileNode getNode(Url url) throws Exception
    {
        String name = url.getFile();
        Class nodeClass = (Class) FileNode.NODE_CLASSES.get(name.substring(name.lastIndexOf('.') + 1));
        if (nodeClass == null)
            return new FileNode(this, this, url);
        return (FileNode) nodeClass.getConstructor(new Class[] { Project.class, Node.class, Url.class })
                .newInstance(new Object[] { this, this, url });
    }
}
