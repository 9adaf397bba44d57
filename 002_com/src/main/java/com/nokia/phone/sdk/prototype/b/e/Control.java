package com.nokia.phone.sdk.prototype.b.e;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.Point;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;

/**
 * A control of the form: a rectangle of the display (its position and size) in a parent
 * container, that may take the focus. Subclasses draw themselves.
 */
public class Control {

    private Point position = new Point();
    private Size size = new Size();
    private boolean focusing = true;
    private boolean active;
    private Container parent;

    public Size getSize() {
        return new Size(size.width, size.height);
    }

    public Point getPosition() {
        return new Point(position.x, position.y);
    }

    public Rectangle getRect() {
        return new Rectangle(position, size);
    }

    public void setPosition(Point topLeft) {
        position = new Point(topLeft.x, topLeft.y);
    }

    public void setSize(Size newSize) {
        size = new Size(newSize.width, newSize.height);
    }

    public void setRect(Point topLeft, Size newSize) {
        setPosition(topLeft);
        setSize(newSize);
    }

    public void setRect(Rectangle rect) {
        setRect(rect.topLeft, rect.size());
    }

    /** Puts the control into a container (null takes it out). */
    public void setParent(Container container) {
        parent = container;
    }

    /** Makes the control ready to be drawn. */
    public void activate() {
        active = true;
    }

    /** Whether the control may take the focus. */
    public void setFocusing(boolean mayFocus) {
        focusing = mayFocus;
    }

    /** Draws the control; a plain control draws nothing. */
    public void draw(GDIGraphics g) {
    }
}
