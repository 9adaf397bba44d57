/*
 * Drives the dialog that adds a new extension mapping or edits an existing one, through the remote
 * extension manager, for the server named by the localized context. submit takes an owner window
 * and a remote mapping, or null for a new one. It fills the dialog's extension list, sets add or
 * edit mode, and shows the dialog. The dialog then calls back saveMapping, which relies on the
 * adding flag and currentMapping left by the last submit. It also calls onClose or onCancelled,
 * which hide the dialog and give focus back to that submit's owner.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Controller class responsible for managing extension mappings
 */
public class ExtensionMappingController implements ExtensionMappingDialog.ExtensionMappingListener, ManagementService {
    /**
     * Created on the first submit and reused by every later one.
     */
    private ExtensionMappingDialog dialog = null;
    private MappingParent parent;
    private I_RemoteExtensionManager extensionManager;
    private Frame frame;
    /**
     * Together with currentMapping, this records what the last submit opened; saveMapping reads
     * both, so submit must run first.
     */
    private boolean adding;
    private Window owner;
    private ExtensionMapping currentMapping = null;
    private LocalizedResources context;

    public ExtensionMappingController(MappingParent parent, LocalizedResources context, I_RemoteExtensionManager extensionManager, Frame frame) {
        this.parent = parent;
        this.extensionManager = extensionManager;
        this.frame = frame;
        this.context = context;
    }

    public void submit(Object source) {
        // Expects the owner Window at index 0 and a mapping or null at index 1. Any other shape
        // throws inside the try and is reported as an unexpected error.
        Object[] args = (Object[])source;
        try {
            owner = (Window)args[0];
            I_RemoteExtensionMapping mapping = (I_RemoteExtensionMapping)args[1];
            if (mapping != null) {
                // Convert the single remote mapping into its local form
                currentMapping = ExtensionMapping.fromMappings(new I_RemoteExtensionMapping[]{mapping}, context.getServerName())[0];
            } else {
                currentMapping = null;
            }

            if (dialog == null) {
                dialog = new ExtensionMappingDialog(this, this.context, frame);
            }
            // A chained mapping's extension cannot be changed: the list holds only the chain name
            // and is disabled.
            if (currentMapping != null && currentMapping.isChained()) {
                dialog.setExtensions(new String[]{currentMapping.getChain()});
                dialog.setExtensionEnabled(false);
            } else {
                // The service names are fetched again on every submit, so the list reflects the
                // server at the time the dialog opens.
                I_RemoteExtension[] extensions = extensionManager.getServices(context.getServerName());
                String[] extNames = new String[extensions.length];
                for (int i = 0; i < extensions.length; i++) {
                    extNames[i] = extensions[i].getName(context.getServerName());
                }
                dialog.setExtensions(extNames);
                dialog.setExtensionEnabled(true);
            }
            if (currentMapping == null) {
                adding = true;
                dialog.setEditMode(false);
                dialog.setUrl("");
            } else {
                adding = false;
                dialog.setEditMode(true);
                String extension = currentMapping.getExtension();
                // For a chained mapping the chain name is selected, which is the only entry the
                // list holds in that case.
                if (currentMapping.isChained()) {
                    extension = currentMapping.getChain();
                }
                String mappingUrl = currentMapping.getUrl();
                dialog.setUrl(mappingUrl);
                dialog.selectExtension(extension);
            }
            WindowUtils.positionWindow(dialog, owner, 1);
            dialog.showDialog();
        } catch (Exception e) {
            MessageDialogs.showException(frame, e, "common.error.unexpected");
        }
    }

    public void closeDialog() {
        dialog.hideDialog();
        owner.requestFocus();
    }

    public void shutdown() {}

    public void openMappingsPage() {
        parent.getHelpBroker().setCurrentID("servlet.mappings");
    }

    /**
     * Adding creates a new mapping; editing passes currentMapping.getMapping() to name the mapping
     * being replaced. Each path triggers its own parent refresh. If the remote call throws, the
     * error is shown with a key that depends on the mode, and false is returned.
     */
    public boolean saveMapping(String extension, String url) {
        boolean success = true;
        try {
            if (adding) {
                extensionManager.addExtensionMapping(this.context.getServerName(), extension, url);
                parent.refreshMainView();
            } else {
                extensionManager.editExtensionMapping(this.context.getServerName(), currentMapping.getMapping(), extension, url);
                parent.refreshAfterEdit();
            }
        } catch (Exception e) {
            if (adding) {
                MessageDialogs.showException(dialog, e, "extension.error.creation");
            } else {
                MessageDialogs.showException(dialog, e, "extension.error.save");
            }
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    public void onClose() {
        closeDialog();
    }

    public void onCancelled() {
        closeDialog();
    }
    
    public interface MappingParent {
        public void refreshMainView();
        public void refreshAfterEdit();
        public HelpBroker getHelpBroker();
    }
}
