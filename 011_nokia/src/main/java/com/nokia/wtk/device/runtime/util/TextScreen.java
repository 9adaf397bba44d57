package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneAppService;
import com.nokia.wtk.device.runtime.PhoneConstants;
import com.nokia.wtk.device.runtime.PhoneGesture;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * A specialized form of the <tt>ComponentScreen</tt> class, which displays
 * a word-wrapped text value and allows soft-key, select and escape actions
 * to be set.
 */

public class TextScreen extends ComponentScreen {

    // Instance Content ============================================

    /**
     * The text area; a non-scrolling, transparent, word-wrapping text area
     * whose width is set to the display width when the total size is
     * computed.
     */

    private JTextArea textArea;

    /** The displayed text, maintained in order to maximize efficiency. */

    private String text;

    // Class Construction ==========================================

    /**
     * A <tt>TextScreen</tt> constructor that creates the text area, using the
     * default font of the display, and installs it as the component of this
     * screen.
     *
     * @param owner the <tt>PhoneAppService</tt> that owns this screen
     * @param context a <tt>String</tt> passed on to the superclass
     *        constructor
     */

    public TextScreen(PhoneAppService owner, String context) {
        super(owner, context);

        // Specify the internal content for this screen, then install the
        // text area as its component.

        text = "";

        textArea = new JTextArea();
        // Non-opaque, so the screen's own background shows behind the text.
        textArea.setOpaque(false);
        textArea.setLineWrap(true);
        // Wrapping is done at word boundaries, so lines break between words when they can.
        textArea.setWrapStyleWord(true);
        // getDisplay is usable here only because the superclass constructor has already run.
        textArea.setFont(getDisplay().getDefaultFont());

        setComponent(textArea);

    }

    // Accessor Methods ===========================================

    /**
     * A method used to acquire the text displayed by this
     * <tt>TextScreen</tt>.
     *
     * @return the current text (never <tt>null</tt>)
     * @see #setText
     */

    public String getText() {
        // Never null: the constructor starts with an empty string, and setText maps null to one.
        return text;
    }

    /**
     * A method used to set the text displayed by this <tt>TextScreen</tt>.
     *
     * @param text the <tt>String</tt> content to be displayed (a
     *        <tt>null</tt> value is treated as an empty string)
     * @see #getText
     */

    public void setText(String text) {

        // If no text was passed, then turn it into an empty string.

        if (text == null) {
            // Mapping null to an empty string keeps this.text non-null, which the equals call
            // below depends on.
            text = "";
        }

        // Change the text as appropriate.

        if (!this.text.equals(text)) {
            this.text = text;

            // Update the text area, and repaint the screen.

            this.textArea.setText(this.text);
            // The repaint happens only when the text actually differs, so setting the same text
            // repeatedly costs nothing.
            repaint();
        }

    }

    // Public Methods ===============================================

    /**
     * The method invoked to acquire the font used by the text area of this
     * <tt>TextScreen</tt>.
     *
     * @return the <tt>Font</tt> used by this <tt>TextScreen</tt>
     * @see #setFont
     */

    public Font getFont() {
        return textArea.getFont();
    }

    /**
     * The method invoked to set the font used by the text area of this
     * <tt>TextScreen</tt>.
     *
     * @param font the new <tt>Font</tt>
     * @see #getFont
     */

    public void setFont(Font font) {

        // Capture a save state of redraw and disable the actual redrawing
        // request issued by this screen, so that the font change, scroll
        // update and repaint are applied at once.

        boolean oldRedraw = setRedraw(false);

        try {
            textArea.setFont(font);
            // A new font changes the wrapped height, so scrolling state is refreshed. This runs
            // even when the font is unchanged.
            scrollUpdate();

            repaint();

        } finally {
            setRedraw(oldRedraw);
        }

    }

    /**
     * The method that identifies the action to use for the left soft-key
     * operation. This action is bound to the <i>left soft-key click</i>
     * event, and also to the select key when nothing else is bound to it.
     *
     * @param action the new <tt>PhoneAction</tt> for left soft-key operations
     * @see #setRightAction
     */

    public void setLeftAction(PhoneAction action) {

        // Register the left soft-key action, then if no other action that might
        // conflict with the NAV_SELECT mapping was set, connect that to the
        // action as well.

        EventMap eventMap = getDefaultEventMap();

        // This registers on the cached default map, so it sits alongside the scrolling bindings
        // that getEventMap returns.
        eventMap.registerClick(PhoneConstants.LEFT_SOFTKEY, action);

        // If any of these select gestures already has an action, the select binding is left alone
        // and only the soft key changes.
        if ((eventMap.getAction(PhoneGesture.getGesture(
            PhoneConstants.NAV_SELECT, 16)) != null) ||
            (eventMap.getAction(PhoneGesture.getGesture(
                PhoneConstants.NAV_SELECT, 32)) != null) ||
            (eventMap.getAction(PhoneGesture.getGesture(
                PhoneConstants.NAV_SELECT, 64)) != null) ||
            (eventMap.getAction(PhoneGesture.getGesture(
                PhoneConstants.NAV_SELECT, 128)) != null) ||
            (eventMap.getAction(PhoneGesture.getGesture(
                PhoneConstants.NAV_SELECT, 256)) != null)) {

            // If a conflicting mapping exists, then simply mark the map as
            // dirty.

            eventMapChanged();

        } else {
            // setSelectAction calls eventMapChanged itself, so both branches notify exactly once.
            setSelectAction(action);
        }

    }

    /**
     * The method that identifies the action to use for the right soft-key
     * operation. This action is bound to the <i>right soft-key click</i>
     * event.
     *
     * @param action the new <tt>PhoneAction</tt> for right soft-key operations
     * @see #setLeftAction
     */

    public void setRightAction(PhoneAction action) {

        // Register the right soft-key action, then simply invalidate the
        // event map.

        getDefaultEventMap().registerClick(PhoneConstants.RIGHT_SOFTKEY, action);

        eventMapChanged();

    }

    /**
     * The method that identifies the action to use for the escape operation.
     * This action is bound to the <i>escape key</i> event.
     *
     * @param action the new <tt>PhoneAction</tt> for the escape operation
     * @see #setSelectAction
     */

    public void setEscapeAction(PhoneAction action) {

        // Register the escape action, then simply invalidate the event map.

        getDefaultEventMap().registerKeyStroke(PhoneConstants.KEY_ESCAPE, action);

        eventMapChanged();

    }

    /**
     * The method that identifies the action to use for select operations.
     * This action is bound to the <tt>NAV_SELECT</tt> click event.
     *
     * @param action the new <tt>PhoneAction</tt> for select operations
     * @see #setLeftAction
     */

    public void setSelectAction(PhoneAction action) {

        // Register the select action, then simply invalidate the
        // event map.

        getDefaultEventMap().registerClick(PhoneConstants.NAV_SELECT, action);

        eventMapChanged();

    }

    /**
     * Sizes the text area to the display width (with unbounded height) and
     * then returns the total size as computed by the superclass.
     *
     * @return the <tt>Dimension</tt> representing the total size
     */

    public Dimension getTotalSize() {

        // The width is pinned to the current display width so wrapping follows it. This is redone
        // on every call, so a display resize rewraps the text on the next validation.
        textArea.setSize(getDisplay().getWidth(), Integer.MAX_VALUE);
        return super.getTotalSize();

    }

}
