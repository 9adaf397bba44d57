package com.nokia.phone.sdk.concept.mirrors.mid.ui;

/**
 * Opaque switch that PixelOp reads to pick a loop's first step; it means nothing to the image.
 */
public class ControlFlags {

    public static int mode;
}
