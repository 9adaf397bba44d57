package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceRuntimeException;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Remote device property implementation
 */

abstract class RemoteProperty extends PropertySet.BasicProperty {

    /**
     * Created lazily when the first listener is added. It stays null until then.
     */
    private PropertyChangeSupport propChange;

    //--------------------------------------------------------------------------
    RemoteProperty( String name, Class type, boolean persisted ) {
        super( name, type, persisted );
    }

    //--------------------------------------------------------------------------
    private synchronized void createPropertyChangeSupport() {
        // The check is repeated under the lock, so two threads adding the first listener create
        // only one support object.
        if ( propChange == null )
            propChange = new PropertyChangeSupport( this );
    }

    //--------------------------------------------------------------------------
    // Abstract methods

    /**
     * Returns the current property value.
     */

    public abstract Object getValue();
        
    /**
     * storeValue saves the value locally. setRemoteValue sends it to the device.
     */
    protected abstract void storeValue( Object value );
    protected abstract void setRemoteValue( Object value )
        throws DeviceException;

    //--------------------------------------------------------------------------
    /**
     * Add a PropertyChangeListener for a specific property.
     *
     * @param listener  The PropertyChangeListener to be added
     **/

    public void addPropertyChangeListener( PropertyChangeListener listener ) {
        if (propChange == null) createPropertyChangeSupport();
        // Listeners are registered under this property's name only.
        propChange.addPropertyChangeListener( getName(), listener );
    }


    /**
     * Remove a PropertyChangeListener for a specific property.
     *
     * @param listener  The PropertyChangeListener to be removed
     **/

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if ( propChange != null ) {
            propChange.removePropertyChangeListener( getName(), listener );
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Report a bound property update to any registered listeners.
     * No event is fired if old and new are equal.
     *
     * @param oldValue  The old value of the property.
     * @param newValue  The new value of the property.
     **/

    private void firePropertyChange( Object oldValue, Object newValue ) {
        // No event fires when there are no listeners yet or when the values are equal.
        if ( propChange != null
                && !Utils.equals( oldValue, newValue ) ) { 
            propChange.firePropertyChange( 
                new PropertyChangeEvent( this, getName(), oldValue, newValue ) );
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Set the property value. If the value changed, calls setRemoteValue
     * to transfer the property to the remote device.
     */

    public final void setValue( Object value ) {
        try {
            // The device is contacted only when the local value actually changed. The new value is
            // stored and listeners are notified first, so a failed remote update leaves the local
            // value changed. The checked DeviceException is rethrown unchecked.
            if ( updateValue( value ) ) setRemoteValue( value );
        } catch ( DeviceException e ) {
            throw new DeviceRuntimeException( e );
        }
    }
    
    //--------------------------------------------------------------------------
    /**
     * Stores and notifies any change listeners of new value.
     */

    boolean updateValue( Object value ) {
        // Changes the local value and notifies listeners without calling setRemoteValue.
        final Object oldValue = getValue();

        if ( !Utils.equals( oldValue, value ) ) {
            storeValue( value );
            firePropertyChange( oldValue, value );
            return true;
        }
        return false;
    }
}
