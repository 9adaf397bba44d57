package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsfile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;

/**
 * Matches names by prefix and suffix. One instance holds the criteria set by the last getFileList
 * call, and accept uses them.
 */
public class FWFileNameFilter implements FilenameFilter {
    private String fileNamePrefix = null;
    private String fileExtension = null;

    /**
     * This will filter all files beginning with <b>fileNamePrefix</b> and
     * and ending with <b>fileExtension</b>
     * @param dir the directory in which the file was found.
     * @param name the name of the file.
     * @return <b>true</b> if and only if the name satisfies the above conditions; otherwise
     * <b>false</b>.
     */
    public boolean accept(File dir, String name) {
        // The extension is compared as given, with no dot added, so "txt" also matches a name like
        // "mmstxt".
        return (name.startsWith(fileNamePrefix) && name.endsWith(fileExtension));
    }

    /**
     * A null prefix or extension becomes "". Every name starts and ends with "", so that criterion
     * then accepts everything. Returns null when the directory cannot be listed.
     */
    public String[] getFileList(File dir, String prefix, String extension) throws FileNotFoundException {
        String[] files = null;

        try {
            if (prefix != null) {
                fileNamePrefix = prefix;
            } else {
                fileNamePrefix = "";
            }

            if (extension != null) {
                fileExtension = extension;
            } else {
                fileExtension = "";
            }

            files = dir.list(this);
            if (files == null) {
                throw new FileNotFoundException();
            }
        } catch (Exception e) {
        }

        return files;
    }
}
