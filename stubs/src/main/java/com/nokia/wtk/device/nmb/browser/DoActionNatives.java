/*
 * Stand-in for the native library nmb40's 'Do' element call (the browser core runs the task of a
 * card's do element), which can't be had. Hands the element to the browser core stand-in
 * (BrowserAppNatives) that made it.
 */
package com.nokia.wtk.device.nmb.browser;

public final class DoActionNatives {

    private DoActionNatives() {
    }

    public static void perform(DoAction action, int context, int id) {
        BrowserAppNatives.engine(context).perform(id);
    }
}
