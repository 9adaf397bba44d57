package com.nokia.wtk.diagnostics.gui.contentViewers;

import com.nokia.wtk.device.DeviceContentReceived;

import java.io.UnsupportedEncodingException;

import javax.swing.tree.TreeModel;

/**
 * Source viewer for WML source code.
 */
public class WMLSourceViewer
  implements ContentViewer
{
  /**
   * Initialize with the content to be viewed.
   *
   * @param aContent  the content received by the device
   */
  public WMLSourceViewer(DeviceContentReceived aContent) {
    content = aContent;
    String encoding = content.getEncoding();
    if(encoding == null || encoding.length() < 1) {
      // There is no platform-default fallback, so a missing or empty encoding rejects the content.
      throw new IllegalArgumentException(encoding);
    }
    // UCS-2 content is decoded as UTF-16
    if(encoding.equals("UCS-2")) {
      encoding = "UTF-16";
    }
    try {
      source = new String(content.getData(), encoding);
    } catch(UnsupportedEncodingException exc) {
      // An unknown charset is reported by the name actually tried, after the UCS-2 mapping.
      throw new IllegalArgumentException(encoding);
    }
    // Must run after decoding, because the statistics read the length of source.
    createStatsString();
  }

  /** Get the MIME type. */
  public String getMimeType() {
    return "text/vnd.wap.wml";
  }

  /** Get the binary MIME type (not used). */
  public String getBinaryMimeType() {
    return null;
  }

  /** Get the URL that was loaded. */
  public String getURL() {
    return content.getLocation();
  }

  /** Set the URL that was loaded. */
  public void setURL(String aURL) {
    // No action
  }
  
  /** Get the content statistics. */
  public String getStats() {
    return stats;
  }

  /** Get the tree model. */
  public TreeModel getTreeModel() {
    return null;
  }

  /** Get a Boolean indicating if the content is binary. */
  public boolean isBinary() {
    return false;
  }

  /** Get the byte code. */
  public byte[] getByteCode() {
    return null;
  }

  /** Get the decoded content. */
  public String getDecodedContent() {
    return null;
  }

  /** Get the original source text. */
  public String getOriginalSource() {
    return source;
  }

  /** Create the statistics string that is displayed. */
  private void createStatsString() {
    StringBuffer buff = new StringBuffer();
    // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane adds two.
    buff.append(source.length());
    buff.append(" ");
    buff.append(SOURCE_UNITS);
    buff.append(", ");
    // Reports the encoding as received, so UCS-2 content shows "UCS-2" here even though it was
    // decoded as UTF-16.
    buff.append(content.getEncoding());
    stats = buff.toString();
  }
  
  /** The received content. */
  private DeviceContentReceived content;
  /** The decoded source. */
  private String source;
  /** Content statistics. */
  private String stats;

  /** Statistics unit type. */
  private static final String SOURCE_UNITS = "source characters";

}
