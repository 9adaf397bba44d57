/*
 * Checks the terminal dialog's keyboard flow through a listener that appends each `addTerminal`
 * call as "id,trusted;" and `finishDialog` as "closed". After the id is typed, the trusted box is
 * clicked and Enter is posted on the id field. The expected string shows exactly one `addTerminal`
 * call with trusted false, followed by `finishDialog`, and nothing produced by the click alone.
 */
package com.nokia.wap.gw.admin.gui.user;

import static org.junit.Assert.assertEquals;

import com.nokia.wap.gw.admin.gui.common.ResourceManager;

import org.junit.Test;

/**
 * The terminal dialog of the user editor.
 */
public class TerminalDialogTest {

    @Test
    public void tickingTrustedWaitsAndEnterInTheIdFieldSubmits() {
        ResourceManager.setMode(1);
        final StringBuilder calls = new StringBuilder();
        TerminalDialog dialog = new TerminalDialog(new TerminalDialog.TerminalListener() {
            public boolean addTerminal(String id, boolean trusted) { calls.append(id + "," + trusted + ";"); return true; }
            public void finishDialog() { calls.append("closed"); }
            public void showHelp() {}
            public void closeDialog() {}
        }, ResourceManager.getLocalizer(), null);
        dialog.terminalIdField.setText("358401234");
        dialog.trustedBox.doClick();
        dialog.terminalIdField.postActionEvent();
        assertEquals("358401234,false;closed", calls.toString());
    }
}
