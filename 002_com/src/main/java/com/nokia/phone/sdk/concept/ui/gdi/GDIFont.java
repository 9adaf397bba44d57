package com.nokia.phone.sdk.concept.ui.gdi;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/**
 * A font of the device's display, by the MIDP face (0 system, 32 monospace, 64 proportional),
 * style bits (1 bold, 2 italic, 4 underlined) and size (8 small, 0 medium, 16 large), measured in
 * pixels.
 */
public class GDIFont {

    private static final java.awt.Graphics MEASURE = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics();

    private int size;
    private Font font;
    private FontMetrics metrics;
    private boolean underlined;

    public GDIFont(int face, int style, int size) {
        String name = face == 32 ? Font.MONOSPACED : Font.SANS_SERIF;
        int points = size == 8 ? 13 : size == 16 ? 19 : 16;
        font = new Font(name, ((style & 1) != 0 ? Font.BOLD : 0) | ((style & 2) != 0 ? Font.ITALIC : 0), points);
        underlined = (style & 4) != 0;
        this.size = size;
        metrics = MEASURE.getFontMetrics(font);
    }

    /** The MIDP size: 8 small, 0 medium, 16 large. */
    public int getSize() {
        return size;
    }

    public int charWidth(char c) {
        return metrics.charWidth(c);
    }

    public int charsWidth(char[] chars, int offset, int length) {
        return metrics.charsWidth(chars, offset, length);
    }

    public int stringWidth(String s) {
        return metrics.stringWidth(s);
    }

    public int getHeight() {
        return metrics.getHeight();
    }

    int getAscent() {
        return metrics.getAscent();
    }

    Font getFont() {
        return font;
    }

    boolean isUnderlined() {
        return underlined;
    }
}
