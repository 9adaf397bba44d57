/*
 * Periodic task made by AlertDialog.createForeverTask; every 400 ms it repaints the dialog so a
 * gauge indicator keeps redrawing, with both arguments being the same dialog.
 */
package javax.microedition.lcdui;

import java.util.TimerTask;

class AlertUpdateTask extends TimerTask
{
    public void run() {
        target.repaint(arg);
    }

    AlertUpdateTask(AlertDialog aAlertDialog, AlertDialog aAlertDialog1) {
        target = aAlertDialog;
        this.arg = aAlertDialog1;
    }

    private final AlertDialog target;
    private final AlertDialog arg;
}
