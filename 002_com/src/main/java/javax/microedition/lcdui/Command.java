/*
 * Holds a command's short and long labels, its type code and its priority, set only by the
 * constructors. The display takes commands from its displayables to hand them to the soft keys.
 */
package javax.microedition.lcdui;

/**
 * A command of the concept device's screens: its labels, MIDP type and priority.
 */
public class Command {

    /**
     * Type codes run from 1 to 8; the constructors store any int without checking it against
     * these.
     */
    public static final int SCREEN = 1;
    public static final int BACK = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;
    public static final int HELP = 5;
    public static final int STOP = 6;
    public static final int EXIT = 7;
    public static final int ITEM = 8;

    String shortLabel;
    String longLabel;
    int commandType;
    int priority;

    public Command(String label, int commandType, int priority) {
        // This constructor passes null for the long label, so getLongLabel then returns null.
        this(label, null, commandType, priority);
    }

    public Command(String shortLabel, String longLabel, int commandType, int priority) {
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
    }

    public String getLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getPriority() {
        return priority;
    }
}
