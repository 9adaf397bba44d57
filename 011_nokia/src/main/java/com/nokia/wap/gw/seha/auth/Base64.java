/*
 * Encodes bytes to Base64 text with the standard alphabet and = padding, and decodes such text
 * back to bytes. encode walks the input three bytes at a time through encodeBlock, which maps each
 * 6-bit group through sixBitToChar; decode reads four characters at a time through charToSixBit.
 * main is a command-line tool that encodes or decodes a string or a file and writes to standard
 * output or to a file.
 */
package com.nokia.wap.gw.seha.auth;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

public class Base64
{
    /**
     * Output has 4 characters per started 3-byte block, e.g. 5 bytes give 8 characters; empty
     * input gives an empty string.
     */
    public static String encode(byte[] binaryData)
    {
        StringBuffer buf = new StringBuffer();
        int blockPos = 0;
    
        while (blockPos < binaryData.length)
        {
            buf.append(encodeBlock(binaryData, blockPos));
            blockPos = blockPos + 3;
        }
    
        return buf.toString();
    }
    
    /**
     * Encodes up to three bytes from blockPos into four characters; last is the index of the final
     * byte used, 0 to 2. Trace for Ma: last is 1, buff is 0x4D6100, the six-bit groups 19,22,4,0
     * give TWEA, and last<2 turns the fourth into =, giving TWE=.
     */
    protected static char[] encodeBlock(byte[] bytes, int blockPos)
    {
        int last = bytes.length - blockPos - 1;
        if (last >= 2)
        {
            last = 2;
        }
    
        int buff = 0;
        for (int i = 0; i <= last; i++)
        {
            int nextByte = bytes[blockPos + i];
    
            // Bytes are signed, so -1 becomes 255 here; a negative value added into buff would
            // otherwise corrupt the higher groups.
            if (nextByte < 0)
            {
                nextByte = nextByte + 256;
            }
            buff += (nextByte << ((2 - i) * 8));
        }
    
        char[] data = new char[4];
    
        for (int i = 0; i < 4; i++)
        {
            int sixBit = ((buff >>> (6 * (3 - i))) & 0x3f);
            char sixBitChar = sixBitToChar(sixBit);
            data[i] = sixBitChar;
        }
    
        if (last < 1)
        {
            data[2] = '=';
        }
        if (last < 2)
        {
            data[3] = '=';
        }
    
        return data;
    }
    
    /**
     * encodeBlock masks with 0x3f, so only 0 to 63 arrive from it and the ? fallback is not
     * reached on that path.
     */
    protected static char sixBitToChar(int val)
    {
        if (val >= 0 && val <= 25)
        {
            return (char) ('A' + val);
        }
        else if (val >= 26 && val <= 51)
        {
            return (char) ('a' + (val - 26));
        }
        else if (val >= 52 && val <= 61)
        {
            return (char) ('0' + (val - 52));
        }
        else if (val == 62)
        {
            return '+';
        }
        else if (val == 63)
        {
            return '/';
        }
        return '?';
    }
    
    /**
     * Trailing = characters count as padding and shrink the output: TWE= gives 4*6/8 = 3 minus 1
     * pad = 2 bytes. Math.max keeps the size at 0 for input like ==. Only complete 4-character
     * groups are read, and bytes past the computed length are dropped, which is how padding bits
     * are discarded.
     */
    public static byte[] decode(String base64Data)
    {
        int equalPos = base64Data.length() - 1;
        int pad = 0;
        while (equalPos >= 0 && base64Data.charAt(equalPos) == '=')
        {
            equalPos--;
            pad++;
        }
        byte data[] = new byte[Math.max(0, base64Data.length() * 6 / 8 - pad)];
        equalPos = 0;
        for (int i = 0; i + 3 < base64Data.length(); i += 4)
        {
            int j = charToSixBit(base64Data.charAt(i)) << 18;
            j += (charToSixBit(base64Data.charAt(i + 1))) << 12;
            j += (charToSixBit(base64Data.charAt(i + 2))) << 6;
            j += (charToSixBit(base64Data.charAt(i + 3)));
            for (int k = 0; k < 3; k++)
            {
                if ((equalPos + k) < data.length)
                {
                    data[equalPos + k] = (byte) ((j >> (8 * (2 - k))) & 0xff);
                }
            }
            equalPos += 3;
        }
        return data;
    }
    
    /**
     * Inverse of sixBitToChar; any character outside the alphabet and = returns -1.
     */
    protected static int charToSixBit(char c)
    {
        if (c >= 'A' && c <= 'Z')
        {
            return c - 'A';
        }
        if (c >= 'a' && c <= 'z')
        {
            return c - 'a' + 26;
        }
        if (c >= '0' && c <= '9')
        {
            return c - '0' + 52;
        }
        if (c == '+')
        {
            return 62;
        }
        if (c == '/')
        {
            return 63;
        }
        if (c == '=')
        {
            return 0; // padding bytes are not copied into the result
        }
        return -1;
    }

    /**
     * Arguments are mode, data and an optional output file. A mode starting with e encodes and any
     * other decodes; a mode ending with f makes data a file name, so ef encodes a file and d
     * decodes a string.
     */
    public static void main (String argv[])
        throws Exception
    {
        if (argv.length == 2 || argv.length == 3)
        {
            boolean doEncode = argv[0].toLowerCase().startsWith("e");
            boolean isFile = argv[0].toLowerCase().endsWith("f");
            String data = argv[1];
            
            OutputStream out;
            out = System.out;
            if (argv.length > 2)
            {
                out = new FileOutputStream(argv[2]);
            }

            byte toEncode[] = null;
            String toDecode = null;

            if (isFile)
            {
                if (!doEncode)
                {
                    // Lines are joined without separators, so a line-wrapped Base64 file decodes
                    // as one string.
                    StringBuffer b = new StringBuffer();
                    BufferedReader br = new BufferedReader(new FileReader(data));
                    String s = br.readLine();
                    while (s != null)
                    {
                        b.append(s);
                        s = br.readLine();
                    }
                    br.close();
                    toDecode = b.toString();
                }
                else
                {
                    FileInputStream f = new FileInputStream(data);
                    // At most 100,000 bytes are read one at a time; the rest of a longer file is
                    // not encoded.
                    byte bytes[] = new byte[100*1000]; // 100kB max
                    int i = 0;
                    int b = f.read();
                    while (i < bytes.length && b >= 0)
                    {
                        bytes[i++] = (byte) b;
                        b = f.read();
                    }
                    f.close();
                    toEncode = new byte[i];
                    System.arraycopy(bytes, 0, toEncode, 0, i);
                }
            }
            else
            {
                if (doEncode)
                {
                    toEncode = data.getBytes();
                }
                else
                {
                    toDecode = data;
                }
            }

            if (doEncode)
            {
                out.write(encode(toEncode).getBytes());
                out.flush();
            }
            else
            {
                out.write(decode(toDecode));
                out.flush();
            }
        }
        else
        {
            System.out.println("usage: <command> ((e | d) string) | ((ef | df) filename) [outputfile]");
            System.out.println("e: encode, d: decode");
            System.out.println("string: string to be coded (no spaces accepted)");
            System.out.println("filename: name of the \u00ednput file");
        }

    }
}
