/*
 * Drives the SNMP agent dialog: it localizes the inherited controls, fills the General tab from
 * setGeneralValues and the Statistics tab from setStatisticsValues, and forwards every user action
 * to an SnmpConfigCallbacks listener that does the real work. Saving goes through validateAndSave,
 * which receives the raw field text and decides whether OK may close the dialog and Apply may
 * reset. The listener is also told through setAgentRunning whether the Statistics tab is showing:
 * on open, on each tab change, and false on close. Each action handler shows a wait cursor and
 * restores it in a finally block, so an exception from the listener cannot leave the cursor stuck.
 */
package com.nokia.wap.gw.admin.gui.snmp;

import com.nokia.wap.gw.admin.gui.common.DialogListener;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.Lifecycle;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is the main dialog for managing the SNMP agent.  The agent
 * configuration parameters and runtime statistics are displayed.  From
 * this dialog the agent can be started and stopped at runtime.
 *
 */
public class SnmpConfigDialog extends SnmpAgentDialog implements Lifecycle
{
   /**
    * Receives all actions; the constructor stores it as given, so every handler requires a
    * non-null listener.
    */
   private SnmpConfigCallbacks listener = null;
   private LocalizedResources messages;

   private static final int DEFAULT_WIDTH  = 480;
   private static final int DEFAULT_HEIGHT = 380;

   /**
    * showHelp, called by onHelpAction, is not declared here and so comes from DialogListener.
    */
   interface SnmpConfigCallbacks extends DialogListener
   {
    void showHelp();
      /**
       * Takes the port as raw text, so parsing and range checks of the port belong to the
       * implementation; returning false keeps the dialog open with the edits intact.
       */
      boolean validateAndSave(boolean autoStart, boolean sendTraps, String listenPort,
                              String name, String description, String location, String contact);
      void    closeDialog();
      void    toggleAgent();
      void    setAgentRunning(boolean isRunning);
   }

   /**
    * Constructor creates the dialog and localizes the content.
    */
   SnmpConfigDialog(SnmpConfigCallbacks listener, LocalizedResources messages, Frame owner)
   {
      super(owner);
      this.listener = listener;
      // Must run before anything reads messages, since setRunningState looks up its status strings
      // through it.
      localize(messages);

      // Listens on the tab model, so every change of the selected tab calls syncTabState.
      tabbedPane.getModel().addChangeListener(new TabChangeListener());
      // Cancel is the default button, so pressing Enter closes the dialog through closeDialog
      // without saving.
      getRootPane().setDefaultButton(cancelButton);
      addComponentListener(new WindowUtils.MinimumSizeAdapter(DEFAULT_WIDTH, DEFAULT_HEIGHT));
      WindowUtils.addEscapeKey(this);
      WindowUtils.positionWindow(this, owner, 6);
   }

   /**
    * Set the text into all the controls in the dialog.
    * @param messages localized text (including mnenomics).
    */
   private void localize(LocalizedResources messages)
   {
      this.messages = messages;

      setTitle(messages.getString("snmp.config.title"));
      messages.localize(statusLabel,             "snmp.config.label.status");
      messages.localize(autoStartCheckBox,       "snmp.config.check.start");
      messages.localize(authTrapsCheckBox,       "snmp.config.check.enable");
      messages.localize(listenPortLabel,         "snmp.config.label.port");
      messages.localize(systemNameLabel,         "snmp.config.label.name");
      messages.localize(systemDescLabel,         "snmp.config.label.description");
      messages.localize(locationLabel,           "snmp.config.label.location");
      messages.localize(systemContactLabel,      "snmp.config.label.contact");
      messages.localize(receivedLabel,           "snmp.config.stat.label.received");
      messages.localize(unsupportedVersionLabel, "snmp.config.stat.label.unsupportedVersion");
      messages.localize(badCommunityLabel,       "snmp.config.stat.label.badCommunity");
      messages.localize(noAccessLabel,           "snmp.config.stat.label.noAccess");
      messages.localize(parseErrorLabel,         "snmp.config.stat.label.parseErrors");
      messages.localize(silentDropsLabel,        "snmp.config.stat.label.silentDrops");
      messages.localize(proxyDropsLabel,         "snmp.config.stat.label.proxyDrops");
      messages.localize(stopButton,              "snmp.config.button.stop");
      messages.localize(okButton,                "common.button.ok");
      messages.localize(cancelButton,            "common.button.cancel");
      messages.localize(applyButton,             "common.button.apply");
      messages.localize(helpButton,              "common.button.help");

      // Tab index 0 is General and 1 is Statistics; syncTabState relies on this order.
      tabbedPane.setTitleAt(0, messages.getString("snmp.config.tab.general"));
      tabbedPane.setTitleAt(1, messages.getString("snmp.config.tab.statistics"));
   }

   /**
    * Display the dialog box.
    */
   public void open()
   {
      // Apply starts disabled on every opening, and Cancel becomes the default button again.
      applyButton.setEnabled(false);
      getRootPane().setDefaultButton(cancelButton);
      setVisible(true);
      // Needed because the tab change listener fires only on changes, so without this call the
      // listener would not learn which tab is showing when the dialog opens.
      syncTabState();

      // request the focus once the dialog has been shown
      SwingUtilities.invokeLater(new Runnable() { public void run() { cancelButton.requestFocus(); } });
   }

   public void close()
   {
      setVisible(false);
      // Reports false whatever tab was showing when the dialog closed.
      listener.setAgentRunning(false);
   }

   /**
    * Populate the configuration parameter fields.
    */
   void setGeneralValues(boolean running, boolean autoStart, boolean sendTraps,
                         int listenPort, String name, String description, String location, String contact)
   {
      setRunningState(running);
      autoStartCheckBox.setSelected(autoStart);
      authTrapsCheckBox.setSelected(sendTraps);
      // The int becomes its decimal text, for example 8161 is shown as "8161".
      listenPortField.setText(""+listenPort);
      systemNameField.setText(name);
      systemDescField.setText(description);
      locationField.setText(location);
      systemContactField.setText(contact);

      // reset the apply button after filling in the fields
      applyButton.setEnabled(false);
      getRootPane().setDefaultButton(cancelButton);
   }

   /**
    * Update the agent statistics.
    */
   void setStatisticsValues(long received, long unsupportedVersion, long badCommunity, long noAccess,
                            long parseErrors, long silentDrops, long proxyDrops)
   {
      // Counters are shown as plain decimal text with no grouping, and each call replaces all
      // seven values.
      receivedField.setText(""+received);
      unsupportedVersionField.setText(""+unsupportedVersion);
      badCommunityField.setText(""+badCommunity);
      noAccessField.setText(""+noAccess);
      parseErrorField.setText(""+parseErrors);
      silentDropsField.setText(""+silentDrops);
      proxyDropsField.setText(""+proxyDrops);
   }

   /**
    * Show whether the agent is running and label the start/stop button to match.
    */
   void setRunningState(boolean running)
   {
      // The same button both stops and starts: its label names the action that onStopAction's
      // toggleAgent call will take, stop when running and start when stopped.
      if (running)
      {
         statusField.setText(messages.getString("snmp.config.status.running"));
         messages.localize(stopButton, "snmp.config.button.stop");
      }
      else
      {
         statusField.setText(messages.getString("snmp.config.status.stopped"));
         messages.localize(stopButton, "snmp.config.button.start");
      }
   }


   //
   // User Events
   //

   /** Display the help. */
   void onHelpAction(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         listener.showHelp();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   /** Close the dialog, without applying changes. */
   void onCancelAction(ActionEvent evt)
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

   /** Close the dialog, first applying any changes to the configuration. */
   void onOkAction(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         // closeDialog is reached only when validateAndSave returns true, so rejected input leaves
         // the dialog open.
         if (validateInput())
            listener.closeDialog();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   /** Save any changes made to the configuration. */
   void onApplyAction(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         // On failure Apply stays enabled, so the user can correct the fields and try again.
         if (validateInput())
         {
            // if no error was found reset the apply button
            applyButton.setEnabled(false);
            getRootPane().setDefaultButton(cancelButton);
         }
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }
   
   /** Start or stop the agent immediately. */
   void onStopAction(ActionEvent evt)
   {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      try
      {
         // This handler does not relabel the button; only setRunningState changes the status text
         // and button label.
         listener.toggleAgent();
      }
      finally
      {
         setCursor(Cursor.getDefaultCursor());
      }
   }

   private boolean validateInput()
   {
      // Reads all seven General fields at the moment of the call; the statistics values are not
      // part of what is saved.
      return listener.validateAndSave(autoStartCheckBox.isSelected(),
                                      authTrapsCheckBox.isSelected(),
                                      listenPortField.getText(), 
                                      systemNameField.getText(),
                                      systemDescField.getText(), 
                                      locationField.getText(),
                                      systemContactField.getText());
   }

   /**
    * Synchronize the agent's state with the tab currently displayed.
    */
   private void syncTabState()
   {
      boolean running = false;
      // Index 1 is the Statistics tab, so running here means the statistics are being viewed, not
      // that the agent is running.
      if (tabbedPane.getSelectedIndex() == 1)
         running = true;
      listener.setAgentRunning(running);
   }

   /**
    * Listener for tab changes that tells the listener whether the
    * statistics tab is displayed. The cursor is changed to an
    * hour glass while the change is handled.
    */
   private class TabChangeListener implements ChangeListener
   {
      public void stateChanged(ChangeEvent e)
      {
         setCursor(new Cursor(Cursor.WAIT_CURSOR));
         try
         {
            syncTabState();
         }
         finally
         {
            setCursor(Cursor.getDefaultCursor());
         }
      }
   }

}
