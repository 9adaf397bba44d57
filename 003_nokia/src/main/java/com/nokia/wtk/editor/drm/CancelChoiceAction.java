/*
 * Records the choice code 2 in a one-element array shared with the caller, then runs the action
 * stored under "DisposeAction", if one is set.
 */
package com.nokia.wtk.editor.drm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class CancelChoiceAction extends AbstractAction
{

	CancelChoiceAction(DRMEditor editor, String name, int result[])
	{
		super(name);
		drmEditor = editor;
		doit = result;
	}

	public void actionPerformed(ActionEvent ev)
	{
		// YesChoiceAction writes 0 into the same slot, so the caller tells the choices apart by
		// this value.
		doit[0] = 2;
		Action action = (Action)getValue("DisposeAction");
		if(action != null)
			action.actionPerformed(null);
	}

	private final int doit[];
	private final DRMEditor drmEditor;
}
