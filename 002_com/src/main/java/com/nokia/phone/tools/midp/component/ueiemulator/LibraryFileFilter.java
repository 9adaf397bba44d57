package com.nokia.phone.tools.midp.component.ueiemulator;

import com.nokia.phone.tools.midp.component.emulatormanager.Emulator;

import java.io.File;
import java.io.FileFilter;

/** The class libraries of an SDK's lib folder: its JAR and ZIP files. */
public class LibraryFileFilter implements FileFilter {

    public LibraryFileFilter(Emulator emulator) {
    }

    public boolean accept(File file) {
        String name = file.getName().toLowerCase();
        return file.isFile() && (name.endsWith(".jar") || name.endsWith(".zip"));
    }
}
