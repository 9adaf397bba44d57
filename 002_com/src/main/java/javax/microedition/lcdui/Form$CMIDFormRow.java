package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.a;
import com.nokia.phone.sdk.prototype.b.a.c;

import java.util.Vector;

/**
 * A row of the form: its items (z) side by side, each at its preferred width, aligned in the row
 * left, centred or right, and each at the top, centre or bottom of the row (its layout).
 */
class Form$CMIDFormRow extends com.nokia.phone.sdk.prototype.b.e.b {

    Vector z = new Vector();
    private int alignment = Item.LAYOUT_LEFT;
    private final Form form;

    Form$CMIDFormRow(Form form) {
        this.form = form;
    }

    void append(Item item) {
        z.addElement(item);
        addControl(item.CapControl());
    }

    int getItemCount() {
        return z.size();
    }

    int find(Item item) {
        return z.indexOf(item);
    }

    Item getLastNonEmptyItem() {
        for (int i = z.size() - 1; i >= 0; i--) {
            Item item = (Item) z.elementAt(i);
            if (!item.IsImperceptible()) {
                return item;
            }
        }
        return null;
    }

    boolean isFocusable() {
        for (int i = 0; i < z.size(); i++) {
            if (((Item) z.elementAt(i)).IsSelectable()) {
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
        for (int i = 0; i < z.size(); i++) {
            com.nokia.phone.sdk.prototype.b.a.b rect = ((Item) z.elementAt(i)).CapControl().l();
            int d = Math.abs(rect.d().a - x);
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
        for (int i = 0; i < z.size(); i++) {
            Item item = (Item) z.elementAt(i);
            c size = (item.effectiveLayout & Item.LAYOUT_SHRINK) != 0 ? item.minimumSize : item.preferredSize;
            item.CapControl().a(new c(size.c, size.d));
            width += size.c;
            height = Math.max(height, size.d);
        }
        a(new c(width, height));
    }

    /** Places the items in the row after a change of its height; top gives the first row's top. */
    void adjustBaseLines(int top) {
        layout();
    }

    /** A piece of a split label takes the width left on the row. */
    void stretchLabelItems() {
        int used = 0;
        for (int i = 0; i < z.size(); i++) {
            used += ((Item) z.elementAt(i)).CapControl().j().c;
        }
        for (int i = 0; i < z.size(); i++) {
            Item item = (Item) z.elementAt(i);
            if (item instanceof CMIDLabelItem && used < j().c) {
                c size = item.CapControl().j();
                item.CapControl().a(new c(size.c + j().c - used, size.d));
                used = j().c;
            }
        }
        layout();
    }

    public void a(a topLeft) {
        super.a(topLeft);
        layout();
    }

    public void a(c size) {
        super.a(size);
        layout();
    }

    private void layout() {
        int used = 0;
        for (int i = 0; i < z.size(); i++) {
            used += ((Item) z.elementAt(i)).CapControl().j().c;
        }
        int x = k().a;
        if ((alignment & Item.LAYOUT_CENTER) == Item.LAYOUT_CENTER) {
            x += (j().c - used) / 2;
        } else if ((alignment & Item.LAYOUT_CENTER) == Item.LAYOUT_RIGHT) {
            x += j().c - used;
        }
        for (int i = 0; i < z.size(); i++) {
            Item item = (Item) z.elementAt(i);
            c size = item.CapControl().j();
            int vertical = item.effectiveLayout & Item.LAYOUT_VCENTER;
            int y = k().b;
            if (vertical == Item.LAYOUT_VCENTER) {
                y += (j().d - size.d) / 2;
            } else if (vertical == Item.LAYOUT_BOTTOM) {
                y += j().d - size.d;
            }
            item.CapControl().a(new a(x, y));
            x += size.c;
        }
    }
}
