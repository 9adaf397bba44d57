/*
 * Swing dialog that lists users and forwards each button, the Enter key and a double-click to a
 * UserListListener; Enter and double-click both run the Edit handler. Every handler shows a wait
 * cursor while the listener runs and restores the default cursor in a finally block, so an
 * exception from the listener does not leave the wait cursor behind. Edit, Copy and Delete are
 * enabled only while a row is selected, both when the list is filled and whenever the selection
 * changes.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.admin.gui.security.AddUsersDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;

public class UserListDialog
   extends UserManagementDialog
   implements Lifecycle
{
   private LocalizedResources context;

   /**
    * Receives every action of the dialog; set once in the constructor.
    */
   private UserListListener listener = null;

   /**
    * Callbacks the dialog fires; the on...Clicked methods fix which one each control calls, for
    * example New calls refresh and Help calls navigateToUsers.
    */
   interface UserListListener extends DialogListener
   {
    void closeDialog();
    void navigateToUsers();
      void refresh();
      void editUser(UserInfo user);
      void copyUser(UserInfo user);
      void deleteUsers(UserInfo[] users);
   }

   UserListDialog(UserListListener theListener, LocalizedResources appContext, Frame parentFrame)
   {
      super(parentFrame);
      listener = theListener;

      initLabels(appContext);

      // Rows are drawn with the renderer from AddUsersDialog, which is given this dialog.
      userList.setCellRenderer(new AddUsersDialog.UserCellRenderer(this));

      // Enter and double-click on the list both act like the Edit button.
      userList.addKeyListener(new UserListKeyAdapter(this));
      userList.addMouseListener(new UserListMouseAdapter(this));

      WindowUtils.addEscapeKey(this);
      WindowUtils.positionWindow(this, parentFrame, 6);

      // Set Close as the default button.
      getRootPane().setDefaultButton(closeButton);
   }

   private void initLabels(LocalizedResources appContext)
   {
      context = appContext;

      setTitle(context.getString("user.view.title"));

      context.localize(usersLabel,"user.view.label.user");
      context.localize(editButton,"user.view.button.edit");
      context.localize(newButton,"user.view.button.create");
      context.localize(copyButton,"user.view.button.copy");
      context.localize(deleteButton,"user.view.button.delete");
      context.localize(closeButton,"common.button.close");
      context.localize(helpButton,"common.button.help");
   }


   public void open()
   {
      setVisible(true);
      // The focus request is deferred with invokeLater so that it runs after events already queued
      // when the dialog became visible.
      SwingUtilities.invokeLater(new Runnable(){
         public void run()
         {
            closeButton.requestFocus();
         }});
   }

   public void close()
   {
      setVisible(false);
   }

   /**
    * Replaces the list model instead of editing the old one; a null array gives an empty list.
    * Button state is then recomputed from the selection.
    */
   void setUsers(UserInfo[] theUsers)
   {
      DefaultListModel model = new DefaultListModel();
      userList.setModel(model);
      if (theUsers != null)
      {
         for (int i = 0; i < theUsers.length; i++)
         {
            model.addElement(theUsers[i]);
         }
      }

      if (userList.isSelectionEmpty())
      {
         editButton.setEnabled(false);
         copyButton.setEnabled(false);
         deleteButton.setEnabled(false);
      }
      else
      {
         editButton.setEnabled(true);
         copyButton.setEnabled(true);
         deleteButton.setEnabled(true);
      }
   }


   void onNewClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.refresh();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onEditClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         UserInfo selectedUser = (UserInfo)userList.getSelectedValue();
         if (selectedUser != null)
            listener.editUser(selectedUser);
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onCopyClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         UserInfo selectedUser = (UserInfo)userList.getSelectedValue();
         if (selectedUser != null)
            listener.copyUser(selectedUser);
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onDeleteClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      try
      {
      // Collects every selected row, cast to UserInfo, before calling the listener.
      Object[] selectedValues = userList.getSelectedValues();
      if (selectedValues != null)
      {
         UserInfo[] selectedUsers = new UserInfo[selectedValues.length];
         for (int i = 0; i < selectedValues.length; i++)
            selectedUsers[i] = (UserInfo)selectedValues[i];
         // The first selected index is taken before the delete. If the list then has no row at
         // that index the previous row is chosen: with 5 rows and index 4 deleted, the new size of
         // 4 selects row 3.
         int index = userList.getSelectedIndex();
         listener.deleteUsers(selectedUsers);

         // Maintain a reasonable selection when deleting
         if (index < userList.getModel().getSize())
            userList.setSelectedIndex(index);
         else
            userList.setSelectedIndex(index - 1);
      }
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onHelpClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.navigateToUsers();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   void onCloseClicked(ActionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.closeDialog();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   /**
    * Same enable rule as setUsers, applied on every selection event.
    */
   void onSelectionChanged(ListSelectionEvent e)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         if (userList.isSelectionEmpty())
         {
            editButton.setEnabled(false);
            copyButton.setEnabled(false);
            deleteButton.setEnabled(false);
         }
         else
         {
            editButton.setEnabled(true);
            copyButton.setEnabled(true);
            deleteButton.setEnabled(true);
         }
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   /**
    * Listens for key events on the list (namely ENTER)
    */
   private static class UserListKeyAdapter extends KeyAdapter
   {
      private final UserListDialog dialog;

      private UserListKeyAdapter(UserListDialog dialog)
      {
         this.dialog = dialog;
      }

      /**
       * Acting on release, after the press was consumed, lets Enter open the selected user for
       * editing.
       */
      public void keyReleased(KeyEvent e)
      {
         if (e.getKeyCode() == KeyEvent.VK_ENTER)
         {
            // Pretend like we pressed the Edit button (if enter was pressed)
            dialog.onEditClicked(new ActionEvent(dialog.editButton,
               ActionEvent.ACTION_PERFORMED, "ActionCommand"));
            e.consume();
         }
      }

      /**
       * Consuming the press keeps Enter from reaching other key bindings, such as the dialog's
       * default Close button.
       */
      public void keyPressed(KeyEvent e)
      {
         if (e.getKeyCode() == KeyEvent.VK_ENTER)
         {
            e.consume();
         }
      }
   }

   /**
    * Listens for mouse events on the list (namely double-click)
    */
   private static class UserListMouseAdapter extends MouseAdapter
   {
      private final UserListDialog dialog;

      private UserListMouseAdapter(UserListDialog dialog)
      {
         this.dialog = dialog;
      }

      /**
       * Only a click count of exactly two fires; a triple click reports 3 and does nothing.
       */
      public void mouseClicked(MouseEvent event)
      {
         if (event.getClickCount() == 2)
         {
            dialog.onEditClicked(new ActionEvent(dialog.editButton,
               ActionEvent.ACTION_PERFORMED, "ActionCommand"));
         }
      }
   }
}
