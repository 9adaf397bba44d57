package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

/**
 * The tRNS chunk: for a palette image the alpha of each palette entry, for a grey or RGB image the
 * one sample value (each channel at the image's bit depth) that is transparent.
 */
public class TransparencyChunk extends PNGChunk {

    private int colorType;
    private int bitDepth;
    public int[] alphas;
    public int[] transparentSample;

    public TransparencyChunk(PNGChunk header, int colorType, int bitDepth) {
        super(header);
        this.colorType = colorType;
        this.bitDepth = bitDepth;
    }

    public void readChunkData(DataInputStream in) throws Exception {
        if (colorType == IHDRChunk.COLOR_PALETTE) {
            alphas = new int[length];
            for (int i = 0; i < length; i++) {
                alphas[i] = in.readUnsignedByte();
            }
        } else {
            transparentSample = new int[length / 2];
            for (int i = 0; i < transparentSample.length; i++) {
                transparentSample[i] = in.readUnsignedShort() & ((1 << bitDepth) - 1);
            }
        }
    }
}
