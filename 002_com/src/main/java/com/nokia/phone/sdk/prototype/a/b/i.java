package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * The control of a plain image item: the image in a frame whose border (two pixels a side) shows
 * the focus of a selectable image.
 */
public class i extends com.nokia.phone.sdk.prototype.b.e.a {

    private static final b FRAME = new b(new com.nokia.phone.sdk.prototype.b.a.c(0, 0),
        new com.nokia.phone.sdk.prototype.b.a.c(4, 4));

    private Command defaultCommand;
    private Vector commands;
    private GDIImage image;

    public i(Command defaultCommand, Vector commands) {
        this.defaultCommand = defaultCommand;
        this.commands = commands;
    }

    public void a(GDIImage newImage) {
        image = newImage;
    }

    public b E() {
        return FRAME;
    }

    public void a(GDIGraphics g) {
        if (image != null) {
            g.drawImage(image, k().a + 2, k().b + 2, 20);
        }
    }
}
