package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.ui.UIConstants;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Draws the focus of an item or a list row: the highlight colour framed by the item border.
 */
public class Border {

    public static void drawFocusBorder1(GDIGraphics g, int x, int y, int width, int height) {
        g.setColor(UIConstants.HILIGHT_COLOR);
        g.fillRect(x, y, width, height);
        g.setColor(UIConstants.ITEM_BORDER_COLOR1);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** The frame of a plain item. */
    public static void drawItemBorder1(GDIGraphics g, int x, int y, int width, int height) {
        g.setColor(UIConstants.ITEM_BORDER_COLOR1);
        g.drawRect(x, y, width - 1, height - 1);
    }

    /** The frame of a hyperlink item: in the colour of the second border type. */
    public static void drawItemBorder2(GDIGraphics g, int x, int y, int width, int height) {
        g.setColor(UIConstants.COLOUR_SCHEME_BORDERTYPE2_1);
        g.drawRect(x, y, width - 1, height - 1);
    }

    public static void drawListFocusBorder1(GDIGraphics g, int x, int y, int width, int height) {
        drawFocusBorder1(g, x, y, width, height);
    }
}
