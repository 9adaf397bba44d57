package com.nokia.phone.installer;

import com.zerog.awt.ZGStandardDialog;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shows one dialog at a time. myNowShowing records which dialog is open, and any request made
 * while it is not NO_DIALOG_SHOWING is logged and dropped, returning false.
 */
public class DialogFactory {
    
    // Status codes
    public static final int NO_DIALOG_SHOWING = 0;
    public static final int WORKING_DIALOG_SHOWING = 1;
    public static final int ERROR_DIALOG_SHOWING = 2;
    public static final int DETAILS_DIALOG_SHOWING = 3;
    
    // Private variables
    private static int myNowShowing = 0;
    
    private static WorkingDialog myWorkingDialog = null;
    
    
    /**
     * Shows working dialog for the user to indicate that operation is ongoing.
     * If other dialog is already showing, then the request is ignored.
     */
    public static boolean showWorkingDialog(Frame owner, String title, String message) {
        if (owner == null || title == null || message == null) {
            throw new NullPointerException(DialogFactory.class.getName() + 
                                           " - Some parameter value was null " + 
                                           "Working dialog cannot be shown!");
        }
        boolean show = false;
        if (myNowShowing == NO_DIALOG_SHOWING) {
            Utilities.log(DialogFactory.class.getName() + " - " +
                          "Showing working dialog, title. " + title + " message: " + message);
            myNowShowing = WORKING_DIALOG_SHOWING;
            show = true;
            myWorkingDialog = new WorkingDialog(owner, title, message );
            myWorkingDialog.show();
            // The flag returns to NO_DIALOG_SHOWING as soon as show() returns.
            myNowShowing = NO_DIALOG_SHOWING;
        } else {
            Utilities.log(DialogFactory.class.getName() + " - " +
                          "Already showing some dialog, request ignored. " + 
                          "Showing dialog ID: " + myNowShowing);
        }
        return show;
    }
    
    /**
     * Shows error dialog for the user to indicate that something unexpected happened.
     * If other dialog is already showing, then the request is ignored.
     */
    public static boolean showErrorDialog (Frame owner, String title, String label, String message,
                                           String okButtonText,
                                           String detailsTitle, String detailsLabel, String detailsButtonText,
                                           String detailsMessage,
                                           String detailsCloseButtonText) {
        
        // Every string must be non-null; pass "" to leave a part out. Which details fields are
        // empty decides the layout below.
        if (owner == null || title == null || message == null || label == null ||
            okButtonText == null || detailsButtonText == null || detailsMessage == null || 
            detailsCloseButtonText == null || detailsTitle == null || detailsLabel == null) {
            throw new NullPointerException (DialogFactory.class.getName() + 
                                           " - Some parameter value was null " + 
                                           "Error dialog cannot be shown! " +
                                           "Use \"\" instead of null");
        }
        
        Utilities.log(DialogFactory.class.getName() + " - "+ 
                      "Showing error dialog with values: \n Owner: " + owner + "\n"  + 
                      " title: " + title + "\n label: " + label + "\n message: " + message + "\n" +
                      " okButtonBext: " + okButtonText + "\n detailsTitle: " + detailsTitle + "\n" + 
                      " detailsLabel: " + detailsLabel + "\n detailsMessage: " + detailsMessage + "\n" + 
                      " detailsButtonText: " + detailsButtonText + "\n detailsCloseButtonText: " + 
                      detailsCloseButtonText );
        
        boolean show = false;
        if (myNowShowing == NO_DIALOG_SHOWING) {
            
            // Let's show the standard error dialog for the user
            myNowShowing = ERROR_DIALOG_SHOWING;
            show = true;
            // Without details title and label the details are appended to the message
            if (!detailsMessage.equals("") && detailsTitle.equals("") && detailsLabel.equals("")) {
                message += " "+detailsMessage;
            }
            
            // Details layout: if detailsMessage is non-empty and both detailsTitle and
            // detailsLabel are empty, it is appended to the main message. If all three are
            // non-empty, a details button is added. Any other mix shows no details, e.g. title ""
            // with label "Log" drops a non-empty detailsMessage.
            ZGStandardDialog ed = new ZGStandardDialog(owner, title, label, message, 1);
            ed.setDefaultButtonLabel(okButtonText);
            ed.setCancelButtonVisible(false);
            // The dialog is modal, so show() blocks until a button is pressed, and
            // getLastButtonPressed then reads that press.
            ed.setModal(true);
            if (!detailsMessage.equals("") && !detailsTitle.equals("") && !detailsLabel.equals("")) {
                ed.setDetailsButtonVisible(true);
                ed.setDetailsButtonLabel(detailsButtonText);
            }
            
            ed.show();
            
            int btnPress = ed.getLastButtonPressed();
            // 3 is the details button, which is reachable only when that button was made visible
            // above.
            if (btnPress == 3) {
                
                // The user clicked details button, let's show the details to user
                Utilities.log(DialogFactory.class.getName() + " - "+ 
                              "User wants details, title: " + detailsTitle + 
                              " Details label: " + detailsLabel + " Details message: " +
                              detailsMessage);
                ZGStandardDialog edd = new ZGStandardDialog(owner, detailsTitle, detailsLabel,
                                                            detailsMessage, 2);
                edd.setDefaultButtonLabel(detailsCloseButtonText);
                edd.setCancelButtonVisible(false);
                edd.setDetailsButtonVisible(false);
                edd.show();
            }
            // Cleared only after both dialogs have closed, so requests made while either one is
            // open are dropped.
            myNowShowing = NO_DIALOG_SHOWING;
        } else {
            Utilities.log(DialogFactory.class.getName() + " - "+
                          "Already some dialog request ignored. " +
                          "Showing dialog ID: " + myNowShowing );
        }
        return show;
    }
    
    
    /**
     * Removes the working dialog. No changes to other dialogs.
     */
    public static void removeWorkingDialog () {
        // Acts only while the flag is WORKING_DIALOG_SHOWING, which is when myWorkingDialog has
        // been set.
        if (myNowShowing == WORKING_DIALOG_SHOWING) {
            
            Utilities.log(DialogFactory.class.getName() + " - "+ 
                          "Removing working dialog");
            // Working dialog is showing, let's remove it
            // Lets create inner class for event handling
            class RemoveWorkingDialogListener extends WindowAdapter {
                public void windowClosing(WindowEvent e) {
                    Utilities.log(DialogFactory.class.getName() + " - "+ 
                                  "Event from AWT-event thread came, so closing the working dialog now");
                    e.getWindow().dispose();
                    if (myWorkingDialog == e.getWindow()) {
                        myWorkingDialog = null;
                    }
                }
            }
            
            myWorkingDialog.addWindowListener(new RemoveWorkingDialogListener());
            // The close is sent as a WINDOW_CLOSING event so that dispose runs on the AWT event
            // thread. The listener added just above handles it and then clears myWorkingDialog
            // if it still refers to the closed dialog.
            // It goes through an invocation event: a posted window event would be dropped while
            // the error dialog shown next, also modal, blocks the working dialog.
            final WorkingDialog closing = myWorkingDialog;
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    closing.dispatchEvent(new WindowEvent(closing, WindowEvent.WINDOW_CLOSING));
                }
            });
            // Cleared at once, before the queued close has been handled.
            myNowShowing = NO_DIALOG_SHOWING;
            Utilities.log(DialogFactory.class.getName() + " - "+ 
                          "Working dialog remove event posted to AWT-event thread");
        } else {
            Utilities.log(DialogFactory.class.getName() + " - "+ 
                          "No working dialog showing, remove request ignored");
        }
    }
    
    /**
     * Returns one of the *_DIALOG_SHOWING constants based on which dialog
     * is at the moment showing.
     */
    public static int getCurrentlyShowingDialogType () {
        return myNowShowing;
    }
}
