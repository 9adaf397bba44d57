package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.Point;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Container;

import java.util.Vector;

/**
 * A row of the form: its items side by side, each at its preferred width, aligned in the row
 * left, centred or right, and each at the top, centre or bottom of the row (its layout).
 */
class Form$CMIDFormRow extends Container {

    Vector items = new Vector();
    private int alignment = Item.LAYOUT_LEFT;
    private final Form form;

    Form$CMIDFormRow(Form form) {
        this.form = form;
    }

    void append(Item item) {
        items.addElement(item);
        addControl(item.CapControl());
    }

    int getItemCount() {
        return items.size();
    }

    int find(Item item) {
        return items.indexOf(item);
    }

    Item getLastNonEmptyItem() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Item item = (Item) items.elementAt(i);
            if (!item.IsImperceptible()) {
                return item;
            }
        }
        return null;
    }

    boolean isFocusable() {
        for (int i = 0; i < items.size(); i++) {
            if (((Item) items.elementAt(i)).IsSelectable()) {
                return true;
            }
        }
        return false;
    }

    void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** The index of the item whose middle is nearest to x across. */
    int closestVisibleItem(int x) {
        int closest = 0;
        int distance = Integer.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            Rectangle rect = ((Item) items.elementAt(i)).CapControl().getRect();
            int d = Math.abs(rect.center().x - x);
            if (d < distance) {
                distance = d;
                closest = i;
            }
        }
        return closest;
    }

    /** Gives each item its preferred size (its minimum where it shrinks); the row is as high as its highest item. */
    void sizeItems() {
        int width = 0;
        int height = 0;
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            Size size = (item.effectiveLayout & Item.LAYOUT_SHRINK) != 0 ? item.minimumSize : item.preferredSize;
            item.CapControl().setSize(new Size(size.width, size.height));
            width += size.width;
            height = Math.max(height, size.height);
        }
        setSize(new Size(width, height));
    }

    /** Places the items in the row after a change of its height; top gives the first row's top. */
    void adjustBaseLines(int top) {
        layout();
    }

    /** A piece of a split label takes the width left on the row. */
    void stretchLabelItems() {
        int used = 0;
        for (int i = 0; i < items.size(); i++) {
            used += ((Item) items.elementAt(i)).CapControl().getSize().width;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item instanceof CMIDLabelItem && used < getSize().width) {
                Size size = item.CapControl().getSize();
                item.CapControl().setSize(new Size(size.width + getSize().width - used, size.height));
                used = getSize().width;
            }
        }
        layout();
    }

    public void setPosition(Point topLeft) {
        super.setPosition(topLeft);
        layout();
    }

    public void setSize(Size size) {
        super.setSize(size);
        layout();
    }

    private void layout() {
        int used = 0;
        for (int i = 0; i < items.size(); i++) {
            used += ((Item) items.elementAt(i)).CapControl().getSize().width;
        }
        int x = getPosition().x;
        if ((alignment & Item.LAYOUT_CENTER) == Item.LAYOUT_CENTER) {
            x += (getSize().width - used) / 2;
        } else if ((alignment & Item.LAYOUT_CENTER) == Item.LAYOUT_RIGHT) {
            x += getSize().width - used;
        }
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            Size size = item.CapControl().getSize();
            int vertical = item.effectiveLayout & Item.LAYOUT_VCENTER;
            int y = getPosition().y;
            if (vertical == Item.LAYOUT_VCENTER) {
                y += (getSize().height - size.height) / 2;
            } else if (vertical == Item.LAYOUT_BOTTOM) {
                y += getSize().height - size.height;
            }
            item.CapControl().setPosition(new Point(x, y));
            x += size.width;
        }
    }
}
