package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.c.KeyEvent;
import com.nokia.phone.sdk.prototype.b.c.PointerEvent;
import com.nokia.phone.sdk.prototype.b.e.Container;

/**
 * The form's root on the display: it draws the rows in view (all of the pane first where fullRedraw
 * asks for it), and hands key events to the focused item and pointer events to the item
 * under the pointer. x: the root is the form's window.
 */
class Form$CMIDRootControl extends Container {

    boolean x;
    boolean fullRedraw;
    private boolean shown;
    private final Form form;

    Form$CMIDRootControl(Form form) {
        this.form = form;
    }

    /** Shown (true) or hidden with its form. */
    public void setVisible(boolean show) {
        shown = show;
    }

    public void draw(GDIGraphics g) {
        if (!shown || Form._access$200(form)) {
            return;
        }
        Rectangle view = form.formControl.getViewRect();
        g.setClip(view.topLeft.x, view.topLeft.y, view.width(), view.height());
        if (fullRedraw) {
            g.setColor(0xffffffff);
            g.fillRect(view.topLeft.x, view.topLeft.y, view.width(), view.height());
            fullRedraw = false;
        }
        for (int i = 0; i < form.cMIDFormRows.size(); i++) {
            Form$CMIDFormRow row = (Form$CMIDFormRow) form.cMIDFormRows.elementAt(i);
            if (row.getRect().intersects(view)) {
                row.draw(g);
            }
        }
    }

    /** A key event of type 1 release, 2 press, 3 repeat or 4 typed. */
    void OfferKeyEvent(KeyEvent event, int type) {
        int focused = Form._access$000(form);
        if (focused != -1) {
            form.items[focused].handleKeyEvent(event, type);
        } else if (type == 2) {
            form.traverse(Device.getGameAction(event.keyCode));
        }
    }

    /** A pointer event goes to the item under the pointer, which takes the focus on a press. */
    public void handlePointerEvent(PointerEvent event) {
        synchronized (Form._access$400(form)) {
            if (Form._access$500(form)) {
                return;
            }
        }
        for (int i = 0; i < form.size(); i++) {
            Item item = form.items[i];
            Rectangle bounds = Form._access$300(form, item);
            bounds.translate(form.formControl.getPosition().x, form.formControl.getPosition().y + form.scrollOffset);
            if (item.IsSelectable() && event.position.x >= bounds.topLeft.x && event.position.x < bounds.bottomRight.x
                    && event.position.y >= bounds.topLeft.y && event.position.y < bounds.bottomRight.y) {
                if (event.type == 0) {
                    form.setCurrentItem(item);
                }
                item.handlePointerEvent(event);
                return;
            }
        }
    }
}
