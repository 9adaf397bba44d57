/*
 * Adapts a protocol-level DeviceSession to the Device interface by exposing a shared property set,
 * handing out service objects and registering listeners on request. The constructor merges
 * protocol properties into the session's set, adds the name, busy and gateway-connection entries,
 * and installs a progress counter that drives the busy property on the Swing event thread.
 * Services and listeners are matched by interface type: getInstanceOf returns a browser, loader,
 * WIM or push object, and setInstanceOf routes a listener to the session or to a lazily fetched
 * support object. The "nokia.device.options." flags can switch WIM, push and WTLS off. closeDevice
 * detaches every listener, closes the session and nulls it, so later support lookups only return
 * what was already cached.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPCacheListener;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceHTTPCookiesListener;
import com.nokia.wtk.device.DeviceHTTPLoader;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DevicePushInboxListener;
import com.nokia.wtk.device.DeviceWIMListener;
import com.nokia.wtk.device.DeviceWMLBrowser;
import com.nokia.wtk.device.DeviceWMLBrowserContextListener;
import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.wtk.device.plugin.util.DeviceTrace;
import com.nokia.wtk.device.protocol.DeviceBrowserSupport;
import com.nokia.wtk.device.protocol.DeviceCacheSupport;
import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.device.protocol.DeviceCookieSupport;
import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceHeaderSupport;
import com.nokia.wtk.device.protocol.DeviceProtocol;
import com.nokia.wtk.device.protocol.DevicePushSupport;
import com.nokia.wtk.device.protocol.DeviceSession;
import com.nokia.wtk.device.protocol.DeviceWIMSupport;
import com.nokia.wtk.device.protocol.DeviceWindow;
import com.nokia.wtk.device.protocol.ProgressListener;
import com.nokia.wtk.util.CookieUtils;
import com.nokia.wtk.util.EmptyIterator;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.Utils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class DeviceInstance extends DeviceTrace
    implements Device, DeviceConstants
{
    static final String DEF_PROT_CLASS =
        "com.nokia.wtk.device.protocol.xrpc.Protocol";

    static final String DEF_MAIN_CLASS  =
        "com.nokia.wtk.device.nmb.Main";

    public static final String DEVICE = "device.";

    public static final String DEVICE_WINDOW = "device.window.";
    
    private static final int DEFAULT_TIMEOUT = 60;

    static final String NAME = "name";

    static final String BUSY = "busy";

    /**
     * Common prefix of the feature-flag keys; each flag is read with a default of true, so a
     * missing key counts as enabled.
     */
    static final String OPTIONS_PROP_SET = "nokia.device.options.";
    
    static final String LOCATION_INFO_SUPPORT_PROP = OPTIONS_PROP_SET
            + "location-info-support";

    static final String HEADERS_SUPPORT_PROP = OPTIONS_PROP_SET
	    + "headers-support";
    static final String MSISDN_SUPPORT_PROP = OPTIONS_PROP_SET
	    + "msisdn-support";

    static final String PUSH_SUPPORT_PROP = OPTIONS_PROP_SET
            + "push-support";
    
    static final String WTLS_SUPPORT_PROP = OPTIONS_PROP_SET
            + "wtls-support";
    
    static final String WIM_SUPPORT_PROP = OPTIONS_PROP_SET
            + "wim-support";
    
    /**
     * Shared by this object and every PropertyImpl it owns; it is created lazily by
     * createPropertyChangeSupport.
     */
    private PropertyChangeSupport propChange; // created on demand
    
    /**
     * The session's own property set, which the constructor extends in place rather than copying.
     */
    private PropertySet propertySet;

    private Property propName;
    
    private Property propBusy;

    private DeviceSession session;
    
    private DeviceWindow window;

    private DeviceWMLBrowser deviceBrowser;
    
    private DeviceHTTPLoader deviceLoader;

    private DeviceWIMSupport wimSupport;
    
    private DevicePushSupport pushSupport;
    
    private DeviceCacheSupport cacheSupport;
    
    private DeviceCookieSupport cookieSupport;

    private DeviceHeaderSupport headerSupport;
    
    private DeviceBrowserSupport browserSupport;

    public DeviceInstance(DeviceProtocol protocol, DeviceSession session)
        throws DeviceException {
        this(protocol, session, null);
    }

    /**
     * The order matters: propName and propBusy must exist before addInternalProperties registers
     * them, and the session's property set is fetched before protocol properties are merged into
     * it.
     */
    public DeviceInstance(DeviceProtocol protocol, DeviceSession session,
        DeviceMessageHandler mw)
        throws DeviceException {
        super(mw);
        this.session = session;
        this.window = session.getDeviceWindow();
        this.propName = new PropertyImpl(this, NAME, stringType(), false);
        this.propBusy = new PropertyImpl(this, BUSY, booleanType(), false);
        // Initial values are set before any listener can be attached, so no change events fire for
        // them.
        this.propName.setValue("SIM");
        this.propBusy.setValue(Boolean.FALSE);		
        this.propertySet = this.session.getProperties();
        PropertySet protocolProps = protocol.getProperties();
        this.propertySet.addProperties(protocolProps);
        addInternalProperties(propertySet);
        // From here on the session's start/stop progress calls drive the busy property through the
        // Progress counter.
        this.session.setProgressListener(new Progress());
        // Keeps the window location out of archived settings and drops the size entry from the set
        // entirely.
        propertySet.setArchiveable("device.window.location", false);
        propertySet.removeProperty("device.window.size");
        if (isVerbose()) {
            debugOut("DeviceInstance properties:");
            propertySet.dump(null, true);
        }
    }

    PropertySet getProperties() {
	return propertySet;
    }

    /**
     * Always throws; an instance is only usable through the constructors, which take an already
     * opened session.
     */
    public void openDevice() {
        throw new UnsupportedOperationException("DeviceInstance.openDevice()");
    }
    
    /**
     * Properties are removed first, then every listener is detached before session.close, so no
     * callbacks reach this object during or after shutdown.
     */
    public void closeDevice() {
        propertySet.removeAll(true);
        try {
            session.setProgressListener(null);
            session.setContentLoaderListener(null);
            session.setWTLSListener(null);
            if (wimSupport != null) {
                wimSupport.setWIMListener(null);
            }
            if (pushSupport != null) {
                pushSupport.setPushListener(null);
            }
            if (cacheSupport != null) {
                cacheSupport.setCacheListener(null);
            }
            if (cookieSupport != null) {
                cookieSupport.setCookieListener(null);
            }
            if (browserSupport != null) {
                browserSupport.setBrowserHistoryListener(null);
                browserSupport.setBrowserContextListener(null);
            }
            // Any failure while detaching or closing is only printed; the finally block still
            // nulls the session, so lazy support getters stop querying it.
            session.close();
        }
        catch (Throwable t) {
            printStackTrace(t);
        }
        finally {
            session = null;
        }
    }
    
    /**
     * Returns null for a null class, an unknown type, a disabled feature or any exception;
     * failures are printed, never thrown.
     */
    public Object getInstanceOf(Class clazz) {
        Object obj = null;
        try {
            // Checks run in a fixed order and the first match wins, e.g. a class assignable to
            // both DeviceBrowser and DeviceHTTPLoader gets the browser.
            if (clazz == null) {
                return null;
            }
            else if (deviceBrowserType().isAssignableFrom(clazz) ||
                     deviceWMLBrowserType().isAssignableFrom(clazz)) {
                obj = getDeviceBrowser();
            }
            else if (deviceWIMType().isAssignableFrom(clazz)) {
                // A disabled WIM flag yields null even when the session supports WIM; push is
                // handled the same way below.
                if (isWIMEnabled()) {
                    obj = getWIMSupport();
                }
                else {
                    if (debugOutOn()) {
                        debugOut("sorry, WIM is disabled");
                    }
                }
            }
            else if (devicePushInboxType().isAssignableFrom(clazz)) {
                if (isPushEnabled()) {
                    obj = getPushSupport();
                }
                else {
                    if (debugOutOn()) {
                        debugOut("sorry, push is disabled");
                    }
                }
            }
            else if (deviceHTTPLoaderType().isAssignableFrom(clazz)) {
                obj = getDeviceLoader();
            }
            // Logged only when debug output is on; obj is null both for unknown types and for
            // disabled or unsupported services.
            if (debugOutOn()) {
                if (obj == null) {
                    debugOut("Unsupported service: " + clazz.getName());
                }
                else {
                    debugOut("Returning " + clazz.getName() + " service");
                }
            }
        }
        catch (Exception e) {
            printStackTrace(e);
        }
        return obj;
    }

    /**
     * Returns false instead of throwing; a null class makes isAssignableFrom throw
     * NullPointerException and a listener of the wrong type fails its cast, and both are caught
     * here.
     */
    public boolean setInstanceOf(Class clazz, Object obj) {
        try {
            return setService(clazz, obj);
        }
        catch (Exception e) {
            printStackTrace(e);
        }
        return false;
    }
    
    /**
     * Returns true only after the listener is stored; a null obj is passed through unchanged, so
     * it replaces the current listener with null.
     */
    private boolean setService(Class clazz, Object obj)
        throws DeviceException {
        // The message handler is kept by the DeviceTrace base rather than by the session.
        if (deviceMessageHandlerType().isAssignableFrom(clazz)) { 
            setMessageWriters((DeviceMessageHandler)obj);
        }
        else if (deviceHTTPContentListenerType().isAssignableFrom(clazz)) {
            session.setContentLoaderListener((DeviceHTTPContentListener)obj);
        }
        else if (deviceHTTPCacheListenerType().isAssignableFrom(clazz)) {
            // Cache, cookie and browser listeners need the matching support object; when the
            // session cannot supply one the listener is dropped and false is returned.
            DeviceCacheSupport support = getCacheSupport();
            if (support == null) {
                debugOut("oops... cache not supported");
                return false;
            }
            support.setCacheListener((DeviceHTTPCacheListener)obj);
        }
        else if (deviceHTTPCookiesListenerType().isAssignableFrom(clazz)) {
            DeviceCookieSupport support = getCookieSupport();
            if (support == null) {
                debugOut("oops... cookies not supported");
                return false;
            }
            support.setCookieListener((DeviceHTTPCookiesListener)obj);
        }
        else if (devicePushInboxListenerType().isAssignableFrom(clazz)) {
            // The flag is checked before the support object is fetched, so a disabled feature
            // never asks the session for it.
            if (!isPushEnabled()) {
                debugOut("sorry, push is disabled");
                return false;
            }
            DevicePushSupport support = getPushSupport();
            if (support == null) {
                debugOut("oops... push not supported");
                return false;
            }
            support.setPushListener((DevicePushInboxListener)obj);
        }
        else if (deviceBrowserHistoryListenerType().isAssignableFrom(clazz)) {
            DeviceBrowserSupport support = getBrowserSupport();
            if (support == null) {
                debugOut("oops... browser not supported");
                return false;
            }
            support.setBrowserHistoryListener((DeviceBrowserHistoryListener)obj);
        }
        else if (deviceWMLBrowserContextListenerType().isAssignableFrom(clazz)) {
            DeviceBrowserSupport support = getBrowserSupport();
            if (support == null) {
                debugOut("oops... browser not supported");
                return false;
            }
            support.setBrowserContextListener((DeviceWMLBrowserContextListener)obj);
        }
        else if (deviceWIMListenerType().isAssignableFrom(clazz)) {
            if (!isWIMEnabled()) {
                debugOut("sorry, WIM is disabled");
                return false;
            }
            DeviceWIMSupport support = getWIMSupport();
            if (support == null) {
                debugOut("oops... WIM not supported");
                return false;
            }
            support.setWIMListener((DeviceWIMListener)obj);
        }
        else if (deviceWTLSListenerType().isAssignableFrom(clazz)) {
            // WTLS needs no support object; when the flag is on the listener goes straight to the
            // session.
            if (!isWTLSEnabled()) {
                debugOut("sorry, WTLS is disabled");
                return false;
            }
            session.setWTLSListener((DeviceWTLSListener)obj);
        }
        else {
            // Any other interface is rejected with false; the "Registered" log line below is only
            // reached on success.
            if (debugOutOn()) {
                debugOut("Unsupported interface: " + clazz.getName());
            }
            return false;
        }
        if (debugOutOn()) {
            debugOut("Registered " + clazz.getName());
        }
        return true;
    }
    
    /**
     * Each flag reads the shared property set on every call, so a change to the option takes
     * effect on the next check; when the key is missing the result is true.
     */
    boolean isLocationInfoEnabled(){
        return propertySet.getBooleanValue(LOCATION_INFO_SUPPORT_PROP, true);
    }

    boolean isHeaderSupportEnabled(){
	return propertySet.getBooleanValue(HEADERS_SUPPORT_PROP, true);
    }
    
    boolean isMSISDNSupportEnabled(){
	return propertySet.getBooleanValue(MSISDN_SUPPORT_PROP, true);
    }
    
    private boolean isWIMEnabled() {
        return propertySet.getBooleanValue(WIM_SUPPORT_PROP, true);
    }

    private boolean isWTLSEnabled() {
        return propertySet.getBooleanValue(WTLS_SUPPORT_PROP, true);
    }
    
    private boolean isPushEnabled() {
        return propertySet.getBooleanValue(PUSH_SUPPORT_PROP, true);
    }
    
    /**
     * Synchronized and re-checked so that concurrent first callers end up sharing one
     * PropertyChangeSupport; callers test for null before calling it.
     */
    private synchronized void createPropertyChangeSupport() {
        if (propChange == null) {
            propChange = new PropertyChangeSupport(this);
        }
    }
    
    /**
     * A null listener prints the current stack and is then ignored.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener == null) {
            Thread.dumpStack();
    }
	if (listener != null) {
    	    if (propChange == null) {
    	        createPropertyChangeSupport();
    	    }
    	    	propChange.addPropertyChangeListener(listener);
    	    }
	}

    /**
     * Does nothing when no listener was ever added, because the support object does not exist yet.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null && propChange != null) {
    	    propChange.removePropertyChangeListener(listener);
        }
    }

    /**
     * String.valueOf turns a null name value into the text "null" rather than returning null.
     */
    public String getName() {
        return String.valueOf(propName.getValue());
    }

    /**
     * Nested progress calls are counted so the busy property changes only on the 0-to-1 and 1-to-0
     * transitions, e.g. start, start, stop, stop schedules exactly two updates.
     */
    private class Progress implements ProgressListener, Runnable {
        /**
         * Guarded by this object's monitor in start/stop; run reads it later on the event thread.
         */
        private int busyCount = 0;
        private Runnable toFront = null;   
        /**
         * Only the first start of a burst schedules an update; later starts just raise the count.
         */
        public synchronized void startProgress() {
            busyCount += 1;
            if (busyCount == 1) {
                SwingUtilities.invokeLater(this);
            }
        }

        /**
         * A stop with a count already at zero leaves the count at zero and, in verbose mode,
         * prints a stack trace.
         */
        public synchronized void stopProgress() {
            if (busyCount > 0) {
                busyCount -= 1;
                if (busyCount == 0) {
                    SwingUtilities.invokeLater(this);
                }
            }
            else if (isVerbose()) {
                printStackTrace(new Exception("progress count screwed up"));
            }
        }
               
        /**
         * Runs on the Swing event thread and publishes the count at that moment, so a start/stop
         * pair that ends before run executes sets busy to false.
         */
        public void run() {
            boolean v = busyCount > 0;
            try {
                propBusy.setValue(Utils.getBoolean(v));
            }
            catch (Exception e) {
                printStackTrace(e);
            }
        }
    }

    static PropertySet createGatewayProperties(boolean arch) {
        PropertySet props = new PropertySet();
	props.addProperty("address", stringType(), "127.0.0.1", arch);
	props.addProperty("mode", stringType(), "co", arch);
	props.addProperty("ports.co", integerType(), new Integer(9201), arch);
	props.addProperty("ports.cl", integerType(), new Integer(9200), arch);
	props.addProperty("ports.sco", integerType(), new Integer(9203), arch);
	props.addProperty("ports.scl", integerType(), new Integer(9202), arch);
	return props;
    }
    
    /**
     * Both properties go under the "device." prefix, so they appear as "device.name" and
     * "device.busy".
     */
    private void addInternalProperties(PropertySet propertySet){
        propertySet.addProperty(DEVICE, propName);
        propertySet.addProperty(DEVICE, propBusy);
	// Non-archivable defaults, registered below as the "default." connection section.
	PropertySet defGateway = createGatewayProperties(false);
	PropertySet current = propertySet.createPropertySet(
	    "nokia.device.connection.current.");
	PropertySet custom = propertySet.createPropertySet(
	    "nokia.device.connection.custom.");
	// A fresh default set takes in current's entries and is then merged back into current; both
	// calls pass false.
	PropertySet _defGateway = createGatewayProperties(false);
	_defGateway.addProperties(current, false);
	current.addProperties(_defGateway, false);
	// Custom gets the same two-way merge, but from a set built with the archivable flag true.
	_defGateway = createGatewayProperties(true);
	_defGateway.addProperties(custom, false);
	custom.addProperties(_defGateway, false);
	propertySet.addPropertySet("nokia.device.connection.default.", defGateway, false);
	// The type entry is recreated as the archivable string "default" when it is missing or was
	// stored with a non-String type.
	Property	connType = propertySet.getProperty("nokia.device.connection.type");
	if (connType == null || connType.getType() != stringType()) {
            propertySet.addProperty("nokia.device.connection.type", stringType(),
                "default", true);
	}
    }

    /**
     * Creates the browser only once browser support exists; otherwise returns null and tries again
     * on the next call.
     */
    private DeviceWMLBrowser getDeviceBrowser() {
	if (deviceBrowser == null && getBrowserSupport() != null) {
	    deviceBrowser = new Browser();
        }
        return deviceBrowser;
    }

    /**
     * The push flag is read only on the first call; the chosen loader is cached, so later changes
     * to the flag do not swap it.
     */
    private DeviceHTTPLoader getDeviceLoader() {
	if (deviceLoader == null) {
            if (isPushEnabled()) {
                deviceLoader = new Loader();
            }
            else {
                deviceLoader = new LoaderNoPush();
            }
        }
        return deviceLoader;
    }
    
    /**
     * Each support getter caches the session's object; a failure is printed and leaves the field
     * null, so the next call retries while the session is open.
     */
    private DeviceBrowserSupport getBrowserSupport() {
	if (browserSupport == null && session != null) {
	    try {
		browserSupport = session.getBrowserSupport();
	    }
	    catch (Exception e) {
		printStackTrace(e);
	    }
	}
	return browserSupport;
    }
    
    DeviceCacheSupport getCacheSupport() {
	if (cacheSupport == null && session != null) {
	    try {
		cacheSupport = session.getCacheSupport();
	    }
	    catch (Exception e) {
		printStackTrace(e);
	    }
	}
	return cacheSupport;
    }
    
    DeviceCookieSupport getCookieSupport() {
	if (cookieSupport == null && session != null) {
	    try {
		cookieSupport = session.getCookieSupport();
	    }
	    catch (DeviceException e) {
		printStackTrace(e);
	    }
	}
	return cookieSupport;
    }

    private DevicePushSupport getPushSupport() {
	if (pushSupport == null && session != null) {
	    try {
		pushSupport = session.getPushSupport();
	    }
	    catch (DeviceException e) {
		printStackTrace(e);
	    }
	}
	return pushSupport;
    }
    
    DeviceHeaderSupport getHeaderSupport(){
	if (headerSupport == null && session != null) {
	    try {
		headerSupport = session.getHeaderSupport();
	    }
	    catch (DeviceException e) {
		printStackTrace(e);
	    }
	}
	return headerSupport;
    }
    
    private DeviceWIMSupport getWIMSupport() {
        if (wimSupport == null && session != null) {
            try {
                wimSupport = session.getWIMSupport();
            }
            catch (DeviceException e) {
                printStackTrace(e);
            }
        }
        return wimSupport;
    }
    
    /**
     * Each operation delegates to the browser support: it throws UnsupportedOperationException
     * when none is available, while errors from the support are printed and not rethrown.
     */
    private class Browser
        implements DeviceWMLBrowser
    {
        public void load(String href, boolean save) {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.load(href, save);
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("load");
            }
        }

        public void stop() {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.stop();
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("stop");
            }
        }
        
        public void back() {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.back();
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("back");
            }
        }
        
        public void forward() {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.forward();
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("forward");
            }
        }

        /**
         * Calls refresh with true; refresh() below delegates here, so both do the same thing.
         */
        public void reload() {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.refresh(true);
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("reload");
            }
        }
        
        public void refresh() {
            reload();
        }

        /**
         * Intentionally empty: no context is created and nothing is thrown.
         */
        public void newContext() throws UnsupportedOperationException {
        }
        
        public void setContextVar(String name, String value) {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.setContextVar(name, value);
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("setContextVar");
            }
        }
    }

    /**
     * Cache and cookie calls never throw: a missing support object or any failure gives an empty
     * iterator, a null or no action.
     */
    private class Loader
        implements DeviceHTTPLoader
    {
        public void pushContent(DeviceContentReceived content) {
            DeviceBrowserSupport browserSupport = getBrowserSupport();
            if (browserSupport != null) {
                try {
                    browserSupport.push(content);
                }
                catch (Throwable t) {
                    printStackTrace(t);
                }
            }
            else {
                throw new UnsupportedOperationException("pushContent");
            }
        }
        
        /**
         * Null, empty or failing cache results all give the shared empty iterator; otherwise the
         * iterator walks a list view of the returned array.
         */
        public Iterator getCacheURLs() {
            try {
                DeviceCacheSupport cacheSupport = getCacheSupport();    
                if (cacheSupport != null) {
                    String[] urls = cacheSupport.getCacheURLs();
                    if (urls != null && urls.length > 0) {
                        return Arrays.asList(urls).iterator();
                    }
                }
            }
            catch (Throwable t) {
                printStackTrace(t);
            }
            return EmptyIterator.getInstance();
        }
        
        public DeviceContentReceived getCachedContent(String url) {
            try {
                DeviceCacheSupport cacheSupport = getCacheSupport();    
                if (cacheSupport == null) {
                    return null;
                }
                return cacheSupport.getCachedContent(url);
            }
            catch (Throwable t) {
                printStackTrace(t);
            }
            return null; 
        }
        
        public void clearCache() {
            try {
                DeviceCacheSupport cacheSupport = getCacheSupport();    
                if (cacheSupport != null) {
                    cacheSupport.clearCache();
                }
            }
            catch (Throwable t) {
                printStackTrace(t);
            }
        }
        
        /**
         * The session's cookies are converted by CookieUtils.convert before iteration.
         */
        public Iterator getCookies() {
            try {
                DeviceCookieSupport cookieSupport = getCookieSupport();         
                if (cookieSupport != null) {
                    return CookieUtils.convert(cookieSupport.getCookies()); 
                }
            }
            catch (Throwable t) {
                printStackTrace(t);
            }
            return EmptyIterator.getInstance();
        }
        
        public void clearCookies() {
            try {
                DeviceCookieSupport cookieSupport = getCookieSupport();
                if (cookieSupport != null) {
                    cookieSupport.clearCookies();
                }
            }
            catch (Throwable t) {
                printStackTrace(t);
            }
        }
    }

    /**
     * Used when the push flag was off at loader creation; every pushContent call throws, while
     * cache and cookie methods come from Loader.
     */
    private class LoaderNoPush extends Loader {

        public void pushContent(DeviceContentReceived content)
            throws UnsupportedOperationException {
            throw new UnsupportedOperationException("pushContent");
        }
    }

    /**
     * Each field is filled by its getter on first use and reused afterwards.
     */
    static Class deviceBrowserClass;         
    static Class deviceWMLBrowserClass;      
    static Class deviceWIMClass;             
    static Class deviceHTTPLoaderClass;
    static Class deviceMessageHandlerClass;
    static Class deviceHTTPContentListenerClass;            
    static Class deviceHTTPCacheListenerClass;
    static Class deviceHTTPCookiesListenerClass;
    static Class devicePushInboxListenerClass;
    static Class deviceBrowserHistoryListenerClass; 
    static Class deviceWMLBrowserContextListenerClass;
    static Class deviceWIMListenerClass;
    static Class devicePushInboxClass;
    static Class deviceWTLSListenerClass;
    
    private static Class deviceBrowserType() {
        if (deviceBrowserClass == null) {
            deviceBrowserClass = classForName(
                "com.nokia.wtk.device.DeviceBrowser");
        }
        return deviceBrowserClass;    
    }
    
    private static Class deviceWMLBrowserType() {
        if (deviceWMLBrowserClass == null) {
            deviceWMLBrowserClass = classForName(
                "com.nokia.wtk.device.DeviceWMLBrowser");
        }
        return deviceWMLBrowserClass;
    }
    
    private static Class deviceWIMType() {
        if (deviceWIMClass == null) {
            deviceWIMClass = classForName(
                "com.nokia.wtk.device.DeviceWIM");
        }
        return deviceWIMClass;
    }
    
    private static Class devicePushInboxType() {
        if (devicePushInboxClass == null) {
            devicePushInboxClass = classForName(
                "com.nokia.wtk.device.DevicePushInbox");
        }
        return devicePushInboxClass;
    }
    
    private static Class deviceHTTPLoaderType() {
        if (deviceHTTPLoaderClass == null) {
            deviceHTTPLoaderClass = classForName(
                "com.nokia.wtk.device.DeviceHTTPLoader");
        }
        return deviceHTTPLoaderClass;
    }
    
    private static Class deviceMessageHandlerType() {
        if (deviceMessageHandlerClass == null) {
            deviceMessageHandlerClass = classForName(
                "com.nokia.wtk.device.DeviceMessageHandler");
        }
        return deviceMessageHandlerClass;
    }
    
    private static Class deviceHTTPContentListenerType() {
        if (deviceHTTPContentListenerClass == null) {
            deviceHTTPContentListenerClass = classForName(
                "com.nokia.wtk.device.DeviceHTTPContentListener");
        }
        return deviceHTTPContentListenerClass;
    }
    
    private static Class deviceHTTPCacheListenerType() {
        if (deviceHTTPCacheListenerClass == null) {
            deviceHTTPCacheListenerClass = classForName(
                "com.nokia.wtk.device.DeviceHTTPCacheListener");
        }
        return deviceHTTPCacheListenerClass;
    }
    
    private static Class deviceHTTPCookiesListenerType() {
        if (deviceHTTPCookiesListenerClass == null) {
            deviceHTTPCookiesListenerClass = classForName(
                "com.nokia.wtk.device.DeviceHTTPCookiesListener");
        }
        return deviceHTTPCookiesListenerClass;
    }
    
    private static Class devicePushInboxListenerType() {
        if (devicePushInboxListenerClass == null) {
            devicePushInboxListenerClass = classForName(
                "com.nokia.wtk.device.DevicePushInboxListener");
        }
        return devicePushInboxListenerClass;
    }
    
    private static Class deviceBrowserHistoryListenerType() {
        if (deviceBrowserHistoryListenerClass == null) {
            deviceBrowserHistoryListenerClass = classForName(
                 "com.nokia.wtk.device.DeviceBrowserHistoryListener");
        }
        return deviceBrowserHistoryListenerClass;
    }
    
    private static Class deviceWMLBrowserContextListenerType() {
        if (deviceWMLBrowserContextListenerClass == null) {
            deviceWMLBrowserContextListenerClass = classForName(
                "com.nokia.wtk.device.DeviceWMLBrowserContextListener");
        }
        return deviceWMLBrowserContextListenerClass;
    }
    
    private static Class deviceWIMListenerType() {
        if (deviceWIMListenerClass == null) {
            deviceWIMListenerClass = classForName(
                "com.nokia.wtk.device.DeviceWIMListener");
        }
        return deviceWIMListenerClass;
    }
    
    private static Class deviceWTLSListenerType() {
        if (deviceWTLSListenerClass == null) {
            deviceWTLSListenerClass = classForName(
                "com.nokia.wtk.device.DeviceWTLSListener");
        }
        return deviceWTLSListenerClass;
    }
    
    static Class stringClass;
    static Class booleanClass;
    static Class integerClass;
    
    private static Class stringType() {
        if (stringClass == null) {
            stringClass = classForName("java.lang.String");
        }
        return stringClass;
    }

    private static Class booleanType() {
        if (booleanClass == null) {
            booleanClass = classForName("java.lang.Boolean");
        }
        return booleanClass;
    }

    private static Class integerType() {
        if (integerClass == null) {
            integerClass = classForName("java.lang.Integer");
        }
        return integerClass;
    }

    /**
     * A missing class turns into NoClassDefFoundError, an Error that the Exception handlers in
     * getInstanceOf and setInstanceOf do not catch.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    private static class Hack {
	boolean	dirty = false;
	private PropertySet ps;

	Hack(PropertySet ps) {
	    this.ps = ps;
	}
	PropertySet getPropertySet() {
	    return ps;
	}

	public boolean equals (Object o) {
	    if (o == this) {
		return !dirty;
	    } else {
		return false;
	    }
	}
    }

    /**
     * Stores listeners in the owner's shared PropertyChangeSupport, keyed by this property's name,
     * so listeners only hear about their own property.
     */
    private static class PropertyImpl extends PropertySet.AbstractProperty {

	private final DeviceInstance owner;

	PropertyImpl(DeviceInstance owner, String name, Class type) {
	    this(owner, name, type, true);
	}
	PropertyImpl(DeviceInstance owner, String name, Class type, boolean arch)
	{
	    super(name, type, arch);
	    this.owner = owner;
	}

	/**
	 * Uses the same lazy creation as the owner's add method; the owner's object is shared by every
	 * property it owns.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
    	    if (owner.propChange == null) {
    	        owner.createPropertyChangeSupport();
    	    }
    	    
	    owner.propChange.addPropertyChangeListener(getName(), l);
        }

	public void removePropertyChangeListener(PropertyChangeListener l) {
	    if (owner.propChange != null) {
		owner.propChange.removePropertyChangeListener(getName(), l);   
    		}
	}

	/**
	 * Fires only when the owner has listeners for this name and the old and new values differ by
	 * Utils.equals; the event's source is this property, not the DeviceInstance.
	 */
	protected void firePropertyChange(Object oldValue, Object newValue) {
	    if (owner.propChange != null &&
		owner.propChange.hasListeners(getName()) &&
		!Utils.equals(oldValue, newValue)) {
		final PropertyChangeEvent evt =
		    new PropertyChangeEvent(this, getName(), oldValue, newValue);
            owner.propChange.firePropertyChange(evt);
                
            }
	}
    }
}
