package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * Scrollbar with changing size in the middle portion.
 */
public class ScrollBarWidget extends WidgetContainer {

    /**
     * Mirror target for getProps. It must name the same class as SCROLLBAR_PATH in Scrollbar.
     */
    private static String SCROLLBAR_PATH = "com.nokia.phone.sdk.concept.mirrors.lcdui.ScrollbarMirror";

    public static int areawidth;

    public static int areaheight;

    /*
     * images for drawing scroll area
     */
    private static GDIImage img_scrollbar_line;

    private static GDIImage img_scrollbar_arrow_top;

    private static GDIImage img_scrollbar_arrow_top_pressed;

    private static GDIImage img_scrollbar_arrow_bottom;

    private static GDIImage img_scrollbar_arrow_bottom_pressed;

    private static GDIImage img_scrollbar_top;

    private static GDIImage img_scrollbar_bottom;

    private static GDIImage img_scrollbar_middle;

    private static GDIImage img_scrollbar_minimum;

    private static GDIImage img_scrollbar_line_top;

    private static GDIImage img_scrollbar_line_bottom;

    private static final int[] upArrowSize = { 0, 0 };

    private static final int[] downArrowSize = { 0, 0 };

    /**
     * Size arrays are {width, height}. paintScrolls uses only index 1, the height.
     */
    private static final int[] topScrollSize = { 10, 8 };

    private static final int[] middleScrollSize = { 10, 32 };

    private static final int[] bottomScrollSize = { 10, 8 };
    
    private static final int[] lineScrollSize = { 10, 32 };

    private static final int[] mimimumScrollSize = { 10, 16 };

    private static final int SCROLLBAR_BOTTOM_HEIGHT = 8;
    
    /**
     * Height of each shaft tile and of the shaft top and bottom images. The tiling loop steps by
     * this value.
     */
    private static final int SCROLLBAR_LINE_HEIGHT = 32;

    /* actual length of the scrollable area */
    private int usableHeight;

    /* internal variable to take account the whole height */
    private int totalHeight;

    /* the position of the scrollbar in the actual scrollable area */
    private int position;

    /* the up scrollbar button */
    private ButtonWidget btnUp = new ButtonWidget();

    /* the down scrollbar button */
    private ButtonWidget btnDown;

    /* steps to move when pressing */
    private int scrollStep;

    static {
        // ALPHA_MASK is a compile-time constant, so it is inlined and usable in this block even
        // though it is declared further down.
        img_scrollbar_line_top 	= new GDIImage("skin/Scrollbar/SbShaftTop.bmp",
                                               false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_line_bottom = new GDIImage("skin/Scrollbar/SbShaftBottom.bmp",
                                                 false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_line = new GDIImage("skin/Scrollbar/SbShaftVert.bmp",
                                          false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_arrow_top = new GDIImage("skin/Scrollbar/SbArrowUp.bmp",
                                               false, ScrollBarWidget.ALPHA_MASK);
        // The pressed arrow images load the same files as the normal ones, so a pressed arrow
        // looks unchanged.
        img_scrollbar_arrow_top_pressed = new GDIImage("skin/Scrollbar/SbArrowUp.bmp",
                                                       false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_arrow_bottom = new GDIImage("skin/Scrollbar/SbArrowDown.bmp",
                                                  false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_arrow_bottom_pressed = new GDIImage("skin/Scrollbar/SbArrowDown.bmp",
                                                          false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_top = new GDIImage("skin/Scrollbar/SbThumbTop.bmp",
                                         false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_bottom = new GDIImage("skin/Scrollbar/SbThumbBottom.bmp",
                                            false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_middle = new GDIImage("skin/Scrollbar/SbThumbVert.bmp",
                                            false, ScrollBarWidget.ALPHA_MASK);
        img_scrollbar_minimum = new GDIImage("skin/Scrollbar/SbThumbVert.bmp",
                                             false, ScrollBarWidget.ALPHA_MASK);
    }

    /**
     * area[3], 167, is how far below the scroll bar's top the thumb's bottom cap may reach in
     * paintScrolls. The array is public and mutable.
     */
    static public short[] area = { 545, 33, 10, 167 };

    /** Transparency mask for the images. */
    public static final int ALPHA_MASK = 0xffff00ff;

    /**
     * Constructor.
     */
    public ScrollBarWidget() {
        // used buttons
        btnUp.setImages(img_scrollbar_arrow_top, img_scrollbar_arrow_top_pressed);
        addWidget(btnUp);

        btnDown = new ButtonWidget();
        btnDown.setImages(img_scrollbar_arrow_bottom, img_scrollbar_arrow_bottom_pressed);
        addWidget(btnDown);

        scrollStep = 1;
        // areaheight is static, so every new instance resets it for all scrollbars.
        areaheight = 167;
    }

    /**
     * One listener serves both arrows. It can tell them apart with getUpButton and getDownButton.
     */
    public void setScrollButtonListener(ButtonWidget.ButtonWidgetListener l) {
        btnUp.setButtonWidgetListener(l);
        btnDown.setButtonWidgetListener(l);
    }

    /**
     * Gets up button.
     * 
     * @return up scrollbar button.
     */
    public ButtonWidget getUpButton() {
        return btnUp;
    }

    /**
     * Gets down button.
     * 
     * @return down scrollbar button.
     */
    public ButtonWidget getDownButton() {
        return btnDown;
    }

    /**
     * set Scroll Step
     * 
     * @param s
     */
    public void setScrollStep(int s) {
        this.scrollStep = s;
    }

    /**
     * Resets the scrollbar values.
     * 
     * @param position scroll yPosition
     * @param usableh actual length of the scrollable area
     * @param totalh internal variable to take account for the whole height
     */
    public void reset(int position, int usableh, int totalh) {
        this.usableHeight = usableh;
        this.totalHeight = totalh;
        this.position = position;
    }

    /**
     * Paints the scrollbar
     */
    public void paint(GDIGraphics g) {
        /* Set up clip to prevent overdrawing */
        int oldClipX = g.getClipX();
        int oldClipY = g.getClipY();
        int oldClipW = g.getClipWidth();
        int oldClipH = g.getClipHeight();
        g.setClip(getAbsoluteX(), getAbsoluteY(), getAbsoluteWidth(), getAbsoluteHeight());

        // paint scrolls
        paintScrolls(g);

        /* reset previous clip */
        g.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
    }

    /**
     * Lays out the buttons of the scrollbar.
     */
    public void layoutWidgets() {
        // The superclass layout runs first, and then the arrow bounds are set over it.
        super.layoutWidgets();

        /* Position the buttons */
        btnUp.setBounds(0, 0, btnUp.getPreferredWidth(), btnUp.getPreferredHeight());
        // Pins the down arrow to the bottom edge at its preferred size.
        btnDown.setBounds(0, getAbsoluteHeight() - btnDown.getPreferredHeight(),
                          btnDown.getPreferredWidth(), btnDown.getPreferredHeight());
    }

    public int getPreferredWidth() {
        // Preferred size is just wide enough for the thumb and tall enough for both arrows plus a
        // minimal thumb.
        return img_scrollbar_minimum.getWidth();
    }

    public int getPreferredHeight() {
        return img_scrollbar_arrow_top.getHeight() + img_scrollbar_arrow_bottom.getHeight()
                + img_scrollbar_minimum.getHeight();
    }

    /**
     * Each paint makes a blocking round trip to the mirror. totalHeight is passed as both
     * areaHeight and height.
     */
    public void paintScrolls(GDIGraphics g) {
        /*
         * calculate the start and end positions
         * for the scrollbar fill area
         */
        int[] props = getProps(totalHeight, usableHeight, totalHeight, position);

        /*
         * starting position of scroll as returned by
         * the scrollbar mirror
         */
        int scrollPosition = props[0];

        /*
         * proportion (size) of scroll as returned by
         * the scrollbar mirror.
         */
        int scrollProportion = props[1];

        /* Starting y pos for the scroll line top*/
        int ypos = getAbsoluteY();
        // The shaft top cap starts the column. Drawing advances in 32-pixel steps.
        g.drawImage(img_scrollbar_line_top, getAbsoluteX(), ypos, 20);
        ypos += SCROLLBAR_LINE_HEIGHT;

        /* Fill rest of area with scrollline lines */
        int lineScrollFillArea = usableHeight 
                                    - (SCROLLBAR_LINE_HEIGHT)
                                    - (SCROLLBAR_LINE_HEIGHT);
        /*scroll draw position*/
        boolean lineUpdateDone = false;

        // With usableHeight 167, the fill is 103. Tiles go at 32, 64 and 96, then the step is
        // pulled back so the last tile lands at 103 and ends at 135, where the bottom cap starts.
        while (lineScrollFillArea > 0) {
            g.drawImage(img_scrollbar_line, getAbsoluteX(), ypos, 20);
            ypos += SCROLLBAR_LINE_HEIGHT;
            lineScrollFillArea -= SCROLLBAR_LINE_HEIGHT;
            if ((lineScrollFillArea - SCROLLBAR_LINE_HEIGHT < 0) && !lineUpdateDone
                    && (lineScrollFillArea != 0)) {
                // Happens once, when less than a full tile remains. It shifts the last tile up so
                // it meets the bottom cap instead of overrunning it.
                ypos += lineScrollFillArea - SCROLLBAR_LINE_HEIGHT;
                lineUpdateDone = true;
            }
        }

        /* Draw scroll bottom */
        g.drawImage(img_scrollbar_line_bottom, getAbsoluteX(),
                    getAbsoluteY() + (usableHeight - SCROLLBAR_LINE_HEIGHT), 20);

        /*If the scroll is at the 100% then the area is full*/
	    if(scrollProportion == 100)
	    	scrollProportion = usableHeight;

        // A proportion of exactly 100 from the mirror was widened to the full usableHeight above.
        // A thumb needs at least 48 pixels (8 + 32 + 8) to get middle tiles.
        if(scrollProportion >=
        				middleScrollSize[1] + topScrollSize[1] + bottomScrollSize[1] ){
        	g.drawImage(img_scrollbar_top, getAbsoluteX(), getAbsoluteY() + scrollPosition, 20);

            /* Fill rest of scroll area with scroll parts */
            int scrollFillArea = scrollProportion - topScrollSize[1] - bottomScrollSize[1];
            // sy is absolute and starts just below the thumb's top cap.
            int sy = getAbsoluteY() + scrollPosition + topScrollSize[1];
            /*scroll draw position*/
            boolean doneupdate = false;
            // Same flush trick as the shaft. A 60-pixel thumb has a fill of 44: a tile at +8, a
            // pulled-back tile at +20, and the bottom cap at +52, ending at +60.
            while (scrollFillArea > 0) {
                g.drawImage(img_scrollbar_middle, getAbsoluteX(), sy, 20);
                sy += middleScrollSize[1];
                scrollFillArea -= middleScrollSize[1];
                if ((scrollFillArea - middleScrollSize[1] < 0) && !doneupdate
                        && (scrollFillArea != 0)) {
                    sy += scrollFillArea - middleScrollSize[1];
                    doneupdate = true;
                }
            }
            // Clamps the bottom cap so its lower edge is no lower than area[3] below the top.
            if (sy + img_scrollbar_bottom.getHeight() > getAbsoluteY() + area[3]) {
                sy = getAbsoluteY() + area[3] - img_scrollbar_bottom.getHeight();
            }
            g.drawImage(img_scrollbar_bottom, getAbsoluteX(), sy, 20);
        } else {
	        g.drawImage(img_scrollbar_top, getAbsoluteX(), getAbsoluteY() + scrollPosition, 20);
	        // A thumb under 48 pixels is drawn as just the two caps, 8 pixels apart.
	        g.drawImage(img_scrollbar_bottom, getAbsoluteX(), getAbsoluteY() + scrollPosition + SCROLLBAR_BOTTOM_HEIGHT, 20);
        }
    }

    /**
     * Methods returns an array of 2 values: 
     * 1. Starting position for
     * drawing the scrollbar within the usable area 2. The number of pixels
     * beyond the starting position to which the scroll will be drawn
     * @param areaHeight
     * @param usableHeight
     * @param height
     * @param position
     * @return The offset of the scroll start from the beginning of the scroll
     *         line + number of pixels before we should stop drawing.
     */
    public static int[] getProps(int areaHeight, int usableHeight, int height, int position) {
        // This {0, 0} is returned on an error response or an exception. The thumb is then drawn at
        // the top in its small form.
        int[] array = { 0, 0 };

        // Connection 1 is held for the whole request and reply. The finally block releases it on
        // every path, including the return in catch.
        MirrorConnection conn = MEMirrorConnectionPool.getInstance().getConnection(1);
        conn.reserve();
        try {
            MirrorOutputStream out = conn.getMirrorOutput();
            MirrorInputStream in = conn.getMirrorInput();
            byte[] reqHdr = MirrorOutputStream.mirrorTargetToBytes(SCROLLBAR_PATH,
                                                                   "getScrollProportionPosition",
                                                                   false);
            out.write(reqHdr);
            // The write order must match the order the mirror reads the four ints.
            out.writeInt(areaHeight);
            out.writeInt(usableHeight);
            out.writeInt(height);
            out.writeInt(position);
            out.flush();
            in.readResponseHeader();
            if (!in.isError()) {
                array = in.readIntArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return array;
        } finally {
            conn.release();
        }
        return array;
    }

}
