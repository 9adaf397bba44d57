/*
 * Fills the statistics dialog with localized text and live data, and forwards every button press
 * to a StatisticsViewController. Data arrives through setLicenceLimit, setSnapshotStatus,
 * updateCounterGroup and updateLastReset. updateCounterGroup creates one CounterGroupPanel the
 * first time it sees a group id and updates that panel in place afterwards. Two hashtables link
 * the pieces: groupPanels maps a group id to its panel, and groupIds maps each panel's reset
 * listener back to the id, so a reset click can name its group to the controller. Counter and
 * group ids become display names through resource keys, with a formatted fallback for ids that
 * have no key.
 */
package com.nokia.wap.gw.admin.gui.statistics;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.swing.SwingUtilities;

/**
 * VIEW : Statistics dialog.
 */

public class StatisticsView extends StatisticsDialog implements Lifecycle
{
  /**
   * Panels of counter groups, keyed by group id.
   */

  private Hashtable groupPanels = null;

  /**
   * Group ids, keyed by the reset listener of the group panel.
   */

  private Hashtable groupIds = null;

  /**
   * Resources providing localized error messages and UI label, button, etc. texts.
   */

  private LocalizedResources messages;

  /**
   * Every dialog includes a controller providing application-specific dialog control.
   */

  private StatisticsViewController controller = null;

  /**
   * Create dialog to view statistics.
   */
  StatisticsView(
      StatisticsViewController uController,
      LocalizedResources messages,
      Frame uParent)
  {
    // The base constructor builds the layout. localize then replaces the texts set there and
    // stores messages, which later methods such as setLicenceLimit depend on.
    super(uParent);
    // Now use resource manager to load resources.
    localize(messages);

    controller = uController;

   WindowUtils.decorateDialog(this);

    // Position window relative to the parent frame
    WindowUtils.positionWindow(this, uParent, 6);

    // The maps are created here, after the base constructor, and must exist before the first call
    // to updateCounterGroup.
    groupPanels = new Hashtable();
    groupIds = new Hashtable();

    // Makes the Enter key activate Close by default.
    getRootPane().setDefaultButton(closeButton);
  }

  /**
   * Localize the dialog texts using the given resources.
   */
  public void localize(LocalizedResources messages)
  {
    this.messages = messages;

    // localize this dialog strings...
    setTitle(this.messages.getString("statistics.view.title"));
    this.messages.localize(snapshotButton, "statistics.view.button.snapshot");
    this.messages.localize(licenceLabel, "statistics.view.label.licence");
    this.messages.localize(usersLabel, "statistics.view.label.users");
    this.messages.localize(licenceButton, "statistics.view.button.licence");

    // localize common strings ...
    messages.localize(closeButton, "common.button.close");
    messages.localize(helpButton, "common.button.help");
  }

  /**
   * Hides the dialog rather than disposing it, so the controller can reopen the same view with its
   * group panels intact.
   */
  public void close()
  {
    closeButton.requestFocus();
    setVisible(false);
  }

  /**
   * Show the dialog and move the focus to the close button.
   */
  public void open() {
    // The focus request is queued on the event thread so it runs after the events produced by
    // showing the window have been handled.
    setVisible(true);
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run()
        {
          closeButton.requestFocus();
        }
      });
  }

  /**
   * Show the number of concurrent users allowed by the licence; -1 means unlimited.
   */

  public void setLicenceLimit(int uLicenceLimit)
  {
		// For example, a limit of 250 is shown as the text 250, while -1 shows the localized
		// unlimited text instead of a number.
		if (uLicenceLimit == -1)
			userLimitField.setText(messages.getString("licence.text.unlimited.uc"));
		else
  		userLimitField.setText("" + uLicenceLimit);
  }

  /**
   * Update the panel of group uGrpId with the names of the counters uCounterIds and
   * their values uCounterValues; the panel is created if it does not exist yet.
   */

  public void updateCounterGroup(int uGrpId,int[] uCounterIds,long[] uCounterValues,boolean enableReset) {
    Integer grpId = new Integer(uGrpId);
    // Names are recomputed from the ids on every update, so an existing panel also gets fresh
    // names.
    CounterGroupPanel groupPanel = findGroupPanel(uGrpId);
    if (groupPanel != null)
      groupPanel.updateCounters(counterNames(uCounterIds),uCounterValues);
    else {
      groupPanel = new CounterGroupPanel(messages,counterGroupName(uGrpId),counterNames(uCounterIds),uCounterValues,enableReset);
      // Each new panel gets its own listener instance. ResetListener does not override equals or
      // hashCode, so the listener object itself is a unique key in groupIds.
      ResetListener resetListener = new ResetListener();
      groupPanel.addResetListener(resetListener);
      groupPanels.put(grpId,groupPanel);
      groupIds.put(resetListener,grpId);
      addGroupPanel(groupPanel);
    }

  }

  /**
   * Set last reset date for given group panel.
   */

  public void updateLastReset(int uGrpId,Date uDate) {
    // Precondition: updateCounterGroup must already have created the panel for uGrpId, because
    // findGroupPanel returns null otherwise and the next call uses the result directly. A null
    // date shows the not-applicable text.
    CounterGroupPanel groupPanel = findGroupPanel(uGrpId);
    if (uDate == null)
      groupPanel.setLastReset(messages.getString("common.text.notApplicable"));
    else
      groupPanel.setLastReset(DateFormats.formatDateTime(uDate));
  }

  /**
   * Set snapshot status.
   */

  public void setSnapshotStatus(boolean uAutoLogStatus)
  {
    if (uAutoLogStatus)
      snapshotLabel.setText(messages.getString("statistics.view.label.snapshotOn"));
    else
      snapshotLabel.setText(messages.getString("statistics.view.label.snapshotOff"));
  }

  /**
   * VIEW : When close button is clicked, event notification sent to controller.
   */

  void onCloseClick(ActionEvent uEvent) {
      // The wait cursor is restored in the finally block, so it is cleared even if the controller
      // throws; the other three hooks follow the same pattern.
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
        controller.close();
      }
      finally
      {
        setCursor(Cursor.getDefaultCursor());
      }
  }

  /**
   * VIEW : When licence button is clicked, event notification sent to controller.
   */

  void onLicenceClick(ActionEvent uEvent) {
     setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
        controller.showLicence();
      }
      finally
      {
        setCursor(Cursor.getDefaultCursor());
      }
  }

  /**
   * VIEW : When help button is clicked, event notification sent to controller.
   */

  void onHelpClick(ActionEvent uEvent) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      controller.showHelp();
    }
    finally
    {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * VIEW : When snapshot creation button is clicked, event notification sent to controller.
   */

  void onSnapshotClick(ActionEvent uEvent) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      // The controller reads the current auto-log setting and flips it. The snapshot label is
      // updated later, when a refresh calls setSnapshotStatus.
      controller.toggleAutoLog();
    } finally {
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /**
   * find panel corresponding to group id : uGrpId
   */

  private CounterGroupPanel findGroupPanel(int uGrpId) {
    Integer grpId = new Integer(uGrpId);
    CounterGroupPanel grpPanel = null;
    // Returns null when no panel has been created for the id.
    if (groupPanels.containsKey(grpId))
      grpPanel = (CounterGroupPanel)groupPanels.get(grpId);
    return grpPanel;
  }

  /**
   * Given group Id, group name is returned.
   */

  public static String counterGroupName(int uGrpId) {
    String name = null;
    ResourceManager.getInstance();
    LocalizedResources localizer = ResourceManager.getLocalizer();
    // Find corresponding localized group name. If none found return default.
    try {
      // Keys are built from the id. For example, group 3 looks up statistics.counter.group.3, and
      // if that key is missing the unknown-group pattern is formatted with 3 as its argument.
      name = localizer.getString("statistics.counter.group." + uGrpId);
    } catch(MissingResourceException ex) {
      name = MessageFormat.format(localizer.getString("statistics.counter.group.unknown"),
                                    new String[] {""+uGrpId} );
    }
    return name;
  }

  /**
   * Given array of counter ids, an array of counter names corresponding to each id in array
   * is returned.
   */

  public static String[] counterNames(int[] uCounterIds) {
    // The result holds one name per id at the same index, and an empty id array gives an empty
    // name array.
    String[] names = new String[uCounterIds.length];
    ResourceManager.getInstance();
    LocalizedResources localizer = ResourceManager.getLocalizer();
    // Find corresponding localized counter name. If no corressponding name found then
    // returns default.
    for (int i=0;i< uCounterIds.length;i++) {
      names[i] = "";
      try {
        // Uses the same lookup as counterGroupName, with the statistics.counter. prefix and the
        // statistics.counter.unknown fallback pattern.
        names[i] = localizer.getString("statistics.counter." + uCounterIds[i]);
      } catch(MissingResourceException ex) {
        names[i] = MessageFormat.format(localizer.getString("statistics.counter.unknown"),
                                      new String[] {""+uCounterIds[i]} );
      }
    }
    return names;
  }

  private class ResetListener implements ActionListener {

    public void actionPerformed(ActionEvent uEvent) {
      // Looks itself up in groupIds to recover the group id registered when its panel was created,
      // then leaves the reset itself to the controller.
      int groupId = ((Integer)groupIds.get(this)).intValue();
      controller.resetCounter(groupId);
    }
  }

  // ---- Controller -------------------------------------------------------------------------------------------------

  /**
   * Controller for statistics dialog defines methods to control dialog and close dialog.
   */

  interface StatisticsViewController extends DialogListener {
    void close();
    void showHelp();
    /**
     * The view also calls close and showHelp on the controller, so these must be inherited through
     * DialogListener.
     */
    void resetCounter(int groupId);
    void showLicence();
    void toggleAutoLog();
  }
}
