/*
 * Action that writes 2 into slot 0 of the caller's one-element result array, then runs any action
 * stored under "DisposeAction".
 */
package com.nokia.wtk.editor.drm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class DRMEditor$3 extends AbstractAction {
    DRMEditor$3(DRMEditor editor, String name, int result[]) {
        super(name);
        outer = editor;
        doit = result;
    }

    public void actionPerformed(ActionEvent actionevent) {
        // The array belongs to the creator, so this value is readable after the action fires.
        doit[0] = 2;
        Action action = (Action) getValue("DisposeAction");
        if (action != null) {
            action.actionPerformed(null);
        }
    }

    private final DRMEditor outer;
    private final int doit[];
}
