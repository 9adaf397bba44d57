/*
 * Draws a one-pixel black outline around the control's rectangle and, once setImage has given it
 * an image, that image inside the outline. FRAME gives the layout the room that the padding and
 * border take, and getMinimumSize gives 20 by 20.
 */
package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * The control of an image item shown as a button: the image on a framed button with four pixels
 * of padding a side.
 */
public class ImageButtonControl extends Control {

    /**
     * One frame serves every button: 8 pixels of padding and 2 of border, both sides together, so
     * 4 and 1 a side.
     */
    private static final ImageFrame FRAME = new ImageFrame(new Size(8, 8),
        new Size(2, 2));
    private static final Size MINIMUM = new Size(20, 20);

    private Vector commands;
    private int appearance;
    private Command defaultCommand;
    private GDIImage image;

    public ImageButtonControl(Vector commands, int appearance, Command defaultCommand) {
        this.commands = commands;
        this.appearance = appearance;
        this.defaultCommand = defaultCommand;
    }

    public void setImage(GDIImage newImage) {
        image = newImage;
    }

    public ImageFrame getFrame() {
        return FRAME;
    }

    /** The smallest button. */
    public Size getMinimumSize() {
        // A new Size each call, so a caller changing the returned size leaves MINIMUM as it is.
        return new Size(MINIMUM.width, MINIMUM.height);
    }

    public void draw(GDIGraphics g) {
        g.setColor(0xff000000);
        g.drawRect(getPosition().x, getPosition().y, getSize().width - 1, getSize().height - 1);
        if (image != null) {
            // The image's top left sits 4 pixels in from the control's, which is the padding a
            // side that FRAME's 8 gives.
            g.drawImage(image, getPosition().x + 4, getPosition().y + 4, 20);
        }
    }
}
