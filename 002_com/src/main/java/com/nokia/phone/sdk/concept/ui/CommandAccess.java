package com.nokia.phone.sdk.concept.ui;

import java.util.Map;
import java.util.WeakHashMap;

import javax.microedition.lcdui.Command;

/**
 * What the command set keeps of the lcdui commands it sends: the ID each is known by to the
 * simulator (the soft key's code, or its index), and whether it is forced to the right or middle
 * soft key, which no MIDP command asks for.
 */
public class CommandAccess {

    private Map ids = new WeakHashMap();

    public int getID(Command command) {
        Integer id = (Integer) ids.get(command);
        return id == null ? -100 : id.intValue();
    }

    public void setID(Command command, int id) {
        ids.put(command, new Integer(id));
    }

    public boolean isForcedRight(Command command) {
        return false;
    }

    public boolean isForcedMiddle(Command command) {
        return false;
    }
}
