package com.nokia.phone.sdk.util;

import java.util.Vector;

/** Vector of Strings based on java.util.Vector which adds a few
  * convenience methods.
  */

public class StringVector extends Vector {

    public static int flag = 0;

    public String getString(int index) {
        return (String) elementAt(index);
    }

    /** Returns the contents of the Vector in a newly allocated array.
      * If the number of elements in the Vector is zero, then the returned array points to null.
      */
    public String[] toStringArray() {
        String[] buffer = new String[size()];
        try {
            copyInto(buffer);
        }
        catch (Exception e) {
            // elements that are not Strings cannot be copied; they are ignored
        }
        return size() > 0 ? buffer : null;
    }

    /** Returns all Strings in this StringVector concatenated and delimited by a whitespace.
      */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        for (int i=0; i<size(); i++) {
            // Non-String elements are appended through String.valueOf, so null appears as "null".
            buffer.append(elementAt(i));
            // The space goes only between elements, so ["a","b"] gives "a b" with no trailing
            // space.
            if (i<elementCount-1)
                buffer.append(" ");
        }
        return buffer.toString();
    }

}
