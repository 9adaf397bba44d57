/*
 * Builds a dialog window from a white rounded body, border images tiled around it, and one
 * WidgetContainer for the content. The insets array is the shared state. The constructor and
 * setInsets fill it with border-image sizes as minimums, layout places the container inside it,
 * pack sizes the window from it, and the side borders start below its top value. Every bounds
 * change, including setLocation and pack, goes through setBounds and relays out the container. Key
 * events pass to the container unchanged. Pointer coordinates are made relative to the container
 * by subtracting its absolute position.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class WidgetWindow extends Window
{
    public static final int ALPHA_MASK = 0xFFFF00FF;
    public static GDIImage BORDER_NE = new GDIImage("skin/DialogFrame/dialogtitletoprightcorner.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_NW = new GDIImage("skin/DialogFrame/dialogtitletopleftcorner.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_SE = new GDIImage("skin/DialogFrame/dialogbottomrightcorner.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_SW = new GDIImage("skin/DialogFrame/dialogbottomleftcorner.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_TOP = new GDIImage("skin/DialogFrame/dialogtoptile.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_BOTTOM = new GDIImage("skin/DialogFrame/dialogbottomtile.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_WEST = new GDIImage("skin/DialogFrame/dialogtitlelefttile.bmp",false,ALPHA_MASK);
    public static GDIImage BORDER_EAST = new GDIImage("skin/DialogFrame/dialogrighttile.bmp",false,ALPHA_MASK);
    public static final int TOP = 0;
    public static final int LEFT = 1;
    public static final int BOTTOM = 2;
    public static final int RIGHT = 3;
    protected WidgetContainer contentContainer;
    /**
     * Pixel insets indexed by TOP, LEFT, BOTTOM and RIGHT. Subclasses write them directly, and
     * changes reach the content only at the next layout.
     */
    public int[] insets = new int[4];

    public WidgetWindow()
    {
        super();
        // Each side takes the larger of its corner and edge tile so neither overlaps content.
        // Bottom uses only the tile height.
        insets[TOP] = Math.max(BORDER_NW.getHeight(),BORDER_TOP.getHeight());
        insets[LEFT] = Math.max(BORDER_NW.getWidth(),BORDER_WEST.getWidth());
        insets[BOTTOM] = BORDER_BOTTOM.getHeight();
        insets[RIGHT] = Math.max(BORDER_NE.getWidth(),BORDER_EAST.getWidth());
        contentContainer = new WidgetContainer();
        // Gives the container a link back to this window.
        contentContainer.setContentWindow(this);
    }

    public void setInsets(int top, int left, int bottom, int right)
    {
        // Values smaller than the corner images are raised to them. Nothing is relaid out here, so
        // call setBounds or pack afterwards.
        insets[TOP] = Math.max(BORDER_NW.getHeight(),top);
        insets[LEFT] = Math.max(BORDER_NW.getWidth(),left);
        insets[BOTTOM] = Math.max(BORDER_SE.getHeight(),bottom);
        insets[RIGHT] = Math.max(BORDER_NE.getWidth(),right);
    }

    public void drawBorders(GDIGraphics g)
    {
        // North and south are drawn last so they paint over the side tiles where the edges meet.
        drawWestBorder(g);
        drawEastBorder(g);
        drawNorthBorder(g);
        drawSouthBorder(g);
    }

    public void drawNorthBorder(GDIGraphics g)
    {
        int tx = x;
        int ty = y;
        g.drawImage(BORDER_NW,tx,ty, 20);
        tx += BORDER_NW.getWidth();
        int max =  x + width - BORDER_NE.getWidth();
        int imgW = BORDER_TOP.getWidth();
        // Same tiling as the title bar: the last tile is pulled back so its right edge meets the
        // NE corner instead of running under it.
        for (;tx < max;tx += imgW)
        {
            if (tx + imgW > max)
            {
                tx = max - imgW;
            }
            g.drawImage(BORDER_TOP,tx,ty, 20);
        }
        g.drawImage(BORDER_NE,x + width - BORDER_NE.getWidth(),ty, 20);
    }

    public void drawSouthBorder(GDIGraphics g)
    {
        int tx = x;
        // The corners and the bottom tile may differ in height, so each is aligned to the bottom
        // edge separately.
        int cty = y + height - BORDER_SE.getHeight();
        int ty = y + height - BORDER_BOTTOM.getHeight();
        g.drawImage(BORDER_SW,tx,cty, 20);
        tx += BORDER_SW.getWidth();
        int max =  x + width - BORDER_SE.getWidth();
        int imgW = BORDER_BOTTOM.getWidth();
        for (;tx < max;tx += imgW)
        {
            if (tx + imgW > max)
            {
                tx = max - imgW;
            }
            g.drawImage(BORDER_BOTTOM,tx,ty, 20);
        }
        g.drawImage(BORDER_SE,x + width - BORDER_SE.getWidth(),cty, 20);
    }

    public void drawWestBorder(GDIGraphics g)
    {
        int tx = x;
        // Side tiles start at the top inset, not the border height, so a taller title bar is not
        // overdrawn. They end where the bottom corner begins. Example: y=0, height 120, top inset
        // 24, corner height 16 and tile height 30 give max 104 and tiles at 24, 54 and 74 (pulled
        // back from 84).
        int ty = y + insets[TOP];
        int max =  y + height - BORDER_SW.getHeight();
        int imgH = BORDER_WEST.getHeight();
        for (;ty < max;ty += imgH)
        {
            if (ty + imgH > max)
            {
                ty = max - imgH;
            }
            g.drawImage(BORDER_WEST,tx,ty, 20);
        }
    }

    public void drawEastBorder(GDIGraphics g)
    {
        int tx = x + width - BORDER_EAST.getWidth();
        int ty = y + insets[TOP];
        int max =  y + height - BORDER_SE.getHeight();
        int imgH = BORDER_EAST.getHeight();
        for (;ty < max;ty += imgH)
        {
            if (ty + imgH > max)
            {
                ty = max - imgH;
            }
            g.drawImage(BORDER_EAST,tx,ty, 20);
        }
    }

    public void paint(GDIGraphics g)
    {
        // The caller's clip is saved so it can be restored after painting is confined to the
        // window bounds.
        int ocx = g.getClipX();
        int ocy = g.getClipY();
        int ocw = g.getClipWidth();
        int och = g.getClipHeight();
        g.setClip(x,y,width,height);
        g.setColor(0xFFFFFFFF);
        // The body fill is inset by the edge tile sizes and painted first, so the borders and then
        // the content draw over it.
        g.fillRoundRect(x + BORDER_WEST.getWidth(),y + BORDER_TOP.getHeight(),width - BORDER_WEST.getWidth() - BORDER_EAST.getWidth(),height - BORDER_TOP.getHeight() - BORDER_BOTTOM.getHeight(),30,30);
        drawBorders(g);
        contentContainer.paint(g);
        g.setClip(ocx,ocy,ocw,och);
    }

    public void setLocation(int x, int y)
    {
        // Going through setBounds means a move also relays out the content.
        setBounds(x,y,width,height);
    }

    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x,y,w,h);
        layout();
    }

    public boolean handleKeyPress(int keyCode)
    {
      return contentContainer.handleKeyPress(keyCode);
    }

    public boolean handleKeyRelease(int keyCode)
    {
      return contentContainer.handleKeyRelease(keyCode);
    }

    public boolean handleKeyRepeated(int keyCode)
    {
      return contentContainer.handleKeyRepeated(keyCode);
    }

    public boolean handleKeyTyped(char keyCode)
    {
        return contentContainer.handleKeyTyped(keyCode);
    }

    public boolean handlePointerEvent(int type,int x,int y)
    {
        // Always reports the event as handled, whatever the superclass returns.
        super.handlePointerEvent(type, x, y);
        return true;
    }

    public boolean handlePointerPress(int x,int y)
    {
        // Converts to container-relative coordinates before forwarding, and the same is done for
        // release and drag.
        return contentContainer.handlePointerPress(x - contentContainer.getAbsoluteX(), y - contentContainer.getAbsoluteY());
    }

    public boolean handlePointerReleased(int x,int y)
    {
        return contentContainer.handlePointerReleased(x - contentContainer.getAbsoluteX(), y - contentContainer.getAbsoluteY());
    }

    public boolean handlePointerDragged(int x,int y)
    {
        return contentContainer.handlePointerDragged(x - contentContainer.getAbsoluteX(), y - contentContainer.getAbsoluteY());
    }

    public void pack()
    {
        // Example: a preferred size of 100x50 with insets 24, 8, 8, 8 gives 116x82. The relayout
        // in setBounds then hands the container its 100x50 back.
        int pw = contentContainer.getPreferredWidth() + insets[LEFT] + insets[RIGHT];
        int ph = contentContainer.getPreferredHeight() + insets[TOP] + insets[BOTTOM];
        setBounds(x,y,pw,ph);
    }

    public void layout()
    {
        // The container is offset by the left and top insets and given what remains. Nothing
        // clamps the size here, so a window smaller than its insets yields a negative width or
        // height.
        contentContainer.setBounds(insets[LEFT],insets[TOP],width - insets[LEFT] - insets[RIGHT], height - insets[TOP] - insets[BOTTOM]);
    }
}
