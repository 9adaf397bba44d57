/*
 * Static helpers that turn image data from a URL, a stream, a byte array or an icon into an opaque
 * RGB BufferedImage, and that scale such images. The loaders chain into one another: readURL or
 * readStream yields bytes, the bytes become an ImageIcon, and the icon is painted into a new
 * TYPE_INT_RGB image. Any transparency in the source is therefore lost. I/O failures come back as
 * null rather than as exceptions.
 */
package com.nokia.wtk.device.gui;

import com.nokia.wtk.util.IOUtils;
import com.nokia.wtk.util.Trace;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public abstract class PhoneUtils {

    //
    // Constructors
    //

    private PhoneUtils() {
        // The class only holds static methods, so even an internal call to this constructor fails.
        throw new InternalError("PhoneUtils is a container of static methods");
    }

    //
    // Image operations.
    //

    public static BufferedImage loadImage(String url) {
        BufferedImage image = null;

        // A null URL and a read failure both yield null; the exception is only printed through
        // Trace.Debug.
        if (url != null) {
            try {
                image = createImage(IOUtils.readURL(url));

            } catch (IOException e) {

                // Silent error.

                Trace.Debug.printStackTrace(e);
            }
        }

        return image;
    }

    public static BufferedImage loadImage(InputStream in) {
        BufferedImage image = null;

        if (in != null) {
            try {
                image = createImage(IOUtils.readStream(in));

            } catch (IOException e) {

                // Silent error.

                Trace.Debug.printStackTrace(e);
            }
        }

        return image;
    }

    public static BufferedImage createImage(byte[] data) {
        BufferedImage image = null;

        // Null or empty data yields null without building an icon.
        if (data != null && data.length > 0) {
            image = createImage(new ImageIcon(data));
        }

        return image;
    }

    public static BufferedImage createImage(ImageIcon icon) {
        BufferedImage image = null;

        if (icon != null) {
            // ImageIcon waits for its image to load, so the icon's size is known at this point.
            int width = icon.getIconWidth();
            int height = icon.getIconHeight();

            // TYPE_INT_RGB has no alpha, so transparent source pixels end up black.
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            Graphics g = image.createGraphics();
            g.drawImage(icon.getImage(), 0, 0, new DummyImageObserver());
            g.dispose();
        }

        return image;
    }

    public static BufferedImage scaleImage(BufferedImage image, double sx, double sy) {
        BufferedImage simg = image;

        // A scale of exactly 1 in both directions returns the same image instance.
        if (image != null && (sx != 1.0 || sy != 1.0)) {
            // Sizes are truncated: a width of 200 at 0.75 becomes 150, while 3 at 0.2 becomes 0,
            // and a zero or negative size makes the result null.
            int width = (int)(image.getWidth() * sx);
            int height = (int)(image.getHeight() * sy);

            if (width > 0 && height > 0) {
                simg = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

                Graphics2D g = simg.createGraphics();
                g.scale(sx, sy);
                g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g.drawImage(image, null, 0, 0);
                g.dispose();

            } else {
                simg = null;
            }
        }

        return simg;
    }

    //
    // DummyImageObserver class
    //

    //
    // Image observer that accepts every update.
    //

    private static class DummyImageObserver
    implements ImageObserver {

        public boolean imageUpdate(Image image, int infoflags,
                int x, int y, int width, int height) {
            // Returning true asks for further updates to the image.
            return true;
        }
    }
}
