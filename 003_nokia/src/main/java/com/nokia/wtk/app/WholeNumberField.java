package com.nokia.wtk.app;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
    A text field that only accepts whole numbers.
*/
public class WholeNumberField extends RCEMSTextField {

 
    /**
        The toolkit, used to beep the error sound.
    */
    private Toolkit toolkit = Toolkit.getDefaultToolkit();


    /**
        The number format, to format and parse integer only.
    */
    private NumberFormat integerFormatter = NumberFormat.getNumberInstance(Locale.US);


    /**
        Constructor.
        @param  value                The initial value
        @param  columns              The number of columns in the field.
    */
    public WholeNumberField(int value, int columns) {
        super(columns);
        // Parsing stops at a decimal point, so "12.7" would parse as 12.
        integerFormatter.setParseIntegerOnly(true);
        integerFormatter.setGroupingUsed(false);
        setValue(value);
    }


    /**
        Gets the current value in the field.
        @return The field's current value, or 0 if it cannot be parsed.
    */
    public int getValue() {
        int result = 0;
        try {
            // The formatter stops at the first character it cannot use, so the text yields its
            // leading digits only.
            result = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e) {
            // Empty or unparsable text beeps and leaves the result at 0.
            toolkit.beep();
        }

        return result;
    }


    /**
        Sets the text field's value.
        @param  value                   New value.
    */
    public void setValue(int value) {
        // The formatter adds no grouping separators, and the text goes through the digit-only
        // document, so 12345 is formatted and stored as "12345".
        setText(integerFormatter.format(value));
    }


    /**
        Creates the default model for this text field.  This method checks that all values inserted into the field are whole numbers.
        @return an instance of WholeNumberDocument, to only accept whole numbers.
    */
    protected Document createDefaultModel() {
        return new WholeNumberDocument(this);
    }


    /**
        This class only accepts whole numbers.
    */
    protected static class WholeNumberDocument extends PlainDocument {
    
    
        /**
            The field to which this document is attached
        */
        private final WholeNumberField field;
        
        
        /**
            Protected constructor.
        */
        protected WholeNumberDocument(WholeNumberField field) {
            super();
            this.field = field;
        }

        /**
            Inserts whole numbers into the field.
            @param      offset           The offset into the field to insert text.
            @param      str              The string to insert.
            @param      attributes       The attributes to include.
        */
        public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {
            // Keep only the digits, beeping for every other character
            char[] chars = str.toCharArray();
            // Sized to the input, since filtering can only shorten it; actualLength counts the
            // characters kept.
            char[] result = new char[chars.length];
            int actualLength = 0;
            for (int i = 0; i < result.length; ++i) {
                if (Character.isDigit(chars[i]))
                    result[actualLength++] = chars[i];
                else
                    field.toolkit.beep();
            }

            // Only the kept digits are inserted at the offset, and a paste with no digits inserts
            // nothing.
            super.insertString(offset, new String(result, 0, actualLength), attributes);
        }
    }
}
