package com.nokia.phone.tools.midp.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
* A document that does not allow whitespace to be entered.
*
*/
public class NoWhitespaceDocument extends PlainDocument {
    /**
    * Overridden to allow only non-whitespace characters to be entered.
	*/
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		int loopBreak = LocaleManager.loopBreak;
		// A null insert is ignored and the document is left unchanged.
		if (str == null) {
			return;
		} else {
			// Non-whitespace characters are packed to the front of lower, and count tracks their
			// number. For example, "a b\t" becomes "ab" with count 2 and two beeps.
			char[] upper = str.toCharArray();
			char[] lower = new char[upper.length];
			int count = 0;
			for (int i = 0; i < lower.length; i++) {
				if (!Character.isWhitespace(upper[ i]) ) {
					lower[ count++] = upper[ i];
					if (loopBreak != 0)
						Toolkit.getDefaultToolkit().beep();
				} else
					Toolkit.getDefaultToolkit().beep(); // if whitespace, beep
				if (loopBreak != 0)
					break;
			}
			// Only the first count characters are inserted. Input that is all whitespace inserts
			// an empty string.
			super.insertString(offs, new String(lower, 0, count), a);
		}
	}
}
