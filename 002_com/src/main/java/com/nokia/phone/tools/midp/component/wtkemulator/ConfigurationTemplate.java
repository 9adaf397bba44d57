/*
 * Parses a WTK emulator's XML template into nested Vectors and converts between that form and
 * PropertyGroup arrays. read builds the Vectors and getPropertyGroups turns them into UI groups.
 * setPropertyValues copies template values into existing properties, and storePropertyValues
 * writes edited values back with a combo box's selection first. Each group Vector holds name,
 * label and type at indexes 0 to 2, with its properties from index 3. Each property Vector is
 * name, value, label, type. Lookups go through property, which matches names exactly.
 */
package com.nokia.phone.tools.midp.component.wtkemulator;

import com.nokia.phone.tools.midp.component.emulatorproperties.ComboBoxProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.InformationProperty;
import com.nokia.phone.tools.midp.component.emulatorproperties.Property;
import com.nokia.phone.tools.midp.component.emulatorproperties.PropertyGroup;
import com.nokia.phone.tools.midp.component.emulatorproperties.UIPropertyGroup;
import com.nokia.phone.tools.midp.component.emulatorproperties.ValueException;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The configuration of a WTK emulator, read from its template file (&lt;emulator&gt; with
 * &lt;group name label type&gt; of &lt;property name value label type/&gt;): a Vector of groups
 * {name, label, type, property...}, each property {name, value, label, type}. A combobox's value is
 * its comma-separated choices, the selected one first; "hide" properties are not shown.
 */
class ConfigurationTemplate {

    static Vector read(File file) throws IOException {
        Element root;
        // I/O errors pass through unchanged; any other parse failure is rethrown as an IOException
        // carrying only its message.
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage());
        }
        Vector configuration = new Vector();
        // getElementsByTagName searches all descendants, so group elements anywhere under the root
        // are collected, in document order.
        NodeList groups = root.getElementsByTagName("group");
        for (int i = 0; i < groups.getLength(); i++) {
            Element g = (Element) groups.item(i);
            Vector group = new Vector();
            // getAttribute returns "" for a missing attribute, so every slot holds a non-null
            // String.
            group.add(g.getAttribute("name"));
            group.add(g.getAttribute("label"));
            group.add(g.getAttribute("type"));
            // This also searches all descendants of the group element, not only its direct
            // children.
            NodeList properties = g.getElementsByTagName("property");
            for (int j = 0; j < properties.getLength(); j++) {
                Element p = (Element) properties.item(j);
                Vector property = new Vector();
                property.add(p.getAttribute("name"));
                property.add(p.getAttribute("value"));
                property.add(p.getAttribute("label"));
                property.add(p.getAttribute("type"));
                group.add(property);
            }
            configuration.add(group);
        }
        return configuration;
    }

    private static Vector property(Vector configuration, String group, String name) {
        for (int i = 0; i < configuration.size(); i++) {
            Vector g = (Vector) configuration.elementAt(i);
            // j starts at 3 to skip name, label and type. The group-name test sits in the loop
            // condition, so other groups are never scanned. The first match across groups wins.
            for (int j = 3; g.elementAt(0).equals(group) && j < g.size(); j++) {
                if (((Vector) g.elementAt(j)).elementAt(0).equals(name)) {
                    return (Vector) g.elementAt(j);
                }
            }
        }
        return null;
    }

    /** A value, with %HOMEPATH% standing for topoptions/topdir; a combobox gives its selection. */
    static String getValue(Vector configuration, String group, String name) {
        Vector p = property(configuration, group, name);
        if (p == null) {
            return null;
        }
        String value = (String) p.elementAt(1);
        // Example: the value "large, small, medium" gives "large".
        if ("combobox".equals(p.elementAt(3))) {
            StringTokenizer st = new StringTokenizer(value, ",");
            value = st.hasMoreTokens() ? st.nextToken().trim() : "";
        }
        Vector top = property(configuration, "topoptions", "topdir");
        // Example: topdir "/opt/wtk" and value "%HOMEPATH%/bin" give "/opt/wtk/bin". Without a
        // topoptions/topdir entry, the value is returned unexpanded.
        return top == null ? value : value.replace("%HOMEPATH%", (String) top.elementAt(1));
    }

    /** The groups shown to the user. */
    static PropertyGroup[] getPropertyGroups(Vector configuration) {
        List groups = new LinkedList();
        for (int i = 0; i < configuration.size(); i++) {
            Vector g = (Vector) configuration.elementAt(i);
            // The group's type slot, index 2, is not used here.
            PropertyGroup group = new UIPropertyGroup((String) g.elementAt(0), (String) g.elementAt(1));
            for (int j = 3; j < g.size(); j++) {
                Vector p = (Vector) g.elementAt(j);
                String name = (String) p.elementAt(0), value = (String) p.elementAt(1), label = (String) p.elementAt(2);
                if ("combobox".equals(p.elementAt(3))) {
                    List choices = new LinkedList();
                    for (StringTokenizer st = new StringTokenizer(value, ","); st.hasMoreTokens();) {
                        choices.add(st.nextToken().trim());
                    }
                    String[] elements = (String[]) choices.toArray(new String[0]);
                    // An empty choice list gives value "" and no elements, so setValue will then
                    // reject every value.
                    group.addProperty(new ComboBoxProperty(name, label, elements.length > 0 ? elements[0] : "", elements));
                } else if (!"hide".equals(p.elementAt(3))) {
                    group.addProperty(new InformationProperty(name, label, value));
                }
            }
            groups.add(group);
        }
        return (PropertyGroup[]) groups.toArray(new PropertyGroup[0]);
    }

    /** Sets the properties' values from the configuration. */
    static void setPropertyValues(Vector configuration, PropertyGroup[] groups) {
        for (int i = 0; groups != null && i < groups.length; i++) {
            Property[] p = groups[i].getProperties();
            for (int j = 0; j < p.length; j++) {
                // For a combo box this is the first listed choice; setValue accepts it only if it
                // is among the property's elements.
                String value = getValue(configuration, groups[i].getName(), p[j].getName());
                try {
                    if (value != null) {
                        p[j].setValue(value);
                    }
                } catch (ValueException e) {
                    // the configuration offers no such choice: the property keeps its value
                }
            }
        }
    }

    /** Stores the properties' values in the configuration (a combobox's selection goes first). */
    static void storePropertyValues(PropertyGroup[] groups, Vector configuration) {
        for (int i = 0; groups != null && i < groups.length; i++) {
            Property[] p = groups[i].getProperties();
            for (int j = 0; j < p.length; j++) {
                Vector property = property(configuration, groups[i].getName(), p[j].getName());
                // Properties with no template entry are skipped, so storing never adds entries to
                // the template.
                if (property == null) {
                    continue;
                }
                String value = p[j].getValue();
                if (p[j] instanceof ComboBoxProperty) {
                    String[] e = ((ComboBoxProperty) p[j]).getElements();
                    for (int k = 0; k < e.length; k++) {
                        // Example: choices {a, b, c} with value b give "b,a,c"; the other choices
                        // keep their order. A value that is not among the choices stays first,
                        // followed by all of them.
                        value += e[k].equals(p[j].getValue()) ? "" : "," + e[k];
                    }
                }
                // The value slot is replaced in place, so anyone sharing this Vector sees the
                // change; nothing is written to the template file here.
                property.set(1, value);
            }
        }
    }
}
