/*
 * Icons of the directory browser for entries of a given LDAP object class: the image named after
 * the class (with "Open" added for an expanded node) under resource/image/ldap/, or null when the
 * art has none, so that the renderers fall back to their person, folder and root icons.
 */
package com.nokia.wap.gw.admin.gui.ldap;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class ObjectClassIcons {

    private static Hashtable cache = new Hashtable();

    static Icon iconFor(String className) {
        return iconFor(className, false);
    }

    static Icon iconFor(String className, boolean expanded) {
        if (className == null)
            return null;
        String name = className + (expanded ? "Open" : "") + ".gif";
        if (!cache.containsKey(name)) {
            ImageIcon icon = LdapBrowserPanel.IconLoader.load(name, className);
            cache.put(name, (icon == null) ? (Object) Boolean.FALSE : icon);
        }
        Object icon = cache.get(name);
        return (icon instanceof Icon) ? (Icon) icon : null;
    }
}
