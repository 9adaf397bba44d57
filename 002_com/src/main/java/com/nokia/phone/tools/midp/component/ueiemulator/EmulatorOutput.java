package com.nokia.phone.tools.midp.component.ueiemulator;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/** Reads the "key: value, value" lines an emulator prints for -version and -Xquery. */
public class EmulatorOutput {

    /** The comma-separated values of the first line whose key is the given one (case ignored), or null. */
    public static String[] getValues(String[] lines, String key) {
        for (int i = 0; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0 && lines[i].substring(0, colon).trim().equalsIgnoreCase(key)) {
                List values = new LinkedList();
                for (StringTokenizer st = new StringTokenizer(lines[i].substring(colon + 1), ","); st.hasMoreTokens();) {
                    String value = st.nextToken().trim();
                    if (value.length() > 0) {
                        values.add(value);
                    }
                }
                return (String[]) values.toArray(new String[0]);
            }
        }
        return null;
    }
}
