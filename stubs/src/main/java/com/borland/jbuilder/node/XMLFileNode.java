package com.borland.jbuilder.node;

import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * An XML file of a project.
 */
public class XMLFileNode extends FileNode
{
    public static final Icon ICON = UIManager.getIcon("FileView.fileIcon");

    public XMLFileNode(Project project, Node parent, Url url) throws DuplicateNodeException
    {
        super(project, parent, url);
    }
}
