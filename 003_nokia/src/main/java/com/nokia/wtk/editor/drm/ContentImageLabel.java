/*
 * Gray label whose preferred, minimum and maximum sizes are all DRMEditor.CONTENT_ITEM_SIZE, so
 * layouts always give it that fixed size.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.LookFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class ContentImageLabel extends JLabel
{

	ContentImageLabel(DRMEditor editor, String text, int alignment)
	{
		super(text, alignment);
		drmEditor = editor;
		setForeground(Color.gray);
		setFont(LookFactory.getStandardPlainFont());
	}

	public Dimension getPreferredSize()
	{
		// Delegates to getMaximumSize so all three sizes come from one place.
		return getMaximumSize();
	}

	public Dimension getMinimumSize()
	{
		return getMaximumSize();
	}

	public Dimension getMaximumSize()
	{
		return com.nokia.wtk.editor.drm.DRMEditor.CONTENT_ITEM_SIZE;
	}

	private final DRMEditor drmEditor;
}
