/*
 * Wraps a stream so every DataInputStream read goes through a CRCInputStream built with a
 * back-reference to this object, and keeps a CRC32 whose value can be read or reset by callers.
 */
package com.nokia.phone.sdk.concept.util.image.png.data;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.zip.CRC32;

public class CRCDataInputStream extends DataInputStream {
  private CRC32 crc;

  public CRCDataInputStream( InputStream in ) {
    // The wrapper needs this object, which does not exist before super runs, so null is passed
    // here and the protected in field is set right after.
    super( null );
    this.in = new CRCInputStream( this, in );
    this.crc = new CRC32();
  }  
  
  public long getChecksum() {
    return crc.getValue();
  }
  
  public void resetChecksum() {
    crc.reset();
  }

  /**
   * Gives package code direct access to the CRC32 held by a stream.
   */
  static CRC32 getCrc(CRCDataInputStream stream) {
	return stream.crc;
}
}
