package javax.microedition.lcdui;

import java.util.Vector;

/**
 * Something the concept device's display shows: its title, ticker and commands, the listener of
 * its commands, and what the display tells it (shown, hidden, keys, pointer, paint).
 */
public abstract class Displayable {

    String title;
    Ticker ticker;
    private Vector commands = new Vector();
    CommandListener listener;
    Display currentDisplay;
    /** What paints this displayable (a list has its form painted). */
    Displayable paintDelegate = this;
    private boolean shown;

    Displayable(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public boolean isShown() {
        return shown;
    }

    public int getWidth() {
        return Display.getScreenWidth();
    }

    public int getHeight() {
        return Display.getScreenHeight();
    }

    public void addCommand(Command command) {
        synchronized (Display.LCDUILock) {
            addCommandImpl(command);
        }
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    void addCommandImpl(Command command) {
        if (!commands.contains(command)) {
            commands.addElement(command);
            updateCommandSet();
        }
    }

    void removeCommandImpl(Command command) {
        if (commands.removeElement(command)) {
            updateCommandSet();
        }
    }

    Command[] getCommands() {
        Command[] result = new Command[commands.size()];
        commands.copyInto(result);
        return result;
    }

    int getCommandCount() {
        return commands.size();
    }

    /** The commands the displayable itself adds while it is shown (a popup's select and cancel). */
    Command[] getInternalCommands() {
        return null;
    }

    void launchInternalCommand(Command command) {
    }

    /** Hands a chosen command to the command listener. */
    void callCommandAction(Command command) {
        CommandListener l = listener;
        if (l != null) {
            try {
                synchronized (Display.calloutLock) {
                    l.commandAction(command, this);
                }
            } catch (Throwable t) {
                Display.handleThrowable(t);
            }
        }
    }

    void updateCommandSet() {
        if (shown && currentDisplay != null) {
            currentDisplay.updateCommandSet();
        }
    }

    void callShowNotify(Display display) {
        currentDisplay = display;
        shown = true;
    }

    void callHideNotify(Display display) {
        shown = false;
    }

    /** Paints the displayable on the display's graphics; a plain one is blank. */
    void callPaint(Graphics g, Object target) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    void callRepaint() {
        if (shown && currentDisplay != null) {
            currentDisplay.repaint(this);
        }
    }

    void callRepaint(int x, int y, int width, int height, Object target) {
        callRepaint();
    }
}
