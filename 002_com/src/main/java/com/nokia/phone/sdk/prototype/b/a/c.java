package com.nokia.phone.sdk.prototype.b.a;

/**
 * A size: width (c) and height (d).
 */
public class c {

    public int c;
    public int d;

    public c() {
    }

    public c(int width, int height) {
        c = width;
        d = height;
    }

    /** The two sizes added, width to width and height to height. */
    public static c a(c x, c y) {
        return new c(x.c + y.c, x.d + y.d);
    }
}
