package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.CommandAccess;
import com.nokia.phone.sdk.concept.ui.DisplayManager;
import com.nokia.phone.sdk.concept.ui.DisplayManagerBin;
import com.nokia.phone.sdk.concept.ui.PaneManager;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;

import java.awt.image.BufferedImage;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.microedition.midlet.MIDlet;

/**
 * The concept device's display for a MIDlet: the displayable it shows, painted on the display's
 * graphics, and the commands of that displayable handed to the simulator's soft keys (CommandSet).
 * Calls to the application run one after another under calloutLock; the lcdui state is guarded
 * by LCDUILock.
 */
public class Display implements DisplayManager {

    static final Object LCDUILock = new Object();
    static final Object calloutLock = new Object();

    /** The clear key's system meaning (getSystemKey). */
    static final int SYSTEM_KEY_CLEAR = 1;

    private static final int[] SCREEN = PaneManager.getPaneManager().getBounds(null);
    static final Graphics screenGraphics = new Graphics(new GDIGraphics(
        new BufferedImage(SCREEN[2], SCREEN[3], BufferedImage.TYPE_INT_ARGB).createGraphics(), SCREEN[0], SCREEN[1],
        SCREEN[2], SCREEN[3]));

    private static Hashtable displays = new Hashtable();
    private static ExecutorService serial = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Display");
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        CommandSet.setCommandAccess(new CommandAccess());
    }

    private Displayable current;

    private Display() {
        DisplayManagerBin.setDisplayManager(this);
    }

    public static Display getDisplay(MIDlet midlet) {
        synchronized (displays) {
            Display display = (Display) displays.get(midlet);
            if (display == null) {
                display = new Display();
                displays.put(midlet, display);
            }
            return display;
        }
    }

    static int getScreenWidth() {
        return SCREEN[2];
    }

    static int getScreenHeight() {
        return SCREEN[3];
    }

    public Displayable getCurrent() {
        return current;
    }

    /** Shows the displayable; an alert returns to the displayable shown before it. */
    public void setCurrent(Displayable next) {
        if (next instanceof Alert && ((Alert) next).getReturnScreen() == null) {
            ((Alert) next).setReturnScreen(current);
        }
        synchronized (LCDUILock) {
            if (next == current) {
                return;
            }
            if (current != null) {
                current.callHideNotify(this);
            }
            current = next;
            if (next != null) {
                next.callShowNotify(this);
                updateCommandSet();
                repaint(next);
            }
        }
    }

    public void setCurrent(Alert alert, Displayable next) {
        alert.setReturnScreen(next);
        setCurrent(alert);
    }

    public void callSerially(final Runnable r) {
        serial.execute(new Runnable() {
            public void run() {
                synchronized (calloutLock) {
                    r.run();
                }
            }
        });
    }

    /** Leaves the alert for the displayable it returns to. */
    void clearAlert(Displayable returnScreen) {
        setCurrent(returnScreen);
    }

    /** Paints the displayable if it is the one shown. */
    void repaint(Displayable displayable) {
        synchronized (LCDUILock) {
            if (displayable == current) {
                displayable.callPaint(screenGraphics, null);
            }
        }
    }

    /** Hands the commands of the displayable shown (and of its focused item) to the soft keys. */
    void updateCommandSet() {
        Displayable shown = current;
        if (shown == null) {
            return;
        }
        Item item = shown instanceof Form ? ((Form) shown).getCurrentItem() : null;
        Command[] itemCommands = item == null ? new Command[0] : item.getCommands();
        Command[] commands = shown.getCommands();
        Command[] internal = shown.getInternalCommands();
        CommandSet.updateCommandSet(item == null ? internal : null, item == null ? null : internal, itemCommands,
            itemCommands.length, commands, commands.length);
    }

    void playAlertSound(AlertType type) {
        type.playSound(this);
    }

    /** The system meaning of a key: SYSTEM_KEY_CLEAR for the clear key (-8), 0 for the others. */
    static int getSystemKey(int keyCode) {
        return keyCode == -8 ? SYSTEM_KEY_CLEAR : 0;
    }

    /** A failure of the application's code: reported, the display goes on. */
    static void handleThrowable(Throwable t) {
        t.printStackTrace();
    }
}
