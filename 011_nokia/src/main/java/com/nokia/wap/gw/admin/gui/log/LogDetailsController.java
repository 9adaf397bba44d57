/*
 * Drives one reused LogEntryDialog2 that shows a log entry as a small name/value table plus its
 * message text. showEntry unpacks the caller's argument array, remembers the calling window and
 * entry provider, fills the dialog and opens it. The dialog then calls navigateTo to step through
 * entries via that provider, and closeRequested to close. showEntry must run first, because the
 * other callbacks use the dialog and provider it sets.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.WindowUtils;
import com.nokia.wap.gw.util.log.BearerLogEntry;
import com.nokia.wap.gw.util.log.ErrorLogEntry;
import com.nokia.wap.gw.util.log.ExtensionLogEntry;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.Frame;
import java.awt.Window;

/**
 * The controller for the log entry details screen.
 */
public class LogDetailsController
   implements LogEntryDialog2.EntryListener
{
   private LogViewController entryProvider = null;
   private LogEntryDialog2 detailsDialog = null;
   private LocalizedResources resources;

   /** The frame holding the dialog. */
   private Frame parentFrame = null;
   /** The LogList window for which the details are displayed. */
   private Window currentWindow = null;
   private DetailsCloseCallback screen = null;
   


   /**
    * Creates the details controller.
    */
   public LogDetailsController(DetailsCloseCallback screen, LocalizedResources resources, Frame parentFrame)
   {
      this.screen = screen;
      this.parentFrame = parentFrame;
      this.resources = resources;
   }
   
   
   /**
    * Shows a log entry in the details window.
    * @param arguments an array of objects, containing:
    *  <nl>
    *  <li>the calling window (Object)</li>
    *  <li>the current suite index (Integer)</li>
    *  <li>the current LogEntry (Object)</li>
    *  <li>the entry provider (implements LogViewController)</li>
    *  </nl>
    */
   public void showEntry(Object arguments)
   {
      // Get the input parameters.
      Object[] args = (Object[])arguments;
      // The array must follow the documented order exactly; each element is cast, so a wrong type
      // throws ClassCastException, and currentWindow is later also cast to LogViewer.
      currentWindow = (Window)args[0];
      int suiteIndex = ((Integer)args[1]).intValue();
      LogEntry entry = (LogEntry)args[2];
      entryProvider = (LogViewController)args[3];
      LogStrings.getCategoryName(suiteIndex); 
      
      // Created on first use and reused for every later entry.
      if (detailsDialog==null) 
      {
         detailsDialog = new LogEntryDialog2(this, resources, parentFrame);
      }
	   
	  WindowUtils.centerOn(detailsDialog, currentWindow);

      Object[][] table = buildDetailRows(suiteIndex, entry);
      detailsDialog.setEntries(table);
      detailsDialog.setDetails(entry.getMessageString());
      // Previous is enabled unless the first row is selected and next unless the last row is; this
      // needs currentWindow to be a LogViewer.
      detailsDialog.setNavigationEnabled(! ((LogViewer) currentWindow).isFirstRowSelected(), ! ((LogViewer) currentWindow).isLastRowSelected());

      detailsDialog.open();
   }


   /**
    * Builds a table model for the details panel.
    * @param suiteIndex Id of the log categories suite.
    * @param entry the entry object whose values will go into the table.
    * @return an Object[][] that can be passed to 
    * LogEntryDialog2.setEntries().
    */
   private Object[][] buildDetailRows(int suiteIndex, LogEntry entry)
   {
      Object[][] detailData;

      // Suites 3 and 4 get four rows, suite 5 three and any other index two; rows 0 and 1
      // (category, formatted date) are filled after the switch for every case. The entry must be
      // the subclass the case casts to. Example: suite 3 with log level 2 gives category, date,
      // getSeverityNames()[1] and the error code as text.
      switch (suiteIndex)
      {
         case 4:
            // extension entries
            detailData = new Object[4][2];
            detailData[2][0] = LogStrings.getColumnName(2);
            // Log level is 1-based here: level 1 maps to index 0 of getSeverityNames().
            detailData[2][1] = LogStrings.getSeverityNames()[entry.getLogLevel() - 1];
            detailData[3][0] = LogStrings.getColumnName(3);
            detailData[3][1] = ((ExtensionLogEntry)entry).getExtensionName();
            break;
         case 3:
            // error entries
            detailData = new Object[4][2];
            detailData[2][0] = LogStrings.getColumnName(2);
            detailData[2][1] = LogStrings.getSeverityNames()[entry.getLogLevel() - 1];
            detailData[3][0] = LogStrings.getColumnName(4);
            detailData[3][1] = "" + ((ErrorLogEntry)entry).getErrorCode();
            break;
         case 5:
            // bearer entries
            detailData = new Object[3][2];
            detailData[2][0] = LogStrings.getColumnName(3);
            detailData[2][1] = ((BearerLogEntry)entry).getBearerName();
            break;
         default:
            detailData = new Object[2][2];
      }

      detailData[0][0] = LogStrings.getColumnName(0);
      detailData[0][1] = LogStrings.getCategoryName(suiteIndex);
      detailData[1][0] = LogStrings.getColumnName(1);
      detailData[1][1] = DateFormats.formatDateTime(entry.getDate());
      return detailData;
   }


   // Callbacks from dialog
   

   /**
    * Close the details dialog and re-focus the list screen.
    */
   public void closeEntry()
   {
      // Assumes showEntry has created the dialog; focus returns to the list window only while it
      // is still visible.
      detailsDialog.close();
      if ((currentWindow != null) && (currentWindow.isVisible())) 
      {
         currentWindow.requestFocus();
      }  
   }


   /**
    * Shows a different entry in the details dialog, without closing and re-opening it.
    * @param direction passed to the entry provider to select the entry.
    */
   public void navigateTo(int direction)
   {
      // rowData holds the suite index, the entry, the entry's position and the row count, in that
      // order; entryProvider is the one remembered by showEntry.
      Object[] rowData = entryProvider.moveSelection(direction);
      int suiteIndex = ((Integer)rowData[0]).intValue();
      LogEntry entry = (LogEntry)rowData[1];
      Object[][] table = buildDetailRows(suiteIndex, entry);
      detailsDialog.setEntries(table);
      detailsDialog.setDetails(entry.getMessageString());

      // Find out which nav buttons to enable.
      boolean prev = true;
      boolean next = true;
      // Position 0 disables previous and position count minus 1 disables next, e.g. position 4 of
      // 5 rows; with a single row both are disabled.
      if (((Integer)rowData[2]).intValue() == 0)
      {
         prev=false;
      }
      if (((Integer)rowData[2]).intValue() == ((Integer)rowData[3]).intValue() - 1)
      {
         next=false;
      }
      detailsDialog.setNavigationEnabled(prev, next);

      detailsDialog.open();
   }


   /**
    * Callback from the details dialog.
    */
   public void closeDialog()
   {
   }


   /**
    * Callback from the details dialog, closes the entry.
    */
   public void closeRequested()
   {
      closeEntry();
   }


   // ================ INNER CLASSES ================

   /**
    * Callback interface to be implemented by the controller that
    * initiates the screen.
    */
   public interface DetailsCloseCallback
   {
   }
}
