/*
 * Defines what a device target must support: showing itself, loading a URI either alone or with a
 * host, receiving push messages, closing, and reporting enabled-state changes to property
 * listeners under the three property names below. NullDevice is a do-nothing device that only
 * prints each load, push and close call to the debug message writer.
 */
package com.nokia.wtk.editor;

import com.nokia.wtk.push.PushMessage;
import com.nokia.wtk.util.MessageWriters;

import java.beans.PropertyChangeListener;

public interface DeviceSystem
{
    public static final String GO_ENABLED = "deviceSystem.go.enabled.property";
    public static final String STOP_ENABLED = "deviceSystem.stop.enabled.property";
    public static final  String PUSH_MULTIPART_ENABLED = "deviceSystem.push.enabled.property";

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void show();

    public void load(String atsuri);

    public void load(String host, String atsuri);

    public void push(PushMessage message);

    public void close(boolean terminate);

    /**
     * DDEditorView falls back to this class when no device is supplied; show and the listener
     * methods ignore their calls.
     */
    public static class NullDevice implements DeviceSystem
    {
        private void _out(String text)
        {
             MessageWriters.DebugMsg.println("Null Device: " +  text);
        }

        public void show() { }

        public void push(PushMessage message)
        {
            _out("push message");
        }

        public void load(String uri)
        {
            _out("load " + uri);
        }

        public void load(String host, String atsuri)
        {
            // Joins host and URI with a slash, so "h" and "a.dd" print "Null Device: load h/a.dd".
            _out("load " + host + "/" + atsuri);
        }

        public void removePropertyChangeListener(PropertyChangeListener listener)
        {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener)
        {
        }

        public void close(boolean terminate)
        {
            _out("closing device.");
        }
    }
}
