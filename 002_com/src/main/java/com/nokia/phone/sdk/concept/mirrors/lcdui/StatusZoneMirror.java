/*
 * Paints the title pane. The background image is drawn across the 640 by 33 status pane, then the
 * title is cut to the title area's width and drawn in black, centred vertically. paintTitle1 also
 * draws a tag string in a second font, right-aligned at the title area's width and cut to the room
 * the title leaves. Both painting methods return at once while full-screen mode is set. refresh
 * repaints savedTitle when it is non-null. The fonts and the background image are created when the
 * class initialises. The input mode, ticker, icon, index and security domain methods have empty
 * bodies.
 */
package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;
import com.nokia.phone.sdk.concept.util.Protection;

public class StatusZoneMirror implements Protection {

    protected static final int IM_NONE = 0;
    protected static final int IM_ROMAN_CAPS = 1;
    protected static final int IM_ROMAN_SMALL = 2;
    protected static final int IM_NUMERIC = 3;
    protected static final int IM_SYMBOL = 4;
    public static final short X = 0;
    public static final short Y = 1;
    public static final short WIDTH = 2;
    public static final short HEIGHT = 3;
    /**
     * These rectangles are indexed by X, Y, WIDTH and HEIGHT.
     */
    public static final short[] STATUS_PANE = {
        0, 0, 640, 33
    };
    /**
     * Starts at x 34, and its width of 500 is the truncation limit for the title.
     */
    public static final short[] TITLE_AREA = {
        34, 5, 500, 33
    };
    public static final short[] INDICATOR_AREA = {
        0, 100, 92, 100
    };
    private static final short[] clip = {
        0, 1, 2, 3
    };
    /**
     * The first element of the createFont1 result is kept as the font handle that drawChars and
     * charsWidth take.
     */
    private static final int titleFont = Font.createFont1(0, 1, 16)[0];
    private static final int nameFont = Font.createFont1(0, 2, 16)[0];
    private static final int statusbar_img = createImage("skin/AppTitle/CknAppTitleBackgroundTile.bmp");
    private static String savedTitle;
    private static boolean fullScreenMode;

    public static void refresh() {
        if(savedTitle != null)
        {
            paintTitle(savedTitle);
        }
    }

    public static void paintTitle(String title) {
        if(fullScreenMode) {
            return;
        }
        // Redrawing the background first covers the previous title before the new text goes on.
        Graphics.drawImage(0, statusbar_img, STATUS_PANE, STATUS_PANE[X], STATUS_PANE[Y], 20);
        if(title != null && title.length() > 0) {
            String s = TextBreaker.getTruncatedString(title.toCharArray(), titleFont, TITLE_AREA[2]);
            // Example: area height 33 and font height 16 give (33 - 16) / 2 = 8 by integer
            // division, so the text goes at y 5 + 8 = 13; a font taller than the area is clamped
            // to offset 0.
            int oy = (TITLE_AREA[HEIGHT] - Font.getFont(titleFont).getHeight()) / 2;
            if(oy < 0) {
                oy = 0;
            }
            Graphics.drawChars(0, titleFont, 0, 0xff000000, TITLE_AREA, s.toCharArray(), (short) 0, (short) s.length(), TITLE_AREA[X], (short)(TITLE_AREA[Y] + oy), 20);
        }
    }

     public static void paintTitle1(String title, String tag) {
        if(fullScreenMode) {
            return;
        }
        Graphics.drawImage(0, statusbar_img, STATUS_PANE, STATUS_PANE[X], STATUS_PANE[Y], 20);
        int titleWidth = 0;
        if(title != null && title.length() > 0) {
            String s = TextBreaker.getTruncatedString(title.toCharArray(), titleFont, TITLE_AREA[2]);
            // Width of the truncated title, not the full one, and it narrows the room left for the
            // tag.
            titleWidth = Font.charsWidth(titleFont, s.toCharArray(), 0, s.length());
            int oy = (TITLE_AREA[HEIGHT] - Font.getFont(titleFont).getHeight()) / 2;
            if(oy < 0) {
                oy = 0;
            }
            Graphics.drawChars(0, titleFont, 0, 0xff000000, TITLE_AREA, s.toCharArray(), (short) 0, (short) s.length(), TITLE_AREA[X], (short)(TITLE_AREA[Y] + oy), 20);
        }

        if(tag != null && tag.length() > 0) {
            // The tag is cut to the width left beside the drawn title.
            String s = TextBreaker.getTruncatedString(tag.toCharArray(), nameFont, Math.max(0, TITLE_AREA[WIDTH] - TITLE_AREA[X] - titleWidth));
            int oy = (TITLE_AREA[HEIGHT] - Font.getFont(nameFont).getHeight()) / 2;
            if(oy < 0) {
                oy = 0;
            }

            int strWidth = Font.charsWidth(nameFont, s.toCharArray(), 0, s.length());
            // Right-aligned so that the tag ends at x 500; a tag 60 pixels wide starts at x 440.
            Graphics.drawChars(0, nameFont, 0, 0xff000000, TITLE_AREA, s.toCharArray(), (short) 0, (short) s.length(), (short)(TITLE_AREA[WIDTH] - strWidth), (short)(TITLE_AREA[Y] + oy), 20);
        }
    }


    public static void immediateRefresh() {
        Graphics.refresh((short) 0, (short) 0, (short) 0, (short) 0);
    }


    public static void paintIndexNumber(int i) {
    }


    public static void setSecurityDomain(String t) {
    }


    public static void setMIDletIcon(int ico) {
    }


    public static void setTicker(String msg) {
    }


    public static void paintSpaceIndicatorText(String t) {
    }


    public static void setFullscreenMode(boolean b) {
        // Read by both painting methods.
        fullScreenMode = b;
    }


    public static void paintInputMode(int m) {
    }


    public static void removeTicker() {
    }


    public static void updateTicker() {
    }

    private static int createImage(int a, int b) {
        return ImageCache.createMutableImage1(a, b, 0xffffffff)[0];
    }

    private static int createImage(String path) {
        return ImageCache.createMaskedIcon(path, -65281)[0];
    }
}
