package com.nokia.wtk.editor.xhtml;

import com.nokia.wtk.util.gui.MenuButton;

import javax.swing.JButton;

/**
 * Menu button attached to the editor's show button; starts hidden.
 * 
 */
class ShowMenuButton extends MenuButton {

    /** The associated editor. */
    private final XMLEditor editor;

    ShowMenuButton(final XMLEditor editor, final JButton invoker) {
	// Empty label. The button is hidden until addShowMenuEntries shows it.
	super(""); //NOI18N
	this.editor = editor;
	setInvoker(invoker);
	setVisible(false);
    }

}
