package com.nokia.phone.tools.midp.ide.netbeans.impl;

import java.io.File;
import java.io.FileFilter;

/** The JAD files of a folder: the one taken when no JAD is selected in the IDE. */
class JadFileFilter implements FileFilter {

    JadFileFilter(NDSIntegrationImpl impl) {
    }

    public boolean accept(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".jad");
    }
}
