/*
 * Scrolls a message from right to left across an off-screen buffer the size of the ticker pane and
 * copies the buffer to the screen. setTicker stores the message, resets its position to the pane's
 * right edge and, on its first call, creates a Timer that schedules a TickerUpdateTask with a 50
 * ms period. Each updateTicker call moves the text one pixel left and wraps it once it is fully
 * off the left edge. It then redraws background, border and text into the buffer, draws the buffer
 * at the pane, and either marks that region dirty with the window manager or refreshes the screen.
 * removeTicker cancels the timer. The buffer, its graphics and the font are made when the class
 * initialises.
 */
package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import com.nokia.phone.sdk.concept.util.Protection;

import java.awt.Rectangle;
import java.util.Timer;

public class TickerMirror implements Protection {
    /**
     * Ticker -feature.
     */
    private static final int tickerbuffer;
    private static final GDIGraphics gdiTicker;

    private static final GDIFont tickerFont;
    public static final short[] TICKER_PANE = {33, 33, 523, 33};

    private static boolean tickerActive = false;
    private static String ticker_msg = null;
    /**
     * X of the text inside the buffer, lowered by one on each update.
     */
    private static short ticker_msg_loc = 175;
    /**
     * Pixel width of the message, narrowed to short; it sets how far left the text travels before
     * it wraps.
     */
    private static short ticker_msg_width = 0;
    /**
     * Set by the first setTicker and back to null after removeTicker, so at most one timer is held
     * here.
     */
    private static Timer tickerTimer;

    public static final short X = 0;
    public static final short Y = 1;
    public static final short WIDTH = 2;
    public static final short HEIGHT = 3;

    private static int bgColor = 0xffffffff;
    private static int fgColor = 0xff000000;

    static {
        tickerbuffer = createImage(TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        gdiTicker = new GDIGraphics(ImageCache.getBufferedGraphics(tickerbuffer), 0, 0, TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        tickerFont = new GDIFont(0, 1, 16);
    }
    
    
    /**
     * Later calls replace the message and restart its position but keep the running timer; the new
     * task is scheduled only when a timer is created.
     */
    public static synchronized void setTicker(String msg) {
        tickerActive = true;
        ticker_msg = msg;
        ticker_msg_loc = TICKER_PANE[WIDTH];
        ticker_msg_width = (short) tickerFont.stringWidth(msg);

        TickerUpdateTask tickerTask = new TickerUpdateTask();

        if(tickerTimer == null) {
            tickerTimer = new Timer();
            // Zero delay, so the first run is due at once, then every 50 ms.
            tickerTimer.schedule(tickerTask, 0, 50);
        }
    }


    public static void removeTicker() {
        tickerActive = false;

        if(tickerTimer != null) {
            tickerTimer.cancel();
            // A cancelled Timer cannot schedule again, so clearing the field lets the next
            // setTicker create a fresh one.
            tickerTimer = null;
        }
    }


    public static synchronized void updateTicker() {
        ticker_msg_loc--;

        // Example: a message 200 pixels wide starting at 523 reaches -200 after 723 calls and is
        // then put back at 523.
        if(ticker_msg_loc <= -ticker_msg_width) {
            ticker_msg_loc = TICKER_PANE[WIDTH];
        }
        
        gdiTicker.setColor(bgColor);
        gdiTicker.fillRect(0, 0, TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        gdiTicker.setColor(fgColor);
        // The border is inset by one pixel, since drawRect covers width+1 pixels.
        gdiTicker.drawRect(0, 0, TICKER_PANE[WIDTH] - 1, TICKER_PANE[HEIGHT] - 1);
        gdiTicker.setFont(tickerFont);
        gdiTicker.setColor(0xff000000);

        // Clipped inside the border, so the moving text never draws over it.
        gdiTicker.setClip(1, 1, TICKER_PANE[WIDTH] - 2, TICKER_PANE[HEIGHT] - 2);
        int fontHeight = tickerFont.getHeight();
        // Centres the text vertically; a 16-pixel font in the 33-pixel pane gives (33 - 16) / 2 =
        // 8.
        int height = (TICKER_PANE[HEIGHT] - fontHeight) / 2;
        // Needs an earlier setTicker with a non-null message, since ticker_msg starts null and
        // toCharArray is called on it.
        gdiTicker.drawChars(ticker_msg.toCharArray(), 0, ticker_msg.length(), ticker_msg_loc, (short) height, 20);
        Graphics.drawImage(0, tickerbuffer, TICKER_PANE, TICKER_PANE[X], TICKER_PANE[Y],
            0);

        // While windows are visible the ticker region is only marked dirty; otherwise the screen
        // is refreshed directly for that region.
        if(WindowManager.getInstance().hasVisibleWindows()) {
            WindowManager.getInstance().markDirty(new Rectangle(TICKER_PANE[X], TICKER_PANE[Y], TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]));
        } else {
            Graphics.refresh(TICKER_PANE[X], TICKER_PANE[Y], TICKER_PANE[WIDTH], TICKER_PANE[HEIGHT]);
        }
    }

    private static int createImage(int a, int b) {
        return ImageCache.createMutableImage1(a, b, 0xffffffff)[0];
    }
}
