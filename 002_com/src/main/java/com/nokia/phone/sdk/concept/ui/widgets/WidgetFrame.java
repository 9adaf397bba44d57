/*
 * Draws a dialog frame with a title bar. When a title is set, the plain north border is replaced
 * by a bar tiled from the title images, with the title cut to fit and drawn either centred or
 * indented past the left corner. The constructor and setTitle keep the shared top inset at least
 * as tall as the title corner, so the content that WidgetWindow.layout places below that inset
 * clears the bar. A null title falls back to the plain window border.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.concept.ui.gdi.TextBreaker;

public class WidgetFrame extends WidgetWindow
{
    public static final int ALPHA_MASK = 0xFFFF00FF;
    public static GDIImage TITLE_NE = new GDIImage("skin/DialogFrame/dialogtoprightcorner.bmp",false,ALPHA_MASK);
    public static GDIImage TITLE_NW = new GDIImage("skin/DialogFrame/dialogtopleftcorner.bmp",false,ALPHA_MASK);
    public static GDIImage TITLE_TOP = new GDIImage("skin/DialogFrame/dialogtoptile.bmp",false,ALPHA_MASK);
    public static GDIImage TITLE_TOP_TILE = new GDIImage("skin/DialogFrame/dialogtitletoptile.bmp",false,ALPHA_MASK);
    protected String title;
    protected GDIFont font = DEFAULT_FONT;
    protected boolean titleCentered;
    public static GDIFont DEFAULT_FONT = new GDIFont(0,1,16);
    public WidgetFrame()
    {
        super();
        // Replaces the border-based top inset set by the superclass, so content clears the title
        // bar even before a title is set.
        insets[TOP] = TITLE_NE.getHeight();
        titleCentered = false;
    }

    public void centerTitle(boolean state)
    {
        titleCentered = state;
        if (visible)
        {
            repaint(this);            
        }
    }
    public void drawNorthBorder(GDIGraphics g)
    {
        // With no title, the plain window border is drawn instead.
        if (title == null)
        {
            super.drawNorthBorder(g);
            return;
        }
        int tx = x;
        int ty = y;
        g.drawImage(TITLE_NW,tx,ty, 20);
        tx += TITLE_NW.getWidth();
        int max =  x + width - TITLE_NE.getWidth();
        int imgW = TITLE_TOP.getWidth();
        // Tiles stop at max, the left edge of the NE corner. A tile that would cross max is pulled
        // back to end exactly there. Example: x=0, width 100, both corners 10 wide and a tile 32
        // wide give max 90 and tiles at 10, 42 and 58 (not 74).
        for (;tx < max;tx += imgW)
        {
            if (tx + imgW > max)
            {
                tx = max - imgW;
            }
            // When the span is narrower than one tile, the pull-back would land left of the NW
            // corner, so the tile is clamped to start just after it.
            if (tx < x + TITLE_NW.getWidth())
            {
                tx = x + TITLE_NW.getWidth();
            }
            g.drawImage(TITLE_TOP,tx,ty, 20);
        }
        imgW = TITLE_TOP_TILE.getWidth();
        // A second layer, tiled the same way, is drawn over the first starting again after the NW
        // corner.
        tx = x + TITLE_NW.getWidth();
        for (;tx < max;tx += imgW)
        {
            if (tx + imgW > max)
            {
                tx = max - imgW;
            }
            if (tx < x + TITLE_NW.getWidth())
            {
                tx = x + TITLE_NW.getWidth();
            }
            g.drawImage(TITLE_TOP_TILE,tx,ty, 20);
        }
        g.drawImage(TITLE_NE,x + width - TITLE_NE.getWidth(),ty, 20);
        if (title == null)
        {
            return;
        }
        // The text may use the frame width minus both corners and the 5 px left padding used
        // below.
        String trunc = TextBreaker.getTruncatedString(title.toCharArray(),font,width - (TITLE_NW.getWidth() + TITLE_NE.getWidth() + 5));
        int cy = y + TITLE_NW.getHeight() / 2 - font.getHeight() / 2 + 4;
        int cx = 0;
        if (titleCentered)
        {
            // Centring uses the whole frame width, not just the span between the corners.
            cx = x + width / 2 - font.stringWidth(trunc) / 2;
        } else {
            cx = x + TITLE_NW.getWidth() + 5;
        }
        g.setColor(0xFF000000);
        g.setFont(font);
        g.drawString(trunc,cx,cy, 20);
    }

    public void setInset(int top, int left, int bottom, int right)
    {
        // Keeps the top inset at least the title corner height. WidgetWindow.setInsets then also
        // applies its border minimums.
        super.setInsets(Math.max(top,TITLE_NE.getHeight()),left,bottom,right);
    }

    public void setTitle(String newTitle)
    {
        // A null title shrinks the top inset back to the plain corner height, while a title only
        // ever grows it. Neither calls layout or repaint.
        if (newTitle == null)
        {
            insets[TOP] = BORDER_NE.getHeight();
        } else {
            insets[TOP] = Math.max(insets[TOP],TITLE_NE.getHeight());
        }
        title = newTitle;
    }

    public String getTitle()
    {
        return title;
    }
}
