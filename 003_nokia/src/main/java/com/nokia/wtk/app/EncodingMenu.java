package com.nokia.wtk.app;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The character encodings offered to the user: the platform's default (shown by a label) and
 * every encoding the platform supports.
 */
public class EncodingMenu {

    private static String[] fullList = null;

    private EncodingMenu() {
    }

    public static String getPlatformEncoding() {
        return Charset.defaultCharset().name();
    }

    public static String getPlatformEncodingLabel() {
        return "Platform default (" + getPlatformEncoding() + ")";
    }

    /** The platform label first, then the canonical names of all supported encodings. */
    public static synchronized String[] getFullList() {
        if (fullList == null) {
            List l = new ArrayList();
            l.add(getPlatformEncodingLabel());
            for (Iterator i = Charset.availableCharsets().keySet().iterator(); i.hasNext(); ) {
                l.add(i.next());
            }
            fullList = (String[]) l.toArray(new String[l.size()]);
        }
        return fullList;
    }

    /**
     * The canonical name of an encoding name or alias; the platform label gives the platform
     * encoding; null for an unknown name.
     */
    public static String normalizeEncodingName(String name) {
        if (name == null) {
            return null;
        }
        if (name.equals(getPlatformEncodingLabel())) {
            return getPlatformEncoding();
        }
        try {
            return Charset.forName(name.trim()).name();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
