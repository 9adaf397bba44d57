package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceWIMListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcString;

import javax.swing.SwingUtilities;

/**
 * WIM listener for incoming packets.
 * 
 */
class WIMListener extends Listener {
    /**
     * May be null. run() reads the current value when it dispatches.
     */
    private DeviceWIMListener listener;
    /*************************************************************************
     * Creates a listener forwarding WIM events.
     * @param newListener com.nokia.wtk.device.DeviceWIMListener
     */
    WIMListener(DeviceWIMListener newListener) {
        super();
        listener = newListener;
    }
    /*************************************************************************
     * setListener method that assigns a listener to handle events.
     * @param newListener com.nokia.wtk.device.DeviceWIMListener
     */
    void setListener(DeviceWIMListener newListener) {
        listener = newListener;
    }
    /*
     * Get the listener name
     */
    public String getName() {
        return "nokia.toolkit.WimListener";
    }

    /*
     * Get the listener description
     */
    public String getDescription() {
        return "Device WIM Listener";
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
        // Names not handled here return null. A known name with no listener returns DUMMY_METHOD.
        if ("wimEvent".equals(name)) {
            // A new handler per call, so queued events keep their own field values.
            return (listener != null) ? new WimEvent() : Listener.DUMMY_METHOD;
        }
        
        if ("statusMessage".equals(name)) {
            return (listener != null) ? new WimStatusMessage() : Listener.DUMMY_METHOD;
        }
        
        return null;
    }
    /*************************************************************************
     * Dispatch event to notify listeners of a WIM callback.
     */
    private class WimEvent implements XRpcMethod, Runnable {
        // Fields
        private int event = -1;
        /**
         * Each field stays -1 until a call supplies all of event, reader and id.
         */
        private int reader = -1;
        private int id = -1;
        
        /*
         * Invoke and store information
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {            
            // Locals
            XRpcInt event;
            XRpcInt reader;
            XRpcInt id;
            
            // Fields
            event = Listener.findInt(params, "event");
            reader = Listener.findInt(params, "reader");
            id = Listener.findInt(params, "id");
            
            // Result
            if (event != null && id != null && reader != null) {
                // Reached only when all three ints are present. Otherwise nothing is queued and
                // null is returned.
                this.event = event.getNumber().intValue();
                this.reader = reader.getNumber().intValue();
                this.id = id.getNumber().intValue();
                
                // Notify listeners
                SwingUtilities.invokeLater(this);
            }
            
            return null;
        }

        /*
         * Dispatch details
         */
        public void run() {
            // Runs on the Swing event thread and uses the listener current at that moment, which
            // may be null.
            DeviceWIMListener li = listener;
            if (li != null) li.wimEvent(event, reader, id);
        }
    }
    /*************************************************************************
     * Dispatch event to notify listeners of a WIM status message.
     */
    private class WimStatusMessage implements XRpcMethod, Runnable {
        // Fields
        private int reader = -1;
        /**
         * Stays null unless both reader and message are present.
         */
        private String message = null;
        
        /*
         * Invoke and store information
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {            
            // Locals
            XRpcInt reader;
            XRpcString message;
            
            // Fields
            reader = Listener.findInt(params, "reader");
            message = Listener.findString(params, "message");
            
            // Result
            if (message != null && reader != null) {
                // Reached only when both reader and message are present. Otherwise nothing is
                // queued and null is returned.
                this.reader = reader.getNumber().intValue();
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
            // Runs on the Swing event thread. The listener may have been cleared since invoke().
            DeviceWIMListener li = listener;
            if (li != null) li.statusMessage(reader, message);
        }
    }
}
