package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.prototype.b.a.Size;

/**
 * The frame of an image control: the room its padding and its border take, both sides
 * together. labelGap() is the gap kept between a label and what follows it on a row.
 */
public class ImageFrame {

    private Size padding;
    private Size border;

    public ImageFrame(Size padding, Size border) {
        this.padding = padding;
        this.border = border;
    }

    public Size getPadding() {
        return new Size(padding.width, padding.height);
    }

    public Size getBorder() {
        return new Size(border.width, border.height);
    }

    public static int labelGap() {
        return 6;
    }
}
