/*
 * Checks a numeric JAD attribute against a size limit fixed at construction. It returns 0 when the
 * attribute is absent or within the limit. It prints a message and returns 5, the too-large code,
 * when the value is over the limit. It returns 1 when parsing or lookup throws.
 */
package com.nokia.phone.sdk;

import com.nokia.phone.sdk.util.JAD;

class DataSizeCheck extends JADJARCheck
{
  private long maxSize;

  DataSizeCheck(long paramLong)
  {
    this.maxSize = paramLong;
  }

  int check(JAD paramJAD) {
    try {
      if (paramJAD.getAttribute(decode("")) == null)
        return 0;
      // With a limit of 1000, the value "1200" exceeds it, so the method falls through to print
      // and return 5. A non-numeric value, or one outside int range, throws NumberFormatException
      // and yields 1.
      if (Integer.parseInt(paramJAD.getAttribute(decode(""))) <= this.maxSize)
        return 0;
      System.out.println(decode(""));
      return 5;
    } catch (NumberFormatException localNumberFormatException) {
    } catch (Exception localException) {
    }
    return 1;
  }

  // Decodes an XOR-obfuscated string constant
  private static String decode(String paramString)
  {
    // Each character is XORed with a key that cycles by index modulo 5.
    char[] arrayOfChar = paramString.toCharArray();
    int j = arrayOfChar.length;
    int i = 0;
    do
    {
      int k;
      switch (i % 5) {
      case 0:
        k = 96;
        break;
      case 1:
        k = 55;
        break;
      case 2:
        k = 8;
        break;
      case 3:
        k = 111;
        break;
      default:
        k = 36;
      }
      arrayOfChar[i] = (char)(arrayOfChar[i] ^ k);
      i++;
    } while (i < j);
    return new String(arrayOfChar);
  }
}
