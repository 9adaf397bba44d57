package com.nokia.epdt.plugins.s60.general;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class accepts only those files whose names end with
 * the given extension.
 */
public class LanguageZipFilenameFilter implements FilenameFilter {

    /**
     * A plain, case-sensitive suffix. An empty suffix accepts every file.
     */
    private final String name;

    private LanguageZipFilenameFilter(final String nm) {
        this.name = nm;
    }

    protected static LanguageZipFilenameFilter create(String nm) {
        return new LanguageZipFilenameFilter(nm);
    }

    /**
     * dir is ignored. Only the name's ending is tested.
     */
    public boolean accept(final File dir, final String filename) {
        return filename.endsWith(name);
    }

}
