package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.PaneManager;

/**
 * A high-level screen of the concept device: the pane it shows its content in (viewport, x, y,
 * width, height) and the part of its content in view (view).
 */
public abstract class Screen extends Displayable {

    int[] viewport;
    int[] view;
    /** The width of the content (a form narrows it for its scroll bar). */
    int width;

    Screen(String title) {
        super(title);
        int[] pane = PaneManager.getPaneManager().getDefaultBounds();
        viewport = new int[] {0, 0, pane[2], pane[3]};
        view = new int[] {0, 0, pane[2], pane[3]};
    }

    /** Lays out again and repaints after an item changed (null: all of them). */
    void callInvalidate(Item item) {
        callRepaint();
    }

    void invalidate(Item item) {
        callInvalidate(item);
    }

    /** The concept device writes left to right. */
    boolean isAlignedLeftToRight() {
        return true;
    }
}
