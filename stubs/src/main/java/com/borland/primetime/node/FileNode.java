package com.borland.primetime.node;

import com.borland.primetime.vfs.Url;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A file of a project; the node class of a file comes from its extension.
 */
public class FileNode extends Node
{
    static final Map NODE_CLASSES = new HashMap();
    private final Url url;

    public FileNode(Project project, Node parent, Url url) throws DuplicateNodeException
    {
        super(project, parent);
        this.url = url;
    }

    public Url getUrl()
    {
        return url;
    }

    public static void registerFileNodeClass(String extension, String description, Class nodeClass, Icon icon)
    {
        NODE_CLASSES.put(extension, nodeClass);
    }
}
