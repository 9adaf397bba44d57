/*
 * Collects a user name and a password with confirmation through a reusable proxy authentication
 * dialog, then hands the accepted pair to a PasswordCallback. submit fills and opens the dialog.
 * onOk checks that both password entries match before closing the dialog and calling back, and
 * onCancel or close just closes it and refocuses the parent window.
 */
package com.nokia.wap.gw.admin.gui.extension;

import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Frame;
import java.awt.Window;

/**
 * Presentation controller for prompting a user for a password.
 *
 */
public class PasswordController 
   implements ManagementService, ProxyAuthDialog.ProxyAuthCallbacks {
   private Window parentWindow = null;
   private Frame owner = null;
   private PasswordController.PasswordCallback callback = null;
   private ProxyAuthDialog passwordDialog = null;
   private LocalizedResources context;
   
   public PasswordController(PasswordController.PasswordCallback controller, LocalizedResources resources, Frame frame) {
      callback = controller;
      context = resources;
      owner = frame;
   }
   
   /**
    * Submit method for controller pattern.  Expects an array of Objects with
    * the following values:
    *    0 - the parent Window, e.g. main window
    *    1 - the current user name value
    *    2 - the current password value
    */
   public void submit(Object data) {
      // data must be an array of at least three elements: a Window, then the user name and
      // password strings; a null array fails here.
      Object[] values = (Object[]) data;
      parentWindow = (Window) values[0];

      // The dialog is created once and reused, so each submit overwrites the previous values.
      if (passwordDialog == null) {
         passwordDialog = new ProxyAuthDialog(this, context, owner);
      }
      WindowUtils.positionWindow(passwordDialog, parentWindow, 1);
      passwordDialog.setUsername((String) values[1]);
      passwordDialog.setPassword((String) values[2]);
      passwordDialog.open();
   }
   
   /**
    * Closes the dialog, reverting the view to the passed parent window.
    */
   public void closeDialog() {      
      // Requires an earlier submit, because the dialog does not exist before one.
      passwordDialog.close();
      if (parentWindow != null)
         parentWindow.requestFocus();
   }
   
   public void shutdown() {
   }
   
   public void showInMainWindow() {
   }

   /**
    * The user has closed the modal dialog without changing the password.
    */
   public void onCancel() {
      closeDialog();
   }
   
   /**
    * The user has closed the model dialog to accept a password change.  The passed password
    * is handed to the callback for further processing outside this controller's scope.
    */
   public void onOk() {
      String password = passwordDialog.getPassword(); 
      // The dialog closes before the callback runs. On a mismatch it stays open with its entries
      // so they can be corrected.
      if (password.equals(passwordDialog.getConfirmPassword())) {
         closeDialog();
         callback.onPasswordChanged(passwordDialog.getUsername(), password);
      } else {
         // the password and its confirmation do not match
         MessageDialogs.showText(passwordDialog, "extension.error.password");
         passwordDialog.requestFocus();
      }
   }

   /**
    * This interface abstracts the password response into a callback.
    * Implement this interface to receive the user-entered password.
    */
   public interface PasswordCallback {
      public void onPasswordChanged(String username, String password);
   }

   /*
    * ProxyAuthDialog.ProxyAuthCallbacks interface methods
    */
   public void close() { closeDialog(); }
}
