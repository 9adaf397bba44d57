/*
 * Holds an ordered, named list of properties. Static helpers find groups and properties by name in
 * an array and write a whole array to a repository section, or read it back, in the key layout
 * above. writeToRepository numbers groups and properties by position. readFromRepository counts up
 * from 0 until the first missing key and rebuilds each group as a UIPropertyGroup, choosing the
 * property class from the stored type.
 */
package com.nokia.phone.tools.midp.component.emulatorproperties;

import com.nokia.phone.tools.midp.util.Repository;
import com.nokia.phone.tools.midp.util.RepositoryException;

import java.util.LinkedList;
import java.util.List;

/**
 * A named group of properties. In a repository section the groups are stored as group0, group1 ...
 * (name), with "&lt;group&gt;:label" and, per property, "&lt;group&gt;;property&lt;i&gt;" (name) and
 * "&lt;group&gt;;&lt;name&gt;:label|value|type|element&lt;j&gt;".
 */
public abstract class PropertyGroup {
    private final String name;
    private final String label;
    /**
     * Insertion order is kept and becomes the property0, property1 … numbering when written.
     */
    private final List properties = new LinkedList();

    protected PropertyGroup(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    /**
     * Property does not override equals, so only this very object is removed.
     */
    public void removeProperty(Property property) {
        properties.remove(property);
    }

    public Property[] getProperties() {
        return (Property[]) properties.toArray(new Property[0]);
    }

    public static PropertyGroup getPropertyGroup(PropertyGroup[] groups, String name) {
        // A null array counts as empty; when names repeat, the first group with the name wins.
        for (int i = 0; groups != null && i < groups.length; i++) {
            if (groups[i].getName().equals(name)) {
                return groups[i];
            }
        }
        return null;
    }

    public static Property getProperty(PropertyGroup[] groups, String group, String name) {
        PropertyGroup g = getPropertyGroup(groups, group);
        // An unknown group yields an empty array, so the lookup returns null instead of failing.
        Property[] p = g == null ? new Property[0] : g.getProperties();
        for (int i = 0; i < p.length; i++) {
            if (p[i].getName().equals(name)) {
                return p[i];
            }
        }
        return null;
    }

    public static void removeProperty(PropertyGroup[] groups, String group, String name) {
        Property p = getProperty(groups, group, name);
        if (p != null) {
            // The second lookup finds the same group, which cannot be null because p was found in
            // it.
            getPropertyGroup(groups, group).removeProperty(p);
        }
    }

    public static void writeToRepository(PropertyGroup[] groups, Repository repository, String section)
            throws RepositoryException {
        for (int i = 0; i < groups.length; i++) {
            String g = groups[i].getName();
            repository.put(section, "group" + i, g);
            repository.put(section, g + ":label", groups[i].getLabel());
            Property[] p = groups[i].getProperties();
            for (int j = 0; j < p.length; j++) {
                // Example: group "net" with property "speed" at position 0 gives "net;property0" =
                // "speed", plus "net;speed:label", "net;speed:value" and "net;speed:type".
                String key = g + ";" + p[j].getName() + ":";
                repository.put(section, g + ";property" + j, p[j].getName());
                repository.put(section, key + "label", p[j].getLabel());
                repository.put(section, key + "value", p[j].getValue());
                repository.put(section, key + "type", p[j].getType());
                // Only combo boxes store their choices, as element0, element1 …, in array order.
                if (p[j] instanceof ComboBoxProperty) {
                    String[] e = ((ComboBoxProperty) p[j]).getElements();
                    for (int k = 0; k < e.length; k++) {
                        repository.put(section, key + "element" + k, e[k]);
                    }
                }
            }
        }
    }

    public static PropertyGroup[] readFromRepository(Repository repository, String section) {
        List groups = new LinkedList();
        // Reading stops at the first missing groupN, so stored indices must run without gaps from
        // 0; the same holds for propertyN and elementN.
        for (int i = 0; repository.hasKey(section, "group" + i); i++) {
            String g = repository.get(section, "group" + i);
            // Every group comes back as a UIPropertyGroup, whatever subclass was written.
            PropertyGroup group = new UIPropertyGroup(g, repository.get(section, g + ":label"));
            for (int j = 0; repository.hasKey(section, g + ";property" + j); j++) {
                String name = repository.get(section, g + ";property" + j);
                String key = g + ";" + name + ":";
                String label = repository.get(section, key + "label");
                String value = repository.get(section, key + "value");
                String type = repository.get(section, key + "type");
                // The type strings match each subclass's getType. Any other type, including a
                // missing one, becomes an InformationProperty.
                if ("combobox".equals(type)) {
                    List e = new LinkedList();
                    for (int k = 0; repository.hasKey(section, key + "element" + k); k++) {
                        e.add(repository.get(section, key + "element" + k));
                    }
                    // The stored value goes to the constructor unchecked against the choices.
                    group.addProperty(new ComboBoxProperty(name, label, value, (String[]) e.toArray(new String[0])));
                } else if ("execution".equals(type)) {
                    group.addProperty(new ExecutionProperty(name, label, value));
                } else {
                    group.addProperty(new InformationProperty(name, label, value));
                }
            }
            groups.add(group);
        }
        return (PropertyGroup[]) groups.toArray(new PropertyGroup[0]);
    }
}
