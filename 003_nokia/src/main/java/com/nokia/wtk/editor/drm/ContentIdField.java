/*
 * Text field whose minimum and maximum heights are pinned to its preferred height, so layouts can
 * change its width but not stretch it vertically.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Dimension;

import javax.swing.JTextField;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class ContentIdField extends JTextField
{

	ContentIdField(DRMEditor editor, int columns)
	{
		super(columns);
		drmEditor = editor;
	}

	public Dimension getMinimumSize()
	{
		Dimension size = super.getMinimumSize();
		size.height = getPreferredSize().height;
		return size;
	}

	public Dimension getMaximumSize()
	{
		Dimension size = super.getMaximumSize();
		size.height = getPreferredSize().height;
		return size;
	}

	private final DRMEditor drmEditor;
}
