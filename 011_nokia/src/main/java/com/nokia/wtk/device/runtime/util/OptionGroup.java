package com.nokia.wtk.device.runtime.util;

import com.nokia.wtk.device.runtime.PhoneAction;
import com.nokia.wtk.device.runtime.PhoneMenu;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.Property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * Representation for a group of <code>PhoneAction</code> instances. Used to
 * store a list of items that have common icons, where only one is current at a
 * time.
 *
 */
public class OptionGroup {

    /**
     * Radio icons for each combination of enabled state and selection. Choice.updateIcon picks
     * one.
     */
    private static final Icon ENABLED_ON =
        Icons.getIcon("radio-enabled-on");
    private static final Icon ENABLED_OFF =
        Icons.getIcon("radio-enabled-off");
    private static final Icon DISABLED_ON =
        Icons.getIcon("radio-disabled-on");
    private static final Icon DISABLED_OFF =
        Icons.getIcon("radio-disabled-off");

    /** The index of the current choice. */
    private int choice = -1;

    /** The selectable choices contained in this group. */
    private List choices;

    /** An action to perform when a choice is selected. */
    private PhoneAction action;

    /** The <code>PropertyChangeSupport</code>. */
    private PropertyChangeSupport pcs;

    /** A copy of the elements to be used for property values. */
    private Object[] propertyValues;

    /** The property being monitored. */
    private Property property;

    /** The PropertyChangeListener. */
    private PropertyChangeListener propertyListener;

    /**
     * Property for when the current choice is changed.
     *
     * @see #setCurrentChoice
     * @see #addPropertyChangeListener
     */
    public static final String CHOICE_PROPERTY = "current_choice";

    /**
     * Construct an empty <code>OptionGroup</code>.
     */
    public OptionGroup() {}

    /**
     * Construct a new <code>OptionGroup</code> containing the specified
     * choices. The choices are added to the <code>OptionGroup</code>
     * in the order they appear in the array.
     *
     * @param choices
     *            the choices.
     */
    public OptionGroup(String[] choices) {
        // A null array gives an empty group. Elements are appended in array order.
        if (choices != null) {
            for (int i = 0; i < choices.length; i++) {
                add(choices[i]);
            }
        }
    }

    /**
     * Add the items in this group to a <code>PhoneMenu</code>.
     *
     * @param menu
     *            the target menu
     */
    public void addTo(PhoneMenu menu) {
        int n = size();
        for (int i = 0; i < n; i++) {
            menu.addAction(getChoice(i));
        }
    }

    /**
     * Set the action to perform when choices are selected.
     *
     * @param action
     *            the action.
     */
    public void setAction(PhoneAction action) {
        // Moves each current choice's listener from the old action to the new one, so choices
        // follow its "command" property. Choices added later are not attached. Actions are
        // compared by identity.
        if (this.action != action) {
            int n = size();
            for (int i = 0; i < n; i++) {
                Choice choice = getChoice(i);
                if (this.action != null) {
                    this.action.removePropertyChangeListener(choice);
                }
                if (action != null) {
                    action.addPropertyChangeListener(choice);
                }
            }
            this.action = action;
        }
    }

    /**
     * Get the number of items in this <code>OptionGroup</code>.
     *
     * @return the number of items in this <code>OptionGroup</code>.
     */
    public int size() {
        return (choices == null) ? 0 : choices.size();
    }

    /**
     * Add an item to this <code>OptionGroup</code>, and return the
     * <code>PhoneAction</code> corresponding to the new choice item.
     *
     * @param choice
     *            the text for the new <code>PhoneAction</code>.
     * @return the <code>PhoneAction</code> corresponding to the new choice
     *         item.
     */
    public PhoneAction add(String choice) {
        return add(size(), choice);
    }

    /**
     * Add an item to this <code>OptionGroup</code>, and return the
     * <code>PhoneAction</code> corresponding to the new choice item.
     *
     * @param index
     *            the index at which to insert the new <code>PhoneAction</code>.
     * @param choice
     *            the text for the new <code>PhoneAction</code>.
     * @return the <code>PhoneAction</code> corresponding to the new choice
     *         item.
     */
    public PhoneAction add(int index, String choice) {
        // Created on first add. size() and getAll treat a null list as empty.
        if (choices == null) {
            choices = new ArrayList(5);
        }
        Choice c = new Choice(this, choice);
        // choice is stored as an index, so inserting or removing at or before it changes which
        // item is current, without refreshing icons.
        choices.add(index, c);
        return c;
    }

    /**
     * Remove a choice from this <code>OptionGroup</code>.
     *
     * @param index
     *            the index at which to remove the corresponding
     *            <code>PhoneAction</code>.
     */
    public void remove(int index) {
        if (choices != null) {
            choices.remove(index);
        }
    }

    /**
     * Get the <code>PhoneAction</code> corresponding to the current choice.
     *
     * @param index
     *            not used; the current choice is returned.
     * @return the <code>PhoneAction</code> of the current choice.
     * @see #getAll
     */
    public PhoneAction get(int index) {
        return getChoice(choice);
    }

    /**
     * Get all of the choice items contained within this <code>OptionGroup</code>
     *
     * @return all of the choice items contained within this
     *         <code>OptionGroup</code>
     * @see #get
     */
    public PhoneAction[] getAll() {
        // The array is sized exactly, so toArray fills it in list order.
        PhoneAction[] a = new PhoneAction[size()];
        if (choices != null) {
            a = (PhoneAction[])choices.toArray(a);
        }
        return a;
    }

    /**
     * Get the index of the specified action.
     *
     * @param a
     *            the action.
     * @return the index of <code>a</code> in this <code>OptionGroup</code>,
     *         or -1 if <code>a</code> is not present.
     */
    public int indexOf(PhoneAction a) {
        return (choices == null) ? -1 : choices.indexOf(a);
    }

    private Choice getChoice(int index) {
        return (Choice)choices.get(index);
    }

    /**
     * Set the current choice of this <code>OptionGroup</code> to the choice at
     * the specified index. If <code>index</code> is negative or greater than or
     * equal to the size of the <code>OptionGroup</code>, the current choice
     * of this <code>OptionGroup</code> will be cleared.
     *
     * @param index
     *            the new current choice.
     * @see #getCurrentChoice
     */
    public void setCurrentChoice(int index) {
        if (choice != index) {
            int oldChoice = choice;
            // Any index outside 0..size()-1 clears the choice. For example, 5 on a group of 3
            // clears it.
            if (index >= size()) { index = -1; }
            if (index < 0) {
                if (choice >= 0) {
                    Choice c = getChoice(choice);
                    choice = -1;
                    c.updateIcon();
                }
            } else {
                Choice c1 = null;
                Choice c2 = null;
                if (choice >= 0) { c1 = getChoice(choice); }
                c2 = getChoice(index);
                // Set before updateIcon, because each Choice reads group.choice to decide its
                // icon.
                choice = index;
                if (c1 != null) { c1.updateIcon(); }
                c2.updateIcon();
            }
            if (property != null && propertyValues != null
                           && index >= 0 && index < propertyValues.length) {
                // choice already equals index here, so when the property echoes through
                // PropertyListener, setCurrentChoice returns at once. Clearing writes nothing to
                // the property.
                property.setValue(propertyValues[index]);
            }
            // PropertyChangeSupport skips the event when the old and new values are equal.
            if (pcs != null) { pcs.firePropertyChange(CHOICE_PROPERTY, oldChoice, choice); }
        }
    }

    /**
     * Get the index of the current choice of this
     * <code>OptionGroup</code>, or <code>-1</code> if there is no
     * current choice.
     *
     * @return the index of the current choice, or <code>-1</code>.
     * @see #setCurrentChoice
     */
    public int getCurrentChoice() {
        return choice;
    }

    /**
     * Synchronized, with a re-check, so racing adds share one support object.
     */
    private synchronized void createPCS() {
        if (pcs == null) {
            pcs = new PropertyChangeSupport(this);
        }
    }

    /**
     * Add a <code>PropertyChangeListener</code> for <code>CHOICE_PROPERTY</code>.
     *
     * @param listener
     *            the <code>PropertyChangeListener</code> to add.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        if (pcs == null) { createPCS(); }
        pcs.addPropertyChangeListener(l);
    }

    /**
     * Remove a <code>PropertyChangeListener</code> for <code>CHOICE_PROPERTY</code>.
     *
     * @param listener
     *            the <code>PropertyChangeListener</code> to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        if (pcs != null) { pcs.removePropertyChangeListener(l); }
    }

    /**
     * If non-null, the <code>Property</code> associated with this
     * <code>OptionGroup</code>.
     *
     * @return the property.
     * @see #setProperty
     */
    public Property getProperty() {
        return property;
    }

    /**
     * Set the <code>Property</code> to be monitored/updated by this
     * <code>OptionGroup</code>.
     * <p>
     * The element at index <code>i</code> of <code>values</code> is the
     * property value corresponding to the choice at index <code>i</code>.
     * <p>
     * When a new <code>Property</code> is set, this <code>OptionGroup</code>
     * registers as a listener on it and selects the choice corresponding to
     * its current value.
     *
     * @param property
     *            the <code>Property</code> to be monitored.
     * @param values
     *            the values to associate with the choices of this
     *            <code>OptionGroup</code>, one value per element.
     * @see #getProperty
     */
    public void setProperty(Property property, Object[] values) {
        // Values are compared by element. The same property with new values only replaces the copy
        // and does not re-read the property. A null property removes the listener, clears the
        // values and keeps the current choice.
        if (property != this.property
                     || !Arrays.equals(values, propertyValues)) {
            if (this.property != null && this.property != property) {
                this.property.removePropertyChangeListener(propertyListener);
            }
            Property oldProperty = this.property;
            propertyValues       = null;
            this.property        = property;
            if (property != null) {
                if (values != null) {
                    int n = values.length;
                    if (n > 0) {
                        // Copied so later edits to the caller's array do not change the mapping.
                        // An empty array is stored as null.
                        propertyValues = new Object[n];
                        System.arraycopy(values, 0, propertyValues, 0, n);
                    }
                }
                if (oldProperty != property) {
                    if (propertyListener == null) {
                        propertyListener = new PropertyListener();
                    }
                    property.addPropertyChangeListener(propertyListener);
                    // Selects the choice matching the new property's current value.
                    int i = ArrayUtils.indexOf(propertyValues,
                                               property.getValue());
                    setCurrentChoice(i);
                }
            }
        }
    }

    // Choice

    /*
     * A PhoneAction to represent a selectable choice in this OptionGroup.
     */
    private static class Choice extends BasicAction
                                implements PropertyChangeListener {

        private final OptionGroup group;

        Choice(OptionGroup group, String text) {
            super(text, ENABLED_OFF);
            this.group = group;
            setCommand("Select");
        }

        public void perform() {
            // Selects by current position before running the shared action, so the action sees
            // this choice as current.
            group.setCurrentChoice(group.choices.indexOf(this));
            if (group.action != null) {
                group.action.perform();
            }
        }

        void updateIcon() {
            // Compares by position. Callers must update group.choice first.
            if (group.choice < 0 || group.choice != group.choices.indexOf(this)) {
                setIcon(isEnabled() ? ENABLED_OFF : DISABLED_OFF);
            } else {
                setIcon(isEnabled() ? ENABLED_ON : DISABLED_ON);
            }
        }

        public void propertyChange(PropertyChangeEvent e) {
            // Copies the group action's command onto this choice.
            if ("command".equals(e.getPropertyName())) {
                this.setCommand((String)e.getNewValue());
            }
        }
    }

    // PropertyListener

    private class PropertyListener implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent e) {
            // External changes to the property move the selection.
            int i = ArrayUtils.indexOf(propertyValues, e.getNewValue());
            setCurrentChoice(i);
        }
    }
}
