/*
 * Holds the bitmap info header that follows the file header. read fills its fields in stream
 * order, and toString emits one newline-terminated line per field. WBMPData.read calls read right
 * after the file header. WBMPData and WBMPPalette then use bitCount and colorsUsed to decide
 * whether a color table exists and how many entries it has.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp.data;

import com.nokia.phone.sdk.concept.bluetooth.hci.packets.PacketCounter;
import com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

import java.io.IOException;

public class WBMPInfo
{
    /**
     * read always consumes exactly 40 bytes, nine 4-byte ints and two 2-byte shorts, whatever this
     * value says, so any extra header bytes stay in the stream ahead of the palette.
     */
    public int headerSize;
    public int width;
    public int height;
    public int planes;
    /**
     * A value of 24 means no color table; values up to 8 give a default table of 1 << bitCount
     * entries when colorsUsed is 0.
     */
    public int bitCount;
    public int compression;
    public int imageSize;
    public int xPixelsPerMeter;
    public int yPixelsPerMeter;
    /**
     * Zero means the table size comes from bitCount; negative values are rejected by WBMPData.read
     * and WBMPPalette.read.
     */
    public int colorsUsed;
    public int colorsImportant;

    /* compression types */
    public final static int COMPRESSION_RGB = 0; // No compression
    /**
     * These codes are only for comparing with compression; nothing here expands runs, so
     * WBMPData.data keeps the pixel bytes as stored.
     */
    public final static int COMPRESSION_RLE8 = 1; // RLE 8
    public final static int COMPRESSION_RLE4 = 2; // RLE 4

    public WBMPInfo()
    {
    }

    /**
     * The read order must match the field order in the stream; swapping any two calls shifts every
     * later field.
     */
    public void read(MSDataInputStream in) throws IOException
    {
        headerSize = in.readLittleEndianInt();
        width = in.readLittleEndianInt();
        height = in.readLittleEndianInt();
        planes = in.readLittleEndianShort();
        bitCount = in.readLittleEndianShort();
        compression = in.readLittleEndianInt();
        imageSize = in.readLittleEndianInt();

        xPixelsPerMeter = in.readLittleEndianInt();
        yPixelsPerMeter = in.readLittleEndianInt();
        colorsUsed = in.readLittleEndianInt();
        colorsImportant = in.readLittleEndianInt();
    }

    public String toString()
    {
        String ret = decode("");

        ret += (decode("") + headerSize + "\n");
        ret += (decode("") + width + "\n");
        ret += (decode("") + height + "\n");
        ret += (decode("") + planes + "\n");
        ret += (decode("") + bitCount + "\n");
        ret += (decode("") + compression + "\n");
        ret += (decode("") + imageSize + "\n");

        ret += (decode("") + xPixelsPerMeter + "\n");
        ret += (decode("") + yPixelsPerMeter + "\n");
        ret += (decode("") + colorsUsed + "\n");
        ret += (decode("") + colorsImportant + "\n");
        if (WBMPPalette.debugFlag != 0)
        {
            PacketCounter.count++;
        }
        return ret;
    }

    /* reverses the XOR obfuscation of the string constants */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }

}
