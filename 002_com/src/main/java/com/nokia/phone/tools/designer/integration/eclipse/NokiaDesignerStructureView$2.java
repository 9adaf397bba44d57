package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.Swing_SWT;

import java.awt.BorderLayout;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NokiaDesignerStructureView$2 implements Listener {
	private final NokiaDesignerStructureView view;
	private static String nameSuffix;

	static {
		// each character is XOR-ed with a repeating five-value key
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 38; break;
				case 1: key = 86; break;
				case 2: key = 47; break;
				case 3: key = 60; break;
				default: key = 76; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		nameSuffix = new String(chars).intern();
	}

	NokiaDesignerStructureView$2(NokiaDesignerStructureView view) {
		this.view = view;
	}

	public void handleEvent(Event event) {
		try {
			if( NokiaDesignerStructureView.needsInit ||
			( NokiaDesignerStructureView.frame != null && NokiaDesignerStructureView.frame.getClass().getName().endsWith( nameSuffix ) ) ) {
				
				NokiaDesignerStructureView.currentParent.getDisplay().asyncExec(new Runnable() {
					public void run() {
						NokiaDesignerStructureView.frame = Swing_SWT.getEmbeddedFrame(NokiaDesignerStructureView.currentParent);
						NokiaDesignerStructureView.frame.getContentPane().setLayout(new BorderLayout());
						NokiaDesignerStructureView$StructureContainer.getInstance().attachFrame(NokiaDesignerStructureView.frame);
					}
				});
				NokiaDesignerStructureView.needsInit = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
