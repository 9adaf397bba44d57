/*
 * Wraps a GDIGraphics and registers itself with it as its wrapper. Every caller coordinate is
 * shifted by the accumulated translation before it reaches the GDIGraphics, and the clip getters
 * subtract the translation again, so callers always work in translated coordinates.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Draws on an area of the concept device's display through its GDIGraphics: RGB colours, lcdui
 * fonts and images, a translated origin and a clip.
 */
public class Graphics {

    /**
     * Anchor bits, combined with OR; LEFT | TOP is 20.
     */
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;

    private GDIGraphics impl;
    private int translateX;
    private int translateY;
    private Font font = Font.getDefaultFont();

    Graphics(GDIGraphics impl) {
        this.impl = impl;
        impl.setWrapper(this);
    }

    GDIGraphics getImpl() {
        return impl;
    }

    /** Where the area lies on the display, and its height. */
    int getX() {
        return impl.getX();
    }

    int getY() {
        return impl.getY();
    }

    int getHeight() {
        return impl.getHeight();
    }

    public void translate(int x, int y) {
        // Translations add up: translate(5, 0) twice leaves translateX at 10.
        translateX += x;
        translateY += y;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setColor(int rgb) {
        // Forces full alpha, so 0x00ff00 goes to the GDIGraphics as 0xff00ff00.
        impl.setColor(0xff000000 | rgb);
    }

    public void setFont(Font font) {
        this.font = font == null ? Font.getDefaultFont() : font;
        impl.setFont(this.font.getImpl());
    }

    public Font getFont() {
        return font;
    }

    public void setClip(int x, int y, int width, int height) {
        impl.setClip(x + translateX, y + translateY, width, height);
    }

    public void clipRect(int x, int y, int width, int height) {
        // Intersects the new rectangle with the current clip in display coordinates. With clip
        // 0,0,100,100 and translateX 10, clipRect(95, 0, 20, 20) gives left 105 and right 100, so
        // the width becomes 0.
        int left = Math.max(x + translateX, impl.getClipX());
        int top = Math.max(y + translateY, impl.getClipY());
        int right = Math.min(x + translateX + width, impl.getClipX() + impl.getClipWidth());
        int bottom = Math.min(y + translateY + height, impl.getClipY() + impl.getClipHeight());
        impl.setClip(left, top, Math.max(0, right - left), Math.max(0, bottom - top));
    }

    public int getClipX() {
        // Returns the clip origin in the caller's translated coordinates.
        return impl.getClipX() - translateX;
    }

    public int getClipY() {
        return impl.getClipY() - translateY;
    }

    public int getClipWidth() {
        return impl.getClipWidth();
    }

    public int getClipHeight() {
        return impl.getClipHeight();
    }

    public void fillRect(int x, int y, int width, int height) {
        impl.fillRect(x + translateX, y + translateY, width, height);
    }

    public void drawString(String str, int x, int y, int anchor) {
        // Sets the font again on each call, because the GDIGraphics may hold another font.
        impl.setFont(font.getImpl());
        impl.drawString(str, x + translateX, y + translateY, anchor);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        impl.drawImage(image.getImpl(), x + translateX, y + translateY, anchor);
    }
}
