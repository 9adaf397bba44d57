package com.nokia.phone.sdk.prototype.b.c;

/**
 * A key event for the form's controls: the key code or the character typed.
 */
public class KeyEvent {

    public int keyCode;
    public char character;
}
