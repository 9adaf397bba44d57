/*
 * Registers text editors for Dimension, Point, Rectangle, File and Boolean with the JavaBeans
 * PropertyEditorManager, and parses int lists, polygons and key strokes from text. Each bound
 * control works in two directions. follow runs an update at once and again on every property
 * change, on the Swing event thread, to show the value. A control listener writes the user's
 * changes back through set or setValueAsText. Those writes fire property changes that rerun the
 * update, so each update compares before touching the control, and the text field also uses a
 * flag; this keeps round trips from looping or resetting what the user is typing.
 */
package com.nokia.wtk.util;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property editors (value to text and back) for the types that settings hold, and Swing
 * controls bound to properties: a control shows the property's value and sets it when the user
 * changes it.
 */
public final class PropertyEditors {

    private PropertyEditors() {
    }

    /** Switches that other classes flip and test; they carry no meaning here. */
    public static boolean I, controlFlag, invertToggle, toggleFlag, toggleMode, toggled;

    static {
        // Registration runs when this class is initialized, which any call to getEditor ensures;
        // lookups through PropertyEditorManager elsewhere find these editors only after that.
        PropertyEditorManager.registerEditor(Dimension.class, DimensionEditor.class);
        PropertyEditorManager.registerEditor(Point.class, PointEditor.class);
        PropertyEditorManager.registerEditor(Rectangle.class, RectangleEditor.class);
        PropertyEditorManager.registerEditor(File.class, FileEditor.class);
        PropertyEditorManager.registerEditor(Boolean.class, BooleanEditor.class);
    }

    /** The editor for a type (or an editor class), or null. */
    public static PropertyEditor getEditor(Class type) {
        if (type == null) {
            return null;
        }
        // A type that is itself an editor class is instantiated through its no-argument
        // constructor; any failure is traced and gives null.
        if (PropertyEditor.class.isAssignableFrom(type)) {
            try {
                return (PropertyEditor) type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Trace.Debug.printStackTrace(e);
                return null;
            }
        }
        // Other types go to PropertyEditorManager, which yields null for a type with no editor.
        return PropertyEditorManager.findEditor(type);
    }

    //--------------------------------------------------------------------------
    // Text forms

    private static int[] decodeInts(String text) {
        if (text == null) {
            return null;
        }
        // Commas, spaces and tabs all separate, and runs of them count as one, so "10, 20" and "10
        // 20" both give {10, 20}.
        StringTokenizer st = new StringTokenizer(text, ", \t");
        int[] values = new int[st.countTokens()];
        try {
            for (int i = 0; i < values.length; i++) {
                values[i] = Integer.parseInt(st.nextToken());
            }
        } catch (NumberFormatException e) {
            // Any token that is not a whole number makes the whole text unreadable.
            return null;
        }
        return values;
    }

    /**
     * Writes the numbers comma-separated without spaces, so {640, 480} gives "640,480", which
     * decodeInts reads back.
     */
    private static String encodeInts(int[] values) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(values[i]);
        }
        return b.toString();
    }

    /** "x1,y1,x2,y2,..." (at least three points), or null. */
    public static Polygon decodePolygon(String text) {
        int[] v = decodeInts(text);
        // Needs an even count of at least six numbers, that is, three or more x,y pairs.
        if (v == null || v.length < 6 || v.length % 2 != 0) {
            return null;
        }
        Polygon p = new Polygon();
        for (int i = 0; i < v.length; i += 2) {
            p.addPoint(v[i], v[i + 1]);
        }
        return p;
    }

    /** "x,y,width,height", or null. */
    public static Rectangle decodeRectangle(String text) {
        int[] v = decodeInts(text);
        return (v != null && v.length == 4) ? new Rectangle(v[0], v[1], v[2], v[3]) : null;
    }

    /** Key strokes in KeyStroke.getKeyStroke form, separated by commas or semicolons. */
    public static KeyStroke[] decodeKeyStrokeArray(String text) {
        List strokes = new ArrayList();
        StringTokenizer st = new StringTokenizer(text, ",;");
        while (st.hasMoreTokens()) {
            // A token that KeyStroke.getKeyStroke cannot read yields null and is dropped, so bad
            // entries shrink the array rather than failing.
            KeyStroke k = KeyStroke.getKeyStroke(st.nextToken().trim());
            if (k != null) {
                strokes.add(k);
            }
        }
        return (KeyStroke[]) strokes.toArray(new KeyStroke[strokes.size()]);
    }

    /** Editor of a type written as a list of whole numbers. */
    private abstract static class IntsEditor extends PropertyEditorSupport {
        abstract int[] toInts(Object value);
        abstract Object fromInts(int[] v);

        public String getAsText() {
            // Subclasses convert between the value and its numbers; a null value gives null text.
            return (getValue() != null) ? encodeInts(toInts(getValue())) : null;
        }

        public void setAsText(String text) {
            int[] v = decodeInts(text);
            Object value = (v != null) ? fromInts(v) : null;
            // Unreadable text and a wrong count of numbers both end here, so the current value is
            // kept and the caller gets an IllegalArgumentException.
            if (value == null) {
                throw new IllegalArgumentException(text);
            }
            setValue(value);
        }
    }

    public static class DimensionEditor extends IntsEditor {
        int[] toInts(Object o) {
            Dimension d = (Dimension) o;
            return new int[] {d.width, d.height};
        }
        Object fromInts(int[] v) {
            // Takes two numbers, width then height; any other count gives null, which setAsText
            // rejects.
            return (v.length == 2) ? new Dimension(v[0], v[1]) : null;
        }
    }

    public static class PointEditor extends IntsEditor {
        int[] toInts(Object o) {
            Point p = (Point) o;
            return new int[] {p.x, p.y};
        }
        Object fromInts(int[] v) {
            return (v.length == 2) ? new Point(v[0], v[1]) : null;
        }
    }

    public static class RectangleEditor extends IntsEditor {
        int[] toInts(Object o) {
            Rectangle r = (Rectangle) o;
            return new int[] {r.x, r.y, r.width, r.height};
        }
        Object fromInts(int[] v) {
            return (v.length == 4) ? new Rectangle(v[0], v[1], v[2], v[3]) : null;
        }
    }

    /** "true" and "false" (any case when read). */
    public static class BooleanEditor extends PropertyEditorSupport {
        public String getAsText() {
            return (getValue() != null) ? getValue().toString() : null;
        }

        public void setAsText(String text) {
            // Only true or false, trimmed and in any case, is accepted, because Boolean.valueOf
            // alone would read any other text as false.
            if (!"true".equalsIgnoreCase(text.trim()) && !"false".equalsIgnoreCase(text.trim())) {
                throw new IllegalArgumentException(text);
            }
            setValue(Boolean.valueOf(text.trim()));
        }
    }

    public static class FileEditor extends PropertyEditorSupport {
        public String getAsText() {
            return (getValue() != null) ? ((File) getValue()).getPath() : null;
        }

        public void setAsText(String text) {
            // Any text is accepted as a path, and no check is made that the file exists.
            setValue(new File(text));
        }
    }

    //--------------------------------------------------------------------------
    // Bound controls

    /** Calls update now and on each change of the property, on the event thread. */
    private static void follow(Property p, final Runnable update) {
        // Runs once now, on the calling thread, so the control shows the current value before it
        // is returned.
        update.run();
        p.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                // Changes fired on the event thread update the control at once; others are queued
                // with invokeLater, since Swing components must be used on that thread.
                if (SwingUtilities.isEventDispatchThread()) {
                    update.run();
                } else {
                    SwingUtilities.invokeLater(update);
                }
            }
        });
    }

    private static void set(Property p, Object value) {
        try {
            // A rejected value is only traced, so the control may show the user's choice while the
            // property keeps its old value until its next change.
            p.setValue(value);
        } catch (RuntimeException e) {
            Trace.Debug.printStackTrace(e);
        }
    }

    public static JComponent createCheckBox(Property p, String label) {
        return createCheckBox(p, label, false);
    }

    /** A check box for a Boolean property; with invert it is checked when the value is false. */
    public static JComponent createCheckBox(final Property p, String label, final boolean invert) {
        final JCheckBox box = new JCheckBox(label);
        com.nokia.wtk.util.gui.GUI.setMnemonicFromText(box);
        follow(p, new Runnable() {
            public void run() {
                // The box is checked when the Boolean value differs from invert, so with invert
                // true a false value shows a check mark; a missing or unreadable value counts as
                // false.
                box.setSelected(PropUtils.getValue(p, false) != invert);
            }
        });
        box.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                set(p, Boolean.valueOf(box.isSelected() != invert));
            }
        });
        return box;
    }

    public static JComponent createCheckBox(PropertySet set, String name, String label) {
        return createCheckBox(set.getProperty(name), label);
    }

    /** A combo box showing labels, each standing for the value at its index. */
    public static JComponent createComboBox(final Property p, String[] labels, final Object[] values) {
        final JComboBox combo = new JComboBox(labels);
        follow(p, new Runnable() {
            public void run() {
                int i = ArrayUtils.indexOf(values, p.getValue());
                // Reselecting only when the index differs spares the combo box a needless change
                // when it already shows the value; a value not found among values leaves the
                // selection as it is.
                if (i >= 0 && combo.getSelectedIndex() != i) {
                    combo.setSelectedIndex(i);
                }
            }
        });
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = combo.getSelectedIndex();
                // Ignores the -1 of no selection, and labels that have no matching value.
                if (i >= 0 && i < values.length) {
                    set(p, values[i]);
                }
            }
        });
        return combo;
    }

    /** An editable combo box whose list is the values of a history set. */
    public static JComponent createEditableComboBox(final Property p, PropertySet history) {
        final JComboBox combo = new JComboBox();
        combo.setEditable(true);
        // The list is filled once here, so later changes to the history set do not reach this
        // combo box.
        for (PropertySet.PropertySetIterator i = history.getProperties(false); i.hasNext();) {
            Object value = ((Property) i.next()).getValue();
            if (value != null) {
                combo.addItem(value.toString());
            }
        }
        follow(p, new Runnable() {
            public void run() {
                String text = p.getValueAsText();
                // The comparison is done as text, so the combo box is reselected only when the
                // property's text differs from what it shows.
                if (text != null && !text.equals(combo.getSelectedItem())) {
                    combo.setSelectedItem(text);
                }
            }
        });
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object item = combo.getSelectedItem();
                if (item != null) {
                    try {
                        // Typed or chosen text goes through the property's text form; text the
                        // property cannot read is traced and the property keeps its value.
                        p.setValueAsText(item.toString());
                    } catch (RuntimeException x) {
                        Trace.Debug.printStackTrace(x);
                    }
                }
            }
        });
        return combo;
    }

    /** Radio buttons, one a value, in one group. */
    public static JComponent[] createRadioButtonGroup(final Property p, String[] labels,
                                                      final Object[] values) {
        final JRadioButton[] buttons = new JRadioButton[labels.length];
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < labels.length; i++) {
            // labels and values are parallel, so values needs at least as many entries as labels.
            final Object value = values[i];
            buttons[i] = new JRadioButton(labels[i]);
            com.nokia.wtk.util.gui.GUI.setMnemonicFromText(buttons[i]);
            group.add(buttons[i]);
            buttons[i].addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    set(p, value);
                }
            });
        }
        follow(p, new Runnable() {
            public void run() {
                int i = ArrayUtils.indexOf(values, p.getValue());
                if (i >= 0) {
                    // The button group deselects the other buttons; a value not among values
                    // leaves the current selection.
                    buttons[i].setSelected(true);
                }
            }
        });
        return buttons;
    }

    /** A text field that shows the value as text and sets it from each edit that reads. */
    public static JComponent createTextField(final Property p, int columns) {
        final JTextField field = new JTextField(columns);
        // A one-element array, so that both anonymous listeners can share and change the flag.
        final boolean[] updating = new boolean[1];
        follow(p, new Runnable() {
            public void run() {
                String text = p.getValueAsText();
                // While the field is writing its own text into the property, the change echoed
                // back is skipped, so the text being typed and the caret stay as they are.
                if (!updating[0] && !field.getText().equals(text == null ? "" : text)) {
                    updating[0] = true;
                    // setText fires document events for removing the old text and inserting the
                    // new; updating stays true across both, so the empty text in between is not
                    // written into the property.
                    field.setText(text);
                    updating[0] = false;
                }
            }
        });
        field.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) { changed(); }
            public void removeUpdate(DocumentEvent e) { changed(); }
            public void changedUpdate(DocumentEvent e) { changed(); }
            private void changed() {
                if (!updating[0]) {
                    updating[0] = true;
                    try {
                        // Each keystroke that leaves readable text sets the property; unreadable
                        // text is dropped silently and the property keeps the last readable value.
                        p.setValueAsText(field.getText());
                    } catch (RuntimeException x) {
                        // text that does not read yet, as while typing a number
                    } finally {
                        updating[0] = false;
                    }
                }
            }
        });
        return field;
    }

    public static JComponent createTextField(PropertySet set, String name, int columns) {
        return createTextField(set.getProperty(name), columns);
    }

    /** Width and height fields for a Dimension property. */
    public static JComponent[] createDimensionTextFields(final Property p) {
        final JTextField[] fields = {new JTextField(4), new JTextField(4)};
        follow(p, new Runnable() {
            public void run() {
                Dimension d = (Dimension) p.getValue();
                String w = (d != null) ? Integer.toString(d.width) : "";
                String h = (d != null) ? Integer.toString(d.height) : "";
                // Each field is rewritten only if its text differs, so an unchanged width does not
                // disturb typing in its field.
                if (!fields[0].getText().equals(w)) {
                    fields[0].setText(w);
                }
                if (!fields[1].getText().equals(h)) {
                    fields[1].setText(h);
                }
            }
        });
        // Enter in either field and focus leaving either field both commit, and each commit reads
        // both fields together: "640" and "480" give Dimension(640, 480).
        ActionListener commit = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    set(p, new Dimension(Integer.parseInt(fields[0].getText().trim()),
                                         Integer.parseInt(fields[1].getText().trim())));
                } catch (NumberFormatException x) {
                    // If either field does not hold a whole number, parsing fails before set, so
                    // the property keeps its value and the error is only traced.
                    Trace.Debug.printStackTrace(x);
                }
            }
        };
        for (int i = 0; i < fields.length; i++) {
            final JTextField f = fields[i];
            f.addActionListener(commit);
            f.addFocusListener(new java.awt.event.FocusAdapter() {
                public void focusLost(java.awt.event.FocusEvent e) {
                    // Passing a null event is fine because commit never reads its event.
                    commit.actionPerformed(null);
                }
            });
        }
        return fields;
    }
}
