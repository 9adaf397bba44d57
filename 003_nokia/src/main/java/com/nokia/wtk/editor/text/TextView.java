/*
 * Extends PlainView so that, when the document is a TextDocument with highlighting on, each drawn
 * span is split at the document's style breaks. Each piece is painted with the color, font and
 * underline of the TextStyle found at that break's style index. paint refreshes the cached colors,
 * default font and metrics before delegating to PlainView, and the draw methods rely on those
 * values. After each document change, the region the document last rescanned is repainted when it
 * covers more than one line.
 */
package com.nokia.wtk.editor.text;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.ViewFactory;

/**
 * An implementation of a View for syntax-colored text.
 */
public class TextView extends PlainView {
	
	private TextStyleSet styles;
	/**
	 * These colors are set in paint from the host text component and read by drawText.
	 */
	private Color selected = null;
	private Color unselected = null;
	private Segment buffer;
	/**
	 * This font is compared by reference in paint. When it changes, the three derived fonts are
	 * cleared and rebuilt lazily on first use.
	 */
	private Font defaultFont = null;
	private Font boldItalicFont = null; 
	private Font italicFont = null; 
	private Font boldFont = null; 
	/**
	 * The metrics stay null until the first paint. Until then, damageLineRange repaints the whole
	 * host.
	 */
	private FontMetrics metrics = null;

	TextView(Element el, TextStyleSet styles) {
		super(el);
		this.styles = styles;
		// This one segment is reused for every getText call in drawText.
		buffer = getLineBuffer();
	}

	/**
	 * Returns null until paint has set defaultFont.
	 */
	private Font getBoldFont() {
		if (boldFont == null && defaultFont != null)
			boldFont = defaultFont.deriveFont(Font.BOLD);
		return boldFont;
	}

	private Font getItalicFont() {
		if (italicFont == null && defaultFont != null)
			italicFont = defaultFont.deriveFont(Font.ITALIC);
		return italicFont;
	}
	
	private Font getBoldItalicFont() {
		if (boldItalicFont == null && defaultFont != null)
			boldItalicFont = defaultFont.deriveFont(Font.BOLD | Font.ITALIC);
		return boldItalicFont;
	}
	
	public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.insertUpdate(changes, a, f);
		updateDamage(a);
	}

	public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.removeUpdate(changes, a, f);
		updateDamage(a);
	}

	public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.changedUpdate(changes, a, f);
		updateDamage(a);
	}
	
	private void updateDamage(Shape a) {
		Document doc = getDocument();
		// TextDocument rescans before its listeners are notified, so the last scan region already
		// reflects this change here.
		if (doc instanceof TextDocument) {
			TextDocument tdoc = (TextDocument) doc;
			if (tdoc.isSyntaxHighlightEnabled()) {
				TextDocument.Region damaged = tdoc.getLastScanRegion();
				if (damaged.getLength() > 0) {
					int damagedStart = damaged.getOffset();
					int damagedLength = damaged.getLength();

					Element map = doc.getDefaultRootElement();
					int lineBreak = map.getElementIndex(damagedStart);
					int lineBreakLast = map.getElementIndex(damagedStart + damagedLength);
					if (lineBreakLast > lineBreak)
						damageLineRange(lineBreak, lineBreakLast, a);
				}
			}
		}
	}

	private void damageLineRange(int line0, int line1, Shape a) {
		Container host = getContainer();
		if (a != null && metrics != null) { 
			Rectangle alloc = a.getBounds();
			Rectangle d1 = new Rectangle(alloc);
			// Lines are assumed to have equal height. For example, with line0 2, line1 4 and
			// height 15, the area starts 30 pixels down and is 45 pixels tall.
			d1.y += line0 * metrics.getHeight();
			d1.height = (line1 - line0 + 1) * metrics.getHeight();
			host.repaint(d1.x, d1.y, d1.width, d1.height);
		}
		else
			host.repaint();
	}
	
	public void paint(Graphics g, Shape allocation) {
		
		// Get colors
		final Container container = getContainer();
		if (container instanceof JTextComponent) {
			final JTextComponent textComponent = ((JTextComponent) container);
			if (textComponent.isEnabled())
				this.unselected = textComponent.getForeground();
			else
				this.unselected = textComponent.getDisabledTextColor();
			// When the selection is hidden, selected text is drawn in the ordinary color.
			if (textComponent.getCaret().isSelectionVisible())
				this.selected = textComponent.getSelectedTextColor();
			else
				this.selected = this.unselected;
		}

		// Update Font
		Font font = container.getFont();
		if (defaultFont != font) {
			this.metrics = g.getFontMetrics(font);
			this.defaultFont = font;
			this.boldItalicFont = null;
			this.italicFont = null;
			this.boldFont = null;
		}
		
		super.paint(g, allocation);
	}

	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
			throws BadLocationException {
		Document doc = getDocument();
		if (doc instanceof TextDocument && ((TextDocument) doc).isSyntaxHighlightEnabled())
			return this.drawText(g, x, y, p0, p1, false);
		else
			return super.drawUnselectedText(g, x, y, p0, p1);
	}

	protected int drawSelectedText(Graphics g, int x, int y, int p0,
			int p1) throws BadLocationException {
		Document doc = getDocument();
		if (doc instanceof TextDocument && ((TextDocument) doc).isSyntaxHighlightEnabled())
			return this.drawText(g, x, y, p0, p1, true);
		else
			return super.drawSelectedText(g, x, y, p0, p1);
	}

	private int drawText(Graphics g, int x, int y, int p0, int p1,
			boolean isSelected) throws BadLocationException {
		// An empty or inverted range draws nothing and returns x unchanged.
		if (p1 > p0) {

			Font font = g.getFont();
			final Color oldColor = g.getColor();
			final Color fg = (isSelected) ? this.selected : this.unselected;

			// Get the document
			final TextDocument document = (TextDocument) getDocument();

			// Loop through all style breaks
			while (p0 < p1) {
				final TextDocument.StyleBreak sb = document.getStyleBreak(p0);
				final TextStyle style = styles.getTextStyle(sb.getStyleIndex());

				final TextDocument.StyleBreak nextSb = sb.getNextBreak();
				// Each pass draws from p0 to the next style break or to p1, whichever comes first.
				// For example, with p0 5, p1 20 and the next break at 12, the length is 7 and the
				// next pass starts at 12.
				int length = p1 - p0;
				if (nextSb != null)
					length = Math.min(nextSb.getPos() - p0, length);
				if (length > 0) {

					// Paint the section of text

					// Set the color
					if (isSelected || style.getColor() == null)
						g.setColor(fg);
					else
						g.setColor(style.getColor());

					// Draw the string
					int flags = style.getFlags();
					// Only the bold and italic bits pick the font. The underline bit is handled
					// after the text is drawn.
					switch (flags & 0x03) {
					case TextStyle.STYLE_BOLD:
						g.setFont(getBoldFont());
						break;
					case TextStyle.STYLE_ITALIC:
						g.setFont(getItalicFont());
						break;
					case TextStyle.STYLE_BOLD_ITALIC:
						g.setFont(getBoldItalicFont());
						break;
					default:
						g.setFont(defaultFont);
					}
					document.getText(p0, length, buffer);
					int x0 = x;
					// The returned x is the end of the drawn text. It becomes the start of the
					// next span and sets the underline width.
					x = Utilities.drawTabbedText(buffer, x, y, g, this, p0);
					p0 += length;

					// Draw underline
					if ((flags & TextStyle.STYLE_UNDERLINE) != 0)
						g.fillRect(x0, y + 1, x - x0, 1);
				}
			}

			// The caller's color and font are restored so that PlainView's later drawing is
			// unaffected.
			g.setColor(oldColor);
			g.setFont(font);
		}

		return x;
	}

}
