/*
 * Converts between values from 0 to 0xFFFFFFFF and the variable-length uintvar form. Each byte
 * carries seven value bits, most significant group first, and every byte but the last has its top
 * bit set. readUintVar consumes one to five bytes from a stream. writeUintVar produces the
 * shortest byte array for a value. runSelfTest runs the table of byte rows through readUintVar and
 * prints each outcome.
 */
package com.nokia.wap.gw.common;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * uintvar -- 1 to 5 octets uintvar encoding.
 */

public class UintVar
{
  
  /**
   * Reads uintvar from an input stream. Advances the stream by 1
   * to 5 bytes.
   *
   * @param aInputStream The stream uintvar is parsed from.
   * @return The uintvar as long.
   * @exception java.io.EOFException Input stream ended unexpectedly.
   * @exception NumberFormatException Input stream did not contain
   * a valid uintvar.
   * @exception java.io.IOException Problem with the input stream.
   */
  public static long readUintVar(InputStream aInputStream)
    throws EOFException, NumberFormatException, java.io.IOException
  {
    int bytesUsed = 0;
    long result = 0;
    boolean moreBytesFollow = false;
    // The loop ends once moreBytesFollow is true, which happens on the first byte with the top bit
    // clear, or after five bytes.
    while (!moreBytesFollow && bytesUsed < 5)
    {
      int buffer = aInputStream.read();
      bytesUsed++;
      if (buffer == -1)
        throw new EOFException();
      // Only a leading byte of exactly 0x80 is rejected; it would add a zero group, as in the test
      // row 128, 0.
      if (bytesUsed == 1 && buffer == 0x80)
        throw new NumberFormatException("uintvar can not start with 0x80");
      // A fifth byte with the top bit still set is rejected as too long, before any sixth byte is
      // read.
      if ((buffer & 0x80) == 0x00)
        moreBytesFollow = true;
      else if (bytesUsed == 5)
        throw new NumberFormatException("uintvar too long");
      // Each byte shifts the total left by seven bits: bytes 130 then 1 give 2 * 128 + 1 = 257.
      result *= 128;
      result += (buffer & 0x7f);
    }

    // Five groups can hold 35 bits, so the range is checked: a first byte of 0x90 followed by four
    // groups gives at least 16 * 128^4 = 4294967296, which is rejected.
    if (result > 0xFFFFFFFFL)
    {
      throw new NumberFormatException("uintvar too big");
    }

    return result;
  }
  
  /**
   * Writes uintvar to byte array. Returns a byte array which is
   * 1 to 5 bytes long.
   *
   * @param aValue The uintvar as number.
   * @return The uintvar in byte array.
   * @exception NumberFormatException Value is not valid uintvar.
   */
  public static  byte[] writeUintVar(long aValue)
    throws NumberFormatException
  {
    byte result[];
    if (aValue > 0xFFFFFFFFL || aValue < ((long)0))
    {
      throw new NumberFormatException("value too big or too small");
    }
    else if (aValue == 0)
    {
      // A new byte array is zero-filled, so zero encodes as the single byte 0x00.
      result = new byte[1];
    }
    else
    {
      byte uintvar[] = new byte[5];
      long value = aValue;
      int i = 5;
      // Groups are filled from the end backwards: 300 gives 44 at index 4, then 2 + 0x80 at index
      // 3, so the result is 0x82 0x2C.
      while (value > 0)
      {
        i--;
        // Every byte except the final one has bit 8 set.
        if (i < 4)
          uintvar[i] = (byte)((value % 128) + 0x80);
        else
          uintvar[i] = (byte)(value % 128);
        value /= 128;
      }
      // Only the filled tail, from index i on, is copied out.
      result = new byte[5-i];
      System.arraycopy(uintvar, i, result, 0, 5-i);
    }
    return result;
  }

  // UintVar self test
  public static void runSelfTest(String[] args)
    throws Exception
  {
    for (int i = 0; i < UINTVAR_TEST_CASES.length; i++)
    {
      // The last element of each row is the expected value and the rest are input bytes; the row
      // holding only -1 gives empty input and expects end of stream.
      byte data[] = new byte[UINTVAR_TEST_CASES[i].length-1];
      for (int j = 0; j < data.length; j++)
      {
        // Row values above 127 wrap to negative bytes, and the stream's read returns them as 128
        // to 255 again.
        data[j] = (byte)UINTVAR_TEST_CASES[i][j];
      }
      long expectedResult = UINTVAR_TEST_CASES[i][data.length];
      ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
      boolean ok = true;
      try
      {
        long actualResult = readUintVar(inputStream);
        if (actualResult != expectedResult)
        {
          System.out.println("Test case "+i+" returned "+actualResult+" instead of "+expectedResult);
          ok = false;
        }
      }
      catch (EOFException e)
      {
        // An expected value of -1 marks a row that must hit end of stream; -2 marks one that must
        // be rejected as invalid.
        if (expectedResult != -1)
        {
          System.out.println("Test case "+i+" threw EOFException instead of value "+expectedResult);
          e.printStackTrace();
          ok = false;
        }
      }
      catch (NumberFormatException e)
      {
        if (expectedResult != -2)
        {
          System.out.println("Test case "+i+" threw NumberFormatException instead of value "+expectedResult);
          e.printStackTrace();
          ok = false;
        }
      }
      catch (IOException e)
      {
        System.out.println("Test case "+i+" threw IOException instead of value "+expectedResult);
        e.printStackTrace();
        ok = false;
      }
      // A row whose expected failure did happen is also reported as ok, printing -1 or -2 as the
      // value.
      if (ok)
      {
        System.out.println("Test case "+i+" ok ("+expectedResult+")");
      }
    }
  }
    
  // Each row: input bytes, then the expected value (-1: EOF, -2: invalid).
  private static final long[][] UINTVAR_TEST_CASES =  {
    {-1},
    {0, 0},
    {1, 1},
    {65, 65},
    {126, 126},
    {127, 127},
    {128, -2},
    {129, -1},
    {202, -1},
    {254, -1},
    {255, -1},
    {128, 0, -2},
    {129, 0, 128},
    {129, 1, 129},
    {129, 127, 255},
    {130, 0, 256},
    {130, 1, 257},
    {130, 127, 383},
    {255, 0, 16256},
    {255, 127, 16383},
    {129, 128, 127, 16511},
    {129, 128, 128, 128, 0, 268435456},
    {130, 128, 128, 128, 5, 536870917},
    {132, 128, 128, 128, 0, 1073741824},
    {136, 128, 128, 128, 0, 2147483648L},
    {136, 128, 128, 128, 1, 2147483649L},
    {143, 255, 255, 255, 127, 4294967295L},
    {144, 128, 128, 128, 128, -2},
    {144, 128, 128, 128, 129, -2},
    {255, 255, 255, 255, 127, -2},
    {129, 128, 128, 128, 128, -2},
    {129, 128, 128, 128, 128, 0, -2},
    {129, 128, 128, 128, 128, 128, -2}, 
  };
}
