package com.borland.primetime.ide;

import javax.swing.JComponent;

/**
 * Stand-in for JBuilder's OpenTools API (not served): the members the designers' JBuilder integration calls.
 * A view of a node.
 */
public interface NodeViewer
{
    String getViewerTitle();

    JComponent getViewerComponent();
}
