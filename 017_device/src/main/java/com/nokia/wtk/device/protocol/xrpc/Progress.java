/*
 * Exposes a progress listener as an XRPC protocol whose "start" and "stop" methods call
 * startProgress and stopProgress. Unlike the other handlers in this package, these call the
 * listener directly on the invoking thread instead of going through SwingUtilities.invokeLater.
 * When no listener is set, getMethod returns DUMMY_METHOD, so the call is accepted and ignored.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.protocol.ProgressListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;

/**
 * An XRPC listener for progress.
 **/

class Progress extends Listener
{
    private ProgressListener listener;
    
    Progress(ProgressListener listener) {
        this.listener = listener; } // constructor
    
    void setListener(ProgressListener listener) {
        this.listener = listener; } // setListener

    public String getName() {
        return "nokia.toolkit.ProgressListener"; } // getName

    public String getDescription() {
        return "Progress Listener"; } // getDescription

    public String getProtocolURL() {
        return null; } // getProtocolURL
        
    public int getMajorVersion() {
        return 1; } // getMajorVersion
    
    public int getMinorVersion() {
        return 0; } // getMinorVersion

    /**
     * Any other name yields null rather than the dummy.
     */
    public XRpcMethod getMethod(String name) {
        if ("start".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Start(); }
        else if ("stop".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Stop(); }
        else { return null; }} // getMethod


    private class Start implements XRpcMethod {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            // The field is copied to a local so that the null check and the call use one
            // reference, even if setListener clears it meanwhile.
            ProgressListener li = listener;
            if (li != null) {
                li.startProgress(); }
            return null; }} // class Start

    private class Stop implements XRpcMethod {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            // Stop follows the same pattern as Start and reads no arguments, so args may be null.
            ProgressListener li = listener;
            if (li != null) {
                li.stopProgress(); }
            return null; }} // class Stop

} // Progress
