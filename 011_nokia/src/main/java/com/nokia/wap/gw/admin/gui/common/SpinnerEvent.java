/*
 * Defines the event a date spinner field sends when its current part reaches or moves away from
 * its maximum or minimum; the event id names one of four cases, and the is methods and paramString
 * decode it.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;

/**
 * An event from a date spinner.
 */
public class SpinnerEvent extends AWTEvent {

    /**
     * FIRST and LAST bound the valid ids, 1999 to 2002, so any id outside that range is not one of
     * the four spinner cases.
     */
    public final static int FIRST = 1999;

    /**
     * The spinner is or has gone past a field maximum.
     */
    public final static int AT_MAXIMUM = 1999;
    public final static int LEFT_MAXIMUM = 2000;
    public final static int AT_MINIMUM = 2001;
    public final static int LEFT_MINIMUM = 2002;

    public final static int LAST = 2002;

    public SpinnerEvent(BaseDateField source, int id) {
        super(source, id);
    }

    public boolean isAtMaximum() {
        return id == AT_MAXIMUM;
    }

    public boolean isAtMinimum() {
        return id == AT_MINIMUM;
    }

    public boolean isLeftMaximum() {
        return id == LEFT_MAXIMUM;
    }

    public boolean isLeftMinimum() {
        return id == LEFT_MINIMUM;
    }

    /**
     * Returns only the case name, or unknown type for an id that matches none of the four
     * constants.
     */
    public String paramString() {
        String typeStr=null;
        switch(id) {
            case AT_MAXIMUM:
                typeStr="SPINNER_AT_MAXIMUM";
                break;
            case LEFT_MAXIMUM:
                typeStr="SPINNER_LEFT_MAXIMUM";
                break;
            case AT_MINIMUM:
                typeStr="SPINNER_AT_MINIMUM";
                break;
            case LEFT_MINIMUM:
                typeStr="SPINNER_LEFT_MINIMUM";
                break;
            default:
                typeStr = "unknown type";
        }
        return typeStr;
    }
}
