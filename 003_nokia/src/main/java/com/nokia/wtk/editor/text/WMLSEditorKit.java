/*
 * Pairs the WMLScript MIME type with a shared WMLScript parser on top of the C editor kit.
 */
package com.nokia.wtk.editor.text;

/**
 * EditorKit for WMLScript documents
 */

public class WMLSEditorKit extends CEditorKit {

	private static final String DEFAULT_MIME_TYPE = "text/vnd.wap.wmlscript";
	/**
	 * This is a single static parser that every kit and every clone shares.
	 */
	private static final TextParser textParser = new WMLSParser();

	public WMLSEditorKit() {
		super(DEFAULT_MIME_TYPE);
	}

	// Object --------------------------------------------------------------
	
	public Object clone() {
		return new WMLSEditorKit();
	}
	
	// EditorKit -----------------------------------------------------------

	public TextParser getTextParser() {
		return textParser;
	}
	
	// Main ------------------------------------------------------------------

	public static void main(String[] args) {
		// The command-line arguments are the paths of the files to show.
		new WMLSEditorKit().test(args);
	}
	
}
