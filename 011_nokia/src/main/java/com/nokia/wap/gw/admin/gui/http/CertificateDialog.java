/*
 * Modal dialog that lists CA certificates and passes the user's choice to a
 * CertificateDialogListener. The list, labels and buttons come from AddCaCertificateDialog. This
 * subclass localizes them, installs CertificateCellRenderer, fills the list from setCertificates
 * and keeps View enabled only for a single selection. Each on* handler only notifies the listener;
 * the dialog is closed through hideDialog.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;

public class CertificateDialog extends AddCaCertificateDialog {
	private DefaultListModel availableModel = new DefaultListModel();	
	private CertificateDialogListener listener;
	private LocalizedResources localizer;
	private Frame owner;

	
	public CertificateDialog(CertificateDialogListener listener, LocalizedResources localizer, Frame owner) {
		super(owner);
		
		this.listener = listener;
		this.localizer = localizer;
		this.owner = owner;

		// Because the dialog is modal, setVisible(true) in showDialog blocks the caller until the
		// dialog is hidden.
		this.setModal(true);

		certificateList.setCellRenderer(new CertificateCellRenderer());
		
		applyLocalization(localizer);
	}

	
	private void applyLocalization(LocalizedResources localizer) {
		this.localizer = localizer;

		setTitle(localizer.getString("settings.http.addCertificate.title"));
		localizer.localize(availableLabel, "settings.http.addCertificate.label.available");		
		localizer.localize(addButton, "settings.http.addCertificate.button.add");
		localizer.localize(viewButton, "settings.http.addCertificate.button.view");
		localizer.localize(cancelButton, "common.button.cancel");
		
	}

	
	public void showDialog() {
		// Button states are refreshed before showing, because the blocking setVisible call returns
		// only after the dialog closes.
		updateButtonStates();
		this.setVisible(true);
	}
	
	
	public void hideDialog() {
		this.setVisible(false);
	}

	
	void onCertificateSelected(ListSelectionEvent e) {
		updateButtonStates();
	}
	
	
	public void updateButtonStates() {
		// View is enabled only for exactly one selected certificate; an empty selection or a
		// multiple selection disables it.
		if (certificateList.getSelectionModel().isSelectionEmpty() || certificateList.getSelectedIndices().length > 1) {		
			viewButton.setEnabled(false);
		}
		else {
			viewButton.setEnabled(true);
		}
	}

	
	public void setCertificates(CaCertificateInfo[] certificates) {
		// clear the list
		availableModel = new DefaultListModel();
		
		// A null array leaves the list empty; in every case a new model replaces the old one.
		if (certificates != null) {
			for (int cnt=0; cnt<certificates.length; cnt++) {
					availableModel.addElement(certificates[cnt]);
			}
		}
		certificateList.setModel(availableModel);
	}

	
	void onView(ActionEvent e) {
		int index = certificateList.getSelectedIndex();
		CaCertificateInfo caCertWrapper = (CaCertificateInfo)certificateList.getModel().getElementAt(index);
		listener.onAdd(caCertWrapper);
	}
	
	
	void onAdd(ActionEvent e) {
		Object[] rawCertificates = certificateList.getSelectedValues();
		// Copies every selected value into a CaCertificateInfo array of the same length; an empty
		// selection gives an empty array.
		CaCertificateInfo[] certificates = new CaCertificateInfo[rawCertificates.length];
		
		for (int cnt=0; cnt<rawCertificates.length; cnt++) {
			certificates[cnt] = (CaCertificateInfo)rawCertificates[cnt];
		}
		listener.onView(certificates);
	}

	
	void onCancel(ActionEvent e) {
		listener.onCancel();
	}

	
	// (Local) EventListener interface for users of CertificateDialog component
	interface CertificateDialogListener {
		public void onView(CaCertificateInfo[] source);		
		public void onAdd(CaCertificateInfo source);		
		public void onCancel();		
	}
}
