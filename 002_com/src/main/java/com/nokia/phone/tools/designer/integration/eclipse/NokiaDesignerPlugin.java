/*
 * Eclipse UI plug-in class that keeps its latest instance in a static field and builds file paths
 * to its install directory and icons. getPluginInstallDir resolves the directory once under a lock
 * and then reuses it. Resolution takes the Eclipse install location, looks for a plugins or plugin
 * folder there, and appends the bundle's symbolic name and Bundle-Version header. appendPaths
 * joins every path built here with a single forward slash.
 */
package com.nokia.phone.tools.designer.integration.eclipse;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class NokiaDesignerPlugin extends AbstractUIPlugin {
	/**
	 * Set by the constructor, so it holds the instance created last; it stays null until the
	 * platform constructs the plug-in.
	 */
	private static NokiaDesignerPlugin mbrPlugin;
	private Object mbrLock = new Object();
	private String mbrPluginDir = null;
	
	public NokiaDesignerPlugin() {
		super();
		mbrPlugin = this;
	}
	
	
	public static NokiaDesignerPlugin getDefault() {
		return(mbrPlugin);
	}
	
	
	public static IWorkspace getWorkspace() {
		return(ResourcesPlugin.getWorkspace());
	}
	
	
	public static ImageDescriptor getIconImage(String iconName) {
		ImageDescriptor image = null;
		
		try {
			
			// Any failure here, including an install directory that cannot be resolved, is
			// swallowed, and null is returned.
			String iconPath = appendPaths(
			appendPaths(NokiaDesignerPlugin.getDefault().getPluginInstallDir(), "icons"), iconName);
			File iconFile = new File(iconPath);
			image = ImageDescriptor.createFromURL(iconFile.toURL());
		} catch (Exception e) {
		}
		
		return image;
	}
	
	
	public String getPluginInstallDir() throws IOException {
		// The lazy fill runs under mbrLock, so concurrent first calls resolve only once; a failed
		// resolution throws and leaves the field null, so the next call tries again.
		synchronized (mbrLock) {
			if (mbrPluginDir == null) {
				mbrPluginDir = resolvePluginInstallDir();
			}
		}
		
		return(mbrPluginDir);
	}
	
	
	private String resolvePluginInstallDir() throws IOException {
		Bundle classBundle = mbrPlugin.getBundle();
		String eclipseInstallDir = getEclipseInstallPath(classBundle); // Throws IOException
		String pluginsDir = appendPaths(eclipseInstallDir, "plugins");
		// plugins is tried first and plugin only as a fallback; the error message names the
		// plugins path even when both are missing.
		if (!(new File(pluginsDir)).exists()) {
			pluginsDir = appendPaths(eclipseInstallDir, "plugin");
			if (!(new File(pluginsDir)).exists()) {
				throw new IOException(
				"Could not find local Eclipse install path. Directory " +
				appendPaths(eclipseInstallDir, "plugins") + " does not exist.");
			}
		}
		String classBundleVersion = classBundle.getHeaders().get("Bundle-Version").toString();
		String classBundleName = classBundle.getSymbolicName();
		// For example, an install dir of /opt/eclipse/ with symbolic name p and version 3 gives
		// /opt/eclipse/plugins/p_3, because appendPaths strips the trailing slash.
		String pluginRoot = appendPaths(pluginsDir, classBundleName + "_" + classBundleVersion);
		System.out.println(getBundle().getSymbolicName() + " plug-in dir: " + pluginRoot);
		return(pluginRoot);
	}
	
	
	private static String getEclipseInstallPath(Bundle classBundle) throws IOException {
		// The path of the install location's URL is taken directly and then checked to exist as a
		// file.
		String eclipseInstallDir = Platform.getInstallLocation().getURL().getPath();
		
		if (!(new File(eclipseInstallDir)).exists()) {
			throw(new IOException(
			"Could not find local Eclipse install path. Directory " +
			eclipseInstallDir + " does not exist."));
		}
		
		return(eclipseInstallDir);
	}
	
	
	/**
	 * Null parts count as empty. Trailing slashes or backslashes are trimmed from both parts, and
	 * leading ones from the second part only when the first is non-empty; the parts are then
	 * joined with "/". For example, "a/" and "\\b" give "a/b", and "a" with null gives "a/".
	 */
	public static String appendPaths(String path1, String path2) {
		String connector = "/";
		if (path1 == null) {
			path1 = "";
		}
		if (path2 == null) {
			path2 = "";
		}
		if (path1.equals("\\")) {
			path1 = "/";
		}
		if (path2.equals("\\")) {
			path2 = "/";
		}
		// Two parts that are each a lone separator return "/" directly.
		if (! (path1.equals("/") && path2.equals("/"))
		) {
			while ((path1.endsWith("/") || path1.endsWith("\\"))
			) {
				path1 = path1.substring(0, path1.length() - 1);
			}
			while ((path2.endsWith("/") || path2.endsWith("\\"))
			) {
				path2 = path2.substring(0, path2.length() - 1);
			}
			if (path1.length() > 0) {
				while ((path2.startsWith("/") || path2.startsWith("\\"))) {
					path2 = path2.substring(1);
				}
			}
			return(path1 + connector + path2);
		} else {
			return("/");
		}
	}
}
