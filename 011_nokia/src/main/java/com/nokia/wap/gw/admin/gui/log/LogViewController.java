/*
 * Connects the log viewer window to the remote log manager: the viewer calls back into this
 * controller through the listener interfaces, and the controller runs queries, saves, prints and
 * clear requests, then pushes results back into the viewer. submit must run first, because it
 * creates the single LogViewer that nearly every other method dereferences. Queries run on at most
 * one background QueryThread, held in queryThread, and a second applyFilter while it is set
 * cancels rather than starts. Clearing goes through up to five CookieRemover dialogs, whose
 * identity later tells onRemoved which log kind to clear.
 */
package com.nokia.wap.gw.admin.gui.log;

import com.nokia.wap.gw.admin.I_RemoteLogManager;
import com.nokia.wap.gw.admin.cli.ConsoleOutput;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.admin.gui.common.LocalizedResources;
import com.nokia.wap.gw.admin.gui.common.ManagementService;
import com.nokia.wap.gw.admin.gui.common.MessageDialogs;
import com.nokia.wap.gw.admin.gui.common.ServerConstants;
import com.nokia.wap.gw.admin.gui.common.removecookies.CookieRemover;
import com.nokia.wap.gw.util.log.BearerLogEntry;
import com.nokia.wap.gw.util.log.ErrorLogEntry;
import com.nokia.wap.gw.util.log.ExtensionLogEntry;
import com.nokia.wap.gw.util.log.LogEntry;

import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * LogViewController is responsible for connecting the log view manager with
 * the gui.
 */

public class LogViewController implements 
   LogViewer.LogViewListener,
   LogSettingsPanelController.HelpProvider,
   ManagementService,
   LogDetailsController.DetailsCloseCallback,
   CookieRemover.RemovalListener {

   /**
    * Created lazily by submit and reused on later calls, so the tab and entries persist between
    * openings; null until the first submit.
    */
   LogViewer view      = null;
   
   private I_RemoteLogManager logManager;
   /**
    * Last page chosen through submit or selectPage; the shown code only writes it.
    */
   private int selectedIndex;

   /**
    * Non-null while a query runs; cleared by the thread itself on normal completion or by cancel,
    * which is what lets applyFilter start the next query.
    */
   private QueryThread queryThread = null;

   private Frame frame;
   private Window window;
   private HelpProvider helpProvider;
   private LocalizedResources appContext;  
   
   // Dialogs
   CookieRemover clearDialog1;
   /**
    * One dialog per log kind 1 to 5; onRemoved compares by reference to map a callback back to its
    * kind, so each field must hold the dialog opened for that kind.
    */
   CookieRemover clearDialog2;
   CookieRemover clearDialog3;
   CookieRemover clearDialog4;
   CookieRemover clearDialog5;
   
   /**
    * Column widths for the saved text lines, for example the date column is padded to 20
    * characters.
    */
   private static final int DATE_WIDTH  = 20;
   private static final int LEVEL_WIDTH = 16;
   private static final int NAME_WIDTH  = 15;
   private static final int CODE_WIDTH  = 5;
   
   /**
    * The constructor.
    */

   public LogViewController(HelpProvider helpProvider,
                            LocalizedResources appContext,
                            I_RemoteLogManager logManager,
                            Frame frame) {

      this.helpProvider = helpProvider;
      this.appContext   = appContext;
      this.logManager   = logManager;
      this.frame        = frame;
   }
   
   
   /**
    * The callback used to start the module and show the window int he
    * right page. [window, page]
    */

   public void submit(Object arg) {

      // arg must be an Object[] of at least two elements, the window at index 0 and an Integer
      // page or null at index 1; other types throw ClassCastException.
      Object[] args = (Object[])arg;

      window = (Window)args[0];

      // -1 means keep whatever tab the viewer already shows.
      int page = -1;
      if (args[1] != null) {
         page = ((Integer)args[1]).intValue();
      }
      
      if (view == null) {
         view = new LogViewer(this, appContext, frame);
      }

      if (page != -1) {
         view.selectTab(page);
         selectedIndex = page;
      }

      view.showWindow();
   }

   
   /**
    * Used to inform the controller that the ui has changed the page.
    */

   public void selectPage(int page) {

      if (view != null) {
         // Clears the rows of the previous page's log so they are not shown under the new tab; the
         // cast picks the LogEntry[] overload of setEntries.
         view.setEntries((LogEntry []) null);         
      }

      selectedIndex = page;
   }

   
   /**
    * Used to open help page.
    */

   public void showHelp() {
      helpProvider.getHelpBroker().setCurrentID("log.view");
   }

   
   /**
    * Starts a query with the supplied criteria, or cancels the query
    * that is still running.
    */
   
   public  void applyFilter (int    logType,
                             Date   fromDate,
                             Date   toDate,
                             int    startIndex,
                             int    count,
                             String filterText,
                             int    severity) {

      // Acts as a toggle: the first apply starts a query, a second apply while it runs only
      // cancels it, and a third starts a fresh query.
      if (queryThread == null) {

         queryThread =
            new QueryThread(this, logType, fromDate, toDate,
                            startIndex, count, filterText, severity);

         // Minimum priority so the blocking remote query yields to the user interface thread.
         queryThread.setPriority(Thread.MIN_PRIORITY);
         queryThread.start();
      } else {
         queryThread.cancel();
      }
   }

   
   public void shutdown() { }

   
   /**
    * Used to close the dialog.
    */

   public void closeDialog() {

      if (view != null) {
         view.hideWindow();                  
      }
      
      // Hands focus back to the window passed to submit, but only if it is still on screen.
      if (window != null && window.isVisible()) {
         window.requestFocus();
         window.repaint();
      }
   }
   
   
   /**
    * Used to open the log settings page.
    */
   
   public void openEntry(int page) {

      // A new settings controller is made on every call; the help provider is cast to the other
      // interface, so it must also implement LogSettingsPanelController.HelpProvider or a
      // ClassCastException is thrown.
      LogSettingsPanelController controller =
         new LogSettingsPanelController(
                  (LogSettingsPanelController.HelpProvider)helpProvider,
                   appContext,
                   logManager,
                   frame);

      Object[] args = new Object[1];
      args[0] = this.view;

      controller.submit(args);
      controller.selectTab(page);
   }
   

   /**
    * Used to show details of one log entry.
    */

   public void showDetails(LogEntry entry) {

      (new LogDetailsController(this, appContext, frame))
         .showEntry(new Object[] {view,
                                  new Integer(view.getActiveKind()),
                                  entry,
                                  this});
   }
   
   
   /**
    * Closes the dialog.
    */

   public void export() {
      closeDialog();
   }

   
   /**
    * Used to move the selection in the gui according to the direction.
    */

   public Object[] moveSelection(int direction) {
      // Delegates to the viewer, so view must already exist.
      return view.moveSelection(direction);
   }

   
   /**
    * Saves the shown log entries to a local file, or to the remote
    * machine when the local filesystem cannot be accessed.
    */
   
   public void clearLog() {

	    LogFileChooserView filterView = new LogFileChooserView();
	    JFileChooser fc;
	    
	    // Check that the current directory can be used a start dir
	    File f = new File(".");
	    // Start directory falls back from the working directory to c:\ and finally to the
	    // chooser's default.
	    if (f.exists()) {
	      fc = new JFileChooser(f, filterView);
	    } else {
	      File system = new File("c:\\");
	      if (system.exists()) {
	        fc = new JFileChooser(system, filterView);
	      } else {
	        fc = new JFileChooser(filterView); 
	      }
	    }
	    
	    // Do some security checking for file access
	    boolean isLocal = true;
	    int save = -1;
	    
	    try {
	      // The result is ignored; the call only serves to raise SecurityException when file
	      // access is denied, in which case the user is asked whether to save on the remote
	      // machine and isLocal becomes false.
	      fc.getCurrentDirectory().canRead();
	    } catch (SecurityException e) {
	      save = MessageDialogs.confirmSecuritySave(view);
	      isLocal = false;
	    }
	    
	    try {
	      // Formatting happens before any dialog, so a formatting error is reported by the catch
	      // below with the save failure message.
	      String[] entries = formatEntries();
	      if (isLocal) {
	        // Can access the native filesystem.
	        int rc = fc.showSaveDialog(view);
	        File file = fc.getSelectedFile();
	        // Saves only when the user approved and a file is actually selected.
	        if (rc == JFileChooser.APPROVE_OPTION && file != null) {
	          this.saveLocalFile(file, entries);
	        }
	      }  else {
	        // Cannot access the natvie filesystem.
	        if (save == JOptionPane.YES_OPTION) {
	          // The user wants to save the log in the remote machine's filesystem,
	          // bring up an input dialog to enter the name of the file.
	          String filename =
	            JOptionPane.showInputDialog(view,
	                                                 "Supply a name for the file:", 
	                                                 "Supply a name",
	                                                 JOptionPane.QUESTION_MESSAGE);
	          // The user did not cancel
	          if (filename != null) {
	            this.saveRemoteFile(filename, entries);
	          }
	        }
	      }
	    } catch (Exception e) {
	    	// The message key depends on the destination, remote or local.
	    	String messageKey = "";
	    	if (isLocal == false) {
	    		messageKey = "log.error.remoteSave.fail";
	    	} else {
	    		messageKey = "log.error.save.fail";
	    	}
	    	MessageDialogs.showException(view, e, messageKey);
	    }
	  }
   
   
   private String[] formatEntries() throws Exception {
	    // Builds one line per entry: date column, then type-specific columns, then the message; a
	    // null array makes entries.length throw, which clearLog reports. Each instanceof test is
	    // independent, so every matching kind adds its columns.
	    LogEntry[] entries = view.getEntries();
	    
	    Vector v = new Vector();
	    
	    for(int pos = 0; pos < entries.length; pos++) {
	      // Example: an ErrorLogEntry with level 3 and code 42 gives the padded date, then "3 "
	      // plus the third severity name padded to 16, then "42" padded to 5, then the message.
	      String s = ConsoleOutput.padRight(DateFormats.formatDateTime(entries[pos].getDate()), 
	    		 							DATE_WIDTH); 
	      if (entries[pos] instanceof ErrorLogEntry) {
	        s = s + " " + formatError((ErrorLogEntry)entries[pos]);
	      }
	      if (entries[pos] instanceof ExtensionLogEntry) {
	        s = s + " " + formatExtension((ExtensionLogEntry)entries[pos]);
	      }
	      
	      if (entries[pos] instanceof BearerLogEntry) {
	        s = s + " " + formatBearer((BearerLogEntry)entries[pos]);
	      }
	      s = s + " " + entries[pos].getMessageString();
	      v.add(s);
	    }
	    
        // Copy the return values
	    String retVal[] = new String[v.size()];
	    v.copyInto(retVal);
	    return retVal;
	  }
	  
	  private String formatError(ErrorLogEntry entry) throws Exception{
	    int level = entry.getLogLevel();

	    // The severity name index is level - 1, so level 1 maps to the first name; level 0 or a
	    // level past the array length throws ArrayIndexOutOfBoundsException, which propagates up
	    // to clearLog.
	    String s = ConsoleOutput.padRight(Integer.toString(level) + " " +
	                     LogStrings.getSeverityNames()[level - 1], 
	                     LEVEL_WIDTH);

	    s = s + " " + ConsoleOutput.padRight(Integer.toString(entry.getErrorCode()), CODE_WIDTH);
	    return s;
	  }

	  private String formatExtension(ExtensionLogEntry entry) throws Exception {
	    int level = entry.getLogLevel();

	    String s = ConsoleOutput.padRight(Integer.toString(level) + " " +
	                     LogStrings.getSeverityNames()[level - 1], 
	                     LEVEL_WIDTH);

	    // Extension entries add a padded extension name column between level and code.
	    s = s + " " + ConsoleOutput.padRight(entry.getExtensionName(), NAME_WIDTH);
	    s = s + " " + ConsoleOutput.padRight(Integer.toString(entry.getErrorCode()), CODE_WIDTH);
	    return s;
	  }

	  private String formatBearer(BearerLogEntry entry) throws Exception {
	    // Bearer entries have no level column, only bearer name and code.
	    String s = ConsoleOutput.padRight(entry.getBearerName(), NAME_WIDTH);
	    s = s + " " + ConsoleOutput.padRight(Integer.toString(entry.getErrorCode()), CODE_WIDTH);
	    return s;
	  }
	  

	  private void saveRemoteFile(String filename, String[] entries) throws Exception {
	    // Save into the fixed remote log path
	    String[] path = ServerConstants.LOG_EXPORT_NAMES;

	    // The success message is only shown after saveFile returns without throwing.
	    logManager.saveFile(appContext.getSessionId(), filename, path, entries);
	    
	    StringBuffer tmp = new StringBuffer();
	    // Builds the path shown to the user, for example path {"a","b"} with filename "x.log"
	    // gives "a/b/x.log".
	    for (int i = 0; i < path.length; i++) {
	      tmp.append(path[i]);
	      tmp.append("/");
	    }
	    tmp.append(filename);
        MessageDialogs.showMessageWithArgs(view,
                                           "log.message.remoteSave.success",
                                           new String[] {tmp.toString()},
                                           "common.message.information.title",
                                           null);
	  }
	  
	  
	  private void saveLocalFile(File file, String[] entries) throws Exception {
	    DataOutputStream dos = null;

	    try {
	      dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
	      for(int pos = 0; pos < entries.length; pos++) {
	        // writeBytes keeps only the low byte of each char, and every line ends with "\n"
	        // whatever the platform.
	        dos.writeBytes(entries[pos] + "\n");
	      }
	      MessageDialogs.showInformation(view, "log.message.save.success");
	    } finally {
	      // The stream is closed even when a write fails; the exception still reaches clearLog.
	      if (dos!=null) {
	        dos.close();
	      }
	    }
	  }
   
   
   /**
    * Used to print the shown log.
    */

   public void printLog() {

      LogPrinter2 printer = new LogPrinter2();
      // Prints the entries of the kind currently shown, passing the fixed label "admin".
      printer.printLog(view.getCurrentKind(), "admin", view.getEntries());
   }
   
   
   /**
    * Opens the clear dialog for the currently shown log.
    */

   public void configure() {

     // Each kind from 1 to 5 gets a fresh CookieRemover stored in its own field, replacing any
     // earlier one; any other kind does nothing.
     switch(view.getCurrentKind()) {

	      case 1:
	         clearDialog1 = new CookieRemover(this, appContext, frame);
	         clearDialog1.submit(new Object[] {view,
	                                           CookieRemover.ZERO,
	                                           appContext.getString("common.noun.entries.pl.uc")});
	         break;
	      case 2:
	         clearDialog2 = new CookieRemover(this, appContext, frame);
	         clearDialog2.submit(new Object[] {view,
	                                           CookieRemover.ZERO,
	                                           appContext.getString("common.noun.entries.pl.uc")});	
	         break;
	      case 3:
		     clearDialog3 = new CookieRemover(this, appContext, frame);
		     clearDialog3.submit(new Object[] {view,
		    		 	                               CookieRemover.ZERO,
		    		 	                               appContext.getString("common.noun.entries.pl.uc")});
		     break;
	      case 4:
	    	 clearDialog4 = new CookieRemover(this, appContext, frame);
		     clearDialog4.submit(new Object[] {view,
		    		 	                           CookieRemover.ZERO,
		    		 	                           appContext.getString("common.noun.entries.pl.uc")});
	         break;
	      case 5:
	    	 clearDialog5 = new CookieRemover(this, appContext, frame);
		     clearDialog5.submit(new Object[] {view,
		    		 	                           CookieRemover.ZERO,
		    		 	                           appContext.getString("common.noun.entries.pl.uc")});
	         break;
	      default:
	     }
   }

   

   /**
    * Implements the removal listener interface.
    */

   public void onRemoved(CookieRemover dialog, long ms, boolean removeAll) {

      // Stays -1 when the dialog matches none of the fields, and that value is passed to clearLog
      // unchanged.
      int log = -1;
      
      if (dialog == clearDialog1) {
         log = 1;
      } else if (dialog == clearDialog2) {
         log = 2;
      } else if (dialog == clearDialog3) {
         log = 3;
      } else if (dialog == clearDialog4) {
         log = 4;
      } else if (dialog == clearDialog5) {
         log = 5;
      }

      try {
         // Failures are shown as a dialog and not rethrown to the dialog that called back.
         logManager.clearLog(appContext.getSessionId(), log, ms, removeAll);
      } catch (Exception e) {
         MessageDialogs.showException(view, e, "log.error.clear");
      }
   }

   
   /**
    * Used to obtain the help broker.
    */
   
   public HelpBroker getHelpBroker() {
      return helpProvider.getHelpBroker();
   }

   
   /**
    * This interface should be implemented by any object that can provide
    * the help broker.
    */

   public interface HelpProvider {
   
      /**
       * Returns the help broker.
       */

      public HelpBroker getHelpBroker();
   }
   
   
   /**
    * Runs one remote query off the event thread; the criteria are fixed at construction and the
    * cancelled flag keeps results of a cancelled query from reaching the viewer.
    */
   static class QueryThread extends Thread {
      
      private int       logType;
      private Date      fromDate;
      private Date      toDate;
      private int       startIndex;
      private int       count;
      private String    filterText;
      private int       severity;
      private volatile boolean cancelled;
      
      final LogViewController controller;

      QueryThread(LogViewController controller, int logType,
                  Date fromDate, Date toDate,
                  int startIndex, int count,
                  String filterText, int severity) {
         
         this.controller = controller;
         
         cancelled = false;

         this.logType    = logType;
         this.fromDate   = fromDate;
         this.toDate     = toDate;
         this.startIndex = startIndex;
         this.count      = count;
         this.filterText = filterText;
         this.severity   = severity;
      }

      void cancel() {
         this.cancelled = true;
         try {
            // Errors from stopQuery are ignored so cancel always ends the busy state and releases
            // queryThread.
            controller.logManager.stopQuery(controller.appContext.getSessionId());
         } catch (Exception e) { }
         controller.view.endBusy();
         controller.queryThread = null;
      }
      

      public void run() {

         try {
            if (cancelled) {
               return;
            }

            controller.view.beginBusy();
              
            // A null date is sent as -1.
            final LogEntry[] entries = 
               controller.logManager.query(controller.appContext.getSessionId(),
                     logType, startIndex, count,
                     (fromDate == null ? -1 : fromDate.getTime()),
                     (toDate == null ? -1 : toDate.getTime()),
                     filterText, severity);
            
            // Results are handed to the viewer on the event dispatch thread, and are dropped if
            // cancel ran while the query was blocked.
            if (!cancelled) {
               SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        controller.view.setEntries(entries);
                     }
                  });
            }
         } catch (Exception e) {
            // A query error is shown as a dialog and then falls through to the same cleanup.
            MessageDialogs.showException(controller.view, e, "log.error.query"); 
         }

         // After a cancel, cancel has already ended the busy state and cleared queryThread;
         // skipping here avoids clearing the reference to a newer thread started afterwards.
         if (!cancelled) {
            controller.view.endBusy();
            controller.queryThread = null;
         }
      }
   }
}
