/*
 * Implements an LCDUI alert screen whose title, text, image, type, gauge indicator, timeout and
 * commands are shown through a companion AlertDialog window. Setters store values under
 * Display.LCDUILock and, when the alert is on screen, push the change into the dialog and repaint
 * it. Painting the alert clears its surface and, if the dialog is hidden, calls
 * callShowAlertDialog, which plays the type's sound, installs the internal listener, loads the
 * dialog with current values and registers it with the window manager. Commands from the dialog or
 * its timeout reach callOnAlertCommand, which hides the dialog and forwards to the internal
 * listener.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.DisplayManager;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Alert extends Screen {


    public Alert(String s) {
        this(s, null, null, null);
    }

    /**
     * type keeps the caller's value, possibly null, while currentType always gets a non-null type
     * for the sound and default image; dialog is built before setString, which writes into it when
     * the alert is shown.
     */
    public Alert(String s, String s1, Image image, AlertType alerttype) {
        super(null);
        commands = new Vector();
        type = alerttype;
        AlertType alerttype1 = alerttype != null ? alerttype : AlertType.WARNING;
        title = s;
        synchronized (Display.LCDUILock) {
            font = new Font(0, 0, 8);
            timeout = 5000;
            currentType = alerttype1;
            dialog = new AlertDialog(this,this);
            setImageImpl(image);
            setString(s1);
        }
    }

    public Ticker getTicker() {
        return ticker;
    }

    /**
     * Detaches this alert from the replaced ticker; the ticker text only reaches the dialog when
     * callShowAlertDialog next resets it.
     */
    public void setTicker(Ticker ticker1) {
        Ticker oldTicker = ticker;
        ticker = ticker1;
        if (oldTicker != null) {
            oldTicker.removeOwner(this);
        }
    }

    public int getDefaultTimeout() {
        synchronized (Display.LCDUILock) {
            return 5000;
        }
    }

    public int getTimeout() {
        synchronized (Display.LCDUILock) {
            // Reports FOREVER (-2) when setString flagged long text or more than one command was
            // added; for example two commands give -2 even after setTimeout(3000).
            return forever || getCommandCount() > 1 ? -2 : timeout;
        }
    }

    public void setTimeout(int i) {
        // Only positive values and FOREVER are accepted, so 0 and other negatives throw; the new
        // value reaches the dialog on its next reset.
        if (i > 0 || i == -2) {
            synchronized (Display.LCDUILock) {
                timeout = i;
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    public AlertType getType() {
        return type;
    }

    public void setType(AlertType alerttype) {
        synchronized (Display.LCDUILock) {
            type = alerttype;
            currentType = alerttype != null ? alerttype : AlertType.WARNING;
        }
    }

    public String getString() {
        return text;
    }

    /**
     * While hidden, a text longer than 50 characters sets forever (51 characters set it, 50 clear
     * it); while shown, the dialog's text view gets the new text, with null shown as an empty
     * string, and forever is left unchanged.
     */
    public void setString(String s) {
        synchronized (Display.LCDUILock) {
            text = s;
            if (isShown()) {
                dialog.alertText = text;
                if (text == null) {
                    dialog.viewWidget.getViewComponent().set("");
                } else {
                    dialog.viewWidget.getViewComponent().set(text);
                }
                if (forever != forever) {
                    dialog.setVisible(false);
                    WindowManager.getInstance().unregisterWindow(dialog);
                    callRepaint();
                } else {
                    dialog.repaint(this);
                    callRepaint();
                }
            } else if (text != null && text.length() > 50) {
                forever = true;
            } else {
                forever = false;
            }
        }
    }

    public Image getImage() {
        synchronized (Display.LCDUILock) {
            // Returns the caller's mutable image when one was set, otherwise the immutable image
            // or null held in imageImpl.
            return image != null ? image : imageImpl;
        }
    }

    public void setImage(Image image1) {
        synchronized (Display.LCDUILock) {
            setImageImpl(image1);
            if (isShown()) {
                if (image1 == null) {
                    // A null image falls back to the default image for the current type, so the
                    // icon area is not left showing the old picture.
                    dialog.imageWidget.setImage(getDefaultImage(currentType.getType()));
                } else {
                    dialog.imageWidget.setImage(image1.getImpl());
                }
                dialog.repaint(this);
            }
        }
    }

    /**
     * The new gauge must pass isConformantIndicator or an IllegalArgumentException is thrown; the
     * old indicator is unparented and dialog.gaugeIndicator is updated so AlertGaugeWidget paints
     * the new one, though the gauge widget's visibility only changes on the next resetDialog.
     */
    public void setIndicator(Gauge gauge) {
        synchronized (Display.LCDUILock) {
            if (gauge == null) {
                if (indicator != null) {
                    indicator.SetParent((Alert) null);
                }
            } else {
                if (!isConformantIndicator(gauge)) {
                    throw new IllegalArgumentException(unscramble(""));
                }
                gauge.SetParent(this);
            }
            if (indicator != null) {
                indicator.SetParent((Alert) null);
            }
            indicator = gauge;
            dialog.gaugeIndicator = indicator;
            if (isShown()) {
                dialog.repaint(this);
            }
        }
    }

    public Gauge getIndicator() {
        return indicator;
    }

    public void setTitle(String s) {
        title = s;
    }

    public String getTitle() {
        return title;
    }

    /**
     * null throws NullPointerException and DISMISS_COMMAND is ignored, so it is never stored;
     * every other command goes both into the local vector and the superclass set.
     */
    public void addCommand(Command command1) {
        if (command1 == null) {
            throw new NullPointerException(unscramble(""));
        }
        if (command1 == DISMISS_COMMAND) {
            return;
        } else {
            commands.addElement(command1);
            super.addCommandImpl(command1);
            return;
        }
    }

    public void removeCommand(Command command1) {
        // Unlike addCommand, a null command is silently ignored here.
        if (command1 == null) {
            return;
        }
        if (command1 == DISMISS_COMMAND) {
            return;
        } else {
            commands.removeElement(command1);
            super.removeCommandImpl(command1);
            return;
        }
    }

    public void setCommandListener(CommandListener commandlistener) {
        synchronized (Display.LCDUILock) {
            commandListener = commandlistener;
            return;
        }
    }

    /**
     * Hides and unregisters the dialog before the listener runs; the listener call holds
     * Display.calloutLock, and its exceptions go to Display.handleThrowable instead of
     * propagating, so the timer cleanup that follows still runs.
     */
    void callOnAlertCommand(Command command) {
        dialog.setVisible(false);
        WindowManager.getInstance().unregisterWindow(dialog);
        try {
            synchronized (Display.calloutLock) {
                internalListener.commandAction(command, this);
            }
        } catch (Exception exception) {
            Display.handleThrowable(exception);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void callShowAlertDialog(Display display) {
        // Only the first display is remembered; later displays passed in are used just for the
        // sound.
        if (currentDisplay == null) {
            currentDisplay = display;
        }
        if (currentType != null && display != null) {
            display.playAlertSound(currentType);
        }
        // Routing the superclass listener through internalListener lets AlertCommandListener
        // translate OK_COMMAND and fall back to clearing the alert.
        super.setCommandListener(internalListener);
        GDIImage gdiimage = getImage() != null ? getImage().getImpl() : getDefaultImage(currentType.getType());
        String s = null;
        if (getTicker() != null) {
            s = getTicker().getString();
        }
        // resetDialog must run before setVisible(true), since showing lays out the dialog and
        // starts timers from the timeout and button count set here.
        dialog.resetDialog(getTitle(), getString(), gdiimage, getIndicator(), getCommands(), currentType, getTimeout(), s);
        WindowManager.getInstance().registerWindow(dialog);
        dialog.setVisible(true);
    }

    /**
     * If the dialog is still visible when the alert is shown again, it is hidden and a repaint is
     * queued; the resulting callPaint sees the hidden dialog and rebuilds it through
     * callShowAlertDialog.
     */
    synchronized void callShowNotify(Display display) {
        super.callShowNotify(display);
        if (dialog.isVisible()) {
            dialog.setVisible(false);
            WindowManager.getInstance().unregisterWindow(dialog);
            display.callSerially(new AlertRepaintRunnable(this));
        }
    }

    synchronized void callHideNotify(Display display) {
        if (dialog.isVisible()) {
            dialog.setVisible(false);
            WindowManager.getInstance().unregisterWindow(dialog);
        }
        // Removes the OK and DISMISS commands that resetDialog may have added, then clears the
        // application listener and, after the superclass hide, the internal listener.
        removeCommandImpl(OK_COMMAND);
        removeCommandImpl(DISMISS_COMMAND);
        setCommandListener(null);
        super.callHideNotify(display);
        super.setCommandListener(null);
    }

    /**
     * The value is not used; the dialog only repaints, and it skips that while justShown is set.
     */
    void callSetGaugeValue(int i) {
        if (dialog != null) {
            dialog.gaugeUpdate();
        }
    }

    void callSetGaugeMaxValue(int i) {
        if (dialog != null) {
            dialog.gaugeUpdate();
        }
    }

    /**
     * Type codes 1 to 5 each get their own label; any other code yields an empty string.
     */
    static String getDefaultLabel(int i) {
        switch (i) {
            default:
                break;

            case 1: // '\001'
                return unscramble("");

            case 2: // '\002'
                return unscramble("");

            case 3: // '\003'
                return unscramble("");

            case 4: // '\004'
                return unscramble("");

            case 5: // '\005'
                return unscramble("");
        }
        return "";
    }

    /**
     * Types 1 to 3 share one image while 4 and 5 each have their own; codes outside 1 to 5 return
     * null.
     */
    static GDIImage getDefaultImage(int i) {
        if (i < 1 || i > 5) {
            return null;
        }
        switch (i) {
            default:
                break;

            case 1: // '\001'
            case 2: // '\002'
            case 3: // '\003'
                return imageTypes1To3;

            case 4: // '\004'
                return imageType4;

            case 5: // '\005'
                return imageType5;
        }
        return null;
    }

    /**
     * A mutable image is copied into imageImpl with createImage while the original is kept in
     * image; a null or immutable image is stored directly and image is cleared.
     */
    void setImageImpl(Image image1) {
        if (image1 == null || !image1.isMutable()) {
            imageImpl = image1;
            image = null;
            return;
        } else {
            imageImpl = Image.createImage(image1);
            image = image1;
            return;
        }
    }

    /**
     * The first paint after showing, or after callShowNotify hid the dialog, opens the dialog
     * through callShowAlertDialog.
     */
    synchronized void callPaint(Graphics g, Object obj) {
        g.setColor(-1);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!dialog.isVisible()) {
            callShowAlertDialog(currentDisplay);
        }
    }

    /**
     * A null screen is replaced by an empty Form so AlertCommandListener always has a screen to
     * return to.
     */
    void setReturnScreen(Displayable displayable) {
        if (displayable != null) {
            returnScreen = displayable;
        } else {
            returnScreen = new Form("");
        }
    }

    Displayable getReturnScreen() {
        return returnScreen;
    }

    /**
     * Accepts only a gauge that is non-interactive, unowned, without commands, item listener or
     * label, with layout 0, and for which IsUnlocked returns true.
     */
    static boolean isConformantIndicator(Gauge gauge) {
        return !gauge.isInteractive() && gauge.getOwner() == null && gauge.getCommandCount() == 0 && gauge.getItemCommandListener() == null && gauge.getLabel() == null && gauge.getLayout() == 0 && gauge.IsUnlocked();
    }

    // XORs each character with a rotating five-value key
    private static String unscramble(String str)
    {
        char[] c = str.toCharArray();
        int len = c.length;
        for(int i = 0; i < len; i++)
        {
            int key;
            // The key repeats every five characters, so index 6 uses the same key as index 1 (55);
            // XOR with the same key restores the input, so applying this twice gives back the
            // original string.
            switch(i % 5)
            {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 124;
                    break;
            }
            c[i] = (char)(c[i] ^ key);
        }
        return new String(c);
    }


    private static final int MAX_ITEMS = 6;

    private static final int RIGHT_MARGIN = 40;


    private static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Value returned by getTimeout and accepted by setTimeout for an alert that waits for the
     * user.
     */
    public static final int FOREVER = -2;

    /**
     * Never stored by addCommand; the dialog adds it when the text overflows and no other command
     * exists.
     */
    public static final Command DISMISS_COMMAND = new Command(unscramble(""), 4, 0);

    /**
     * Added by the dialog when there are no commands and the timeout is FOREVER;
     * AlertCommandListener reports it to the application as DISMISS_COMMAND.
     */
    static final Command OK_COMMAND = new Command(unscramble(""), 4, 0);

    private static final Command SECONDARY_COMMAND = new Command(unscramble(""), 4, 0);

    private AlertType currentType;

    private Ticker ticker;

    private int index = -1;

    private String text;

    /**
     * Set by setString only while the alert is hidden; forces getTimeout to return FOREVER.
     */
    private boolean forever;

    private Vector commands;

    private Image image;

    private Image imageImpl;

    private String title;

    private AlertType type;

    /**
     * Read by AlertDialog.resetDialog as the text view's font.
     */
    Font font;

    private int timeout;

    private int timeoutBackup;

    AlertDialog dialog;

    private DisplayManager displayManager;

    /**
     * The application's listener; internalListener is what the superclass actually dispatches to
     * while the alert is shown.
     */
    CommandListener commandListener;

    CommandListener internalListener = new AlertCommandListener(this);

    Displayable returnScreen;

    Gauge indicator;

    /**
     * Static, so it is shared by every alert, and callOnAlertCommand cancels it for all of them.
     */
    private static Timer timer;

    private TimerTask timerTask;

    static final String LABELS[] = {
            unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("")
    };

    /**
     * The default icons are static and shared by every alert and dialog.
     */
    private static final GDIImage imageType5 = new GDIImage(unscramble(""), true, -65281);
    private static final GDIImage imageTypes1To3 = new GDIImage(unscramble(""), true, -65281);
    private static final GDIImage imageType4 = new GDIImage(unscramble(""), true, -65281);

    private static final int IMAGE_COLOR = -65281;


}
