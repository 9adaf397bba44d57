package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.PaneManager;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;

/**
 * Layout helpers of the form.
 */
public class FormLayout {

    /** The largest image an item shows: the size of the form's pane. */
    public static Size maxImageSize() {
        int[] pane = PaneManager.getPaneManager().getDefaultBounds();
        return new Size(pane[2], pane[3]);
    }

    /** Whether the outer rectangle holds all of the inner one. */
    public static boolean contains(Rectangle outer, Rectangle inner) {
        return outer.topLeft.x <= inner.topLeft.x && outer.topLeft.y <= inner.topLeft.y && inner.bottomRight.x <= outer.bottomRight.x && inner.bottomRight.y <= outer.bottomRight.y;
    }

    /** Lets the item's control take the focus or not. */
    public static void setFocusing(CapControl control, boolean mayFocus) {
        control.setFocusing(mayFocus);
    }
}
