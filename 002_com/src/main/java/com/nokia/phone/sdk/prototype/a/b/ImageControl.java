package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;
import com.nokia.phone.sdk.prototype.b.a.Size;
import com.nokia.phone.sdk.prototype.b.e.Control;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * The control of a plain image item: the image in a frame whose border (two pixels a side) shows
 * the focus of a selectable image.
 */
public class ImageControl extends Control {

    private static final ImageFrame FRAME = new ImageFrame(new Size(0, 0),
        new Size(4, 4));

    private Command defaultCommand;
    private Vector commands;
    private GDIImage image;

    public ImageControl(Command defaultCommand, Vector commands) {
        this.defaultCommand = defaultCommand;
        this.commands = commands;
    }

    public void setImage(GDIImage newImage) {
        image = newImage;
    }

    public ImageFrame getFrame() {
        return FRAME;
    }

    public void draw(GDIGraphics g) {
        if (image != null) {
            g.drawImage(image, getPosition().x + 2, getPosition().y + 2, 20);
        }
    }
}
