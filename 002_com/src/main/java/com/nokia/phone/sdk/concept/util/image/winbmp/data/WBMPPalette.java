/*
 * Reads a bitmap color table into packed RGB ints and looks colors up by index. WBMPData.read
 * calls read after the info header, passing its bitCount and colorsUsed. getColor works only after
 * read has filled colors; for 24-bit images colors stays null.
 */
package com.nokia.phone.sdk.concept.util.image.winbmp.data;

import com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

import java.io.IOException;

public class WBMPPalette
{
	public int[] colors;
	public static int debugFlag;
	
	
	

	/**
	 * An index outside the table prints a message and yields 0, black, instead of throwing.
	 */
	public int getColor(int colorNumber)
	{
		int length;
		if (colorNumber < 0)
		{
			System.out.println(decode(""));
			length = 0;
		}
		else if (colorNumber >= colors.length)
		{
			System.out.println(decode(""));
			length = 0;
		}
		else
		{
			length = colors[colorNumber];
		}
		return length;
	}
	
	

	public void read(MSDataInputStream in, int bitCount, int colorsUsed) throws IOException
	{
		int length;

		/* if no color table exists */
		if (bitCount == 24)
		{
			return;
		}

		if (colorsUsed < 0)
		{
			throw new IOException("Invalid number of colors: " + colorsUsed);
		}
		/* with no count, 1, 4 and 8 bits a pixel have a full table and more bits none */
		length = (colorsUsed != 0) ? colorsUsed : (bitCount <= 8) ? 1 << bitCount : 0;
		// The first allocation is capped at 256 so a huge count is not allocated up front; the
		// array then doubles up to length, for example 256, 512, then 1000 for a count of 1000.
		int[] entries = new int[Math.min(length, 256)];

		int counter = 0;

		/* with the flag set, one entry is read before the length is checked */
		boolean readFirst = debugFlag != 0;
		while (readFirst || counter < length)
		{
			readFirst = false;
			// Each entry is stored as blue, green, red and a reserved byte, which is discarded.
			int a = in.readByte();
			int b = in.readByte();
			int c = in.readByte();
			in.readByte();
			if (counter == entries.length)
			{
				int[] larger = new int[(int) Math.min((long) length, (long) entries.length * 2)];
				System.arraycopy(entries, 0, larger, 0, counter);
				entries = larger;
			}
			// Red goes to bits 16 to 23, green to 8 to 15 and blue to 0 to 7.
			entries[counter] = (c << 16) | (b << 8) | a;

			counter++;
		}
		// colors.length equals the entry count, which getColor uses as its bound.
		colors = entries;
	}

	public String toString()
	{
		String ret = decode("");

		if (colors != null)
		{
			ret += decode("");
			ret += colors.length;
			ret += "\n";
			if (debugFlag == 0)
			{
				return ret;
			}
		}
		ret += decode("");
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
					key = 32;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 43;
					break;
				default:
					key = 52;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars);
	}
}
