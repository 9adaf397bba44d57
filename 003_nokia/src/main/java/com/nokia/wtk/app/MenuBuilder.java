package com.nokia.wtk.app;

import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Builds a menu bar from a menu resource and keeps its items by id, so items can be found,
 * added after another and removed. A menu resource has one entry a line ('#' starts a
 * comment):
 * <pre>
 * menu &lt;id&gt; &lt;label&gt;            a menu (in the bar, or in the enclosing menu)
 * item &lt;id&gt; &lt;command&gt; [label]  an item for the action of that command
 * check &lt;id&gt; &lt;property&gt; &lt;label&gt; an item that toggles a boolean property
 * separator
 * end                          ends the current menu
 * </pre>
 */
public class MenuBuilder {
    private final JMenuBar menuBar;
    private final Map components = new HashMap();   // id -> JComponent
    private int nextId = 0;

    public MenuBuilder(JMenuBar menuBar) {
        this.menuBar = menuBar;
    }

    public JMenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * Adds the menus of the resource; commands are looked up in the actions, properties of
     * check items in props.
     */
    public void load(InputStream in, ActionMap actions, PropertySet props) throws IOException {
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List stack = new ArrayList();
        String line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            StringTokenizer st = new StringTokenizer(line);
            String kind = st.nextToken();
            JMenu parent = stack.isEmpty() ? null : (JMenu) stack.get(stack.size() - 1);
            if (kind.equals("end")) {
                if (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1);
                }
            } else if (kind.equals("separator")) {
                if (parent != null) {
                    parent.addSeparator();
                }
            } else if (kind.equals("menu")) {
                String id = st.nextToken();
                JMenu menu = new JMenu(rest(st, id));
                components.put(id, menu);
                if (parent == null) {
                    menuBar.add(menu);
                } else {
                    parent.add(menu);
                }
                stack.add(menu);
            } else if (kind.equals("item") && parent != null) {
                String id = st.nextToken();
                String command = st.hasMoreTokens() ? st.nextToken() : id;
                String label = rest(st, null);
                Action a = (actions != null) ? actions.get(command) : null;
                JMenuItem item;
                if (a != null) {
                    item = new JMenuItem(a);
                    if (label != null) {
                        item.setText(label);
                    }
                } else {
                    item = new JMenuItem(label != null ? label : command);
                    item.setEnabled(false);
                }
                item.setActionCommand(command);
                components.put(id, item);
                parent.add(item);
            } else if (kind.equals("check") && parent != null) {
                String id = st.nextToken();
                String name = st.nextToken();
                final JCheckBoxMenuItem item = new JCheckBoxMenuItem(rest(st, name));
                final Property p = (props != null) ? props.getProperty(name) : null;
                if (p != null) {
                    item.setSelected(Boolean.TRUE.equals(p.getValue()));
                    item.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            p.setValue(Boolean.valueOf(item.isSelected()));
                        }
                    });
                    p.addPropertyChangeListener(new PropertyChangeListener() {
                        public void propertyChange(PropertyChangeEvent e) {
                            item.setSelected(Boolean.TRUE.equals(p.getValue()));
                        }
                    });
                } else {
                    item.setEnabled(false);
                }
                components.put(id, item);
                parent.add(item);
            }
        }
    }

    private static String rest(StringTokenizer st, String dflt) {
        StringBuffer b = new StringBuffer();
        while (st.hasMoreTokens()) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(st.nextToken());
        }
        return (b.length() > 0) ? b.toString() : dflt;
    }

    /** The menu or item with the id, or null. */
    public JComponent getMenuComponent(String id) {
        return (JComponent) components.get(id);
    }

    /**
     * Adds an item after the component with the id afterId (in the same menu); returns the new
     * item's id, or afterId when there is no such component.
     */
    public String addMenuItem(String afterId, String label, Icon icon, ActionListener listener, String command) {
        JMenuItem item = new JMenuItem(label, icon);
        item.setActionCommand(command);
        if (listener != null) {
            item.addActionListener(listener);
        }
        return insertAfter(afterId, item);
    }

    /** Adds a separator after the component with the id; returns its id. */
    public String addSeparator(String afterId) {
        return insertAfter(afterId, new JPopupMenu.Separator());
    }

    private String insertAfter(String afterId, JComponent comp) {
        JComponent after = getMenuComponent(afterId);
        JPopupMenu popup = (after != null && after.getParent() instanceof JPopupMenu)
            ? (JPopupMenu) after.getParent() : null;
        if (popup == null) {
            return afterId;
        }
        popup.insert(comp, popup.getComponentIndex(after) + 1);
        String id = "generated." + (nextId++);
        components.put(id, comp);
        return id;
    }

    /** Removes the components from the one with startId through the one with endId. */
    public void removeItems(String startId, String endId) {
        JComponent start = getMenuComponent(startId);
        JComponent end = getMenuComponent(endId);
        if (start == null || end == null || start.getParent() != end.getParent()) {
            return;
        }
        java.awt.Container parent = start.getParent();
        int from = indexOf(parent, start);
        int to = indexOf(parent, end);
        for (int i = to; i >= from && i >= 0; i--) {
            Component c = parent.getComponent(i);
            parent.remove(i);
            components.values().remove(c);
        }
    }

    public void removeItem(String id) {
        JComponent c = (JComponent) components.remove(id);
        if (c != null && c.getParent() != null) {
            c.getParent().remove(c);
        }
    }

    private static int indexOf(java.awt.Container parent, Component c) {
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i) == c) {
                return i;
            }
        }
        return -1;
    }
}
