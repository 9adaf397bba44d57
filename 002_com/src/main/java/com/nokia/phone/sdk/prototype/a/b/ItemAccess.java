package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.Rectangle;
import com.nokia.phone.sdk.prototype.b.a.Size;

/**
 * What an item's control (CapControl) asks of the item it shows: the form's width, the item content's
 * sizes, and the drawing of its content into a rectangle.
 */
public interface ItemAccess {

    int getFormWidth();

    Size getContentMinimumSize();

    Size getContentPreferredSize();

    void handleDraw(GDIGraphics g, Rectangle rect);
}
