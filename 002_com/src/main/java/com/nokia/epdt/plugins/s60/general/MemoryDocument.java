/*
 * Restricts a Swing text field to at most four decimal digits, so values range from an empty field
 * up to 9999. insertString lets a single typed digit in at any position while the total stays
 * within four characters. A longer string is accepted only when it is inserted at offset 0, all of
 * its characters are digits and the result still fits.
 */
package com.nokia.epdt.plugins.s60.general;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document class for Memory size text field. 
 */
public class MemoryDocument extends PlainDocument {

	// max number allowed is 9999
	private final int maxLength = 4;

	private MemoryDocument() {
		super();
	}
	
	public static MemoryDocument create() {
		return new MemoryDocument();
	}
 
   public void insertString(int offset, String str, AttributeSet attrs) throws BadLocationException {
      int slength = getLength();
      // Example: pasting "345" at offset 0 into "12" would give five characters, so it is dropped.
      if (str == null || str.length() != 1 || (slength + str.length()) > maxLength || !isAllowedChar(str)) {
    	  // Check if the set value is only allowed digits 0-9
    	  if(str == null || offset != 0 || (slength + str.length()) > maxLength || !isValid(str))
    		  return;
      }      
      super.insertString(offset, str, attrs);
   }
   
   private boolean isValid(String text) {
		boolean val = true;
		int len = text.length();
		for (int i = 0; i < len; i++) {
			val = val && isAllowedChar(text.substring(i, i + 1));
		}
		return val;
   }
   
   private boolean isAllowedChar(String text) {
		if (text.equals("0") || text.equals("1") || text.equals("2") || text.equals("3")
				|| text.equals("4") || text.equals("5") || text.equals("6") || text.equals("7")
				|| text.equals("8") || text.equals("9"))
			return true;
		return false;
   }
}
