/*
 * Scrolls one line of text from right to left inside a drawn border. A background thread calls
 * tickerTick every TICKER_DELAY ms while it is running; each tick moves the text TICKER_STEP
 * pixels left, wraps back to the right edge once it has left the widget, and asks for a repaint.
 * The thread starts with the widget but idles until start() sets it running; stop() or null text
 * pauses it again. tickerTick and setTickerText lock the widget, so a tick never sees new text
 * with an old width or position.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

import javax.microedition.lcdui.Graphics;

/**
 * Widget that scrolls a line of text from right to left on a background thread.
 */
public class TickerWidget extends Widget {
    public static final int TICKER_STEP = 2;
    public static final int TICKER_DELAY = 70;
    /**
     * Pixels scrolled so far; the text is drawn at the right edge minus this value.
     */
    private int tickerPosition;
    private String tickerText;
    /**
     * Width of the current text in the ticker font, cached for the wrap test in tickerTick.
     */
    private int textWidth;
    private GDIFont font;
    private TickerThread thread = new TickerThread(this);

    public TickerWidget() {
        // The thread runs at once but waits inside run until start0 sets running.
        thread.start();
        font = new GDIFont(0, 0, 0);
    }

    public synchronized void setTickerText(String s) {
        tickerText = s;

        // Null text pauses the thread and leaves width and position as they were.
        if (s == null) {
            stop();

            return;
        }

        textWidth = font.stringWidth(tickerText);

        // Restarts the text at the right edge.
        tickerPosition = 0;
    }

    public String getTickerText() {
        return tickerText;
    }

    public boolean isRunning() {
        return thread.isRunning();
    }

    public void paint(GDIGraphics g) {
        int x = getAbsoluteX();
        int y = getAbsoluteY();
        int w = getAbsoluteWidth();
        int h = getAbsoluteHeight();

        // draw border
        g.setColor(UIConstants.COLOUR_WHITE);
        // Overrides the white just set, so the border is drawn in colour -16777216.
        g.setColor(-16777216);
        // Top and left edges are two pixels thick and bottom and right edges one; each edge stops
        // short of the corners, which get single dots below.
        g.drawLine(x + 1 + 1, y, w + x - 2 - 1, y);
        g.drawLine(x + 1, y + 1, w + x - 2, y + 1);

        g.drawLine(x, y + 1 + 1, x, y + h - 2 - 1);
        g.drawLine(x + 1, y + 1 + 1, x + 1, y + h - 2 - 1);

        g.setColor(-16777216);
        g.drawLine(x + 1 + 1, y + h - 1, w + x - 2 - 1, y + h - 1);

        g.drawLine((x + w) - 1, y + 1 + 1, (x + w) - 1, y + h - 2 - 1);

        g.drawLine(x + 1, y + h - 2, x + 1, y + h - 2);
        g.drawLine((x + w) - 2, y + h - 2, (x + w) - 2, y + h - 2);
        g.drawLine((x + w) - 2, y + 1, (x + w) - 2, y + 1);

        g.setColor(-16777216);
        g.setFont(font);
        // With position 0 the text starts at the right edge; it moves left as the position grows.
        g.drawString(tickerText,
            (getAbsoluteX() + getAbsoluteWidth()) - tickerPosition,
            getAbsoluteY() + 4, Graphics.TOP | Graphics.LEFT);
    }

    public int getPreferredWidth() {
        return 100;
    }

    public int getPreferredHeight() {
        return 33;
    }

    public void stop() {
        thread.stop0();
    }

    public void start() {
        thread.start0();
    }

    synchronized void tickerTick() {
        tickerPosition += TICKER_STEP;

        // Wraps once the text is fully past the left edge: width 100 and text 60 wrap when the
        // position passes 160, when the text's right end is 2 pixels left of the widget.
        if (tickerPosition > (getAbsoluteWidth() + textWidth)) {
            tickerPosition = 0;
        }

        repaint();
    }

    static class TickerThread extends Thread {
        private boolean running;
        private final TickerWidget widget;

        TickerThread(TickerWidget widget) {
            this.widget = widget;
        }

        /**
         * Wakes the run loop if it is waiting, so it can see the new flag.
         */
        public synchronized void stop0() {
            running = false;
            notify();
        }

        public synchronized void start0() {
            running = true;
            this.notify();
        }

        public synchronized boolean isRunning() {
            return running;
        }

        /**
         * While running it ticks and sleeps; otherwise it blocks on this thread's monitor until
         * start0 or stop0 notifies. An exception from sleep or wait is ignored and the loop
         * continues.
         */
        public void run() {
            while (true) {
                if (isRunning()) {
                    widget.tickerTick();

                    try {
                        Thread.sleep(TICKER_DELAY);
                    } catch (Exception ex) {
                    }
                } else {
                    // idle until start0() or stop0() notifies
                    synchronized (this) {
                        try {
                            // Rechecks the flag under the lock, so a start0 that ran after
                            // isRunning returned false is not missed by waiting.
                            if (!running) {
                                this.wait();
                            }
                        } catch (Exception exp) {
                        }
                    }
                }
            }
        }
    }
}
