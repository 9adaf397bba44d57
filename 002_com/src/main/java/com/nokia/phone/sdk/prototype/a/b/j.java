package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * The control of an image item shown as a button: the image on a framed button with four pixels
 * of padding a side.
 */
public class j extends com.nokia.phone.sdk.prototype.b.e.a {

    private static final b FRAME = new b(new com.nokia.phone.sdk.prototype.b.a.c(8, 8),
        new com.nokia.phone.sdk.prototype.b.a.c(2, 2));
    private static final com.nokia.phone.sdk.prototype.b.a.c MINIMUM = new com.nokia.phone.sdk.prototype.b.a.c(20, 20);

    private Vector commands;
    private int appearance;
    private Command defaultCommand;
    private GDIImage image;

    public j(Vector commands, int appearance, Command defaultCommand) {
        this.commands = commands;
        this.appearance = appearance;
        this.defaultCommand = defaultCommand;
    }

    public void a(GDIImage newImage) {
        image = newImage;
    }

    public b ba() {
        return FRAME;
    }

    /** The smallest button. */
    public com.nokia.phone.sdk.prototype.b.a.c bb() {
        return new com.nokia.phone.sdk.prototype.b.a.c(MINIMUM.c, MINIMUM.d);
    }

    public void a(GDIGraphics g) {
        g.setColor(0xff000000);
        g.drawRect(k().a, k().b, j().c - 1, j().d - 1);
        if (image != null) {
            g.drawImage(image, k().a + 4, k().b + 4, 20);
        }
    }
}
