package com.nokia.phone.tools.midp.ide.eclipse;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Context menu listener of NDSConsoleView: fills the menu each time it is shown.
 */
class ConsoleMenuListener implements IMenuListener {

    private final NDSConsoleView view;

    ConsoleMenuListener(NDSConsoleView view) {
        this.view = view;
    }

    public void menuAboutToShow(IMenuManager manager) {
        NDSConsoleView.fillContextMenu(view, manager);
    }
}
