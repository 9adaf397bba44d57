package com.nokia.wtk.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

/**
 * A tree of typed, observable settings. Each level holds properties and nested sets by name;
 * dotted names ("a.b.c") reach into nested sets, and a trailing dot is ignored. Listeners of a
 * set hear of changes anywhere below it, with names relative to that set. A set is saved to and
 * loaded from a file of name=value lines, the values written as text by the editor of each
 * property's type.
 */
public class PropertySet {

    /** One level: name (without dots) to Property or PropertySet, in insertion order. */
    private final Map elements = new LinkedHashMap();
    /** Value-change forwarders of this level's properties, by name. */
    private final Map forwarders = new LinkedHashMap();
    /** Names (relative to this set) kept out of saving. */
    private final Set unarchived = new HashSet();
    private PropertySet parent;
    private String name;
    private boolean archiveable = true;
    private List setListeners;
    private PropertyChangeSupport changeSupport;
    private int bulkDepth;

    public PropertySet() {
    }

    //--------------------------------------------------------------------------
    // Names and levels

    private static String normalize(String name) {
        if (name == null) {
            return "";
        }
        int end = name.length();
        while (end > 0 && name.charAt(end - 1) == '.') {
            end--;
        }
        return name.substring(0, end);
    }

    /** The set at a dotted path below this one, created on the way when asked. */
    private PropertySet resolveSet(String path, boolean create) {
        path = normalize(path);
        PropertySet set = this;
        if (path.length() == 0) {
            return set;
        }
        int start = 0;
        while (set != null && start <= path.length()) {
            int dot = path.indexOf('.', start);
            String part = (dot < 0) ? path.substring(start) : path.substring(start, dot);
            Object child = set.elements.get(part);
            if (!(child instanceof PropertySet)) {
                if (!create) {
                    return null;
                }
                if (child instanceof Property) {
                    set.removeLocal(part);
                }
                PropertySet created = new PropertySet();
                set.attachSet(part, created);
                child = created;
            }
            set = (PropertySet) child;
            if (dot < 0) {
                break;
            }
            start = dot + 1;
        }
        return set;
    }

    private Object getElement(String name) {
        name = normalize(name);
        PropertySet set = resolveSet(PropUtils.getNodeName(name), false);
        return (set != null) ? set.elements.get(PropUtils.getPropertyName(name)) : null;
    }

    /** The name of this set in its parent, or null at the top. */
    public String getName() {
        return name;
    }

    public PropertySet getParent() {
        return parent;
    }

    //--------------------------------------------------------------------------
    // Properties

    public Property getProperty(String name) {
        Object e = getElement(name);
        return (e instanceof Property) ? (Property) e : null;
    }

    public PropertySet getPropertySet(String name) {
        if (normalize(name).length() == 0) {
            return null;
        }
        Object e = getElement(name);
        return (e instanceof PropertySet) ? (PropertySet) e : null;
    }

    public boolean containsProperty(String name) {
        return getProperty(name) != null;
    }

    public boolean containsProperty(String name, Class type) {
        Property p = getProperty(name);
        return p != null && (type == null || type.equals(p.getType()));
    }

    public boolean containsPropertySet(String name) {
        return getPropertySet(name) != null;
    }

    public boolean isEmpty() {
        return elements.isEmpty();
    }

    /** Adds a property under its own name. */
    public Property addProperty(Property p) {
        return addProperty((String) null, p);
    }

    /** Adds a property under its own name in the set at the given path (created if missing). */
    public Property addProperty(String path, Property p) {
        String full = normalize(path);
        full = (full.length() == 0) ? p.getName() : full + '.' + p.getName();
        PropertySet set = resolveSet(PropUtils.getNodeName(full), true);
        set.putLocal(PropUtils.getPropertyName(full), p);
        return p;
    }

    /**
     * Adds a property holding values of the given type. A property of that name and type that is
     * already there is kept; one of another type is replaced, its value carried over when it fits
     * or can be read from its text (as for values loaded before the property was declared).
     */
    public Property addProperty(String name, Class type, Object defaultValue, boolean archive) {
        Property old = getProperty(name);
        if (old != null && old.getType().equals(type)) {
            if (!archive) {
                setArchiveable(name, false);
            }
            return old;
        }
        StandaloneProperty p = new StandaloneProperty(
            PropUtils.getPropertyName(normalize(name)), type, defaultValue, archive);
        if (old != null) {
            Object value = old.getValue();
            if (value != null && type.isInstance(value)) {
                p.setValue(value);
            } else if (value instanceof String) {
                try {
                    p.setValueAsText((String) value);
                } catch (RuntimeException e) {
                    Trace.Debug.printStackTrace(e);
                }
            }
        }
        addProperty(PropUtils.getNodeName(normalize(name)), p);
        return p;
    }

    /** As above, the value's text read and written by the given editor (null: the type's own). */
    public Property addProperty(String name, Class type, PropertyEditor editor, Object value,
                                boolean archive) {
        Property old = getProperty(name);
        Property p = addProperty(name, type, value, archive);
        if (p instanceof BasicProperty) {
            ((BasicProperty) p).editor = editor;
            Object oldValue = (old != null && old != p) ? old.getValue() : null;
            if (editor != null && oldValue instanceof String && !type.isInstance(oldValue)) {
                try {
                    p.setValueAsText((String) oldValue);
                } catch (RuntimeException e) {
                    Trace.Debug.printStackTrace(e);
                }
            }
        }
        return p;
    }

    public Property addProperty(String name, Class type, boolean archive) {
        return addProperty(name, type, null, archive);
    }

    public Property addBooleanProperty(String name, boolean defaultValue) {
        return addBooleanProperty(name, defaultValue, true);
    }

    public Property addBooleanProperty(String name, boolean defaultValue, boolean archive) {
        return addProperty(name, Boolean.class, Boolean.valueOf(defaultValue), archive);
    }

    public Property addStringProperty(String name, String defaultValue, boolean archive) {
        return addProperty(name, String.class, defaultValue, archive);
    }

    /** Removes and returns the named property, or null. */
    public Property removeProperty(String name) {
        name = normalize(name);
        PropertySet set = resolveSet(PropUtils.getNodeName(name), false);
        if (set == null || !(set.elements.get(PropUtils.getPropertyName(name)) instanceof Property)) {
            return null;
        }
        return (Property) set.removeLocal(PropUtils.getPropertyName(name));
    }

    /** Removes and returns the named set, or null. */
    public PropertySet removePropertySet(String name) {
        name = normalize(name);
        PropertySet set = resolveSet(PropUtils.getNodeName(name), false);
        if (set == null || !(set.elements.get(PropUtils.getPropertyName(name)) instanceof PropertySet)) {
            return null;
        }
        return (PropertySet) set.removeLocal(PropUtils.getPropertyName(name));
    }

    /** Removes the named property or set. */
    public Object remove(String name) {
        Object removed = removeProperty(name);
        return (removed != null) ? removed : removePropertySet(name);
    }

    /** Removes every property of this level, and with sets also every nested set. */
    public void removeAll(boolean sets) {
        List names = new ArrayList(elements.keySet());
        for (Iterator i = names.iterator(); i.hasNext();) {
            String n = (String) i.next();
            if (sets || elements.get(n) instanceof Property) {
                removeLocal(n);
            }
        }
    }

    /** Creates the set at the given path, or returns the one there. */
    public PropertySet createPropertySet(String path) {
        return resolveSet(path, true);
    }

    /**
     * Puts a set at the given path. With replace, or when nothing is there, the set itself is
     * put; else its properties join the set that is there.
     */
    public PropertySet addPropertySet(String path, PropertySet set, boolean replace) {
        path = normalize(path);
        PropertySet old = getPropertySet(path);
        if (old != null && !replace) {
            old.addProperties(set, false);
            return old;
        }
        PropertySet node = resolveSet(PropUtils.getNodeName(path), true);
        String leaf = PropUtils.getPropertyName(path);
        if (node.elements.containsKey(leaf)) {
            node.removeLocal(leaf);
        }
        node.attachSet(leaf, set);
        return set;
    }

    public void addProperties(PropertySet from) {
        addProperties(null, from, true);
    }

    public void addProperties(PropertySet from, boolean replace) {
        addProperties(null, from, replace);
    }

    public void addProperties(String path, PropertySet from) {
        addProperties(path, from, true);
    }

    /**
     * Adds the properties of another set (at any depth) under the given path. With replace, or
     * when no property of that name is here, the property itself is added, so both sets share
     * it; else the property here keeps its place and takes the other's value.
     */
    public void addProperties(String path, PropertySet from, boolean replace) {
        path = normalize(path);
        for (PropertySetIterator i = from.getProperties(true); i.hasNext();) {
            Property p = (Property) i.next();
            String rel = i.getCurrentName();
            String full = (path.length() == 0) ? rel : path + '.' + rel;
            Property mine = getProperty(full);
            if (mine == null || replace) {
                String node = PropUtils.getNodeName(full);
                PropertySet set = resolveSet(node, true);
                set.putLocal(PropUtils.getPropertyName(full), p);
            } else if (mine != p) {
                copyValue(p, mine);
            }
        }
    }

    private static void copyValue(Property from, Property to) {
        Object value = from.getValue();
        try {
            if (value == null || to.getType().isInstance(value)) {
                to.setValue(value);
            } else if (value instanceof String) {
                to.setValueAsText((String) value);
            } else if (String.class.equals(to.getType())) {
                to.setValue(from.getValueAsText());
            }
        } catch (RuntimeException e) {
            Trace.Debug.printStackTrace(e);
        }
    }

    /** Sets here the values of the same-named properties of another set. */
    public void applyValues(PropertySet from) {
        applyValues(from, false);
    }

    /**
     * Sets here the values of the same-named properties of another set; with force, properties
     * missing here are created (as copies, not shared).
     */
    public void applyValues(PropertySet from, boolean force) {
        for (PropertySetIterator i = from.getProperties(true); i.hasNext();) {
            Property p = (Property) i.next();
            String n = i.getCurrentName();
            Property mine = getProperty(n);
            if (mine != null) {
                if (mine != p && !mine.isReadOnly()) {
                    copyValue(p, mine);
                }
            } else if (force) {
                addProperty(n, p.getType(), p.getValue(), p.isArchiveable());
            }
        }
    }

    /**
     * A detached copy of this tree: new properties with the same names, types, values and
     * archive flags, and no listeners. With shareProperties the copy holds these very
     * properties instead.
     */
    public PropertySet getCopy(boolean shareProperties) {
        PropertySet copy = new PropertySet();
        copy.archiveable = archiveable;
        copy.unarchived.addAll(unarchived);
        for (Iterator i = elements.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String n = (String) e.getKey();
            if (e.getValue() instanceof PropertySet) {
                copy.attachSet(n, ((PropertySet) e.getValue()).getCopy(shareProperties));
            } else {
                Property p = (Property) e.getValue();
                if (!shareProperties) {
                    p = new StandaloneProperty(n, p.getType(), p.getValue(), p.isArchiveable());
                }
                copy.putLocal(n, p);
            }
        }
        return copy;
    }

    //--------------------------------------------------------------------------
    // Values

    public Object getValue(String name) {
        Property p = getProperty(name);
        return (p != null) ? p.getValue() : null;
    }

    public Object getValue(String name, Object defaultValue) {
        Object value = getValue(name);
        return (value != null) ? value : defaultValue;
    }

    public String getStringValue(String name) {
        return getStringValue(name, null);
    }

    public String getStringValue(String name, String defaultValue) {
        Property p = getProperty(name);
        if (p == null || p.getValue() == null) {
            return defaultValue;
        }
        Object value = p.getValue();
        return (value instanceof String) ? (String) value : p.getValueAsText();
    }

    public int getIntValue(String name, int defaultValue) {
        Object value = getValue(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.decode(value.toString().trim()).intValue();
            } catch (NumberFormatException e) {
                // falls through to the default
            }
        }
        return defaultValue;
    }

    public boolean getBooleanValue(String name, boolean defaultValue) {
        Object value = getValue(name);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        if (value != null) {
            return Boolean.valueOf(value.toString().trim()).booleanValue();
        }
        return defaultValue;
    }

    public Boolean getBooleanValue(String name, Boolean defaultValue) {
        Object value = getValue(name);
        if (value == null) {
            return defaultValue;
        }
        return Boolean.valueOf(getBooleanValue(name, false));
    }

    /**
     * Sets the named property's value; a property that is not there yet is created with the
     * value's type.
     */
    public void setValue(String name, Object value) {
        Property p = getProperty(name);
        if (p != null) {
            p.setValue(value);
        } else if (value != null) {
            addProperty(name, value.getClass(), value, true);
        }
    }

    public void setBooleanValue(String name, boolean value) {
        setValue(name, Boolean.valueOf(value));
    }

    //--------------------------------------------------------------------------
    // Iteration

    /** The properties of this set, and with recurse those of nested sets, with their names. */
    public PropertySetIterator getProperties(boolean recurse) {
        List items = new ArrayList();
        collect(items, "", recurse, true, false);
        return new PropertySetIterator(items);
    }

    /** The nested sets of this set, and with recurse those below them, with their names. */
    public PropertySetIterator getPropertySets(boolean recurse) {
        List items = new ArrayList();
        collect(items, "", recurse, false, true);
        return new PropertySetIterator(items);
    }

    /** Properties and nested sets together. */
    public PropertySetIterator getElements(boolean recurse) {
        List items = new ArrayList();
        collect(items, "", recurse, true, true);
        return new PropertySetIterator(items);
    }

    private void collect(List items, String prefix, boolean recurse, boolean props, boolean sets) {
        for (Iterator i = elements.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String n = prefix + e.getKey();
            Object v = e.getValue();
            if (v instanceof PropertySet) {
                if (sets) {
                    items.add(new Object[] {n, v});
                }
                if (recurse) {
                    ((PropertySet) v).collect(items, n + '.', true, props, sets);
                }
            } else if (props) {
                items.add(new Object[] {n, v});
            }
        }
    }

    /**
     * Walks a snapshot of a set's elements; getCurrentName gives the name (relative to the set)
     * of the element last returned by next.
     */
    public static class PropertySetIterator implements Iterator {
        private final List items;
        private int index;
        private String currentName;

        PropertySetIterator(List items) {
            this.items = items;
        }

        public boolean hasNext() {
            return index < items.size();
        }

        public Object next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object[] item = (Object[]) items.get(index++);
            currentName = (String) item[0];
            return item[1];
        }

        public String getCurrentName() {
            return currentName;
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    //--------------------------------------------------------------------------
    // Archiving

    public boolean isArchiveable() {
        return archiveable;
    }

    public void setArchiveable(boolean archiveable) {
        this.archiveable = archiveable;
    }

    /** Keeps the named property or set (present now or added later) in or out of saving. */
    public void setArchiveable(String name, boolean archive) {
        name = normalize(name);
        if (archive) {
            unarchived.remove(name);
        } else {
            unarchived.add(name);
        }
    }

    private boolean isArchived(String name, Property p) {
        if (!p.isArchiveable() || p.getValue() == null) {
            return false;
        }
        for (PropertySet s = this; s != null; name = s.name + '.' + name, s = s.parent) {
            for (String n = name; n != null; n = PropUtils.getNodeName(n)) {
                if (s.unarchived.contains(n)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Writes the archiveable values as name=value lines. */
    public void save(Writer out, String comment) throws IOException {
        PrintWriter w = new PrintWriter(out);
        if (comment != null) {
            w.println("# " + comment);
        }
        write(w, "");
        w.flush();
        if (w.checkError()) {
            throw new IOException("could not write properties");
        }
    }

    private void write(PrintWriter w, String prefix) {
        if (!archiveable) {
            return;
        }
        for (Iterator i = elements.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            String rel = (String) e.getKey();
            Object v = e.getValue();
            if (v instanceof PropertySet) {
                if (!unarchived.contains(rel)) {
                    ((PropertySet) v).write(w, prefix + rel + '.');
                }
            } else if (isArchived(rel, (Property) v)) {
                String text = ((Property) v).getValueAsText();
                if (text != null) {
                    w.println(escape(prefix + rel, true) + '=' + escape(text, false));
                }
            }
        }
    }

    /** Saves to a file; false when it could not be written. */
    public boolean save(File file, String comment) {
        try {
            Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                save(out, comment);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Trace.Debug.printStackTrace(e);
            return false;
        }
    }

    /**
     * Reads name=value lines: each named property takes the value from its text; with create, a
     * name that has no property yet gets a String property holding the text.
     */
    public void load(Reader in, boolean create) throws IOException {
        Properties read = new Properties();
        read.load(new BufferedReader(in));
        List names = new ArrayList(read.stringPropertyNames());
        java.util.Collections.sort(names);
        for (Iterator i = names.iterator(); i.hasNext();) {
            String n = (String) i.next();
            String text = read.getProperty(n);
            Property p = getProperty(n);
            if (p != null) {
                try {
                    p.setValueAsText(text);
                } catch (RuntimeException e) {
                    Trace.Debug.printStackTrace(e);
                }
            } else if (create) {
                addProperty(n, String.class, text, true);
            }
        }
    }

    /** Loads from a file; false when it could not be read. */
    public boolean load(File file, boolean create) {
        try {
            Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
            try {
                load(in, create);
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Trace.Debug.printStackTrace(e);
            return false;
        }
    }

    private static String escape(String s, boolean key) {
        StringBuffer b = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': b.append("\\\\"); break;
            case '\n': b.append("\\n"); break;
            case '\r': b.append("\\r"); break;
            case '\t': b.append("\\t"); break;
            case '=': case ':': case '#': case '!':
                b.append('\\').append(c);
                break;
            case ' ':
                b.append((key || i == 0) ? "\\ " : " ");
                break;
            default:
                if (c < 0x20 || c > 0x7e) {
                    b.append(String.format("\\u%04x", Integer.valueOf(c)));
                } else {
                    b.append(c);
                }
            }
        }
        return b.toString();
    }

    /** Prints every property with its type and value, to System.out when out is null. */
    public void dump(PrintStream out) {
        dump(out, true);
    }

    public void dump(PrintStream out, boolean recurse) {
        if (out == null) {
            out = System.out;
        }
        for (PropertySetIterator i = getProperties(recurse); i.hasNext();) {
            Property p = (Property) i.next();
            out.println(i.getCurrentName() + " [" + p.getType().getName()
                + (p.isArchiveable() ? "" : ", not archived") + "] = " + p.getValue());
        }
    }

    //--------------------------------------------------------------------------
    // Listeners

    public synchronized void addPropertySetListener(PropertySetListener l) {
        if (setListeners == null) {
            setListeners = new ArrayList();
        }
        setListeners.add(l);
    }

    public synchronized void removePropertySetListener(PropertySetListener l) {
        if (setListeners != null) {
            setListeners.remove(l);
        }
    }

    /** Told of every value change in this tree, by dotted name relative to this set. */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        support().addPropertyChangeListener(l);
    }

    public synchronized void addPropertyChangeListener(String name, PropertyChangeListener l) {
        support().addPropertyChangeListener(normalize(name), l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(l);
        }
    }

    public synchronized void removePropertyChangeListener(String name, PropertyChangeListener l) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(normalize(name), l);
        }
    }

    private PropertyChangeSupport support() {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        return changeSupport;
    }

    private synchronized PropertySetListener[] listeners() {
        return (setListeners == null) ? new PropertySetListener[0]
            : (PropertySetListener[]) setListeners.toArray(new PropertySetListener[0]);
    }

    /** Tells the listeners of this set and of the sets above it that values changed. */
    public void firePropertySetChanged() {
        for (PropertySet s = this; s != null; s = s.parent) {
            if (s.bulkDepth > 0) {
                return;
            }
        }
        for (PropertySet s = this; s != null; s = s.parent) {
            PropertySetListener[] ls = s.listeners();
            for (int i = 0; i < ls.length; i++) {
                ls[i].propertySetChanged(s);
            }
        }
    }

    /**
     * A change of many values and elements made at once; the listeners hear one
     * propertySetChanged at its end instead of one per value.
     */
    public interface BulkChange {
        void change(PropertySet set);
    }

    public void bulkChange(BulkChange change) {
        bulkDepth++;
        try {
            change.change(this);
        } finally {
            bulkDepth--;
        }
        firePropertySetChanged();
    }

    private static final int ADDED = 0, REMOVED = 1, SET_ADDED = 2, SET_REMOVED = 3;

    private void fireStructure(int kind, String localName, Object element) {
        String n = localName;
        for (PropertySet s = this; s != null; n = s.name + '.' + n, s = s.parent) {
            PropertySetListener[] ls = s.listeners();
            for (int i = 0; i < ls.length; i++) {
                switch (kind) {
                case ADDED: ls[i].propertyAdded(s, n); break;
                case REMOVED: ls[i].propertyRemoved(s, (Property) element, n); break;
                case SET_ADDED: ls[i].propertySetAdded(s, n); break;
                default: ls[i].propertySetRemoved(s, (PropertySet) element, n); break;
                }
            }
        }
    }

    private void fireValueChanged(String localName, Object oldValue, Object newValue) {
        String n = localName;
        for (PropertySet s = this; s != null; n = s.name + '.' + n, s = s.parent) {
            PropertyChangeSupport pcs = s.changeSupport;
            if (pcs != null) {
                pcs.firePropertyChange(new PropertyChangeEvent(s, n, oldValue, newValue));
            }
        }
        firePropertySetChanged();
    }

    //--------------------------------------------------------------------------
    // One level

    private void putLocal(final String leaf, Property p) {
        Object old = elements.get(leaf);
        if (old == p) {
            return;
        }
        if (old != null) {
            removeLocal(leaf);
        }
        elements.put(leaf, p);
        PropertyChangeListener forwarder = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                fireValueChanged(leaf, e.getOldValue(), e.getNewValue());
            }
        };
        forwarders.put(leaf, forwarder);
        p.addPropertyChangeListener(forwarder);
        fireStructure(ADDED, leaf, p);
    }

    private void attachSet(String leaf, PropertySet set) {
        set.parent = this;
        set.name = leaf;
        elements.put(leaf, set);
        fireStructure(SET_ADDED, leaf, set);
    }

    private Object removeLocal(String leaf) {
        Object old = elements.remove(leaf);
        if (old instanceof Property) {
            PropertyChangeListener forwarder = (PropertyChangeListener) forwarders.remove(leaf);
            if (forwarder != null) {
                ((Property) old).removePropertyChangeListener(forwarder);
            }
            fireStructure(REMOVED, leaf, old);
        } else if (old instanceof PropertySet) {
            fireStructure(SET_REMOVED, leaf, old);
            ((PropertySet) old).parent = null;
        }
        return old;
    }

    public String toString() {
        return "PropertySet[" + (name != null ? name : "") + "]" + elements.keySet();
    }

    //--------------------------------------------------------------------------
    // Property implementations

    /**
     * A property with name, type and archive flag; value storage and listeners are left to the
     * subclass. Text goes through the editor of the type.
     */
    public abstract static class BasicProperty implements Property {
        private final String name;
        private final Class type;
        private boolean archiveable;
        private PropertyEditor editor;

        protected BasicProperty(String name, Class type, boolean archiveable) {
            this.name = name;
            this.type = type;
            this.archiveable = archiveable;
        }

        public String getName() {
            return name;
        }

        public Class getType() {
            return type;
        }

        public Object getDefaultValue() {
            return null;
        }

        public boolean isArchiveable() {
            return archiveable;
        }

        public void setArchiveable(boolean archiveable) {
            this.archiveable = archiveable;
        }

        public boolean isReadOnly() {
            return false;
        }

        /** The editor that turns values to text and back. */
        protected PropertyEditor getEditor() {
            return (editor != null) ? editor : PropertyEditors.getEditor(type);
        }

        public String getValueAsText() {
            Object value = getValue();
            if (value == null) {
                return null;
            }
            PropertyEditor editor = getEditor();
            if (editor == null) {
                return value.toString();
            }
            editor.setValue(value);
            return editor.getAsText();
        }

        /** Reads the value from text; throws IllegalArgumentException for text that won't do. */
        public void setValueAsText(String text) {
            if (type.equals(String.class) || text == null) {
                setValue(text);
                return;
            }
            PropertyEditor editor = getEditor();
            if (editor == null) {
                throw new IllegalArgumentException("no editor for " + type.getName());
            }
            editor.setAsText(text);
            setValue(editor.getValue());
        }

        public String toString() {
            return name + "=" + getValue();
        }
    }

    /**
     * A property that holds its value and tells its own listeners of changes. A value of
     * another type is refused with IllegalArgumentException.
     */
    public static class AbstractProperty extends BasicProperty {
        private Object value;
        private Object defaultValue;
        private PropertyChangeSupport propChange;

        protected AbstractProperty(String name, Class type) {
            this(name, type, true);
        }

        protected AbstractProperty(String name, Class type, boolean archiveable) {
            super(name, type, archiveable);
        }

        protected AbstractProperty(String name, Class type, Object value, boolean archiveable) {
            super(name, type, archiveable);
            if (value != null && !type.isInstance(value)) {
                throw new IllegalArgumentException(name + ": " + value.getClass().getName());
            }
            this.value = value;
            this.defaultValue = value;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object newValue) {
            if (newValue != null && !getType().isInstance(newValue)) {
                throw new IllegalArgumentException(getName() + ": "
                    + newValue.getClass().getName() + " is no " + getType().getName());
            }
            Object oldValue;
            synchronized (this) {
                oldValue = value;
                value = newValue;
            }
            if (!Utils.equals(oldValue, newValue)) {
                firePropertyChange(oldValue, newValue);
            }
        }

        public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
            if (propChange == null) {
                propChange = new PropertyChangeSupport(this);
            }
            propChange.addPropertyChangeListener(l);
        }

        public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
            if (propChange != null) {
                propChange.removePropertyChangeListener(l);
            }
        }

        protected void firePropertyChange(Object oldValue, Object newValue) {
            PropertyChangeSupport pcs = propChange;
            if (pcs != null) {
                pcs.firePropertyChange(new PropertyChangeEvent(this, getName(), oldValue, newValue));
            }
        }
    }

    /** A property that lives on its own, with a starting (default) value. */
    public static class StandaloneProperty extends AbstractProperty {
        public StandaloneProperty(String name, Class type, Object value, boolean archiveable) {
            super(name, type, value, archiveable);
        }
    }

    /** A property whose value never changes; setting another value is refused. */
    public static class ReadonlyProperty extends AbstractProperty {
        public ReadonlyProperty(String name, Class type, Object value, boolean archiveable) {
            super(name, type, value, archiveable);
        }

        public boolean isReadOnly() {
            return true;
        }

        public void setValue(Object newValue) {
            if (!Utils.equals(getValue(), newValue)) {
                throw new IllegalArgumentException(getName() + " is read-only");
            }
        }
    }
}
