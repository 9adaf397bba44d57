package com.nokia.phone.sdk.concept.util.image.winbmp.data;

import com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

import java.io.IOException;

/**
 * The file header of a Windows bitmap: "BM", the file size, two reserved words and the offset of
 * the pixel data.
 */
public class BitmapFileHeader {

    public int type;
    public int fileSize;
    public int dataOffset;

    public void read(MSDataInputStream in) throws IOException {
        type = in.readBigEndianShort();
        if (type != 0x424d) {
            throw new IOException("Not a Windows bitmap");
        }
        fileSize = in.readLittleEndianInt();
        in.readLittleEndianInt();
        dataOffset = in.readLittleEndianInt();
    }
}
