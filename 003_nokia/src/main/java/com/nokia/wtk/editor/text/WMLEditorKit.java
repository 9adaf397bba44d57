/*
 * Sets up the XML editor kit for the WML MIME type.
 */
package com.nokia.wtk.editor.text;

/**
 * EditorKit for WML documents
 */

public class WMLEditorKit extends XMLEditorKit {

	private static final String DEFAULT_MIME_TYPE = "text/vnd.wap.wml";

	public WMLEditorKit() {
		super(DEFAULT_MIME_TYPE);
	}
	
}
