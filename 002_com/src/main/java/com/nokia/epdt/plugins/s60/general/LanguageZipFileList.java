package com.nokia.epdt.plugins.s60.general;

import com.nokia.epdt.core.logging.CoreLogger;

import java.io.File;
import java.net.URI;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * This class provides functionality to list the files
 * with the given extension in a directory found on the system class path.
 * The filtering is done by the LanguageZipFilenameFilter class.
 */
public class LanguageZipFileList {
    
	private static Logger log = CoreLogger.getInstance(LanguageZipFileList.class);
	
	/**
	 * Only static use is intended.
	 */
	private LanguageZipFileList() {}
    
	/**
	 * List the files in the given directory having the given file name extension
	 * @param zipDirectory
	 * @param fileNameExtension
	 * @return File array
	 * @throws Exception
	 */
    public static File[] listFiles(String zipDirectory, String fileNameExtension) throws Exception {
        // Obtain a URL to the directory from the system classloader.
        final URL fileListingTag = ClassLoader.getSystemResource(zipDirectory);
        // Create a file object to represent the directory
        final File directory = new File(new URI(fileListingTag.toString()));
        // The directory is looked up through the system class loader. If it is not found, the URI
        // step throws. If it is not a file: URL, File(URI) throws. Callers treat any exception as
        // no packages.
        log.info(new StringBuffer("Language ZIP files directory:").append(directory.getAbsolutePath()).toString());
        
        File directoryList[] = null;
        // Null when the path is not a directory or listing fails. The caller treats null as no
        // packages.
        directoryList = directory.listFiles(LanguageZipFilenameFilter.create(fileNameExtension));
        if(directoryList != null){
        	log.info(new StringBuffer().append(directoryList.length).append(" language ZIP files found.").toString());
        } else {
        	log.error(new StringBuffer("Pathname '").append(zipDirectory).append("' does not denote a language ZIP files directory, or an I/O error occurs.").toString());
        }
        return directoryList;
    }

}
