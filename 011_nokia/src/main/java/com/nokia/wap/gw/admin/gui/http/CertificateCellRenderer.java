package com.nokia.wap.gw.admin.gui.http;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * ListCellRenderer to display CA certificate elements on a JList.
 */
public class CertificateCellRenderer extends DefaultListCellRenderer {

	private DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

	public Component getListCellRendererComponent(JList inList, Object inItem, int inIndex, boolean isSelected, boolean cellHasFocus ) {
	
		if (inItem instanceof CaCertificateInfo) {
			CaCertificateInfo certInfo = (CaCertificateInfo)inItem;
			JLabel renditionLabel = (JLabel)defaultRenderer.getListCellRendererComponent(inList, new String(), inIndex, isSelected, cellHasFocus);
			renditionLabel.setText(certInfo.getName());
			return renditionLabel;
		}
		else throw new RuntimeException("Wrong data type in CA Certificatelist. CACertificateWrapper expected");
	}
}
