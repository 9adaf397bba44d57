package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.awt.image.BufferedImage;

/**
 * An image of the concept device's screens, held as a GDIImage; a mutable one can be drawn on.
 */
public class Image {

    private GDIImage impl;
    private boolean mutable;

    private Image(GDIImage impl, boolean mutable) {
        this.impl = impl;
        this.mutable = mutable;
    }

    /** An immutable copy of the image. */
    public static Image createImage(Image source) {
        BufferedImage copy = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        copy.getGraphics().drawImage(source.impl.getImage(), 0, 0, null);
        return new Image(new GDIImage(copy), false);
    }

    GDIImage getImpl() {
        return impl;
    }

    public boolean isMutable() {
        return mutable;
    }

    public int getWidth() {
        return impl.getWidth();
    }

    public int getHeight() {
        return impl.getHeight();
    }
}
