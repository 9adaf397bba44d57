/*
 * Window listener that disposes the editor's mDialog when its window is being closed.
 */
package com.nokia.wtk.editor.drm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class DialogDisposer extends WindowAdapter
{

	DialogDisposer(DRMEditor editor)
	{
		super();
		drmEditor = editor;
	}

	public void windowClosing(WindowEvent e)
	{
		drmEditor.mDialog.dispose();
	}

	private final DRMEditor drmEditor;
}
