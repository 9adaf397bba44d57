/*
 * Drives the extension management panel: it opens an ExtensionManagerDialog, fills it from the
 * remote extension manager, and turns the dialog's events into remote calls to load, unload and
 * remove extensions. submit must run first, since it creates listPanel and records which window
 * gets focus back when closeDialog runs; until then shutdown does nothing. Servlet creation goes
 * to a ServletCreateController that is built on first use and calls back through the ServletParent
 * methods. Window display and help go through the ExtensionHost supplied at construction.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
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
 * Manages all interactions with the extension management panel.
 */

public class ExtensionController implements ExtensionManagerDialog.ExtensionManagerListener,
                                                 ServletCreateController.ServletParent,
                                                 ExtensionController3.ExtensionHost,
                                                 ManagementService {

  //------------------------------------------------------------------------------------
  // Private Data
  //------------------------------------------------------------------------------------

  /** The server host */
  private ExtensionHost host = null;

  /** Panel listing the extensions */
  private ExtensionManagerDialog listPanel = null;

  /** Remote object for extension management */
  private I_RemoteExtensionManager extensionManager = null;

  /** Remote object for access control */
  private I_RemoteAccessControl accessControl = null;

  /** Resources appropriate to the current locale */
  private LocalizedResources resources = null;

  /** Controller for creating servlets */
  private ServletCreateController mappingDialog = null;

  /** Parent window */
  private Frame parentFrame = null;

  /** Window to regain focus */
  private Window currentWindow = null;

  //------------------------------------------------------------------------------------
  // Host Interface
  //------------------------------------------------------------------------------------

  public interface ExtensionHost {

    /** Returns the help broker */
    public abstract HelpBroker getHelpBroker();

    /**
     * Called from restartHost when the servlet-creation controller asks for it.
     */
    public abstract void removeHost();

    /**
     * Used by showMappings to bring the extension list window forward.
     */
    public abstract void showWindow(Window window);

    /**
     * Used by configure to show the list window under an extension's name.
     */
    public abstract void showWindowTitled(Window window, String title);

    /**
     * Called after a successful removal and when the servlet-creation controller asks for a
     * refresh.
     */
    public abstract void closeWindow();

  }
  
  //-------------------------------------------------------------------------------------
  // Constructor
  //-------------------------------------------------------------------------------------

  /**
   * Creates a top-level controller for the extension manager
   *
   * @param host The host of this service
   * @param resources Our resource bundle for localized text strings
   * @param extensionManager A remote object for extension management
   * @param accessControl A remote object for access control
   * @param parentFrame The frame for windows managed by this panel.
   */
  public ExtensionController(ExtensionHost host,
                             LocalizedResources resources,
                             I_RemoteExtensionManager extensionManager,
                             I_RemoteAccessControl accessControl,
                             Frame parentFrame) {

    // Only references are stored here; the list dialog and the creation controller are built on
    // first use, in submit and create.
    this.host = host;
    this.extensionManager = extensionManager;
    this.parentFrame = parentFrame;
    this.accessControl = accessControl;
    this.resources = resources;

  }

  //-------------------------------------------------------------------------------------
  // ManagementService implementation
  //-------------------------------------------------------------------------------------

  public void submit(Object parameter) {
    
    // The parameter must be null or an Object[] whose first element is a Window; any other type
    // fails this cast with a ClassCastException.
    Object[] parameters = (Object[]) parameter;

    // A null parameter makes the parent frame the window that regains focus when the panel closes.
    if (parameters != null) {
      currentWindow = (Window) parameters[0];
    } else {
      currentWindow = parentFrame;
    }

    // The dialog is created once and reused, so reopening keeps the same instance and only its
    // contents are reloaded.
    if (listPanel == null) {
      listPanel = new ExtensionManagerDialog(this, resources, parentFrame);
    }

    listPanel.open();

    // Refreshing after open means the list reflects the server at the moment the panel is shown.
    refreshList();

  }

  /**
   * Closes the Extension Management Panel
   */
  public void closeDialog() {
    
    if (listPanel != null) {
      listPanel.close();
    }

    // currentWindow holds whatever the last submit recorded; it is null only if closeDialog runs
    // before any submit.
    if (currentWindow != null) {
      currentWindow.requestFocus();
      currentWindow.repaint();
    }

  }

  //-------------------------------------------------------------------------------------
  // ExtensionListener Interface Implementation
  //-------------------------------------------------------------------------------------

  /** {@inheritDoc} */
  public void showServletHelp() {
    host.getHelpBroker().setCurrentID("servlet.mgmt");
  }

  /** {@inheritDoc} */
  public void toggleLoad(ExtensionInfo info) {

    I_RemoteExtension extension = info.getRemoteExtension();

    // A load state of 0 is treated as loaded, so the toggle unloads it; any other value loads it.
    // Either way a failure is reported in a dialog rather than thrown.
    if (info.getLoadState() == 0) {

      try {

        extensionManager.unloadExtension(resources.getSessionId(),
                                         extension.getName(resources.getSessionId()));
        MessageDialogs.showInformation(listPanel, "extension.message.unload");

      } catch (Exception e) {
        MessageDialogs.showException(listPanel, e, "extension.error.unload");
      }

    } else {

      try {

        extensionManager.loadExtension(resources.getSessionId(),
                                       extension.getName(resources.getSessionId()));
        MessageDialogs.showInformation(listPanel, "extension.message.load");

      } catch (Exception e) {
        MessageDialogs.showException(listPanel, e, "extension.error.load");
      }

    }

  }

  /** {@inheritDoc} */
  public void refreshList() {

    try {
      // shutdown does the actual reload despite its name; remote and server failures are caught
      // here and shown, so callers of refreshList never see them.
      shutdown();
    } catch (Exception e) {
      MessageDialogs.showException(listPanel, e, "extension.error.refresh");
    }

  }

  //------------------------------------------------------------------------------------
  // Internal Operations
  //------------------------------------------------------------------------------------

  /**
   * Does the work of refreshing the listbox on the extension management panel
   *
   * @exception RemoteException if there is an error talking to the server
   * @exception ServerException if an error occurs
   */
  public void shutdown() throws RemoteException, ServerException {

    // Before submit has created the dialog there is nothing to fill, so the remote call is
    // skipped.
    if (listPanel == null) {
      return;
    }

    // Both the remote query and the wrapping use the current locale, so the names come back
    // localized.
    ExtensionInfo[] extensions = ExtensionInfo.wrapAll(extensionManager.getExtensions(resources.getSessionId()),
                                                       resources.getSessionId());

    listPanel.setExtensions(extensions);

  }

  /** {@inheritDoc} */
  public void configure(ExtensionInfo info) {

    I_RemoteExtension extension = info.getRemoteExtension();

    try {

      // The list window itself is shown again, titled with the extension's name; getName may be a
      // remote call, hence the catch.
      host.showWindowTitled(listPanel, extension.getName(resources.getSessionId()));

    } catch (Exception e) {
      MessageDialogs.showException(listPanel, e, "common.error.unexpected");
    }

  }

  /** {@inheritDoc} */
  public void create() {

    // Built once, on the first request, and reused afterwards.
    if (mappingDialog == null) {
      mappingDialog = new ServletCreateController(this,
                                                  resources,
                                                  extensionManager,
                                                  accessControl,
                                                  parentFrame);
    }

    // Wrapped in an array, the same shape this class's own submit reads, with listPanel as the
    // first element.
    mappingDialog.submit(new Object[] { listPanel });

  }
  
  /** {@inheritDoc} */
  public void remove(ExtensionInfo info) {

    I_RemoteExtension extension = info.getRemoteExtension();

    try {

      // The removal only happens if the user answers Yes; any other answer leaves everything
      // unchanged.
      int res = MessageDialogs.confirmRemoveItem(listPanel, "common.noun.servlet",
                                                 extension.getName(resources.getSessionId()),
                                                 false);

      if (res == JOptionPane.YES_OPTION) {

        extensionManager.removeExtension(resources.getSessionId(),
                                         extension.getName(resources.getSessionId()));
        // After a removal the host window is closed and the list reloaded, so the deleted
        // extension disappears from it.
        host.closeWindow();
        refreshList();

      }

    } catch (Exception e) {
      MessageDialogs.showException(listPanel, e, "common.error.remove");
    }

  }

  /** {@inheritDoc} */
  public void close() {
    
    closeDialog();

  }

  //-------------------------------------------------------------------------------------
  // ServletParent Interface Implementation
  //-------------------------------------------------------------------------------------

  /** {@inheritDoc} */
  public void showMappings() {

    host.showWindow(listPanel);

  }

  /** {@inheritDoc} */
  public void refresh() {

    // A refresh request from the creation controller closes the host window; it does not reload
    // the list.
    host.closeWindow();

  }

  /** {@inheritDoc} */
  public HelpBroker getHelp() {

    return host.getHelpBroker();

  }

  /** {@inheritDoc} */
  public void restartHost() {

    host.removeHost();

  }

}
