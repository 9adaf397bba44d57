package com.nokia.phone.sdk.prototype.b.a;

/**
 * A rectangle from its top-left corner to its bottom-right corner, which lies just
 * outside it.
 */
public class Rectangle {

    public Point topLeft = new Point();
    public Point bottomRight = new Point();

    public Rectangle() {
    }

    public Rectangle(Rectangle other) {
        this(new Point(other.topLeft.x, other.topLeft.y), new Size(other.width(), other.height()));
    }

    public Rectangle(Point topLeft, Size size) {
        this.topLeft = new Point(topLeft.x, topLeft.y);
        bottomRight = new Point(topLeft.x + size.width, topLeft.y + size.height);
    }

    /** Width. */
    public int width() {
        return bottomRight.x - topLeft.x;
    }

    /** Height. */
    public int height() {
        return bottomRight.y - topLeft.y;
    }

    public Size size() {
        return new Size(width(), height());
    }

    public Point center() {
        return new Point((topLeft.x + bottomRight.x) / 2, (topLeft.y + bottomRight.y) / 2);
    }

    /** Moves the rectangle by dx, dy. */
    public void translate(int dx, int dy) {
        topLeft = new Point(topLeft.x + dx, topLeft.y + dy);
        bottomRight = new Point(bottomRight.x + dx, bottomRight.y + dy);
    }

    /** Grows the rectangle to take in the other one too. */
    public void include(Rectangle other) {
        topLeft = new Point(Math.min(topLeft.x, other.topLeft.x), Math.min(topLeft.y, other.topLeft.y));
        bottomRight = new Point(Math.max(bottomRight.x, other.bottomRight.x), Math.max(bottomRight.y, other.bottomRight.y));
    }

    /** Whether the two rectangles overlap. */
    public boolean intersects(Rectangle other) {
        return topLeft.x < other.bottomRight.x && other.topLeft.x < bottomRight.x && topLeft.y < other.bottomRight.y && other.topLeft.y < bottomRight.y;
    }

    /** Shrinks the rectangle to its part inside the other one (empty where they do not overlap). */
    public void intersect(Rectangle other) {
        topLeft = new Point(Math.max(topLeft.x, other.topLeft.x), Math.max(topLeft.y, other.topLeft.y));
        bottomRight = new Point(Math.max(topLeft.x, Math.min(bottomRight.x, other.bottomRight.x)), Math.max(topLeft.y, Math.min(bottomRight.y, other.bottomRight.y)));
    }

    public boolean equals(Object o) {
        if (!(o instanceof Rectangle)) {
            return false;
        }
        Rectangle other = (Rectangle) o;
        return topLeft.x == other.topLeft.x && topLeft.y == other.topLeft.y && bottomRight.x == other.bottomRight.x && bottomRight.y == other.bottomRight.y;
    }

    public int hashCode() {
        return ((topLeft.x * 31 + topLeft.y) * 31 + bottomRight.x) * 31 + bottomRight.y;
    }
}
