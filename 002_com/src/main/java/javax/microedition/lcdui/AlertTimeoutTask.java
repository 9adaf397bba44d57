/*
 * One-shot task scheduled by AlertDialog.setVisible for the alert's timeout. Holding the LCDUI and
 * callout locks, it hides the dialog and delivers the alert's first command, or DISMISS_COMMAND
 * when there is none, through callOnAlertCommand, sending any throwable to
 * Display.handleThrowable.
 */
package javax.microedition.lcdui;

import java.util.TimerTask;

class AlertTimeoutTask extends TimerTask
{

    public AlertTimeoutTask(Alert anAlert, AlertDialog anAlertDialog) {
        alert = anAlert;
        dialog = anAlertDialog;
    }

    public void run() {
        synchronized (Display.LCDUILock) {
            Command acommand[] = alert.getCommands();
            Command command;
            if (acommand == null || acommand.length == 0) {
                command = Alert.DISMISS_COMMAND;
            } else {
                command = acommand[0];
            }
            try {
                synchronized (Display.calloutLock) {
                    dialog.setVisible(false);
                    alert.callOnAlertCommand(command);
                }
            } catch (Throwable throwable) {
                Display.handleThrowable(throwable);
            }
        }
    }

    private final Alert alert;
    AlertDialog dialog;
}
