/*
 * Builds the about panel: the constructor first reads the about_info element of the simulator
 * configuration into title, revision, position, image and content fields, then lays out a single
 * OK button. paintComponent later draws the image, the content lines and the title from those
 * fields, so every position must already be set when the panel is first painted. The OK button
 * walks up to the enclosing Window and hides it rather than disposing of it.
 */
package com.nokia.phone.sdk.concept;

import com.nokia.phone.sdk.concept.util.TypeConverter;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;
import com.nokia.phone.tools.designer.framework.util.xml.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The About panel. Loads about_info from configuration and
 * positions the texts according to that.
 */
public class About extends JPanel {

	private static final String TM = "\u2122";
	private Image image = null;

	/**
	 * header draws the title line and small draws the content lines; paintComponent also takes the
	 * line spacing from small's metrics.
	 */
	private Font header = new Font("Monospaced", Font.BOLD, 16);
	private Font small = new Font("Monospaced", Font.PLAIN, 12);

	/**
	 * Only loadResource reads this flag, to decide whether to print failure details.
	 */
	public static boolean DEBUG = false;

	private GridBagLayout gbltMain = new GridBagLayout();
	private JButton btnOK = new JButton();

	private String wndtitle = "";
	private String title = "";
	private String vnumber = "";
	/**
	 * Content texts in the order their elements appear in the configuration; paintComponent draws
	 * them top to bottom.
	 */
	private Vector contentLines = new Vector(10);

	private int titleStartX;
	private int titleStartY;

	private int textStartX;
	private int textStartY;

	private int imageStartX;
	private int imageStartY;

	public About() {
		// Each step catches its own exception, so a bad configuration still leaves a panel with
		// the OK button, drawing whatever fields were set before the failure.
		try {
			readAboutContent();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.black);

		g.drawImage(image, imageStartX, imageStartY, this);

		g.setFont(small);
		// Write the content.
		FontMetrics fm = getFontMetrics(small);
		// Each content line moves down by one font height: with height h, line k has its baseline
		// at textStartY + k*h.
		int height = fm.getHeight();
		int posX = textStartX;
		int posY = textStartY;

		for (int i = 0; i < contentLines.size(); i++) {
			String line = (String) contentLines.elementAt(i);

			g.drawString(line, posX, posY);

			posY += height;
		}

		// The title is drawn last, after the font switch, as the main title with the revision
		// appended and no separator, so "Title" and "X" give "TitleX".
		g.setFont(header);

		g.drawString(title + vnumber, titleStartX, titleStartY);
	}

	//Component initialization
	private void jbInit() throws Exception {
		btnOK.setPreferredSize(new Dimension(75, 25));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnOK_actionPerformed(e);
			}
		});
		this.setLayout(gbltMain);

		// Weights of 1.0 let the single grid cell take all the panel's space, so the SOUTHEAST
		// anchor pins the unstretched 75 by 25 button to the bottom-right corner, 8 pixels from
		// each side and 5 from the bottom.
		this.add(btnOK,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.SOUTHEAST,
				GridBagConstraints.NONE,
				new Insets(0, 8, 5, 8),
				0,
				0));

	}

	/**
	 * Reads a classpath resource into memory in 2048-byte chunks. Any exception, including a
	 * missing resource that leaves in null, ends the read; the bytes gathered so far are returned,
	 * which is an empty array when nothing was read.
	 */
	private final byte[] loadResource(String resourceName) {
		byte[] buffer = new byte[2048];
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		int len;

		InputStream in = null;
		try {
			// Load the resource.
			ClassLoader cl = getClass().getClassLoader();

			// No class loader available, so use the system resource
			// loading methods.
			if (cl == null) {
				in = ClassLoader.getSystemResourceAsStream(resourceName);
			} else {
				in = cl.getResourceAsStream(resourceName);
			}

			len = 0;
			while (true) {

				// Read buffers from the inputstream.
				len = in.read(buffer, 0, buffer.length);

				// A non-positive count ends the loop; read returns -1 at end of stream.
				if (len <= 0) {

					// Flush it all.
					bout.flush();
					break;
				}

				// Write the buffer to the outputstream.
				bout.write(buffer, 0, len);
			}
		} catch (Exception ex) {
			if (DEBUG) {
				System.out.println(
					getClass().getName()
						+ ".loadResource(String):byte[] failed");
				System.out.println(" - Target resource : " + resourceName);
				System.out.println(" - Reason:" + ex);
				ex.printStackTrace();
			}
		}

		return bout.toByteArray();
	}

	void btnOK_actionPerformed(ActionEvent e) {
		// Hide the about window.
		Component win = getParent();
		// Climbs the container chain until it reaches a Window, so the panel must sit inside one;
		// a null parent would end the climb with an exception.
		while (!(win instanceof Window)) {
			win = win.getParent();
		}
		// Just hide it.
		win.setVisible(false);
	}

	/**
	 * Reads the information contained in about_info from configuration.
	 */
	private void readAboutContent() {

		XMLElement croot =
			ConceptSimulator.getInstance().getConfiguration().getConfigRoot();
		// Only direct children of about_info are examined; tags other than the six handled below
		// are skipped, and a repeated single-value tag overwrites the earlier one.
		croot = croot.getChild("about_info");
		XMLElement[] childs = croot.getChildren();
		int[] arr;

		Vector urls = new Vector(10);

		for (int i = 0; i < childs.length; i++) {
			//read what is needed
			if (childs[i].getName().equals("window_title")) {
				wndtitle = childs[i].getAttributeValue("text");
			} else if (childs[i].getName().equals("main_title")) {
				title = childs[i].getAttributeValue("text");
			} else if (childs[i].getName().equals("revision")) {
				vnumber = childs[i].getAttributeValue("text");
			} else if (childs[i].getName().equals("position_info")) {
				// Get the text start position.
				arr =
					(int[]) TypeConverter.convert(
						childs[i].getAttributeValue("text_position"),
						int.class);
				// Each position attribute must convert to at least two ints, x then y; a shorter
				// array throws out of the loop, which the constructor catches, leaving later
				// children unread.
				textStartX = arr[0];
				textStartY = arr[1];

				// Get the image start position.
				arr =
					(int[]) TypeConverter.convert(
						childs[i].getAttributeValue("image_position"),
						int.class);
				imageStartX = arr[0];
				imageStartY = arr[1];

				// Get the header start position.
				arr =
					(int[]) TypeConverter.convert(
						childs[i].getAttributeValue("header_position"),
						int.class);
				titleStartX = arr[0];
				titleStartY = arr[1];
			} else if (childs[i].getName().equals("image")) {
				String fname = childs[i].getAttributeValue("file");
				// The image file goes through ResourceLoader, not through this class's own
				// loadResource.
				byte[] imgData = ResourceLoader.loadResource(fname, this, true);
				image = Toolkit.getDefaultToolkit().createImage(imgData);

				// Make sure everything is loaded and ready.
				try {
					// The MediaTracker wait blocks the constructor until the image is decoded, so
					// the first paint has the full image; an interrupt or other failure is ignored
					// and the image is used as it stands.
					MediaTracker mt = new MediaTracker(this);
					mt.addImage(image, 0);
					mt.waitForAll();
				} catch (Exception e) {
				}

			} else if (childs[i].getName().equals("content")) {
				// Content elements may repeat; each adds one line.
				contentLines.addElement(childs[i].getAttributeValue("text"));
			}
		}

	}
}
