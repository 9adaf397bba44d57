/*
 * Exposes an HTTP cookie listener as an XRPC protocol with four methods: cookie added, changed,
 * removed, and all cookies cleared. getMethod returns a new handler for each lookup, or
 * DUMMY_METHOD when no listener is set. The add, change and remove handlers share CookieMethod. It
 * decodes the "cookie" argument on the calling thread, then on the Swing event thread converts the
 * cookie with CookieUtils.convert and passes the URL and string form to the subclass. Clear
 * carries no data and only forwards cookiesCleared later.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceHTTPCookiesListener;
import com.nokia.wtk.util.CookieUtils;
import com.nokia.wtk.util.HTTPCookie;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcMethod;

import javax.swing.SwingUtilities;

/**
 * XRPC handler for {@link DeviceHTTPCookiesListener}.
 **/

class CookieListener extends Listener
{
    private DeviceHTTPCookiesListener listener;
    
    CookieListener(DeviceHTTPCookiesListener listener) {
        this.listener = listener; } // constructor
    
    void setListener(DeviceHTTPCookiesListener listener) {
        this.listener = listener; } // setListener

    public String getName() {
        return "nokia.toolkit.CookieListener"; } // getName

    public String getDescription() {
        return "Cookie Listener"; } // getDescription

    public String getProtocolURL() {
        return null; } // getProtocolURL
        
    public int getMajorVersion() {
        return 1; } // getMajorVersion
    
    public int getMinorVersion() {
        return 0; } // getMinorVersion

    public XRpcMethod getMethod(String name) {
        if ("cookieAdded".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Add(); }
        else if ("cookieChanged".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Change(); }
        else if ("cookieRemoved".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Remove(); }
        else if ("cookiesCleared".equals(name)) {
            return listener == null ? DUMMY_METHOD : new Clear(); }
        else { return null; }} //getMethod

    private class Clear implements XRpcMethod, Runnable {
        /**
         * This handler queues itself without checking listener at invoke time, so the null check
         * happens only in run.
         */
        public XRpcDataElement invoke(XRpcDataElement[] args) {
            SwingUtilities.invokeLater(this);
            return null; }

        public void run() {
            DeviceHTTPCookiesListener li = listener;
            if (li != null) {
                li.cookiesCleared(); }} }

    private abstract class CookieMethod implements XRpcMethod, Runnable {

        /**
         * Filled by invoke before invokeLater is called, and read later by run on the event
         * thread.
         */
        private HTTPCookie cookie = null;
        /**
         * Assigned from listener at the start of each run, so the subclass calls the same listener
         * that was just checked for null.
         */
        DeviceHTTPCookiesListener target = null;

        public XRpcDataElement invoke(XRpcDataElement[] args) {
            XRpcDataElement ele = find(args,"cookie");
            if (ele != null) {
                // No event is queued when there is no "cookie" argument or when Data.decodeCookie
                // returns null.
                cookie = Data.decodeCookie(ele);
                if (cookie != null) {
                    SwingUtilities.invokeLater(this); }}
            return null; }

        public void run() {
            target = listener;
            if (target != null) {
                // cookie is non-null here, because run is queued only after a non-null decode.
                run(cookie.getURL(), CookieUtils.convert(cookie, false)); }}

        protected abstract void run(String url, String[] cookie); }

    private class Add extends CookieMethod {
        protected void run(String url, String[] cookie) {
            target.cookieAdded(url, cookie); }}

    private class Change extends CookieMethod {
        protected void run(String url, String[] cookie) {
            target.cookieChanged(url, cookie); }}

    private class Remove extends CookieMethod  {
        protected void run(String url, String[] cookie) {
            // Only the converted cookie is passed on; the URL is not forwarded for removals.
            target.cookieRemoved(cookie); }}

} // CookieListener
