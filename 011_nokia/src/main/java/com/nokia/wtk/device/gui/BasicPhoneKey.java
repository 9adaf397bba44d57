package com.nokia.wtk.device.gui;

import com.nokia.wtk.util.ArrayUtils;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.KeyStroke;

/**
 * <code>BasicPhoneKey</code> represents a key (or similar GUI construct) on a
 * {@link PhoneUI phone UI}, such as a navigation key or function key. 
 *
 * <p><code>BasicPhoneKey</code> defines two properties that represents the
 * "rollover" state (when the mouse is over a hot spot) and the "pressed" state
 * (when the mouse is clicked in a hot spot).
 */
public abstract class BasicPhoneKey
    extends BasicPhoneComponent implements PhoneKeyComponent
{
    /** Property name for the "rollover" state. */
    public static final String ROLLOVER_PROP = "rollover"; //$NON-NLS-1$
    
    /** State bit indicating rollover state. */
    private static int STATE_ROLLOVER = 1;
    
    /** State bit indicating the key is pressed. */
    private static int STATE_PRESSED = 2;
    
    /**
     * Holds STATE_ROLLOVER (1) and STATE_PRESSED (2) as bits, so a key that is both hovered and
     * pressed has state 3. This combined value is what renderKey receives.
     */
    private int state;          // combination of STATE_XXX flags
    private String keyName;
    private MouseListener mouseListener;
    private PhoneKeyListener[] listeners = null;
    private KeyStroke[] accelerators = null;
    private BooleanProperty pressedProp;
    private BooleanProperty rolloverProp;

    /**
     * Constructs a <code>BasicPhoneKey</code> with the specified name and no
     * accelerators.
     */
    protected BasicPhoneKey(String keyName)
    {
        this(keyName, null);
    }
    
    /**
     * Constructs a <code>BasicPhoneKey</code> with the specified name and
     * accelerators.
     */
    protected BasicPhoneKey(String keyName, KeyStroke[] accelerators)
    {
        this.keyName = keyName;
        this.accelerators = (KeyStroke[]) ArrayUtils.clone(accelerators);
        this.pressedProp = new PressedProperty();
        this.rolloverProp = new RolloverProperty();
    }

    /**
     * {@inheritDoc}
     */
    public KeyStroke[] getAccelerators()
    {
        return (KeyStroke[]) ArrayUtils.clone(accelerators);
    }

    /**
     * {@inheritDoc}
     */
    public final String getName()
    {
        return keyName;
    }

    /**
     * {@inheritDoc}
     */
    public void install(PhoneUI ui)
    {
        super.install(ui);
        
        // One object serves as both mouse and motion listener. It is kept in a field so that
        // uninstall removes the same instance that was added.
        mouseListener = new MouseListener(this);
        ui.getComponent().addMouseListener(mouseListener);
        ui.getComponent().addMouseMotionListener(mouseListener);
    }

    /**
     * {@inheritDoc}
     */
    public void uninstall(PhoneUI ui)
    {
        super.uninstall(ui);
        
        ui.getComponent().removeMouseListener(mouseListener);
        ui.getComponent().removeMouseMotionListener(mouseListener);
        mouseListener = null;
    }

    /**
     * Performs a "click" on this key, by toggling the pressed state
     * of the key, repainting the UI, pausing for a brief period, 
     * and then toggling the pressed state again.
     */
    public void doClick()
    {
        // The default click holds the key down for 68 ms.
        doClick(68);
    }

    /**
     * Performs a "click" on this key, by toggling the pressed state
     * of the key, repainting the UI, pausing for a brief period, 
     * and then toggling the pressed state again.
     * @param durationMs Duration in milliseconds to keep key pressed
     */
    public void doClick(int durationMs)
    {
        setPressed(true);
        // Painting here, rather than queuing a repaint, lets the pressed look appear before this
        // thread blocks in sleep.
        paintImmediately();
        try
        {
            // An interrupt only shortens the pause; the key is still released below.
            Thread.currentThread().sleep(durationMs);
        }
        catch (InterruptedException e)
        {
            ;
        }
        setPressed(false);
    }

    /**
     * {@inheritDoc}
     */
    public final void addPhoneKeyListener(PhoneKeyListener listener)
    {
        // Null is ignored. No duplicate check is made, so a listener added twice is notified twice
        // per event.
        if (listener != null)
        {
            if (listeners == null)
            {
                listeners = new PhoneKeyListener[] { listener };
            }
            else
            {
                listeners = (PhoneKeyListener[])
                    ArrayUtils.add(listeners, listener);
            }
        }
    }
    
    /**
     * {@inheritDoc}
     */
    public final void removePhoneKeyListener(PhoneKeyListener listener)
    {
        if (listener != null && listeners != null)
        {
            // Dropping the last listener resets the field to null, which the fire methods treat as
            // having no listeners.
            if (listeners.length == 1 && listeners[0] == listener)
            {
                listeners = null;
            }
            else
            {
                // Only the first occurrence is removed, so a listener added twice must be removed
                // twice.
                int i = ArrayUtils.indexOf(listeners, listener);
                if (i >= 0)
                {
                    listeners = (PhoneKeyListener[])
                        ArrayUtils.remove(listeners, i);
                }
            }
        }
    }
    
    /**
     * Notifies all attached <code>PhoneKeyListener</code>s that this key has
     * been pressed.  This method should be called by the <code>setPressed</code>
     * method when this key is pressed. 
     */
    protected final void fireKeyPressed()
    {
        // The field is read once, so the loop keeps walking this array even if a listener adds or
        // removes listeners and the field is reassigned.
        PhoneKeyListener[] temp = listeners;
        if (temp != null)
        {
            for (int i = 0; i < temp.length; i++)
            {
                temp[i].phoneKeyPressed(this);
            }
        }
    }
    
    /**
     * Notifies all attached <code>PhoneKeyListener</code>s that this key has
     * been released.  This method should be called by the <code>setPressed</code>
     * method when this key is released.
     */
    protected final void fireKeyReleased()
    {
        PhoneKeyListener[] temp = listeners;
        if (temp != null)
        {
            for (int i = 0; i < temp.length; i++)
            {
                temp[i].phoneKeyReleased(this);
            }
        }
    }

    /**
     * Returns true if the key is currently pressed, as determined by the value
     * of the "pressed" property.
     */
    protected final boolean isPressed()
    {
        return (state & STATE_PRESSED) != 0;
    }
    
    /**
     * Sets whether the key is pressed (value of the "pressed" property).
     * 
     * @param pressed Whether or not to display the key as pressed.
     */
    public final void setPressed(boolean pressed)
    {
        // Nothing fires unless the state really changes. Repeated press or release calls, for
        // example from key auto-repeat, are therefore no-ops.
        if (isPressed() == pressed)
        {
            return;
        }
        if (pressed)
        {
            // The bit is set before listeners run, so a listener calling isPressed sees the new
            // value.
            state |= STATE_PRESSED;
            fireKeyPressed();
        }
        else
        {
            state &= ~STATE_PRESSED;
            fireKeyReleased();
        }
        // The bound property fires after the key listeners.
        pressedProp.firePropertyChange(pressed);
        repaint();
    }

    /**
     * Returns true if the key is currently in rollover state, as determined by
     * the value of the {@link #ROLLOVER_PROP} property.
     */
    protected final boolean isRollover()
    {
        return (state & STATE_ROLLOVER) != 0;
    }
    
    /**
     * Sets whether the key is in rollover state (value of
     * {@link #ROLLOVER_PROP} property.  The logic implemented by your custom
     * <code>render</code> method should distinguish between these states when
     * painting the key.
     * 
     * @param rollover Whether or not to display the key as in rollover state.
     */
    protected final void setRollover(boolean rollover)
    {
        if (isRollover() == rollover)
        {
            return;
        }
        if (rollover)
        {
            state |= STATE_ROLLOVER;
        }
        else
        {
            state &= ~STATE_ROLLOVER;
        }
        // The property change fires before the rolloverStateChanged hook runs.
        rolloverProp.firePropertyChange(rollover);
        rolloverStateChanged();
    }
    
    /**
     * This method is called whenever the rollover state of the key changes.
     * The default implementation of this method simply repaints the key to
     * reflect its new state.
     * Subclasses may override this method to implement whatever behavior they
     * wish when rollover state changes.
     */
    protected void rolloverStateChanged()
    {
        repaint();
    }
    
    /**
     * Returns name String.
     */
    public String toString()
    {
        return getName();
    }

    /**
     * Renders the key.
     */
    public final void render(Graphics2D g)
    {
        // Subclasses receive the raw bit set and must test STATE_ROLLOVER and STATE_PRESSED
        // themselves.
        renderKey(g, state);
    }

    /**
     * Method to render the key.
     */
    protected abstract void renderKey(Graphics2D g, int state);
    
    /** Internal class to listen for mouse events on the key. */
    private static class MouseListener
        extends MouseAdapter implements MouseMotionListener 
    {
        private final BasicPhoneKey key;
        
        private MouseListener(BasicPhoneKey key)
        {
            this.key = key;
        }
        public void mouseDragged(MouseEvent e)
        {
            // Dragging is treated as movement, so rollover keeps tracking the pointer while a
            // button is held.
            mouseMoved(e);
        }

        public void mouseMoved(MouseEvent e)
        {
            key.setRollover(key.getTransformedShape()
                    .contains(e.getX(), e.getY()));
        }

        public void mousePressed(MouseEvent e)
        {
            // Only the left button presses a key. Every installed key gets each press, so keys
            // outside the pointer are set to not pressed.
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0)
            {
                key.setPressed(key.getTransformedShape()
                        .contains(e.getX(), e.getY()));
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            // Any release, with any button and at any position, releases the key.
            key.setPressed(false);
        }
    } // inner class MouseListener

    /** Bound property class for tracking the button's mouse rollover state. */
    private class RolloverProperty extends BooleanProperty
    {
        RolloverProperty()
        {
            super(ROLLOVER_PROP, false);
        }

        public void set(boolean value)
        {
            setRollover(value);
        }

        public boolean get()
        {
            return isRollover();
        }
    }

    /** Bound property class for tracking the button's pressed state. */
    private class PressedProperty extends BooleanProperty
    {
        PressedProperty()
        {
            // This property name is a literal with no public constant, unlike ROLLOVER_PROP.
            super("pressed", false);
        }

        public void set(boolean value)
        {
            setPressed(value);
        }

        public boolean get()
        {
            return isPressed();
        }
    }
}
