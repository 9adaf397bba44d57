package com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import com.nokia.phone.sdk.concept.util.image.winbmp.WinBMPDecoder;
import com.nokia.phone.tools.designer.framework.util.xml.ResourceLoader;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * An image of the device's display (a skin bitmap or one made in memory), known to the device by
 * its ID in the ImageCache.
 */
public class GDIImage {

    private BufferedImage image;
    private int id;

    /**
     * Loads a skin image from the class path; pixels of the transparent colour (ARGB) become clear.
     * An image that cannot be read is one clear pixel.
     */
    public GDIImage(String resource, boolean cache, int transparentColor) {
        this(read(ResourceLoader.loadResource(resource, GDIImage.class, cache)));
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if (image.getRGB(x, y) == transparentColor) {
                    image.setRGB(x, y, 0);
                }
            }
        }
    }

    public GDIImage(String resource, boolean cache) {
        this(read(ResourceLoader.loadResource(resource, GDIImage.class, cache)));
    }

    /** A blank one-pixel image of the given colour (ARGB). */
    public GDIImage(int color) {
        this(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        image.setRGB(0, 0, color);
    }

    public GDIImage(BufferedImage image) {
        this.image = image;
        id = ImageCache.add(this);
    }

    /**
     * Decodes BMP (the simulator's WinBMPDecoder), PNG, GIF or JPEG data into an ARGB image; null
     * data or no image gives one clear pixel.
     */
    public static BufferedImage read(byte[] data) {
        BufferedImage decoded = null;
        WinBMPDecoder bmp = new WinBMPDecoder();
        try {
            int[] pixels = data != null && bmp.supportsFormat(data) ? bmp.getPixels(data) : null;
            if (pixels != null) {
                decoded = new BufferedImage(bmp.getWidth(), bmp.getHeight(), BufferedImage.TYPE_INT_ARGB);
                decoded.setRGB(0, 0, bmp.getWidth(), bmp.getHeight(), pixels, 0, bmp.getWidth());
                return decoded;
            }
            decoded = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            decoded = null;
        }
        if (decoded == null) {
            return new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        }
        BufferedImage argb = new BufferedImage(decoded.getWidth(), decoded.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(decoded, 0, 0, null);
        return argb;
    }

    public int getID() {
        return id;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public Image getImage() {
        return image;
    }

    public BufferedImage getBufferedImage() {
        return image;
    }
}
