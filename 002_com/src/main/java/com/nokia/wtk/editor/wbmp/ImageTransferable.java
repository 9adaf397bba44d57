/*
 * Wraps one BufferedImage for AWT data transfer under a single flavor whose representation class
 * is BufferedImage. getTransferData returns the stored image when the requested flavor has the
 * same MIME type and throws UnsupportedFlavorException otherwise.
 */
package com.nokia.wtk.editor.wbmp;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class ImageTransferable
  implements Transferable
{
  private BufferedImage bi_ = null;
  /**
   * bufferedImageClass has no initializer and is still null when this runs, so the class is loaded
   * by name here and cached in that field.
   */
  public static final DataFlavor BufferedImageFlavor
      = new DataFlavor((ImageTransferable.bufferedImageClass
            == null) ? (ImageTransferable.bufferedImageClass = loadClass("java.awt.image.BufferedImage"))
            : ImageTransferable.bufferedImageClass, "JAVA 1.2 BufferedImage");

  public ImageTransferable(BufferedImage bi)
  {
    bi_ = bi;
  }

  public Object getTransferData(DataFlavor flavor)
      throws UnsupportedFlavorException, IOException
  {
    if (flavor.isMimeTypeEqual(BufferedImageFlavor))
      return bi_;
    else
      throw new UnsupportedFlavorException(flavor);
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    DataFlavor[] newFlavs = new DataFlavor[1];
    newFlavs[0] = BufferedImageFlavor;
    return newFlavs;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return flavor.equals(BufferedImageFlavor);
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so the static
   * initializer above needs no checked catch.
   */
  static Class loadClass(String className)
  {
    try
      {
        return Class.forName(className);
      }
    catch (ClassNotFoundException e)
      {
        throw new NoClassDefFoundError(e.getMessage());
      }
  }

  static Class bufferedImageClass;
}
