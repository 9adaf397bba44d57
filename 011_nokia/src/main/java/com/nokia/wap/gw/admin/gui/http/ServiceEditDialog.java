/*
 * Modal dialog for viewing, editing or creating an HTTP service, with a name, SSL and SSLv2
 * checkboxes, a server-authentication checkbox and a list of CA certificates. The list and its
 * buttons follow the SSL checkbox: updateSsl enables or disables the list and the SSLv2 box, then
 * updateButtons sets Add, View and Remove from the list's enabled state and its selection. Button
 * clicks are not acted on here but forwarded to a ServiceEditListener. The mode changes only the
 * title, and getMode lets the caller read it back.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;

public class ServiceEditDialog
    extends SslSettingsDialog
    implements Lifecycle {

    private ServiceEditListener listener;
    private LocalizedResources strings;
    /**
     * setCertificates replaces this model wholesale, while addCertificates appends to whichever
     * model is current.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private Frame frame = null;
    /**
     * Set only by setCertificates, since addCertificates leaves it unchanged. Whenever it is zero,
     * updateSsl unchecks server authentication.
     */
    private int certificateCount = 0;
    public static final int MODE_VIEW = 0;
    public static final int MODE_EDIT = 1;
    public static final int MODE_CREATE = 2;
    /**
     * In setMode, any value other than MODE_EDIT or MODE_CREATE falls back to the view title.
     */
    private int mode = MODE_VIEW;

    
    public ServiceEditDialog(ServiceEditListener listener, 
                             LocalizedResources strings,
                             Frame frame) {
        super(frame);
        this.listener = listener;
        this.strings = strings;
        this.frame = frame;
        // Being modal, the dialog makes open block in setVisible until close hides it.
        setModal(true);
        caList.setCellRenderer(new CertificateCellRenderer());
        applyStrings(strings);
        WindowUtils.positionWindow(this, this.frame, 6);
    }

    
    private void applyStrings(LocalizedResources strings) {
      this.strings = strings;
      strings.localize(nameLabel, "settings.http.service.edit.label.name");
      strings.localize(useSslBox, "settings.http.service.edit.check.ssl");
      strings.localize(originAuthBox, "settings.http.service.edit.check.server");
      strings.localize(caCertsLabel, "settings.http.service.edit.label.list");
      strings.localize(addButton, "settings.http.service.edit.button.add");
      strings.localize(viewButton, "settings.http.service.edit.button.view");
      strings.localize(removeButton, "settings.http.service.edit.button.remove");
      strings.localize(okButton, "common.button.ok");
      strings.localize(cancelButton, "common.button.cancel");
      strings.localize(helpButton, "common.button.help");
      strings.localize(sslv2Box, "settings.http.service.edit.check.sslv2");
    }


    // Lifecycle
    public void open() {
      // Focus and SSL state are set before setVisible, because for this modal dialog that call
      // does not return until the dialog is hidden.
      okButton.requestFocus();
      updateSsl();

      setVisible(true);
      nameField.requestFocus();
      nameField.selectAll();
    }


    public void close() {
      setVisible(false);
    }

    
    public void setMode(int mode) {
      this.mode = mode; 
      if (mode == MODE_EDIT) {
        setTitle(strings.getString("settings.http.service.edit.title"));
      } else if (mode == MODE_CREATE) {
        setTitle(strings.getString("settings.http.service.create.title"));
      } else {
        setTitle(strings.getString("settings.http.service.view.title"));
      }
    }


    public int getMode() {
      return this.mode;
    }

    
    public void setName(String name) {
      nameField.setText(name);
    }


    public String getName() {
      return nameField.getText();
    }


    public void setSslChecked(boolean value) {
      useSslBox.setSelected(value);
    }


    /**
     * Disabling the box here also disables the list and the SSLv2 box through updateSsl, even if
     * the box stays checked.
     */
    public void setSslEnabled(boolean value) {
      useSslBox.setEnabled(value);
      updateSsl();
    }


    public boolean isSslChecked() {
      return useSslBox.isSelected();
    }


    public void setSslV2Checked(boolean value) {
      sslv2Box.setSelected(value);
      updateSsl();
    }

    
    public boolean isSslV2Checked() {
      return sslv2Box.isSelected();
    }


    public void setServerAuthChecked(boolean value) {
      originAuthBox.setSelected(value);
    }


    public boolean isServerAuthChecked() {
      return originAuthBox.isSelected();
    }


    public void setServerAuthEnabled(boolean value) {
      originAuthBox.setEnabled(value);
    }


    /**
     * Starts a fresh model on every call, so earlier additions are dropped. Both null and empty
     * input give an empty list and a count of 0.
     */
    public void setCertificates(CaCertificateInfo[] infos) {
      listModel = new DefaultListModel();
      if (infos == null || infos.length == 0) {
        certificateCount = 0;
      } else {
        certificateCount = infos.length;
      }
      if (infos != null) {
        for (int i = 0; i < infos.length; i++) {
          listModel.addElement(infos[i]);
        }
      }
      caList.setModel(listModel);
    }


    /**
     * Skips any entry the model already contains, compared by equals. This also covers duplicates
     * within infos, so adding the same certificate twice keeps one copy. A null array does
     * nothing.
     */
    public void addCertificates(CaCertificateInfo[] infos) {
        if (infos != null) {
          for (int i = 0; i < infos.length; i++) {
            if(listModel.contains(infos[i])) {
              continue;
            }
            listModel.addElement(infos[i]);
          }
        }
    }


    /**
     * Returns null, not an empty array, when the list is empty; for example, after
     * setCertificates(null) the result is null.
     */
    public CaCertificateInfo[] getCertificates() {
      int count = listModel.getSize();
      CaCertificateInfo[] result = null;

      if (count > 0) {
        result = new CaCertificateInfo[count];
        listModel.copyInto(result);
      }

      return result;
    }


    void onSslChanged(ChangeEvent e) {
      updateSsl();
    }


    void onSslv2Changed(ChangeEvent e) {
      updateSsl();
    }


    /**
     * SSL counts as on only when its box is both enabled and selected; otherwise the list loses
     * its selection and is disabled along with the SSLv2 and server-auth boxes. This method never
     * sets the server-auth box enabled; within this class only setServerAuthEnabled does that.
     */
    void updateSsl() {
      if (useSslBox.isEnabled()  &&
           useSslBox.isSelected()) {
        listener.validate();
        caList.setEnabled(true);
        sslv2Box.setEnabled(true);
      } else {
        originAuthBox.setEnabled(false);
        caList.clearSelection();
        caList.setEnabled(false);
        sslv2Box.setEnabled(false);
      }
      // Checked after both branches, so with no certificates server authentication is cleared even
      // while SSL is on.
      if (certificateCount == 0) {
        setServerAuthChecked(false);
      }
      // Runs last because updateButtons reads the list's enabled state, which the branches above
      // have just set.
      updateButtons();
    }


    void onOriginAuthChanged(ChangeEvent e) {
    }


    void onCaSelectionChanged(ListSelectionEvent e) {
      updateButtons();
    }


    /**
     * Add is enabled whenever the list is. Remove needs at least one selected entry and View
     * exactly one, so two selected rows enable Remove but not View.
     */
    public void updateButtons() {
      if (caList.isEnabled()) {          
        addButton.setEnabled(true);
        listener.validate();
        if (caList.getSelectionModel().isSelectionEmpty()) {
          removeButton.setEnabled(false);
          viewButton.setEnabled(false);
        } else {
          removeButton.setEnabled(true);
          int[] selIndices = caList.getSelectedIndices();
          if (selIndices.length > 1 ) {
            viewButton.setEnabled(false);
          } else {
            viewButton.setEnabled(true);
          }
        }
      } else {
         // A disabled list also disables the server-auth box, matching what updateSsl does.
         addButton.setEnabled(false);
         originAuthBox.setEnabled(false);
         viewButton.setEnabled(false);
         removeButton.setEnabled(false);
      }
    }    
            

    void onAddClicked(java.awt.event.ActionEvent e) {
      listener.addRequested();
    }


    /**
     * Collects every selected entry. With nothing selected, the array is empty and is still passed
     * to the listener.
     */
    void onRemoveClicked(java.awt.event.ActionEvent e) {
      CaCertificateInfo[] infos = null;
      Object[] objects = caList.getSelectedValues();

      if (objects != null) {
        infos = new CaCertificateInfo[objects.length];
        for (int i = 0; i < objects.length; i++) {
          infos[i] = (CaCertificateInfo)objects[i];
        }
      }

      listener.removeCertificates(infos);
    }


    /**
     * Passes the single selected entry to the listener's onDelete, or null if nothing is selected.
     */
    void onViewClicked(java.awt.event.ActionEvent e) {
      CaCertificateInfo info = (CaCertificateInfo)caList.getSelectedValue();
      listener.onDelete(info);
    }


    void onOkClicked(java.awt.event.ActionEvent e) {
      listener.editRequested();
    }


    void onCancelClicked(java.awt.event.ActionEvent e) {
      listener.helpRequested();
    }


    void onHelpClicked(java.awt.event.ActionEvent e) {
      listener.showHelp();
    }


    /**
     * Pressing Enter in the name field moves focus to OK without activating it.
     */
    void onNameEntered(ActionEvent e) {
      okButton.requestFocus();
    }


    /**
     * Extends DialogListener, which supplies showHelp as used by onHelpClicked.
     */
    interface ServiceEditListener extends DialogListener {
    void showHelp();
      public void addRequested();
      public void onDelete(CaCertificateInfo info);
      public void removeCertificates(CaCertificateInfo[] infos);
      public void editRequested();
      public void helpRequested();
      public void validate();
    }


}
