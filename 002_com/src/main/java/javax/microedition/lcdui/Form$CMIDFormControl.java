package javax.microedition.lcdui;

import com.nokia.phone.sdk.prototype.b.a.b;

/**
 * The form's pane on the display: the rows are laid out in it, the part of the form in view is
 * its rectangle.
 */
class Form$CMIDFormControl extends com.nokia.phone.sdk.prototype.b.e.b {

    private final Form form;

    Form$CMIDFormControl(Form form) {
        this.form = form;
    }

    /** The pane's rectangle on the display. */
    b getViewRect() {
        return l();
    }

    /** A rectangle of the display in the form's own coordinates (top of the form at 0). */
    b WindowToFormCoordinates(b rect) {
        b formRect = new b(rect);
        formRect.a(-k().a, -k().b - form.scrollOffset);
        return formRect;
    }

    /** The container the rows go in. */
    com.nokia.phone.sdk.prototype.b.e.b h() {
        return this;
    }
}
