/*
 * Splits a dotted key into segments and turns each segment that parses as an int into an Integer,
 * so "foo.2.name" gives [foo, 2, name].
 */
package com.nokia.mobile.services.driver.common;

import java.util.Vector;

public class PropertyParser {

    public PropertyParser() {
    }

    public static Vector parse(String key) {
        Vector items = new Vector();

        int index = 0;
        while (true) {
            int lastIndex = key.indexOf('.', index);
            if (lastIndex == -1) {
                lastIndex = key.length();
            }

            String item = key.substring(index, lastIndex);

            int value = -1;
            try {
                value = Integer.parseInt(item);
            } catch (Exception e) {}

            // A segment of "-1" also ends up here and stays a string.
            if (value == -1) {
                items.add(item);
            } else {
                items.add(new Integer(value));
            }

            index = lastIndex + 1;
            if (index >= key.length()) {
                break;
            }
        }

        return items;
    }
}
