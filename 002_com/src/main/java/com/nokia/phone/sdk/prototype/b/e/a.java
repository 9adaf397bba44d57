package com.nokia.phone.sdk.prototype.b.e;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.c;

/**
 * A control of the form: a rectangle of the display (its position k() and size j()) in a parent
 * container, that may take the focus. Subclasses draw themselves.
 */
public class a {

    private com.nokia.phone.sdk.prototype.b.a.a position = new com.nokia.phone.sdk.prototype.b.a.a();
    private c size = new c();
    private boolean focusing = true;
    private boolean active;
    private b parent;

    public c j() {
        return new c(size.c, size.d);
    }

    public com.nokia.phone.sdk.prototype.b.a.a k() {
        return new com.nokia.phone.sdk.prototype.b.a.a(position.a, position.b);
    }

    public com.nokia.phone.sdk.prototype.b.a.b l() {
        return new com.nokia.phone.sdk.prototype.b.a.b(position, size);
    }

    public void a(com.nokia.phone.sdk.prototype.b.a.a topLeft) {
        position = new com.nokia.phone.sdk.prototype.b.a.a(topLeft.a, topLeft.b);
    }

    public void a(c newSize) {
        size = new c(newSize.c, newSize.d);
    }

    public void a(com.nokia.phone.sdk.prototype.b.a.a topLeft, c newSize) {
        a(topLeft);
        a(newSize);
    }

    public void a(com.nokia.phone.sdk.prototype.b.a.b rect) {
        a(rect.a_2, rect.c());
    }

    /** Puts the control into a container (null takes it out). */
    public void a(b container) {
        parent = container;
    }

    /** Makes the control ready to be drawn. */
    public void a() {
        active = true;
    }

    /** Whether the control may take the focus. */
    public void c(boolean mayFocus) {
        focusing = mayFocus;
    }

    /** Draws the control; a plain control draws nothing. */
    public void a(GDIGraphics g) {
    }
}
