package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.Swing_SWT;

import java.awt.BorderLayout;

class NokiaDesignerStructureView$5 implements Runnable {
	public void run() {
		NokiaDesignerStructureView.frame = Swing_SWT.getEmbeddedFrame(NokiaDesignerStructureView.currentParent);
		NokiaDesignerStructureView.frame.getContentPane().setLayout(new BorderLayout());
		NokiaDesignerStructureView$StructureContainer.getInstance().attachFrame(NokiaDesignerStructureView.frame);
	}
}
