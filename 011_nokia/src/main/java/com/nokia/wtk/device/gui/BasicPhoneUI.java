package com.nokia.wtk.device.gui;

import com.nokia.wtk.util.ArrayUtils;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

/** A basic implementation of {@link PhoneUI}. */
public abstract class BasicPhoneUI extends JComponent implements PhoneUI
{
    private PhoneComponent display;
    private PhoneComponent[] phoneComponents;
    private PhoneKeyComponent[] phoneKeys;
    private PhoneComponent[] otherComponents;
    private Map keyStrokeMap;
    private PropertyChangeListener displayListener;

    /** Constructs an instance of <code>BasicPhoneUI</code>. */
    protected BasicPhoneUI()
    {
        // The component must be able to take focus, or accelerator key events never reach it.
        setRequestFocusEnabled(true);
        // This makes processKeyEvent run even when no KeyListener is registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
        addMouseMotionListener(new MouseHandler());
    }
    
    /**
     * Only press and release events map to a stroke; KEY_TYPED yields null. Both are built with
     * onKeyRelease false, so a press and its release find the same map entry stored by
     * addPhoneKey.
     */
    private static KeyStroke getKeyStrokeForEvent(KeyEvent e)
    {
        switch (e.getID())
        {
            case KeyEvent.KEY_PRESSED:
            case KeyEvent.KEY_RELEASED:
                return KeyStroke.getKeyStroke(e.getKeyCode(), e.getModifiers(),
                    false);
        }
        return null;
    }

    
    /**
     * Dispatches to interested <code>PhoneKeyComponent</code>s a key event 
     * matching a previously registered accelerator.
     */
    protected boolean processPhoneKeyEvent(KeyEvent e)
    {
        // With no accelerators registered, every event goes on to normal Swing handling.
        if (keyStrokeMap == null || keyStrokeMap.isEmpty())
        {
            return false;
        }
        KeyStroke ks = getKeyStrokeForEvent(e);
        if (ks == null)
        {
            return false;
        }
        PhoneKeyComponent key = (PhoneKeyComponent) keyStrokeMap.get(ks);
        if (key == null)
        {
            return false;
        }
        // A press event presses the key and a release event releases it. Consuming the event stops
        // further handling of the matched stroke.
        key.setPressed(e.getID() == KeyEvent.KEY_PRESSED);
        e.consume();
        return true;
    }
    
    /**
     * Processes a key event by dispatching to interested
     * <code>PhoneKeyComponents</code> and subsequently to superclass if none of
     * the key components respond to the event.
     */
    protected void processKeyEvent(KeyEvent e)
    {
        if (!processPhoneKeyEvent(e))
        {
            // Only events that match no accelerator reach registered KeyListeners.
            super.processKeyEvent(e);
        }
    }
    
    /**
     * Returns the Swing component that this <code>PhoneUI</code> implementation
     * represents. By default, this will be <code>this</code>, since
     * <code>BasicPhoneUI</code> is a subclass of <code>JComponent</code>.
     */
    public JComponent getComponent()
    {
        return this;
    }

    /** Returns the control's phone display. */
    public PhoneComponent getPhoneDisplay()
    {
        return display;
    }

    /**
     * Sets the phone's "display", which is the object responsible for
     * rendering content on the phone screen. It must be a {@link PhoneComponent
     * phone component}.
     * 
     * @param d
     *            The display object for this phone interface.
     */
    public void setPhoneDisplay(PhoneComponent d)
    {
        // Remove current display from list of phone components
        if (display != null)
        {
            // The old display stops being a phone component and stops receiving "txshape" updates.
            removePhoneComponent(display);
            // Remove display update listener
            if (displayListener != null)
            {
                display.removePropertyChangeListener("txshape",
                        displayListener);
            }
        }
        // Set new display
        display = d;
        if (display != null)
        {
            // Set up display update listener
            if (displayListener == null)
            {
                // One listener is created on first use and reused for every later display.
                displayListener = new DisplayListener();
            }
            // Add new display to list of phone components
            addPhoneComponent(display);
            // Attach update listener to new display
            display.addPropertyChangeListener("txshape",
                    displayListener);
        }
        repaint();
    }

    /** Returns true. */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /** Returns clone of array of phone keys. */
    public PhoneKeyComponent[] getPhoneKeys()
    {
        // May return null when no keys have been added.
        return (PhoneKeyComponent[]) ArrayUtils.clone(phoneKeys);
    }

    /** Returns clone of array of phone components. */
    public PhoneComponent[] getPhoneComponents()
    {
        return (PhoneComponent[]) ArrayUtils.clone(phoneComponents);
    }
    
    /** Returns array of phone key components. */
    protected PhoneKeyComponent[] getPhoneKeyComponents()
    {
        // Returns the live internal array, which may be null; callers must not modify it.
        return phoneKeys;
    }
    
    /** Returns array of phone components that are not key components. */
    protected PhoneComponent[] getOtherComponents()
    {
        // The result is cached until addPhoneComponent or removePhoneComponent clears it. It holds
        // all components minus the keys and the display, in hash set order rather than insertion
        // order.
        if (otherComponents == null)
        {
            Set set = new HashSet();
            ArrayUtils.add(set, phoneComponents);
            ArrayUtils.remove(set, phoneKeys);
            set.remove(display);
            otherComponents = new PhoneComponent[set.size()];
            otherComponents = (PhoneComponent[]) set.toArray(otherComponents);
        }
        return otherComponents;
    }

    /** Adds a phone key to the phone UI. */
    public void addPhoneKey(PhoneKeyComponent key)
    {
        // A key already present is not added again, but its accelerators are still re-registered.
        if (key != null)
        {
            // Add to array of keys
            if (phoneKeys == null)
            {
                phoneKeys = new PhoneKeyComponent[] { key };
            }
            else if (!ArrayUtils.contains(phoneKeys, key))
            {
                phoneKeys = (PhoneKeyComponent[]) ArrayUtils.add(phoneKeys,
                        key);
            }
            // Add key's accelerators to look up table
            final KeyStroke[] keys = key.getAccelerators();
            if (keys != null)
            {
                for (int i = 0; i < keys.length; i++)
                {
                    // Normalize pressed type
                    KeyStroke ks = keys[i];
                    // Release strokes are stored in their press form, so lookups built by
                    // getKeyStrokeForEvent match them.
                    if (ks.isOnKeyRelease())
                    {
                        ks = KeyStroke.getKeyStroke(ks.getKeyCode(),
                                ks.getModifiers(), false);
                    }
                    // Add keystroke => key mapping
                    if (keyStrokeMap == null)
                    {
                        keyStrokeMap = new HashMap();
                    }
                    // A stroke already mapped to another key is reassigned to this key.
                    keyStrokeMap.put(ks, key);
                }
            }
            // Add phone component
            addPhoneComponent(key);
        }
    }
    
    /** Adds a phone component to the phone UI. */
    public void addPhoneComponent(PhoneComponent c)
    {

        // install runs only when the component is not yet in the array, so adding it twice
        // installs it once.
        if (c != null)
        {
            // Add to array of components
            if (phoneComponents == null)
            {
                // Install the component (if necessary)
                c.install(this);
                phoneComponents = new PhoneComponent[] { c };
            }
            else if (!ArrayUtils.contains(phoneComponents, c))
            {
                // Install the component (if necessary)
                c.install(this);
                phoneComponents = (PhoneComponent[]) ArrayUtils.add(
                        phoneComponents, c);
            }
            // Invalidates the otherComponents cache.
            otherComponents = null;
        }
    }

    /** Removes a phone component from the phone UI. */
    public void removePhoneComponent(PhoneComponent component)
    {
        // uninstall runs only if the component was actually present.
        if (component != null && phoneComponents != null)
        {
            // Remove from array
            if (phoneComponents.length == 1 && phoneComponents[0] == component)
            {
                // Uninstall the component if necessary
                component.uninstall(this);
                phoneComponents = null;
            }
            else
            {
                int i = ArrayUtils.indexOf(phoneComponents, component);
                if (i >= 0)
                {
                    // Uninstall the component if necessary
                    component.uninstall(this);
                    phoneComponents = (PhoneComponent[]) ArrayUtils.remove(
                            phoneComponents, i);
                }
            }
            // Remove from phone keys list
            boolean removeFromLookupMap = false;
            if (phoneKeys != null && phoneKeys.length == 1 && phoneKeys[0] == component)
            {
                phoneKeys = null;
                // Remove from map
                removeFromLookupMap = true; 
            }
            else if (phoneKeys != null)
            {
                int i = ArrayUtils.indexOf(phoneKeys, component);
                if (i >= 0)
                {
                    removeFromLookupMap = true; 
                    phoneKeys = (PhoneKeyComponent[]) ArrayUtils.remove(
                            phoneKeys, component);
                }
            }
            // Every stroke mapped to the removed key is dropped. The comparison is by identity,
            // matching how addPhoneKey stored the key.
            if (removeFromLookupMap && keyStrokeMap != null)
            {
                // Remove key accelerators from look up table
                for (Iterator iter = keyStrokeMap.entrySet().iterator(); iter
                    .hasNext();)
                {

                    Map.Entry entry = (Map.Entry) iter.next();
                    if (entry.getValue() == component)
                    {
                        iter.remove();
                    }
                }
            }
            // Invalidates the otherComponents cache.
            otherComponents = null;
        }
    }

    /**
     * Repaints the phone.
     * @param immediate Paint immediately instead of queuing up for later 
     * execution if this parameter is set to true.
     */
    public void repaintPhone(boolean immediate)
    {
        repaintPhone(0, 0, getWidth(), getHeight(), immediate);
    }

    /** 
     * Repaints a portion of the phone.
     * @param immediate Paint immediately instead of queuing up for later 
     * execution if this parameter is set to true.
     */
    public void repaintPhone(int x, int y, int w, int h, boolean immediate)
    {
        if (immediate)
        {
            paintImmediately(x, y, w, h);
        }
        else
        {
            repaint(x, y, w, h);
        }
    }

    // Inherits JavaDoc comment
    public void paintComponent(Graphics g)
    {
        paintPhone((Graphics2D) g);
    }
    
    /** Override this to provide custom paint behavior. */
    protected abstract void paintPhone(Graphics2D g);
    
    
    // INNER CLASS ===============================================================
    
    protected class MouseHandler implements MouseMotionListener 
    {
        /** Returns true if the given point lies within any phone key's shape. */
        private boolean isMouseOverKey(int x, int y)
        {
            if (phoneKeys != null)
            {
                for (int i = 0, len = phoneKeys.length; i < len; i++)
                {
                    // Hit testing uses each key's transformed shape, the same test the keys use
                    // for rollover and press.
                    if (phoneKeys[i].getTransformedShape().contains(x, y))
                    {
                        return true;
                    }
                }
            }
            return false;
        }
        
        // Inherits JavaDoc comment
        public void mouseDragged(MouseEvent e)
        {
            int x = e.getX();
            int y = e.getY();
            
            if (x >= 0 && x < getWidth() && y >= 0
                    && y < getHeight() && isMouseOverKey(x, y))
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        // Inherits JavaDoc comment
        public void mouseMoved(MouseEvent e)
        {
            // The hand cursor shows while the pointer is over any key, and the default cursor
            // shows otherwise.
            if (isMouseOverKey(e.getX(), e.getY()))
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
            else
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    } // inner class MouseHandler

    /**
     * DisplayListener listens to changes in the phone's display shape property
     * in order to update the UI as appropriate.
     */
    private class DisplayListener implements PropertyChangeListener
    {
        DisplayListener()
        {
        }

        // Inherits JavaDoc comment
        public void propertyChange(PropertyChangeEvent event)
        {
            // Any "txshape" change on the current display triggers the hook, whatever the old and
            // new values are.
            displayShapeChanged();
        }
    } // inner class DisplayListener

    /** 
     * Invoked when the display shape property changes. The default 
     * implementation does nothing.
     */
    protected void displayShapeChanged()
    {
    }

}
