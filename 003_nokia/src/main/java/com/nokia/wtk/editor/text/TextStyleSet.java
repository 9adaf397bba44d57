/*
 * An indexed table of TextStyle values, looked up by a style break's index.
 */
package com.nokia.wtk.editor.text;

public interface TextStyleSet {

	// Style Types --------------------------------------------------------

	public int getStyleCount();
	public TextStyle getTextStyle(int index);

}
