/*
 * Provides a frame for encoders that turn bytes into text one line at a time. A subclass supplies
 * the atom size, the line size and how to encode one atom, and may override the prefix and suffix
 * hooks. Every encode run writes the buffer prefix first. Then, for each chunk of up to one line
 * of input, it writes the line prefix, the atoms and normally the line suffix, and it ends with
 * the buffer suffix. The two encode methods differ only in whether a line suffix follows the final
 * line.
 */
package com.nokia.wap.gw.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class CharacterEncoder
{
  protected abstract int getBytesPerAtom();

  protected abstract int getBytesPerLine();

  protected void encodeBufferPrefix(OutputStream outStream) throws IOException
  {
  }
  
  protected void encodeBufferSuffix(OutputStream outStream) throws IOException
  {
  }
  
  protected void encodeLinePrefix(OutputStream outStream, int lineNo) throws IOException
  {
  }
  
  /**
   * The default line end is CR followed by LF.
   */
  protected void encodeLineSuffix(OutputStream outStream) throws IOException 
  {
    outStream.write('\r');
    outStream.write('\n');
  }
  
  protected abstract void encodeAtom(OutputStream outStream, byte[] inScreen, int inPos, int inScreenLength)
    throws IOException;

  /**
   * A single read may return fewer bytes than asked, so this keeps reading until the buffer is
   * full or the stream reports end (or zero). Example: 20 bytes in, 16-byte buffer: first call
   * returns 16, second 4, third 0.
   */
  protected int readBytes(InputStream inStream, byte[] inBuffer) throws IOException
  {
    int bytesRead = 0;
    
    while (bytesRead < inBuffer.length)
    {
      int count = inStream.read(inBuffer, bytesRead, inBuffer.length - bytesRead);
      
      if (count <= 0)
        break;
      
      bytesRead += count;
    }
    
    return bytesRead;
  }
  
  /**
   * Encode the input stream to the outStream, line by line. No line
   * suffix is written after the last line.
   *
   * @exception IOException If an I/O error occurs.
   */
  public void encodeLines(InputStream inStream, OutputStream outStream) throws IOException 
  {
    byte[] tempBuffer = new byte[getBytesPerLine()];
    int j;
    
    encodeBufferPrefix(outStream);
    
    // Read buffer full of bytes at a time.
    
    do
    {
      j = readBytes(inStream, tempBuffer);

      if (j <= 0)
        break;
      
      encodeLinePrefix(outStream,j);
      
      // The last atom of a line may be short: with 3-byte atoms and 7 bytes, atoms start at 0 and
      // 3 with length 3, and at 6 with length 1.
      for (int k=0; k < j; k += getBytesPerAtom())
      {
        if ((k + getBytesPerAtom()) <= j)
          encodeAtom(outStream,tempBuffer,k,getBytesPerAtom());
        else
          encodeAtom(outStream,tempBuffer,k,(j)-k);
      }
      
      // A short line means the input is exhausted, so no suffix is written after it. If the input
      // length is an exact multiple of the line size, though, the last full line still gets its
      // suffix, because the end is only seen when the next read returns 0.
      if (j < getBytesPerLine())
        break;
      
      encodeLineSuffix(outStream);
    }
    while (true);
    encodeBufferSuffix(outStream);
  }
  
  /**
   * Encode the bytes in <i>buffer</i> and write the encoded
   * result to the OutputStream <i>outStream</i>.
   */
  public void encodeLines(byte[] buffer, OutputStream outStream) throws IOException 
  {
    encodeLines(new ByteArrayInputStream(buffer),outStream);
  }
  
  /**
   * A 'streamless' version of encode
   */
  public String encodeLinesToString(byte[] aBuffer)
  {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
    
    try
    {
      encodeLines(inStream,outStream);
    }
    catch (Exception e)
    {
      // Failures are turned into an unchecked Error, so callers of the String variants need no I/O
      // handling.
      throw new Error("ChracterEncoder::encodeBuffer internal error");
    }
    
    // Bytes are turned into text with the platform default charset.
    return outStream.toString();
  }
  
  public void encodeStream(InputStream inStream, OutputStream outStream) throws IOException
  {
    int j;
    byte[] tempBuffer = new byte[getBytesPerLine()];
    
    encodeBufferPrefix(outStream);
    while ((j = readBytes(inStream, tempBuffer)) > 0)
    {
      encodeLinePrefix(outStream, j);
      
      for (int k = 0; k < j; k += getBytesPerAtom())
      {
        if ((k + getBytesPerAtom()) <= j)
        {
          encodeAtom(outStream, tempBuffer, k, getBytesPerAtom());
        }
        else
        {
          encodeAtom(outStream, tempBuffer, k, (j) - k);
        }
      }
      
      // Here the suffix follows every line, including a short final one.
      encodeLineSuffix(outStream);
      
      // A short line means end of input, which saves one more read; empty input yields only the
      // buffer prefix and suffix.
      if (j < getBytesPerLine())
        break;
    }
    encodeBufferSuffix(outStream);
  }
  
  public void encodeStream(byte[] aBuffer, OutputStream outStream) throws IOException
  {
    encodeStream(new ByteArrayInputStream(aBuffer), outStream);
  }
  
  /**
   * A 'streamless' version of encode
   */
  public String encodeToString(byte[] aBuffer)
  {
    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    ByteArrayInputStream inStream = new ByteArrayInputStream(aBuffer);
    
    try
    {
      encodeStream(inStream,outStream);
    }
    catch (Exception e)
    {
      throw new Error("ChracterEncoder::encodeBuffer internal error");
    }
    
    return outStream.toString();
  }
}
