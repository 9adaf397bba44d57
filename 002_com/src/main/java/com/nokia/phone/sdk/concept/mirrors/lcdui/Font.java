package com.nokia.phone.sdk.concept.mirrors.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

import java.util.Vector;

/**
 * The fonts of the device's display by their IDs, for the simulator's own panes; createFont1
 * answers {ID, height}.
 */
public class Font {

    private static Vector fonts = new Vector();

    private GDIFont impl;

    private Font(GDIFont impl) {
        this.impl = impl;
    }

    /** MIDP face, style and size, as GDIFont takes them. */
    public static synchronized int[] createFont1(int face, int style, int size) {
        Font font = new Font(new GDIFont(face, style, size));
        fonts.addElement(font);
        return new int[] {fonts.size() - 1, font.getHeight()};
    }

    public static synchronized Font getFont(int id) {
        return (Font) fonts.elementAt(id);
    }

    public static int charWidth(int id, char c) {
        return getFont(id).impl.charWidth(c);
    }

    public static int charsWidth(int id, char[] chars, int offset, int length) {
        return getFont(id).impl.charsWidth(chars, offset, length);
    }

    public static int stringWidth(int id, String s) {
        return getFont(id).impl.stringWidth(s);
    }

    public int getHeight() {
        return impl.getHeight();
    }

    public GDIFont getImpl() {
        return impl;
    }
}
