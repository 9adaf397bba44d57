package com.borland.primetime.node;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A node of a project tree.
 */
public class Node
{
    private final Project project;
    private final Node parent;

    public Node(Project project, Node parent)
    {
        this.project = project;
        this.parent = parent;
    }

    public Project getProject()
    {
        return project;
    }

    public Node getParent()
    {
        return parent;
    }
}
