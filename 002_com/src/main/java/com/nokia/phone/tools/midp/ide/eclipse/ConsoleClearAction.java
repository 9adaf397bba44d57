package com.nokia.phone.tools.midp.ide.eclipse;

import org.eclipse.jface.action.Action;

/**
 * Clear action of NDSConsoleView: empties the console and disables itself and the copy action.
 */
class ConsoleClearAction extends Action {

    private final NDSConsoleView view;

    ConsoleClearAction(NDSConsoleView view) {
        this.view = view;
    }

    public void run() {
        NDSConsoleView.getContentProvider(view).clear();
        NDSConsoleView.getViewer(view).refresh();
        NDSConsoleView.getRetargetAction(view).setEnabled(false);
        NDSConsoleView.getClearAction(view).setEnabled(false);
    }
}
