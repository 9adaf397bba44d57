/*
 * Keeps the console's lines in arrival order and gives them to the viewer as its rows. setElement
 * and clear change only the list, so the table shows a change only after its viewer is refreshed,
 * as the clear action does.
 */
package com.nokia.phone.tools.midp.ide.eclipse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider of NDSConsoleView: the console's lines, one table row each.
 */
class ConsoleContentProvider implements IStructuredContentProvider {

    static boolean c = false;

    private final NDSConsoleView view;
    private final List lines = new ArrayList();

    ConsoleContentProvider(NDSConsoleView view) {
        this.view = view;
    }

    /** Appends a line. */
    void setElement(String line) {
        lines.add(line);
    }

    /** Removes all lines. */
    void clear() {
        lines.clear();
    }

    public Object[] getElements(Object input) {
        // Returns a new array on each call and ignores the input argument.
        return lines.toArray();
    }

    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
