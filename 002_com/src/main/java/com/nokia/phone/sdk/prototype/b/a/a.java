package com.nokia.phone.sdk.prototype.b.a;

/**
 * A point of the device's display: x (a) and y (b).
 */
public class a {

    public int a;
    public int b;

    public a() {
    }

    public a(int x, int y) {
        a = x;
        b = y;
    }
}
