package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.prototype.b.a.c;

/**
 * What an item's control (e) asks of the item it shows: the form's width, the item content's
 * sizes, and the drawing of its content into a rectangle.
 */
public interface a {

    int getFormWidth();

    c getContentMinimumSize();

    c getContentPreferredSize();

    void handleDraw(GDIGraphics g, com.nokia.phone.sdk.prototype.b.a.b rect);
}
