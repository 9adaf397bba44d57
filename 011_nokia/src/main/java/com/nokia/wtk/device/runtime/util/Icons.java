/*
 * Loads images from class resources and caches icons by name in a shared static map. getIcon
 * checks the map, which is created on first use, and on a miss calls loadIcon, which tries several
 * folders relative to a class. createImage draws an ImageIcon into a BufferedImage, and loadImage
 * chains the two, returning null on any exception. The private constructor throws, so only the
 * static methods are usable.
 */
package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.util.Trace;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *	Icon cache.
 */
public abstract class Icons
{
	/**
	 * Appended when the requested name contains no dot, so "lock" is looked up as "lock.gif".
	 */
	public static final String DEFAULT_ICON_FILE_EXT = ".gif";

// icon constants 	
	public static final String LOCK = "lock";
	public static final String PENCIL = "pencil";

	public static final String RADIO_ENABLED_ON  = "radio-enabled-on";
	public static final String RADIO_ENABLED_OFF = "radio-enabled-off";
	public static final String RADIO_DISABLED_ON = "radio-disabled-on";
	public static final String RADIO_DISABLED_OFF = "radio-disabled-off";

	public static final String CHECK_ENABLED_ON  = "check-enabled-on"; 
	public static final String CHECK_ENABLED_OFF = "check-enabled-off";
	public static final String CHECK_DISABLED_ON = "check-disabled-on";
	public static final String CHECK_DISABLED_OFF = "check-disabled-off";
	
// field initializations
	private static Map iconMap = null;

// constructor
	private Icons() {
	// container for static methods
		 throw new Error("Icons is a container for static methods");
	}

// loadIcon
	private static ImageIcon loadIcon(String file)
	{
		// Passing a null class makes loadIcon resolve resources relative to Icons itself.
		return loadIcon(null,file);
	}

	public static BufferedImage createImage(ImageIcon icon) 
	{
		if (icon != null) {
			int w = icon.getIconWidth(), h = icon.getIconHeight();
			// TYPE_INT_RGB has no alpha channel, so the icon's transparency is not kept in the
			// result.
			BufferedImage bi = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
			Graphics gc = bi.createGraphics();
			gc.drawImage(icon.getImage(), 0, 0, new DummyImageObserver());
			gc.dispose();
			return bi;
		} else
			return null;
	}

	public static BufferedImage loadImage(Class clazz, String file)
	{
	 	try {
			// A missing resource makes loadIcon return null and createImage then return null, so
			// no exception is needed for that case.
			return createImage(loadIcon(clazz,file));
		} catch (Exception ex) {
			Trace.Debug.printStackTrace(ex);
		}
		return null;
	}
	
	public static ImageIcon loadIcon(Class clazz, String file)
	{
		URL url = null;
		try {
			if (clazz == null) {
				// The Icons class is looked up by name once and kept in iconsClass for later
				// calls.
				clazz = iconsClass != null ? iconsClass 
					: (iconsClass = classForName("com.nokia.wtk.device.runtime.util.Icons"));
			}
			String ext;
			// A name with any dot, such as "logo.png", is used as given; otherwise
			// DEFAULT_ICON_FILE_EXT is added.
			if (file.indexOf(".") >= 0)
				ext = file;
			else
				ext = file + DEFAULT_ICON_FILE_EXT;

			// The lookup order is res/, resources/, images/, the bare name, then the raw file
			// argument, and the first resource found wins.
			url = clazz.getResource("res/" + ext);
			if (url != null)
				return new ImageIcon(url);
			url = clazz.getResource("resources/" + ext);
			if (url != null)
				return new ImageIcon(url);
			url = clazz.getResource("images/" + ext);
			if (url != null)
				return new ImageIcon(url);
			url = clazz.getResource(ext);
			if (url != null)
				return new ImageIcon(url);
			// This differs from ext only when an extension was added, so "lock" is retried without
			// ".gif".
			url = clazz.getResource(file);
			if (url != null)
				return new ImageIcon(url);
			else 
				return null;
		} catch (Exception ex) {
			// This also covers a null file, which fails at indexOf and yields null.
			ex.printStackTrace();
			return null;
		}
	}

	public static Icon getIcon(String file) {
		if (iconMap == null)
			iconMap = new Hashtable(13);
		ImageIcon icon = (ImageIcon)iconMap.get(file);
		if (icon == null) {
			icon = loadIcon(file);
			// Misses are not cached, so a missing name is searched again on every call.
			if (icon != null)
				iconMap.put(file,icon);
		}
		return icon;
	}

	static Class iconsClass;
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, an Error that the catch of
	 * Exception in loadIcon does not catch.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

 	/**
 	 * Returns true for every update, which asks the image producer to keep sending updates while
 	 * drawImage runs.
 	 */
 	private static class DummyImageObserver implements ImageObserver {
		public boolean imageUpdate(Image img, int infoflags,
				int x, int y, int width, int height)
		{
			return true;
		}
	}

}
