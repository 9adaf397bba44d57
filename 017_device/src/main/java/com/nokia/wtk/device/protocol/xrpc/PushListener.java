package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DevicePushInboxListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;

import javax.swing.SwingUtilities;

/**
 * Listener for incoming notifications from the device.
 * 
 */
class PushListener extends Listener {
    /**
     * May be null and may be replaced at any time through setListener(). Each event reads it again
     * when it is dispatched.
     */
    private DevicePushInboxListener listener;

    /*************************************************************************
     * Creates a listener forwarding push inbox events.
     * @param newListener com.nokia.wtk.device.DevicePushInboxListener
     */
    PushListener(DevicePushInboxListener newListener) {
        super();
        listener = newListener;
    }

    /*************************************************************************
     * Sets the listener that receives push inbox events.
     * @param newListener com.nokia.wtk.device.DevicePushInboxListener
     */
    void setListener(DevicePushInboxListener newListener) {
        listener = newListener;
    }

    /*
     * Get the listener name
     */
    public String getName() {
        return "nokia.toolkit.PushInboxListener";
    }

    /*
     * Get the listener description
     */
    public String getDescription() {
        return "Push Inbox Listener";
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
        // instead of null.
        if ("messageAdded".equals(name)) {
            // A fresh handler per call, so the fields of calls waiting on the Swing queue do not
            // overwrite each other.
            return (listener != null) ? new Add() : Listener.DUMMY_METHOD;
        }

        if ("messageRemoved".equals(name)) {
            return (listener != null) ?  new Remove() : Listener.DUMMY_METHOD;
        }

        // Activate message command
        if ("messageActivated".equals(name)) {
            return (listener != null) ?  new Activate() : Listener.DUMMY_METHOD;
        }

        return null;
    }
    /*************************************************************************
     * Dispatch event.
     */
    private class Add implements XRpcMethod, Runnable {
        private int id;
        private DeviceContentReceived msg;

        /*
         * Invoke method
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {
            // Locals
            XRpcInt id;
            XRpcDataElement msg;

            // Fields
            id = Listener.findInt(params, "id");
            // Both "id" and "msg" are required. If either is missing, nothing is dispatched and
            // null is returned.
            msg = Listener.find(params, "msg");

            // Valid?
            if ((id != null) && (msg != null)) {
                // Get id and info
                this.id = id.getNumber().intValue();
                // If the content cannot be decoded, this.msg is null and no event is queued.
                this.msg = Data.decodeContentReceived(msg);

                // Notify
                if (this.msg != null) SwingUtilities.invokeLater(this);
            }

            // Return
            return null;
        }

        /*
         * Dispatch event
         */
        public void run() {
            // Locals
            DevicePushInboxListener l;

            // Dispatch
            l = PushListener.this.listener;
            // Runs on the Swing event thread. The listener may have been cleared since invoke(),
            // which is why it is checked again.
            if (l != null) l.messageAdded(id, msg);
        }
    }
    /*************************************************************************
     * Dispatch event.
     */
    private class Remove implements XRpcMethod, Runnable {
        private int id;
        private int reason;

        /*
         * Invoke method
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {
            // Locals
            XRpcInt id;
            XRpcInt reason;

            // Fields
            id = Listener.findInt(params, "id");
            reason = Listener.findInt(params, "reason");

            // Valid?
            if ((id != null) && (reason != null)) {
                // Get id and info
                this.id = id.getNumber().intValue();
                // The reason code is passed to the listener unchanged.
                this.reason = reason.getNumber().intValue();

                // Notify
                SwingUtilities.invokeLater(this);
            }

            // Return
            return null;
        }

        /*
         * Dispatch event
         */
        public void run() {
            // Locals
            DevicePushInboxListener l;

            // Dispatch
            l = PushListener.this.listener;
            if (l != null) l.messageRemoved(id, reason);
        }
    }
    /*************************************************************************
     * Dispatch event.
     */
    private class Activate implements XRpcMethod, Runnable {
        /**
         * Activation needs only the message id.
         */
        private int id;

        /*
         * Invoke method
         */
        public XRpcDataElement invoke(XRpcDataElement params[]) {
            // Locals
            XRpcInt id;

            // Fields
            id = Listener.findInt(params, "id");

            // Valid?
            if (id != null) {
                // Get id and info
                this.id = id.getNumber().intValue();

                // Notify
                SwingUtilities.invokeLater(this);
            }

            // Return
            return null;
        }

        /*
         * Dispatch event
         */
        public void run() {
            // Locals
            DevicePushInboxListener l;

            // Dispatch
            l = PushListener.this.listener;
            // The listener is read again on the event thread, because it may have been cleared or
            // replaced since invoke().
            if (l != null) l.messageActivated(id);
        }
    }
}
