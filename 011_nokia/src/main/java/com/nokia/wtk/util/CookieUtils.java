package com.nokia.wtk.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns cookies into the flat String arrays that cookie listeners and views take:
 * name, value, then each attribute's name and value.
 */
public abstract class CookieUtils {

    private CookieUtils() {
    }

    /** The cookie's fields; with withURL, the URL comes first. */
    public static String[] convert(HTTPCookie cookie, boolean withURL) {
        List fields = new ArrayList();
        if (withURL) {
            fields.add(cookie.getURL());
        }
        fields.add(cookie.getName());
        fields.add(cookie.getValue());
        HTTPCookie.Attribute[] attrs = cookie.getAllAttributes();
        for (int i = 0; attrs != null && i < attrs.length; i++) {
            fields.add(attrs[i].getName());
            fields.add(attrs[i].getValue());
        }
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    /** The cookies as arrays (String[]) that begin with the URL. */
    public static Iterator convert(HTTPCookie[] cookies) {
        List list = new ArrayList();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            list.add(convert(cookies[i], true));
        }
        return list.iterator();
    }
}
