package com.nokia.phone.sdk.concept.ui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.util.Hashtable;

/**
 * The images of the running MIDlet suite the status zone shows, by slot (1 the MIDlet's icon, 2 the
 * suite's); nothing in the project puts one in, so a slot answers null and the status zone shows
 * its blank icon.
 */
public class ImageBank {

    private static Hashtable images = new Hashtable();

    public static GDIImage getImage(int slot) {
        return (GDIImage) images.get(new Integer(slot));
    }
}
