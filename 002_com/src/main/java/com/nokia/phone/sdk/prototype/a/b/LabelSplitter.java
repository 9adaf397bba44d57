package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

/**
 * Splits an item's label where it no longer fits on a row.
 */
public class LabelSplitter {

    static final GDIFont LABEL_FONT = new GDIFont(0, 1, 0);

    /**
     * The index the label is cut at so that its first part fits into the width left on the row
     * (after the last space that fits, else after the last character that fits; on a row of its
     * own at least one character); -1 where nothing fits. widthOut[0] gets the first part's width.
     */
    public static int splitIndex(String label, int available, int formWidth, int[] widthOut) {
        int width = 0;
        int cut = 0;
        int lastSpace = -1;
        while (cut < label.length() && width + LABEL_FONT.charWidth(label.charAt(cut)) <= available) {
            width += LABEL_FONT.charWidth(label.charAt(cut));
            if (TextChars.isSpace(label.charAt(cut))) {
                lastSpace = cut;
            }
            cut++;
        }
        if (cut < label.length() && lastSpace > 0) {
            cut = lastSpace;
        }
        if (cut == 0 && available >= formWidth && label.length() > 0) {
            cut = 1;
        }
        widthOut[0] = LABEL_FONT.stringWidth(label.substring(0, cut));
        return cut == 0 ? -1 : cut;
    }
}
