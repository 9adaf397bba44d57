/*
 * Shows a certificate dialog on request and reloads the certificate list from the remote HTTP
 * manager before each display. The dialog is created on the first submit and reused afterwards, so
 * any method that touches dialog assumes submit has run at least once. Dialog callbacks are
 * forwarded to a CertificatesListener, and every path that ends the dialog goes through redraw,
 * which hides it.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

public class CertificatesController
  implements CertificateDialog.CertificateDialogListener,
     ManagementService {

  private CertificateDialog dialog = null;
  private Window parentWindow = null;
  private CertificatesListener listener;
  private LocalizedResources strings;
  private I_RemoteHttpManager remoteManager;  
  private Frame frame;
  /**
   * Holds the list from the last successful fetch; submit reads it to decide whether to show the
   * dialog or a message.
   */
  private CaCertificateInfo[] certificates = null;

  
  public CertificatesController(CertificatesListener listener, 
                                LocalizedResources strings,
                                         I_RemoteHttpManager remoteManager,
                                Frame frame) {
    this.listener = listener;
    this.frame = frame;
    this.strings = strings;
    this.remoteManager = remoteManager;
  }


  // CertificateDialog.CertificateDialogListener
  public void onView(CaCertificateInfo[] infos) {
    // Notifies the listener first, then hides the dialog.
    listener.onCertificates(infos);
    redraw();
  }


  public void onAdd(CaCertificateInfo info) {
    listener.onDelete(info);
  }


  public void onCancel() {
    redraw();
  }


  public void redraw() {
    closeDialog();
  }


  /**
   * @param parameter array whose first element is the parent window
   */
  public void submit(Object parameter) {
    // Throws ClassCastException if parameter is not an Object array, and
    // ArrayIndexOutOfBoundsException if the array is empty.
    Object[] data = (Object[])parameter;
    
    if (dialog == null) {
      // Create the dialog on first request
      dialog = new CertificateDialog(this, strings, frame);
    }

    parentWindow = (Window)data[0];
    // Loads before the check, so certificates reflects the current server list. If loading fails,
    // the error is shown and the previous list stays in the field.
    loadCertificatesSafely();
    WindowUtils.centerOn(dialog, parentWindow);
    // A null or empty result shows a message over the parent window and returns without showing
    // the dialog.
    if (certificates == null || certificates.length == 0) {
      MessageDialogs.showText(parentWindow, "settings.http.certificate.error.noCertificates");
      return;
    }

    dialog.showDialog();
  }


  public void closeDialog() {
    dialog.hideDialog();
  }

  
  public void loadCertificatesSafely() {
    try {
      // Any exception from the remote fetch, including RemoteException and ServerException, is
      // caught here and reported with the dialog as owner instead of being propagated.
      shutdown();
    } catch (Exception exception) {
      MessageDialogs.showException(dialog, exception,
                                   "common.error.unexpected");      
    }
  }


  /**
   * Fetches the CA certificates for the server named by strings, converts them, stores them and
   * pushes them into the dialog. The dialog must already exist, otherwise the last step throws.
   */
  public void shutdown() throws RemoteException, ServerException {
    CaCertificateInfo[] infos = CaCertificateInfo.fromCertificates(
                            remoteManager.getCACertificates(
                               strings.getServerName()), strings.getServerName());
    certificates = infos;
    dialog.setCertificates(certificates);
  }

  
  interface CertificatesListener {
    public void onCertificates(CaCertificateInfo[] infos);
    public void onDelete(CaCertificateInfo info);
  }

  
}
