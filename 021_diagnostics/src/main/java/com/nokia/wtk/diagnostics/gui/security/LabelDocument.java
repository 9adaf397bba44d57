/*
 * A plain text document for the storage screen's label field that caps text at MAX_LABEL_LENGTH
 * characters.
 */
package com.nokia.wtk.diagnostics.gui.security;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class LabelDocument extends PlainDocument {

    final static int MAX_LABEL_LENGTH =  32;
    Toolkit toolkit;

    final private WIMImportWizard.StorageScreen storageScreen;
    LabelDocument(WIMImportWizard.StorageScreen storageScreen)throws BadLocationException {
        this.storageScreen = storageScreen;
        toolkit = Toolkit.getDefaultToolkit();
    }

    public void insertString(int offs, String str, AttributeSet a)throws BadLocationException {
       if(str == null) {
           return;
       }

       boolean canInput = true;

       if(getLength() > MAX_LABEL_LENGTH) {
           toolkit.beep();
           canInput = false;
       } else {
           // Inserted text is cut to the space left, so with 30 characters already present,
           // pasting "abcde" inserts only "ab".
           int remainingLength = MAX_LABEL_LENGTH - getLength();
           if(str.length() > remainingLength) {
               str = str.substring(0, remainingLength);
           }
       }
       if(canInput)super.insertString(offs, str, a);
    }
}
