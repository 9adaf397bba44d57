package com.nokia.wtk.editor;

import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.MessageWriters;

import java.beans.PropertyChangeListener;

/**
 * This interface defines functionality necessary to 
 * allow editors to send output content to devices
 * and other external applications that will process them.
 */

public interface DeviceSystem {

    // Constants for behavior of DeviceSystem
    // These are event properties that may be sent to an environment's
    // property manager on change.
    public static final String GO_ENABLED = "deviceSystem.go.enabled.property";
    public static final String STOP_ENABLED = "deviceSystem.stop.enabled.property";
    public static final String PUSH_MULTIPART_ENABLED = "deviceSystem.push.enabled.property";
    
	/** Show the device */
	public void show();
	public void addPropertyChangeListener(PropertyChangeListener l);
	public void removePropertyChangeListener(PropertyChangeListener l);
	/** 
	 * Allows the device to download content.
     */
	public void load(String content);

    /** 
     * Allows the device to download content, given with a second
     * associated URL.
     */
    public void load(String xml, String style);

    /**
     * Push a message to the device.
     */
    public void push(PushMessage e);
    
	/** 
	 * Close and shutdown the device application.
     */
	public void close(boolean dispose);
    
    /**
     * A class defining NULL behavior for a device system.
     * This device system does not do anything.
     */
    static class NullDevice implements DeviceSystem {

        /** Output system message. */
        private void _out(String msg) {
            // Every operation here either does nothing or writes one debug line prefixed "Null
            // Device: "; nothing is sent anywhere.
            MessageWriters.DebugMsg.println("Null Device: " + msg);
        }

        public void show() {
        }
        public void push(PushMessage pm) {
            _out("push message");
        }
        public void load(String xml) {
            _out("load " + xml);
        }
        public void load(String xml, String style) {
            // Both arguments are joined with a slash only for the log text; load("a.wml", "b.css")
            // logs "load a.wml/b.css".
            _out("load " + xml + "/" + style);
        }
        /**
         * Listeners are not kept, so this device never reports GO_ENABLED, STOP_ENABLED or
         * PUSH_MULTIPART_ENABLED changes.
         */
        public void removePropertyChangeListener(PropertyChangeListener p) {
        }
        public void addPropertyChangeListener(PropertyChangeListener p) {
        }
        public void close(boolean dispose) {
            _out("closing device.");
        }
    }
    
}
