/*
 * Accepts directories and any file whose name ends in a dot plus one of the given extensions, so
 * one object can serve both a Swing file chooser and java.io directory listing.
 */
package com.nokia.wtk.util;

import java.io.File;

/**
 * A file chooser filter by file name extensions; directories always pass.
 */
public class FileFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter {

    private final String[] extensions;
    private final String description;

    public FileFilter(String extension, String description) {
        this(new String[] {extension}, description);
    }

    public FileFilter(String[] extensions, String description) {
        // The array is copied so that later changes to the caller's array do not alter the filter.
        this.extensions = extensions.clone();
        // Builds the label shown to the user; for example "Images" with {"gif", "png"} gives
        // "Images (*.gif, *.png)".
        StringBuffer b = new StringBuffer(description).append(" (");
        for (int i = 0; i < extensions.length; i++) {
            b.append((i > 0) ? ", " : "").append("*.").append(extensions[i]);
        }
        this.description = b.append(')').toString();
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName().toLowerCase();
        for (int i = 0; i < extensions.length; i++) {
            // Both sides are lowercased, so "png" accepts "Logo.PNG"; the leading dot keeps "png"
            // from matching a name such as "xpng".
            if (name.endsWith("." + extensions[i].toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
