/*
 * Loads the toolsup native library once, when the class is first used, and exposes a flag saying
 * whether it loaded plus a native method that opens a document. A load failure is logged and only
 * clears the flag. Callers must therefore check getNativeSupport before calling openDocument.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.io.IOException;

/** 
 * NativeSupport loads the native components required and provides
 * available methods.
 * <br><br>
 * The following code fragment shows the use of this class.
 * <p>
 * <code>
 * void openDocument(String path) throws IOException
 *   {
 *        if (NativeSupport.getNativeSupport()) {
 *            try {
 *                NativeSupport.openDocument(path);
 *            } catch (IOException e) {
 *                //inform the user that IOException occured
 *            }
 *        }
 *   }
 * </p>
 * </code>
 */
public class NativeSupport {
    /**
     * native support available or not.
     */
    private static boolean nativeSupport = true;

    static {
        // Load the toolsup native library
        try {
            // Catching Throwable covers UnsatisfiedLinkError and SecurityException, so a missing
            // library never stops the class from initialising.
            System.loadLibrary("toolsup");
        }
        catch (Throwable t) {
            Logger.error("", t);
            nativeSupport = false;
        }
    }

    /**
     * Do not allow creation of this class.
     */
    private NativeSupport() {
    }

    /**
     * Returns true if native support can be used, false otherwise.
     * 
     * @return Returns true if native support can be used, false otherwise.
     * 
     */
    public static boolean getNativeSupport() {
        // The value is fixed once class initialisation has finished.
        return (NativeSupport.nativeSupport);
    }

    /**
     * Opens the given document through the native library.
     * 
     * @param filePath
     *            The path of the document
     * @exception IOException If a operation fault occurs
     */
    public static native void openDocument(String filePath) throws IOException;
}
