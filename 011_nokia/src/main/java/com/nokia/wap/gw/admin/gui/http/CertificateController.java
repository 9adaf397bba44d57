/*
 * Shows one CA certificate of the HTTP settings in CertificateViewDialog: submit takes the calling
 * window, the dialog mode (CertificateViewDialog.MODE_VIEW or MODE_EDIT) and the certificate. In
 * edit mode OK renames the certificate on the server and tells the host, which reloads its list.
 */
package com.nokia.wap.gw.admin.gui.http;

import com.nokia.wap.gw.admin.I_RemoteHttpManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;
import java.util.Date;

public class CertificateController
  implements CertificateViewDialog.CertificateViewListener, ManagementService {

  private CertificateHost host;
  private LocalizedResources strings;
  private Frame frame;
  /**
   * Created on the first submit and reused after that, so each submit overwrites every value it
   * shows.
   */
  private CertificateViewDialog dialog = null;
  /**
   * Replaced on each submit together with parentWindow; onSave and closeDialog act on the latest
   * pair.
   */
  private CaCertificateInfo certificate;
  private Window parentWindow;

  public CertificateController(CertificateHost host, I_RemoteHttpManager httpManager,
                               LocalizedResources strings, Frame frame) {
    this.host = host;
    this.strings = strings;
    this.frame = frame;
  }

  public void submit(Object parameter) {
    // Expects three elements: index 0 a Window, 1 an Integer mode, 2 a CaCertificateInfo; other
    // types fail with ClassCastException.
    Object[] data = (Object[]) parameter;
    parentWindow = (Window) data[0];
    certificate = (CaCertificateInfo) data[2];
    if (dialog == null) {
      dialog = new CertificateViewDialog(this, strings, frame);
    }
    dialog.setName(certificate.getCertificateName());
    dialog.setIssuer(certificate.getIssuerName());
    // Date reads the value as milliseconds since the epoch.
    dialog.setSinceDate(new Date(certificate.getValidFrom()));
    dialog.setUntilDate(new Date(certificate.getValidUntil()));
    dialog.setFingerprint(certificate.getFingerPrint());
    dialog.setMode(((Integer) data[1]).intValue());
    // Centering happens before open, so the dialog appears over the window that asked for it
    // rather than over the main frame.
    WindowUtils.centerOn(dialog, parentWindow);
    dialog.open();
  }

  public void onSave() {
    try {
      // Only the name is written back, under the session id; the dialog closes and the host hears
      // of it only if this remote call does not throw.
      certificate.getCertificate().setCertificateName(strings.getSessionId(), dialog.getName());
      closeDialog();
      host.onCertificateSaved();
    } catch (Exception e) {
      // On failure the dialog stays open with the typed name, so the user can retry or cancel.
      MessageDialogs.showException(dialog, e, "common.error.errorSaving");
    }
  }

  public void onCancel() {
    closeDialog();
  }

  public void closeDialog() {
    dialog.close();
    // Focus goes back to the calling window only while it is still shown.
    if (parentWindow != null && parentWindow.isVisible()) {
      parentWindow.requestFocus();
    }
  }

  public void shutdown() {
  }

  public interface CertificateHost {
    public void onCertificateSaved();
  }
}
