/*
 * Stand-in for the native library nmb40's font peer (the browser core's own copy of a font),
 * which can't be had. The browser core stand-in draws with the Java font itself, so a font has
 * no native data.
 */
package com.nokia.wtk.device.nmb.browser;

public final class BrowserFontNatives {

    private BrowserFontNatives() {
    }

    public static void init(BrowserFont font) {
    }

    public static void destroy(BrowserFont font) {
    }
}
