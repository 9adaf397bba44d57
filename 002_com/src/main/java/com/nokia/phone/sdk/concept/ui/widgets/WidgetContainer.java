/*
 * Holds child widgets in insertion order, paints the visible ones clipped to its bounds, and
 * routes pointer events to them in their own coordinates. Its preferred size reaches the furthest
 * right and bottom edge of the visible children. Repaint requests rise through nested containers,
 * each adding its offset, until a root container hands an absolute rectangle to its window. A
 * pointer press picks a child and remembers it, so the later drag and release go to the same
 * child. setBounds runs layoutWidgets, which subclasses override to place the children.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import java.util.Vector;

/**
 * Widget holding and painting a list of child widgets.
 */
public class WidgetContainer extends Widget {
    /**
     * Order of this list is paint order and hit-test order.
     */
    protected Vector widgets = new Vector(10);
    /**
     * Child that got the last press; drags and releases go to it, and a release clears it.
     */
    protected Widget lastPointedWidget;
    /**
     * Used for repaint only when this container has no parent container.
     */
    protected Window contentWindow;

    /**
     * Children at x 10 preferring 40 and at x 0 preferring 30 give 50; with no visible children
     * the result is 0.
     */
    public int getPreferredWidth() {
        int h = 0;
        int maxx;

        for (int i = 0; i < widgets.size(); i++) {
            Widget w = (Widget) widgets.elementAt(i);

            if (w.isVisible() == false) {
                continue;
            }

            maxx = w.widgetX + w.getPreferredWidth();
            h = (h < maxx) ? maxx : h;
        }

        return h;
    }

    public int getPreferredHeight() {
        int h = 0;
        int maxy;

        for (int i = 0; i < widgets.size(); i++) {
            Widget w = (Widget) widgets.elementAt(i);

            if (!w.isVisible()) {
                continue;
            }

            maxy = w.widgetY + w.getPreferredHeight();
            h = (h < maxy) ? maxy : h;
        }

        return h;
    }

    public void removeAllWidgets() {
        widgets.removeAllElements();
    }

    public void addWidget(Widget w) {
        // A widget already held is ignored, so it never appears twice.
        if (widgets.contains(w)) {
            return;
        }

        widgets.addElement(w);
        // Linking the child makes its absolute position and repaint requests go through this
        // container.
        w.setContainer(this);
    }

    public void removeWidget(Widget w) {
        if (widgets.contains(w)) {
            widgets.removeElement(w);
        }
    }

    public Window getContentWindow() {
        return contentWindow;
    }

    public void setContentWindow(Window w) {
        this.contentWindow = w;
    }

    /** Repaints this container's whole area, given in its own coordinates. */
    public void repaint() {
        repaint(0, 0, widgetWidth, widgetHeight);
    }

    /**
     * The request is in this container's coordinates. A nested container adds its offset and
     * forwards up the chain. A root container turns the request into absolute coordinates for its
     * window. With neither, the request is dropped.
     */
    public void repaint(int x, int y, int w, int h) {
        if (getContainer() != null) {
            super.repaint(widgetX + x, widgetY + y, w, h);
        } else if (contentWindow != null) {
            contentWindow.repaint(getAbsoluteX() + x,
                getAbsoluteY() + y, w, h, contentWindow);
        }
    }

    public void paint(GDIGraphics g) {
        int ocx;
        int ocy;
        int ocw;
        int och;

        ocx = g.getClipX();
        ocy = g.getClipY();
        ocw = g.getClipWidth();
        och = g.getClipHeight();

        // Children are clipped to this container's bounds; the caller's clip is restored after.
        g.setClip(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth(),
            getAbsoluteHeight());

        Widget w;

        for (int i = 0; i < widgets.size(); i++) {
            w = (Widget) widgets.elementAt(i);

            if (!w.isVisible()) {
                continue;
            }

            ((Widget) widgets.elementAt(i)).paint(g);
        }

        g.setClip(ocx, ocy, ocw, och);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        // Any move or resize lays the children out again.
        layoutWidgets();
    }

    public void layoutWidgets() {
    }

    /**
     * Key events are not passed on to children here; each handler returns false unless a subclass
     * overrides it.
     */
    public boolean handleKeyPress(int keyCode) {
        return false;
    }

    public boolean handleKeyRelease(int keyCode) {
        return false;
    }

    public boolean handleKeyRepeated(int keyCode) {
        return false;
    }

    public boolean handleKeyTyped(char keyCode) {
        return false;
    }

    public boolean handlePointerPress(int x, int y) {
        Widget w = getWidgetAtPoint(x, y);

        if ((w == null) || !w.isVisible()) {
            lastPointedWidget = null;

            return false;
        } else {
            lastPointedWidget = w;
            // The point is moved into the child's coordinates by subtracting its position; the
            // press counts as handled whatever the child returns.
            w.handlePointerPress(x - w.widgetX, y - w.widgetY);

            return true;
        }
    }

    public boolean handlePointerReleased(int x, int y) {
        // The release goes to the pressed child even if the pointer has left it.
        if ((lastPointedWidget == null) || !lastPointedWidget.isVisible()) {
            lastPointedWidget = null;

            return false;
        } else {
            lastPointedWidget.handlePointerReleased(x -
                lastPointedWidget.widgetX,
                y - lastPointedWidget.widgetY);
            lastPointedWidget = null;

            return true;
        }
    }

    public boolean handlePointerDragged(int x, int y) {
        if ((lastPointedWidget == null) || !lastPointedWidget.isVisible()) {
            lastPointedWidget = null;

            return false;
        } else {
            // A drag keeps the remembered child, so later drags and the release reach it too.
            lastPointedWidget.handlePointerDragged(x -
                lastPointedWidget.widgetX,
                y - lastPointedWidget.widgetY);

            return true;
        }
    }

    public Widget getWidgetAtPoint(int x, int y) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget w = (Widget) widgets.elementAt(i);

            // The first match in list order wins; contains includes the right and bottom edges, so
            // a point on the edge shared by two touching children goes to the earlier one.
            if (w.contains(x, y) && w.isVisible()) {
                return w;
            }
        }

        return null;
    }
}
