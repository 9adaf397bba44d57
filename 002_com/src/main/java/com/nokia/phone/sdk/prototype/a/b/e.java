package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.c;

/**
 * The control of a form item: the item's label above the control that shows its content (G()),
 * which this control lays out in the rest of its rectangle and draws after the item's own drawing.
 */
public class e extends com.nokia.phone.sdk.prototype.b.e.a {

    private a item;
    private String label = "";
    private com.nokia.phone.sdk.prototype.b.e.a content;
    private boolean shown;
    private boolean focused;

    public e(a item) {
        this.item = item;
    }

    public com.nokia.phone.sdk.prototype.b.e.a G() {
        return content;
    }

    /** Drops the content control. */
    public void H() {
        content = null;
    }

    public void d(com.nokia.phone.sdk.prototype.b.e.a control) {
        content = control;
        layout();
    }

    public String J() {
        return label;
    }

    /** Sets the label; a split-off piece of a label (piece true) is laid out as any other. */
    public void a(String text, boolean piece) {
        label = text == null ? "" : text;
        layout();
    }

    /** Whether the label is wider than the form. */
    public boolean K() {
        return g.LABEL_FONT.stringWidth(label) > item.getFormWidth();
    }

    /** The smallest size: the content's under the label. */
    public c d() {
        return withLabel(item.getContentMinimumSize());
    }

    /** The preferred size: the content's under the whole label. */
    public c L() {
        return withLabel(item.getContentPreferredSize());
    }

    /** Shows (true) or hides the item. */
    public void a(boolean show) {
        shown = show;
    }

    public void a(boolean hasFocus, boolean forward) {
        focused = hasFocus;
    }

    public boolean g() {
        return focused;
    }

    public void a(com.nokia.phone.sdk.prototype.b.a.a topLeft) {
        super.a(topLeft);
        layout();
    }

    public void a(c size) {
        super.a(size);
        layout();
    }

    public void a(GDIGraphics g) {
        if (!shown) {
            return;
        }
        if (label.length() > 0) {
            g.setColor(0xff000000);
            g.setFont(com.nokia.phone.sdk.prototype.a.b.g.LABEL_FONT);
            g.drawString(label, k().a, k().b, 20);
        }
        item.handleDraw(g, l());
        if (content != null) {
            content.a(g);
        }
    }

    private int labelHeight() {
        return label.length() == 0 ? 0 : g.LABEL_FONT.getHeight();
    }

    private c withLabel(c size) {
        return new c(Math.max(size.c, g.LABEL_FONT.stringWidth(label)), size.d + labelHeight());
    }

    private void layout() {
        if (content != null) {
            content.a(new com.nokia.phone.sdk.prototype.b.a.a(k().a, k().b + labelHeight()),
                new c(j().c, Math.max(0, j().d - labelHeight())));
        }
    }
}
