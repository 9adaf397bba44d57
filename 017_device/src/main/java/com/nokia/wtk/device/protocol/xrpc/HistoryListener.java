/*
 * Exposes a browser history listener as an XRPC protocol with six methods: push, refresh, pop,
 * back, forward and clear. getMethod creates a new handler for each lookup, or returns the shared
 * DUMMY_METHOD when no listener is set, so the call is accepted and ignored. Push and Refresh need
 * a string "url" argument and drop the call without one; the other four read no arguments. Every
 * handler checks the listener when invoked, defers the notification with
 * SwingUtilities.invokeLater, and checks again in run, because setListener may replace or clear
 * the listener before the event thread runs it.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcString;

import javax.swing.SwingUtilities;

/**
 * XRPC handler for {@link DeviceBrowserHistoryListener}.
 **/

class HistoryListener extends Listener
{
    private DeviceBrowserHistoryListener listener;
    
    HistoryListener(DeviceBrowserHistoryListener listener) {
        this.listener = listener; } // constructor
    
    void setListener(DeviceBrowserHistoryListener listener) {
        this.listener = listener; } // setListener

    public String getName() {
        return "nokia.toolkit.BrowserHistoryListener"; } // getName

    public String getDescription() {
        return "WML Browser History Listener"; } // getDescription
    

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
        if ("push".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Push(); }
        else if ("refresh".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Refresh(); }
        else if ("pop".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Pop(); }
        else if ("back".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Back(); }
        else if ("forward".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Forward(); }
        else if ("clear".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Clear(); }
        else { return null; }} //getMethod

    private class Push implements XRpcMethod, Runnable {

        /**
         * Captured in invoke on the calling thread and read in run on the event thread.
         */
        private String url = null;

        public XRpcDataElement invoke(XRpcDataElement[] args) {
            XRpcString urlImpl = findString(args, "url");
            // The call is dropped without notification when the "url" argument is missing, when it
            // is not a STRING (findString filters by type, so a url sent as INT also counts as
            // missing), or when no listener is set.
            if ((urlImpl != null) && (listener != null)) {
                url = urlImpl.getString();
                SwingUtilities.invokeLater(this); }
            return null; }

        public void run() {
            // The field is copied to a local so that the null check and the call see the same
            // reference, even if setListener clears it in between.
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyPushed(url); }} } // class Push

    private class Refresh implements XRpcMethod, Runnable {

        private String url = null;

        /**
         * Same contract as Push: the url must be a string argument and a listener must be present,
         * but the listener receives historyRefresh.
         */
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            XRpcString urlImpl = findString(args, "url");
            if ((urlImpl != null) && (listener != null)) {
                url = urlImpl.getString();
                SwingUtilities.invokeLater(this); }
            return null; }

        public void run() {
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyRefresh(url); }} } // class Refresh


    /**
     * Pop, Back, Forward and Clear read nothing from args, so they fire whatever args holds,
     * including null, as long as a listener is set.
     */
    private class Pop implements XRpcMethod, Runnable {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                SwingUtilities.invokeLater(this); }
            return null; }
        public void run() {
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyPopped(); }} } // class Pop

    private class Back implements XRpcMethod, Runnable {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                SwingUtilities.invokeLater(this); }
            return null; }
        public void run() {
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyBack(); }} } // class Back

    private class Forward implements XRpcMethod, Runnable {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                SwingUtilities.invokeLater(this); }
            return null; }
        public void run() {
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyForward(); }} } // class Forward

    /**
     * Follows the same two-stage null check as Pop and maps to historyCleared.
     */
    private class Clear implements XRpcMethod, Runnable {
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            if (listener != null) {
                SwingUtilities.invokeLater(this); }
            return null; }
        public void run() {
            DeviceBrowserHistoryListener li = listener;
            if (li != null) {
                li.historyCleared(); }} } // class Clear


} // HistoryListener
