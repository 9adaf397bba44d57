package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.e.Container;

/**
 * The form's pane on the display: the rows are laid out in it, the part of the form in view is
 * its rectangle.
 */
class Form$CMIDFormControl extends Container {

    private final Form form;

    Form$CMIDFormControl(Form form) {
        this.form = form;
    }

    /** The pane's rectangle on the display. */
    Rectangle getViewRect() {
        return getRect();
    }

    /** A rectangle of the display in the form's own coordinates (top of the form at 0). */
    Rectangle WindowToFormCoordinates(Rectangle rect) {
        Rectangle formRect = new Rectangle(rect);
        formRect.translate(-getPosition().x, -getPosition().y - form.scrollOffset);
        return formRect;
    }

    /** The container the rows go in. */
    Container getContainer() {
        return this;
    }
}
