/*
 * Combo box with the standard plain font whose minimum and maximum sizes equal its preferred size,
 * so layouts neither shrink nor stretch it.
 */
package com.nokia.wtk.editor.drm;

import com.nokia.wtk.app.LookFactory;

import java.awt.Dimension;

import javax.swing.JComboBox;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class TransferEncodingComboBox extends JComboBox
{

	TransferEncodingComboBox(DRMEditor editor, Object items[])
	{
		super(items);
		drmEditor = editor;
		setFont(LookFactory.getStandardPlainFont());
	}

	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}

	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	private final DRMEditor drmEditor;
}
