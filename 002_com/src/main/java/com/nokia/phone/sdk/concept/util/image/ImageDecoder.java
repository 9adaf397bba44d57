package com.nokia.phone.sdk.concept.util.image;

/**
 * Decodes the data of one image format into ARGB pixels, row by row from the top.
 */
public abstract class ImageDecoder {

    protected abstract void setSourceData(byte[] data);

    public abstract boolean supportsFormat(byte[] data);

    protected abstract int[] decode();

    public abstract int getWidth();

    public abstract int getHeight();

    /** The pixels of the image the data holds; null where it cannot be decoded. */
    public int[] getPixels(byte[] data) {
        setSourceData(data);
        return decode();
    }
}
