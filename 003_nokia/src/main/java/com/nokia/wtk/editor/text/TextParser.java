package com.nokia.wtk.editor.text;

/**
 * A parser for styled plain-text documents.
 */
public interface TextParser {

	// Scanner Types --------------------------------------------------------

	public TextScanner getScanner(int scannerIndex);
	/**
	 * TextDocument scans from position 0 with this scanner. getScanner receives a break's style
	 * index.
	 */
	public TextScanner getInitialScanner();

}
