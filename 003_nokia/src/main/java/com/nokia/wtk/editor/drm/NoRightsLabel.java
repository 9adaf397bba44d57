/*
 * Label with gray text, shown in place of rights.
 */
package com.nokia.wtk.editor.drm;

import java.awt.Color;

import javax.swing.JLabel;

// Referenced classes of package com.nokia.wtk.editor.drm:
//            DRMEditor

class NoRightsLabel extends JLabel
{

	NoRightsLabel(DRMEditor editor, String text)
	{
		super(text);
		drmEditor = editor;
		setForeground(Color.gray);
	}

	private final DRMEditor drmEditor;
}
