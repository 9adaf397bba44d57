/*
 * Draws a vertical scrollbar whose thumb offset and length are scaled from a page size, a total
 * and a position to the height of a shared area rectangle. paint builds it from skin images loaded
 * in the static initialiser: a shaft top, repeated shaft tiles and a shaft bottom, then a thumb
 * top, tiled middle pieces and a thumb bottom. paintInto draws plain coloured rectangles into a
 * given graphics instead. setScrollBounds moves and resizes the area for both methods, and
 * setFullscreenMode turns paint into a no-op.
 */
package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.util.Protection;

public class ScrollbarMirror implements Protection {

    /**
     * Set to 10 by the static block and to the given width by setScrollBounds.
     */
    public static int areawidth;
    /**
     * Height used for the thumb maths; set to 167 by the static block and to the given height by
     * setScrollBounds.
     */
    public static int areaheight;
    private static int img_scrollbar_line;
    private static int img_scrollbar_line_top;
    private static int img_scrollbar_line_bottom;
    private static int img_scrollbar_arrow_top;
    private static int img_scrollbar_arrow_bottom;
    private static int img_scrollbar_top;
    private static int img_scrollbar_bottom;
    private static int img_scrollbar_middle;
    private static int img_scrollbar_minimum;
    private static final short upArrowSize[] = {
        0, 0
    };
    private static final short downArrowSize[] = {
        0, 0
    };
    private static final short topScrollSize[] = {
        10, 8
    };
    private static final short middleScrollSize[] = {
        10, 32
    };
    private static final short bottomScrollSize[] = {
        10, 8
    };
    private static final short lineScrollSize[] = {
        10, 167
    };
    /**
     * A thumb whose length is 16 or less is drawn as its top and bottom pieces only.
     */
    private static final short mimimumScrollSize[] = {
        10, 16
    };
    private static boolean fullscreenMode = false;
    /**
     * Passed to createMaskedIcon for every scrollbar image.
     */
    public static final int ALPHA_MASK = 0xFFFF00FF;
    private static final int SCROLLBAR_BOTTOM_HEIGHT = 8;
    private static final int SCROLLBAR_LINE_HEIGHT = 32;
    /**
     * Holds x, y, width and height; public and mutable, written by setScrollBounds and passed as
     * the area argument to the draw calls.
     */
    public static short area[] = {
        546, 33, 10, 168
    };

    static {
        // If a load throws, the handles still unassigned stay 0 and the exception is only printed;
        // areawidth and areaheight are set afterwards in any case.
        try {
            img_scrollbar_line = createImage("skin/Scrollbar/SbShaftVert.bmp");
            img_scrollbar_line_top = createImage("skin/Scrollbar/SbShaftTop.bmp");
            img_scrollbar_line_bottom = createImage("skin/Scrollbar/SbShaftBottom.bmp");
            img_scrollbar_arrow_top = createImage("skin/Scrollbar/SbArrowUp.bmp");
            img_scrollbar_arrow_bottom = createImage("skin/Scrollbar/SbArrowDown.bmp");
            img_scrollbar_top = createImage("skin/Scrollbar/SbThumbTop.bmp");
            img_scrollbar_bottom = createImage("skin/Scrollbar/SbThumbBottom.bmp");
            img_scrollbar_middle = createImage("skin/Scrollbar/SbThumbVert.bmp");
            img_scrollbar_minimum = createImage("skin/Scrollbar/SbThumbVert.bmp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        areawidth = 10;
        areaheight = 167;
    }


    public static void setFullscreenMode(boolean b) {
        fullscreenMode = b;
    }


    /**
     * Returns {offset, length} scaled to b; for example b 100, total 400 and position 100 give
     * offset round(0.25*100) = 25 and length round(100/(400/100.0)) = 25.
     */
    public static int[] getScrollProportionPosition(int a, int b, int total, int position) {
        int[] result = {
            (int) Math.round((double) position / (double) total * b), (int) Math.round(b / ((double) total / b))
        };
        return result;
    }


    /**
     * Values are narrowed to short for area but kept as int in areawidth and areaheight.
     */
    public static void setScrollBounds(int x, int y, int width, int height) {
        area[0] = (short) x;
        area[1] = (short) y;
        area[2] = (short) width;
        area[3] = (short) height;

        areawidth = width;
        areaheight = height;
    }


    // Paints the scrollbar as plain rectangles into the given graphics.
    public static void paintInto(GDIGraphics gdig, boolean isFirstPage, boolean isLastPage,
            int pageSize, int total, int position,
            int barHeight) {

        double visibleAmount;
        short offset;
        short length;

        // Example: areaheight 167, pageSize 10, total 40 give visibleAmount 167/4 = 41.75, so
        // length 42; position 20 gives offset round(0.5*167) = round(83.5) = 84.
        visibleAmount = areaheight / ((double) total / pageSize);

        offset = (short) Math.round((double) position / (double) total * areaheight);
        length = (short) Math.round(visibleAmount);

        gdig.setColor(-1);
        gdig.fillRect(ScrollbarMirror.area[0], ScrollbarMirror.area[1], ScrollbarMirror.area[2], ScrollbarMirror.area[3]);
        gdig.setColor(getRGB(0x88,0x99,0xdd));
        // Inset one pixel from the left and drawn areaheight+2 tall.
        gdig.fillRect(ScrollbarMirror.area[0] + 1, ScrollbarMirror.area[1], ScrollbarMirror.areawidth - 1, ScrollbarMirror.areaheight + 2);
        // A computed length of exactly 100 is replaced by pageSize.
        if(length == 100)
        {
            length = (short) pageSize;
        }
        gdig.setColor(-1);
        // A white strip one pixel taller at each end than the thumb, so the 3-pixel-wide thumb
        // drawn next keeps a one-pixel light edge above and below.
        gdig.fillRect((short)(ScrollbarMirror.area[0] + 1), (short)(ScrollbarMirror.area[1] + (offset - 1)), 3, (short)(length + 2));
        gdig.setColor(getRGB(0,0,0xca));
        gdig.fillRect((short)(ScrollbarMirror.area[0] + 1), (short)(ScrollbarMirror.area[1] + offset), 3, length);
    }


    // Paints the scrollbar from the skin images.
    public static void paint(boolean isFirstPage, boolean isLastPage,
            int pageSize, int total, int position,
            int barHeight) {

        // Returns before the area is cleared, so whatever was drawn there stays.
        if(fullscreenMode) {
            return;
        }

        double visibleAmount;
        short offset;
        short length;

        visibleAmount = areaheight / ((double) total / pageSize);

        offset = (short) Math.round((double) position / (double) total * areaheight);
        length = (short) Math.round(visibleAmount);

        // Clears the whole area first, so the thumb from the previous position is erased.
        Graphics.fillRect(-1, -1, area, area[0], area[1], area[2], area[3]);

        int y = area[1];
        // The shaft top sits at area[1]; y then moves down in 32-pixel steps for the tiles.
        Graphics.drawImage(0, img_scrollbar_line_top, area, area[0], (short) y, 20);
        y += SCROLLBAR_LINE_HEIGHT;

        // y is an absolute coordinate that starts at area[1] but is compared with areaheight; with
        // area[1] 33 and areaheight 167, tiles go at 65, 97, 129 and 161 and the loop stops at
        // 193.
        for(; y < areaheight; y += SCROLLBAR_LINE_HEIGHT) {
            Graphics.drawImage(0, img_scrollbar_line, area, area[0], (short) y, 20);
        }
        // Continuing that example, 193 - 167 = 26 is below 32, so y becomes 167 and the shaft
        // bottom is drawn there.
        if((y - areaheight) < SCROLLBAR_LINE_HEIGHT) {
            y -= y - areaheight;
        }
        Graphics.drawImage(0, img_scrollbar_line_bottom, area, area[0], (short) y, 20);

        if(length == 100)
        {
            length = (short) pageSize;
        }
        // A long thumb is drawn as a top, middle pieces filling the remaining length, and a
        // bottom.
        if(length > mimimumScrollSize[1])
        {
            Graphics.drawImage(0, img_scrollbar_top, area, area[0], (short)(area[1] + offset), 20);

            // Example: length 42 leaves 42 - 8 - 8 = 26 for one middle piece clipped to 26 pixels;
            // length 80 leaves 64, drawn as two 32-pixel pieces.
            int len = length - topScrollSize[1] - bottomScrollSize[1];
            int middleY = area[1] + offset + topScrollSize[1];
            // One rectangle is reused for every piece; its height limits each middle image to the
            // length that still remains.
            short clipRect[] = new short[4];

            // Each pass subtracts the height just drawn, so the loop ends once len reaches zero or
            // below.
            for(; len > 0; len -= clipRect[3])
            {
                clipRect[0] = area[0];
                clipRect[1] = (short) middleY;
                clipRect[2] = area[2];

                if(len >= middleScrollSize[1])
                {
                    clipRect[3] = middleScrollSize[1];
                } else
                {
                    clipRect[3] = (short) len;
                }
                Graphics.drawImage(0, img_scrollbar_middle, clipRect, area[0], (short)middleY, 20);
                middleY += clipRect[3];
            }

            Graphics.drawImage(0, img_scrollbar_bottom, area, area[0], (short)middleY, 20);
        } else
        {
            // A short thumb draws its bottom SCROLLBAR_BOTTOM_HEIGHT below its top, whatever the
            // computed length.
            Graphics.drawImage(0, img_scrollbar_top, area, area[0], (short)(area[1] + offset), 20);
            Graphics.drawImage(0, img_scrollbar_bottom, area, area[0], (short)(area[1] + offset + SCROLLBAR_BOTTOM_HEIGHT), 20);
        }
    }


    public static void clear() {
        Graphics.fillRect(-1, -1, area, area[0], area[1], area[2], area[3]);
    }

    /**
     * Packs the components with alpha forced to 0xff; for example (0, 0, 0xca) gives 0xff0000ca.
     */
    private static int getRGB(int r, int g, int b) {
        return (0xff000000 | (r << 16) | (g << 8) | b);
    }

    private static int createImage(String path) {
        return ImageCache.createMaskedIcon(path, ALPHA_MASK)[0];
    }

}
