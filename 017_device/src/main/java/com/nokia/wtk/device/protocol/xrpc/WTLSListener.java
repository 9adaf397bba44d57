package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcString;

import javax.swing.SwingUtilities;

/**
 * WTLS listener for incoming packets.
 * 
 */
class WTLSListener extends Listener {
    /**
     * May be null. Each run() reads the current value when it dispatches.
     */
    private DeviceWTLSListener listener;
    /*************************************************************************
     * Creates a listener forwarding WTLS events.
     * @param newListener com.nokia.wtk.device.DeviceWTLSListener
     */
    WTLSListener(DeviceWTLSListener newListener) {
        super();
        listener = newListener;
    }
    /*************************************************************************
     * setListener method that assigns a listener to handle events.
     * @param newListener com.nokia.wtk.device.DeviceWTLSListener
     */
    void setListener(DeviceWTLSListener newListener) {
        listener = newListener;
    }
    /*
     * Get the listener name
     */
    public String getName() {
        return "nokia.toolkit.WtlsListener";
    }

    /*
     * Get the listener description
     */
    public String getDescription() {
        return "Device WTLS Listener";
    }

    /*
     * Get the Protocol URL
     */
    public String getProtocolURL() {
        return null;
    }

    /*
     * Get the major protocol version
     */
    public int getMajorVersion() {
        return 1;
    }

    /*
     * Get the minor protocol version
     */
    public int getMinorVersion() {
        return 0;
    }

    /*
     * Get an XRPC method handler
     */
    public XRpcMethod getMethod(String name) {
        // Names not handled here return null. A known name with no listener returns DUMMY_METHOD
        // rather than null.
        if ("sessionOpened".equals(name)) {
            // A new handler per call, so queued events do not share fields.
            return (listener != null) ? new SessionOpened() : Listener.DUMMY_METHOD;
        }
        
        if ("sessionClosed".equals(name)) {
            return (listener != null) ? new SessionClosed() : Listener.DUMMY_METHOD;
        }
        
        if ("alert".equals(name)) {
            return (listener != null) ? new WtlsAlert() : Listener.DUMMY_METHOD;
        }
        return null;
    }
    /*************************************************************************
     * Dispatch event to notify of established WTLS session.
     */
    private class SessionOpened implements XRpcMethod, Runnable {
        // Fields
        private DeviceWTLSListener.SessionInfo session = null;
        
        /*
         * Invoke and store results
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {            
            // Set result
            session = Data.decodeSessionInfo(Listener.find(params, "sessionInfo"));
            
            // Result
            if (session != null) {
                // Notify
                SwingUtilities.invokeLater(this);
            }
            // Always returns null. If "sessionInfo" is missing or cannot be decoded, session is
            // null and no event is queued.
            return null;
        }

        /*
         * Dispatch details
         */
        public void run() {
            // session is non-null here, because run() is queued only after decoding succeeded.
            DeviceWTLSListener li = listener;
            if (li != null) li.sessionOpened(session);
        }
    }
    /*************************************************************************
     * Dispatch event to notify of a closed WTLS session.
     */
    private class SessionClosed implements XRpcMethod, Runnable {
        // Fields
        private int sessionID = -1;
        
        /*
         * Invoke and store results
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {  
            // Result
            XRpcInt sessionID = Listener.findInt(params, "sessionID");
            
            // Without "sessionID" nothing is queued, and the field stays -1.
            if (sessionID != null) {
                this.sessionID = sessionID.getNumber().intValue();
                
                // Notify listeners
                SwingUtilities.invokeLater(this);
            }
            
            return null;
        }

        /*
         * Dispatch details
         */
        public void run() {
            DeviceWTLSListener li = listener;
            if (li != null) li.sessionClosed(sessionID);
        }
    }
    /*************************************************************************
     * Dispatch event to notify of a WTLS alert.
     */
    private class WtlsAlert implements XRpcMethod, Runnable {
        // Fields
        private int sessionID = -1;
        /**
         * These fields stay at their defaults unless a call supplies all four parameters.
         */
        private int level = -1;
        private int code = -1;
        private String message = null;
        
        /*
         * Invoke and store results
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {  
            // Result
            XRpcInt sessionID = Listener.findInt(params, "sessionID");
            XRpcInt level = Listener.findInt(params, "level");
            XRpcInt code = Listener.findInt(params, "code");
            XRpcString message = Listener.findString(params, "message");
            
            // Valid?
            if (sessionID != null && level != null 
                    && code != null && message != null) {
                // Reached only when sessionID, level, code and message are all present. Otherwise
                // nothing is queued.
                this.sessionID = sessionID.getNumber().intValue();
                this.level = level.getNumber().intValue();
                this.code = code.getNumber().intValue();
                this.message = message.getString();
                
                // Notify listeners
                SwingUtilities.invokeLater(this);
            }
            
            return null;
        }

        /*
         * Dispatch details
         */
        public void run() {
            // Runs on the Swing event thread. The listener may have been cleared since invoke(),
            // so it is checked again.
            DeviceWTLSListener li = listener;
            if (li != null) li.alert(sessionID, level, code, message);
        }
    }
}
