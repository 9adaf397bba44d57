package com.nokia.wtk.gui;

import com.nokia.wtk.editor.wbmp.WBMPEditorKit;
import com.nokia.wtk.http.FileIcon;
import com.nokia.wtk.http.UrlLibrary;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/** 
A thumbnail viewer, an image to be dispayed in a Swing program.
<p>
Only the first image in a file is displayed. A loading cache is provided for these thumbnails. 
*/
public class ThumbnailBox extends Box {
	private static final int ICON_WIDTH = 75;
	private static final int ICON_HEIGHT = 75;

	/**
	 * Keyed by file path. Only thumbnails whose image file was read are stored; icon fallbacks and
	 * byte-array thumbnails are built anew on each call.
	 */
	private static HashMap gThumbCache = new HashMap();

	/** Resource path of the audio icon */
	public static final String AUDIO_ICON = "resources/audio.gif";
	/** Resource path of the video icon */
	public static final String VIDEO_ICON = "resources/video.gif";

	private Image mImage;
	private JButton mButton;
	private boolean mHasImage;
	private File mFile = null;
	private ThumbnailBox mThumb;
	private Icon mIcon;

	/** Create a ThumbnailBox for the specified file. 
	@param	f	File for which thumbnail is to be constructed
	*/
	public ThumbnailBox(File f) {
		super(BoxLayout.Y_AXIS);
		mFile = f;
		// Kept so ThumbIcon can pass the box, not the icon, as the image observer when drawing.
		mThumb = this;
		mIcon = new BlankIcon();
		JLabel label = new JLabel();
		if (mFile != null) label.setText(mFile.getName());
		mButton = new JButton(mIcon);
		mButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
			}
		});
		add(label);
		add(Box.createVerticalStrut(3));
		add(mButton);
	}

	/** Get the currently represented image. 
	@return	Image object
	*/
	public Image getImage() {
		return mImage;
	}

	/** Get the currently represented icon.
	@return	Icon object
	*/
	public Icon getIcon() {
		return mIcon;
	}

	/** Set the image to a new value. 
	@param	bi	Image to be set.
	*/
	public void setImage(Image bi) {
		mImage = bi;
		if (bi == null) {
			mIcon = new BlankIcon();
			// With no image the button shows nothing, but getIcon still returns a 75 by 75 blank
			// icon so callers can size by it.
			mButton.setIcon(null);
			mHasImage = false;
		} else {
			mIcon = new ThumbIcon();
			mButton.setIcon(mIcon);
			mHasImage = true;
		}
	}

	/** Get the currently represented file 
	@return	File represented by thumbnail
	*/
	public File getFile() {
		return mFile;
	}

	/** Is an image available? 
	@return true or false depending on image availability
	*/
	public boolean hasImage() {
		return mHasImage;
	}

	private static boolean useStandardImage(String ctype, ThumbnailBox thumb) {
		if (ctype == null) return false;
		// A null icon leaves the thumbnail blank and reports false.
		ImageIcon icon = FileIcon.getFileIcon(ctype, 3);
		if (icon == null) {
			thumb.setImage(null);
			return false;
		}
		Image img = icon.getImage();
		thumb.setImage(img);
		return true;
	}

	/** Construct a new thumbnail association for the specified file. 
	@param	location	Location of the file.
	@return ThumbnailBox with image
	*/
	public static ThumbnailBox getThumbnail(File location) {
		// A cache hit returns the same ThumbnailBox instance to every caller. A null location
		// gives a blank, uncached box.
		ThumbnailBox thumb = (location == null) ? null : (ThumbnailBox)gThumbCache.get(location.getPath());
		if (thumb != null) {
			System.out.println("Thumb cache hit!");
			return thumb;
		}
		thumb = new ThumbnailBox(location);
		if (location == null) return thumb;

		boolean gotImage = false;

		// Only names whose MIME type starts with "image" are decoded. Any other file, or a failed
		// decode, falls back to a standard icon for its type.
		if (isMimeFamily("image", location)) {
			gotImage = readImageFile(location, thumb);
		}

		if (!gotImage) {
			String ctype = UrlLibrary.getMimeType(location.getName());
			useStandardImage(ctype, thumb);
		}
		return thumb;
	}

	/** Construct a new ThumbnailBox from an array of data. 
	@param	data	Data to be placed in thumbnail
	@param	ctype	Content type of data array.
	@return ThumbnailBox with image
	*/
	public static ThumbnailBox createThumbnail(byte[] data, String ctype) {
		ThumbnailBox thumb = new ThumbnailBox(null);
		boolean gotImage = false;
		// ctype must not be null here.
		if (ctype.startsWith("image")) {
			gotImage = readImageData(data, thumb);
		}
		if (!gotImage) {
			useStandardImage(ctype, thumb);
		}
		return thumb;
	}


	private static boolean readImageData(byte[] data, ThumbnailBox thumb) {
		InputStream imageSource = new ByteArrayInputStream(data);
		ImageInputStream iis = new MemoryCacheImageInputStream(imageSource);
		try {
			Image bi = ImageIO.read(iis);
			thumb.setImage(bi);
			if (bi == null) return false;
		} catch (IOException ex) {
			System.out.println("Can't read bitmap");
			return false;
		}
		return true;
	}


	private static boolean isMimeFamily(String family, File f) {
		String type = UrlLibrary.getMimeType(f.getName());
		if (type == null ) return false;
		// Prefix match, so "image/png" belongs to the "image" family.
		if (type.startsWith(family))
			return true;
		return false;
	}

	private static boolean readImageFile(File thumbFile, ThumbnailBox thumb) {
		Image bi;
		// .wbmp files go through WBMPEditorKit first. If that throws, the generic ImageIO path is
		// tried next.
		if (thumbFile.getName().endsWith(".wbmp")) {
			try {
				bi = WBMPEditorKit.readWbmpFile(thumbFile); 
				thumb.setImage(bi);
				gThumbCache.put(thumbFile.getPath(), thumb);
				return true;
			} catch (IOException ex) {
			}
		} 
		bi = null;
		try {
			ImageInputStream iis = new FileImageInputStream(thumbFile);
			// ImageIO.read returns null when no reader handles the file. The box is then blank but
			// still cached, and false lets the caller use a standard icon.
			bi = ImageIO.read(iis);
			thumb.setImage(bi);
			gThumbCache.put(thumbFile.getPath(), thumb);
			if (bi == null) iis.close();
		} catch (IOException ex) {
			System.out.println("Can't read " + thumbFile.getPath() + ":" + ex);
			return false;
		}
		if (bi == null) return false;
		return true;		
	}

	private static boolean useDefaultImage(String res, File location, ThumbnailBox thumb) {
		InputStream istream;
		try {
			istream = (thumbnailBoxClass==null ? (thumbnailBoxClass=classForName("com.nokia.wtk.gui.ThumbnailBox")) : thumbnailBoxClass).getResourceAsStream(res);
			ImageInputStream iis = new MemoryCacheImageInputStream(istream);
			Image bi = ImageIO.read(iis);
			thumb.setImage(bi);
			gThumbCache.put(location.getPath(), thumb);
		} catch (IOException ex) {
			System.out.println("Can't read " + res + ":" + ex);
			return false;
		}
		return true;
	}

	/** 
	Test thumbnails 
	*/
	public static void main(String[] args) {
		if (args.length < 1) {
			System.out.println("Usage: thumb file");
			System.exit(1);
		}
		JPanel panel = new JPanel();
		panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS));
		int i;
		for (i=0; i < args.length; i++) {
			File f = null;
			System.out.println("Loading " + args[i] + "...");
			f = new File(args[i]);
			ThumbnailBox tbox = getThumbnail(f);
			JToggleButton but = new JToggleButton();
			but.setIcon(tbox.getIcon());
			panel.add(but);
		}
		JFrame frame = new JFrame("Thumbs");
		frame.getContentPane().add(panel);
		// Allows about 100 pixels of frame height per file.
		frame.setSize(new Dimension(150, i*100));
		frame.show();
	}

	private class ThumbIcon implements Icon {

		public int getIconWidth() { return ICON_WIDTH; }
		public int getIconHeight() { return ICON_HEIGHT; }
		/**
		 * Scales to fit 75x75 keeping the aspect ratio. A 150x100 image gives width 75 and height
		 * 50.
		 */
		public int getImageHeight() { 
			double height = getImage().getHeight(null);
			double width = getImage().getWidth(null);
			double aspect = width / height;
			if (width > ICON_WIDTH) {
				width = ICON_WIDTH;
				height = width / aspect;
			}
			if (height > ICON_HEIGHT) height = ICON_HEIGHT;
			return (int)height;
		}
		public int getImageWidth() { 
			double height = getImage().getHeight(null);
			double width = getImage().getWidth(null);
			double aspect = width / height;
			if (height > ICON_HEIGHT) {
				height = ICON_HEIGHT;
				width = height * aspect;
			}
			if (width > ICON_WIDTH) width = ICON_WIDTH;
			return (int)width;
		}
		public void paintIcon(Component c, Graphics g, int x, int y) {
			int width = getImageWidth();
			int height = getImageHeight();
			// Centres the image in the 75x75 icon. For 75x50 that gives a top border of 12 and a
			// left border of 0.
			int topBorder = (ICON_HEIGHT - height)/2;
			int leftBorder = (ICON_WIDTH - width)/2;
			g.drawImage(getImage(), x + leftBorder, y + topBorder, width, height, mThumb);
			g.draw3DRect(x + leftBorder, y + topBorder, width, height,false);
		}

	}
	private class BlankIcon implements Icon {

		public int getIconWidth() { return ICON_WIDTH; }
		public int getIconHeight() { return ICON_HEIGHT; }
		public void paintIcon(Component c, Graphics g, int x, int y) {

		}
	}
	static Class thumbnailBoxClass;		// cache object

	static Class classForName(String className) {
		try { 
			return Class.forName(className); 
		} catch (ClassNotFoundException e) { 
			throw new NoClassDefFoundError(e.getMessage()); 
		} 
	} 

}
