package com.nokia.phone.tools.midp.mm;

import java.io.File;
import java.io.FileFilter;

/** Finds the library JARs that the module class loader adds after the modules. */
class LibraryLocator {
    private LibraryLocator() {
    }

    static File[] listLibraries(File libDir) {
        File[] libraries = libDir == null ? null : libDir.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && (file.getName().endsWith(".jar") || file.getName().endsWith(".zip"));
            }
        });
        return libraries == null ? new File[0] : libraries;
    }
}
