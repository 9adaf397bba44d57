/*
 * Provides painting, focus, selection and event handling for spinner-style fields that show a
 * single line of text; subclasses keep text and the selection range current and override increment
 * and decrement. paint draws the text at an x set by the alignment and stores it in textX, which
 * drawSelection then uses to place the highlight, so a selection is placed correctly only after a
 * paint. Focus changes redraw the selection at once through getGraphics. ActionEvents sent through
 * processEvent go straight to the registered ActionListeners instead of the usual Swing dispatch.
 */
package com.nokia.wap.gw.admin.gui.common;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public abstract class BaseDateField extends JPanel {
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    protected long repeatDelay = 1000;
    protected long lastRepeat = 0;
    /**
     * When null, getActionCommand reports the current text instead.
     */
    String actionCommand;
    protected boolean highlighted = false;
    protected boolean cycling = false;
    protected boolean active = true;
    protected boolean traversable = true;
    protected int alignment = ALIGN_LEFT;
    protected int leftInset = 2;
    protected int rightInset = 2;
    protected int topInset = 2;
    protected int bottomInset = 2;
    protected String text = "";
    /**
     * Editing state that the date and time editors keep: whether the field has focus, which keys
     * it takes, and the time of the last digit typed with the delays after which a new digit
     * starts a new value.
     */
    protected boolean focused = false;
    protected boolean editable = true;
    protected boolean digitsAllowed = true;
    protected boolean keysEnabled = true;
    protected boolean gotoEnabled = true;
    protected long lastKeyTime = 0;
    protected long typingDelay = 1000;
    protected long keyTimeout = 1000;
    protected int borderWidth = 0;
    protected int selectionStart = 0;
    /**
     * -1 means the selection runs to the end of text.
     */
    protected int selectionEnd = -1;
    /**
     * Left edge of the drawn text, recomputed from the alignment on every paint.
     */
    protected int textX = leftInset;
    /**
     * AWTEventMulticaster chain of listeners, null while none are registered.
     */
    protected transient ActionListener actionListener = null;
    protected transient AdListener adListener = null;

    // Prefix of the generated component names.
    private static final String NAME_PREFIX = "spinnerview";
    /**
     * Shared across all instances, so names run spinnerview0, spinnerview1 and so on in creation
     * order.
     */
    private static int instanceCount = 0;

    BaseDateField() {
        setName(NAME_PREFIX + instanceCount++);

        setBackground(WindowUtils.activeBackground());
        setForeground(SystemColor.windowText);
        // Enabling these masks makes processMouseEvent and processFocusEvent receive events even
        // when no listeners are registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
    }
    /**
     * Takes focus, then routes an ACTION_PERFORMED event through processEvent, which delivers it
     * to the action listeners synchronously.
     */
    protected void fireAction() {
        requestFocus();
        processEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand()));
    }

    public void setActionCommand(String c) {
        actionCommand = c;
    }

    public String getActionCommand() {
        return (actionCommand == null) ? text : actionCommand;
    }

    /**
     * Each add or remove builds a new multicaster chain; synchronized so concurrent changes do not
     * lose a listener.
     */
    public synchronized void addActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.add(actionListener, l);
    }

    public synchronized void removeActionListener(ActionListener l) {
        actionListener = AWTEventMulticaster.remove(actionListener, l);
    }

    public synchronized void addAdListener(AdListener l) {
        adListener = AdListenerMulticaster.combineAdListeners(adListener, l);
    }

    public synchronized void removeAdListener(AdListener l) {
        adListener = AdListenerMulticaster.removeAdListener(adListener, l);
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int newAlignment) {
        alignment = newAlignment;
        repaint();
    }

    /**
     * Focus traversal follows active; the traversable flag is not consulted here.
     */
    public boolean isFocusTraversable() {
        return active;
    }

    public boolean isCycling() {
        return cycling;
    }

    public void setCycling(boolean carousel) {
        cycling = carousel;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sets whether the component is active. An inactive component gets the
     * inactive background, takes no focus and draws no selection.
     */
    public void setActive(boolean isActive) {
        this.active = isActive;

        if (this.active) {
            setBackground(WindowUtils.activeBackground());
        } else {
            setBackground(WindowUtils.inactiveBackground());
        }

        repaint();
    }

    public boolean isTraversable() {
        return traversable;
    }

    public void setTraversable(boolean s) {
        this.traversable = s;
    }

    /**
     * Does nothing here; subclasses override it to step the value, and DatePickerPanel's arrows
     * call it.
     */
    public void increment() {
    }

    public void decrement() {
    }

    protected void dispatchSpinnerEvent(int eventID) {
        AdListenerMulticaster.dispatchAwtEvent(this, new SpinnerEvent(this, eventID));
    }

    /**
     * Processes all events on this component.
     *
     * @param e the event
     */
    protected void processEvent(AWTEvent e) {
        // ActionEvents never reach the superclass; they go only to notifyAction.
        if (e instanceof ActionEvent) {
            notifyAction((ActionEvent) e);
        } else {
            super.processEvent(e);
        }
    }

    protected void notifyAction(ActionEvent e) {
        if (actionListener != null) {
            actionListener.actionPerformed(e);
        }
    }

    /**
     * Processes focus events for this text component
     *
     * @param e the focus event
     */
    protected void processFocusEvent(java.awt.event.FocusEvent e) {
        // Any focus event other than FOCUS_GAINED clears the highlight.
        if (e.getID() == FocusEvent.FOCUS_GAINED) {
            highlighted = true;
        } else {
            highlighted = false;
        }

        // Redraw the selection to match the focus state.
        drawSelection(null, highlighted);
        super.processFocusEvent(e);
    }

    protected void processMouseEvent(java.awt.event.MouseEvent e) {
        // A press takes focus only while active, matching isFocusTraversable.
        if ((e.getID() == MouseEvent.MOUSE_PRESSED) && active) {
            requestFocus();
        }
        super.processMouseEvent(e);
    }

    /**
     * paint fills the whole area itself, so update skips the usual background clear and paints
     * directly.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        Dimension size = getSize();
        boolean enabled = isEnabled();

        if (enabled) {
            g.setColor(getBackground());
            g.fillRect(0, 0, size.width, size.height);
            g.setColor(getForeground());
        } else {
            g.setColor(WindowUtils.inactiveBackground());
            g.fillRect(0, 0, size.width, size.height);
            g.setColor(SystemColor.textInactiveText);
        }
        g.setFont(getFont());

        FontMetrics fm = getFontMetrics(g.getFont());
        // Centers the line vertically: height 20, font height 14, ascent 11 and leading 1 give (20
        // - 14) / 2 + 11 + 1 = 15.
        int textY = (size.height - fm.getHeight()) / 2 + fm.getAscent() + fm.getLeading();

        // Example with width 100, text width 40 and insets of 2: right gives 100 - 40 - 2 = 58,
        // center gives 2 + (100 - 2 - 2 - 40) / 2 = 30.
        if (alignment == ALIGN_RIGHT) {
            textX = size.width - fm.stringWidth(text) - rightInset;
        } else if (alignment == ALIGN_CENTER) {
            textX = leftInset + ((size.width - leftInset - rightInset - fm.stringWidth(text)) / 2);
        } else { //ALIGN_LEFT
            textX = leftInset;
        }
        g.drawString(text, textX, textY);

        // The highlight is redrawn over the text only while focused and enabled.
        if (highlighted && enabled) {
            drawSelection(g, true);
        }
    }

    /**
     * <p>
     * Draws the selected text, highlighted or plain.
     * </p>
     */
    protected void drawSelection(Graphics g, boolean highlight) {
        // Inactive fields draw no selection at all.
        if (active) {
            boolean nullGraphics = false;
            Dimension size = getSize();

            // Outside paint, as from processFocusEvent, it fetches its own Graphics and disposes
            // it at the end; a Graphics passed in belongs to the caller and is left alone.
            if (g == null) {
                nullGraphics = true;
                g = getGraphics();
            }
            g.setFont(getFont());
            FontMetrics metrics = getFontMetrics(g.getFont());
            int textY = (size.height - metrics.getHeight()) / 2 + metrics.getAscent() + metrics.getLeading();
            int end = 0;

            if (selectionEnd == -1) {
                end = text.length();
            } else {
                end = selectionEnd;
            }
            // selectionStart and the end must satisfy 0 <= start <= end <= text length, or
            // substring throws.
            String txtSeleted = text.substring(selectionStart, end);
            int xStart = textX + metrics.stringWidth(text.substring(0, selectionStart));
            int selectWidth = metrics.stringWidth(txtSeleted);
            // The band starts at the top of the vertically centered line and spans ascent plus
            // descent with two extra pixels.
            int selectYStart = (size.height - metrics.getHeight()) / 2 + metrics.getLeading();
            int selectHeight = metrics.getAscent() + metrics.getDescent() + 2;

            // Unhighlighting repaints the span in the normal background and text colors, or the
            // disabled ones when disabled.
            if (highlight == false) {
                if (isEnabled()) {
                    g.setColor(getBackground());
                    g.fillRect(xStart, selectYStart, selectWidth, selectHeight);
                    g.setColor(getForeground());
                } else {
                    g.setColor(WindowUtils.inactiveBackground());
                    g.fillRect(xStart, selectYStart, selectWidth, selectHeight);
                    g.setColor(SystemColor.textInactiveText);
                }

                g.drawString(txtSeleted, xStart, textY);
            } else {
                highlighted = true;
                g.setColor(SystemColor.textHighlight);
                g.fillRect(xStart, selectYStart, selectWidth, selectHeight);
                g.setColor(SystemColor.textHighlightText);
                g.drawString(txtSeleted, xStart, textY);
            }

            if (nullGraphics == true) {
                g.dispose();
            }
        }
    }

    /**
     * @see javax.swing.JComponent#getMinimumSize()
     */
    public Dimension getMinimumSize() {
        FontMetrics metrics = getFontMetrics(getFont());
        // Height adds font height, leading and both insets; width is one and a half times the text
        // width plus insets, e.g. text 40 wide gives 40 + 2 + 2 + 20 = 64.
        int hgt = metrics.getHeight() + metrics.getLeading() + topInset + bottomInset;
        int wid = metrics.stringWidth(text) +
            leftInset + rightInset
            + metrics.stringWidth(text) / 2;

        return new Dimension(wid, hgt);
    }

    //@see javax.swing.JComponent#getPreferredSize()
    public Dimension getPreferredSize() {
        // Follows the current size but never falls below the minimum, so a laid-out field keeps
        // its size.
        Dimension min = getMinimumSize();
        Dimension actual = getSize();

        return new Dimension(
            Math.max(min.width, actual.width),
            Math.max(min.height, actual.height)
        );
    }

    public String toString() {
        return text;
    }

    public Insets getInsets() {
        return new Insets(topInset, leftInset, bottomInset, rightInset);
    }
}
