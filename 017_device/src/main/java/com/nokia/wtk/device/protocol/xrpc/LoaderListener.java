/*
 * Exposes an HTTP content listener as an XRPC protocol with the methods "contentRequested" and
 * "contentReceived". Each handler decodes its single structured argument through Data on the
 * calling thread, drops the call when decoding yields null, and otherwise forwards it on the Swing
 * event thread. Received splits one remote method into two listener calls: pushed content goes to
 * contentPushed, and anything else goes to contentReceived with its cache-hit flag. getMethod
 * returns DUMMY_METHOD for either name while no listener is set.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceContentRequest;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;

import javax.swing.SwingUtilities;

/**
 * XRPC handler for {@link DeviceHTTPContentListener}.
 **/

class LoaderListener extends Listener
{
    private DeviceHTTPContentListener listener;
    
    LoaderListener(DeviceHTTPContentListener listener) {
        this.listener = listener; } // constructor
    
    void setListener(DeviceHTTPContentListener listener) {
        this.listener = listener; } // setListener

    public String getName() {
        return "nokia.toolkit.ContentLoaderListener"; } // getName

    public String getDescription() {
        return "Device Content Loader Listener"; } // getDescription

    public String getProtocolURL() {
        return null; } // getProtocolURL
        
    public int getMajorVersion() {
        return 1; } // getMajorVersion
    
    public int getMinorVersion() {
        return 0; } // getMinorVersion

    public XRpcMethod getMethod(String name) {
        if ("contentRequested".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Requested(); }
        else if ("contentReceived".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Received(); }
        else { return null; }} // getMethod


    private class Requested implements XRpcMethod, Runnable {
        private DeviceContentRequest request = null;
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                // The "request" argument is looked up by name and decoded; the event is queued
                // only when the decoded request is non-null.
                request = Data.decodeContentRequest(find(args,"request"));
                if (request != null) {
                    SwingUtilities.invokeLater(this); }}
            return null; }
        public void run() {
            // The field is copied to a local so that the null check and the call use one
            // reference, even if setListener runs in between.
            DeviceHTTPContentListener li = listener;
            if (li != null) {
                li.contentRequested(request); }} } // class Requested


    private class Received implements XRpcMethod, Runnable {

        private ContentReceived content = null;
        private boolean cacheHit = false;

        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                // Decoding happens here, before queuing, so run works only with a value that was
                // already decoded as non-null.
                content = Data.decodeContentReceived(find(args, "content"));
                if (content != null) {
                    SwingUtilities.invokeLater(this); }}
            return null; }

        public void run() {
            DeviceHTTPContentListener li = listener;
            if (li != null) {
                // content is non-null here, because run is queued only after a non-null decode.
                if (content.isPushed()) {
                    li.contentPushed(content); }
                else {
                    // The cache-hit flag is read from the decoded content itself.
                    li.contentReceived(content, content.isCacheHit()); }}}

    } // class Received

} // LoaderListener
