/*
 * Swing text document for the IP address field that accepts digits and dots only, with at most 15
 * characters. insertString takes a single allowed character while the length stays within the cap,
 * or a full allowed string inserted at offset 0. Rejected input is ignored with no exception.
 */
package com.nokia.epdt.plugins.s60.ethernet;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class EthernetIpAddressDocument extends PlainDocument {

	private final int maxLength = 15;

	private EthernetIpAddressDocument() {
		super();
	}
	
	public static EthernetIpAddressDocument create() {
		return new EthernetIpAddressDocument();
	}

	public void insertString(int offset, String newString,
			AttributeSet attributeSet) throws BadLocationException {
		int strLength = getLength();

		// Typing "3" when 15 characters are already present is refused, because 15 + 1 exceeds the
		// cap.
		if ((newString != null) && ((newString.length() == 1) && ((strLength + newString.length()) <= maxLength)) && 
				(isAllowedChar(newString))) {
			super.insertString(offset, newString, attributeSet);
		} else if ((newString != null) && (offset == 0) && (newString.length() <= maxLength) && isValid(newString)) {
			super.insertString(offset, newString, attributeSet);
		}
	}

	/**
	 * True only if every one-character substring is a digit or a dot, and true for the empty
	 * string.
	 */
	private boolean isValid(String newString) {
		boolean result = true;
		final int length = newString.length();
		
		for(int index = 0 ; index < length ; index++) {
			result = result && isAllowedChar(newString.substring(index, index + 1));
		}
			
		return result;
	}
	
	private boolean isAllowedChar(String newString) {
		return newString.equals("0") || newString.equals("1") || 
			   newString.equals("2") || newString.equals("3") || 
			   newString.equals("4") || newString.equals("5") || 
			   newString.equals("6") || newString.equals("7") || 
			   newString.equals("8") || newString.equals("9") || 
			   newString.equals(".");
	}

}
