package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceProtocol;
import com.nokia.wtk.device.protocol.DeviceSession;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetAdapter;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.UIManager;

/**
 * XRPC based message protocol between the Toolkit and the device.
 */

public class Protocol extends TraceSupport implements DeviceProtocol {

    /**
     * Response timeout in seconds, used when the nokia.device.timeout system property is not set.
     */
    static final int DEFAULT_TIMEOUT = 60;
    
    /**
     * Device response property timeout in seconds (wtk level).
     */
    static final String TIMEOUT_PROP = "device.timeout";

    /**
     * Device response property timeout in seconds (system level).
     */
    static final String TIMEOUT_SYSPROP = "nokia.device.timeout";

    static final String GW_ADDR_PROP =
        "nokia.device.connection.current.address";

    static final String GW_MODE_PROP = 
        "nokia.device.connection.current.mode";
    
    static final String GW_CO_PORT_PROP = 
        "nokia.device.connection.current.ports.co";
        
    static final String GW_CLESS_PORT_PROP = 
        "nokia.device.connection.current.ports.cl";
        
    static final String GW_SEC_CO_PORT_PROP = 
        "nokia.device.connection.current.ports.sco";
        
    static final String GW_SEC_CLESS_PORT_PROP = 
        "nokia.device.connection.current.ports.scl";


    /**
     * Listener supports keyed by node name. The null key holds the protocol-wide listeners, and
     * properties without a node use "" (see ProtocolProperty).
     */
    private Map pcsMap = new HashMap(5);

    private PropertySet properties;

    public String getName() {
        return "XRPC";
    }

    /**
     * Returns a short description what the protocol is about.
     *
     * @return protocol description string
     */

    public String getDescription() {
        return "XRPC based messaging protocol (remote GUI)";
    }


    /**
     * Returns a propertyset specific to the protocol. A name-value 
     * pairs can define some configurable parameters of the protocol,
     * such as timeout. The active properties may depend on the
     * current state of the protocol.
     *
     * @return PropertySet contains configuration properties for the
     *      protocol
     */

    public PropertySet getProperties() {
        // The field is assigned before createProperties() runs. createProperties() reaches
        // getProperties() again through addProp, and that nested call returns this same set
        // instead of building another one.
        if ( properties == null ) {
            properties = new PropertySet();
            createProperties();
            
            // Added once the defaults are in place. From then on, every change to the set rewrites
            // the look-and-feel entry.
            properties.addPropertySetListener( new LookAndFeelListener() );
        }
        return properties;
    }

    /**
     * Fills the propertyset for the protocol configuration. A name-value 
     * pairs can define some configurable parameters of the protocol, such 
     * as timeout.
     */

    protected void createProperties() {
        // If canonicalization throws, the relative "." is kept as the device directory.
        File file = new File( "." );
        try {
            file = file.getCanonicalFile();
        } catch ( IOException e ) {
            printStackTrace( e );
        }

        addProp( "device.directory", file, false );
        addProp( "device.wapserver.address", "127.0.0.1", false );
        // Only the timeout is persisted. Its initial value comes from the system property, or 60
        // if that is absent.
        addProp( TIMEOUT_PROP, Utils.getSystemProperty( TIMEOUT_SYSPROP,
                DEFAULT_TIMEOUT ), true );
    }

	//--------------------------------------------------------------------------
	/**
	 * Create a new protocol session. 
	 *
     * @param   in  input stream to read from.
	 * @param   out output stream to write to.
	 *
	 * @return  a new session.
     * 
     * @throws  DeviceException if some error occurred
	 */
    
    public Session createXRpcSession( final InputStream in,
        final OutputStream out ) throws DeviceException {
           
        try {
            // If the timeout property cannot be read as an int, 0 is passed to the session.
            final int timeout = getProperties().getIntValue( TIMEOUT_PROP, 0 );
            
            // The session reports through the same message writers as the protocol, which may be
            // null.
            return new Session( in, out, timeout, getMessageWriters() );
            
        } catch ( IOException e ) { throw new DeviceException( e ); }
    }

    /**
     * Creates the same XRPC session, returned through the DeviceProtocol interface.
     */
    public DeviceSession createSession( final InputStream in,
        final OutputStream out ) throws DeviceException {
        
        return createXRpcSession( in, out );
    }

    protected Property addProp( String name, int value, boolean persisted ) {
        return addProp( name, Integer.class, new Integer( value ), persisted );
    }

    protected Property addProp( String name,
            boolean value, boolean persisted ) {
        return addProp( name, Boolean.class, Utils.getBoolean( value ),
                persisted );
    }

    /**
     * value must be non-null. getClass() is called outside addProp's try, so a null throws
     * NullPointerException to the caller.
     */
    protected Property addProp( String name, Object value, boolean persisted ) {
        return addProp( name, value.getClass(), value, persisted );
    }

    protected Property addProp( String name, Class type, Object value,
            boolean persisted ) {

        String localName;
        String nodeName;
        Property result = null;
        // A dot after the first character puts the property under a node. For example,
        // "device.timeout" gives 6, so it is added under a node. A name with no dot gives -1 and
        // is added at top level.
        int localNameEnd = name.lastIndexOf( '.' );

        try {
            /*
             * Determine location of property in configuration tree and
             * assign value.
             */

            localName = PropUtils.getPropertyName( name );
            nodeName = PropUtils.getNodeName( name );
            
            result = new ProtocolProperty( this, nodeName,
                localName, type, persisted );
            
            result.setValue( value );
            
            if (  localNameEnd > 0 ) {
                getProperties().addProperty( nodeName, result );
            } else {
                getProperties().addProperty( result );
            }

        } catch ( Exception e ) {
            // Any failure is logged and the method returns null, so callers must allow a null
            // Property.
            printStackTrace( e );
            result = null;
        }
        return result;
    }
    
    protected Property setCapability( String name, boolean value ) {

        int localNameEnd = name.lastIndexOf( '.' );
        Property result = null;
        
        try {
            // The text after the last dot is the capability name. For "a.b.c" that is "c" under
            // node "a.b". With no dot, lastIndexOf is -1 and substring(0) is the whole name.
            result = new Capability( name.substring( localNameEnd + 1 ),
                value );
            
            if ( localNameEnd > 0 ) {
                getProperties().addProperty( name.substring( 0, localNameEnd ),
                    result );
            } else {
                getProperties().addProperty( result );
            }

        } catch ( Exception e ) {
            printStackTrace( e );
            result = null;
        }
        
        return result;
    }


    //--------------------------------------------------------------------------
    // Property Change Listener Support

    private PropertyChangeSupport getPCS(String nodeName) {
        return getPCS( nodeName, true );
    }

    /**
     * Synchronized because pcsMap is a plain HashMap shared by the protocol and all its
     * properties.
     */
    private synchronized PropertyChangeSupport getPCS(String nodeName,
            boolean create) {

        PropertyChangeSupport result =
            (PropertyChangeSupport) pcsMap.get( nodeName );

        if ( result == null && create ) {
            pcsMap.put( nodeName, result = new PropertyChangeSupport( this ) );
        }
        return result;
    }


    /**
     * Adds a property change listener to this protocol. The listener
     * will be informed if one of the protocol properties is changed.
     *
     * @param listener the listener to add
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // A null listener prints a stack trace for diagnosis and is otherwise ignored.
        if (listener == null) Thread.dumpStack();
        if ( listener != null ) {
            getPCS( null ).addPropertyChangeListener( listener );
        }
    }

    /**
     * Remove a listener from the listener list.
     *
     * @param listener the listener to remove.
     */

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if ( listener != null ) {
            // Uses create=false, so removing a listener never allocates a support object.
            PropertyChangeSupport pcs = getPCS(null, false);
            if (pcs != null) {
                pcs.removePropertyChangeListener(listener);
            }
        }
    }


    /**
     * Cached lazily by Capability.getType() on first use.
     */
    static Class booleanClass;

    /**
     * Loads a class by name, reporting a missing class as
     * NoClassDefFoundError.
     */

    static Class classForName(String className) {
        try {
            return Class.forName( className );
        } catch ( ClassNotFoundException e ) {
            // Turns the checked exception into an Error, so callers need no throws clause.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    //--------------------------------------------------------------------------
    /**
     * LookAndFeel Property listener. Stores the toolkit look and feel
     * in the protocol properties.
     */
    
    private static class LookAndFeelListener extends PropertySetAdapter {
        
        /**
         * Called when the property set is changed. Stores the class name
         * of the current Look and Feel in the set.
         */

        public void propertySetChanged(final PropertySet ps) {
            // The look and feel is read at the time of each change, not once when the listener is
            // registered.
            final String laf =
                UIManager.getLookAndFeel().getClass().getName();
            
            try {
                ps.setValue( "nokia.device.gui.look-and-feel", laf );
            } catch ( Exception e ) { Trace.Debug.printStackTrace( e ); }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Property implementation for Protocol
     */
    
    private static class ProtocolProperty
        extends PropertySet.AbstractProperty {

        private String nodeName;
        private final Protocol protocol;

        ProtocolProperty( Protocol p, String nodeName, String name,
                Class type, boolean persisted ) {
            
            super( name, type, persisted );
            protocol = p;
            // Maps a null node to "", so property listeners never share the null key that holds
            // protocol-wide listeners.
            this.nodeName = ( nodeName == null ) ? "" : nodeName;
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) {
            // Registered per property name inside the node's shared support object.
            protocol.getPCS( nodeName ).addPropertyChangeListener( getName(),
                listener );
        }

        public void removePropertyChangeListener(
            PropertyChangeListener listener ) {
            
            PropertyChangeSupport pcs = protocol.getPCS( nodeName, false );
            if ( pcs != null ) {
                pcs.removePropertyChangeListener( getName(), listener );
            }
        }

        protected void firePropertyChange(Object old, Object value) {
            // Equal values never fire. Listeners registered on the whole protocol are stored under
            // the null key, and they also receive these per-property events.
            if ( !Utils.equals( old, value ) ) {
                PropertyChangeSupport pcs = protocol.getPCS( nodeName, false );
                
                if ( pcs != null ) {
                    String name = getName();

                    // The event object is built only when the name has listeners.
                    if ( pcs.hasListeners( name ) ) {
                        pcs.firePropertyChange(
                            new PropertyChangeEvent( this, name, old, value ) );
                    }
                }

                PropertyChangeSupport all = protocol.getPCS( null, false );
                if ( all != null ) {
                    all.firePropertyChange(
                        new PropertyChangeEvent( this, getName(), old, value ) );
                }
            }
        }
    }

    //--------------------------------------------------------------------------
    /**
     * Convenience class for a Capability
     */
    
    private static class Capability implements Property {

        private String name;
        private Boolean value;

        /**
         * Read-only constant property. Its value is fixed at construction.
         */
        Capability( final String name, final boolean value ) {
            this.name = name;
            this.value = Utils.getBoolean( value );
        }
        
        public Class getType() {
            return ( booleanClass == null )
                ? ( booleanClass = classForName( "java.lang.Boolean" ) )
                : booleanClass;
        }
        
        public String getName() { return name; }
        
        public Object getDefaultValue() { return value; }
        
        /**
         * Capabilities are never saved with persisted settings.
         */
        public boolean isArchiveable() { return false; }
        
        public boolean isReadOnly() { return true; }

        public Object getValue() { return value; }
        
        public String getValueAsText() { return value.toString(); }
        
        public void setValue(Object newValue) {
            // A non-Boolean value throws ClassCastException. A different Boolean, or null, throws
            // IllegalArgumentException. An equal value is accepted as a no-op.
            if ( newValue != null && ! ( newValue instanceof Boolean ) ) {
                throw new ClassCastException( newValue.getClass().getName() );
            } else if ( ! value.equals( newValue ) ) {
                throw new IllegalArgumentException( name );
            }
        }
        
        public void setValueAsText(final String newText) {
            // The text must exactly match value.toString(), that is "true" or "false".
            if ( ! getValueAsText().equals( newText ) ) {
                throw new IllegalArgumentException( newText );
            }
        }
        
        /**
         * No-ops because the value can never change.
         */
        public void addPropertyChangeListener( PropertyChangeListener l ) {}
        public void removePropertyChangeListener( PropertyChangeListener l ) {}
    }
}
