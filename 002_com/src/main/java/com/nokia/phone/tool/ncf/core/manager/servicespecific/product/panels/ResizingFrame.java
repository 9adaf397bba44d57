/*
 * A dialog that centres itself on the screen when given a size, and that can grow taller during
 * layout to fit its contents. getTotalHeight adds up the heights of the dialog's direct
 * components, applies a floor of 448 and stores the result in totalHeight. doLayout reads that
 * field, so it has no effect until a subclass has called getTotalHeight, because totalHeight
 * starts at 0.
 */
package com.nokia.phone.tool.ncf.core.manager.servicespecific.product.panels;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.JDialog;

public class ResizingFrame extends JDialog {
	protected int totalHeight = 0;

	public ResizingFrame() {
		super();
	}

	public ResizingFrame(Frame in_owner, int in_width, int in_height) {
		super(in_owner);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen; for example, a 1280x1024 screen and a 400x300 dialog
		// give x = 640 - 200 = 440 and y = 512 - 150 = 362.
		setBounds(d.width / 2 - in_width / 2, d.height / 2 - in_height / 2,
				in_width, in_height);
	}

	public ResizingFrame(Dialog in_owner, int in_width, int in_height) {
		super(in_owner);
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(d.width / 2 - in_width / 2, d.height / 2 - in_height / 2,
				in_width, in_height);
	}

	public ResizingFrame(int in_width, int in_height) {
		super();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(d.width / 2 - in_width / 2, d.height / 2 - in_height / 2,
				in_width, in_height);
	}

	protected int getTotalHeight() {
		Component[] fComponents = this.getComponents();
		totalHeight = 0;
		for (int i = 0; i < fComponents.length; i++) {
			Component cti = fComponents[i];
			// add the heights
			totalHeight += cti.getHeight();
		}
		if (totalHeight < 448) {
			totalHeight = 448;
		}

		return totalHeight;
	}

	public void doLayout() {
		if (getHeight() < totalHeight) {
			// The dialog only ever grows here and is never shrunk; with the 448 floor in effect
			// the new height is 478.
			setBounds(getX(), getY(), getWidth(), totalHeight+30);
		}
		super.doLayout();
	}
}
