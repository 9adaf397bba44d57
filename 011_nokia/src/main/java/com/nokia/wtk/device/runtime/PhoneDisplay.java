package com.nokia.wtk.device.runtime;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Represents the native display information for a particular phone.
 * 
 */
public interface PhoneDisplay {

	/**
	 * Returns the default width for the display in pixels. This may be
	 * ignored by some implementations. If implementations support a
	 * display width, then it must link up with the result of getWidth
	 * in the Image class.
	 */
	public int getWidth();
	
	/**
	 * Returns the default height for the display in pixels. This may be
	 * ignored by some implementations. If implementations support a
	 * display height, then it must link up with the result of getHeight
	 * in the Image class.
	 */
	public int getHeight();
	
	/**
	 * Returns the standard font of the library.
	 */
	public Font getDefaultFont();
	
	/**
	 * Returns a font from the library. The specifics of this font are 
	 * left up to the implementation in the library's routines.
	 * 
	 * @param size the size of the font, interpreted by the library.
	 * @param style the font style, interpreted by the library.
	 */
	public Font getVariableWidthFont(int size, int style);

	/**
	 * Returns a fixed-width font from the library. The specifics of this font
	 * are left up to the implementation in the library's routines, so this
	 * can be used as a last resort.
	 * 
	 * @param size the size of the font, interpreted by the library.
	 * @param style the font style, interpreted by the library.
	 */
	public Font getFixedWidthFont(int size, int style);

	/**
	 * Returns a FontRenderContext for use with this library.
	 */
	public FontRenderContext getFontRenderContext();
	
	/**
	 * Returns the ambiguous-size class for the indicators across the top 
	 * of the view.
	 */
	public int getIndicatorSize();
	
	/**
	 * Returns the maximum indicator size that fits in the view without
	 * shrinking the main component area.
	 */
	public int getMaxIndicatorSize();

}
