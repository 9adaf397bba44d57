package com.nokia.phone.sdk.concept.cmp;

import java.util.EventObject;

/**
 * A menu item gained (1) or lost (2) the focus.
 */
public class MenuItemEvent extends EventObject {

    private int type;

    public MenuItemEvent(MenuItem source, int type) {
        super(source);
        this.type = type;
    }
}
