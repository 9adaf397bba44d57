package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.Point;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;

/**
 * The control of a form item: the item's label above the control that shows its content (getContent()),
 * which this control lays out in the rest of its rectangle and draws after the item's own drawing.
 */
public class CapControl extends Control {

    private ItemAccess item;
    private String label = "";
    private Control content;
    private boolean shown;
    private boolean focused;

    public CapControl(ItemAccess item) {
        this.item = item;
    }

    public Control getContent() {
        return content;
    }

    /** Drops the content control. */
    public void removeContent() {
        content = null;
    }

    public void setContent(Control control) {
        content = control;
        layout();
    }

    public String getLabel() {
        return label;
    }

    /** Sets the label; a split-off piece of a label (piece true) is laid out as any other. */
    public void setLabel(String text, boolean piece) {
        label = text == null ? "" : text;
        layout();
    }

    /** Whether the label is wider than the form. */
    public boolean isLabelWiderThanForm() {
        return LabelSplitter.LABEL_FONT.stringWidth(label) > item.getFormWidth();
    }

    /** The smallest size: the content's under the label. */
    public Size getMinimumSize() {
        return withLabel(item.getContentMinimumSize());
    }

    /** The preferred size: the content's under the whole label. */
    public Size getPreferredSize() {
        return withLabel(item.getContentPreferredSize());
    }

    /** Shows (true) or hides the item. */
    public void setVisible(boolean show) {
        shown = show;
    }

    public void setFocus(boolean hasFocus, boolean forward) {
        focused = hasFocus;
    }

    public boolean hasFocus() {
        return focused;
    }

    public void setPosition(Point topLeft) {
        super.setPosition(topLeft);
        layout();
    }

    public void setSize(Size size) {
        super.setSize(size);
        layout();
    }

    public void draw(GDIGraphics g) {
        if (!shown) {
            return;
        }
        if (label.length() > 0) {
            g.setColor(0xff000000);
            g.setFont(LabelSplitter.LABEL_FONT);
            g.drawString(label, getPosition().x, getPosition().y, 20);
        }
        item.handleDraw(g, getRect());
        if (content != null) {
            content.draw(g);
        }
    }

    private int labelHeight() {
        return label.length() == 0 ? 0 : LabelSplitter.LABEL_FONT.getHeight();
    }

    private Size withLabel(Size size) {
        return new Size(Math.max(size.width, LabelSplitter.LABEL_FONT.stringWidth(label)), size.height + labelHeight());
    }

    private void layout() {
        if (content != null) {
            content.setRect(new Point(getPosition().x, getPosition().y + labelHeight()),
                new Size(getSize().width, Math.max(0, getSize().height - labelHeight())));
        }
    }
}
