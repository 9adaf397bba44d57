/*
 * Drives the URL access list dialog: it reads URLs and their access settings from the remote
 * access-control service, using the session id held by the localized context, and pushes them into
 * an AccessListDialog. It also turns the dialog's button events into remote calls. Most handlers
 * that change data end with refresh(), which reloads the whole URL list and restores the previous
 * selection, or with updateSelection(), which rebuilds the lower panel for the selected URLs. The
 * updatingSelection and moving flags stop re-entry while the view is being filled from code.
 * Handlers never throw remote errors to their callers; each error is shown in a message dialog
 * under a resource key.
 */
package com.nokia.wap.gw.admin.gui.security;

import com.nokia.wap.gw.admin.I_RemoteAccessControl;
import com.nokia.wap.gw.admin.I_RemoteServerUrl;
import com.nokia.wap.gw.admin.I_RemoteUser;
import com.nokia.wap.gw.admin.I_RemoteUserGroup;
import com.nokia.wap.gw.admin.I_RemoteUserManagement;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.user.UserGroupController.UserGroupHost;
import com.nokia.wap.gw.common.ServerException;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.help.HelpBroker;

/**
 * Controller class for the Server URLs Access List window.
 */
public class UrlAccessController implements AccessListDialog.AccessListHandler,
      AccessDialogLauncher.HelpBrokerProvider, ManagementService
{

  /**
   * Built on the first submit() and reused afterwards; most handlers dereference it, so they
   * assume submit() has already run.
   */
  private AccessListDialog view = null;
  private I_RemoteAccessControl accessControl = null;
  private I_RemoteUserManagement userManagement = null;
  UserGroupHost mainPanel;
  private Frame frame;
  private Window window;
  private LocalizedResources context;
  /**
   * Created lazily by applyAccessType and then reused; shutdown() asks it to refresh on every
   * reload so it stays in step with the list.
   */
  private GroupMembershipController refreshWorker = null; 
  /**
   * Set by submit() before its first reload and cleared by closeDialog(); shutdown() returns early
   * only when this is false and no view exists.
   */
  private boolean loading = false;
  /**
   * True while updateSelection writes into the view, so that a view callback which calls
   * updateSelection again returns at once instead of recursing.
   */
  private boolean updatingSelection = false;
  static int instanceCount = 0;
  
  /**
   * Set around the updateSelection call in setUserAccess and setUrlAccess, so that a move request
   * fired by the view while it is being refilled is ignored.
   */
  private boolean moving = false;
  
  public UrlAccessController(
    UserGroupHost mainPanel,
    LocalizedResources context,
    I_RemoteAccessControl accessControl,
    I_RemoteUserManagement userManagement,
    Frame frame)
  {
    this.accessControl = accessControl;
    this.userManagement = userManagement;
    this.context = context;
    this.mainPanel = mainPanel;
    this.frame = frame;
    
    
  }

  /**
   * Opens the Server URLs dialog.
   */
  public void submit(Object value)
   {
    // Invoked with parameters; the first one is the calling window
    Object[] params = (Object[])value;
    // The dialog is built only once; later calls reopen the same instance with fresh data.
    if (view == null)
    {  
      view = new AccessListDialog(this, context, frame);
    }
    // The cast requires value to be an Object[] whose first element is a Window, or a
    // ClassCastException is thrown before the dialog opens.
    window = (Window)params[0];
    
    // Must be set before refresh() so that shutdown() does not skip the first load.
    loading = true;
    
    refresh();

    // Display window
    view.open();
    

  }
  
  /**
   * Closes the Server URLs dialog.
   */
  public void closeDialog()
  {
    loading = false;
    if (view != null)
    {  
      resetView();
    }
    // Focus goes back to the calling window only if it is still showing.
    if (window != null && window.isVisible())
    {
      window.requestFocus();
      window.repaint();
    }
    
  }

  /** 
   * Closes the dialog.
   */
  public void close()
  {
    closeDialog();
  }

  /** 
   * Reloads the dialog's data and reports any error that occurs.
   */
  public void refresh()
  {
    try
    {
      // Any RemoteException, ServerException or other failure during the reload is shown in a
      // dialog rather than passed to the caller.
      shutdown();
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, 
        "security.error.access.refresh");
    }
  }
   
  /**
   * Reloads the URL list into the view, clears the access details and
   * restores the previous URL selection.
   */
  public void shutdown() throws RemoteException, ServerException
  {
    if (view == null && !loading)
    {
      return;
    }
    // Keeps an open group-membership dialog in step with the reloaded list.
    if (refreshWorker != null)
    {
      refreshWorker.refresh();
    }

    I_RemoteUser[] users = null;
    I_RemoteUserGroup[] groups = null;
    // The selected names are read before setEntries replaces the table content, so the selection
    // can be applied again by name at the end.
    String[] urlNames = view.selectedUrls();
    
    // Fetch the ServerUrls
    I_RemoteServerUrl[] urls = accessControl.getUrls(context.getSessionId());
    // Collect ServerUrls into array
    view.setEntries(ServerUrlEntry.createAll(urls, context.getSessionId()));

    // Clear the access type
    view.setAccessType(-1);
      
    // Clear the users
    view.setUsers(null);

    // No selection is restored when the table had none; addUrl and editUrl clear it on purpose so
    // they can select the new URL themselves.
    if (urlNames != null)
    {
      this.view.selectUrls(urlNames);
    }
  }
  
  public void resetView()
  {
    view.close();
  }

  /**
   * Opens the HelpDialog with informaton about Server URLs.
   */
  public void showAccessHelp()
  {
    mainPanel.getHelpBroker().setCurrentID("access");
  }

  /**
   * Called when the user selects a different URL in the table. Refreshes the
   * bottom panel accordingly.
   * @param urls An array of ServerURL entries
   */
  public void updateSelection(String[] urls)
  {
    
    // Re-entry guard: calls made by the view while this method is filling it are dropped.
    if (updatingSelection)
    {
      return;
    }
    
    // With no selection, the panel is cleared with access type -1 and an empty user array, inside
    // the guard so that view callbacks do not recurse.
    if (urls == null || urls.length == 0)
    {
      updatingSelection = true;
      view.setAccessType(-1);
      view.setUsers(new PrincipalEntry[0]);
      updatingSelection = false;
      return;
    }
    
    // -2 means no URL has been read yet. The first URL's type is adopted, and any later type that
    // differs turns the result into -1, which then stays -1; for types 3, 3, 2 the value goes 3,
    // 3, -1, while for 2, 2 it stays 2.
    int type = -2;
    Hashtable entryUrls = new Hashtable();
    try
    {
      int t;
      I_RemoteServerUrl url;
      for (int i = 0; i < urls.length; i++)
      {
        url = accessControl.getUrl(context.getSessionId(), urls[i]);
        t = url.getAccessType(context.getSessionId());
        if (type == -2)
        {
          type = t;
        }
        else if (type != t)
        {
          type = -1;
        }
      }
      // If a remote call fails part-way, entryUrls remains the empty table from above, so the
      // panel shows no principals, and type may reflect only the URLs read before the failure.
      entryUrls = collectUsersByUrl(urls);
    }
    catch (Exception e)
    {
      MessageDialogs.showException(
        view, e, "security.access.selection");
    }
    
    updatingSelection = true;
    // -2 can remain only when reading the first URL failed; it is shown the same way as a mixed
    // selection.
    if (type == -2)
    {
      type = -1;
    }
    
    view.setAccessType(type);
    PrincipalEntry[] items = buildItems(urls, entryUrls);
    view.setUsers(items);
    updatingSelection = false;
    
  }

  /**
   * Handler method for the Add Url button.
   */
  public void addUrl()
  {
    try
    {
      String url = MessageDialogs.inputUrl(view);
      view.requestFocus();
      if (url != null)
      {
        I_RemoteServerUrl newUrl = accessControl.addUrl(context.getSessionId(), url);
        // The selection is cleared first so that refresh() does not restore the old one; the new
        // URL is then selected using the string the server returns, which can differ from what was
        // typed.
        this.view.selectUrls(null);
        refresh();
        view.selectUrls(new String[] {newUrl.getUrl(context.getSessionId())});
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.addUrl");
    }
  }

  /**
   * Handler for the Remove Url Button
   */
  public void removeUrls(String[] urls)
  {
    int answer;
    
    // Requires a non-null array; a single URL gets a confirmation that names it, and any other
    // count, including zero, gets the multi-item confirmation.
    if (urls.length == 1)
    {
      answer =  MessageDialogs.confirmRemoveItem(view, 
        "common.noun.url", urls[0], false);
    }
    else
    {
      answer =  MessageDialogs.confirmRemoveMulti(view, "common.noun.url.pl", urls);
    }
    
    // Only answer 0 removes anything. Each URL has its own try, so one failed removal is reported
    // and the loop moves on to the next URL.
    if (answer == 0)
    {
      for (int i = 0; i < urls.length; i++)
      {
        try
        {
          accessControl.removeUrl(context.getSessionId(), urls[i]);
        }
        catch (Exception e)
        {
          MessageDialogs.showException(view, e, "common.error.remove");
        }
      }
      view.requestFocus();
      view.selectUrls(null);
    }
    // The list is reloaded even when the user declined the removal.
    refresh();
  }

  /**
   * Handler for the Edit Url Button
   */
  public void editUrl(String selectedUrl)
  {
    try
    {
      // The launcher returns the edited URL text, or null, in which case nothing changes on the
      // server.
      String url = AccessDialogLauncher.showAccessDialog(this, context, selectedUrl, frame, view);
      if (url != null)
      {
        // The old entry is replaced on the server, and the result is selected by the name the
        // server returns, as in addUrl.
        I_RemoteServerUrl newUrl = accessControl.editUrl(context.getSessionId(), selectedUrl, url);
        this.view.selectUrls(null);
        refresh();
        view.selectUrls(new String[] {newUrl.getUrl(context.getSessionId())});
      }
      
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.edit");
    }
  }

  /**
   * Event handler for the "Up" button.
   */
  public void moveUpUrl(String selectedUrl)
  {
    try
    {
      accessControl.moveUrlUp(context.getSessionId(), selectedUrl);
      // refresh() restores the selection by name, so the moved URL stays selected at its new
      // position.
      refresh();
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.urlUp");
    }
  }

  /**
   * Event handler for the "Down" button
   */
  public void moveDownUrl(String selectedUrl)
  {
    try
    {
      accessControl.moveUrlDown(context.getSessionId(), selectedUrl);
      refresh();
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.urlDown");
    }
  }
  
  /**
   * Sets access type 1 on the given URLs.
   */
  public void setAccessTypeUrls(String[] urls)
  {
    
    try
    {
      if (urls != null)
      {
        // A single remote call applies type 1 to all the given URLs; a null array skips the call,
        // but the list is still reloaded.
        accessControl.setUrlAccessType(context.getSessionId(), 
          urls, 1);
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }
    refresh();
  }

  /**
   * Sets access type 2 on the given URLs.
   */
  public void setAllowed(String[] urls)
  {
    try
    {
      if (urls != null)
      {
        accessControl.setUrlAccessType(context.getSessionId(), 
          urls, 2);
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }
    
    refresh();
  }

  /**
   * Sets access type 3 on the given URLs.
   */
  public void setSpecified(String[] urls)
  {
    try
    {
      if (urls != null)
      {
        accessControl.setUrlAccessType(context.getSessionId(), 
          urls, 3);
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }
    
    refresh();
  }
  


  public void addUsers(String[] urls)
  {
    // Passes true as the group flag to the entry dialog that applyAccessType opens.
    applyAccessType(urls, true);
  }

  /**
   * Removes a user from the allowed or denied list of each selected URL
   * after confirmation.
   */
  public void addUserAccess(int selectedUser, String username, boolean allow, String[] selectedUrls)
  {
    try
    {
      // One confirmation, naming the user, covers every selected URL; any answer other than 0
      // skips the removal.
      int answer = MessageDialogs.confirmRemoveItem(view, 
        "common.noun.user", username, false);
   
      if (answer == 0)
      {
        I_RemoteServerUrl url;
        for (int i = 0; i < selectedUrls.length; i++)
        {
          url = accessControl.getUrl(context.getSessionId(), selectedUrls[i]);
          // Error codes 9009, 9007 and 9008 from a single URL are swallowed so the loop continues.
          // Any other ServerException leaves the loop through the outer catch, and the URLs after
          // it are not processed.
          try
          {
            if (allow)
            {
              url.removeAllowed(context.getSessionId(), selectedUser);
            }
            else
            {
              url.removeDenied(context.getSessionId(), selectedUser);
            }
          }
          catch (ServerException e)
          {
            int code = e.getErrorCode();
            // Ignore these error codes, propagate all others
            if (code != 9009 && 
                code != 9007 && 
                code != 9008)
            {
              throw e;
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "common.error.remove");
    }
     
    // The panel is rebuilt whether or not the removal was confirmed or succeeded.
    updateSelection(selectedUrls);
  }

  /**
   * Removes a group from the allowed or denied list of each selected URL
   * after confirmation.
   * @param name     The group name.
   * @param allowed  <CODE>true</CODE> removes from the allowed list, else from the denied list.
   * @param urlNames The selected URL names.
   */
  public void editUserAccess(String name, boolean allowed, String[] urlNames)
  {
    try
    {
      int answer = MessageDialogs.confirmRemoveItem(view, "common.noun.group", name, false);
   
      if (answer == 0)
      {
        
        I_RemoteServerUrl url;
        for (int i = 0; i < urlNames.length; i++)
        {
          url = accessControl.getUrl(context.getSessionId(), urlNames[i]);
          
          // Error code 9009 is ignored so that removing continues.
          try
          {
            if (allowed)
            {
              url.removeAllowed(context.getSessionId(), name);
            }
            else
            {
              url.removeDenied(context.getSessionId(), name);
            }
          }
          catch (ServerException e)
          {
            int code = e.getErrorCode();
            // Only code 9009 is tolerated here; every other server error stops the loop at that
            // URL.
            if (code != 9009)
            {
              throw e;
            }
          }
        }  
      }
      
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "common.error.remove");
    }
    updateSelection(urlNames);
  }

  /**
   * Shows the user with the given id.
   */
  public void viewUser(int id)
  {
    try
    {
      I_RemoteUser user = userManagement.getUser(context.getSessionId(), id);
      // A null user means nothing is shown and no error is reported.
      if (user != null)
      {
        mainPanel.showUser(user);
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.viewUser");
    }
  }

  /**
   * Shows the user group with the given name.
   */
  public void removeUser(String id)
  {
    try
    {
      // Looks the name up as a user group and shows it on the main panel; nothing is removed.
      I_RemoteUserGroup group = userManagement.getUserGroup(context.getSessionId(), id);
      if (group != null)
      {
        mainPanel.showGroup(group);
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.viewGroup");
    }
  }

  /**
   * Moves a user between the allowed and denied lists of the given URLs.
   */
  public void setUserAccess(int id, boolean allow, String[] urls)
  {
    // Returns at once while an earlier move is rebuilding the panel.
    if (moving)
    {
      return;
    }
    
    try
    {
      I_RemoteServerUrl url;
      for (int i = 0; i < urls.length; i++)
      {
        url = accessControl.getUrl(context.getSessionId(), urls[i]);
        try
        {
          // A true flag calls moveToDenied and a false flag calls moveToAllowed; error code 9007
          // from one URL is ignored so the other URLs are still processed.
          if (allow)
          {
            url.moveToDenied(context.getSessionId(), id);
          }
          else
          {
            url.moveToAllowed(context.getSessionId(), id);
          }
        }
        catch (ServerException e)
        {
          // Ignore error code 9007, otherwise propagate
          if (e.getErrorCode() != 9007)
          {
            throw e;
          }
        }
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }

    // The flag is raised only around the panel rebuild, not around the remote calls, so a
    // re-entrant move during the rebuild is ignored.
    moving = true;
    updateSelection(urls);
    moving = false;
  }

  /**
   * Moves a group between the allowed and denied lists of the given URLs.
   */
  public void setUrlAccess(String name, boolean allow, String[] urls)
  {
    if (moving)
    {
      return;
    }
    
    try
    {
      // Only for the group named exactly "Everyone" with the flag true is a confirmation shown;
      // answer 1 returns before any remote call and also skips the panel rebuild.
      if (name.equals("Everyone") && allow &&  
        MessageDialogs.confirmDenyAll(view) == 1)
      {
        return;
      }
      
      I_RemoteServerUrl url;
      for (int i = 0; i < urls.length; i++)
      {
        url = accessControl.getUrl(context.getSessionId(), urls[i]);
        try
        {
          if (allow)
          {
            url.moveToDenied(context.getSessionId(), name);
          }
          else
          {
            url.moveToAllowed(context.getSessionId(), name);
          }
        }
        catch (ServerException e)
        {
          // Ignore error code 9008, otherwise propagate
          if (e.getErrorCode() != 9008)
          {
            throw e;
          }
        }
      }
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }
    
    moving = true;
    updateSelection(urls);
    moving = false;
  }
  
  /**
   * Sets access type 3 on the selected urls and opens the entry dialog for them.
   * @param name    The selected Url names.
   * @param group   Passed on to the entry dialog.
   */
  private synchronized void applyAccessType(String[] name, boolean group)
  {
    // A null or empty selection does nothing and opens no dialog.
    if (name == null || name.length == 0)
    {
      return;
    }

    try
    {
      I_RemoteServerUrl[] urls = new I_RemoteServerUrl[name.length];
      
      // Type 3 is written to each URL before the dialog opens; if a later lookup fails, the URLs
      // already handled keep the new type.
      for (int i = 0; i < name.length; i++)
      {
        urls[i] = accessControl.getUrl(context.getSessionId(), name[i]);
        urls[i].setAccessType(context.getSessionId(), 3);
      }
      if (refreshWorker == null)
      {
        refreshWorker = new GroupMembershipController(this, context, userManagement, mainPanel, frame);
      }
      // The worker gets the list view, the resolved URL objects and the boxed group flag, in that
      // order.
      refreshWorker.submit(new Object[] {view, urls, new Boolean(group)});
    }
    catch (Exception e)
    {
      MessageDialogs.showException(view, e, "security.error.accessType");
    }
  }

  public void help()
  {
    // The test dialog is constructed and not kept; this controller keeps no reference to it.
    new AccessTestDialog(accessControl, userManagement);
  }
  /**
   * @see AccessDialogLauncher.HelpBrokerProvider#getHelpBroker()
   */
  public HelpBroker getHelpBroker()
  {
    return mainPanel.getHelpBroker();
  }
  
  /**
   * Builds a table of users and groups (in a combined list) 
   * that occur in the list of selected URLs.  Used to build
   * the Selection Users group box for a multiple URL selection.
   * @param urlNames The selected URL names.
   * @return Hashtable keyed on PrincipalEntry containing a 
   * Vector of URL names (Strings).
   */
  private Hashtable collectUsersByUrl(String[] urlNames) throws Exception
  {
    // Maps each PrincipalEntry to a Vector of the URL names where it occurs; users and groups are
    // collected in separate vectors, so a user entry is only ever matched against other user
    // entries.
    Hashtable urlEntries = new Hashtable();
    
    Vector users = new Vector();
    Vector groups = new Vector();
    
    I_RemoteServerUrl url;
    I_RemoteUser[] allowedUsers;
    I_RemoteUserGroup[] allowedGroups;  
    I_RemoteUser[] deniedUsers;
    I_RemoteUserGroup[] deniedGroups;
        
    for (int i = 0; i < urlNames.length; i++)
    {
      url = accessControl.getUrl(context.getSessionId(), urlNames[i]);
      allowedUsers = url.getAllowedUsers(context.getSessionId());
      allowedGroups = url.getAllowedUserGroups(context.getSessionId());
      deniedUsers = url.getDeniedUsers(context.getSessionId());
      deniedGroups = url.getDeniedUserGroups(context.getSessionId());
      
      // Type 0 marks the allowed lists and 1 the denied lists. A user allowed on U1 and denied on
      // U2 first gets an entry of type 0 with [U1], then is found again, changed to type 2, and
      // gets [U1, U2].
      collectUsers(urlNames[i], allowedUsers, 
        0, users, urlEntries);
      collectUsers(urlNames[i], deniedUsers, 
        1, users, urlEntries);
      collectGroups(urlNames[i], allowedGroups,
        0, groups, urlEntries);
      collectGroups(urlNames[i], deniedGroups,
        1, groups, urlEntries);
      
    }
    
    return urlEntries;

  }
    
  /**
   * Given a table and list of users, builds a list of 
   * PrincipalEntrys used as selection items in the 
   * AccessListDialog for users.
   * @param urlNames The selected URL names.
   * @param urlEntries Hashtable keyed on PrincipalEntry containing
   * a Vector of URL names (Strings).
   * @return An array of PrincipalEntrys 
   */
  private PrincipalEntry[] buildItems(
    String[] urlNames, Hashtable urlEntries)
  {
    // The selected names are copied into a Vector so that containsAll can compare them with each
    // entry's URL list.
    Vector names = new Vector();
    for (int i = 0; i < urlNames.length; i++)
    {
      names.addElement(urlNames[i]);
    }
    
    Vector entryUrls;
    Iterator iter = urlEntries.keySet().iterator();
    PrincipalEntry[] entries = new PrincipalEntry[urlEntries.size()];
    PrincipalEntry entry;
    
    
    int i = 0;
    while (iter.hasNext())
    {
      entry = (PrincipalEntry)iter.next();
      // The entries come out in Hashtable iteration order; nothing here sorts them.
      entries[i++] = entry;
      entryUrls = (Vector)urlEntries.get(entry);
      // An entry found on every selected URL is marked unselected, and one missing from any URL is
      // marked selected; with U1 and U2 selected, an entry with [U1] becomes selected and one with
      // [U1, U2] does not.
      if (entryUrls.containsAll(names))
      {
        entry.setSelected(false);
      }
      else
      {
        entry.setSelected(true);
      }
    }
    return entries;
  }
  

  private void collectUsers(
    String urlName, 
    I_RemoteUser[] users, 
    int type,
    Vector usersCollected,
    Hashtable urlEntries) 
    throws Exception
  {
    String sessionId = context.getSessionId();
    PrincipalEntry entry;
    I_RemoteUser user;
    PrincipalEntry first;  
    Vector entryUrlNames;
    
    for (int j = 0; j < users.length; j++)
    {
      user = users[j];
      entry = new PrincipalEntry(context, user, type);
      // Matching relies on PrincipalEntry equality. On a match the new entry is dropped and the
      // first one, which is the Hashtable key, gets this URL name added, so a principal listed
      // twice for the same URL gets that name twice.
      if (usersCollected.contains(entry))
      {
        first = (PrincipalEntry)usersCollected.elementAt(
          usersCollected.indexOf(entry));           
        // A principal seen with both type 0 and type 1 across the URLs is marked with type 2.
        if (first.getType() != type)
        {
          first.setType(2);
        }
        entryUrlNames = (Vector)urlEntries.get(first);
        entryUrlNames.addElement(urlName);
      }
      else
      {
        entryUrlNames = new Vector();
        entryUrlNames.addElement(urlName);
        urlEntries.put(entry, entryUrlNames);
        usersCollected.addElement(entry);
      }
    }
    
  }

  private void collectGroups(
    String urlName, 
    I_RemoteUserGroup[] groups, 
    int type,
    Vector groupsCollected,
    Hashtable urlEntries) 
    throws Exception
  {
    String sessionId = context.getSessionId();
    
    PrincipalEntry entry;
    I_RemoteUserGroup group;
    PrincipalEntry first;  
    Vector entryUrlNames;
    
    for (int j = 0; j < groups.length; j++)
    {
      group = groups[j];
      entry = new PrincipalEntry(context, group, type);
      // Same merge as collectUsers, applied to groups, with type 2 marking a group found in both
      // an allowed and a denied list.
      if (groupsCollected.contains(entry))
      {
        first = (PrincipalEntry)groupsCollected.elementAt(
          groupsCollected.indexOf(entry));           
        if (first.getType() != type)
        {
          first.setType(2);
        }
        entryUrlNames = (Vector)urlEntries.get(first);
        entryUrlNames.addElement(urlName);
      }
      else
      {
        entryUrlNames = new Vector();
        entryUrlNames.addElement(urlName);
        urlEntries.put(entry, entryUrlNames);
        groupsCollected.addElement(entry);
      }
    }
    
  }  
  

}
