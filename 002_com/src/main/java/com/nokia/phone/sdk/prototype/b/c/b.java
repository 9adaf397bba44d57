package com.nokia.phone.sdk.prototype.b.c;

/**
 * A pointer event for the form's controls: its type (e: 0 press, 1 release, 3 drag) and where it
 * happened on the display (f).
 */
public class b {

    public int e;
    public com.nokia.phone.sdk.prototype.b.a.a f;
}
