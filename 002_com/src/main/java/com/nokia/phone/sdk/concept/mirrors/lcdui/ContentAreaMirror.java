/*
 * Draws the frame image around the application content area and chooses between two skin images by
 * a static mode that setMode sets. Extended mode draws the full-screen image over the 640-wide
 * rectangle, full-screen mode draws nothing, and any other value, including normal, draws the
 * 530-wide image. Both images are loaded once, when the class initialises.
 */
package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.util.Protection;

public class ContentAreaMirror implements Protection {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_EXTENDED = 1;
    public static final int MODE_FULLSCREEN = 2;
    /**
     * Holds x, y, width and height; the draw calls use indexes 0 and 1 as the drawing position.
     */
    private static final short CONTENT_AREA[] = {
        0, 0, 530, 200
    };
    private static final short CONTENT_AREA_FULLSCREEN[] = {
        0, 0, 640, 200
    };
    private static final int content_area_img = createImage("skin/AppView/AppView1.bmp");
    private static final int content_area_fullscreen_img = createImage("skin/AppView/AppView2.bmp");
    /**
     * Read on each paintBorders call, so a mode change shows at the next paint.
     */
    private static int currentMode = MODE_NORMAL;


    public static void paintBorders(boolean force) {
        if(currentMode == MODE_EXTENDED) {
            Graphics.drawImage(0,
                content_area_fullscreen_img,
                CONTENT_AREA_FULLSCREEN,
                CONTENT_AREA_FULLSCREEN[0],
                CONTENT_AREA_FULLSCREEN[1], 20);
        } else if (currentMode == MODE_FULLSCREEN) {
            // nop
        } else {
            Graphics.drawImage(0,
                content_area_img,
                CONTENT_AREA,
                CONTENT_AREA[0],
                CONTENT_AREA[1], 20);
        }
    }


    public static void setMode(int mode) {
        currentMode = mode;
    }

    /**
     * The first element of the array from createMaskedIcon is kept as the image handle that
     * drawImage takes.
     */
    private static int createImage(String path) {
        return ImageCache.createMaskedIcon(path, -65281)[0];
    }

}
