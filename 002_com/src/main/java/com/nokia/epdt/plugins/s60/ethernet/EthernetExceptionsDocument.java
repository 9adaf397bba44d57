/*
 * Swing text document that drops an insert that is null or exactly one space and passes everything
 * else through unchanged.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class EthernetExceptionsDocument extends PlainDocument {

	private EthernetExceptionsDocument() {
		super();
	}
	
	public static EthernetExceptionsDocument create() {
		return new EthernetExceptionsDocument();
	}
	
	public void insertString(int offset, String newString, AttributeSet as)
			throws BadLocationException {

		// Only a lone " " is refused, so a typed space is blocked but pasted "a b" keeps its
		// space.
		if ((newString != null) && (!newString.equals(" "))) {
			super.insertString(offset, newString, as);
		}
	}

}
