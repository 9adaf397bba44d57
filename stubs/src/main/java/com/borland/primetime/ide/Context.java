package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * The node a viewer is asked for.
 */
public class Context
{
    private final Node node;

    public Context(Node node)
    {
        this.node = node;
    }

    public Node getNode()
    {
        return node;
    }
}
