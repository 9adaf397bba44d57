package com.nokia.phone.tools.sdk.ide.eclipse.common;

import com.nokia.phone.tools.sdk.ide.eclipse.common.utils.SDKResourceListener;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Plugin for the universal emulator installation
 * 
 */
public class UEIPlugin extends AbstractUIPlugin implements ISelectionListener {
	// The shared instance.
	private static UEIPlugin mbrPlugin;

	// Resource bundle
	private static ResourceBundle resourceBundle;

	// The Plugin ID
	public static final String UEI_PLUGIN_ID = "com.nokia.phone.tools.sdk.ide.eclipse.common.UEIPlugin";

	// Lock for the class
	private Object mbrLock = new Object();

	// Path to the plugin install dir
	private String mbrPluginDir = null;
	private SDKResourceListener listener;

	public Object selected = null;

	private IJavaProject prj = null;

	private IWorkbenchWindow aww = null;

	/**
	 * The ID of the SDK emulator type extension.
	 */
	public static final String UEI_EMULATOR_TYPE_ID = "com.nokia.phone.tools.sdk.plugin.eclipse.UEIEmulatorType";

	/*
	 * Project type names.
	 */
	public static String PROJECT_TYPE_MIDP = "MIDP Project (Nokia SDK Plug-in)";
	public static String PROJECT_TYPE_PP = "Personal Profile Project (Nokia SDK Plug-in)";


	/**
	 * The constructor.
	 */
	public UEIPlugin() {
		super();
		// getDefault returns whatever instance was constructed last. It is assigned first so that
		// every later step can already reach it.
		mbrPlugin = this;
		// If the bundle is missing, resourceBundle stays null, and getResourceString then returns
		// each key unchanged.
		try {
			resourceBundle = ResourceBundle.getBundle("sdkplugin");
		} catch (MissingResourceException x) {
			resourceBundle = null;
		}
		this.listener = new SDKResourceListener();
		UEIPlugin.getWorkspace().addResourceChangeListener(listener);
		// Do this later.
		Display.getDefault().asyncExec(new Runnable() {

			// This runs later on the UI thread rather than inside the constructor, when the
			// workbench window may not exist yet.
			public void run() {
				UEIPlugin.getWorkspace().removeResourceChangeListener(UEIPlugin.this.listener);
				UEIPlugin.this.listener = new SDKResourceListener();
				UEIPlugin.getWorkspace().addResourceChangeListener(listener);
				try {
					// If no window is active the first open window is used. Any failure in this block,
					// including no open window at all, is swallowed and leaves prj unset until the
					// first selection event.
					UEIPlugin.this.aww = PlatformUI.getWorkbench()
							.getActiveWorkbenchWindow();
					if (UEIPlugin.this.aww == null
							&& PlatformUI.getWorkbench().getWorkbenchWindows().length > 0) {
						UEIPlugin.this.aww = PlatformUI.getWorkbench().getWorkbenchWindows()[0];
					}
					UEIPlugin.this.aww.getActivePage()
							.addSelectionListener(UEIPlugin.this);
					ISelection s = UEIPlugin.this.aww.getSelectionService()
							.getSelection();
					// The current selection is fed in once so that prj reflects what was selected
					// before the listener was registered.
					UEIPlugin.this.selectionChanged(null, s);
				} catch (Exception ex) {
				}
			}
		});
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Resolve the plugin install directory
		try {
			// The directory is resolved eagerly at start. On failure the error is only printed,
			// mbrPluginDir stays null, and getPluginInstallDir tries again on its next call.
			synchronized (mbrLock) {
				mbrPluginDir = getPluginInstallDir();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		if (listener != null) {
			UEIPlugin.getWorkspace().removeResourceChangeListener(listener);
		}
		if (aww != null) {
			IWorkbenchPage[] pages = aww.getPages();
			for (int i = 0; i < pages.length; i++) {
				pages[i].removeSelectionListener(this);
			}
		}
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static UEIPlugin getDefault() {
		return mbrPlugin;
	}

	/**
	 * Returns the current workspace
	 * 
	 * @return Returns the current workspace
	 */
	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * Access method for the resource bundle
	 * 
	 * @return the string for the given key, or the key itself if not found
	 */
	public static String getResourceString(String key) {
		// For a non-null key this never returns null. A missing bundle or a missing key yields the
		// key itself, so "x.title" comes back as "x.title".
		if (resourceBundle == null) {
			return key;
		}
		try {
			return resourceBundle.getString(key);
		} catch (MissingResourceException x) {
			return key;
		}
	}

	/**
	 * Returns an IJavaProject corresponding to a selected project in
	 * WorkBenchW Explorer if this is a java project
	 * 
	 * @return Returns IJavaProject
	 */
	public IJavaProject getIJavaProject() {
		return prj;
	}

	/**
	 * This returns an image objet for the name given on parameter
	 * 
	 * @return Returns an image descriptor for the icon with the given name
	 */
	public ImageDescriptor getIconImage(String strImageName) {
		ImageDescriptor img = null;
		try {
			// The result is "<install dir>/icons/<name>". Any failure, including an unresolved
			// install dir, gives null instead of an exception, so callers must handle null.
			String strDir = this.appendPaths(getPluginInstallDir(), "icons");
			strDir = this.appendPaths(strDir, strImageName);
			img = ImageDescriptor.createFromURL(new File(strDir).toURL());
		} catch (Exception ex) {
		}
		return img;
	}

	/**
	 * Returns the requested string from the UI properties file
	 * 
	 * @param strKey
	 *            a constant from the properties file
	 * @return a string value from the UI properties file
	 */
	public String getUIProperty(String strKey) {
		return getResourceString(strKey);
	}

	/**
	 * Method used to get the directory where the plugin is installed
	 * 
	 * @return String directory where the plugin is installed
	 * @throws IOException
	 *             thrown if unable to get install dir
	 */
	public String getPluginInstallDir() throws IOException {
		// The directory is resolved at most once under mbrLock. Later calls return the cached
		// string without checking the disk again.
		synchronized (mbrLock) {
			if (mbrPluginDir == null) {
				mbrPluginDir = resolvePluginInstallDir();
			}
		}
		return mbrPluginDir;
	}

	/**
	 * Method used to get the directory where bundle is installed
	 * 
	 * @return String directory where the plugin is installed
	 * @throws IOException
	 *             thrown if unable to get install dir
	 */
	private String resolvePluginInstallDir() throws IOException {
		// Create the full bundle name
		Bundle bundle = mbrPlugin.getBundle();
		String path = getEclipseInstallPath(bundle);
		String bundleinstallPath = UEIPlugin.appendPaths(path, "plugins");
		File f = new File(bundleinstallPath);
		// "plugins" is tried first, then "plugin". The error message always names "plugins".
		if (!f.exists()) {
			bundleinstallPath = UEIPlugin.appendPaths(path, "plugin");
			f = new File(bundleinstallPath);
			if (!f.exists()) {
				throw new IOException(
						"Could not find local Eclipse install path. "
								+ "Directory "
								+ UEIPlugin.appendPaths(path, "plugins")
								+ " does not exist.");
			}
		}

		// The folder name is the symbolic name plus "_" plus Bundle-Version. For example,
		// "com.example.foo" at "1.0.0" gives ".../plugins/com.example.foo_1.0.0". That folder is
		// not checked for existence.
		String version = bundle.getHeaders().get("Bundle-Version").toString();
		String name = bundle.getSymbolicName();
		name += "_" + version;

		bundleinstallPath = UEIPlugin.appendPaths(bundleinstallPath, name);

		System.out.println(getBundle().getSymbolicName()
				+ " plug-in dir: " + bundleinstallPath);
		return bundleinstallPath;
	}

	/**
	 * Returns the root directory of the plugin
	 * 
	 * @return Root directory for the local Eclipse installation
	 * @throws IOException
	 *             if unable to find the Eclipse installation directory
	 */
	private static String getEclipseInstallPath(Bundle bundle)
			throws IOException {
		// Retrieve the starting directory
		Location loc = Platform.getInstallLocation();
		URL url = loc.getURL();
		// Only the path part of the install URL is kept; scheme and host are dropped.
		String result = url.getPath();
		File f = new File(result);
		if (!f.exists()) {
			throw new IOException(
					"Could not find local Eclipse install path. " + "Directory "
							+ result + " does not exist.");
		}
		return result;
	}

	/**
	 * Appends path2 to path1; if both are "/" returns "/"
	 * 
	 * @param path1
	 *            the leading path
	 * @param path2
	 *            the path to append
	 * @return string
	 */
	public static String appendPaths(String path1, String path2) {
		// Null is treated as empty. Examples: ("a/", "/b/") gives "a/b", ("/", "x") gives "/x",
		// ("", "/b") gives "//b", and ("a", "") gives "a/".
		if (path1 == null) {
			path1 = "";
		}
		if (path2 == null) {
			path2 = "";
		}
		// We don't want any backslashes
		if (path1.equals("\\")) {
			path1 = "/";
		}
		if (path2.equals("\\")) {
			path2 = "/";
		}
		// Optimize
		if (path1.equals("/") && path2.equals("/")) {
			return "/";
		}
		// Remove all trailing slashes from path1
		while (path1.endsWith("/") || path1.endsWith("\\")) {
			path1 = path1.substring(0, path1.length() - 1);
		}
		// Remove all trailing slashes from path2
		while (path2.endsWith("/") || path2.endsWith("\\")) {
			path2 = path2.substring(0, path2.length() - 1);
		}
		// Remove all leading slashes from path2, but only in
		// the event that path1 is not empty
		if (path1.length() > 0) {
			while (path2.startsWith("/") || path2.startsWith("\\")) {
				path2 = path2.substring(1);
			}
		}
		// Append path2 to path1
		return path1 + "/" + path2;
	}

	/**
	 * This records the first selected element and, where one can be derived, its Java project.
	 * Non-structured selections, or elements of other types, leave prj at its previous value.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		if (selection == null) {
			return;
		}

		if (!(selection instanceof StructuredSelection)) {
			return;
		}

		StructuredSelection strsel = (StructuredSelection) selection;
		Object el = strsel.getFirstElement();
		this.selected = el;// Depend on the outline or other editor..

		if (el instanceof IJavaProject) {
			this.prj = (IJavaProject) el;
		} else if (el instanceof ICompilationUnit) {
			try {
				this.prj = ((ICompilationUnit) el).getJavaProject();
			} catch (Throwable t) {
			}
		} else if (el instanceof IResource) {
			try {
				IResource r = (IResource) el;
				// This walks up the parents to the enclosing project. The workspace root has no
				// parent, so the walk ends there without changing prj.
				for (;;) {
					if (r == null) {
						break;
					}
					if (r instanceof IProject) {
						IProject p = (IProject) r;
						this.prj = JavaCore.create(p);
						break;
					}
					r = r.getParent();
				}
			} catch (Throwable t) {
			}
		}
	}
}
