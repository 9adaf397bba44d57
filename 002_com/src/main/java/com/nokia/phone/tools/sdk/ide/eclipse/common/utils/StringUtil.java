package com.nokia.phone.tools.sdk.ide.eclipse.common.utils;

import java.util.StringTokenizer;

/**
 * String helpers of the plug-in, and the flag that JRECreator, DeviceProperties and the
 * launch code read and set as they go.
 */
public class StringUtil {

    public static int flowFlag = 0;

    /**
     * Splits a list stored as one string (items separated by commas, semicolons or white
     * space) into its items.
     */
    public String[] adjustStringToArray(String list) {
        StringTokenizer tokens = new StringTokenizer(list, ",; \t\r\n");
        String[] items = new String[tokens.countTokens()];
        for (int i = 0; i < items.length; i++) {
            items[i] = tokens.nextToken();
        }
        return items;
    }
}
