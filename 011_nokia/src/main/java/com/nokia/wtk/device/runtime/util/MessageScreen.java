package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.MutablePhoneAction;
import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneDialog;
import com.nokia.wtk.device.runtime.PhoneScreen;
import com.nokia.wtk.util.Utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import javax.swing.SwingConstants;

/**
 * Shows one message word-wrapped to the display width and scrolls it by whole lines. The left
 * softkey and select run OK by default. The value stored by dispose(Object) or setResult is what
 * the dialog is completed with once the screen is gone.
 */
public class MessageScreen extends ScrollableScreen implements SwingConstants {

    /** The message to display. */
    private String message = null;
    /** The font for the message. */
    private Font messageFont = null;
    /** The layout for the message. */
    private TextUtils.Layout layout = null;
    /** The total size for the message. */
    private Dimension totalSize = new Dimension(0, 0);
    /** The index of the first visible line, if the layout is scrolled. */
    private int firstVisibleLine = 0;
    /** The message alignment. */
    private int alignment = CENTER;
    /** The height of an item. */
    private int itemHeight = 0;
    /** Flag indicating that this screen is gone. */
    private boolean gone = false;
    /** The dialog result. */
    private Object result = null;

    /**
     * Action for the "OK" softkey; also acts as default action when clicking on
     * the screen.
     */
    private MutablePhoneAction okAction = new OK(this);

    /** The left-hand softkey action. */
    private PhoneAction leftAction = null;

    /** The right-hand softkey action. */
    private PhoneAction rightAction = null;

    /**
     * This screen's <code>PhoneDialog</code>, if some method has called
     * <code>getDialog()</code>; <code>null</code> otherwise.
     */
    private BasicDialog dialog = null;

    /**
     * Construct a new <code>MessageScreen</code> instance.
     *
     * @param service
     *            the PhoneService.
     * @param title
     *            the title.
     * @param message
     *            the message.
     */
    public MessageScreen(PhoneAppService service, String title, String message) {
        // setMessage only drops the cached layout, so the text is wrapped on first use rather than
        // here.
        this(service, title);
        setMessage(message);
    }

    /**
     * Construct a new <code>MessageScreen</code> instance.
     *
     * @param service
     *            the PhoneService.
     * @param title
     *            the title.
     */
    public MessageScreen(PhoneAppService service, String title) {
        super(service, title);
        // The left action is bound to both LEFT_SOFTKEY and NAV_SELECT. Escape runs it only while
        // no right action is set.
        setLeftAction(okAction);
        setEscapeAction(new Escape(this));
    }

    /**
     * Get the message alignment, which will be one of the following:
     * <code>LEFT</code>, <code>CENTER</code>, or <code>RIGHT</code>, as
     * defined in <code>SwingConstants</code>.
     *
     * @return the message alignment.
     * @see #setAlignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * Set the message alignment, which must be one of the following:
     * <code>LEFT</code>, <code>CENTER</code>, or <code>RIGHT</code>, as
     * defined in <code>SwingConstants</code>.
     *
     * @param alignment
     *            the message alignment.
     * @see #getAlignment
     */
    public void setAlignment(int a) {
        // An unchanged value returns without checking or repainting. Any value other than LEFT,
        // CENTER or RIGHT throws and keeps the old alignment.
        if (a != alignment) {
            switch (a) {
            case LEFT:
            case CENTER:
            case RIGHT:
                alignment = a;
                repaint();
                break ;
            default:
                throw new IllegalArgumentException("bad alignment " + a);
            }
        }
    }

    /**
     * Get the message for this screen.
     *
     * @return the message.
     * @see #setMessage
     */
    public String getMessage() {
        return message;
    }

    /**
     * Set the message for this screen.
     *
     * @param message
     *            the message.
     * @see #getMessage
     */
    public void setMessage(String m) {
        // An equal message keeps the cached layout. Otherwise the layout is rebuilt on next use.
        // No repaint is requested here.
        if (!Utils.equals(m, message)) {
            message = m;
            layout = null;
        }
    }

    /**
     * Get the font for the message.
     *
     * @return the message's font.
     */
    public Font getMessageFont() {
        // Resolved from the display the first time it is needed. After setMessageFont(null) it is
        // resolved again.
        if (messageFont == null) {
            messageFont = getDisplay().getVariableWidthFont(Font.BOLD, 0);
        }
        return messageFont;
    }

    /**
     * Set the font for the message. If the specified font is non-null, it will
     * be used when drawing the message.
     *
     * @param font
     *            the message font.
     */
    public void setMessageFont(Font f) {
        // Drops the cached layout so the message is rewrapped with the new font, then repaints.
        if (!Utils.equals(f, messageFont)) {
            messageFont = f;
            layout = null;
            repaint();
        }
    }

    /**
     * Get the mutable "OK" softkey action. Unlike other setXXXAction methods,
     * the default <code>PhoneAction</code> this returns can be modified.
     *
     * @return the mutable "OK" softkey action.
     */
    public MutablePhoneAction getOkAction() {
        return okAction;
    }

    /**
     * Both keys always get the same action, so selecting does whatever the left softkey does.
     * eventMapChanged runs after both registrations.
     */
    public void setLeftAction(PhoneAction a) {
        if (!Utils.equals(a, leftAction)) {
            leftAction = a;
            getDefaultEventMap().registerClick(PhoneConstants.LEFT_SOFTKEY, leftAction);
            getDefaultEventMap().registerClick(PhoneConstants.NAV_SELECT, leftAction);
            eventMapChanged();
        }
    }

    public void setRightAction(PhoneAction a) {
        if (!Utils.equals(a, rightAction)) {
            rightAction = a;
            getDefaultEventMap().registerClick(PhoneConstants.RIGHT_SOFTKEY, rightAction);
            eventMapChanged();
        }
    }

    /**
     * Set the action to be performed when the ESCAPE key is pressed.
     *
     * @param action
     *            the "escape" action.
     */
    public void setEscapeAction(PhoneAction a) {
        // Replaces the escape binding on every call, with no equality check, unlike the softkey
        // setters.
        getDefaultEventMap().registerKeyStroke(PhoneConstants.KEY_ESCAPE, a);
    }

    /**
     * Up and down repeat while held. Page, Home and End act once per stroke.
     */
    protected EventMap createDefaultEventMap() {
        EventMap m = super.createDefaultEventMap();
        m.registerRepeatableClick(PhoneConstants.NAV_UP, new Prev(this));
        m.registerRepeatableClick(PhoneConstants.NAV_DOWN, new Next(this));
        m.registerKeyStroke(PhoneConstants.KEY_PAGE_UP, new PageUp(this));
        m.registerKeyStroke(PhoneConstants.KEY_PAGE_DOWN, new PageDown(this));
        m.registerKeyStroke(PhoneConstants.KEY_HOME, new Home(this));
        m.registerKeyStroke(PhoneConstants.KEY_END, new End(this));
        return m;
    }

    public Dimension getTotalSize() {
        // totalSize, itemHeight and firstVisibleLine are only refreshed inside getLayout. The
        // clone keeps callers from changing the cached size.
        getLayout(); // force recomputation of totalSize
        return (Dimension)totalSize.clone();
    }

    /**
     * Get the <code>TextUtils.Layout</code> for this screen's <code>message</code>,
     * creating it if necessary.
     *
     * @return the layout for the <code>message</code>.
     */
    private TextUtils.Layout getLayout() {
        // The wrap width is the display width, so a resize must drop the layout (see
        // displayResized).
        if (layout == null) {
            int width = getDisplay().getWidth();
            FontRenderContext frc = getDisplay().getFontRenderContext();
            layout = TextUtils.wrapText(getMessage(), width, getMessageFont(),
                                        frc);
            int nlines = layout.getLineCount();
            totalSize.width          = layout.getMaxWidth();
            itemHeight               = layout.getMaxHeight();
            totalSize.height         = itemHeight * nlines;
            // Keeps the scroll position on a line that still exists. With 5 lines of height 12,
            // totalSize.height is 60, and a firstVisibleLine of 7 becomes 4 with y = 48.
            firstVisibleLine         = Math.min(firstVisibleLine, nlines - 1);
            setY(Math.max(firstVisibleLine * itemHeight, 0));
            // Called after the size and y are updated, so the screen service sees the new values.
            getScreenService().scrollUpdate();
        }
        return layout;
    }

    /**
     * Get the index of the first visible displayed line.
     *
     * @return the index of the first visible displayed line.
     */
    public int getFirstVisibleLine() {
        return firstVisibleLine;
    }

    /**
     * Get the maximum number of visible lines.
     *
     * @return the maximum number of visible lines.
     */
    public int getMaxVisibleLines() {
        // Integer division: a height of 50 with 12-pixel lines gives 4. A display shorter than one
        // line still gives 1. Returns 0 until a layout has set itemHeight.
        if (itemHeight > 0) {
            return Math.max(getDisplay().getHeight() / itemHeight, 1);
        }
        return 0;
    }

    /**
     * Get the number of visible lines
     */
    public int getVisibleLines() {
        int nlines = getTotalLines();
        // getTotalLines runs first, so the layout and itemHeight exist before the test. With 10
        // lines, first line 8 and 4 per page, 2 are visible.
        if ((itemHeight > 0) & (nlines > 0)) {
            return Math.min(nlines - firstVisibleLine, getMaxVisibleLines());
        }
        return 0;
    }

    /**
     * Get the total number of lines.
     *
     * @return the total number of lines.
     */
    public int getTotalLines() {
        return getLayout().getLineCount();
    }

    /**
     * Get the line at index <code>i</code>.
     *
     * @param i
     *            the index of the desired <code>Line</code>.
     * @return the <code>Line</code> at index <code>i</code>.
     */
    private TextUtils.Line getLine(int i) {
        return getLayout().getLine(i);
    }

    private void updateScrollPos() {
        // The pixel offset is always a whole number of lines and never negative.
        setY(Math.max(firstVisibleLine * itemHeight, 0));
    }

    /**
     * Draws from firstVisibleLine, one itemHeight per line, with each baseline at the top of its
     * slot plus the maximum ascent. Stops at the display bottom or the last line.
     */
    public void render(Graphics2D g) {
        int nlines = getTotalLines();
        if (nlines > 0) {
            g.setColor(Color.black);
            int y      = 0;
            int width  = getDisplay().getWidth();
            int height = getDisplay().getHeight();
            int ay     = getLayout().getMaxAscent();
            for (int i = firstVisibleLine; (y < height) && (i < nlines);) {
                TextUtils.Line line = getLine(i);
                int x = 0;
                switch (alignment) {
                // With width 100 and a line of width 60: CENTER gives x = 20, RIGHT gives 40, LEFT
                // keeps 0.
                case CENTER: x = (width - line.getWidth()) / 2; break ;
                case RIGHT:  x = width - line.getWidth(); break ;
                }
                line.draw(g, x, y + ay);
                y += itemHeight;
                i++;
            }
        }
    }

    public void displayResized() {
        // Cleared before the superclass handles the resize, so anything it triggers rewraps at the
        // new width.
        layout = null;
        super.displayResized();
    }

    /**
     * Set the result and dispose this screen.
     */
    protected void dispose(Object result) {
        // Unlike setResult, this stores the result without checking gone before disposing.
        this.result = result;
        dispose();
    }

    /**
     * Set the result for this <code>MessageScreen</code>'s
     * <code>PhoneDialog</code>.
     * <p>
     * It is an error to invoke <code>setResult()</code> after this screen
     * is gone.
     *
     * @param result
     *            the result of this <code>MessageScreen</code>.
     */
    protected void setResult(Object result) {
        // Checked under the same lock gone() uses to set the flag. Once the flag is set, the
        // result handed to the dialog cannot change.
        synchronized (this) {
            if (gone) {
                throw new IllegalStateException();
            }
            this.result = result;
        }
    }

    /*
     * Called by the PhoneService to indicate that this Screen is no longer
     * active.
     */
    public void gone() {
        // The flag and the dialog are read together under the lock. Between this and getDialog the
        // dialog is completed exactly once: here if it already existed, otherwise by getDialog.
        super.gone();
        BasicDialog d = null;
        synchronized (this) {
            gone = true;
            d    = dialog;
        }
        if (d != null) {
            d.complete(result);
        }
    }

    /**
     * Get the <code>PhoneDialog</code> associated with this screen, creating
     * it if necessary. If the screen is already gone when the dialog is
     * created, the dialog is completed at once with the current result.
     *
     * @return the <code>PhoneDialog</code> for this screen.
     */
    public PhoneDialog getDialog() {
        // The second check under the lock ensures only one Dialog is created. If gone() ran first,
        // it saw no dialog, so this thread completes it. complete is called outside the lock.
        if (dialog == null) {
            BasicDialog d = null;
            synchronized (this) {
                if (dialog == null) {
                    dialog = new Dialog();
                    if (gone) { d = dialog; }
                }
            }
            if (d != null) { d.complete(result); }
        }
        return dialog;
    }

    /**
     * Default "OK" action: hides and disposes the screen.
     */
    private static class OK extends BasicAction implements MutablePhoneAction {

        private final MessageScreen screen;

        OK(MessageScreen screen) {
            super("OK");
            this.screen = screen;
        }

        /**
         * Calls dispose() without a result, so the dialog gets whatever setResult last stored,
         * null by default.
         */
        public void perform() {
            screen.setVisible(false);
            screen.dispose();
        }

    }

    /**
     * Escape action; performs the left softkey action when there is a left
     * softkey action and no right softkey action.
     */
    private static class Escape extends BasicAction {

        private final MessageScreen screen;

        Escape(MessageScreen screen) {
            super("Escape");
            this.screen = screen;
        }

        public void perform() {
            // With a right action present, escape does nothing unless setEscapeAction has replaced
            // this action.
            if (screen.leftAction != null && screen.rightAction == null) {
                screen.leftAction.perform();
            }
        }
    }

    /**
     * Scroll to the previous line.
     */
    private static class Prev extends BasicAction {

        private final MessageScreen screen;

        Prev(MessageScreen screen) {
            super("Scroll Up");
            this.screen = screen;
        }

        public void perform() {
            // Stops at the first line.
            if (screen.firstVisibleLine > 0) {
                screen.firstVisibleLine--;
                screen.updateScrollPos();
            }
        }
    }

    /**
     * Scroll to the next line.
     */
    private static class Next extends BasicAction {

        private final MessageScreen screen;

        Next(MessageScreen screen) {
            super("Scroll Down");
            this.screen = screen;
        }

        public void perform() {
            int totalLines = screen.getTotalLines();
            if (totalLines > 0) {
                int visibleLines = screen.getVisibleLines();
                // Moves only while lines remain below the window. With 10 lines and 4 visible, it
                // stops at first line 6.
                if (screen.firstVisibleLine + visibleLines < totalLines) {
                    screen.firstVisibleLine++;
                    screen.updateScrollPos();
                }
            }
        }
    }

    /**
     * Scroll up by almost one page.
     */
    private static class PageUp extends BasicAction {

        private final MessageScreen screen;

        PageUp(MessageScreen screen) {
            super("Scroll Up");
            this.screen = screen;
        }

        public void perform() {
            if (screen.firstVisibleLine > 0) {
                // Steps one page less one line, at least 1, keeping a line of overlap. With 4 per
                // page, line 5 goes to 2 and line 2 to 0.
                screen.firstVisibleLine = Math.max(
                    screen.firstVisibleLine
                        - Math.max(screen.getMaxVisibleLines() - 1, 1),
                    0);
                screen.updateScrollPos();
            }
        }
    }

    /**
     * Scroll down by almost one page.
     */
    private static class PageDown extends BasicAction {

        private final MessageScreen screen;

        PageDown(MessageScreen screen) {
            super("Page Down");
            this.screen = screen;
        }

        public void perform() {
            int totalLines = screen.getTotalLines();
            if (totalLines > 0) {
                int num = screen.getMaxVisibleLines();
                // With 10 lines and 4 per page: 0 goes to 3, then 3 to 6. At 6 it stops, so the
                // last page ends on the last line.
                if (screen.firstVisibleLine + num < totalLines) {
                    screen.firstVisibleLine
                        = Math.min(screen.firstVisibleLine
                                       + Math.max(num - 1, 1),
                                   totalLines - num);
                    screen.updateScrollPos();
                }
            }
        }
    }

    /**
     * Scroll to top.
     */
    private static class Home extends BasicAction {

        private final MessageScreen screen;

        Home(MessageScreen screen) {
            super("Home");
            this.screen = screen;
        }

        public void perform() {
            if (screen.firstVisibleLine > 0) {
                screen.firstVisibleLine = 0;
                screen.updateScrollPos();
            }
        }
    }

    /**
     * Scroll to end.
     */
    private static class End extends BasicAction {

        private final MessageScreen screen;

        End(MessageScreen screen) {
            super("End");
            this.screen = screen;
        }

        public void perform() {
            int totalLines = screen.getTotalLines();
            if (totalLines > 0) {
                // Jumps to the last full page: 10 lines at 4 per page gives 6. The floor of 1
                // lands on the last line when no page size is known. It never moves backward.
                int num = Math.max(screen.getMaxVisibleLines(), 1);
                if (screen.firstVisibleLine < totalLines - num) {
                    screen.firstVisibleLine = totalLines - num;
                    screen.updateScrollPos();
                }
            }
        }
    }

    /**
     * A BasicDialog to wrap a MessageScreen.
     */
    private class Dialog extends BasicDialog {

        public String getTitle() {
            return MessageScreen.this.getTitle();
        }

        public void setParent(PhoneScreen parent) {
            MessageScreen.this.setParent(parent);
        }

        protected void setTitleOnEventDispatchThread(String title) {
            MessageScreen.this.setTitle(title);
        }

        /**
         * Raises the screen within its app, then the app itself.
         */
        protected void showOnEventDispatchThread() {
            MessageScreen.this.setVisible(true);
            MessageScreen.this.toFront();
            MessageScreen.this.getAppService().toFront();
        }

        protected void disposeOnEventDispatchThread() {
            MessageScreen.this.dispose();
        }
    }
}
