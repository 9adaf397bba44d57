/*
 * Plug-in activator that, at workbench startup, checks the Java version and locates an external
 * tool installation. It builds a class loader over that installation's jars and calls a static
 * init method on a class loaded from it. The constructor stores the singleton and tries to read
 * the installation root from a properties file in the user's home directory. earlyStartup composes
 * paths with appendPaths. It shows a small AWT window with an Exit button when the runtime is too
 * old, the installation is missing or anything is thrown. Otherwise it hands control to the loaded
 * class. getPluginInstallDir lazily finds this plug-in's own folder under the Eclipse install.
 */
package com.nokia.phone.tools.midp.ide.eclipse;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Dictionary;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.UIManager;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

/**
 * The main plug-in class to be used in the desktop.
 */
public class NDSEclipsePlugin extends AbstractUIPlugin implements IStartup {
	
	/**
	 * Set by the constructor and returned by getDefault; resolvePluginInstallDir reads the bundle
	 * through it.
	 */
	private static NDSEclipsePlugin mbrPlugin;
	private Class mbrIntegrationClass;
	/**
	 * Guards the lazy assignment of mbrPluginDir in getPluginInstallDir.
	 */
	private Object mbrLock = new Object();
	private String mbrPluginDir = null;
	/**
	 * Default installation bin path, used as is when the properties file cannot be read.
	 */
	private static String ndsHomePath = "C:/Nokia/Tools/Nokia_Developers_Suite_for_J2ME_3_0/bin";

	/**
	 * The constructor.
	 */
	public NDSEclipsePlugin() {
		super();
		try {
			mbrPlugin = this;
			// Swing is switched to the system look and feel, and any failure here is ignored.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
		}
		try {
			// Try to read absolute NDS home path from properties file
			Properties props = new Properties();
			// The file is looked up relative to the user.home system property; if it is missing,
			// the exception is printed and the default path stays.
			props.load ( new FileInputStream( new StringBuffer().append(
					 System.getProperty("user.home") ).
					 append("/.Nokia/UIDesigner.properties").toString() ) );
		
			ndsHomePath = props.getProperty("");
			ndsHomePath = appendPaths( props.getProperty(""), "/bin" );
			System.out.println("NDS location: "+ndsHomePath);
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static NDSEclipsePlugin getDefault() {
		return mbrPlugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
	
	/**
	 * Called by the workbench through IStartup after startup, so failures are reported in AWT
	 * windows rather than thrown.
	 */
	public void earlyStartup() {
		try {
			// check JRE version
			String jreVer = System.getProperty("java.version");
			// The version string is split on dots: "1.4.2_05" gives major 1 and minor 4, and
			// "17.0.1" gives major 17 and minor 0. A missing minor counts as 0.
			StringTokenizer tk = new StringTokenizer(jreVer, ".");
			byte jreMmajor = Byte.parseByte(tk.nextToken());
			byte jreMminor = tk.hasMoreTokens() ? Byte.parseByte(tk.nextToken()) : 0;
			// True when major is below 1, or major is 1 with minor below 4. So "1.3.1" shows the
			// warning, while "1.4.2" and "17" go on.
			if ((jreMmajor <= 1) && (jreMmajor != 1 || jreMminor < 4)) {
				Frame frame = new Frame("Nokia Developer's Suite for J2ME(TM)");
				Button exitButton = new Button("Exit");
				// Each Exit button only hides its window and does not end the process.
				exitButton.addActionListener(new OldJreExitListener(this, frame));
				frame.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
				frame.add(new TextArea("Nokia Developer's Suite for J2ME(TM) requires\n" +
									"Java Runtime Environment version 1.4.0 or later.\n" +
									"You are running JRE version "+jreVer+".",3,50,TextArea.SCROLLBARS_NONE));
				frame.add(exitButton);				
				frame.pack();
				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
				// Centres the packed window on the screen.
				frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
				frame.setVisible(true);
			}
			else {
				// Appending an empty part yields the home path with a trailing slash, for example
				// "/a" becomes "/a/".
				String ndsPath = appendPaths(ndsHomePath, "");
				File ndsDir = new File(ndsPath);

				String jhallPath = appendPaths(ndsHomePath, "/jhall.jar");
				File jhallCp = new File(jhallPath);
				
				String modulePath = appendPaths(ndsHomePath, "/modules");
				// listFiles returns null when the folder is absent, and the resulting
				// NullPointerException at the array sizing below lands in the Exception handler.
				File[] moduleContents = new File(modulePath).listFiles();
				
				String libPath = appendPaths(ndsHomePath, "/lib");
				File[] libContents = new File(libPath).listFiles();

				if (!ndsDir.exists() || !jhallCp.exists()) {
					Frame frame = new Frame("Nokia Developer's Suite for J2ME(TM)");
					Button exitButton = new Button("Exit");
					exitButton.addActionListener(new NotFoundExitListener(this, frame));
					frame.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));					
					frame.add(new TextArea("Nokia Developer's Suite for J2ME(TM) not found from:\n"+
							ndsHomePath.substring(0, ndsHomePath.length() - 3),3,50, TextArea.SCROLLBARS_NONE));
					frame.add(exitButton);
					frame.pack();					
					Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
					frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
					frame.setVisible(true);
					return;
				}

				// Layout: slot 0 is this plug-in's NDSEI.jar, 1 the home folder, 2 the jhall.jar
				// file, then modules, then lib. With 2 modules and 3 lib files the array has 8
				// slots, with modules at 3–4 and lib at 5–7.
				URL[] urls = new URL[3 + moduleContents.length + libContents.length];
				String ndseiPath = appendPaths(getPluginInstallDir(), "/NDSEI.jar");
				urls[0] = new File(ndseiPath).toURL();
				urls[1] = ndsDir.toURL();
				urls[2] = jhallCp.toURL();

				for (int i = 0; i < moduleContents.length; ++i) {
					urls[3 + i] = moduleContents[i].toURL();
				}
				for (int i = 0; i < libContents.length; ++i) {
					urls[3 + moduleContents.length + i] = libContents[i].toURL();
				}

				// The plug-in's own loader is the parent, so classes it can see are resolved there
				// before the listed URLs are searched.
				ClassLoader cl = new URLClassLoader(urls, getClass().getClassLoader());
				mbrIntegrationClass = cl.loadClass("com.nokia.phone.tools.midp.ide.eclipse.NDSEclipseIntegration");
				Method method = mbrIntegrationClass.getMethod("init", 
											  new Class[] { byte.class, byte.class });
				// The receiver argument is ignored by Method.invoke when init is static. The two
				// version bytes are boxed to match the byte, byte signature.
				method.invoke(mbrIntegrationClass, new Object[] { new Byte(jreMmajor), new Byte(jreMminor) });
			}
		}
		catch (Exception e) {
			Frame frame = new Frame("Nokia Developer's Suite for J2ME(TM)");
			Button exitButton = new Button("Exit");
			exitButton.addActionListener(new ExceptionExitListener(this, frame));
			frame.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));			
			frame.add(new TextArea("Nokia Developer's Suite for J2ME(TM) can't start\n"+
								   "because this exception occurred:\n"+
								   e.toString()+"\n"+
								   e.getCause(), 4, 60, TextArea.SCROLLBARS_NONE));
			frame.add(exitButton);
			frame.pack();
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
			frame.setVisible(true);
			e.printStackTrace();
		}
		catch (Error e) {
			Frame frame = new Frame("Nokia Developer's Suite for J2ME(TM)");
			Button exitButton = new Button("Exit");
			exitButton.addActionListener(new ErrorExitListener(this, frame));
			frame.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
			frame.add(new TextArea("Nokia Developer's Suite for J2ME(TM) can't start\n"+
								   "because this error occurred:\n"+
								   e.toString(), 4, 60, TextArea.SCROLLBARS_NONE));
			frame.add(exitButton);
			frame.pack();
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			frame.setLocation((dim.width - frame.getWidth()) / 2, (dim.height - frame.getHeight()) / 2);
			frame.setVisible(true);
			e.printStackTrace();
		}
	}

	/**
	 * @return returns the directory where the plug-in has been installed.
	 */
	public String getPluginInstallDir() throws IOException {
		synchronized (mbrLock) {
			if (mbrPluginDir == null) {
				mbrPluginDir = resolvePluginInstallDir();
			}
		}
		return mbrPluginDir;
	}

	/**
	 * Looks for "plugins" under the Eclipse root, then "plugin", and throws if neither exists. The
	 * result is symbolicName_version under that folder, for example "/e/plugins/a.b_1.0.0".
	 */
	private String resolvePluginInstallDir() throws IOException {
		Bundle bundle = mbrPlugin.getBundle();
		String eclipseRootDir = getEclipseInstallPath(bundle);
		String basePathForPlugin = appendPaths(eclipseRootDir, "plugins");
		if(!new File(basePathForPlugin).exists()) {
			basePathForPlugin = appendPaths(eclipseRootDir, "plugin");
			if(!new File(basePathForPlugin).exists()) {
				throw new IOException("Could not find local Eclipse install path. Directory " +
						              appendPaths(eclipseRootDir, "plugins").toString() + 
						              " does not exist.");
			}
		}
		
		Dictionary headers = bundle.getHeaders();
		String pluginVersion = headers.get("Bundle-Version").toString();
		String pluginName = bundle.getSymbolicName();
		String result = appendPaths(basePathForPlugin, pluginName + "_" + pluginVersion);
		System.out.println(getBundle().getSymbolicName() + " plug-in dir: " + result);
		return result;
	}

	private static String getEclipseInstallPath(Bundle bundle) throws IOException {
		// The path part of the install location URL, checked to exist as a local folder.
		String eclipseRootDir = Platform.getInstallLocation().getURL().getPath();
		if(!new File(eclipseRootDir).exists()) {
			throw new IOException("Could not find local Eclipse install path. Directory " +
								  eclipseRootDir +
								  " does not exist.");
		}
		return eclipseRootDir;
	}
	
	/**
	 * Appends one file system path to another.
	 */
	public static String appendPaths( String path1, String path2 ) {
		if ( path1 == null )
			path1 = "";
		if ( path2 == null )
			path2 = "";

		if ( path1.equals("\\") )
			path1 = "/";
		
		if ( path2.equals("\\") )
			path2 = "/";
		
		if ( path1.equals("/") && path2.equals("/") )
			return "/";
		
		while( path1.endsWith("/") || path1.endsWith("\\") )
			path1 = path1.substring(0,path1.length()-1);
		
		while( path2.endsWith("/") || path2.endsWith("\\") )
			path2 = path2.substring(0,path2.length()-1);
	
		if ( path1.length() > 0 )
			while( path2.startsWith("/") || path2.startsWith("\\") )
				path2 = path2.substring(1);
	
		return path1 + "/" + path2;
	}

	/**
	 * Exit handler for the missing-installation window; like the three below it, it only hides the
	 * frame it was given.
	 */
	static class NotFoundExitListener implements ActionListener {
		private final Frame frame;
		private final NDSEclipsePlugin plugin;
		NotFoundExitListener(NDSEclipsePlugin plugin, Frame frame) {
			this.plugin = plugin;
			this.frame = frame;
		}
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
		}
	}

	static class OldJreExitListener implements ActionListener {
		private final Frame frame;
		private final NDSEclipsePlugin plugin;
		OldJreExitListener(NDSEclipsePlugin plugin, Frame frame) {
			this.plugin = plugin;
			this.frame = frame;
		}
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
		}
	}

	static class ExceptionExitListener implements ActionListener {
		private final Frame frame;
		private final NDSEclipsePlugin plugin;
		ExceptionExitListener(NDSEclipsePlugin plugin, Frame frame) {
			this.plugin = plugin;
			this.frame = frame;
		}
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
		}
	}

	static class ErrorExitListener implements ActionListener {
		private final Frame frame;
		private final NDSEclipsePlugin plugin;
		ErrorExitListener(NDSEclipsePlugin plugin, Frame frame) {
			this.plugin = plugin;
			this.frame = frame;
		}
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
		}
	}
}
