/*
 * Drives the statistics view from the remote statistics and licence managers. submit creates the
 * view once and calls shutdown, which reads all licence and counter values and pushes them into
 * the view. It then shows the view and starts a RefreshThread, which repeats shutdown every
 * refreshMillis for as long as the stopped flag is true; closeDialog clears that flag to end the
 * loop. The view calls back into resetCounter, toggleAutoLog, showLicence, showHelp and close, and
 * each of these talks to the remote managers or the host window and reports failures through
 * MessageDialogs.
 */
package com.nokia.wap.gw.admin.gui.statistics;

import com.nokia.wap.gw.admin.I_RemoteLicenseManager;
import com.nokia.wap.gw.admin.I_RemoteStatisticsManager;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;

import java.awt.Frame;
import java.awt.Window;
import java.util.Date;

import javax.help.HelpBroker;

/**
 * CONTROLLER : Coordinator for Nokia Activ Server statistics viewing.
 */

public class StatisticsController implements StatisticsView.StatisticsViewController, ManagementService {
  /**
   * Default time interval between panel ui updates in milliseconds.
   */
  private static int refreshMillis = 1000;

  /**
   * Object for viewing Nokia Activ Server statistics.
   */
  private StatisticsView view = null;

  /**
   * Remote object representing Nokia Activ Server statistics.
   */
  private I_RemoteStatisticsManager remoteStatsManager;

  /**
   * Remote object representing Nokia Activ Server license manager
   */
  private I_RemoteLicenseManager remoteLicenseManager;

  /**
   * Used to decide whether ui updates should be performed.
   */
  private volatile boolean stopped = false;

  /**
   * The parent from which controller is created.
   */

  private Frame parent;

  /**
   * List of statistics counters grouped into groups according to their usage.
   */

  private int[] counterGroupsIds = null;

  /**
   * A host window which invoked this controller in a new window.
   */
  private HostWindow host = null;
  /**
   * The calling window taken from submit's data, which gets focus back when the dialog closes.
   */
  private Window window = null;

  /**
   * Resource strings for console.
   */
  private LocalizedResources messages;

  /**
   * Create controller to view statistics.
   */
  public StatisticsController(
    HostWindow uHost,
    LocalizedResources messages,
    I_RemoteStatisticsManager remoteStatsManager,
    I_RemoteLicenseManager remoteLicenseManager,
    Frame uParent)
  {
    host = uHost;
    this.messages = messages;
    this.remoteStatsManager = remoteStatsManager;
    this.remoteLicenseManager = remoteLicenseManager;
    parent = uParent;
  }

  /**
   * Submit the dialog
   * @param data data to be used for initialising the dialog
   */
  public void submit(Object data)
  {
    // data must be an Object array whose first element is the calling Window; any other shape
    // fails with a ClassCastException or an index error.
    Object[] values = (Object[])data;
    if (view == null) { // if view has not been already created create once.
      view = new StatisticsView(this, messages, parent);
    }
    window = (Window)values[0];
    // load current statistics information.
    shutdown();
    view.open();
    // initiate ui updates and new statistics information.
    if (!stopped) {
      // The flag is true while a refresh thread should keep looping. Testing it here keeps a
      // second submit from starting another thread while one is still running.
      stopped = true;
      new RefreshThread(this).start(); // start fresh update.
    }
  }

  /**
   * Show help dialog.
   */
  public void showHelp()
  {
    host.getHelpBroker().setCurrentID("statistics");
  }

  public void close() {
    closeDialog();
  }

  /**
   * Close the statistics view, return focus to the calling window and stop ui updates.
   */
  public void closeDialog()
  {
    if (view != null)
      view.close();
    if (window != null) {
      window.requestFocus();
      window.repaint();
    }
    // Clearing the flag ends the RefreshThread loop. Because the loop tests the flag only before
    // each sleep, one more refresh can still run after the dialog is hidden.
    stopped = false;
  }

  /**
   * Reset counter for given group id : uGrpId
   */

  public void resetCounter(int uGrpId) {
    try {
      remoteStatsManager.reset(messages.getServiceName(),uGrpId);
      // The reset date is read back from the server rather than taken from the local clock. A
      // value of 0 means there is no date and is shown as not applicable.
      long lastResetDate = remoteStatsManager.getLastResetDate(messages.getServiceName(),uGrpId);
      Date date = null;
      if (lastResetDate != 0L)
        date = new Date(lastResetDate);
      view.updateLastReset(uGrpId,date);
    } catch(Exception ex) {
      MessageDialogs.showException(view,ex,"statistics.error.reset");
    }
  }

  /**
   * Show licence info
   */

  public void showLicence() {
    host.showInWindow(view);
  }

  /** 
   * Enable or disable automatic snapshot creation 
   */

  public void toggleAutoLog()
  {
    try
    {
      if (remoteStatsManager.getAutoLog(messages.getServiceName()))
      {
        // The confirmation asks about the opposite of the current state. Only a return value of 0
        // applies the change, so any other answer leaves the setting as it was.
        if (MessageDialogs.confirmSnapshot(view, false) == 0)
        {
          remoteStatsManager.setAutoLog(messages.getServiceName(), false);
          MessageDialogs.showInformation(view, "statistics.message.changed");
        }
      }
      else
      {
        if (MessageDialogs.confirmSnapshot(view, true) == 0)
        {
            remoteStatsManager.setAutoLog(messages.getServiceName(), true);
            MessageDialogs.showInformation(view, "statistics.message.changed");
        }
      }
    }
    catch (Exception ex)
    {
      MessageDialogs.showException(view, ex, "statistics.error.change");
    }
  }

  /**
   * Refresh licence and counter information in the view. On failure the refresh
   * interval is lengthened.
   */
  public void shutdown()
  {
    try  {
      String[] counterNames = null;
      long[] counterValues = null;
      int[] counterIds = null;
      int totalNum = 0;
      // Update licence information
      view.setLicenceLimit(remoteLicenseManager.getTotalNumber(messages.getServiceName()));

      // If no counter group ids yet (i.e. 1st time fetched during session
      // create CounterGroupPanel objects for each counter group.
      if (counterGroupsIds == null)
        counterGroupsIds =  remoteStatsManager.getCounterGroupIds(messages.getServiceName());

       // Group ids are fetched once per controller and reused on every later refresh, while
       // counter ids and values are fetched again on each pass.
       for (int i=0;i< counterGroupsIds.length;i++) {
         // Update panel having group id counterGroupsIds[i]
        counterIds = remoteStatsManager.getCounterIds(messages.getServiceName(),counterGroupsIds[i]);
        counterValues = new long[counterIds.length];
        for (int j = 0;j<counterIds.length;j++)
          counterValues[j] = remoteStatsManager.getCounterValue(messages.getServiceName(),counterIds[j]);
        boolean showGroupReset = remoteStatsManager.isResetable(messages.getServiceName(),counterGroupsIds[i]);
        view.updateCounterGroup(counterGroupsIds[i],counterIds,counterValues,showGroupReset);
        // This is read inside the group loop, so when there are no groups the snapshot label keeps
        // its previous text.
        view.setSnapshotStatus(remoteStatsManager.getAutoLog(messages.getServiceName()));
        long lastResetDate = remoteStatsManager.getLastResetDate(messages.getServiceName(),counterGroupsIds[i]);
        Date date = null;
        // Only a positive value becomes a date; 0 or a negative value is shown as not applicable.
        if (lastResetDate > 0L)
          date = new Date(lastResetDate);
        view.updateLastReset(counterGroupsIds[i],date);
      }
      // refreshMillis is static, so it is shared by every controller and refresh thread, and the
      // thread reads it before each sleep.
      refreshMillis = 1000;
    } catch (Exception ex) {
      MessageDialogs.showException(view, ex, "statistics.error.refresh");
      // Any remote failure ends the rest of this pass, shows an error dialog and slows the next
      // refresh to ten seconds.
      refreshMillis = 10000;
    }
  }

  /**
   * Host window interface which provides operations for StatisticsController.
   */
  public interface HostWindow
  {
    HelpBroker getHelpBroker();
    void showInWindow(Window frame);
  }

  /**
   * Refresh thread
   */
  static class RefreshThread extends Thread
  {
    private final StatisticsController controller;
    RefreshThread(StatisticsController controller)
    {
      this.controller = controller;
    }

    public void run()
    {
      // The loop ends when stopped becomes false or the thread is interrupted. Because
      // refreshMillis is read on each pass, a failed refresh lengthens the very next wait.
      while (controller.stopped)
      {
        try
        {
          sleep(refreshMillis);
          controller.shutdown();
        }
        catch (InterruptedException e)
        {
          System.out.println("StatisticsRefreshThread interrupted");
          e.printStackTrace();
          break;
        }
      }
    }
  }
}
