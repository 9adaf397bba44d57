package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;

/**
 * A chunk of a PNG file: its length, its type (four ASCII letters as an int) and its data,
 * followed by a CRC of the type and data.
 */
public class PNGChunk {

    /** Opaque switch that the PNG readers read to pick a loop's first step; it means nothing here. */
    public static int debugFlag;

    public int length;
    public int type;
    public byte[] data;

    public PNGChunk() {
    }

    /** A chunk of the same length and type, whose header was read into other. */
    public PNGChunk(PNGChunk other) {
        length = other.length;
        type = other.type;
    }

    public void readHeader(CRCDataInputStream in) throws Exception {
        length = in.readInt();
        in.resetChecksum();
        type = in.readInt();
    }

    public int getType() {
        return type;
    }

    public void readChunkData(DataInputStream in) throws Exception {
        data = new byte[length];
        in.readFully(data);
    }

    /** Reads the CRC that follows the data; throws where it is not the one computed. */
    public void readCrc(CRCDataInputStream in) throws Exception {
        long computed = in.getChecksum();
        long crc = in.readInt() & 0xffffffffL;
        if (crc != computed) {
            throw new Exception("CRC error in chunk " + Integer.toHexString(type));
        }
    }

    public String toString() {
        return "chunk " + Integer.toHexString(type) + " length " + length;
    }
}
