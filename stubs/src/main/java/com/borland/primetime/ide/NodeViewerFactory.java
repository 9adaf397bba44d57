package com.borland.primetime.ide;

import com.borland.primetime.node.Node;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 */
public interface NodeViewerFactory
{
    boolean canDisplayNode(Node node);

    NodeViewer createNodeViewer(Context context);
}
