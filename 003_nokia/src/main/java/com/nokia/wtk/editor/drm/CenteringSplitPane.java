/*
 * Keeps the divider centered on every resize until the pane is first painted; after that, resizes
 * leave the divider where it is.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Graphics;

import javax.swing.JSplitPane;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class CenteringSplitPane extends JSplitPane
{

	CenteringSplitPane(DRMEditor editor)
	{
		super();
		drmEditor = editor;
		painted = false;
	}

	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		// E.g. a width of 600 puts the divider at 300.
		if(!painted)
			setDividerLocation(w / 2);
	}

	public void paint(Graphics g)
	{
		painted = true;
		super.paint(g);
	}

	private boolean painted;
	private final DRMEditor drmEditor;
}
