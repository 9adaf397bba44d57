/*
 * Queued with Display.callSerially by Alert.callShowNotify; it repaints the alert, whose callPaint
 * then reopens the hidden dialog.
 */
package javax.microedition.lcdui;

class AlertRepaintRunnable implements Runnable
{
    public void run() {
        alert.callRepaint();
    }

    AlertRepaintRunnable(Alert aAlert) {
        alert = aAlert;
    }

    private final Alert alert;
}
