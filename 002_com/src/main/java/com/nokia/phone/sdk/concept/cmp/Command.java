package com.nokia.phone.sdk.concept.cmp;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;

/**
 * A command of the device's current screen as the simulator's soft keys and menus show it: its
 * label, MIDP type and priority, its index on the device, and whether it is an item command
 * (ordered by priority alone) or forced to the right or middle soft key.
 */
public class Command {

    /** Opaque switch that the menu code reads to pick a loop's first step; it means nothing here. */
    public static boolean flowFlag;

    public String label;
    public String longLabel;
    public int type;
    public int priority;
    public int index;
    public boolean sortByPriority;
    public boolean isForcedRight;
    public boolean isForcedMiddle;

    public Command(String label, String longLabel, int type, int priority, int index, boolean forcedRight,
            boolean forcedMiddle) {
        this(label, longLabel, type, priority, index, false, forcedRight, forcedMiddle);
    }

    public Command(String label, String longLabel, int type, int priority, int index, boolean itemCommand,
            boolean forcedRight, boolean forcedMiddle) {
        this.label = label;
        this.longLabel = longLabel;
        this.type = type;
        this.priority = priority;
        this.index = index;
        this.sortByPriority = itemCommand;
        this.isForcedRight = forcedRight;
        this.isForcedMiddle = forcedMiddle;
    }

    /** Tells the device that the user chose this command: category 0, type 5, the command's index. */
    public void select() {
        DeviceGateway.getInstance().sendEvent(0, 5, index);
    }
}
