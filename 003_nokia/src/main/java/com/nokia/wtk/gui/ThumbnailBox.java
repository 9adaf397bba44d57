package com.nokia.wtk.gui;

import com.nokia.wtk.editor.wbmp.WBMPEditorKit;
import com.nokia.wtk.http.FileIcon;
import com.nokia.wtk.http.UrlLibrary;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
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
 *  Display an image/icon with a button which is associated with a particular file
 */
public class ThumbnailBox extends Box
{
	private static final int ICON_WIDTH = 75;
	private static final int ICON_HEIGHT = 75;
    private Image mImage;
	private JButton mButton;
	private boolean mHasImage;
    private File mFile = null;
    private ThumbnailBox mThumb;
	private Icon mIcon;
	/**
	 * Shared by all boxes and keyed by the file's path. Only file thumbnails are stored, never
	 * those built from raw bytes.
	 */
	private static HashMap gThumbCache = new HashMap();
	public static final String AUDIO_ICON = "resources/audio.gif";
	public static final String VIDEO_ICON = "resources/video.gif";

	// Cached Class object used for resource lookup.
	static private Class thumbnailBoxClass;

	/**
	 *  Create a box with the file name label and a blank icon button
	 */
    public ThumbnailBox(File file) {
        super(BoxLayout.Y_AXIS);
        mFile = file;
        // Kept so the inner icon classes can pass this box as the image observer when drawing.
        mThumb = this;
		mIcon = new BlankIcon();
		JLabel desc = new JLabel();

        // A null file leaves the label empty; createThumbnail relies on this.
        if (mFile != null) {
            desc.setText(mFile.getName());
        }
		
		// Do nothing button handler
		mButton = new JButton(mIcon);
		mButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ev) {
        }});

        add(desc);
        add(Box.createVerticalStrut(3));
		add(mButton);
    }

	public Image getImage() {
		return mImage;
	}

	public Icon getIcon() {
		return mIcon;
	}
	
	public void setImage(Image img) {
		mImage = img;
		// A null image clears the button's icon, but getIcon() still returns a blank 75x75 icon.
		// Callers therefore always get a non-null icon of fixed size.
		if (img == null) {
			mIcon = new BlankIcon();
			mButton.setIcon(null);
			mHasImage = false;
		} else {
			// A ThumbIcon is only installed together with a non-null image, which its size and
			// paint methods read.
			mIcon = new ThumbIcon();
			mButton.setIcon(mIcon);
			mHasImage = true;
		}
    }
	
    public File getFile() {
        return mFile;
    }
    
	public boolean hasImage() {
		return mHasImage;
	}

	/**  Use the generic icon for the given MIME type as the thumbnail image
	 */
	private static boolean useStandardImage(String mime, ThumbnailBox b) {
		// A null MIME type leaves the box unchanged.
		if (mime == null) {
			return false;
		}

		ImageIcon icon = FileIcon.getFileIcon(mime, 3);
		if (icon == null) {
			b.setImage(null);
			return false;
		} else {
			b.setImage(icon.getImage());
			return true;
		}
	}

	 /**  Create a thumbnail and its icon object
	  */
	public static ThumbnailBox getThumbnail(File f) {

		// A cache hit returns the very same box instance already handed out earlier.
		ThumbnailBox thumb = f == null ? null : (ThumbnailBox) gThumbCache.get(f.getPath());
		if (thumb != null) {
			System.out.println("Thumb cache hit!");
			return thumb;
		}

		thumb = new ThumbnailBox(f);

		// A null file yields a box with no label and no image; it is not cached.
		if (f == null) {
			return thumb; // EMPTY
		}

		boolean ok = false;
		
        // First see if this is an image file.
        if (isMimeFamily("image", f)) {
            // Read the image itself
			ok = readImageFile(f, thumb);
        }
		
        // Non-image files, and image files that could not be read, fall back to the generic icon
        // for their MIME type.
        if (!ok) {
            useStandardImage(UrlLibrary.getMimeType(f.getName()), thumb);
        }

		return thumb;
	}

    public static ThumbnailBox createThumbnail(byte[] data, String mimeType) {
        ThumbnailBox thumb = new ThumbnailBox(null);
        boolean ok = false;
        
        // mimeType must be non-null. The prefix test matches any type starting with "image", such
        // as "image/png".
        if(mimeType.startsWith("image")) {
            ok = readImageData(data, thumb);
        }
        
        // If this is not an image OR if loading image failed, then
        // finally use generic image icon for this type of file.
        if(!ok) {
            useStandardImage(mimeType, thumb);
        }
        
        return thumb;
    }
        
    private static boolean readImageData(byte[] data, ThumbnailBox thumb) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        MemoryCacheImageInputStream is = new MemoryCacheImageInputStream(bais);
        
        // Returns false when reading throws or no reader matches the stream.
        try {
            BufferedImage b = ImageIO.read(is);
            thumb.setImage(b);
            return b != null;
        } catch(IOException e) {
            System.out.println("Can't read bitmap");
        }
        
        return false;
    }
    
	private static boolean isMimeFamily(String family, File f) {

		String ftype = UrlLibrary.getMimeType(f.getName());
		// Prefix match, so "image/gif" belongs to family "image". An unknown type is never in any
		// family.
		if (ftype != null && ftype.startsWith(family)) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     *  Create the thumbnail image and icon by reading the file
     *  @return true if the image was loaded
     */
	private static boolean readImageFile(File f, ThumbnailBox thumb) {
		BufferedImage b = null;
        
        // WBMP special processing.
        if(f.getName().endsWith(".wbmp")) {
            // The ".wbmp" suffix test is case-sensitive. If this read throws, the ImageIO path
            // below is tried instead.
            try {
                Image img = WBMPEditorKit.readWbmpFile(f);
                thumb.setImage(img);
                // Put this thumbnail away for later use
                gThumbCache.put(f.getPath(), thumb);
                return true;
            } catch(IOException e) {              
                // Failed; do normal processing which will fail as well.
            }
        }
        
        // Other formats.
        ImageInputStream iis = null;
        try {
			iis = new FileImageInputStream(f);
			b = ImageIO.read(iis);

			thumb.setImage(b);

            // Put this thumbnail away for later use
			gThumbCache.put(f.getPath(), thumb);

        } catch (IOException e) {
            System.out.println("Can't read " + f.getPath() + ":" + e);
            return false;
        } finally {
            if (iis != null) {
                try {
                    iis.close();
                } catch (IOException e) {
                    // Already closed by the reader.
                }
            }
        }

        // ImageIO.read returns null when no reader accepts the file. Returning false then lets the
        // caller fall back to the generic icon.
        if (b == null) {
            return false;
        }
        
        return true;
	}
	
	/**
	 *  Create the thumbnail image and icon from the named resource
	 */
	private static boolean useDefaultImage(String ftype, File f, ThumbnailBox thumb) {

		boolean ok = true;
		try {
			InputStream in = (thumbnailBoxClass == null ?
					(thumbnailBoxClass = classForName("com.nokia.wtk.gui.ThumbnailBox")) :
					thumbnailBoxClass).getResourceAsStream(ftype);
			ImageInputStream iis = new MemoryCacheImageInputStream(in);
			BufferedImage b = ImageIO.read(iis);

			thumb.setImage(b);

			// Put this thumbnail away for later use
			gThumbCache.put(f.getPath(), thumb);
		} catch (IOException e) {
			System.out.println("Can't read " + ftype + ":" + e);
			ok = false;
		}
		return ok;
	}

	public static void main(String argv[]) {
		if (argv.length < 1) {
			System.out.println("Usage: thumb file");
			System.exit(1);
		} 

		JPanel pan = new JPanel();

		pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));

		int i;
		for (i = 0; i < argv.length; i++) {
			ThumbnailBox thumb = null;

			System.out.println("Loading "+argv[i]+"...");
			thumb = ThumbnailBox.getThumbnail(new File(argv[i]));
			JToggleButton tab = new JToggleButton();
			tab.setIcon(thumb.getIcon());
			pan.add(tab);	
		}
		JFrame fr = new JFrame("Thumbs");
		fr.getContentPane().add(pan);
		// Each row is given the 75-pixel icon plus 25 pixels, e.g. 3 files give a 300-pixel-high
		// frame.
		fr.setSize(new Dimension(150, i*(ICON_HEIGHT+25)));
		fr.show();
	}

	private class ThumbIcon implements Icon
	{
    	public int getIconWidth() {
        	return ICON_WIDTH;
    	}

    	//  We're square
    	public int getIconHeight() {
        	return ICON_HEIGHT;
    	}
        
        public int getImageHeight() {
        	// Fits the image's height into 75x75, keeping its aspect ratio. For 150x100, aspect
        	// 1.5 gives 75 / 1.5 = 50. For 100x200, aspect 0.5 first gives 150, which is then
        	// capped to 75.
        	double h = (double) getImage().getHeight(null);
			double w = (double) getImage().getWidth(null);
			double aspect = w / h;
			
			if (w > ICON_WIDTH) {
				h = (double) ICON_WIDTH / aspect;
			}

			if (h > ICON_HEIGHT) {
				h = ICON_HEIGHT;
			}
			
        	return (int) h;
        }
        
        public int getImageWidth() {
        	// Width counterpart of getImageHeight. For 150x100 the height is not over 75, so the
        	// width is capped from 150 to 75. For 100x200, 75 * 0.5 = 37.5 truncates to 37.
        	double h = (double) getImage().getHeight(null);
			double w = (double) getImage().getWidth(null);
			double aspect = w / h;
			
			if (h > ICON_HEIGHT) {
				w = (double) ICON_HEIGHT * aspect;
			}

			if (w > ICON_WIDTH) {
				w = ICON_WIDTH;
			}
			
        	return (int) w;
        }

    	public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
			int xpos, ypos, w, h;
			w = getImageWidth();
			h = getImageHeight();
			// Centres the scaled image in the square icon. For a 75x50 image ypos = (75 - 50) / 2
			// = 12 and xpos = 0.
			ypos = (ICON_HEIGHT-h)/2;
			xpos = (ICON_WIDTH-w)/2;
			g.drawImage(getImage(), x+xpos, y+ypos, w, h, mThumb);
			g.draw3DRect(x+xpos, y+ypos, w, h, false);
    	}

	}
	
    private class BlankIcon implements Icon
    {
       	public int getIconWidth() {
           	return ICON_WIDTH;
       	}

       	public int getIconHeight() {
           	return ICON_HEIGHT;
       	}

       	//  Blank: paints nothing
       	public void paintIcon(java.awt.Component c, Graphics g, int x, int y) {
       	}
   	}

    /**       
     * Convenience method to get Class object.
     * Needed because Class.forName() can throw an exception which we 
     * need to catch and convert into NoClassDefFoundError 
     */
    static Class classForName(String name) {
        try {
           return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }

}
