package com.nokia.phone.sdk.util;

import com.nokia.phone.sdk.UEIConstants;

import java.io.File;
import java.io.FileFilter;

/**
 * File filter to filter Java Runtime Library files.
 */
public class JavaLibraryFileFilter implements FileFilter {

    /**
     * Returns <code>true</code> if the file is a Java Runtime Library file, and
     * return <code>false</code> otherwise. Checks also that the file can be read
     * and it is absolute.
     * @param file the File to check.
     * @return <code>true</code> if the file is accepted.
     */
    public boolean accept(File file) {
        // Only absolute, readable, existing regular files are checked against
        // UEIConstants.JAVA_LIBRARY_EXTENSIONS.
        if (file != null && file.exists() && file.isFile() && file.canRead() && file.isAbsolute()) {
            String name = file.getName();
            for (int i = 0, length = UEIConstants.JAVA_LIBRARY_EXTENSIONS.length; i < length; ++i) {
                if (name.endsWith(UEIConstants.JAVA_LIBRARY_EXTENSIONS[i])) {
                    return true;
                }
            }
        }
        return false;
    }

}
