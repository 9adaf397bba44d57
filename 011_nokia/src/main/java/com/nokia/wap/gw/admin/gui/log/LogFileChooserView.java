/*
 * Provides a file chooser view that passes root, hidden-file and new-folder queries to the
 * platform's default view, except when listing roots on MS Windows, detected by a backslash
 * separator. There the roots are A:\ followed by every drive from C: to Z: that exists. A: is
 * added without any check, as a RootDrive that always reports being a directory.
 */
package com.nokia.wap.gw.admin.gui.log;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.filechooser.FileSystemView;

/**
 * The custom file system view construction to handle specific cases
 * for file categorization, especially drives on MS Windows.
 */
public class LogFileChooserView extends FileSystemView {
	/**
	 * Fetched once, when this view is created.
	 */
	FileSystemView defaultView = FileSystemView.getFileSystemView();

	public LogFileChooserView() {
	}

	public boolean isRoot(File f) {
		return defaultView.isRoot(f);
	}

	public File createNewFolder(File containingDir) throws IOException {
		return defaultView.createNewFolder(containingDir);
	}

	public boolean isHiddenFile(File f) {
		return defaultView.isHiddenFile(f);
	}

	public File [] getRoots() {
		// Example: if only C: and D: exist, the result is A:\, C:\, D:\ in that order. B: is never
		// probed.
		if(File.separatorChar == '\\') {
			// MS Windows builds
			Vector roots = new Vector();
			roots.addElement(new RootDrive(this));
			for(char c = 'C'; c <= 'Z'; c++) {
				char[]  chars = { c, ':', '\\' };
				String  name = new String(chars);
				File    fileName = new File(name);
				if(fileName != null && fileName.exists()) {
					roots.addElement(fileName);
				}
			}
			File[] rootArray = new File[roots.size()];
			roots.copyInto(rootArray);
			return rootArray;
		} else {
			return defaultView.getRoots();
		}
	}

	/** Floppy drive root, always treated as a directory. */
	static class RootDrive extends File {
		private final LogFileChooserView chooserView;

		public RootDrive(LogFileChooserView view) {
			super("A:\\");
			this.chooserView = view;
		}

		public boolean isDirectory() {
			return true;
		}
	}
}
