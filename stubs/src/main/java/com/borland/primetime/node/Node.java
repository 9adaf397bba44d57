package com.borland.primetime.node;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A node of a project tree.
 */
public class Node
{
    private final Project project;

    public Node(Project project, Node parent)
    {
        this.project = project;
    }

    public Project getProject()
    {
        return project;
    }
}
