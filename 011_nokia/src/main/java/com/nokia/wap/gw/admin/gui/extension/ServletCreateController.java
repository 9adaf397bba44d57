/*
 * Opens the dialog for creating a servlet and passes its input to addServlet on the remote
 * extension manager, for the context's server. submit records the owner window, creates the dialog
 * on first use, positions it and opens it. The dialog calls back submitCreate with the entered
 * fields, and onCancel, which closes the dialog and gives focus back to the owner. The shown flag
 * records whether the dialog is currently open.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.main.ContextHelpBroker;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Controller responsible for managing creation of new servlets
 */
public class ServletCreateController implements CreateExtensionDialog.CreateExtensionListener, ManagementService {
    private CreateExtensionDialog dialog = null;
    private I_RemoteExtensionManager extensionManager;
    private LocalizedResources context;
    private Frame frame;
    private boolean shown = false;
    private I_RemoteAccessControl accessControl;
    private ServletParent parent = null;
    private Window owner = null;
    
    public ServletCreateController(ServletParent parent, LocalizedResources context, I_RemoteExtensionManager extensionManager, I_RemoteAccessControl accessControl, Frame frame) {
        this.parent = parent;
        this.context = context;
        this.accessControl = accessControl;
        this.extensionManager = extensionManager;
        this.frame = frame;
    }

    public void submit(Object source) {
        Object[] args = (Object[])source;
        // A null array, or no Window at index 0, falls back to the frame, so closeDialog has a
        // window to refocus.
        if (args != null && args[0]  instanceof Window) {
            owner = (Window)args[0];
        } else {
            owner = frame;
        }
        if (dialog == null) {
            dialog = new CreateExtensionDialog(this, context, frame);
        }
        WindowUtils.positionWindow(dialog, owner, 1);
        shown = true;
        if (shouldCreateDirectly()) {
            dialog.open();
        }  else {
            closeDialog();
        }
    }

    public void closeDialog() {
        shown = false;
        dialog.close();
        owner.requestFocus();

    }

    /**
     * Casts the parent's help broker to ContextHelpBroker to show the servlet-creation topic
     * inside the dialog. Any other broker type throws ClassCastException.
     */
    public void showInMainWindow() {
        ((ContextHelpBroker)parent.getHelp()).showInDialog("servlet.create", dialog);
    }

    public void shutdown() {
        shouldCreateDirectly();
    }
    
    private boolean shouldCreateDirectly() {
        // Always answers "true".
        return true;
    }

    /**
     * Returns true only when addServlet returns a non-null extension, which also triggers the
     * parent refresh. An empty or null name or class shows a message and skips the remote call. An
     * exception is reported and leaves the result false.
     */
    public boolean submitCreate(String name, String className, String path, String url) {
        I_RemoteExtension remoteExt = null;
        boolean success = false;
        if (name == null || name.equals("")) {
            MessageDialogs.showText(dialog, "extension.error.noName");
        } else if (className == null || className.equals("")) {
            MessageDialogs.showText(dialog, "extension.error.noClass");
        } else {
            try {
                // Empty url and path are turned into null before the call, so empty and missing
                // values reach the manager the same way.
                if (url != null && url.length() == 0) url = null;
                if (path != null && path.length() == 0) path = null;
                remoteExt = extensionManager.addServlet(this.context.getServerName(), name, className, path, url);
            } catch (Exception e) {
                MessageDialogs.showException(dialog, e, "extension.error.creation");
            }
            if (remoteExt != null) {
                parent.refreshList();
                success = true;
            }
        }
        return success;
    }

    public void onCancel() {
        closeDialog();
    }
    
    public interface ServletParent {
        public void refreshList();
        public HelpBroker getHelp();
    }
}
