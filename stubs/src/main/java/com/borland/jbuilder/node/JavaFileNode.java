package com.borland.jbuilder.node;

import com.borland.primetime.node.DuplicateNodeException;
import com.borland.primetime.node.FileNode;
import com.borland.primetime.node.Node;
import com.borland.primetime.node.Project;
import com.borland.primetime.vfs.Url;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A Java source file of a project.
 */
public class JavaFileNode extends FileNode
{
    public JavaFileNode(Project project, Node parent, Url url) throws DuplicateNodeException
    {
        super(project, parent, url);
    }
}
