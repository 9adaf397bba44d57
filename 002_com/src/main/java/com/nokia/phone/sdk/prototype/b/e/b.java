package com.nokia.phone.sdk.prototype.b.e;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.util.Vector;

/**
 * A control that holds other controls and draws them in the order they were added.
 */
public class b extends a {

    protected Vector children = new Vector();

    public void addControl(a child) {
        children.addElement(child);
        child.a(this);
    }

    public void a(GDIGraphics g) {
        for (int i = 0; i < children.size(); i++) {
            ((a) children.elementAt(i)).a(g);
        }
    }
}
