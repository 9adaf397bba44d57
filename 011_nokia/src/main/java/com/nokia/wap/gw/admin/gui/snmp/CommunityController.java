/*
 * Coordinates the SNMP communities window with the remote SNMP manager. submit records the calling
 * window, creates the CommunityListFrame on first use, reloads communities from the server and
 * opens the list. Add, edit and copy each create a new CommunityEditor, while removal calls the
 * manager directly and then reloads. Reloading goes through onSaved, which calls shutdown to fetch
 * communities with the session from resources and push them into the list, and shows an error
 * dialog instead of throwing. closeDialog hides the list and gives focus back to the window passed
 * to submit.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.I_RemoteSNMPManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;

import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;

import javax.help.HelpBroker;
import javax.swing.JOptionPane;

/**
 * The main class for orchestrating the support of the SNMP Communities
 * GUI.  It loads the communities from the server into the list view
 * and implements the list and editor actions.
 */
public class CommunityController
  implements CommunityListFrame.CommunityListActions, ManagementService, CommunityEditor.CommunityEditorOwner
{
  /**
   * The list dialog showing the communities.
   */
  CommunityListFrame listDialog = null;

  /**
   * Every remote call passes the session taken from resources.
   */
  private I_RemoteSNMPManager manager;
  private HelpBrokerProvider helpProvider;

  private Frame owner;
  /**
   * The calling window recorded by submit, which gets focus back when the list closes.
   */
  private Window  window;

  private LocalizedResources resources;

  /**
   * Single constructor for the controller.
   *
   * @param helpProvider closure object for providing the main HelpBroker 
   * @param resources resources for localization
   * @param manager remote SNMP manager
   * @param owner application host's frame, used for component positioning.
   */
  public CommunityController(HelpBrokerProvider helpProvider,
      LocalizedResources resources,
                             I_RemoteSNMPManager manager,
                             Frame owner)
  {
    this.manager = manager;
    this.helpProvider = helpProvider;
    this.owner = owner;
    this.resources = resources;
  }

  /**
   * Open the View Communities Dialog.
   * <P>
   * Retrieves data from the database using the {@link #manager},
   * then shows the view dialog.
   *
   * @param o an array for initialization data, in all cases the 
   *   data should only contain a reference to the window calling
   *   this method.
   */
  public void submit(Object o)
  {
    // o must be an Object[] whose first element is a Window; otherwise the cast or the array
    // access throws.
    window = (Window)((Object[])o)[0];

    // The list frame is created once and reused by later submit calls.
    if (listDialog == null)
      listDialog  = new CommunityListFrame(this, resources, owner);

    // The reload must come after listDialog exists, because shutdown returns without fetching
    // while listDialog is null.
    onSaved();           // Reload stuff from the DB

    listDialog.open();
  }


  /**
   * Hides the list dialog and returns the focus to the calling window.
   */
  public void closeDialog()
  {
    if (listDialog != null) {
      hideList();
    }

    // Focus goes back only if the calling window still exists and is visible.
    if (window != null && window.isVisible()) {
      window.requestFocus();
      window.repaint();
    }
  }


  /**
   * This updates the communities in this controller's list from the database.
   */
  public void onSaved()
  {
    try {
      // Any exception, including RemoteException and ServerException from the fetch, is reported
      // with the refresh message, and the list keeps its previous rows.
      shutdown();
    } catch (Exception ex) {
      MessageDialogs.showException(listDialog, ex, "config.error.refresh");
      return;
    }
  }

  /**
    * Call the {@link I_RemoteSNMPManager#getCommunities} 
    * method and load the communities into the list dialog.
   */
  public void shutdown() throws RemoteException, ServerException
  {
    // Before the first submit there is no list, so nothing is fetched.
    if (this.listDialog == null)
      return;
      
    // get the list of communities
    I_SnmpCommunity[] communities = manager.getCommunities(resources.getSession()); 
    listDialog.setCommunities(communities);  
  }

  
  /**
   * Close the communities list dialog.
   */
  public void hideList()
  {
    listDialog.close();
  }

  /**
   * Show help for the Communities dialog.
   */
  public void showHelp()
  {
    HelpBroker broker = helpProvider.getHelpBroker();
    // Points the application's HelpBroker at the SNMP communities help topic.
    broker.setCurrentID("snmpcommunities");
  }

  /**
   * Shows the groups of the selected community in the list dialog.
   */

  public void selectionChanged(I_SnmpCommunity community)
  {
    // A null community, meaning no selection, clears the groups display.
    if (community == null) {
      listDialog.showGroups(null);
      return;
    }

    try {
      listDialog.showGroups(community.getGroups());
    } catch (Exception ex) {
      MessageDialogs.showException(listDialog, ex, "config.error.refresh");
      return;
    }
}

  /*----------------------------------------------------------------------*/
  /*      Action Methods                                                  */
  /*----------------------------------------------------------------------*/
  

  /**
   * Create a new Editor for a new community. 
   *
   */
  public void back()
  {
    // Create the new community and edit it.
    CommunityEditor ce = new CommunityEditor(manager, resources, 
      null, this, owner);
    // A null community tells the editor to create a new one. The list dialog is passed in the
    // argument array as the window that owns the editor.
    ce.show(new Object[] { listDialog });
  }


  /** 
   * Edit a selected community.
   *
   * @param  community The community to edit
   */
  public void editCommunity(I_SnmpCommunity community)
  {    
    // Create the editor for the community
    CommunityEditor ce = new CommunityEditor(manager, 
      resources, community, this, owner);  
    ce.show(new Object[] { listDialog });
  }

  /**
   * Copy the selected community into a new community.
   *
   * @param community the community to use as starting point
   */
  public void copyCommunity(I_SnmpCommunity community)
  {    
    CommunityEditor ce = new CommunityEditor(manager, resources, 
      null, this, owner);
    // The editor starts with no community and is seeded from the chosen one, so saving creates a
    // new entry instead of changing the original.
    ce.prepareNewCommunity(community);
    ce.show(new Object[] { listDialog });  
  }    

  /**   
   * Remove the selected community from the system.
   *
   * @param community the community to modify
   */
  public void removeCommunity(I_SnmpCommunity community)
  {
    try {
      int removeOK = MessageDialogs.confirmRemoveItem(listDialog,
        "common.noun.community", community.getName(), false);
      // Removal, by community name, happens only when the user answers YES, and onSaved then
      // reloads the list. A failure in the confirmation or the remote call is shown with the
      // remove message.
      if (removeOK == JOptionPane.YES_OPTION) {
        manager.removeCommunity(resources.getSession(), community.getName());
        onSaved();
      }
    } catch (Exception ex) {
      MessageDialogs.showException(listDialog, ex, "common.error.remove");
    }
  }

  /*----------------------------------------------------------------------*/
  /*      CommunityEditorOwner Interface Methods                          */
  /*----------------------------------------------------------------------*/

  /**
   * Close the communities dialog.
   */
  public void close()
  {

    // Closing as the editor's owner hides the whole communities list and returns focus to the
    // calling window.
    closeDialog();
  }
 
  /**
   * Return the HelpBroker used by this controller
   */
  public HelpBroker getHelpBroker()
  {
    // Fetched from the provider on each call, not cached here.
    return helpProvider.getHelpBroker();
  }
 
  /**
   * Defines the interface with the application's HelpBroker.  
   */
  public interface HelpBrokerProvider
  {
    public HelpBroker getHelpBroker();
    
  }

}
