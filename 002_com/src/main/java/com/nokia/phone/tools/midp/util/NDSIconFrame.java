/*
 * Builds a JFrame whose window icon is a 16x16 GIF resource loaded relative to a class looked up
 * by name. That Class is cached in a static field, so the lookup runs only once.
 */
package com.nokia.phone.tools.midp.util;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
* Frame that uses the J2ME application image as its icon.
*/
public class NDSIconFrame extends JFrame {

	static Class standAloneClass;

	/**
	* Create a new NDSIconFrame.
	*/
	public NDSIconFrame() {
		super();
		ImageIcon icon;
		if (standAloneClass == null) {
			standAloneClass = loadClass("com.nokia.phone.tools.midp.ui.StandAlone");
		}
		icon = new ImageIcon(standAloneClass.getResource("images/j2me_application16x16.gif"));
		setIconImage(icon.getImage());
	}

	/**
	 * Rethrows ClassNotFoundException as an unchecked NoClassDefFoundError with the original as
	 * cause.
	 */
	static java.lang.Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (java.lang.ClassNotFoundException cnfe) {
			NoClassDefFoundError ncdfe = new NoClassDefFoundError();
			ncdfe.initCause(cnfe);
			throw ncdfe;
		}
	}



}
