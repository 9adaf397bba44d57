package com.nokia.wtk.device.nmb.browser;

import java.awt.Font;

/**
 * A Font subclass that holds a pointer to an optional native
 * representation of the font.
 */
class BrowserFont extends Font {

    private int nativeData = 0;

    BrowserFont(String name, int style, int size) {
	super(name, style, size);
	init();
    }

    BrowserFont(Font f) {
	super(f.getAttributes());
	init();
    }

    /**
     * Frees the native data through destroy when the font is garbage collected; init runs in both
     * constructors.
     */
    protected void finalize() {
	destroy();
    }

    private native void init();

    private native void destroy();
}
