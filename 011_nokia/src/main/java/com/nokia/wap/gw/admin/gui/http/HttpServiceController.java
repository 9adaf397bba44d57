/*
 * Runs ServiceEditDialog for creating or editing one HTTP service on the remote HTTP manager.
 * submit takes the owner window and an HttpServiceInfo, or null for a new service, sets the dialog
 * mode (2 to add, 1 to edit), fills the dialog from the server through shutdown and opens it.
 * Added certificates come back through onCertificates from a CertificatesController created on
 * first use, and removals go through removeCertificates. Both set certificatesChanged so that the
 * edited list is sent on save. editRequested saves through validateAndSave, and only when that
 * succeeds does it close the dialog and tell the host.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteCACertificate;
import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.I_RemoteHttpService;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * The top-level class for adding and editing an HttpService.
 *
 * <p>This is a control class.
 *
 * <p>The submit method takes the owner window and the HttpServiceInfo
 * to edit, or null to add a new service.
 *
 * @see ServiceEditDialog
 * @see HttpServiceInfo
 *
 */
public class HttpServiceController implements
  ServiceEditDialog.ServiceEditListener,
  CertificatesController.CertificatesListener,
  ManagementService 
{

  /**
   * Interface to the host.
   *
   * @see HttpServiceController
   */
  interface HttpServiceHost {
    void onServiceSaved();
    void onCertificateDeleted(CaCertificateInfo certificateInfo);
    boolean isSslEnabled();
    HelpBroker getHelpBroker();
  }

  private HttpServiceHost host;
  private ServiceEditDialog serviceDialog = null;
  private I_RemoteHttpManager httpManager = null;
  private Window owner = null;
  private HttpServiceInfo selectedService = null;
  private CertificatesController certificatesDialog = null;

  private LocalizedResources resources = null;
  private Frame frame = null;
  private boolean certificatesChanged = false;

  public HttpServiceController(HttpServiceHost host, I_RemoteHttpManager httpManager, LocalizedResources resources, Frame frame) {
    super();
    this.httpManager= httpManager;
    this.host = host;
    this.resources = resources;
    this.frame = frame;
  }

  /**
   * Submit information to the controller.
   * Opens the dialog for adding or editing a service.
   * @param data the submitted information
   */

  public void submit(Object data) {
    Object[] things = (Object[])data;
    // data must be an Object[] of owner window and service info; the info is kept in
    // selectedService for later loads and saves.
    owner = (Window)things[0];
    selectedService  = (HttpServiceInfo)things[1];
    // One dialog is created on first use and reused for every later add or edit.
    if (serviceDialog == null) {
      this.serviceDialog = new ServiceEditDialog(this, resources, frame);
    }
    if (selectedService == null) {
      serviceDialog.setMode(2);
    } else {
      serviceDialog.setMode(1);
    }
    // The dialog is filled before it is positioned and opened, so it never shows values left over
    // from a previous service.
    refreshDialog();
    WindowUtils.positionWindow( serviceDialog, owner, 1 );
    serviceDialog.open();
  }


  /**
   * Close the dialog associated with this controller.
   */
  public void closeDialog() {
    serviceDialog.close();
  }

  /**
   * Refresh the dialog with data from the service.
   */
  public void refreshDialog() {
    try {
      // Any remote or server failure while loading is shown in the dialog instead of being passed
      // to the caller.
      shutdown();
    } catch (Exception e) {
      MessageDialogs.showException(serviceDialog, e, "common.error.unexpected");
    }
  }

  /**
   * Loads the settings of the selected service into the dialog.
   */
  public void shutdown() throws RemoteException, ServerException
  {
    if (selectedService == null) {
      clearService();
    } else {
      // Reloads the service from the server before copying its name, SSL flags, server-auth flag
      // and certificates into the dialog.
      selectedService.refresh(resources.getSession());
      serviceDialog.setName(selectedService.getName());
      serviceDialog.setSslChecked(selectedService.isSslEnabled());
      serviceDialog.setSslV2Checked(selectedService.isSslV2Enabled());
      serviceDialog.setServerAuthChecked(selectedService.isServerAuthRequired());
      serviceDialog.setCertificates(selectedService.getCertificates());
      // The dialog now matches the server, so no certificate change is pending.
      certificatesChanged = false;
    }
    // The SSL controls are enabled only when the host reports SSL as enabled, for both add and
    // edit.
    if (host.isSslEnabled()) {
      serviceDialog.setSslEnabled(true);
    } else {
      serviceDialog.setSslEnabled(false);
    }
  }

  public void validate()
  {
    I_RemoteCACertificate[] certs = null;
    try{
      // Server authentication is offered only when the manager holds at least one CA certificate;
      // if the query fails, the control is left as it was.
      certs = httpManager.getCACertificates( resources.getSession() );
      if (certs == null || certs.length == 0) {
        serviceDialog.setServerAuthEnabled(false);
      } else {
        serviceDialog.setServerAuthEnabled(true);
      }
    } catch (Exception e) {
      return;
    }
  }

  /**
   *  Clears all the fields in the dialog for the 'Add Service' case.
   *
   */
  void clearService() {
    serviceDialog.setName("");
    serviceDialog.setSslChecked(false);
    serviceDialog.setSslV2Checked(false);
    serviceDialog.setServerAuthChecked(false);
    serviceDialog.setCertificates(null);
  }

  public void addRequested() {
    if (certificatesDialog == null) {
      certificatesDialog = new CertificatesController(this, resources, httpManager, frame);
    }
    certificatesDialog.submit(new Object[] { serviceDialog } );
  }

  public void onDelete(CaCertificateInfo certInfo) {
    host.onCertificateDeleted(certInfo);
  }

  public void removeCertificates(CaCertificateInfo[] certificateInfos) {
    // A null or empty selection shows the nothing-selected message and changes nothing.
    if (certificateInfos == null || certificateInfos.length < 1) {
      MessageDialogs.showNothingSelected(serviceDialog, null);
      return;
    }
    String names[] = new String[certificateInfos.length];
    for (int i = 0; i < certificateInfos.length; i++) {
      names[i] = certificateInfos[i].getName();
    }
    int confirm = -1;
    // A single certificate gets a single-item confirmation; several get one prompt listing every
    // name.
    if (certificateInfos.length == 1) {
      confirm = MessageDialogs.confirmRemoveItem(serviceDialog,
                                                 "common.noun.caCertificate",
                                                 names[0] ,
                                                 false);
    } else {
      confirm = MessageDialogs.confirmRemoveMulti(serviceDialog,
                                                  "common.noun.caCertificate.pl",
                                                  names);
    }

    // Any answer other than 0 leaves the list unchanged.
    if (confirm != 0) return;
    CaCertificateInfo[] currentInfos = serviceDialog.getCertificates();
    // The remaining list is built by copying the dialog's current certificates and removing the
    // first equal entry for each selected one. For example, [A, B, C] minus [B] leaves [A, C].
    Vector v = new Vector();
    for (int i = 0; i < currentInfos.length; i++) {
      v.addElement(currentInfos[i]);
    }
    for (int i = 0; i < certificateInfos.length; i++) {
      v.remove(certificateInfos[i]);
    }
    if (v.size() > 0){
      CaCertificateInfo[] newInfos = new CaCertificateInfo[v.size()];
      for (int i = 0; i < v.size(); i++) {
        newInfos[i] = (CaCertificateInfo)v.elementAt(i);
      }
      certificatesChanged = true;
      serviceDialog.setCertificates(newInfos);
    } else {
      certificatesChanged = true;
      serviceDialog.setCertificates(null);
    }
  }

  public void editRequested() {
    // On failure, validateAndSave has already shown the error, and the dialog stays open so the
    // user can correct it.
    if (validateAndSave() == true) {
      closeDialog();
      host.onServiceSaved();
    }
  }

  public void helpRequested() {
    dismissDialog();
  }

  public void showHelp() {
    ((ContextHelpBroker)host.getHelpBroker()).showInDialog("httpservicecreate", serviceDialog);
  }

  public void dismissDialog() {
    closeDialog();
  }


  //
  // CertificatesController callbacks
  //

  public void onCertificates(CaCertificateInfo[] certInfos) {
    // Added certificates mark the list as changed, so an edit save sends the whole list.
    certificatesChanged = true;
    serviceDialog.addCertificates(certInfos);
  }


  //
  // Private methods
  //

  private boolean validateAndSave() {
    CaCertificateInfo[] infos = null;
    I_RemoteCACertificate[] certs = null;
    I_RemoteHttpService service = null;
    boolean success = false;
    // Starts as the create message and is switched to the edit message once mode 1 is taken, so an
    // error names the operation that failed.
    String messageKey = "settings.http.service.error.create";
    try {
      // Mode 2 creates the service with all its settings in one call; certs stays null when the
      // dialog lists no certificates.
      if (serviceDialog.getMode() == 2) {
        infos = serviceDialog.getCertificates();
        if (infos != null && infos.length > 0) {
          certs = new I_RemoteCACertificate[infos.length];
          for (int i = 0; i < infos.length; i++) {
            certs[i] = infos[i].getCertificate();
          }
        }
        httpManager.createService(resources.getSession(), serviceDialog.getName(), serviceDialog.isSslChecked(), serviceDialog.isSslV2Checked(), serviceDialog.isServerAuthChecked(), certs);
        success = true;
      } else  if (serviceDialog.getMode() == 1) {
        messageKey = "settings.http.service.error.edit";
        service = selectedService.getService();
        // The name and the server-auth flag are written only when they differ from the server's
        // values; the two SSL flags are always written.
        if (!service.getName(resources.getSession()).equals(serviceDialog.getName())) {
          service.setName(resources.getSession(), serviceDialog.getName());
        }
        service.setSSLEnabled(resources.getSession(), serviceDialog.isSslChecked());
        service.setSSLV2Enabled(resources.getSession(), serviceDialog.isSslV2Checked());
        if (service.isServerAuthenticationRequired(resources.getSession()) != serviceDialog.isServerAuthChecked()) {
          service.setServerAuthenticationRequired(resources.getSession(), serviceDialog.isServerAuthChecked());
        }
	// The certificate list is sent only if it was edited since the last load or save; an empty
	// list is sent as null.
	if (certificatesChanged) {
	  infos = serviceDialog.getCertificates();
	  if (infos != null && infos.length > 0) {
	    certs = new I_RemoteCACertificate[infos.length];
	    for (int i = 0; i < infos.length; i++) {
	      certs[i] = infos[i].getCertificate();
	    }
	  }
	  service.setEnabledCertificates(resources.getSession(), certs);
	  // Cleared only after the remote call returns, so a failed update keeps the change pending
	  // for the next attempt.
	  certificatesChanged = false;
	}
	success = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure, including one partway through an edit, is reported with messageKey and gives
      // false; changes already written are not undone.
      success = false;
      MessageDialogs.showException(serviceDialog, e, messageKey);
    }
    return success;
  }
}
