/*
 * Manages servlet extensions: it loads and registers them, keeps their url mappings and filters,
 * and drives a small lifecycle state machine that decides when dispatch data is rebuilt. Every
 * change to the servlet list or the mapping list goes through synchronized methods that edit the
 * in-memory Vectors. When the state is STARTED they then call the request dispatcher's
 * rebuildServices or rebuildMappings, and finally hand the new lists to ConfigPersister. Calls
 * must follow the order init, resolveComponents (to INITIALIZED), start (to STARTED), and stopGracefully or halt
 * (back to INITIALIZED). Names from outside are checked by the shared validate and check helpers
 * before anything is stored.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.ext.services.WapServerImpl;
import com.nokia.wap.gw.seha.FilterStatus;
import com.nokia.wap.gw.seha.auth.AuthModuleChecker;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;
import com.nokia.wap.server.HTTPManager;
import com.nokia.wap.server.push.PushPrimitives;

import java.io.File;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.Servlet;

/**
 * Also a GenericServerComponent, so it publishes itself and its helpers as context attributes
 * during init and looks up its collaborators through attributes during resolveComponents.
 */
public class ExtensionManager2 extends GenericServerComponent implements ExtensionManager {
    protected static final int STATE_NEW           = 0;
    protected static final int STATE_CONFIGURED    = 1;
    protected static final int STATE_INITIALIZED   = 2;
    protected static final int STATE_STARTED       = 3;
    protected static final int MAX_NAME_LENGTH     = 40;
    public static final int JOIN_TIMEOUT_MS = 10000;
    /**
     * Lifecycle state, one of the STATE_ constants; many mutators rebuild dispatch data only when
     * this equals STATE_STARTED.
     */
    private int state                      = STATE_NEW;
    private GatewayContext context;
    private ConfigStore configManager;
    private Logger logger                  = null;
    private MessageRouter eventManager;
    private String name                    = null;
    private String servletsDirectory;
    /**
     * Created eagerly with a back reference to this manager; its rebuild methods read the lists
     * kept here.
     */
    private RequestDispatcher2 extensionHandler = new RequestDispatcher2(this);
    private ServletContextAdapter dispatcher;
    private ConfigPersister configPersister;
    /**
     * Holders created from servlet files or jars through registerServlet; every one of them is
     * also added to httpServlets.
     */
    private Vector servlets                 = new Vector();
    /**
     * Every dispatchable holder: those in servlets plus those added by handleRequest and
     * addServlet. Name uniqueness and mapping name lookups use this list.
     */
    private Vector httpServlets             = new Vector();
    /**
     * Ordered ExtensionInfo entries; addUrlMapping keeps a url ahead of any stored url that is
     * its prefix, and the move methods swap neighbours.
     */
    private Vector urlMappings              = new Vector();
    private Vector filters                  = new Vector();
    private SessionManager scheduler        = null;
    private FilterStatus sehaManager      = null;
    private UserManagerInterface userManager = null;
    private BearerManager2 bearerManager = null;
    private HTTPManager httpManager = null;
    private PushPrimitives pushPrimitives = null;
    private AuthModuleChecker authModule = null;
    private ServerStatusNotifier watchdog = null;
    /**
     * Names refused by checkNotReserved, which handleRequest, setProperty and the createServlet
     * methods call.
     */
    private static final String[] reservedNames = {"WapManager", "HTTPManager"};
    /**
     * Names refused by checkNotBlacklisted, which addServlet and the createServlet methods call.
     */
    private static final String[] blockedNames = {"HTTP Client", "HTTPS Client", "HTTPManager"};
    protected static final String NAME_IN_USE_MESSAGE = "The servlet name is in use.";
    protected static final String NAME_TOO_LONG_MESSAGE = "The servlet name was too long.";
    protected static final String NOT_FOUND_MESSAGE = "Servlet not found.";
    protected static final String CONVERSION_FAILED_MESSAGE = "The class file can not be converted to servlet.";
    protected static final String READ_DENIED_MESSAGE = "No access to read servlet file.";
    protected static final String INIT_FAILED_MESSAGE = "The servlet can not be initialised.";
    protected static final String URL_NOT_FOUND_MESSAGE = "Url mapping not found.";

    public ExtensionManager2() {
	super();
    }
    /**
     * Only the first call gets past the state guard; later calls still run super.init but change
     * nothing else here.
     */
    public void init(GatewayContext ctx, String name) throws ServerException {
	super.init(ctx, name);
	if (state != STATE_NEW) {
	    return;
	}
	state = STATE_CONFIGURED;
	this.name = name;
	this.context = ctx;
	// The watchdog thread starts here and is stopped only in destroy, which first clears it through
	// its stopped flag.
	watchdog = new ServerStatusNotifier(context);
	watchdog.stopped = false;
	watchdog.start();
	logger = this.context.getLogger();
	eventManager = this.context.getAlarmManager();
	dispatcher = new ServletContextAdapter(logger, this);
	WapServerImpl wapServer = new WapServerImpl(null, dispatcher.getServices());
	scheduler = new SessionManager();
	// Servlet files are looked for under a directory named after the context name, ending in a
	// separator, for example "ctx/servlets/" on a system that uses '/'.
	servletsDirectory = this.context.getName() + File.separatorChar + "servlets" + File.separatorChar;
	this.configManager = this.context.getConfigManager();
	configPersister = new ConfigPersister(this.configManager, this);
	// These attribute keys let other components find this manager, its dispatcher and the
	// WapServer wrapper.
	setAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement", this);
	setAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionHandler", extensionHandler);
	setAttribute("com.nokia.wap.server.WapServer", wapServer);
    }
    /**
     * Collaborators are read here rather than in init, so they must already have been published as
     * attributes by other components. Any that are missing stay null.
     */
    public void resolveComponents() throws ServerException {
	super.resolveComponents();
	sehaManager =
	    (FilterStatus) getAttribute("com.nokia.wap.gw.seha.I_SehaManagement");
	httpManager = (HTTPManager) getAttribute("com.nokia.wap.server.HTTPManager");
	userManager =
	    (UserManagerInterface) getAttribute("com.nokia.wap.gw.usermgmt.I_UserManagement");
	bearerManager = (BearerManager2) getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement");
	pushPrimitives = (PushPrimitives) getAttribute("com.nokia.wap.server.push.PushPrimitives");
	authModule = (AuthModuleChecker) getAttribute("com.nokia.wap.gw.seha.auth.I_AuthModuleRegistration");
	Configuration cc = configManager.load("Servlets");
	if (cc != null) {
	    // The single-loader switch is turned on only when the "Servlets" configuration exists and
	    // this property equals "true", ignoring case. Otherwise the ExtensionHolder setting is
	    // left unchanged.
	    String sl = cc.getProperty("servlet.singleLoader");
	    if (sl != null && sl.equalsIgnoreCase("true")) {
		ExtensionHolder.setClassLoading(true);
	    }
	}
	state = STATE_INITIALIZED;
    }
    /**
     * Flushes pending configuration and then tries to initialise every registered servlet.
     * Failures are logged per servlet and do not stop the loop.
     */
    public void configure() throws ServerException {
	super.configure();
	configPersister.flush();
	initializeServlets();
    }

    /**
     * Moves INITIALIZED to STARTED by rebuilding services and mappings, starting session cleanup
     * and starting the dispatcher's services. In any other state it only runs super.start.
     */
    public void start() throws ServerException {
	super.start();
	if (state != STATE_INITIALIZED) {
	    return;
	}
	logger.logObject(25268231, null);
	// The dispatch data is rebuilt before services start, because while not STARTED the mutators
	// skip their rebuilds and leave it stale.
	extensionHandler.rebuildServices();
	extensionHandler.rebuildMappings();
	scheduler.startCleanup();
	dispatcher.startServices();
	state = STATE_STARTED;
	logger.logObject(25272327, null);
    }
    /**
     * The reverse of start: it stops cleanup and services and returns to INITIALIZED, and does
     * nothing of its own unless the state is STARTED.
     */
    public void stopGracefully() throws ServerException {
	super.stopGracefully();
	if (state != STATE_STARTED) {
	    return;
	}
	scheduler.stopCleanup();
	dispatcher.stopServices();
	state = STATE_INITIALIZED;
    }

    public void halt() throws ServerException {
	super.halt();
	stopGracefully();
    }
    /**
     * Destroys every dispatchable holder with the true flag, then shuts down the watchdog. A
     * failed destroy is logged by holder name and the loop goes on with the next holder.
     */
    public void destroy() throws ServerException {
	super.destroy();
	dispatcher.refreshServices();
	for (int i = 0; i < httpServlets.size(); i++) {
	    try {
		ExtensionHolder eh = (ExtensionHolder) httpServlets.elementAt(i);
		eh.destroyServlet(true);
		// The change message is sent only for holders whose state reads 0 after destroy.
		if (eh.getState() == 0) {
		    eventManager.route(new Message((byte) 3,
				   (short) 17,
				   "Servlet state change", eh));
		}
	    } catch (ExtensionManagerException eme) {
		if (logger != null) {
		    logger.logPair(24600596, null,
			    ((ExtensionHolder) httpServlets.elementAt(i)).getName());
		}
	    }
	}
	try {
	    // Clearing the flag asks the thread to end, and join then waits at most JOIN_TIMEOUT_MS
	    // (10 seconds). An interrupt during the wait is ignored and the code falls through to the
	    // isAlive check.
	    watchdog.stopped = true;
	    watchdog.join(JOIN_TIMEOUT_MS);
	} catch (InterruptedException ie) {
	}
	if (watchdog.isAlive()) {
	    // When the thread outlives the timeout it is stopped directly and a log entry records it.
	    watchdog.stop();
	    if (logger != null) {
		logger.logObject(25305095, null);
	    }
	}
    }
    public String getComponentType() {
	return "Extension Manager";
    }
    public synchronized void createServlet(String name, String description)
	    throws ExtensionManagerException {
	createServlet(name, description, null);
    }
    /**
     * The name is trimmed before any check, so " abc " is stored as "abc". All checks run before
     * registerServlet, and persisting happens only when registration succeeds, because any
     * exception leaves the method early.
     */
    public synchronized void createServlet(String name, String description, String jar)
	    throws ExtensionManagerException {
	String servletName = name.trim();
	validateServletName(servletName);
	checkServletNameUnique(servletName);
	checkNotReserved(servletName);
	checkNotBlacklisted(servletName);
	registerServlet(servletName, description, jar, new Properties(), true);
	if (state == STATE_STARTED) {
	    extensionHandler.rebuildServices();
	}
	configPersister.persistServlets(servlets);
    }
    public synchronized void createServletWithUrl(String name, String description, String serviceUrl)
	    throws ExtensionManagerException {
	createServletWithUrl(name, description, null, serviceUrl);
    }
    /**
     * Checks both the name and the normalised url before registering, so a url already in use is
     * rejected before the servlet is loaded. The mapping is added only after the servlet is
     * registered, because parseServletNames requires the name to be in httpServlets.
     */
    public synchronized void createServletWithUrl(String name, String description, String jar,
	    String serviceUrl) throws ExtensionManagerException {
	String servletName = name.trim();
	validateServletName(servletName);
	checkServletNameUnique(servletName);
	checkNotReserved(servletName);
	checkNotBlacklisted(servletName);
	String url = normalizeUrl(serviceUrl);
	checkUrlNotInUse(url);
	registerServlet(servletName, description, jar, new Properties(), true);
	addUrlMapping(servletName, url, false);
	if (state == STATE_STARTED) {
	    extensionHandler.rebuildServices();
	}
	configPersister.persistServlets(servlets);
	configPersister.persistMappings(urlMappings);
    }
    /**
     * Matches by exact name and removes the first hit. A destroy failure is logged and swallowed,
     * so the entry is still removed, except for error code 6022, which is rethrown and leaves the
     * lists untouched. Unknown names raise 6000.
     */
    public synchronized void removeServlet(String name) throws ExtensionManagerException {
	for (int i = 0; i < servlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) servlets.elementAt(i);
	    if (impl.getName().equals(name)) {
		try {
		    impl.destroyServlet(false);
		    eventManager.route(new Message((byte) 3,
				  (short) 17,
				  "Servlet state change", impl));
		} catch (ExtensionManagerException eme) {
		    logger.logPair(24600596,
			    null, impl.getName());
		    if (eme.getErrorCode() == 6022) {
			throw eme;
		    }

		}
		servlets.removeElementAt(i);
		httpServlets.remove(impl);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		configPersister.removeServlet(name);
		configPersister.persistServlets(servlets);
		// Mappings that reference the removed name are deleted last; removeUrlMappingsFor persists
		// them and rebuilds again if anything changed.
		removeUrlMappingsFor(name);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6000,
		NOT_FOUND_MESSAGE);
    }
    /**
     * Clears the disabled flag and unloads, then reloads the init arguments and initialises the
     * servlet. When STARTED, services are rebuilt after the unload and again after init, so the
     * dispatcher sees the unloaded holder before the fresh one.
     */
    public synchronized void enableServlet(String name) throws ExtensionManagerException {
	for (int i = 0; i < servlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) servlets.elementAt(i);
	    if (impl.getName().equals(name)) {
		impl.setDisabled(false);
		impl.unloadServlet();
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		impl.loadInitArgs();
		impl.initServlet();
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		eventManager.route(new Message((byte) 3,
			      (short) 18,
			      "Servlet state change", impl));
		return;
	    }
	}
	throw new ExtensionManagerException(
		6000,
		NOT_FOUND_MESSAGE);
    }

    /**
     * Marks the servlet disabled and unloads it without destroying it or touching its mappings. It
     * stays in both lists, so enableServlet can bring it back.
     */
    public synchronized void disableServlet(String name) throws ExtensionManagerException {
	for (int i = 0; i < servlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) servlets.elementAt(i);
	    if (impl.getName().equals(name)) {
		impl.setDisabled(true);
		impl.unloadServlet();
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		eventManager.route(new Message((byte) 3,
			      (short) 17,
			      "Servlet state change", impl));
		return;
	    }
	}
	throw new ExtensionManagerException(
		6000,
		NOT_FOUND_MESSAGE);
    }

    /**
     * Does nothing when the holder's load state is 4. Otherwise it re-enables, unloads, reloads
     * the arguments and initialises, then routes the same message type 16 that registerServlet
     * sends.
     */
    public synchronized void reloadServlet(String name) throws ExtensionManagerException {
	for (int i = 0; i < servlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) servlets.elementAt(i);
	    if (impl.getName().equals(name)) {
		if (impl.getState() == ExtensionHolder.STATE_INITIALIZED) {
		    return;
		}
		impl.setDisabled(false);
		impl.unloadServlet();
		impl.loadInitArgs();
		impl.initServlet();
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		eventManager.route(new Message((byte) 3,
			      (short) 16,
			      "Servlet state change", impl));
		return;
	    }
	}
	throw new ExtensionManagerException(
		6000,
		NOT_FOUND_MESSAGE);
    }
    /**
     * Builds a holder from a ServiceConfig and adds it only to httpServlets, so it never appears
     * in servlets or the persisted servlet list. A failed initServlet throws before the add, so
     * nothing is kept.
     */
    public synchronized void handleRequest(ServiceConfig data) throws ExtensionManagerException {
	String servletName = data.getName();
	validateServletName(servletName);
	checkServletNameUnique(servletName);
	checkNotReserved(servletName);
	ExtensionHolder impl = new ExtensionHolder(servletName, data, this);
	impl.initServlet();
	httpServlets.addElement(impl);
    }
    /**
     * Renames a dispatchable holder and every mapping that names it. The new name gets the same
     * validation as a new servlet. An unknown old name raises 6017 after the checks.
     */
    public synchronized void setProperty(String oldName, String newName)
	    throws ExtensionManagerException {
	validateServletName(newName);
	checkServletNameUnique(newName);
	checkNotReserved(newName);
	for (int i = 0; i < httpServlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) httpServlets.elementAt(i);
	    if (impl.getName().equals(oldName)) {
		impl.setName(newName);
		renameServletInMappings(oldName, newName);
		configPersister.persistMappings(urlMappings);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6017,
		"Unknown HTTP service name.");
    }
    /**
     * The holder leaves httpServlets, the dispatch data and its mappings before destroyServlet
     * runs. An exception from destroy therefore reaches the caller with the service already gone.
     */
    public synchronized void flushServlet(String serviceName)
	    throws ExtensionManagerException {
	for (int i = 0; i < httpServlets.size(); i++) {
	    ExtensionHolder impl = (ExtensionHolder) httpServlets.elementAt(i);
	    if (impl.getName().equals(serviceName)) {
		httpServlets.removeElementAt(i);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		removeUrlMappingsFor(serviceName);

		impl.destroyServlet(false);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6017,
		"Unknown HTTP service name.");
    }
    /**
     * Normalises the url, rejects a duplicate, then maps it to serviceName. addUrlMapping checks
     * that the name is known.
     */
    public synchronized void setServletOption(String serviceName, String serviceUrl)
	    throws ExtensionManagerException {
	serviceUrl = normalizeUrl(serviceUrl);
	checkUrlNotInUse(serviceUrl);
	addUrlMapping(serviceName, serviceUrl, false);
	configPersister.persistMappings(urlMappings);
    }
    /**
     * Joins the names with commas, so {"a","b"} becomes "a,b", which parseServletNames later
     * splits and checks. An empty array gives "", which parses to no names at all.
     */
    public synchronized void addServletAliases(
	    String[] services,
	    String serviceUrl) throws ExtensionManagerException {
	StringBuffer sb = new StringBuffer(100);
	for (int i = 0; i < services.length; i++) {
	    if (i != 0) {
		sb.append(",");
	    }
	    sb.append(services[i]);
	}
	String serviceList = sb.toString();
	serviceUrl = normalizeUrl(serviceUrl);
	checkUrlNotInUse(serviceUrl);
	addUrlMapping(serviceList, serviceUrl, false);
	configPersister.persistMappings(urlMappings);
    }
    /**
     * Every name must already be in httpServlets, or 6001 is raised before the list changes. With
     * append false the new entry is inserted by prefix order; with append true it always goes to
     * the end.
     */
    public synchronized void addUrlMapping(
	    String serviceNames,
	    String serviceUrl,
	    boolean append) throws ExtensionManagerException {
	String[] names = null;
	names = parseServletNames(serviceNames);
	serviceUrl = normalizeUrl(serviceUrl);
	ExtensionInfo sm = new ExtensionInfo(names, serviceUrl);
	if (!append) {
	    // keep more specific urls ahead of the urls that are their prefixes
	    int insert = 0;
	    for (int i = 0; i < urlMappings.size(); i++) {
		final String entry = ((ExtensionInfo) urlMappings.elementAt(i)).getDescription();
		if (entry.startsWith(serviceUrl)) {
		    insert = i + 1;
		}
		if (serviceUrl.startsWith(entry)) {
		    break;
		}
	    }
	    try {
		urlMappings.add(insert, sm);
	    }
	    catch (ArrayIndexOutOfBoundsException aioobe) {
		// an out-of-range position is ignored
	    }
	} else {
	    urlMappings.addElement(sm);
	}
	if (state == STATE_STARTED) {
	    extensionHandler.rebuildServices();
	}
    }
    /**
     * The filter name must resolve to exactly one known http name that also belongs to servlets.
     * The filter is bound to that holder, and only the mappings are rebuilt.
     */
    public synchronized void addFilter(String filterName, String filterClass) throws ExtensionManagerException {
        String[] names = parseServletNames(filterName);
	if (names.length != 1) {
	    throw new ExtensionManagerException(6000,
						"Unknown filter name: " +
						filterName);
	}
	boolean found = false;
	ExtensionHolder holder = null;
	for (int i = 0; i < servlets.size(); i++) {
	  holder = (ExtensionHolder) servlets.elementAt(i);
            if (holder.getName().equals(names[0])) {
                found = true;
		break;
            }
        }
	if (!found) {
	  throw new ExtensionManagerException(6000,
					      "Unknown filter name: " +
					      filterName);
	}
	ServletMapping entry = new ServletMapping(names[0], filterClass, holder);
	filters.add(entry);
	if (state == STATE_STARTED) {
	  extensionHandler.rebuildMappings();
	}
    }
    /**
     * Removes the mapping whose id matches. The persister receives the list size from before the
     * removal and then the new mapping list. An unknown id raises 6004.
     */
    public synchronized void cancelTransaction(long id)
	    throws ExtensionManagerException {
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getId() == id) {
		final int size = urlMappings.size();
		urlMappings.removeElementAt(i);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		configPersister.truncateServlets(size);
		configPersister.persistMappings(urlMappings);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6004,
		URL_NOT_FOUND_MESSAGE);
    }
    /**
     * Deletes every mapping whose matches accepts the name. After a removal the index is stepped
     * back, so the element that slid into slot i is checked too. Persisting and rebuilding happen
     * once, at the end, and only when something was removed.
     */
    private synchronized void removeUrlMappingsFor(String name) {
	boolean changed = false;
	int i = 0;
	while (i < urlMappings.size()) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).matchesName(name)) {
		final int size = urlMappings.size();
		urlMappings.removeElementAt(i);
		configPersister.truncateServlets(size);
		changed = true;
		i--;
	    }
	    i++;
	}
	if (changed == true) {
	    configPersister.persistMappings(urlMappings);
	    if (state == STATE_STARTED) {
		extensionHandler.rebuildServices();
	    }
	}
    }
    /**
     * Replaces the names and url of the mapping with this id. The in-use check runs only when the
     * url differs ignoring case, so keeping the same url does not clash with itself. A null url
     * normalises to null, never equals the stored one, and so is rejected with 6014.
     */
    public synchronized void notifyEvent(long id, String serviceNames, String serviceUrl)
	    throws ExtensionManagerException {
      String[] names = null;

	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getId() == id) {
		ExtensionInfo sm;
		sm = (ExtensionInfo) urlMappings.elementAt(i);
		
		// Names are parsed before the url is touched, so an unknown name raises 6001 with the
		// mapping unchanged.
		names = parseServletNames(serviceNames);
		serviceUrl = normalizeUrl(serviceUrl);
		if (!sm.getDescription().equalsIgnoreCase(serviceUrl)) {
		    checkUrlNotInUse(serviceUrl);
		    sm.setDescription(serviceUrl);
		}
		sm.setNames(names);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		configPersister.persistMappings(urlMappings);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6004,
		URL_NOT_FOUND_MESSAGE);
    }
    /**
     * Joins the names with commas and hands them to notifyEvent.
     */
    public synchronized void notifyEventWithArgs(
	    long id,
	    String[] serviceNames,
	    String serviceUrl) throws ExtensionManagerException {
	StringBuffer sb = new StringBuffer(100);
	for (int i = 0; i < serviceNames.length; i++) {
	    if (i != 0) {
		sb.append(",");
	    }
	    sb.append(serviceNames[i]);
	}
	String names = sb.toString();
	notifyEvent(id, names, serviceUrl);
    }
    /**
     * Swaps the matching mapping with the one before it, raising its priority in the ordered list.
     * The first entry is left alone and the method returns without error.
     */
    public synchronized void resumeTransaction(long entryId)
	    throws ExtensionManagerException {
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getId() == entryId) {
		if (i == 0) {
		    return;
		}
		ExtensionInfo smUp = (ExtensionInfo) urlMappings.elementAt(i - 1);
		ExtensionInfo smDown = (ExtensionInfo) urlMappings.elementAt(i);
		urlMappings.setElementAt(smDown, i - 1);
		urlMappings.setElementAt(smUp, i);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		configPersister.persistMappings(urlMappings);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6004,
		URL_NOT_FOUND_MESSAGE);
    }
    /**
     * Swaps the matching mapping with the one after it. The last entry is left alone and the
     * method returns without error.
     */
    public synchronized void pauseTransaction(long entryId)
	    throws ExtensionManagerException {
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getId() == entryId) {
		if (i + 1 == urlMappings.size()) {
		    return;
		}
		ExtensionInfo smDown = (ExtensionInfo) urlMappings.elementAt(i);
		ExtensionInfo smUp = (ExtensionInfo) urlMappings.elementAt(i + 1);
		urlMappings.setElementAt(smDown, i + 1);
		urlMappings.setElementAt(smUp, i);
		if (state == STATE_STARTED) {
		    extensionHandler.rebuildServices();
		}
		configPersister.persistMappings(urlMappings);
		return;
	    }
	}
	throw new ExtensionManagerException(
		6004,
		URL_NOT_FOUND_MESSAGE);
    }

    // The ExtensionManager names, as the administration calls them: a servlet by name and class
    // (removeMapping), with a jar (setMapping), with a url (addMapping) or with both
    // (addMappingWithType); removed, started (reloadServlet), loaded again (enableServlet) and
    // unloaded (disableServlet).
    public void removeMapping(String name, String className) throws ExtensionManagerException {
	createServlet(name, className);
    }
    public void setMapping(String name, String className, String jar) throws ExtensionManagerException {
	createServlet(name, className, jar);
    }
    public void addMapping(String name, String className, String url) throws ExtensionManagerException {
	createServletWithUrl(name, className, url);
    }
    public void addMappingWithType(String name, String className, String jar, String url)
	    throws ExtensionManagerException {
	createServletWithUrl(name, className, jar, url);
    }
    public void removeServletByName(String name) throws ExtensionManagerException {
	removeServlet(name);
    }
    public void startServlet(String name) throws ExtensionManagerException {
	reloadServlet(name);
    }
    public void stopServlet(String name) throws ExtensionManagerException {
	enableServlet(name);
    }
    public void unloadServlet(String name) throws ExtensionManagerException {
	disableServlet(name);
    }

    //GET METHODS//
    public synchronized ExtServerSession[] getServletEntries() {
	return getServletHolders();

    }
    /**
     * Returns a new array holding the same holder objects, so later list changes do not affect the
     * caller's array, but changes made through a holder do.
     */
    public synchronized ExtensionHolder[] getServletHolders() {
	ExtensionHolder[] impls = new ExtensionHolder[servlets.size()];
	servlets.copyInto(impls);
	return impls;
    }
    public synchronized ExtServerSession[] getServletMappings() {
	return getHttpServlets();
    }
    public synchronized ExtensionHolder[] getHttpServlets() {
	ExtensionHolder[] impls = new ExtensionHolder[httpServlets.size()];
	httpServlets.copyInto(impls);
	return impls;
    }
    public synchronized ExtServerSession findServlet(String servletName) {
	return findServletHolder(servletName);
    }
    /**
     * Searches only servlets, so holders added by handleRequest or addServlet are not found here.
     * Returns null when there is no match.
     */
    public synchronized ExtensionHolder findServletHolder(String servletName) {
	for (int i = 0; i < servlets.size(); i++) {
	    if (((ExtensionHolder) servlets.elementAt(i)).getName().equals(servletName)) {
		return (ExtensionHolder) servlets.elementAt(i);
	    }
	}
	return null;
    }
    public synchronized ExtServerSession getServletInfo(Servlet servlet) {
	return findServlet(servlet);
    }
    /**
     * Compares servlet instances by identity, not equals, and returns null when none matches.
     */
    public synchronized ExtensionHolder findServlet(Servlet servlet) {
	for (int i = 0; i < servlets.size(); i++) {
	    if (((ExtensionHolder) servlets.elementAt(i)).getServlet() == servlet) {
		return (ExtensionHolder) servlets.elementAt(i);
	    }
	}
	return null;
    }
    public synchronized ExtensionInfo[] getServlets() {
	ExtensionInfo[] sms = new ExtensionInfo[urlMappings.size()];
	urlMappings.copyInto(sms);
	return sms;
    }
    public synchronized ServletMapping[] getFilters() {
	ServletMapping[] grb = new ServletMapping[filters.size()];
	filters.copyInto(grb);
	return grb;
    }
    public synchronized ExtensionInfo getServletById(long id) {
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getId() == id) {
		return (ExtensionInfo) urlMappings.elementAt(i);
	    }
	}
	return null;
    }
    /**
     * True when any mapping's matches accepts the name.
     */
    public synchronized boolean hasServlet(String name) {
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).matchesName(name)) {
		return true;
	    }
	}
	return false;
    }
    /**
     * Like handleRequest, the new holder goes only into httpServlets. This path checks blocked
     * names rather than reserved ones, and a null initArgs is replaced by empty Properties.
     */
    public synchronized void addServlet(String name, Servlet servlet, Properties initArgs)
	    throws ExtensionManagerException {
	validateServletName(name);
	checkServletNameUnique(name);
	checkNotBlacklisted(name);
	Properties args;
	if (initArgs == null) {
	    args = new Properties();
	} else {
	    args = initArgs;
	}
	ExtensionHolder impl = new ExtensionHolder(name, servlet, args, this);
	impl.initServlet();
	httpServlets.addElement(impl);
    }

    public void setPushPrimitives(PushPrimitives pp) {
	this.pushPrimitives = pp;
    }
    public FilterStatus getSehaManager() {
	return sehaManager;
    }
    public HTTPManager getHttpManager() {
	return httpManager;
    }
    public UserManagerInterface getUserManager() {
	return userManager;
    }
    public BearerManager2 getBearerManager() {
	return bearerManager;
    }
    public GatewayContext getContext() {
	return context;
    }
	public PushPrimitives getPushPrimitives() {
	return pushPrimitives;
    }
    public AuthModuleChecker getAuthModule() {
	return authModule;
    }
    public ServerStatusNotifier getWatchdog() {
	return watchdog;
    }

    /**
     * Hands the name and spec to the persister and returns whatever int storeEntry produces.
     */
    protected synchronized int storeServlet(String name, String spec) {
	return configPersister.storeEntry(name, spec);
    }
    protected int getState2() {
	return state;
    }
    /**
     * Rejects null or empty names (6018), names longer than 40 characters (6013), and names
     * containing a comma (6018). Commas are excluded because mappings keep name lists as
     * comma-joined strings.
     */
    protected void validateServletName(String name)
	    throws ExtensionManagerException {
	if (name == null || name.length() < 1) {
	    throw new ExtensionManagerException(
		    6018,
		    "The supplied name is reserved.");
	}
	if (name.length() > MAX_NAME_LENGTH) {
	    throw new ExtensionManagerException(
		    6013,
		    NAME_TOO_LONG_MESSAGE);
	}
	if (name.indexOf(",") != -1) {
	    throw new ExtensionManagerException(
		    6018,
		    "Name can not contain the characters \",\".");
	}
    }
    /**
     * Only httpServlets is searched, which covers registered servlets too, because registerServlet
     * adds to both lists. The comparison is case-sensitive.
     */
    protected void checkServletNameUnique(String name)
	    throws ExtensionManagerException {
	for (int i = 0; i < httpServlets.size(); i++) {
	    if (((ExtensionHolder) httpServlets.elementAt(i)).getName().equals(name)) {
		throw new ExtensionManagerException(
			6008,
			NAME_IN_USE_MESSAGE);
	    }
	}
    }
    protected void checkNotBlacklisted(String name)
	    throws ExtensionManagerException {
	for (int i = 0; i < blockedNames.length; i++) {
	    if (blockedNames[i].equals(name)) {
		throw new ExtensionManagerException(6018,
			"The supplied servlet name is in black list.");
	    }
	}
    }
    protected void checkNotReserved(String name)
	    throws ExtensionManagerException {
	for (int i = 0; i < reservedNames.length; i++) {
	    if (reservedNames[i].equals(name)) {
		throw new ExtensionManagerException(6018,
			"The supplied servlet name is in black list.");
	    }
	}
    }
    protected RequestDispatcher2 getExtensionHandler() {
	return extensionHandler;
    }
    /**
     * Splits on commas and trims each token. Each token must exactly equal a name in httpServlets,
     * or 6001 is raised. A null input also raises 6001; an empty string gives an empty array.
     */
    private String[] parseServletNames(String serviceNames)
	    throws ExtensionManagerException {
	if (serviceNames == null) {
	    throw new ExtensionManagerException(
		    6001,
		    "The servlet name is unknown.");
	}
	StringTokenizer st = new StringTokenizer(serviceNames, ",");
	String[] names = new String[st.countTokens()];
	int i = 0;
	String name;
	while (st.hasMoreTokens()) {
	    name = st.nextToken().trim();
	    boolean found = false;
	    for (int j = 0; j < httpServlets.size(); j++) {
		if (((ExtensionHolder) httpServlets.elementAt(j)).getName().equals(name)) {
		    found = true;
		    names[i] = name;
		    break;
		}
	    }
	    if (found == false) {
		throw new ExtensionManagerException(
			6001,
			"The servlet name is unknown.");
	    }
	    i++;
	}
	return names;
    }
    private void checkUrlNotInUse(String serviceUrl)
	    throws ExtensionManagerException {
	if (serviceUrl == null) {
	    throw new ExtensionManagerException(
		    6014,
		    "Empry url mapping not allowed.");
	}
	for (int i = 0; i < urlMappings.size(); i++) {
	    if (((ExtensionInfo) urlMappings.elementAt(i)).getDescription()
		    .equalsIgnoreCase(serviceUrl)) {
		throw new ExtensionManagerException(
			6014,
			"The supplied url is already in use.");
	    }
	}
    }
    /**
     * Replaces exactly matching names inside each mapping's array, then writes the array
     * back through setNames. Persisting and rebuilding happen once, and only when at least one
     * name changed.
     */
    private void renameServletInMappings(String oldName, String newName) {
	boolean changed = false;
	for (int i = 0; i < urlMappings.size(); i++) {
	    String[] serviceNames1 =
		((ExtensionInfo) urlMappings.elementAt(i)).getNames();
	    boolean implChanged = false;
	    for (int j = 0; j < serviceNames1.length; j++) {
		if (serviceNames1[j].equals(oldName)) {
		    serviceNames1[j] = newName;
		    implChanged = true;
		    changed = true;
		}
	    }
	    if (implChanged == true) {
		((ExtensionInfo) urlMappings.elementAt(i)).setNames(serviceNames1);
	    }
	}
	if (changed == true) {
	    configPersister.persistMappings(urlMappings);
	    if (state == STATE_STARTED) {
		extensionHandler.rebuildServices();
	    }
	}
    }
    private String normalizeUrl(String serviceUrl) {
	if (serviceUrl == null) {
	    return null;
	}
	serviceUrl = serviceUrl.trim();
	// a trailing "*" is a wildcard; a lone "*" stands for every http url
	if (serviceUrl.endsWith("*")) {
	    int len = serviceUrl.length();
	    if (len == 1) {
		serviceUrl = "http://";
	    }
	    else {
		serviceUrl = serviceUrl.substring(0, len - 1);
	    }
	}
	return serviceUrl;
    }


    /**
     * Init arguments are loaded before the holder is added to both lists. With restart true it is
     * loaded and initialised at once, and a failure removes it from both lists before rethrowing,
     * so no half-registered servlet is left. The state message is routed only on success.
     */
    protected void registerServlet(String name, String description, String jar,
	    Properties initParams, boolean restart)
	    throws ExtensionManagerException {
	ExtensionHolder holder = new ExtensionHolder(name, description, jar,
		initParams, this, servletsDirectory);
	holder.loadInitArgs();
	servlets.addElement(holder);
	httpServlets.addElement(holder);
	if (restart) {
	    try {
		holder.loadServlet();
		holder.initServlet();
	    } catch (ExtensionManagerException eme) {
		servlets.removeElement(holder);
		httpServlets.removeElement(holder);
		throw eme;
	    }
	}
	eventManager.route(new Message((byte) 3,
		      (short) 16,
		      "Servlet state change", holder));
    }

    protected ServletContextAdapter getDispatcher() {
	return dispatcher;
    }

    protected SessionManager getScheduler() {
	return scheduler;
    }
    /**
     * Called from configure; a failing servlet is logged by name and the rest are still initialised.
     */
    private void initializeServlets() {
	for (int i = 0; i < servlets.size(); i++) {
	    try {
		((ExtensionHolder) servlets.elementAt(i)).initServlet();
	    } catch (ExtensionManagerException eme) {
		logger.logPair(24596497, null,
			((ExtensionHolder) servlets.elementAt(i)).getName());
	    }
	}
    }
    /**
     * Logging wrappers pass straight to the logger; they assume init has set it, since none of
     * them checks for null.
     */
    protected void logMessage(int code) {
	logger.logWithParams(code, null, (Object[]) null);
    }
    protected void logEvent(int code, Object src, Object[] message) {
	logger.logWithParams(code, src, message);
    }
    protected void logEvent(int code, Object src, Object message) {
	logger.logPair(code, src, message);
    }

    protected void logEvent(int code, Object src, Object message1,
	    Object message2) {
	logger.logTriple(code, src, message1, message2);
    }

}
