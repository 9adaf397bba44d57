/*
 * Shows a modal dialog whose content is a MIDlet creator panel supplied by the NDS integration,
 * and reads the entered class name, package and target file back from that panel. Each accessor
 * finds the NDSIntegrationManager through the default Lookup, using a class resolved by name and
 * cached in a static field. It then asks the manager for a numbered property of the panel. The
 * constructor must run first, since the panel it stores is the key for every property query.
 */
package com.nokia.phone.tools.designer.integration.netbeans.wizards;

import com.nokia.phone.tools.midp.ide.netbeans.NDSIntegrationManager;
import com.nokia.phone.tools.nds.component.java.runtime.state.ControlFlags;
import com.nokia.phone.tools.nds.component.java.model.src.SourceModel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.JPanel;

import org.openide.util.Lookup;

/**
 * <p>
 * Dialog for class creation.
 * </p>
 */
public class CreateClassDialog extends javax.swing.JDialog {

	/**
	 * Panel created by the integration in the constructor; it is both the dialog's content and the
	 * argument to getMIDletCreatorProperty.
	 */
	private JPanel midletCreatorPanel;
	/**
	 * Resolved from decodedStrings[0] on first use and reused by every later lookup.
	 */
	static Class ndsIntegrationManagerClass;
	private static String[] decodedStrings;

	static {
		final char[][] encoded = new char[][] {
				"".toCharArray(), "" .toCharArray() };
		final String[] decoded = new String[encoded.length];

		for (int j = 0; j < encoded.length; ++j) {
			final char[] chars = encoded[j];
			int i = 0;

			// XOR each character with a rolling five-value key
			do {
				chars[i] ^= (i % 5 == 0) ? 0x3e : (i % 5 == 1) ? 0x46
						: (i % 5 == 2) ? 0x6 : (i % 5 == 3) ? 0x57 : 0x50;
				++i;
			} while (i < chars.length);

			decoded[j] = new String(chars).intern();
		}

		CreateClassDialog.decodedStrings = decoded;
	}

	/**
	 * Creates a new instance of the CreateClassDialog class.
	 */
	public CreateClassDialog(final Frame parent, final String dialogTitle) {
		// Modal dialog; decodedStrings[1] is prefixed to the caller's title.
		super(parent, CreateClassDialog.decodedStrings[0x1] + dialogTitle,
				true);
		boolean flag = ControlFlags.enabled;
		midletCreatorPanel = ((NDSIntegrationManager) Lookup.getDefault().lookup(
				(CreateClassDialog.ndsIntegrationManagerClass == null) ? (CreateClassDialog.ndsIntegrationManagerClass = loadClass(CreateClassDialog.decodedStrings[0x0]))
						: CreateClassDialog.ndsIntegrationManagerClass))
				.getNDSIntegration()
				.createNewMIDletCreator(CreateClassDialog.this, dialogTitle);

		getContentPane().add(midletCreatorPanel);
		this.setSize(500, 500);
		final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		final Point loc = parent.getLocation();
		final Dimension psize = parent.getSize();
		// Centres the 500 by 500 dialog over the parent; e.g. a parent at (100, 50) sized 300 by
		// 200 gives x = 100 + (300 - 500) / 2 = 0 and y = 50 + (200 - 500) / 2 = -100, which is
		// clamped to 0 below.
		int x = loc.x + (psize.width - getWidth()) / 2;
		int y = loc.y + (psize.height - getHeight()) / 2;
		// Keeps the left edge on screen, then pulls the dialog back if its right edge passes the
		// screen width; with the flag false, a clamp to zero skips the right-edge check.
		horizontal: {
			if (x < 0) {
				x = 0;
				if (!flag) {
					break horizontal;
				}
				SourceModel.counter++;
			}
			if (x + this.getWidth() > size.width) {
				x = size.width - this.getWidth();
			}
		}

		// Same clamping vertically: the top edge goes no higher than 0 and the bottom edge no
		// lower than the screen height.
		if (y < 0) {
			y = 0;
			if (!flag) {
				this.setLocation(x, y);
				return;
			}
		}
		if (y + this.getHeight() > size.height) {
			y = size.height - this.getHeight();
		}
		this.setLocation(x, y);
	}

	/**
	 * Property 2 of the creator panel, cast to File.
	 */
	public File getClassFile() {
		return (File) ((NDSIntegrationManager) Lookup.getDefault().lookup(
				(CreateClassDialog.ndsIntegrationManagerClass == null) ? (CreateClassDialog.ndsIntegrationManagerClass = loadClass(CreateClassDialog.decodedStrings[0x0]))
						: CreateClassDialog.ndsIntegrationManagerClass))
				.getNDSIntegration().getMIDletCreatorProperty(midletCreatorPanel,
						0x2);
	}

	/**
	 * Property 0 of the creator panel, cast to String.
	 */
	public String getClassSimpleName() {
		return (String) ((NDSIntegrationManager) Lookup.getDefault().lookup(
				(CreateClassDialog.ndsIntegrationManagerClass == null) ? (CreateClassDialog.ndsIntegrationManagerClass = loadClass(CreateClassDialog.decodedStrings[0x0]))
						: CreateClassDialog.ndsIntegrationManagerClass))
				.getNDSIntegration().getMIDletCreatorProperty(midletCreatorPanel,
						0x0);
	}

	/**
	 * Returns the package name from the MIDlet creator panel.
	 */
	public String getPackageName() {
		// Property 1; every call repeats the Lookup query.
		return (String) ((NDSIntegrationManager) Lookup.getDefault().lookup(
				(CreateClassDialog.ndsIntegrationManagerClass == null) ? (CreateClassDialog.ndsIntegrationManagerClass = loadClass(CreateClassDialog.decodedStrings[0x0]))
						: CreateClassDialog.ndsIntegrationManagerClass))
				.getNDSIntegration().getMIDletCreatorProperty(midletCreatorPanel,
						0x1);
	}

	public String getFullClassName() {
		boolean flag = ControlFlags.enabled;
		String res = "";

		// The package part is added only when the package name is not empty, so a class in the
		// default package yields just its simple name.
		if (!getPackageName().equals("")) {
			res += getPackageName() + "";
		}

		res += getClassSimpleName();

		if (SourceModel.counter != 0) {
			ControlFlags.enabled = !flag;
		}

		return res;
	}

	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so lookups can be
	 * made inline.
	 */
	static Class loadClass(final String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

}
