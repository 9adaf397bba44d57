package com.nokia.phone.tools.designer.integration.eclipse;

import com.nokia.phone.tools.swingswt.Swing_SWT;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class NokiaDesignerStructureView$4 implements Listener {
	private final NokiaDesignerStructureView view;
	private static String nameSuffix;

	static {
		// each character is XOR-ed with a repeating five-value key
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0: key = 72; break;
				case 1: key = 53; break;
				case 2: key = 32; break;
				case 3: key = 107; break;
				default: key = 72; break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		nameSuffix = new String(chars).intern();
	}

	NokiaDesignerStructureView$4(NokiaDesignerStructureView view) {
		this.view = view;
	}

	public void handleEvent(Event event) {
		if ( NokiaDesignerStructureView.frame != null &&
		NokiaDesignerStructureView.frame.getClass().getName().endsWith( nameSuffix ) ) {
			Swing_SWT.unembed( NokiaDesignerStructureView.frame );
		}
	}
}
