package com.nokia.phone.sdk.prototype.b.a;

/**
 * A point of the device's display: x and y.
 */
public class Point {

    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
