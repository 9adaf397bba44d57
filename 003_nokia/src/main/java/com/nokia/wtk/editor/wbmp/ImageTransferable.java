package com.nokia.wtk.editor.wbmp;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * A class that can be used to transfer an image between applications, or
 * locally, using the Java 1.2 transfer classes.
 * <p>
 * <pre>
 *    // Create the Transferable for the image
 *    ImageTransferable t = new ImageTransferable(bufferedImage);
 *    
 *    // Get the default clipboard and set the data in the clipboard
 *    Clipboard c_ = Toolkit.getDefaultToolkit().getSystemClipboard();
 *    c_.setContents(t, null);
 * </pre>
 * <p>
 * Please read the Java 1.2 api documentation on data transfer for more
 * details on the Transferable object.
 */

public class ImageTransferable implements Transferable {
    /**
     * Holds the caller's image reference without copying it. Later drawing on that image shows up
     * in the transferred data.
     */
    private BufferedImage bi_ = null;
  
    // JAVA 1.2 Data Flavors
    public static final DataFlavor BufferedImageFlavor = 
        new DataFlavor(ImageTransferable.bufferedImageClass == null ? (ImageTransferable.bufferedImageClass = classForName("java.awt.image.BufferedImage")) : ImageTransferable.bufferedImageClass, "JAVA 1.2 BufferedImage");

    /**
     * Basic constructor for the ImageTransferable.
     * @param bi_ The buffered image being transsfered.
     */
    public ImageTransferable (BufferedImage bi_) {
        this.bi_ = bi_;        
    }

    /**
     * Return the data for the requested flavor.
     * @param df Requested DataFlavor.
     * @exception UnsupportedFlavorException Flavor not supported.
     * @exception IOException There was a problem with the IO.
     */
    public Object getTransferData (DataFlavor df) 
        throws UnsupportedFlavorException, IOException {
        // The match is on MIME type alone, so any flavor with the BufferedImage MIME type receives
        // the image.
        if (df.isMimeTypeEqual(BufferedImageFlavor)) {
            // Returns the stored object as is, which is null if the constructor was given null.
            return bi_;
        }
        else {
            throw new UnsupportedFlavorException(df);
        }
    }

    /**
     * Return a list of the datta flavors supported by this
     * transferable object.
     * @return A list of supported data flavors.
     */
    public DataFlavor[] getTransferDataFlavors () {
        // Builds a new array on each call, so a caller that changes it cannot affect later calls.
        DataFlavor[] supportedDataFlavor = {
            BufferedImageFlavor
        };
        return(supportedDataFlavor);
    }

    /**
     * Return true if this transferable object supports the
     * given data flavor.
     */
    public boolean isDataFlavorSupported (DataFlavor df) {
        // Uses DataFlavor.equals, a different test from the MIME-only comparison in
        // getTransferData.
        return(df.equals(BufferedImageFlavor));
    }  

    // Cached class lookup used by BufferedImageFlavor
    static Class bufferedImageClass;
    /**
     * Wraps ClassNotFoundException in the unchecked NoClassDefFoundError so the lookup can run
     * inside the static flavor initializer. The flavor initializer caches the result in
     * bufferedImageClass.
     */
    static Class classForName(String className) {
        try {
            return(Class.forName(className));
        }
        catch(ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
