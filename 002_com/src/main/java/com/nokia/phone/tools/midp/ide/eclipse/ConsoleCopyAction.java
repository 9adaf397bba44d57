/*
 * Copies console rows to the system clipboard as plain text, one line per row, each ending in a
 * newline. It takes the table's selected rows, or every row when nothing is selected.
 */
package com.nokia.phone.tools.midp.ide.eclipse;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.actions.RetargetAction;

/**
 * The global action NDSConsoleView handles: puts the selected lines (all lines when none is
 * selected) on the clipboard.
 */
class ConsoleCopyAction extends RetargetAction {

    private final NDSConsoleView view;

    ConsoleCopyAction(NDSConsoleView view, String actionID, String text) {
        super(actionID, text);
        this.view = view;
    }

    public void run() {
        TableItem[] items = NDSConsoleView.getViewer(view).getTable().getSelection();
        // An empty selection falls back to all items, so an empty table puts an empty string on
        // the clipboard.
        if (items.length == 0) {
            items = NDSConsoleView.getViewer(view).getTable().getItems();
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            text.append(items[i].getText()).append('\n');
        }
        Clipboard clipboard = new Clipboard(NDSConsoleView.getViewer(view).getControl().getDisplay());
        clipboard.setContents(new Object[] {text.toString()}, new Transfer[] {TextTransfer.getInstance()});
        // Each run creates its own Clipboard, so it is disposed once the contents are set.
        clipboard.dispose();
    }
}
