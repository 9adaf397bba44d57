/*
 * A scrollable text view paired with a scroll bar child, both painted inside this container's
 * bounds. layoutWidgets puts the bar along the right edge and gives the view the remaining width.
 * resetScroll shows the bar only when the text has more lines than fit, and feeds it pixel
 * offsets. Up and down from the bar's buttons or the up/down game keys move the first visible line
 * by one, clamp it, resync the bar and repaint. The view must be set before paint, setText,
 * resetScroll or key handling, since only layoutWidgets and getPreferredHeight check it for null.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.Device;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import javax.microedition.lcdui.Canvas;

/**
 * Container that shows a scrollable text view with an optional scroll bar.
 */
public class TextViewWidget extends WidgetContainer
    implements ButtonWidget.ButtonWidgetListener {
    /**
     * Default cap on how many lines getPreferredHeight asks room for.
     */
    private static final int MAX_NUM_LINES = 4;

    /**
     * Inset in pixels kept between this widget's edge and its children, and between the view and
     * the bar.
     */
    private static final int BORDER_GAP = 2;
    protected ScrollBarWidget scroll = new ScrollBarWidget();
    protected TextView view;

    protected int maxLines;
    protected boolean showScrolls;
    protected boolean drawBounds;
    /**
     * When true, layout uses no border inset, so the view and bar reach the widget's edges.
     */
    protected boolean denyBounds;

    public TextViewWidget() {
        addWidget(scroll);
        scroll.setScrollButtonListener(this);
        maxLines = MAX_NUM_LINES;
        showScrolls = true;
        drawBounds = true;
    }

    public void setDenyBounds(boolean state) {
        this.denyBounds = state;
    }

    public void setShowScrolls(boolean b) {
        showScrolls = b;
    }

    public void setDrawBounds(boolean b) {
        drawBounds = b;
    }

    public int getMaxLineCount() {
        return maxLines;
    }

    public void setMaxLineCount(int n) {
        maxLines = n;
    }

    public void paint(GDIGraphics g) {

        int ocx, ocy, ocw, och;
        ocx = g.getClipX();
        ocy = g.getClipY();
        ocw = g.getClipWidth();
        och = g.getClipHeight();

        // The clip is one pixel wider than the widget, so the column just right of it can also be
        // drawn.
        g.setClip(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth() + 1,
            getAbsoluteHeight());

        // Clears the whole area with colour -1 before the text is drawn over it.
        g.setColor(-1);
        g.fillRect(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth(),
            getAbsoluteHeight());

        // Recomputes bar visibility and position from the view's current lines before anything is
        // drawn.
        resetScroll();
        paintTextView(g);

        // Restores this widget's clip, so the bar is clipped to it even if drawing the text
        // changed the clip.
        g.setClip(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth() + 1,
            getAbsoluteHeight());

        if (scroll.isVisible()) {
            scroll.paint(g);
        }

        // Puts back the caller's clip, saved on entry.
        g.setClip(ocx, ocy, ocw, och);
    }

    /**
     * Whole lines that fit in the view, by integer division: height 50 with line height 12 gives
     * 4.
     */
    protected int viewLinedHeight() {
        return view.getHeight() / view.getLineHeight();
    }

    public void setViewComponent(TextView v) {
        view = v;
    }

    public TextView getViewComponent() {
        return view;
    }

    public void setText(String text) {
        view.set(text);
        layoutWidgets();
    }

    protected void paintTextView(GDIGraphics g) {
        view.draw(g);
    }

    public int getPreferredWidth() {
        return getAbsoluteWidth();
    }

    /**
     * Height for at most maxLines lines plus the inset on both sides: 7 lines of height 12 with
     * maxLines 4 give 4 * 12 + 4 = 52; with no view the result is 4.
     */
    public int getPreferredHeight() {
        int lines = (view != null) ? view.getLineCount() : 0;
        lines = Math.min(lines, maxLines);

        return ((view != null) ? lines * view.getLineHeight() : 0) + 2 * BORDER_GAP;
    }

    public void layoutWidgets() {
        super.layoutWidgets();

        if (view == null) {
            scroll.setVisible(false);
            return;
        }

        // With an inset of 2 and a bar 8 wide, the view loses 8 + 4 + 2 = 14 pixels of width; with
        // the bar hidden it loses 4. The bar's visibility here is the one left by the previous
        // resetScroll, since the new one is set only at the end.
        int bcap = denyBounds ? 0 : BORDER_GAP;
        int sgap = scroll.isVisible()
            ? (scroll.getPreferredWidth() + 2 * bcap + BORDER_GAP)
            : (2 * bcap);

        // The bar gets coordinates relative to this container, while the view below gets absolute
        // ones, cut to short.
        scroll.setBounds(getAbsoluteWidth() -
            scroll.getPreferredWidth() - bcap, bcap,
            scroll.getPreferredWidth(), getAbsoluteHeight() - 2 * bcap);

        view.setBounds((short) (getAbsoluteX() + bcap),
            (short) (getAbsoluteY() + bcap),
            (short) (getAbsoluteWidth() - sgap),
            (short) (getAbsoluteHeight() - 2 * bcap));

        resetScroll();
    }

    protected void resetScroll() {
        // The bar shows only when some lines cannot be seen at once.
        if (view.getLineCount() <= viewLinedHeight()) {
            scroll.setVisible(false);
            return;
        } else {
            scroll.setVisible(true);
        }

        int bcap = denyBounds ? 0 : BORDER_GAP;

        // Passes pixel values: first 3, 4 visible and 10 lines of height 12 give offset 36, extent
        // 48 and total 120.
        scroll.reset(view.getFirstVisibleLine() * view.getLineHeight(),
            view.getVisibleLineCount() * view.getLineHeight(),
            view.getLineCount() * view.getLineHeight());
    }

    public void onButtonAction(ButtonWidget btn) {
        int f = view.getFirstVisibleLine();
        int vc = view.getVisibleLineCount();

        if (btn == scroll.getUpButton()) {
            f = (--f < 0) ? 0 : f;
            view.setFirstVisibleLine(f);
            resetScroll();
            repaint();
        } else if (btn == scroll.getDownButton()) {
            // One line down, pinned so the window stays inside the text: 10 lines, 4 visible,
            // first 6 becomes 7, then 7 + 4 > 10 sets it back to 6.
            f++;
            f = (f + vc) > view.getLineCount() ? (view.getLineCount() -
                vc)
                                               : f;
            view.setFirstVisibleLine(f);
            resetScroll();
            repaint();
        }
    }

    public boolean handleKeyPress(int keyCode) {
        int f = view.getFirstVisibleLine();
        int vc = view.getVisibleLineCount();

        // Keys map to game actions, so UP and DOWN scroll like the bar buttons; any other key goes
        // to the container.
        switch (Device.getGameAction(keyCode)) {
        case Canvas.UP:
            f = (--f < 0) ? 0 : f;
            view.setFirstVisibleLine(f);
            resetScroll();
            repaint();

            return true;

        case Canvas.DOWN:
            f++;
            f = (f + vc) > view.getLineCount() ? (view.getLineCount() -
                vc)
                                               : f;
            view.setFirstVisibleLine(f);
            resetScroll();
            repaint();

            return true;

        default:
            return super.handleKeyPress(keyCode);
        }
    }
}
