/*
 * Receives commands from a shown alert: with an application listener set, OK_COMMAND is reported
 * as DISMISS_COMMAND and forwarded, otherwise the alert's display clears the alert and returns to
 * its returnScreen.
 */
package javax.microedition.lcdui;

class AlertCommandListener implements CommandListener
{
    public void commandAction(Command command, Displayable displayable) {
        if(alert.commandListener != null)
        {
            if(command == Alert.OK_COMMAND)
                command = Alert.DISMISS_COMMAND;
            alert.commandListener.commandAction(command, displayable);
        } else {
            synchronized (Display.LCDUILock) {
                alert.currentDisplay.clearAlert(alert.returnScreen);
            }
        }
    }

    AlertCommandListener(Alert aAlert) {
        alert = aAlert;
    }

    private final Alert alert;
}
