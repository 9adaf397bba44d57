/*
 * Opens the licence supply dialog over a given window and sends the entered id and checksum to the
 * remote licence manager. submit creates the LicenceSupplyDialog on first use and shows it
 * centered on args[0]; the dialog calls back addLicence or cancel, both ending in closeDialog,
 * which hides it and refocuses the calling window. A failed add leaves the dialog open and reports
 * the error on it, so the user can correct the input.
 */
package com.nokia.wap.gw.admin.gui.licence;

import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Licence supply dialog management controller.
 */
public class LicenceAddController implements LicenceSupplyDialog.LicenceSupplyHandler,
                                             ManagementService
{
  public interface HelpSource
  {
    HelpBroker getHelpBroker();
  }


  private LicenceSupplyDialog supplyDialog = null;
  private I_RemoteLicenseManager licenseManager;

  private LocalizedResources session;

  private Frame       frame;
  private Window currentWindow;

  private HelpSource listener;


  public LicenceAddController(HelpSource listener, LocalizedResources session,
      I_RemoteLicenseManager licenseManager, Frame frame)
  {
    this.listener = listener;
    this.session = session;
    this.licenseManager = licenseManager;
    this.frame = frame;
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#submit(java.lang.Object)
   */
  public void submit(Object arguments)
  {
    // Same contract as the list controller: an Object array whose first element is the owner
    // Window.
    Object[] args = (Object[])arguments;

    if (supplyDialog == null)
    {
      supplyDialog =
        new LicenceSupplyDialog(this, session, frame);
    }

    currentWindow = (Window)args[0];

    WindowUtils.centerOn(supplyDialog, currentWindow);

    supplyDialog.showDialog();
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#closeDialog()
   */
  public void closeDialog()
  {
    if (supplyDialog != null)
    {
      supplyDialog.hideDialog();
    }
    // Only a window that is still visible gets focus back.
    if (currentWindow != null && currentWindow.isVisible())
    {
      currentWindow.requestFocus();
    }
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#shutdown()
   */
  public void shutdown()
  {
  }


  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.common.ManagementService#refreshView()
   */
  public void refreshView()
  {
  }


  public void addLicence(String id, String checksum)
  {
    try
    {
      // closeDialog runs only if addLicense returns normally; on an exception the dialog stays up
      // and serves as the parent of the error message.
      licenseManager.addLicense(session.getSession(), id, checksum);
      closeDialog();
    }
    catch (Exception ex)
    {
      MessageDialogs.showException(supplyDialog, ex, "licence.error.add");
    }
  }

  /**
   * Close request from outside.
   */
  public void onClose()
  {
    closeDialog();
  }




  /* (non-Javadoc)
   * @see com.nokia.wap.gw.admin.gui.licence.LicenceSupplyDialog.LicenceSupplyHandler#cancel()
   */
  public void cancel()
  {
    closeDialog();
  }
}
