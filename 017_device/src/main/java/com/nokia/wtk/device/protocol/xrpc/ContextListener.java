/*
 * Exposes a browser context-variable listener as an XRPC protocol with two methods,
 * "contextVariableChanged" and "contextVariablesCleared". getMethod builds a fresh handler for
 * each lookup, or returns the shared no-op DUMMY_METHOD when no listener is set, so the call is
 * accepted and dropped. Each handler reads its arguments on the calling thread and then queues
 * itself with SwingUtilities.invokeLater, so the listener is notified on the Swing event thread.
 * setListener can replace or clear the listener at any time, so run reads it again and skips the
 * call if it has become null.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceWMLBrowserContextListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcString;

import javax.swing.SwingUtilities;

/**
 * XRPC handler for {@link DeviceWMLBrowserContextListener}.
 **/

class ContextListener extends Listener
{
    private DeviceWMLBrowserContextListener listener;
    
    ContextListener(DeviceWMLBrowserContextListener listener) {
        this.listener = listener; } // constructor
    
    void setListener(DeviceWMLBrowserContextListener listener) {
        this.listener = listener; } // setListener

    public String getName() {
        return "nokia.toolkit.BrowserContextListener"; } // getName

    public String getDescription() {
        return "WML Browser Variables Listener"; } // getDescription
    

    public String getProtocolURL() {
        return null; } // getProtocolURL
        
    public int getMajorVersion() {
        return 1; } // getMajorVersion
    
    public int getMinorVersion() {
        return 0; } // getMinorVersion

    /**
     * Any other name yields null rather than the dummy. The listener is checked here at lookup,
     * again in invoke, and once more in run.
     */
    public XRpcMethod getMethod(String name) {
        if ("contextVariableChanged".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Change(); }
        else if ("contextVariablesCleared".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Clear(); }
        else { return null; }} //getMethod

    private class Change implements XRpcMethod, Runnable {

        private String name = null;
        private String value = null;

        /**
         * A call without a string "name" argument is dropped. A missing or non-string "value"
         * leaves value null, so the listener receives (name, null).
         */
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                XRpcString impl = findString(args, "name");
                if (impl != null) {
                    name = impl.getString();
                    impl = findString(args, "value");
                    if (impl != null) {
                        value = impl.getString(); }
                    SwingUtilities.invokeLater(this); }}
            return null; }

        public void run() {
            // The field is copied to a local so that the null check and the call use the same
            // reference, even if setListener runs in between.
            DeviceWMLBrowserContextListener li = listener;
            if (li != null) {
                li.contextVariableChanged(name, value); }} } // class Change

    private class Clear implements XRpcMethod, Runnable {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                SwingUtilities.invokeLater(this); }
            return null; }
        public void run() {
            DeviceWMLBrowserContextListener li = listener;
            if (li != null) {
                li.contextVariablesCleared(); }} } // class Clear


} // ContextListener
