package com.nokia.phone.tools.midp.util;

import java.io.File;
import java.io.IOException;

/** File helpers. */
public class FileManipulator {
    private FileManipulator() {
    }

    /** Creates the file, and the directories above it, if it does not exist. */
    public static void createFile(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        file.createNewFile();
    }
}
