package com.nokia.wtk.app;

import com.nokia.wtk.util.FileFilter;

import java.awt.Component;
import java.io.File;

/**
 * The file dialogs of the application: choosing files to open and where to save, and saving
 * documents; it remembers the current directory.
 */
public interface FilingManager {
    /** Asks for a file to open; null when cancelled. filters may be null. */
    File doOpenFile(Component parent, FileFilter[] filters, String title);

    /** Asks for files to open; an empty array when cancelled. */
    File[] doOpenFiles(Component parent, FileFilter[] filters, String title);

    /** Saves the document to its source file, asking for one if it has none. */
    boolean doSaveFile(Saveable doc, FileFilter filter, FileFilter[] otherFilters);

    /** Asks for a file, makes it the document's source file and saves; false when cancelled. */
    boolean doSaveAsFile(Saveable doc, FileFilter filter, FileFilter[] otherFilters);

    /** Asks for a file to save to, starting at initial; null when cancelled. */
    File getSaveAsFile(Component parent, File initial, FileFilter filter, FileFilter[] otherFilters);

    File getCurrentDirectory();

    void setCurrentDirectory(File dir);
}
