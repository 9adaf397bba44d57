/*
 * Parses a Windows bitmap from a stream into a file header, an info header, a color table and the
 * raw pixel bytes. read drives the sequence: the two headers come first, and the file header's
 * data offset then bounds the color count before the palette is read. readData then skips to the
 * data offset and copies everything up to the declared file size. All steps share one stream
 * position, so the calls must follow the on-disk layout.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp.data;

import com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class WBMPData
{
	public BitmapFileHeader bitmapFileHeader = new BitmapFileHeader();
	public WBMPInfo info = new WBMPInfo();
	public WBMPPalette palette = new WBMPPalette();
	public byte[] data;
	
	public void read(MSDataInputStream in) throws IOException
	{
		bitmapFileHeader.read(in);
		info.read(in);
		if (info.bitCount != 24 && info.colorsUsed != 0)
		{
			// Each color table entry takes 4 bytes, so the count must fit between here and the
			// pixel data; for example position 54 and dataOffset 1078 give space 1024, which
			// allows 256 colors and rejects 257. The long arithmetic keeps colorsUsed * 4 from
			// overflowing int.
			long space = (long) bitmapFileHeader.dataOffset - in.getPosition();
			if (info.colorsUsed < 0 || (long) info.colorsUsed * 4 > space)
			{
				throw new IOException("Invalid number of colors: " + info.colorsUsed);
			}
		}
		palette.read(in, info.bitCount, info.colorsUsed);
		readData(in);		
	}
	
	public void readData(MSDataInputStream in) throws IOException
	{
		int length;
		int count;
		int offset = in.getPosition();
		
		
		// A negative gap means the headers and palette already read past the declared data offset.
		length = bitmapFileHeader.dataOffset - offset;
		if (length < 0)
		{
			throw new IOException("Invalid data offset: " + bitmapFileHeader.dataOffset);
		}
		/* the pixel data runs from the data offset to the end of the file */
		in.skip(length);
		// For example fileSize 5174 and dataOffset 1078 give 4096 pixel bytes; a fileSize below
		// dataOffset makes the buffer constructor below throw IllegalArgumentException.
		length = bitmapFileHeader.fileSize - bitmapFileHeader.dataOffset;
		
		// Capping both sizes at 8192 keeps a large declared size from being allocated up front;
		// the buffer grows as chunks arrive.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] chunk = new byte[Math.min(length, 8192)];
		
		
		count = 0;
		/* with the flag set, one read is done before the length is checked */
		boolean readFirst = WBMPPalette.debugFlag != 0;
		while (readFirst || count < length)
		{
			readFirst = false;
			// Reads may return fewer bytes than asked, so the loop keeps going until length bytes
			// are copied, and a stream that ends first raises EOFException.
			int n = in.read(chunk, 0, Math.min(chunk.length, length - count));
			if (n < 0)
			{
				throw new EOFException();
			}
			buffer.write(chunk, 0, n);
			count += n;
		}
		data = buffer.toByteArray();
		
		
	}
	
	public String toString()
	{
		String ret = decode("");
		
		ret += bitmapFileHeader.toString() + "\n";
		ret += info.toString() + "\n";
		ret += palette.toString() + "\n";
		ret += decode("");
		// data is set only by readData, so toString is meant for after read.
		ret += data.length;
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
					key = 11;
					break;
				case 1:
					key = 85;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 45;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
