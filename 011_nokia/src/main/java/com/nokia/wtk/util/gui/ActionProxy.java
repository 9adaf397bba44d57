/*
 * Forwards every Action call to one wrapped action, so the proxy shows that action's values,
 * enabled state and listeners. A subclass overrides only the calls it wants to change.
 */
package com.nokia.wtk.util.gui;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * An Action that hands everything to another action; subclasses change what they need.
 */
public class ActionProxy implements Action {

    private final Action action;

    public ActionProxy(Action action) {
        this.action = action;
    }

    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
    }

    public Object getValue(String key) {
        return action.getValue(key);
    }

    public void putValue(String key, Object value) {
        action.putValue(key, value);
    }

    public boolean isEnabled() {
        return action.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        action.setEnabled(enabled);
    }

    /**
     * Listeners are added to the wrapped action itself, so they hear its property changes,
     * including those made through putValue or setEnabled on this proxy.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        action.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        action.removePropertyChangeListener(l);
    }
}
