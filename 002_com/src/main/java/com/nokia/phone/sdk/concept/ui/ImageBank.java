package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.util.Hashtable;

/**
 * The images the running MIDlet suite gives the status zone, by slot (1 the MIDlet's icon, 2 the
 * suite's); a slot no image was put in answers null.
 */
public class ImageBank {

    private static Hashtable images = new Hashtable();

    public static GDIImage getImage(int slot) {
        return (GDIImage) images.get(new Integer(slot));
    }

    public static void putImage(int slot, GDIImage image) {
        images.put(new Integer(slot), image);
    }
}
