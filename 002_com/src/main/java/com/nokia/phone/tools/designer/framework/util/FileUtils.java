package com.nokia.phone.tools.designer.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Utility class for file handling
 */
public class FileUtils
{
	private static byte[] COPY_BUF = new byte[2048];

	public static void copyDirectory(File srcDir, File dstDir) throws Exception {
		// Recurses through the tree. A plain file source is copied over any existing destination.
		if (srcDir.isDirectory()) {
			if (!(dstDir.exists())) {
				dstDir.mkdirs();
			}
			else if (!(dstDir.isDirectory())) {
				// A directory cannot be copied onto an existing file.
				throw new IllegalArgumentException("Source is directory, while destination is not");
			}
			String[] children = srcDir.list();
			for (int i = 0; i < children.length; i++) {
				copyDirectory(new File(srcDir, children[i]), new File(dstDir, children[i]));
			}
		}
		else {
			copyFile(srcDir, dstDir, true);
		}
	}
	
	/**
	 * Copy source file to destination, replacing an existing destination file.
	 * Nothing is copied unless overwrite == true
	 */
	public static void copyFile(File srcFile, File dstFile, boolean overwrite) throws Exception {
		FileInputStream in = null;
		FileOutputStream out = null;

		try {
			// With overwrite false nothing is opened or copied, so the call does nothing.
			if (overwrite) {
				// Delete destination file if it already exists
				if (dstFile.exists()) {
					dstFile.delete();
				}
				in = new FileInputStream(srcFile);
				out = new FileOutputStream(dstFile);
				if (out == null) {
					System.out.println("FileOutputStream NULL");
				}
				int readSize = 0;
				// Copy file
				while ((readSize = in.read(COPY_BUF, 0, COPY_BUF.length)) > 0) {
					out.write(COPY_BUF, 0, readSize);
				}
				out.flush();
			} // End if (overwrite)
		} // End try
		catch (Exception ex) {
			// Copy errors are printed and rethrown to the caller.
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				// in or out is null if opening failed. That exception is printed too.
				in.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				out.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Deletes the given file, or the given directory with all its contents.
	 */
	public static void deleteDirectory(File directory) throws Exception {
		if (directory.isDirectory()) {
			String[] children = directory.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					File file = new File(directory, children[i]);
					if (file != null) {
						// Non-empty subdirectories are recursed into. Files and empty directories
						// are deleted directly.
						if (file.isDirectory() && file.list().length > 0) {
							deleteDirectory(file);
						}
						else {
							deleteFile(file);
						}
					}
				}
			}
		}
		// Now delete the file or the emptied directory itself
		deleteFile(directory);
	}
	
	/**
	 * deletes all directories with the given name. 
	 * @param directory the directory path
	 * @param name to delete
	 * @throws Exception 
	 *
	 */
	public static void deleteAllDirectories(File directory, String name) throws Exception {
		// Deletes every directory named name below this one, together with its contents. Files and
		// the starting directory itself are never deleted.
		if (directory.isDirectory()) {
			String[] children = directory.list();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					File file = new File(directory, children[i]);
					if (file != null) {
						if (file.isDirectory() && file.list().length > 0 && !(file.getName().equals(name))) {
							deleteAllDirectories(file, name);
						}
						else if (file.isDirectory() && file.getName().equals(name)) {
							deleteDirectory(file);
						}
					}
				}
			}
		}
	}

	public static void deleteFile(File file) {
		if (file.exists()) {
			// The result of delete is ignored, so a failed deletion goes unreported.
			file.delete();
		}
	}
}
