package com.nokia.phone.sdk.prototype.b.c;

import com.nokia.phone.sdk.prototype.b.a.Point;

/**
 * A pointer event for the form's controls: its type (0 press, 1 release, 3 drag) and where it
 * happened on the display.
 */
public class PointerEvent {

    public int type;
    public Point position;
}
