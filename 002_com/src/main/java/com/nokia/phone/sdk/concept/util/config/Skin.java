/*
 * Builds one device skin from an XML element: the constructor reads the skin name, then loads the
 * title icon, background image, keys and display area, in that order. Both images are registered
 * on a shared MediaTracker and waited for, so they are fully loaded when the constructor returns.
 * The key elements become a SkinKey array, and mapKeys derives two lookup tables from it: java key
 * code to device code, and device code back to key code. The lookup methods then answer from that
 * array and those tables.
 */
package com.nokia.phone.sdk.concept.util.config;

import com.nokia.phone.sdk.concept.deviceview.SkinKey;
import com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import com.nokia.phone.sdk.concept.util.Log;
import com.nokia.phone.sdk.concept.util.TypeConverter;
import com.nokia.phone.sdk.concept.util.xml.XMLElement;
import com.nokia.phone.tools.designer.framework.util.xml.ResourceLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

public class Skin extends Component
{
	public static int loadCount;
	private XMLElement           element;

	// Information
	private String               name = "";
	private String               title = "";

	private Image                backgroundImage = null;
	private Image                titleIcon = null;
	private SkinKey[]  keys;
	private Rectangle            displayArea;
	private MediaTracker         mediaTracker;
	/**
	 * Maps a key's primary key code to its device code; keyByCode holds the reverse, but only for
	 * keys flagged as reverse mapped.
	 */
	private Hashtable codeByKey = new Hashtable();
	private Hashtable keyByCode = new Hashtable();

	public Skin(XMLElement element)
	{
		this.element = element;
		name = element.getAttributeValue(decodeString(""));

		// The tracker must exist before the two image loaders run, because both register their
		// image on it.
		mediaTracker = new MediaTracker(this);
		loadTitleIcon();		
		loadBackgroundImage();
		loadKeys();
		loadDisplayArea();
	}

	public String getName()
	{
		return name;
	}

	protected void loadTitleIcon()
	{
		// Any exception in here ends the load with a warning naming the skin, including one from a
		// missing child element. Fields not yet assigned keep their defaults, so title stays empty
		// and titleIcon stays null.
		try
		{
			XMLElement eTitle = element.getChild(decodeString(""));
			this.title = eTitle.getAttributeValue(decodeString(""));
			String filePath = eTitle.getAttributeValue(decodeString(""));
			if (filePath != null)
			{
				byte[] data = ResourceLoader.loadResource(filePath,this);
				if (data != null)
				{
					Image titleIconImage = Toolkit.getDefaultToolkit().createImage(data);
					mediaTracker.addImage(titleIconImage,0);
					try
					{
						// Blocks until the image is loaded; an interruption is ignored and the
						// image is stored anyway.
						mediaTracker.waitForAll();
					}
					catch (Exception e)
					{
					}
					this.titleIcon = titleIconImage;
				}
			}
		}
		catch(Exception e)
		{
			Log.warning(decodeString("")+name);
		}
	}
	
	public String getTitle()
	{
		return title;
	}

	public Image getTitleIcon()
	{
		return titleIcon;
	}
	
	private void loadDisplayArea()
	{
		XMLElement eDisplayArea = element.getChild(decodeString(""));
		if (eDisplayArea == null)
		{
			// With no display area element the skin is still built, but getDisplayArea will return
			// null.
			Log.fatal(this,decodeString(""),decodeString("")+name);
			return;
		}

		String xs = eDisplayArea.getAttributeValue(decodeString(""));
		if (xs != null)
		{
			// The converted values are used as x, y, width and height, so {10, 20, 128, 160} gives
			// a 128 by 160 area at (10, 20).
			int[] v = (int[])TypeConverter.convert(xs,int.class);
			displayArea = new Rectangle(v[0], v[1], v[2], v[3]);
		}
	}

	public Rectangle getDisplayArea()
	{
		return displayArea;
	}

	/**
	 * Returns this skin's attribute parsed as an integer
	 * @return the parsed value, -1 if it is missing or not a number
	 */
	public int getAttributeInt()
	{
		try {
			return Integer.parseInt(element.getAttributeValue(decodeString("")));
		} catch (Exception e) {
			return -1;
		}
	}

	protected void loadBackgroundImage()
	{
		String filePath = element.getAttributeValue(decodeString(""));
		if (filePath != null)
		{
			byte[] data = ResourceLoader.loadResource(filePath,this,true);
			if (data != null)
			{
				// The resource bytes go through ImageCache; the first entry of the returned array
				// is the value handed to getImage. The AWT image behind it is then tracked and
				// awaited like the title icon.
				Image bgImage = ImageCache.getImage(ImageCache.createImmutableImage(data)[0]).getImage();
				mediaTracker.addImage(bgImage,0);
				try
				{
					mediaTracker.waitForAll();
				}
				catch (Exception e)
				{
				}
				backgroundImage = bgImage;
			}
		}
	}

	public Image getBackgroundImage()
	{
		return backgroundImage;
	}

	protected void loadKeys()
	{
		XMLElement eKeys = element.getChild(decodeString(""));
		// If the keys element is missing the vector stays empty, giving a zero-length key array:
		// hasKey is then false and getCodeForKey returns -1 for every code.
		Vector keys = new Vector(15);

		if (eKeys != null)
		{
			int keyCount = eKeys.countChildren(decodeString(""));
			for(int index = 0; index < keyCount; index++)
			{
				XMLElement eKey = eKeys.getNthChild(decodeString(""),index);
				SkinKey gekey = new SkinKey(eKey);
				keys.addElement(gekey);
			}
		}

		keys.trimToSize();
		this.keys = new SkinKey[keys.size()];
		keys.copyInto(this.keys);
		// Must run after the array is filled, since mapKeys reads this.keys.
		mapKeys();
	}

	protected void mapKeys()
	{
		// Keys are mapped in array order, so when two keys share a key code, or two reverse-mapped
		// keys share a device code, the later one overwrites the earlier entry.
		for(int index=0;index < keys.length;index++) 
		{
			// -10001 marks a key without a device code
			if (keys[index].getDeviceCode() != -10001) 
			{
				codeByKey.put(new Integer(keys[index].getKeyCode()), new Integer(keys[index].getDeviceCode()));
				if (keys[index].isReverseMapped()) keyByCode.put(new Integer(keys[index].getDeviceCode()),new Integer(keys[index].getKeyCode()));
			}
		}
	}
	
	/**
	 * Translates a java key code to the mapped device code
	 * @param javakey The java key to be translated
	 * @return Mapped device code, 0 if not mapped, -1 if the skin has no such key
	 */
	public int getCodeForKey (int javakey) {
		// hasKey also accepts secondary codes, but codeByKey is keyed only by primary codes. A
		// code that exists only as some key's secondary code therefore passes this check, misses
		// the table, and yields 0.
		if (!hasKey(javakey)) return -1;
		Integer k = (Integer)codeByKey.get(new Integer(javakey));
		return k!=null?k.intValue():0;
	}
	
	/**
	 * Request skin key code that has been mapped for a device code.
	 * @param code The mapped device code
	 * @return the key code mapped to the device code
	 * @throws IllegalArgumentException if no key is mapped to the code
	 */
	public int getKeyForCode (int code) {
		Integer key = (Integer)keyByCode.get(new Integer(code));
		if (key!=null) 
		{
			return key.intValue();
		}
		throw new IllegalArgumentException();
	}
	
	public String getLabel(int code)
	{
		// The first key in array order that matches wins. Within each key the primary code is
		// checked before the secondary one, so a match returns the primary or the secondary label
		// accordingly.
		for(int index=0;index < keys.length;index++) 
		{
			if (keys[index].getKeyCode() == code)
				return keys[index].getLabel();
			if (keys[index].getSecondaryKeyCode() == code)
				return keys[index].getSecondaryLabel();
		}
		throw new IllegalArgumentException();
	}


	public SkinKey[] getKeys()
	{
		return this.keys;
	}

	
	public boolean hasKey(int code)
	{
		boolean b = false;
		// A linear scan over both the primary and the secondary code of every key, stopping at the
		// first hit.
		for(int index=0;index < keys.length;index++)
		{
			if (keys[index].getKeyCode() == code || keys[index].getSecondaryKeyCode() == code)
			{
				b = true;
			    break;
			}
		}				
		return b;
	}

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s)
	{
		// Each character is XORed with one of five fixed values picked by its index modulo 5, so
		// indexes 0 and 5 use the same value. Applying the same operation twice gives back the
		// input.
		char[] chars = s.toCharArray();
		int n = chars.length;
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 88;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 4;
					break;
				default:
					key = 73;
					break;
			}
			chars[i] ^= key;
			i++;
		}
		while (i < n);
		return new String(chars);
	}

}
