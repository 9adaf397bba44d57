/*
 * Draws a vertical scrollbar from bitmap skin images into a shared rectangle, asking a remote
 * mirror for the thumb's position and length. paint saves the current clip and calls getProps,
 * which sends the sizes over a pooled mirror connection. It then fills the rectangle and draws the
 * shaft, builds the thumb from a top cap, repeated middle tiles and a bottom cap, and restores the
 * clip. All state is static: the images load once when the class initialises, and the area array
 * set by setScrollBounds is read by both paint and clear.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ScrollbarImpl
{
    /**
     * Target class name passed to mirrorTargetToBytes, together with the method name, when
     * getProps builds its request header.
     */
    private static String SCROLLBAR_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.ScrollbarMirror";

    public static int areawidth;
    public static int areaheight;
    private static GDIImage img_scrollbar_line;
    private static GDIImage img_scrollbar_arrow_top;
    private static GDIImage img_scrollbar_arrow_bottom;
    private static GDIImage img_scrollbar_top;
    private static GDIImage img_scrollbar_bottom;
    private static GDIImage img_scrollbar_middle;
    private static GDIImage img_scrollbar_minimum;

    public static final int[] upArrowSize = {0, 0};
    public static final int[] downArrowSize = {0, 0};
    /**
     * Only the second element, the height in pixels, of these size pairs is read; paint uses it to
     * place the caps and to step the middle tiles.
     */
    private static final int[] topScrollSize = {10, 16};
    private static final int[] middleScrollSize = {10, 14};
    private static final int[] bottomScrollSize = {10, 16};
    private static final int[] lineScrollSize = {10, 168};
    private static final int[] mimimumScrollSize = {10, 20};

    private static final int ALPHA_MASK = 0xffff00ff;


    /**
     * Loads every skin image once, passing the same ALPHA_MASK to each GDIImage, and seeds
     * areawidth and areaheight; area keeps its own literal until setScrollBounds is called.
     */
    static
    {
        img_scrollbar_line = new GDIImage("skin/Scrollbar/SbShaftVert.bmp", false, ALPHA_MASK);
        img_scrollbar_arrow_top = new GDIImage("skin/Scrollbar/SbArrowUp.bmp", false, ALPHA_MASK);
        img_scrollbar_arrow_bottom = new GDIImage("skin/Scrollbar/SbArrowDown.bmp", false, ALPHA_MASK);
        img_scrollbar_top = new GDIImage("skin/Scrollbar/SbThumbTop.bmp", false, ALPHA_MASK);
        img_scrollbar_bottom = new GDIImage("skin/Scrollbar/SbThumbBottom.bmp", false, ALPHA_MASK);
        img_scrollbar_middle =  new GDIImage("skin/Scrollbar/SbThumbVert.bmp", false, ALPHA_MASK);
        img_scrollbar_minimum =  new GDIImage("skin/Scrollbar/SbThumbVert.bmp", false, ALPHA_MASK);
        areawidth = 10;
        areaheight = 168;
    }


    /**
     * Scrollbar area as {x, y, width, height}.
     */
    public static int[] area = {545, 33, 10, 162};

    /**
     * Changes the shared rectangle in place, so every later paint and clear uses it; areawidth and
     * areaheight are kept equal to the new width and height.
     */
    public static void setScrollBounds(int nx, int ny, int w, int h)
    {
        area[0] = nx;
        area[1] = ny;
        area[2] = w;
        area[3] = h;
        areawidth = w;
        areaheight = h;
    }

    /**
     * Paints the scrollbar into its area, restoring the original clip afterwards.
     *
     * @param g the graphics context to paint on.
     */
    public static void paint(GDIGraphics g, int usableHeight,
                             int totalHeight,
                             int position, int numItems, boolean changeClip)
    {
        // The clip is saved before anything changes, so the final setClip can restore it whether
        // or not changeClip narrowed it.
        int originalXClip = g.getClipX();
        int originalYClip = g.getClipY();
        int originalWClip = g.getClipWidth();
        int originalHClip = g.getClipHeight();

        // The reply is read as {position, length}; if the request fails, getProps returns {0, 0},
        // which draws the minimum thumb at the top of the area.
        int[] props = getProps(
                    totalHeight,
                    usableHeight,
                    totalHeight,
                    position
                );
        int scrollPosition = props[0];
        int scrollProportion = props[1];

        // Clear the scroll bar somehow
        g.setColor(0xffffffff);
        if (changeClip)
        {
            g.setClip(area[0], area[1], area[2], area[3]);
        }
        // With changeClip false, the fill and images are limited only by the caller's existing
        // clip.
        g.fillRect(area[0], area[1], area[2], area[3]);

        g.drawImage(img_scrollbar_line, area[0], area[1], 0x14);

        // A length of exactly 100 is replaced by usableHeight, so the thumb then spans the usable
        // height instead of 100 pixels.
        if (scrollProportion == 100)
        {
            scrollProportion = usableHeight;
        }

        // Thumbs no taller than the minimum image height of 20 are drawn as one image; taller ones
        // are assembled from pieces.
        if (scrollProportion > mimimumScrollSize[1])
        {
            g.drawImage(img_scrollbar_top, area[0], area[1] + scrollPosition, 0x14);

            // Example: a length of 50 leaves 50 - 16 - 16 = 18 pixels, so middle tiles go at
            // offsets 16 and 30; the second runs 10 pixels past the fill area and is covered by
            // the bottom cap drawn afterwards at offset 34.
            int scrollFillArea = scrollProportion - topScrollSize[1] -
                                 bottomScrollSize[1];
            int sy = area[1] + scrollPosition + topScrollSize[1];

            while (scrollFillArea > 0)
            {
                g.drawImage(img_scrollbar_middle, area[0], sy, 0x14);
                sy += middleScrollSize[1];
                scrollFillArea -= middleScrollSize[1];
            }

            // The bottom cap is placed so it ends exactly at position + length.
            g.drawImage(
                    img_scrollbar_bottom,
                    area[0],
                    area[1] + scrollPosition + scrollProportion - bottomScrollSize[1],
                    0x14
                );
        }
        else
        {
            g.drawImage(img_scrollbar_minimum, area[0], area[1] + scrollPosition, 0x14);
        }

        g.setClip(originalXClip, originalYClip, originalWClip, originalHClip);
    }

    /**
     * Overload that always narrows the clip to the scrollbar area while painting.
     */
    public static void paint(GDIGraphics g, int usableHeight,
                             int totalHeight,
                             int position, int numItems)
    {
        paint(g, usableHeight, totalHeight, position, numItems, true);
    }

    /**
     * @param areaHeight the height of the scrollbar region.
     * @param maxOffset maximum offset of the viewport
     * @param height the total height of the content to be viewed.
     * @param offset the offset to the top of the viewport.
     * @return int[]{scrollposition, scrollheight}
     */
    public static int[] getProps(
        int areaHeight,
        int maxOffset,
        int height,
        int offset)
    {
        // Default result, returned when the call throws or the reply header reports an error.
        int[] array = {0, 0};

        // Connection 1 stays reserved across both request and reply, so no other request is sent
        // on it in between; release runs in finally.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
		conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();

            // The request is the header followed by the four ints in parameter order, and the
            // reply header is read before the connection is released.
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH, "getScrollProportionPosition", false);
            out.write(reqHdr);
            out.writeInt(areaHeight);
            out.writeInt(maxOffset);
            out.writeInt(height);
            out.writeInt(offset);
            out.flush();

            in.readResponseHeader();

            if (!in.isError())
            {
                array = in.readIntArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            conn.release();
        }

        return array;
    }

    /**
     * Repaints the area with the same fill colour paint uses, without touching the clip or drawing
     * any images.
     */
    public static void clear(GDIGraphics g)
    {
        // Clear the scroll bar somehow
        g.setColor(0xffffffff);
        g.fillRect(area[0], area[1], area[2], area[3]);
    }

    /**
     * Packs the channels into an opaque ARGB int; for example, (255, 0, 0) gives 0xffff0000. The
     * channels are not masked, so values must stay within 0 to 255.
     */
    private static int getRGB(int r, int g, int b)
    {
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
