/*
 * Reads the chunk's data as three-byte entries of red, green and blue, each packed into an int.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

/**
 * The PLTE chunk: the palette's colours as 0xRRGGBB.
 */
public class PaletteChunk extends PNGChunk {

    public int[] colors;

    public PaletteChunk(PNGChunk header) {
        super(header);
    }

    public void readChunkData(DataInputStream in) throws Exception {
        colors = new int[length / 3];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (in.readUnsignedByte() << 16) | (in.readUnsignedByte() << 8) | in.readUnsignedByte();
        }
        // Bytes left over past whole entries are skipped; e.g. length 10 gives three colours and
        // one skipped byte.
        in.skipBytes(length % 3);
    }
}
