/*
 * Keeps one ExtensionController2 for each extension reported by the remote extension manager,
 * keyed by extension name, and sends requests to open an extension to its controller. The
 * constructor loads the controllers at once. If a name is unknown, submit reloads them one more
 * time, so extensions added on the server later can still be opened. The first extension found
 * with servlet type 2 is recorded as httpExtensionName and gets no controller; a request for it
 * only shows an information message. Releasing windows, reacting to configuration changes and
 * providing help are left to the host.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;

import java.awt.Frame;
import java.awt.Window;
import java.util.Hashtable;
import java.util.Iterator;

import javax.help.HelpBroker;

/**
 * The top-level class for managing extensions.  This class implements behavior
 * common to all extensions, such as the update/refresh cycle.
 *
 * @see ManagementService
 */

public class ExtensionManager implements ExtensionController2.ExtensionHost, ManagementService  {

  /**
   * Interface to the host
   * @see ExtensionManager
   */
  public interface ExtensionManagerHost {
    void  closeHost();

    public HelpBroker getHelp();

    void releaseWindow(Window w);
  }

  private Window owner = null;
  
  private ExtensionController3 panel;
  private Frame frame;
  private Hashtable controllers;
  private ExtensionManagerHost host = null;
  private I_RemoteExtensionManager extensionManager = null;
  private String httpExtensionName = null;

  private LocalizedResources resources;

  public ExtensionManager(ExtensionManagerHost host, LocalizedResources resources, I_RemoteExtensionManager extensionManager, Frame frame) {
    this.host = host;
    this.resources = resources;
    this.frame = frame;
    this.extensionManager = extensionManager;
    loadExtensions();
  }


  /**
   * Submit information to the controller.
   * Opens the controller of the extension named in the submitted data.
   * @param data the submitted information
   */
  public void submit(Object data) {
    Object[] things = (Object[])data;
    // data is an Object[] holding the owner window and the extension name. The owner is replaced
    // only when element 0 is a Window; otherwise the previous owner is used for messages and
    // passed to the controller.
    if (things != null && things[0] instanceof Window) {
      owner = (Window) things[0];
    }
    String extensionName = (String)things[1];

    if (this.httpExtensionName != null && extensionName.equals( this.httpExtensionName) ) {
      MessageDialogs.showMessageWithTitle( owner, "extension.message.httpManager", "common.message.information.title" );
      return;
    }

    ExtensionController2 controller = (ExtensionController2)controllers.get(extensionName);

    if ( controller == null ) {
      // Reloads once and looks the name up a second time; if it is still missing, an error message
      // names it.
      loadExtensions();
      controller = (ExtensionController2)controllers.get(extensionName);
    }

    if ( controller == null ) {
      MessageDialogs.showMessageWithParams( owner, "extension.error.notFound", new String[]{ extensionName } );
      return;
    } else {
      controller.submit( new Object[]{ owner } );
    }
  }

  /**
   * Close all dialogs for all extensions.
   */

  public void closeDialog() {
    // Closes every controller's dialog, then gives focus back to the last submitted owner window,
    // if there is one.
    Iterator it =  controllers.values().iterator();
    while (it.hasNext()) {
      ExtensionController2 controller = (ExtensionController2)it.next();
      controller.closeDialog();
    }
    if (owner != null) {
      owner.requestFocus();
    }
  }

  /**
   * Reloads the data of all extension controllers.
   */
  public void shutdown() {
    // reload all extensions

    Iterator it = controllers.values().iterator();
    while (it.hasNext()) {
      ((ExtensionController2)it.next()).reloadData();
    }

  }

  /**
    * loads extension controllers
    */
  public void loadExtensions() {
    // A new table is built and swapped in at the end. Extensions no longer reported therefore drop
    // out, while controllers for names already known are reused with their existing state.
    Hashtable newControllers = new Hashtable();
    if (controllers == null) {
      controllers = new Hashtable();
    }
    I_RemoteExtension extension = null;

    I_RemoteExtension[] extensions = null;
    try {
      extensions = extensionManager.getExtensions(resources.getSession());
    } catch (Exception e) {
      // On failure the method returns before the swap, so the previous controllers stay in place
      // (an empty table on the very first load).
      MessageDialogs.showException(frame, e, "extension.error.noExtensions");
      return;
    }
    for (int i = 0; i < extensions.length; i++) {
      String extName = "";
      try {
	extension = extensions[i];
	// The first servlet type 2 extension is recorded; on every load, the recorded extension is
	// skipped and gets no controller.
	if (extension.getServletType( resources.getSession() ) == 2 &&
	    (this.httpExtensionName == null ||
	     this.httpExtensionName.equals( extension.getName( resources.getSession() ) ) ) ) {
	  this.httpExtensionName = extension.getName(resources.getSession());
	  extName = this.httpExtensionName;
	  continue;
	}
        extension = extensions[i];
        extName = extension.getName(resources.getSession());
        ExtensionController2 controller = (ExtensionController2)controllers.get(extName);
        if (controller == null) {
          controller = new ExtensionController2(this, resources, extensions[i], frame);
        }
        newControllers.put(extensions[i].getName(resources.getSession()), controller);
      } catch (Exception e) {
	// A failure for one extension is reported with its name (empty if getName itself failed), that
	// extension is left out, and the loop goes on with the rest.
	MessageDialogs.showExceptionWithParams(frame, e, "extension.error.controllerCreate",
					       new String[] { extName } );
	e.printStackTrace();
      }
    }
    controllers = newControllers;
  }




  public void refresh()
  {
    closeDialog();
  }

  public void closeWindow(Window w )
  {
    host.releaseWindow(w);
  }

  public void onConfigChanged() {
    host.closeHost();
  }

  public HelpBroker getHelpBroker() {
    return host.getHelp();
  }

}
