package com.nokia.phone.sdk.prototype.b.e;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.util.Vector;

/**
 * A control that holds other controls and draws them in the order they were added.
 */
public class Container extends Control {

    protected Vector children = new Vector();

    public void addControl(Control child) {
        children.addElement(child);
        child.setParent(this);
    }

    public void draw(GDIGraphics g) {
        for (int i = 0; i < children.size(); i++) {
            ((Control) children.elementAt(i)).draw(g);
        }
    }
}
