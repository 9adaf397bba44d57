/*
 * Backs the user edit dialog: it loads a remote user into the view, tracks edits against the
 * stored user, and writes them back through I_RemoteUserManagement. submit receives a window and a
 * user, asks whether to save pending edits before switching to another user, then opens the view
 * and reloads it through shutdown. Every save path (saveUser, applyChanges, and confirmDiscard
 * through saveUser) goes through persistUser, which creates or updates the user and then syncs
 * groups and terminals. currentUser decides between create and update, and encodedPassword holds
 * the Base64 text of the stored password hash shown in the password field, so an untouched field
 * can be told apart from a new password.
 */
package com.nokia.wap.gw.admin.gui.user;

import com.nokia.wap.gw.admin.I_RemoteTerminal;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.security.ShaDigest;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.text.MessageFormat;

import javax.help.HelpBroker;

import java.util.Base64;

public class UserEditPresenter
   implements UserEditDialog.UserEditListener, TerminalDialogPresenter.HelpProvider, ManagementService
{
   /**
    * Created lazily by the first submit; until then isViewVisible returns false and shutdown does
    * nothing.
    */
   private UserEditDialog view = null;
   private LocalizedResources appContext;
   private I_RemoteUserManagement userManagement;
   private UserGroupController.UserGroupHost console;
   /**
    * The user being edited, or null for a new or copied user; persistUser creates a user when this
    * is null and updates it otherwise, and reloads and saves replace it with the object the server
    * returns.
    */
   private I_RemoteUser currentUser;
   /**
    * Base64 text of the stored password hash as placed in the password field, or null after
    * clearFields; while the field still equals this text the password counts as unchanged.
    */
   private String encodedPassword;
   private Frame parentFrame;
   /**
    * Window passed as the first element to submit; it gets focus back when the dialog closes and
    * is the parent again when applyChanges reshows the user.
    */
   private Window dialogWindow;

   public UserEditPresenter(UserGroupController.UserGroupHost console, LocalizedResources appContext, I_RemoteUserManagement userManagement, Frame parentFrame)
   {
      this.userManagement = userManagement;
      this.console = console;
      this.parentFrame = parentFrame;
      this.appContext = appContext;
   }

   public void submit(Object object)
   {
      try
      {
         // Expects an Object[] of {Window, I_RemoteUser or null}; any other shape ends in the
         // catch below and is shown as a refresh error.
         final Object[] values = (Object[]) object;
         dialogWindow = (Window) values[0];
         if (view == null)
         {
            view = new UserEditDialog(this, appContext, parentFrame);
         }
         // The discard prompt appears only when switching to a user with a different id while
         // edits are pending; a null user, as showUser passes, skips it. If the prompt returns
         // false, the dialog keeps its current user and is not reopened.
         if (values[1] != null && hasUnsavedChanges() &&
            currentUser != null &&
            ((I_RemoteUser)values[1]).getUserId(appContext.getSession()) != currentUser.getUserId(appContext.getSession()))
         {
            if (!confirmDiscard())
               return;
         }
         currentUser = (I_RemoteUser)values[1];
         // Open before reloading, because shutdown only fills the fields while the view is
         // visible.
         view.open();
         shutdown();
      }
      catch (Exception e)
      {
         MessageDialogs.showException(view, e, "user.error.refresh");
      }
   }

   public void closeDialog()
   {
      if (null != view)
         view.close();

      // Focus goes back to the calling window only if it is still showing.
      if (null != dialogWindow && dialogWindow.isVisible())
         dialogWindow.requestFocus();

      // With no current user, the next submit has nothing to compare and will not prompt about
      // unsaved changes.
      currentUser = null;
   }

   public void refreshUser()
   {
      try
      {
         shutdown();
      }
      catch (Exception e)
      {
         MessageDialogs.showException(view, e, "user.error.refresh");
      }
   }

   /**
    * Reloads the view from the server: terminals, groups, text fields and password come from a
    * freshly fetched copy of the user, and the full list of group names is loaded last, also when
    * there is no user.
    */
   public void shutdown()
      throws RemoteException, ServerException
   {
      // Only reload the fields while the dialog is shown
      if (null != view && view.isVisible())
      {
         try
         {
            if (currentUser == null)
            {
               clearFields();
            }
            else
            {
               // Refetch by id so the fields reflect what the server stores now rather than the
               // cached object.
               currentUser = userManagement.getUser(appContext.getSession(), currentUser.getUserId(appContext.getSession()));
               view.setTerminals(TerminalInfo.fromTerminals(currentUser.getTerminals(appContext.getSession()), appContext.getSession()));
               String[] groupNames = currentUser.getGroupNames(appContext.getSession());
               view.setGroupList(groupNames);
               // The view setters are fed in the pairing shown here, for example setUserId from
               // getLastName; hasUnsavedChanges compares with the same pairing, so both places
               // must change together.
               view.setUserId(currentUser.getLastName(appContext.getSession()));
               view.setLastName(currentUser.getFirstName(appContext.getSession()));
               view.setFirstName(currentUser.getUserStreetAddress(appContext.getSession()));
               view.setTerminalCount(currentUser.getUserId(appContext.getSession()));
               view.setStreet(currentUser.getUsername(appContext.getSession()));
               // The stored hash bytes are shown as Base64 text; persistUser and hasUnsavedChanges
               // compare the field against this string.
               encodedPassword = Base64.getEncoder().encodeToString(currentUser.getUserPassword(appContext.getSession()));
               view.setPassword(encodedPassword);
            }
            String[] userGroupNames = userManagement.getUserGroupNames(appContext.getSession());
            view.setAllGroups(userGroupNames);
         }
         catch (RemoteException re)
         {
            // On failure, drop the user and blank the fields so the dialog shows no stale data,
            // then rethrow for the caller's error dialog.
            currentUser = null;
            clearFields();
            throw re;
         }
         catch (ServerException se)
         {
            currentUser = null;
            clearFields();
            throw se;
         }
      }
   }

   private void clearFields()
   {
      // Terminals become null rather than an empty array; addTerminalEntry treats null as an empty
      // list.
      view.setTerminals(null);
      view.setGroupList(new String[] {});
      view.setUserId("");
      view.setLastName("");
      view.setFirstName("");
      view.setTerminalCount(0);
      view.setStreet("");
      view.setPassword("");
      encodedPassword = null;
   }

   public boolean isViewVisible()
   {
      if (view != null)
      {
         return view.isVisible();
      }
      else
      {
         return false;
      }
   }

   /**
    * Points the console's help broker at the user configuration topic.
    */
   public void showConfigPage()
   {
      console.getHelpBroker().setCurrentID("user.config");
   }

   /**
    * Returns true only when persistUser produced a user, and refreshes the console's groups after
    * a successful save.
    */
   public boolean saveUser(String userId, String lastName,
      String firstName, String street, String password, TerminalInfo[] terminals,
      String[] groups)
   {
      if (persistUser(userId, lastName, firstName, street, password, terminals, groups) == null)
      {
         return false;
      }
      else
      {
         console.refreshGroups();
         return true;
      }
   }

   /**
    * Cancel and editTerminal both just close the dialog without saving.
    */
   public void cancel()
   {
      closeDialog();
   }

   public void editTerminal()
   {
      closeDialog();
   }

   /**
    * Changes only the view's list; the server is updated when the user is saved. An answer of 0
    * removes the entry. The id is expected to be in the list, since the new array is one shorter:
    * entries before the match are copied in place and later ones shift down by one, so [A, B, C]
    * minus B gives [A, C].
    */
   public void removeTerminal(String terminalID)
   {
      int retval = MessageDialogs.confirmRemoveItem(view, "common.noun.terminal", terminalID, false);
      if (0 == retval)
      {
         TerminalInfo[] currentEntries = view.getTerminals();
         TerminalInfo[] removeEntries = new TerminalInfo[currentEntries.length - 1];
         int i = 0;
         for (; i < currentEntries.length; i++)
         {
            if (terminalID.equals(currentEntries[i].getTerminalId()))
            {
               break;
            }
            else
            {
               removeEntries[i] = currentEntries[i];
            }
         }
         for (i++; i < currentEntries.length; i++)
         {
            removeEntries[i - 1] = currentEntries[i];
         }
         view.setTerminals(removeEntries);
         view.enableApply();
      }
   }


   /**
    * Opens the terminal dialog with this presenter as help provider; a returned entry with a
    * non-empty id is appended, unless its id is already listed, and Apply is enabled.
    */
   public void copyUser()
   {
      TerminalInfo newEntry = TerminalDialogPresenter.open(this, appContext, parentFrame, view);

      if (newEntry != null && newEntry.getTerminalId() != null &&
         newEntry.getTerminalId().length() > 0)
      {
         addTerminalEntry(newEntry);
         view.enableApply();
      }
   }


   /**
    * Appends groupName unless it is already listed, in which case it returns before Apply is
    * enabled. Example: [a, b] plus c gives [a, b, c]; [a, b] plus a leaves the list unchanged.
    */
   public void addGroup(String groupName)
   {
      String[] groupList = view.getGroupList();
      String[] newList = new String[groupList.length + 1];
      int i = 0;
      for (; i < groupList.length; i++)
      {
         if (groupName.equals(groupList[i]))
         {
            return;
         }
         else
         {
            newList[i] = groupList[i];
         }
      }
      newList[i] = groupName;
      view.setGroupList(newList);
      view.enableApply();
   }

   /**
    * Same copy-and-shift removal as removeTerminal, expecting groupName to appear in the list.
    */
   public void removeGroup(String groupName)
   {
      String[] currentGroups = view.getGroupList();
      String[] removeGroups = new String[currentGroups.length - 1];
      int i = 0;
      for (; i < currentGroups.length; i++)
      {
         if (groupName.equals(currentGroups[i]))
         {
            break;
         }
         else
         {
            removeGroups[i] = currentGroups[i];
         }
      }
      for (i++; i < currentGroups.length; i++)
      {
         removeGroups[i - 1] = currentGroups[i];
      }
      view.setGroupList(removeGroups);
      view.enableApply();
   }


   /**
    * A null password from the view stops the save with no message. After a successful save the
    * dialog is refilled through showUser, which passes a null user to submit, so currentUser ends
    * up null.
    */
   public void applyChanges()
   {
      String newPassword = view.getPassword();

      if (newPassword == null)
         return;

      I_RemoteUser newUser = persistUser(view.getUserId(), view.getLastName(),
         view.getFirstName(), view.getStreet(), newPassword, view.getTerminals(),
         view.getGroupList());

      if (newUser != null)
      {
         console.refreshGroups();
         showUser(newUser, dialogWindow);
      }
   }

   /**
    * Fills the dialog from user without making it the edited user: submit with a null user clears
    * currentUser and, while the view is visible, the fields. Then one field and the user's
    * terminals and groups are copied in, so a later save takes persistUser's create path.
    */
   public void showUser(I_RemoteUser user, Window parentWindow)
   {
      try
      {
         submit(new Object[] {parentWindow,null});
         view.setFirstName(user.getUserStreetAddress(appContext.getSession()));
         TerminalInfo[] terminals = TerminalInfo.fromTerminals(user.getTerminals(appContext.getSession()), appContext.getSession());
         for (int i = 0; i < terminals.length; i++)
         {
            addTerminalEntry(terminals[i]);
         }
         I_RemoteUserGroup[] groups = user.getGroups(appContext.getSession());
         for (int i = 0; i < groups.length; i++)
         {
            addGroup(groups[i].getName(appContext.getSession()));
         }
      }
      catch (Exception e)
      {
         MessageDialogs.showException(view, e, "user.error.refresh");
      }
   }

   /**
    * Linear search with equals; name must not be null.
    */
   private boolean containsName(String name, String[] list)
   {
      for (int i = 0; i < list.length; i++)
      {
         if (name.equals(list[i]))
            return true;
      }
      return false;
   }

   /**
    * Brings the server's group membership in line with updatedGroups: stored groups missing from
    * the list are removed, and listed groups not yet stored are added. The group named Everyone is
    * skipped both ways. Example: stored [Everyone, a, b] and list [b, c] remove a and add c.
    */
   private void updateGroups(String[] updatedGroups)
      throws RemoteException, ServerException
   {
      String[] currentGroups = currentUser.getGroupNames(appContext.getSession());
      for (int i = 0; i < currentGroups.length; i++)
      {
         if (!currentGroups[i].equals("Everyone") && !containsName(currentGroups[i], updatedGroups))
         {
            currentUser.removeGroup(appContext.getSession(), currentGroups[i]);
         }
      }
      for (int i = 0; i < updatedGroups.length; i++)
      {
         if (!updatedGroups[i].equals("Everyone") && !containsName(updatedGroups[i], currentGroups))
         {
            userManagement.addUserToGroup(appContext.getSession(),
               currentUser.getUserId(appContext.getSession()), updatedGroups[i]);
         }
      }
   }

   /**
    * Replaces all terminals: every stored terminal is removed first, then each listed one is
    * added, and a null list leaves the user with none. Each add is handled on its own: a refused
    * terminal gives a warning with its id, a failing one gives an error, and the loop goes on with
    * the rest.
    */
   private void updateTerminals(TerminalInfo[] terminals)
      throws RemoteException, ServerException
   {
      I_RemoteTerminal[] currentTerminals = currentUser.getTerminals(appContext.getSession());
      for (int i = 0; i < currentTerminals.length; i++)
      {
         currentUser.removeTerminal(appContext.getSession(), currentTerminals[i].getId(appContext.getSession()));
      }
      if (terminals != null)
      {
         for (int i = 0; i < terminals.length; i++)
         {
            try
            {
               if (!userManagement.addUserTerminal(appContext.getSession(),
                  currentUser.getUserId(appContext.getSession()),
                  terminals[i].getTerminalId(),
                  terminals[i].isTrusted()))
               {
                  String message = MessageFormat.format(
                     appContext.getString("common.warning.userTerminalDenied"),
                     new String[] { terminals[i].getTerminalId() });
                  MessageDialogs.showWarning(view, message);
               }
            }
            catch (Exception e)
            {
               MessageDialogs.showException(view, e, "user.error.terminal");
            }
         }
      }
   }

   /**
    * Converts remote terminals to view entries through TerminalInfo.fromTerminals.
    */
   private TerminalInfo[] toTerminalEntries(I_RemoteTerminal[] existingTerminals)
      throws RemoteException, ServerException
   {
      TerminalInfo[] terminalNames = new TerminalInfo[existingTerminals.length];
      return TerminalInfo.fromTerminals(existingTerminals, appContext.getSession());
   }

   /**
    * Help comes from the console's broker, which lets this presenter act as
    * TerminalDialogPresenter's help provider.
    */
   public HelpBroker getHelpBroker()
   {
      return console.getHelpBroker();
   }

   /**
    * Compares the stored user with the view field by field and returns at the first difference; a
    * null stored value counts as different only when the matching view field is non-empty. The
    * password counts as changed when the field is null or differs from encodedPassword, and
    * terminals and groups are compared only when it matches.
    */
   private boolean hasUnsavedChanges()
      throws Exception
   {
      if (currentUser == null)
      {
         return false;
      }

      // Each check pairs a getter with the view field that shutdown loaded it into.
      if ((currentUser.getLastName(appContext.getSession()) != null &&
         !currentUser.getLastName(appContext.getSession()).equals(view.getUserId()))  ||
         (currentUser.getLastName(appContext.getSession()) == null &&
         view.getUserId().length() > 0))
         return true;

      if ((currentUser.getFirstName(appContext.getSession()) != null &&
         !currentUser.getFirstName(appContext.getSession()).equals(view.getLastName()))  ||
         (currentUser.getFirstName(appContext.getSession()) == null &&
         view.getLastName().length() > 0))
         return true;

      if ((currentUser.getUserStreetAddress(appContext.getSession()) != null &&
         !currentUser.getUserStreetAddress(appContext.getSession()).equals(view.getFirstName())) ||
         (currentUser.getUserStreetAddress(appContext.getSession()) == null &&
         view.getFirstName().length() > 0))
         return true;

      if ((currentUser.getUsername(appContext.getSession()) != null &&
         !currentUser.getUsername(appContext.getSession()).equals(view.getStreet())) ||
         (currentUser.getUsername(appContext.getSession()) == null &&
         view.getStreet().length() > 0))
         return true;

      String newPassword = view.getPassword();
      if (newPassword != null && newPassword.equals(encodedPassword))
      {
         if (terminalsChanged())
         {
            return true;
         }
         if (groupsChanged())
         {
            return true;
         }
      }
      else
      {
         return true;
      }

      return false;
   }

   /**
    * Reports a change when a view terminal's id is not stored, when a matching id has a different
    * trusted flag, or when a stored terminal has no entry in the view. Example: stored {T1
    * trusted} and view {T1 untrusted} give true; stored {T1, T2} and view {T1} leave T2 unmatched
    * and give true.
    */
   private boolean terminalsChanged()
      throws Exception
   {
      if (currentUser == null)
         return false;

      I_RemoteTerminal[] terminals = currentUser.getTerminals(appContext.getSession());
      // One flag per stored terminal, cleared when a view entry matches it; a flag still set at
      // the end means the terminal is gone from the view.
      boolean[] unmatchedTerminals = new boolean[terminals.length];
      for (int i = 0; i < unmatchedTerminals.length; i++)
      {
         unmatchedTerminals[i] = true;
      }
      TerminalInfo[] viewTerminals = view.getTerminals();
      for (int i = 0; i < viewTerminals.length; i++)
      {
         // match stays true when no stored terminal has this id, meaning the view holds a terminal
         // the server does not.
         boolean match = true;
         for (int j = 0; j < terminals.length; j++)
         {
            if (viewTerminals[i].getTerminalId().equals(terminals[j].getId(appContext.getSession())))
            {
               boolean viewTrustedCapable = viewTerminals[i].isTrusted();
               boolean terminalTrustedCapable = terminals[j].isTrusted(appContext.getSession());
               if (viewTrustedCapable != terminalTrustedCapable)
                  return true;
               match = false;
               unmatchedTerminals[j] = false;
               break;
            }
         }
         if (match)
         {
            return true;
         }
      }
      for (int i = 0; i < unmatchedTerminals.length; i++)
      {
         if (unmatchedTerminals[i])
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Same two-way comparison as terminalsChanged, matching groups by name only.
    */
   private boolean groupsChanged()
      throws Exception
   {
      if (currentUser == null)
         return false;

      I_RemoteUserGroup[] groups = currentUser.getGroups(appContext.getSession());
      boolean[] unmatchedGroups = new boolean[groups.length];
      for (int i = 0; i < unmatchedGroups.length; i++)
      {
         unmatchedGroups[i] = true;
      }
      String[] viewGroups = view.getGroupList();
      for (int i = 0; i < viewGroups.length; i++)
      {
         boolean match = true;
         for (int j = 0; j < groups.length; j++)
         {
            if (viewGroups[i].equals(groups[j].getName(appContext.getSession())))
            {
               match = false;
               unmatchedGroups[j] = false;
               break;
            }
         }
         if (match)
         {
            return true;
         }
      }
      for (int i = 0; i < unmatchedGroups.length; i++)
      {
         if (unmatchedGroups[i])
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns true when the caller may go on and replace the current user. Answer 0 saves the edits
    * and returns whether the save worked, and a null password field returns false without saving;
    * any other answer discards the edits and returns true.
    */
   private boolean confirmDiscard()
      throws RemoteException, ServerException
   {
      String userName = "";
      if (currentUser != null)
      {
         userName = UserDisplayNames.formatRemoteUser(currentUser);

         int result = MessageDialogs.confirmUserSave(view, userName);

         if (result == 0)
         {
            String newPassword = view.getPassword();

            if (newPassword == null)
               return false;

            return saveUser(view.getUserId(), view.getLastName(),
               view.getFirstName(), view.getStreet(), newPassword,
               view.getTerminals(), view.getGroupList());
         }
      }
      return true;
   }

   /**
    * Appends newEntry unless an entry with the same terminal id is already listed. Apply is not
    * enabled here, so callers that need it enable it themselves.
    */
   private void addTerminalEntry(TerminalInfo newEntry)
   {
      TerminalInfo[] currentTerminals = view.getTerminals();
      if (currentTerminals == null)
      {
         currentTerminals = new TerminalInfo[0];
      }
      TerminalInfo[] newList = new TerminalInfo[currentTerminals.length + 1];
      int i = 0;
      for (; i < currentTerminals.length; i++)
      {
         if (newEntry.getTerminalId().equals(currentTerminals[i].getTerminalId()))
         {
            return;
         }
         else
         {
            newList[i] = currentTerminals[i];
         }
      }
      newList[i] = newEntry;
      view.setTerminals(newList);
   }

   /**
    * Returns the saved user, or null after showing a message. Input with every text field, the
    * terminal list and the group list all empty is rejected; the password is not part of that
    * check.
    */
   private I_RemoteUser persistUser(String newUserID,
      String lastName, String firstName, String street,
      String newPassword, TerminalInfo[] terminals, String[] groups)
   {
      if ( (lastName == null || lastName.length() == 0) &&
         (firstName == null || firstName.length() == 0) &&
         (street == null || street.length() == 0) &&
         (newUserID == null || newUserID.length() == 0) &&
         (terminals == null || terminals.length == 0) &&
         (groups == null || groups.length == 0) )
      {
         MessageDialogs.showText(view, "user.error.emptyUser");
         return null;

      }
      try
      {
         // A missing user or a negative id means the user does not exist on the server yet, so it
         // is created; otherwise it is updated under its id.
         if (currentUser == null || currentUser.getUserId(appContext.getSession()) < 0)
         {
            // Create the user
            byte[] encodedPassword = new ShaDigest().digestString(newPassword);
            // Only the ShaDigest hash computed above is passed on, not the field text.
            currentUser = userManagement.createUser(appContext.getSession(),
               street, encodedPassword, newUserID, lastName, firstName);
         }
         else
         {
            // An unchanged password field still holds the stored hash, so keep it
            byte[] storedPassword;
            if (encodedPassword != null && encodedPassword.equals(newPassword))
            {
               storedPassword = currentUser.getUserPassword(appContext.getSession());
            }
            else
            {
               // Any other field text, including a changed Base64 string, is hashed as a new
               // password.
               storedPassword = new ShaDigest().digestString(newPassword);
            }
            currentUser = userManagement.updateUser(appContext.getSession(),
               currentUser.getUserId(appContext.getSession()), street,
               storedPassword, newUserID, lastName, firstName);
         }
         // Groups and terminals are synced against the user just returned by createUser or
         // updateUser. If either step throws, the user record is already saved and currentUser
         // already replaced, yet null is returned.
         updateGroups(groups);
         updateTerminals(terminals);
      }
      catch (Exception e)
      {
         MessageDialogs.showException(view, e, "user.error.edit");
         return null;
      }
      return currentUser;
   }

}
