package com.nokia.wtk.editor.text;

import javax.swing.text.BadLocationException;

/**
 * A scanner for TextDocuments. A scanner is invoked at a position in the
 * document and reports the style, length and following scanner of the token
 * found there.
 */
public interface TextScanner {

	// Properties -----------------------------------------------------------

	/**
	 * Gets the style index associated with this source text portion. This
	 * style index will apply to all the characters from the start of the token
	 * through the break text
	 * 
	 * @return the style index associated with this source text portion
	 */
	public int getStyleIndex();

	// Methods --------------------------------------------------------------

	/**
	 * Scan ahead in the document, starting from a given offset, returning a
	 * ScanInfo object describing the termination of the scanner condition.
	 * 
	 * @param document
	 *            the document being scanned
	 * @param start
	 *            the absolute position in the document to start scanning
	 * @param editStart
	 *            the absolute change in the document that caused this scan
	 * @param editDelta
	 *            the (optional) length of the change
	 */
	public ScanInfo scan(TextDocument document, int start, int editStart,
			int editDelta) throws BadLocationException;

	// ScanInfo -------------------------------------------------------------

	/**
	 * Scanner description object.
	 */
	interface ScanInfo {

		/**
		 * Gets the scanner style index after scanning has stopped.
		 * 
		 * @return the style index of the scanner
		 */
		public int getStyleIndex();

		/**
		 * Get the next scanner, which continues scanning after this token.
		 * 
		 * @return the next text scanning state
		 */
		public TextScanner getNextScanner();

		/**
		 * Gets the textual length of the scanner. A zero-length token forces
		 * another scanner break. A negative token length moves the scan
		 * position back by that many characters.
		 * 
		 * @return the length of the token with respect to the document source
		 *         text model.
		 */
		public int getLength();
	}

}
