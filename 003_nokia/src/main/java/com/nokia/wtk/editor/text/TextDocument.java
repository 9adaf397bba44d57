package com.nokia.wtk.editor.text;

import java.util.List;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleContext;

/**
 * Syntax-colored styled plain-text document.
 */
public class TextDocument extends DefaultStyledDocument {

	// Constants ---------------------------------------------------------

	public static final int DEFAULT_TAB_SIZE = 4;
	public static final String syntaxHighlightAttribute = "syntaxHighlight";
	public static final String syntaxHighlightSystemProperty = "com.nokia.wap.sdk.editor.text.TextDocument.syntaxHighlight";

	// Private Members ---------------------------------------------------

	private TextParser parser;
	/**
	 * Kept sorted by position. Each Break's index field must equal its slot in this list, because
	 * getNextBreak, getPreviousBreak and remove() all go by that index.
	 */
	private List styleBreaks = new Vector();
	/**
	 * One instance is reused. getLastScanRegion hands out this same object, so callers see it
	 * change on every rescan.
	 */
	private MutableRegion scanRegion = new MutableRegion();

	// Constructor -------------------------------------------------------

	public TextDocument(TextParser parser) {
		// Each document gets its own StyleContext rather than sharing the default one.
		super(new StyleContext());
		this.parser = parser;

		// Set default properties
		putProperty("tabSize", new Integer(DEFAULT_TAB_SIZE));
	}

	// Public Properties -------------------------------------------------

	/**
	 * Indicates if syntax highlighting is in effect. This is determined by the
	 * syntax highlight attribute if it is a <code>Boolean</code>; otherwise
	 * by the syntax highlight system property, which defaults to enabled.
	 */
	public boolean isSyntaxHighlightEnabled() {
		Object value = getProperty(syntaxHighlightAttribute);
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		else
			return getSystemProperty(syntaxHighlightSystemProperty, true);
	}

	/**
	 * Only the exact strings "true" and "yes" enable the setting. Any other value set, such as
	 * "TRUE" or "1", disables it. An unset property falls back to defaultValue.
	 */
	private static boolean getSystemProperty(String propertyName, boolean defaultValue) {
		String propertyValue = System.getProperty(propertyName);
		if (propertyValue != null)
			return propertyValue.equals("true") || propertyValue.equals("yes");
		else
			return defaultValue;
	}

	// Styling -----------------------------------------------------------

	/**
	 * Gets the StyleBreak for the run of text at the specified position. If the
	 * document is at a break point (e.g., at the beginning of token or
	 * whitespace), the style break will be for the run of text beginning at the
	 * specified position. Otherwise, the style break will be for the run of
	 * text containing the specified position.
	 * 
	 * @param pos
	 *            the character position
	 * @return the style break for the substream of text beginning before or
	 *         after <code>pos</code>, or <code>null</code> if <code>pos</code>
	 *         is not in the range <code>[0, getLength()-1]</code>.
	 */
	public StyleBreak getStyleBreak(int pos) {
		// Positions outside [0, getLength()) give null, so an empty document never has a style
		// break.
		if (pos >= 0 && pos < getLength()) {
			// Binary search for style break
			int lo = 0;
			int hi = styleBreaks.size() - 1;
			while (lo <= hi) {
				// Finds the last break whose pos is not after the given position. With breaks at
				// 0, 5 and 12, pos 7 gives the break at 5.
				int m = (lo + hi) / 2;
				StyleBreak sb = (StyleBreak) styleBreaks.get(m);
				if (sb.getPos() > pos)
					// Go to lower half
					hi = m - 1;
				else {
					// Check if at end of range or in next range
					StyleBreak nextSb = sb.getNextBreak();
					if (nextSb == null || nextSb.getPos() > pos)
						return sb;
					else
						// Go to upper half
						lo = m + 1;
				}
			}

			// Synthesize style break for whole document
			Break sb = new Break();
			// Reached when no break starts at or before pos, for example when the list is empty. A
			// break at position 0 with the initial scanner's style is put at the front.
			sb.style = parser.getInitialScanner().getStyleIndex();
			styleBreaks.add(0, sb);
			return sb;
		} else
			return null;
	}

	/**
	 * Gets the range of text that was last scanned. This range is updated
	 * each time the document is re-scanned after a change.
	 */
	public Region getLastScanRegion() {
		return scanRegion;
	}

	/**
	 * Re-scans the entire document. This forces parsing and styling for larger
	 * documents, and should not be invoked as part of normal document opration.
	 */
	public void rescan() {
		// On an empty document nothing is scanned, and the existing breaks are left as they are.
		int length = getLength();
		if (length > 0) {
			// The write lock is held while the break list is cleared and rebuilt.
			writeLock();
			try {
				this.styleBreaks.clear();
				rescan(0, length);
			} finally {
				writeUnlock();
			}
		}
	}

	/**
	 * Notification of a change to the document. This event is invoked from
	 * <code>insertString</code> after the change has taken place, but before
	 * any views have been notified. If syntax highlighting is enabled, the
	 * inserted text is re-scanned here.
	 * 
	 * @param chng
	 *            the change event describing the edit.
	 */
	protected void fireInsertUpdate(javax.swing.event.DocumentEvent chng) {
		// The rescan runs before super notifies listeners. That way TextView.updateDamage reads an
		// up-to-date getLastScanRegion.
		if (isSyntaxHighlightEnabled()) {
			int offset = chng.getOffset(), length = chng.getLength();
			if (length > 0)
				rescan(offset, length);
		}
		super.fireInsertUpdate(chng);
	}

	/**
	 * Notification of a change to the document. This event is invoked from
	 * <code>remove</code> after the change has taken place, but before any
	 * views have been notified. If syntax highlighting is enabled, the text
	 * around the removed range is re-scanned here.
	 * 
	 * @param chng
	 *            the change event describing the edit.
	 */
	protected void fireRemoveUpdate(javax.swing.event.DocumentEvent chng) {
		if (isSyntaxHighlightEnabled()) {
			int offset = chng.getOffset(), length = chng.getLength();
			if (length > 0)
				rescan(offset, -length);
		}
		super.fireRemoveUpdate(chng);
	}

	/**
	 * A positive length means that many characters were inserted at offset. A negative length
	 * means -length characters were removed there. Breaks are shifted first, then the text is
	 * rescanned forward from the break before the edit.
	 */
	private void rescan(int offset, int length) {
		// Find previous style break before change
		Break styleBreak = (Break) getStyleBreak(offset - 1);

		// styleBreak covers the character before offset. It is null when offset is 0, because
		// getStyleBreak(-1) is null.
		if (length > 0) { // insert
			// Adjust styleBreaks after insert
			int styleBreakCount = styleBreaks.size();
			// Breaks after the edit move right by the inserted length. Inserting 3 characters at
			// 10 moves a break at 12 to 15.
			for (int i = (styleBreak == null ? 0 : styleBreak.index + 1); i < styleBreakCount; i++) {
				Break sb = (Break) styleBreaks.get(i);
				sb.pos += length;
				// At offset 0 every break shifts, including the one at 0. getStyleBreak(0) below
				// then has to insert a new break at slot 0, so indices are pre-incremented to
				// match.
				if (offset == 0)
					sb.index++;
			}
			if (styleBreak == null) {
				styleBreak = (Break) getStyleBreak(offset);
				if (offset != 0)
					synchIndices(styleBreak.index + 1);
			}
		} else { // delete
			// Note: when the style break position is greater than the
			// end location of the delete, the break remains in place
			int endOffset = offset - length;
			int postDeleteIndex = 0;
			Break sb = null;
			if (styleBreak == null) {
				if (styleBreaks.size() > 0) {
					sb = (Break) styleBreaks.get(0);
					postDeleteIndex = 0;
				}
			} else {
				sb = (Break) styleBreak.getNextBreak();
				postDeleteIndex = styleBreak.index + 1;
			}
			// Breaks whose old position lay inside the removed span are dropped. Removing 4
			// characters at 10 gives endOffset 14, so breaks at 10 to 13 go.
			while (sb != null && sb.getPos() < endOffset) {
				// remove() deletes by index. The list closes up after each removal, so every
				// dropped break takes the same slot, postDeleteIndex.
				sb.index = postDeleteIndex;
				Break prevSb = sb;
				sb = (Break) sb.getNextBreak();
				prevSb.remove();
			}
			if (styleBreak == null)
				styleBreak = (Break) getStyleBreak(offset);
			if (styleBreak != null) {
				// Later breaks shift left and are renumbered. After removing 4 characters, a break
				// at 20 moves to 16.
				for (int i = styleBreak.index + 1; i < styleBreaks.size(); i++) {
					sb = (Break) styleBreaks.get(i);
					sb.index = i;
					sb.pos += length;
				}
			}
		}
		// styleBreak is null here when the document is empty after the edit, so there is nothing
		// to style.
		if (styleBreak == null)
			return;

		// For deletions, do the forward scan to remove any extra breaks where
		// the new text causes re-scanning of the join area (e.g., comment break
		// or quote char). This frequently occurs removing a line comment at the
		// end of the line, or quoted text.

		// Repair forward till we have style break matching current position
		Break startBreak = styleBreak;
		int pos = startBreak.getPos();
		TextScanner scanner = parser.getScanner(startBreak.getStyleIndex());

		// The region starts at the first rescanned break. It can widen backwards (see the
		// negative-length case), and its length is set after the loop.
		scanRegion.offset = pos;
		scanRegion.length = 0;
		int stopPos = getLength();
		while (pos < stopPos) {

			// Insure style break matches this position
			Break newSb = null;
			// The scan has moved past styleBreak. A following break exactly at pos is reused;
			// otherwise one is inserted, so every token start has a break.
			if (styleBreak.getPos() < pos) {
				StyleBreak nextStyleBreak = styleBreak.getNextBreak();
				if (nextStyleBreak == null || nextStyleBreak.getPos() != pos) {
					newSb = new Break();
					newSb.pos = pos;
					styleBreaks.add(styleBreak.index + 1, newSb);
					synchIndices(styleBreak.index + 1);
					styleBreak = newSb;
				} else
					styleBreak = (Break) nextStyleBreak;
			}

			// Stop scanning if current style break is equal to an original
			// style break and matches current scanner style
			if (styleBreak != newSb
					&& styleBreak != startBreak
					&& styleBreak.getPos() == pos
					&& styleBreak.getStyleIndex() == scanner.getStyleIndex())
				break;
			// The test above ends the scan early. It fires on a pre-existing break, other than the
			// start break, that sits at pos with the scanner's current style. From there on the
			// old breaks still hold.
			styleBreak.style = scanner.getStyleIndex();

			// Scan ahead the current string
			try {
				// The scanner receives the edit offset and the signed edit length, so it can judge
				// how far the change reaches.
				TextScanner.ScanInfo scanInfo = scanner.scan(this, pos, offset,
						length);

				// Create/update style break with new break information
				styleBreak.style = scanInfo.getStyleIndex();
				scanner = scanInfo.getNextScanner();
				// A zero length leaves pos unchanged. The loop then continues with the next
				// scanner, which forces another break at the same position.
				pos += scanInfo.getLength();

				// Cannot scan before zero
				if (pos < 0)
					pos = 0;

				// A negative length moves the scan position back; resume with
				// the scanner of the style break found there
				if (scanInfo.getLength() < 0) {
					// After stepping back, scanning resumes with the scanner that matches the
					// style of the break now covering pos.
					styleBreak = (Break) getStyleBreak(pos);
					scanner = parser.getScanner(styleBreak.getStyleIndex());
					if (scanRegion.offset > pos)
						scanRegion.offset = pos;
				} else {

					// Now that new style breaks have been inferred, remove any
					// contiguous style breaks with same token style indexes
					int removeCount = 0;
					// Adjacent breaks with the same style are merged into the earlier one. The pos
					// > 0 test assumes the first break sits at 0, where getPreviousBreak is null.
					while (styleBreak.getPos() > 0
							&& styleBreak.getPreviousBreak().getStyleIndex() == styleBreak
									.getStyleIndex()) {
						Break prevSb = (Break) styleBreak.getPreviousBreak();
						styleBreak.remove();
						styleBreak = prevSb;
						removeCount++;
					}
					// Removals shift later slots, so indices are resynced from the surviving break
					// onward.
					if (removeCount > 0)
						synchIndices(styleBreak.index);

					// Remove any style breaks up to end of the substring
					// scanned
					if (scanInfo.getLength() > 0) {
						removeCount = 0;
						// Breaks that start inside the token just scanned are stale. Each one is
						// given the next slot's index before remove(), as in the delete path.
						while (styleBreak.index + 1 < styleBreaks.size()) {
							Break sb = (Break) styleBreaks
									.get(styleBreak.index + 1);
							if (sb.getPos() < pos) {
								sb.index = styleBreak.index + 1;
								sb.remove();
								removeCount++;
							} else
								break;
						}
						if (removeCount > 0)
							synchIndices(styleBreak.index + 1);
					}
				}
			} catch (BadLocationException e) {
				// Scanning stops on a bad location. Breaks up to pos are kept, and the scan region
				// still covers what was scanned.
				e.printStackTrace();
				break;
			}

		}

		// Set scan length
		scanRegion.length = pos - scanRegion.offset;
	}

	/**
	 * Renumbers every break from the given slot to the end. This is needed after any insert into
	 * or removal from the list.
	 */
	private void synchIndices(int index) {
		for (int i = index; i < styleBreaks.size(); i++) {
			Break sb = (Break) styleBreaks.get(i);
			sb.index = i;
		}
	}

	// Style Break -------------------------------------------------------

	/**
	 * A Style Breakpoint in a document.
	 */
	public interface StyleBreak {
		/**
		 * Get the position in the document of this Style Breakpoint.
		 * 
		 * @return the position in the document of this Style Breakpoint
		 */
		public int getPos();

		/**
		 * Gets the next Style Breakpoint in the document, if any, following
		 * this one.
		 * 
		 * @return the next Style Breakpoint in the document, if any; otherwise,
		 *         <code>null</code>.
		 */
		public StyleBreak getNextBreak();

		/**
		 * Gets the previous Style Breakpoint in the document, if any, preceeing
		 * this one.
		 * 
		 * @return the previous Style Breakpoint in the document, if any;
		 *         otherwise, <code>null</code>.
		 */
		public StyleBreak getPreviousBreak();

		/**
		 * Get the style index associated with this Style Breakpoint.
		 * 
		 * @return the style index associated with this Style Breakpoint
		 */
		public int getStyleIndex();
	}

	/**
	 * A break styles the text from pos up to the next break's pos, or to the end of the document.
	 */
	private class Break implements StyleBreak {
		int style = 0;
		int index = 0;
		int pos = 0;

		Break() {
		}

		public int getPos() {
			return pos;
		}

		public StyleBreak getNextBreak() {
			if (index + 1 < styleBreaks.size())
				return (StyleBreak) styleBreaks.get(index + 1);
			else
				return null;
		}

		public StyleBreak getPreviousBreak() {
			if (index > 0)
				return (StyleBreak) styleBreaks.get(index - 1);
			else
				return null;
		}

		public int getStyleIndex() {
			return style;
		}

		void remove() {
			// Removal is by index. A break whose index is out of sync with the list is reported
			// instead of removing a different break.
			if (styleBreaks.remove(index) != this)
				throw new IllegalStateException();
		}
	}

	/**
	 * A contiguous region of the document.
	 */
	public interface Region {
		/**
		 * Gets the start of this region, in absolute offset
		 */
		public int getOffset();

		/**
		 * Gets the size of this region, in characters
		 */
		public int getLength();
	}

	private class MutableRegion implements Region {
		int offset = 0;
		int length = 0;

		public int getOffset() {
			return offset;
		}

		public int getLength() {
			return length;
		}
	}

	// BranchElement -----------------------------------------------------

	public class TextBranchElement extends AbstractDocument.BranchElement {

		public TextBranchElement(Element parent, AttributeSet a) {
			super(parent, a);
		}

		/**
		 * super reads the first child's offsets, so an element with no children reports 0 instead.
		 */
		public int getStartOffset() {
			if (getElementCount() > 0)
				return super.getStartOffset();
			else
				return 0;
		}

		public int getEndOffset() {
			if (getElementCount() > 0)
				return super.getEndOffset();
			else
				return 0;
		}
	}

	// Protected Methods ---------------------------------------------

	// Create a non-zero-sized element tree
	protected Element createBranchElement(Element parent, AttributeSet a) {
		// Every branch element is a TextBranchElement, so even an empty element tree answers
		// offset queries.
		return new TextBranchElement(parent, a);
	}

}
