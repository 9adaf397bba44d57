/*
 * Renders each HttpServiceInfo in a list cell as its name, borrowing the standard label look for
 * selection and focus.
 */
package com.nokia.wap.gw.admin.gui.http;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * ListCellRenderer to display HTTP Service elements on a JList.
 */
public class ServiceCellRenderer extends DefaultListCellRenderer {

	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	public Component getListCellRendererComponent(JList inList, Object inItem, int inIndex, boolean isSelected, boolean cellHasFocus ) {
	
		if (inItem instanceof HttpServiceInfo) {
			HttpServiceInfo svcInfo = (HttpServiceInfo)inItem;
			// A separate default renderer draws an empty string so that it applies the selection
			// colours and focus border, and the name is then set as the label text. Any other
			// item, null included, throws.
			JLabel renditionLabel = (JLabel)defaultRenderer.getListCellRendererComponent(inList, new String(), inIndex, isSelected, cellHasFocus);
			renditionLabel.setText(svcInfo.getName());
			return renditionLabel;
		}
		else throw new RuntimeException("Wrong data type in HTTP Service list. HttpServiceWrapper expected");
	}
}
