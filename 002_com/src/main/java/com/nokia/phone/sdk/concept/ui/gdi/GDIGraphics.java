package com.nokia.phone.sdk.concept.ui.gdi;

import com.nokia.phone.sdk.concept.ui.widgets.Window;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Draws on an area of an image (the display's back buffer, an image of the ImageCache): ARGB
 * colours, GDIFonts and MIDP anchors (1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM,
 * 64 BASELINE).
 */
public class GDIGraphics {

    private Graphics2D g;
    private Rectangle area;
    private Rectangle clip;
    private GDIFont font;
    private Window window;
    private Object wrapper;

    /** Draws on the area at x, y (width w, height h) of what g draws on; coordinates are the area's. */
    public GDIGraphics(Graphics2D g, int x, int y, int w, int h) {
        this.g = g;
        area = new Rectangle(x, y, w, h);
        g.translate(x, y);
        setClip(0, 0, w, h);
        font = new GDIFont(0, 0, 0);
    }

    /** Where the area lies on what g draws on, and its height. */
    public int getX() {
        return area.x;
    }

    public int getY() {
        return area.y;
    }

    public int getHeight() {
        return area.height;
    }

    /** The window being painted with this graphics. */
    public void setWindow(Window window) {
        this.window = window;
    }

    /** The lcdui Graphics that draws through this one, or null. */
    public Object getWrapper() {
        return wrapper;
    }

    public void setWrapper(Object wrapper) {
        this.wrapper = wrapper;
    }

    public void setColor(int argb) {
        g.setColor(new Color(argb, true));
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public GDIFont getFont() {
        return font;
    }

    /** 0 solid, 1 dotted lines. */
    public void setStrokeStyle(int style) {
        g.setStroke(style == 1 ? new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {1, 1}, 0)
            : new BasicStroke());
    }

    public void setClip(int x, int y, int w, int h) {
        clip = new Rectangle(x, y, w, h).intersection(new Rectangle(0, 0, area.width, area.height));
        g.setClip(clip);
    }

    public short getClipX() {
        return (short) clip.x;
    }

    public short getClipY() {
        return (short) clip.y;
    }

    public short getClipWidth() {
        return (short) clip.width;
    }

    public short getClipHeight() {
        return (short) clip.height;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
        g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
    }

    public void drawImage(GDIImage image, int x, int y, int anchor) {
        drawImage(image.getBufferedImage(), x, y, anchor);
    }

    public void drawImage(BufferedImage image, int x, int y, int anchor) {
        g.drawImage(image, anchorX(x, image.getWidth(), anchor), anchorY(y, image.getHeight(), 0, anchor), null);
    }

    public void drawString(String s, int x, int y, int anchor) {
        drawChars(s.toCharArray(), 0, s.length(), x, y, anchor);
    }

    public void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
        int width = font.charsWidth(chars, offset, length);
        int left = anchorX(x, width, anchor);
        int top = anchorY(y, font.getHeight(), font.getAscent(), anchor);
        g.setFont(font.getFont());
        g.drawChars(chars, offset, length, left, top + font.getAscent());
        if (font.isUnderlined()) {
            g.drawLine(left, top + font.getAscent() + 1, left + width - 1, top + font.getAscent() + 1);
        }
    }

    private static int anchorX(int x, int width, int anchor) {
        return (anchor & 1) != 0 ? x - width / 2 : (anchor & 8) != 0 ? x - width : x;
    }

    private static int anchorY(int y, int height, int baseline, int anchor) {
        return (anchor & 2) != 0 ? y - height / 2 : (anchor & 32) != 0 ? y - height : (anchor & 64) != 0 ? y - baseline : y;
    }
}
