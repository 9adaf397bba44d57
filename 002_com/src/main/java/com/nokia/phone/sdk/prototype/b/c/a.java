package com.nokia.phone.sdk.prototype.b.c;

/**
 * A key event for the form's controls: the key code (h) or the character typed (i).
 */
public class a {

    public int h;
    public char i;
}
