package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * The images of the device's display by their IDs, from 1 on (0 and below name the display
 * itself); the create methods answer {ID, width, height}.
 */
public class ImageCache {

    private static Vector images = new Vector();

    /** Registers the image; answers its ID. */
    public static synchronized int add(GDIImage image) {
        images.addElement(image);
        return images.size();
    }

    public static synchronized GDIImage getImage(int id) {
        return (GDIImage) images.elementAt(id - 1);
    }

    /** An image decoded from BMP, PNG, GIF or JPEG data. */
    public static int[] createImmutableImage(byte[] data) {
        return describe(new GDIImage(GDIImage.read(data)));
    }

    /** An image of width by height filled with the colour (ARGB). */
    public static int[] createMutableImage1(int width, int height, int color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(color, true));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return describe(new GDIImage(image));
    }

    /** A skin image of the class path whose pixels of the mask colour (ARGB) are clear. */
    public static int[] createMaskedIcon(String resource, int maskColor) {
        return describe(new GDIImage(resource, true, maskColor));
    }

    /** Draws into the image with that ID. */
    public static Graphics2D getBufferedGraphics(int id) {
        return getImage(id).getBufferedImage().createGraphics();
    }

    private static int[] describe(GDIImage image) {
        return new int[] {image.getID(), image.getWidth(), image.getHeight()};
    }
}
