/*
 * Holds a bit set of style flags and an optional color that together say how a run of text is
 * drawn. Instances do not change after construction. equals and hashCode both depend only on the
 * flags and the color.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;

public final class TextStyle {

	// Constants -----------------------------------------------------------

	public static final int STYLE_BOLD = 0x01;
	public static final int STYLE_ITALIC = 0x02;
	public static final int STYLE_UNDERLINE = 0x04;

	/**
	 * This equals 0x03, the same mask TextView uses to choose among the plain, bold, italic and
	 * bold-italic fonts.
	 */
	public static final int STYLE_BOLD_ITALIC = (STYLE_BOLD | STYLE_ITALIC);

	// Private Members -----------------------------------------------------

	private int flags;
	/**
	 * A null color means no style color is set. TextView then draws the run in the component's
	 * foreground color.
	 */
	private Color color;

	// Constructors --------------------------------------------------------

	public TextStyle() {
		this(0, null);
	}

	public TextStyle(Color color) {
		this(0, color);
	}

	public TextStyle(int flags) {
		this(flags, null);
	}

	public TextStyle(int flags, Color color) {
		this.flags = flags;
		this.color = color;
	}

	// Public Properties ---------------------------------------------------

	public int getFlags() {
		return flags;
	}

	public Color getColor() {
		return color;
	}

	// Public Methods ------------------------------------------------------

	public boolean equals(Object other) {
		if (other == this)
			return true;
		else if (other instanceof TextStyle) {
			TextStyle otherStyle = (TextStyle) other;
			// Colors match when they are the same reference or when either non-null color equals
			// the other. A null color never matches a non-null one.
			return (this.flags == otherStyle.flags && (this.color == otherStyle.color
					|| (this.color != null && this.color.equals(otherStyle.color)) || (otherStyle.color != null && otherStyle.color
					.equals(this.color))));
		} else
			return false;
	}

	public final int hashCode() {
		int hc = 0;
		if (this.color != null)
			hc += color.hashCode();

		// The color hash is shifted left three bits and the flags are added. For example, a null
		// color with flags 5 gives (0 << 3) + 5 = 5.
		return (hc << 3) + flags;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("TextStyle[color=").append(String.valueOf(this.color));
		buf.append(",flags=");
		if (flags == 0)
			buf.append("0");
		else {
			// A local copy is cleared bit by bit so that the "|" separator appears only when more
			// flags follow, and any unknown bits are printed in hex. For example, 0x0B prints as
			// STYLE_BOLD|STYLE_ITALIC|0x8.
			int flags = this.flags;
			if ((flags & STYLE_BOLD) != 0) {
				flags = flags & ~STYLE_BOLD;
				buf.append("STYLE_BOLD");
				if (flags != 0)
					buf.append("|");
			}
			if ((flags & STYLE_ITALIC) != 0) {
				flags = flags & ~STYLE_ITALIC;
				buf.append("STYLE_ITALIC");
				if (flags != 0)
					buf.append("|");
			}
			if ((flags & STYLE_UNDERLINE) != 0) {
				flags = flags & ~STYLE_UNDERLINE;
				buf.append("STYLE_UNDERLINE");
				if (flags != 0)
					buf.append("|");
			}
			if (flags != 0)
				buf.append("0x").append(Integer.toHexString(flags));
		}
		buf.append("]");
		return buf.toString();
	}

}
