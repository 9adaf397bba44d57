package com.nokia.phone.sdk.prototype.b.a;

/**
 * A size: width and height.
 */
public class Size {

    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The two sizes added, width to width and height to height. */
    public static Size add(Size x, Size y) {
        return new Size(x.width + y.width, x.height + y.height);
    }
}
