package com.nokia.phone.sdk.concept.util;

import java.util.StringTokenizer;

/**
 * Turns a setting's text into a value: for int.class a list of whole numbers ("0, 0, 176, 208")
 * into an int[].
 */
public class TypeConverter {

    public static Object convert(String text, Class type) {
        if (type != int.class) {
            throw new IllegalArgumentException("Not convertible to " + type);
        }
        StringTokenizer tokens = new StringTokenizer(text, ", \t");
        int[] values = new int[tokens.countTokens()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Integer.parseInt(tokens.nextToken());
        }
        return values;
    }
}
