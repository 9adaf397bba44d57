/*
 * Selects directory entries whose names start with a prefix and end with a suffix. getFileList
 * stores both criteria in fields and then lists the directory with this object as the filter, so
 * accept reads whatever the latest getFileList call set.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;

public class FWFileNameFilter implements FilenameFilter {
	private String fileNamePrefix = null;
	private String fileExtension = null;
	
	/**
	 * Both tests must pass: with prefix "in" and extension "xml", "in12.xml" is accepted but
	 * "out1.xml" is not.
	 */
	public boolean accept(File dir, String name) {
    	if(name.startsWith(fileNamePrefix) && name.endsWith(fileExtension)) {
			return true;
    		
		}
		return false;
	}
	
	/**
	 * This method returns the filenames from the given directory 
	 * which match the given file name parameters. 
	 *
	 */
	public String[] getFileList(File inputDir, String fileNamePrefix, String fileExtension) throws FileNotFoundException {
		String[] array = null;
		// Null criteria are replaced before listing, so accept never calls startsWith or endsWith
		// with a null argument.
		try{
			if(fileNamePrefix != null){
				this.fileNamePrefix = fileNamePrefix;
			} else{
				this.fileNamePrefix = "";
			}
			
			if(fileExtension != null){
				this.fileExtension = fileExtension;
			} else{
				this.fileExtension = "";		
			}		
			// File.list returns null when inputDir is not a readable directory. The
			// FileNotFoundException thrown for that case is caught just below, so callers get null
			// instead of an exception.
			array = inputDir.list(this);
			if ( array == null ){
				throw new FileNotFoundException();	
			}
		} catch(Exception e){
				
		}
		return array;	
	}

}
