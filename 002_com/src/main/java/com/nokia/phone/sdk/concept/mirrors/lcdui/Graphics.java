package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws the simulator's own panes (status zone, soft keys, scroll bar, ticker) on the device's
 * display: a target of 0 or less is the display, another an image of the ImageCache. Each call
 * clips to its rectangle {x, y, width, height} and to the forced clip where one is set.
 */
public class Graphics {

    private static GDIImage screen;
    private static short[] forcedClip;

    /** The device's display, the size of the skin's display area. */
    public static synchronized GDIImage getScreen() {
        if (screen == null) {
            Rectangle area = ConceptSimulator.getInstance().getConfiguration().getCurrentSkin().getDisplayArea();
            screen = new GDIImage(new BufferedImage(area.width, area.height, BufferedImage.TYPE_INT_ARGB));
        }
        return screen;
    }

    public static void setForcedClip(short[] clip) {
        forcedClip = clip;
    }

    public static void drawImage(int target, int image, short[] clip, short x, short y, int anchor) {
        graphics(target, clip).drawImage(ImageCache.getImage(image), x, y, anchor);
    }

    public static void fillRect(int target, int color, short[] clip, short x, short y, short width, short height) {
        GDIGraphics g = graphics(target, clip);
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    /** Text in the font (ID) and colour (ARGB) on its background colour, clear where that is 0. */
    public static void drawChars(int target, int font, int background, int color, short[] clip, char[] chars,
            short offset, short length, short x, short y, int anchor) {
        GDIGraphics g = graphics(target, clip);
        g.setFont(Font.getFont(font).getImpl());
        g.setColor(background);
        g.fillRect(x, y, Font.charsWidth(font, chars, offset, length), Font.getFont(font).getHeight());
        g.setColor(color);
        g.drawChars(chars, offset, length, x, y, anchor);
    }

    /** Shows the changed rectangle of the display. */
    public static void refresh(short x, short y, short width, short height) {
        ConceptSimulator.getInstance().getDeviceDisplay().repaint(x, y, width, height);
    }

    private static GDIGraphics graphics(int target, short[] clip) {
        GDIImage image = target <= 0 ? getScreen() : ImageCache.getImage(target);
        GDIGraphics g = new GDIGraphics(image.getBufferedImage().createGraphics(), 0, 0, image.getWidth(), image.getHeight());
        Rectangle area = new Rectangle(clip[0], clip[1], clip[2], clip[3]);
        if (forcedClip != null) {
            area = area.intersection(new Rectangle(forcedClip[0], forcedClip[1], forcedClip[2], forcedClip[3]));
        }
        g.setClip(area.x, area.y, area.width, area.height);
        return g;
    }
}
