/*
 * Wraps a GDIFont. Each Font builds one from its face, style and size and forwards its height and
 * width measurements to it, while getImpl hands the GDIFont to package code.
 */
package javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

/**
 * A font of the concept device's screens, drawn and measured by its GDIFont.
 */
public final class Font {

    public static final int FACE_SYSTEM = 0;
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_BOLD = 1;
    public static final int SIZE_MEDIUM = 0;
    public static final int SIZE_LARGE = 16;

    /**
     * Built once when the class loads, so getDefaultFont returns this same object on every call.
     */
    private static final Font DEFAULT = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);

    private GDIFont impl;

    Font(int face, int style, int size) {
        impl = new GDIFont(face, style, size);
    }

    public static Font getDefaultFont() {
        return DEFAULT;
    }

    public static Font getFont(int face, int style, int size) {
        // Unlike getDefaultFont, this builds a new Font and GDIFont on every call, so equal
        // arguments still give distinct objects.
        return new Font(face, style, size);
    }

    GDIFont getImpl() {
        return impl;
    }

    public int getHeight() {
        return impl.getHeight();
    }

    public int charWidth(char ch) {
        return impl.charWidth(ch);
    }

    public int charsWidth(char[] ch, int offset, int length) {
        return impl.charsWidth(ch, offset, length);
    }

    public int stringWidth(String str) {
        return impl.stringWidth(str);
    }
}
