/*
 * Reads and writes monochrome images in the WBMP layout: two header bytes, the width and height as
 * variable-length integers, then rows of packed one-bit pixels. write emits both header bytes as
 * zero and copies the image's byte raster out unchanged. read skips the two header bytes and
 * rebuilds a binary BufferedImage from the same layout.
 */
package com.nokia.wtk.codecs;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WBMPcodec {

  public static void write(OutputStream out, BufferedImage bim) throws IOException {
    int w = bim.getWidth();
    int h = bim.getHeight();
    out.write(0); out.write(0);
    encodeMultiByte(out, w);
    encodeMultiByte(out, h);

    DataBuffer b = bim.getRaster().getDataBuffer();
    // Only a byte-backed raster with one bit per pixel can be copied out directly; any other image
    // is rejected.
    if (b instanceof DataBufferByte && bim.getColorModel().getPixelSize() == 1) {
      byte[] barr = ((DataBufferByte)b).getData();
      out.write(barr);
    } else {
      throw new IOException("Unexpected format for data. Could not write, sorry.");
    }
  }

  public static BufferedImage read(InputStream is) throws IOException {
    int w = 0;
    int h = 0;
    // skip the type field and the fixed header byte
    is.read();
    is.read();
    w = decodeMultiByte(is);
    h = decodeMultiByte(is);
    if (w <= 0 || h <= 0) {
      throw new IOException("Invalid image dimensions: " + w + "x" + h);
    }
    // Each row takes a whole number of bytes: w=10 leaves 2 bits over, so len=(10+6)/8=2, while
    // w=16 gives exactly 2.
    int left = w % 8;
    int len = 0;
    if (left > 0) {
      len = (w + (8 - left)) / 8;
    } else {
      len = w / 8;
    }
    // The product is computed as a long, so a huge width times height cannot overflow the array
    // size.
    if ((long)len * (long)h > Integer.MAX_VALUE) {
      throw new IOException("Image too large: " + w + "x" + h);
    }
    BufferedImage bim = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY);
    byte[] data = new byte[len * h];
    // readFully throws EOFException if the stream ends before all rows have arrived.
    new DataInputStream(is).readFully(data);
    DataBufferByte db = new DataBufferByte(data, len * h);
    WritableRaster r = WritableRaster.createPackedRaster(db, w, h, 1, null);
    bim.setData(r);
    return bim;
  }

  /**
   * Decodes a big-endian base-128 value: each byte adds its low 7 bits, a set high bit means
   * another byte follows, and at most four bytes are read. For example, 0x81 0x48 gives 1, shifted
   * to 128, plus 72, which is 200.
   */
  public static int decodeMultiByte(InputStream is) throws IOException {
    int tmp=0;
    for (int i=0; i<4; i++) {
      int read = is.read();
      if (read < 0) {
        throw new EOFException("Unexpected end of WBMP header");
      }
      tmp += (read&0x7F);
      if ((read & 0x80)==0)
        break;
      else
        tmp = tmp << 7;
    }
    return tmp;
  }

  /**
   * Counts the 7-bit groups needed, fills them from the low end backwards, then sets the
   * continuation bit on every byte but the last. So 200 becomes 0x81 0x48, and 0 becomes a single
   * 0 byte.
   */
  public static void encodeMultiByte(OutputStream out, int in) throws IOException {
    int shift = in;
    //find out how many bytes are needed
    int howmany = 1;
    while ((shift >>= 7) > 0) {
      howmany++;
    }

    byte []byt = new byte [howmany];
    for (int i = howmany - 1; i >= 0; i--) {
      byt[i] = (byte)(in & 0x7F);
      in = in >> 7;
    }

    for (int i = 0; i < byt.length; i++) {
      if (i < (byt.length - 1)) {
        byt[i] = (byte)(byt[i] | 0x80);
      }
      out.write(byt[i]);
    }
  }
};
