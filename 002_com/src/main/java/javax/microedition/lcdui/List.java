package javax.microedition.lcdui;

/**
 * A list screen of the concept device: a choice group on a form of its own, which the list shows
 * and paints in its place. Choosing an element of an implicit list hands SELECT_COMMAND to the
 * command listener.
 */
public class List extends Screen {

    public static final Command SELECT_COMMAND = new Command("", Command.SCREEN, 0);

    private Form form;

    public List(String title, int listType) {
        super(title);
        form = new Form(title);
        ChoiceGroup group = new ChoiceGroup(null, listType, new String[0], null, true);
        group.list = this;
        form.paintDelegate = this;
        form.append(group);
    }

    void callShowNotify(Display display) {
        super.callShowNotify(display);
        form.callShowNotify(display);
    }

    void callHideNotify(Display display) {
        form.callHideNotify(display);
        super.callHideNotify(display);
    }

    void callPaint(Graphics g, Object target) {
        form.callPaint(g, target);
    }

    /** The form's scroll bar came or went: the list is painted again. */
    void callCheckScrollbar() {
        callRepaint();
    }

    void triggerSelection() {
        callCommandAction(SELECT_COMMAND);
    }
}
