/*
 * Drives the licence list dialog. submit builds the LicenceListDialog on first use, shows it and
 * fills it with the licences and the total number fetched from the remote licence manager under
 * the current session. The dialog calls back through DetailController: supply opens a
 * LicenceAddController over the list and reloads afterwards, remove confirms and deletes one
 * licence, and onClose hides the dialog and returns focus to the opening window. Remote failures
 * are caught in these entry points and shown as localized error dialogs instead of being thrown.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.I_RemoteLicense;
import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/**
 * Licence List Dialog management controller.
 */
public class LicenceController implements LicenceListDialog.DetailController,
                                          LicenceAddController.HelpSource,
                                          ManagementService
{
  public interface HelpSource
  {
    HelpBroker getHelpBroker();
  }


  /**
   * Created by the first submit and reused afterwards; shutdown and the error dialogs dereference
   * it, so they rely on submit having run first.
   */
  private LicenceListDialog licenceView = null;
  private I_RemoteLicenseManager licenseManager;

  private LocalizedResources session;

  private HelpSource helpProvider;

  private Frame       frame;
  /**
   * The Window passed as args[0] to submit; it gets focus back and is repainted when the list
   * closes.
   */
  private Window currentWindow;


  public LicenceController(HelpSource helpProvider, LocalizedResources session,
      I_RemoteLicenseManager licenseManager, Frame frame)
  {
    this.licenseManager = licenseManager;
    this.session        = session;
    this.frame          = frame;
    this.helpProvider   = helpProvider;
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#submit(java.lang.Object)
   */
  public void submit(Object arguments)
  {
    // arguments must be an Object array whose first element is a Window, otherwise the casts below
    // throw ClassCastException.
    Object[] args = (Object[]) arguments;

    if (licenceView == null)
    {
      licenceView = new LicenceListDialog(this, session, frame);
    }

    currentWindow = (Window) args[0];

    licenceView.showDialog();

    // Loading follows showing and relies on licenceView having been created above.
    refreshOrReportError();

  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#closeDialog()
   */
  public void closeDialog()
  {
    if (licenceView != null)
    {
      licenceView.hideDialog();
    }
    if (currentWindow != null)
    {
      currentWindow.requestFocus();
      currentWindow.repaint();
    }
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#refreshView()
   */
  public void refreshView()
  {
    // Points the shared help broker at the "licenses" topic.
    helpProvider.getHelpBroker().setCurrentID("licenses");
  }


  /**
   * Reloads the licences and reports any failure to the user.
   */
  public void refreshOrReportError()
  {
    try
    {
      // shutdown performs the actual reload; a RemoteException or ServerException is shown under
      // the refresh error key instead of propagating.
      shutdown();
    }
    catch (Exception e)
    {
      MessageDialogs.showException(licenceView, e, "licence.error.refresh");
    }
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#shutdown()
   */
  public void shutdown()
      throws RemoteException, ServerException
  {
    Object n = null;

    LicenceInfo[] licences = null;
    I_RemoteLicense[] remoteLicences = null;
    int totalNumber = 0;
    int i = 0;

    // The licence list and the total number come from two separate remote calls; if either throws,
    // updateDetails is never reached and the view keeps its old contents.
    remoteLicences = licenseManager.getLicenses(session.getSession());

    licences = LicenceInfo.fromRemoteArray(remoteLicences, session.getSession());
    totalNumber = licenseManager.getTotalNumber(session.getSession());
    licenceView.updateDetails(licences, totalNumber);
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.licence.LicenceListDialog.DetailController#supply()
   */
  public void supply()
  {
    try
    {
      LicenceAddController addController =
        new LicenceAddController(this, session, licenseManager, frame);
      // The list dialog is passed as the window the add dialog centers on and returns focus to.
      addController.submit(new Object[] {licenceView});
      // Reloads after the add controller's submit returns, so the list shows whatever the manager
      // now holds.
      shutdown();
    }
    catch (Exception ex)
    {
      MessageDialogs.showException(licenceView, ex, "licence.error.add");
    }
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.licence.LicenceListDialog.DetailController#remove(com.nokia.wap.gw.admin.gui.licence.LicenceInfo)
   */
  public void remove(LicenceInfo info)
  {
    I_RemoteLicense license = info.getRemoteLicense();

    try
    {
      // A null remote licence is skipped without a message; removal runs only when the
      // confirmation returns OK_OPTION, and getId is itself a remote call that can throw.
      if (license != null &&
          MessageDialogs.confirmRemoveLicence(
              licenceView, license.getId(session.getSession())) == JOptionPane.OK_OPTION)
      {
        licenseManager.removeLicense(session.getSession(), license);
      }
    }
    catch (Exception ex)
    {
      // Only a ServerException with error code 2411 gets the dedicated licence warning; every
      // other failure, including a RemoteException, gets the generic remove error.
      if (ex instanceof ServerException && ((ServerException) ex).getErrorCode() == 2411)
      // TODO Replace magic number.
      {
        MessageDialogs.showLicenceWarning(licenceView);
      }
      else
      {
        MessageDialogs.showException(licenceView, ex, "common.error.remove");
      }
    }
    // Reloads in every case (removed, cancelled or failed), so the list reflects the server state.
    refreshOrReportError();
  }


  /**
   * Does nothing; any message passed here is dropped.
   */
  public void showMessage(String message)
  {
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.licence.LicenceListDialog.DetailController#onClose()
   */
  public void onClose()
  {
    closeDialog();
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.licence.LicenceAddController.HelpSource#getHelpBroker()
   */
  public HelpBroker getHelpBroker()
  {
    return helpProvider.getHelpBroker();
  }
}
