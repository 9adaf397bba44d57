package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.PaneManager;
import com.nokia.phone.sdk.prototype.b.a.b;

/**
 * Layout helpers of the form.
 */
public class c {

    /** The largest image an item shows: the size of the form's pane. */
    public static com.nokia.phone.sdk.prototype.b.a.c a() {
        int[] pane = PaneManager.getPaneManager().getDefaultBounds();
        return new com.nokia.phone.sdk.prototype.b.a.c(pane[2], pane[3]);
    }

    /** Whether the outer rectangle holds all of the inner one. */
    public static boolean a(b outer, b inner) {
        return outer.a_2.a <= inner.a_2.a && outer.a_2.b <= inner.a_2.b && inner.b.a <= outer.b.a && inner.b.b <= outer.b.b;
    }

    /** Lets the item's control take the focus or not. */
    public static void a(e control, boolean mayFocus) {
        control.c(mayFocus);
    }
}
