package com.nokia.phone.sdk.prototype.a.b;

import com.nokia.phone.sdk.prototype.b.a.c;

/**
 * The frame of an image control: the room its padding (a) and its border (b) take, both sides
 * together. c() is the gap kept between a label and what follows it on a row.
 */
public class b {

    private c padding;
    private c border;

    public b(c padding, c border) {
        this.padding = padding;
        this.border = border;
    }

    public c a() {
        return new c(padding.c, padding.d);
    }

    public c b() {
        return new c(border.c, border.d);
    }

    public static int c() {
        return 6;
    }
}
