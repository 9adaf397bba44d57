/*
 * Manages servlet extension mappings for the host named by the localized resources, serving as the
 * callback target for the mappings dialog, the extension chain editor and the enclosing host.
 * submit lazily creates the mappings dialog and remembers the window to return focus to. It then
 * reloads mappings and services from the remote manager and shows the dialog. Adding or editing
 * opens a reusable chain editor; currentMapping is null while adding and holds the edited mapping
 * while editing, and validateChain uses that to choose between creating and editing remotely.
 * Removal and reordering go straight to the remote manager, and most changes end with host.refresh
 * so the main view follows.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.I_RemoteExtension;
import com.nokia.wap.gw.admin.I_RemoteExtensionManager;
import com.nokia.wap.gw.admin.I_RemoteExtensionMapping;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;

import javax.help.HelpBroker;

/**
 * Presentation controller for managing extension mappings.
 *
 */
public class ExtensionController3 
      implements ExtensionMappingDialog2.MappingActions,
      ManagementService,
      ExtensionMappingController.MappingParent,
      ExtensionChainDialog.ExtensionChainListener {
   /**
    * Created on the first submit and reused afterwards; shutdown skips pushing data to it while it
    * is still null.
    */
   private ExtensionMappingDialog2 mappingsDialog = null;
   /**
    * The window that closeDialog refocuses and repaints; replaced by each submit with non-null
    * data.
    */
   private Window parentWindow = null;
   private com.nokia.wap.gw.admin.I_RemoteExtensionManager remoteManager;
   private LocalizedResources context;
   private ServletCreateController editorPanel;
   private ExtensionMappingController passwordDialog;
   private ExtensionController3.ExtensionHost host;
   private Frame owner;

   /**
    * Chain editor created by the first addMapping or editMapping and reused; validateChain and
    * save assume it already exists.
    */
   private ExtensionChainDialog mappingEditor = null;
   /**
    * Null means the editor is adding a new mapping; otherwise it is the remote mapping being
    * edited.
    */
   private com.nokia.wap.gw.admin.I_RemoteExtensionMapping currentMapping = null;
   
   public ExtensionController3(ExtensionController3.ExtensionHost parent, LocalizedResources resources,
            I_RemoteExtensionManager remote, Frame frame) {
      this.context = resources;
      this.remoteManager = remote;
      this.host = parent;
      this.owner = frame;
   }
   
   /**
    * Submit method for controller pattern.  Expects an array of Objects with
    * the following values:
    *    0 - the parent Window, e.g. main window
    */
   public void submit(Object data) {
      // A null argument leaves values null, so the previous parentWindow is kept; otherwise the
      // array's first element must be a Window.
      Object[] values = (Object[]) data;

      if (mappingsDialog == null) {
         mappingsDialog = new ExtensionMappingDialog2(this, context, owner);
      }
      if (values != null)
         parentWindow = (Window) values[0];
      // Loading before showing makes the dialog open with current data; a load failure is
      // reported, but the dialog still opens.
      refreshData();
      mappingsDialog.showDialog();
   }
   
   /**
    * Closes the dialog, reverting the view to the passed parent window.
    */
   public void closeDialog() {      
      if (mappingsDialog != null)
         mappingsDialog.hideDialog();
      if (parentWindow != null) {
         parentWindow.requestFocus();
         parentWindow.repaint();
      }
   }
   
   /**
    * Opens the online help window to the servlet mapping topic
    */
   public void reloadMappings() {
      // Sets the host help broker's current topic to the servlet mappings entry; nothing is
      // fetched from the remote manager.
      host.getHelp().setCurrentID("servlet.mappings");
   }
   

   
   /**
    * Refreshes the data shown in the mappings dialog.
    */
   public void refreshData() {
      // Wraps shutdown, which does the actual fetch, so remote or server errors are shown under
      // extension.error.refresh instead of propagating.
      try {
         shutdown();
      } catch (Exception e) { 
         MessageDialogs.showException(mappingsDialog, e, "extension.error.refresh"); }      
   }
   
   /**
    * Requests the current mappings and extensions from the manager and
    * passes them to the mappings dialog, if one exists.
    */
   public void shutdown() throws java.rmi.RemoteException,
                                ServerException {
      I_RemoteExtensionMapping[] mappings = null;
      I_RemoteExtension[] extensions = null;
      // Request the mappings and extensions from the manager,
      mappings = remoteManager.getExtensionMappings(context.getHost());
      extensions = remoteManager.getServices(context.getHost());
      // convert these to presentation objects.
      ExtensionMapping[] models =
         ExtensionMapping.fromMappings(mappings, context.getHost());
      ExtensionInfo[] extensionModels =
         ExtensionInfo.wrapAll(extensions, context.getHost());
      // update the status of dialog if a dialog instance exists.
      if (mappingsDialog != null)
         mappingsDialog.setMappings(models, extensionModels);
   }
   
   /**
    * Instructs the controller to add a new mapping.  Shows a 
    * Extension Chain Dialog with empty fields for adding a new extension mapping.  
    */
   public void addMapping() {
      com.nokia.wap.gw.admin.I_RemoteExtension[] extensions = null;
      String[] extensionNames = null;

      try {
         // Clearing currentMapping puts validateChain into create mode for this editor session.
         currentMapping = null;
         // retrieve the set of available extensions from the manager
         extensions = remoteManager.getServices(context.getHost());
         // With no services there is nothing to chain, so a message is shown and the editor is not
         // opened.
         if (extensions != null && extensions.length > 0) {
            // prepare an array of the available extensions
            extensionNames = new String[extensions.length];
            for (int i = 0; i < extensions.length; i++)
               extensionNames[i] = extensions[i].getName(context.getHost());
            // set up the mapping editor
            if (mappingEditor == null)
               mappingEditor = new ExtensionChainDialog(this, context, owner);
            // The editor opens with an empty URL, an empty array passed to setAvailable and every
            // service name passed to setChain.
            String[] chain = new String[0];
            mappingEditor.setUrl("");
            mappingEditor.setAvailable(chain);
            mappingEditor.setChain(extensionNames);
            mappingEditor.open();
            host.refresh();
         } else {
            MessageDialogs.showText(mappingsDialog, "extension.error.noExtensions");
         }         
      } catch (Exception e) {
         // Any failure, including remote errors while listing services, is reported under
         // common.error.unexpected.
         MessageDialogs.showException(mappingsDialog, e, "common.error.unexpected");
      }
   }
   
   /**
    * Instructs the controller to edit an existing mapping.  Shows an 
    * Extension Chain Dialog with fields for editing an existing extension mapping.  
    * @param entry entry within the list of registered mappings that is to be edited
    */
   public void editMapping(ExtensionMapping entry) {
      com.nokia.wap.gw.admin.I_RemoteExtension[] extensions = null;
      String[] extensionNames = null;

      try {
         // Set before the services are fetched, so currentMapping holds the entry's mapping even
         // when the editor is not opened.
         currentMapping = entry.getMapping();
         // retrieve the set of available extensions from the manager
         extensions = remoteManager.getServices(context.getHost());
         if (extensions != null && extensions.length > 0) {
            // prepare an array of the available extensions
            extensionNames = new String[extensions.length];
            for (int i = 0; i < extensions.length; i++)
               extensionNames[i] = extensions[i].getName(context.getHost());
            // set up the mapping editor
            if (mappingEditor == null)
               mappingEditor = new ExtensionChainDialog(this, context, owner);
            // Same setup as addMapping, but prefilled with the entry's URL and its extension
            // array.
            String[] chain = entry.getExtensionArray();
            mappingEditor.setUrl(entry.getUrl());
            mappingEditor.setAvailable(chain);
            mappingEditor.setChain(extensionNames);
            mappingEditor.open();
            host.refresh();
         } else {
            MessageDialogs.showText(mappingsDialog, "extension.error.noExtensions");
         }
      } catch (Exception e) {
         MessageDialogs.showException(mappingsDialog, e, "common.error.unexpected");
      }
   }
   
   /**
    * Removes the current mapping from the list of available mappings.
    * @param entry the entry to be removed
    */
   public void removeMapping(ExtensionMapping entry) {
      // Outside the try, so a failure while reading the mapping propagates to the caller instead
      // of being shown.
      com.nokia.wap.gw.admin.I_RemoteExtensionMapping targetEntry = entry.getMapping();
      try {
         // format a message prompting remove operation
         String extension = targetEntry.getExtension(context.getHost());
         String url = targetEntry.getURL(context.getHost());
         // Fills the localized pattern with the extension name as argument 0 and the URL as
         // argument 1.
         String message = java.text.MessageFormat.format(context.getString("extension.mapping.format"),
               new String[] { extension, url });
         // A return of 0 from the confirmation counts as approval; any other answer leaves the
         // mapping untouched.
         if (MessageDialogs.confirmRemoveItem(mappingsDialog, "common.text.mapping", message, false) == 0) {
            remoteManager.removeExtensionMapping(context.getHost(), targetEntry);
            // Both the mappings dialog and the host view are refreshed after a removal.
            refreshData();
            host.refresh();
         }
      } catch (Exception e) {
         MessageDialogs.showException(mappingsDialog, e, "common.error.remove");
      }
   }
   
    /**
    * Instructs the controller to move this mapping higher in the list
    */
   public boolean moveMappingUp(ExtensionMapping entry) {
      // Returns true only when the remote move and the host refresh both succeed; the mappings
      // dialog itself is not reloaded here.
      boolean flag = false;
      com.nokia.wap.gw.admin.I_RemoteExtensionMapping targetEntry = entry.getMapping();
      try {
         remoteManager.moveMappingUp(context.getHost(), targetEntry);
         host.refresh();
         flag = true;
      } catch (Exception e) {
      MessageDialogs.showException(mappingsDialog, e, "extension.error.moveUp");
      }
      return flag;
   }
   
   /**
    * Mirrors moveMappingUp with the same return rule, reporting failures under
    * extension.error.moveDown.
    */
   public boolean moveMappingDown(ExtensionMapping entry) {
      com.nokia.wap.gw.admin.I_RemoteExtensionMapping targetEntry = entry.getMapping();
      boolean flag = false;

      try {
         remoteManager.moveMappingDown(context.getHost(), targetEntry);
         host.refresh();
         flag = true;
      } catch (Exception e) {
      MessageDialogs.showException(mappingsDialog, e, "extension.error.moveDown");
      }
      return flag;
   }
   
   /**
    * Provides a convenient action method for handling abandoning a 
    * edit of server mappings in progress.
    */
   public void resetMappings() {
      closeDialog();
   }
   
   /**
    * Provides a general close action 
    */
   public void close() {
      closeDialog();
   }

   /**
    * Instructs the extension host to refresh its view.
    */
   public void refreshMainView() {
      host.refresh();
   }

   /*
    * ExtensionChainDialog.ExtensionChainListener interface methods
    */
   public void refreshAfterEdit() {
      host.refresh();
   }
   
   public HelpBroker getHelpBroker() {
      return host.getHelp();
   }
   
   public void showHelp() {
       host.getHelp().setCurrentID("mapping.create");
   }

   /**
    * Called by the chain editor to commit its contents; returns true only when the remote add or
    * edit succeeded, and false for an empty chain or any failure.
    */
   public boolean validateChain() {
      boolean flag = false;
      String url = mappingEditor.getUrl();
      String[] chain = mappingEditor.getChain();

      try {
         // An empty chain is rejected with a message, and nothing is sent to the manager.
         if (chain.length > 0) {
            if (currentMapping == null) {
               // create a new mapping
               remoteManager.addExtensionMapping(context.getHost(), chain, url);
               // now determine what mapping object was created...
               I_RemoteExtensionMapping[] mappings = null;
               I_RemoteExtensionMapping targetEntry = null;
               // The add call returns nothing, so the new mapping is found by matching URLs. If
               // several match, the last one wins; if none match, currentMapping stays null and a
               // second commit would add again.
               mappings = remoteManager.getExtensionMappings(context.getHost());
               for (int i = 0; i < mappings.length; i++) {
                  if (url.equals(mappings[i].getURL(context.getHost())))
                     currentMapping = mappings[i];
               }
            } else {
               // edit an existing mapping
               remoteManager.editExtensionMapping(context.getHost(), currentMapping, url, chain);
            }
            flag = true;
         } else {
            MessageDialogs.showText(mappingEditor, "extension.error.noextensions");
         }
      } catch (Exception e) {
         // currentMapping is still null when an add fails, so the creation message is chosen; edit
         // failures get the save message.
         if (currentMapping == null)
            MessageDialogs.showException(mappingEditor, e, "extension.error.creation");
         else
            MessageDialogs.showException(mappingEditor, e, "extension.error.save");
      }
      return flag;
   }

   public void save() {
      // Only closes the editor; the remote changes are made earlier by validateChain.
      mappingEditor.close();
   }
   
   /**
    * This interface is provided to glean a callback mechanism within this 
    * ExtensionHost's views.
    */
   public static interface ExtensionHost {
      public void refresh();
      public HelpBroker getHelp();
   }
}
