/*
 * Manages one servlet's lifecycle, where the servlet comes from one of three sources: a class name
 * loaded through an ExtensionClassLoader, an instance passed in, or a substitute HttpClientServlet
 * that fronts a ServiceConfig response cache. The state field moves from UNLOADED to LOADED in
 * loadServlet, then to INITIALIZED or FAILED in initServlet, and back to UNLOADED through
 * destroyServlet or unloadServlet. All three service methods refuse to run unless the state is
 * INITIALIZED. Resources the servlet registers through the add and set methods are kept in fields
 * and unregistered by releaseResources on destroy or unload. A held authentication module can
 * block removal. The static classLoading switch decides whether holders share one loader or each
 * has its own, renewed on unload.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.server.AckListener;
import com.nokia.wap.server.extension.AccessLogWriter;
import com.nokia.wap.server.extension.AuthenticationModule;
import com.nokia.wap.gw.seha.auth.AuthModuleChecker;
import com.nokia.wap.gw.seha.message.Request;
import com.nokia.wap.gw.ext.services.ExtensionRegistry;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.serverimpl.http.service.ServiceConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.SingleThreadModel;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holder of a Java servlet. It controls the lifecycle of a servlet: loading,
 * initialisation, servicing, destroying and unloading. A servlet can be
 * disabled in which case loading or initialisation is not attempted.
 * Resources that the servlet registered through this holder are released
 * when the servlet is destroyed or unloaded.
 */

public class ExtensionHolder implements ExtServerSession
{
	// <ExtensionHolder_States>
	// -----------------------------------------------------------------------
	/**
	 * State constant.
	 * Servlet class is not loaded.
	 */
	public final static int STATE_UNLOADED = 1;
	
	/**
	 * State constant.
	 * Servlet class is loaded but not initialised.
	 */
	public final static int STATE_LOADED = 2;

	/**
	 * State constant.
	 * Initialisation of the servlet has failed.
	 */
	public final static int STATE_FAILED = 3;

	/**
	 * State constant.
	 * Servlet is loaded and initialised.
	 */
	public final static int STATE_INITIALIZED = 4;

	/**
	 * Servlet type constant.
	 * Java class: servlet class is found through class path.
	 */
	public final static int TYPE_CLASS = 0;

	/**
	 * Servlet type constant.
	 * Java Servlet: supplied directly as an instance.
	 */
	public final static int TYPE_SERVLET = 1;

	/**
	 * Servlet type constant.
	 * Config substitute: the holder wraps a response cache and a substitute
	 * servlet.
	 */
	public final static int TYPE_CONFIG = 2;
	// </ExtensionHolder_States>


	// <Class_Variables>
	// -----------------------------------------------------------------------
	// <Thread_Model_Constants>
	// -----------------------------------------------------------------------
	private static final int MODE_NONE = 0;
	/**
	 * This is the default for threadModel. MODE_NONE is chosen only for SingleThreadModel
	 * servlets, whose calls then go through serviceSynchronized and lock on this holder.
	 */
	private static final int MODE_ACTIVE = 1;
	// </Thread_Model_Constants>

	/** Enabling class loading to the ExtensionHolder level */
	private static boolean classLoading = false;
	
	/**
	 * The class loader that is shared to all servlets (ExtensionHolders).
	 * This variable is used when {@link #classLoading} is true.
	 */
	private static ExtensionClassLoader sharedLoader = null;
	// </Class_Variables>


	// <Instance_Variables>
	// -----------------------------------------------------------------------
	/**
	 * Service name of the servlet.
	 */
	private String name;

	/**
	 * Servlet class.
	 */
	private String className;

	/**
	 * Class path for resolving a class, initialisation file and resources
	 * that the servlet class uses.
	 */
	private String classPath;

	/**
	 * Initialisation arguments for the servlet.
	 */
	private Properties initArgs;

	/**
	 * Interface to server's resources.
	 */
	private ExtensionManager2 serverContext;

	/**
	 * Servlet that implements the service.
	 */
	private Servlet servlet;

	/**
	 * Config for the servlet, given to it at initialisation.
	 */
	private ServletConfigAdapter servletContext;

	/**
	 * State of the servlet. Unloaded, Loaded, Failed or Initialised.
	 */
	private int state;

	/**
	 * Disabled flag.
	 * This tells servlet's disabled status. This value is set False as a
	 * default.
	 */
	private boolean disabled;

	/**
	 * Servlet initialisation flag.
	 */
	private boolean servletInitialised;

	/**
	 * Servlet type defines how the servlet object is gained.
	 */
	private int type;

	/**
	 * Thread model method for servicing.
	 * <UL>
	 * <LI>MODE_NONE: Single Thread Model, requests are serviced one at a time.
	 * <LI>MODE_ACTIVE: May handle several requests at a time.
	 * </UL>
	 */
	private int threadModel = MODE_ACTIVE;

	/**
	 * Class loader for the servlet.
	 * Provides <EM>getClassPath</EM> method for getting in effect class path
	 * of the servlet.
	 */
	private ExtensionClassLoader classLoader;

	/**
	 * This value is needed if a servlet is unloaded/reloaded, when a new
	 * class loader is created.
	 */
	private String rootDir;

	/** Service context for this server session. */
	private ServiceContext services;

	/**
	 * Event notification listener for responses.
	 */
	private AckListener ackListener = null;
	
	/**
	 * A static response cache.
	 */
	private ServiceConfig cache = null;

	/**
	 * Checker deciding whether an authentication module can be taken into
	 * use or removed.
	 */
	private AuthModuleChecker authManager = null;
	
	// <Registered_Resources>
	// -----------------------------------------------------------------------
	/**
	 * Access log writers registered to Logger by this holder.
	 */
	private Vector accessLogWriters = null;

	/** Alarm listeners. */
	private Vector listeners = null;

	/**
	 * Authentication module.
	 * This must be handled as a resource as unregistration should be
	 * available. Can be removed if it is not active.
	 */
	private AuthenticationModule authModule = null;

	/**
	 * Log writer registered by this holder; unregistered when resources
	 * are released.
	 */
	private Object logWriter = null;

	/**
	 * Log object registered by this holder; unregistered when resources
	 * are released.
	 */
	private Object logObject = null;
	// </Registered_Resources>
	// </Instance_Variables>


	/**
	 * Creates extension holder for a Java servlet that is loaded from
	 * class path.
	 *
	 * @param name -		Service name.
	 * @param className -	Class name for the servlet.
	 * @param classPath -	Class path for the servlet.
	 * 						Servlet class is detected from here.
	 * @param initArgs -	Arguments for servlet initialisation.
	 * @param serverContext -	Server context for servlet engine services.
	 * @param rootDir -		Root directory. It is given to the class loader
	 * 						together with the class path.
	 * @exception ExtensionManagerException
	 * 	The class path entry is not usable.
	 */
	public ExtensionHolder(String name,
						   String className,
						   String classPath,
						   Properties initArgs,
						   ExtensionManager2 serverContext,
						   String rootDir)
		throws ExtensionManagerException
	{
		// Holder for a class that is found by name; the servlet object stays null until
		// loadServlet succeeds.
		this.name = name;
		this.className = className;
		this.classPath = classPath;
		this.initArgs = initArgs;
		this.serverContext = serverContext;
		// The ServiceContext and the ServletConfigAdapter both keep a reference to this holder.
		// The adapter is the config that initServlet hands to servlet.init.
		this.services = new ServiceContext(serverContext.getDispatcher(), this);
		this.servletContext = new ServletConfigAdapter(services, this);

		// A class-path holder must go through loadServlet and then initServlet before any service
		// method accepts requests.
		state = STATE_UNLOADED;
		disabled = false;
		servletInitialised = false;
		type = TYPE_CLASS;
		this.rootDir = rootDir;

		// This checker is consulted by setAuthModule when a module is registered, and by
		// canRemoveAuthModule on destroy or unload.
		authManager = serverContext.getAuthModule();
		
		// With shared loading, only the first holder's rootDir reaches the loader, because the
		// loader is created once. Later holders only append their class path entries, so their own
		// rootDir is never searched.
		if (classLoading == true)
		{
			if (sharedLoader == null)
				sharedLoader = new ExtensionClassLoader(this.rootDir, this.classPath);
			classLoader = sharedLoader;
			// Afterwards the holder's classPath is replaced by the loader's complete path, with
			// jars first and then directories. With a shared loader this also includes entries
			// added by earlier holders. unloadServlet later builds a new loader from this full
			// value.
			classLoader.addClassPath(this.classPath);
		}
		else
			classLoader = new ExtensionClassLoader(this.rootDir, classPath);

		// Get the full class path from the classloader.
		this.classPath = classLoader.getClassPath();
		
	}
	
	/**
	 * Creates an extension holder of a ServiceConfig implementation.
	 * The holder works as a response cache; a substitute servlet is used
	 * in place of a real one.
	 * 
	 * @param name the service name.
	 * @param config the configuration object.
	 */
	public ExtensionHolder(String name, ServiceConfig config, ExtensionManager2 serverContext)
	{
		this.name = name;
		this.className = null;
		this.classPath = null;
		this.initArgs = null;
		this.serverContext = serverContext;
		this.services = new ServiceContext(serverContext.getDispatcher(), this);
		this.servletContext = new ServletConfigAdapter(services, this);
		// The substitute servlet is created here, so the cache holder starts LOADED and never
		// passes through loadServlet.
		servlet = new HttpClientServlet();
		
		// LOADED is not enough to serve requests. initServlet must still call init on the
		// substitute before the service methods accept calls.
		state = STATE_LOADED;
		disabled = false;
		servletInitialised = true;
		// className is null, so loadServlet, loadInitArgs and unloadServlet all return at once for
		// this holder.
		type = TYPE_CONFIG;
		rootDir = null;	// No need. These can not be reloaded.
		
		this.cache = config;
	}


	/**
	 * Creates an extension holder for an already created servlet.
	 *
	 * @param name -		Service name.
	 * @param servlet -	An already created servlet object.
	 * @param initArgs	-	Initialisation arguments.
	 * @param serverContext -	Server context for servlet engine services.
	 */
	public ExtensionHolder(String name,
						   Servlet servlet,
						   Properties initArgs,
						   ExtensionManager2 serverContext)
	{
		this.name = name;
		this.className = null;
		this.classPath = null;
		this.initArgs = initArgs;
		this.serverContext = serverContext;
		this.services = new ServiceContext(serverContext.getDispatcher(), this);
		this.servletContext = new ServletConfigAdapter(services, this);
		// The instance is used as given. Because className is null, it can never be reloaded from
		// a class path.
		this.servlet = servlet;

		state = STATE_LOADED;
		disabled = false;
		servletInitialised = true;
		type = TYPE_SERVLET;
		rootDir = null;

		// The thread model is picked here because loadServlet, which normally picks it, does
		// nothing without a class name.
		if (this.servlet instanceof SingleThreadModel)
			threadModel = MODE_NONE;
		else
			threadModel = MODE_ACTIVE;
	}


	/** 
	 * Enables class loading at the ExtensionHolder level. When this option is
	 * enabled, there is only one class loader shared to all extensions.
	 * This means that updating of existing class files is not supported,
	 * and the class loader is not renewed when a servlet is unloaded.
	 */
	static void setClassLoading(boolean classLoading)
	{
		// This flag is static and is read both by the constructor and by unloadServlet. Holders
		// built before a change keep the loader they already received.
		ExtensionHolder.classLoading = classLoading;
	}


	// <API_Methods>
	// -----------------------------------------------------------------------
	/**
	 * Gets service name of this ExtensionHolder.
	 */
	public String getName()
	{
		return name;
	}

	
	/**
	 * Gets class name of a servlet. 
	 * 
	 * @return The name is null if the servlet has been supplied 
	 * 	as an instance or if the holder is a response cache.
	 */
	public String getClassName()
	{
		return className;
	}

	
	/**
	 * Gets class path. Never null.
	 */
	public String getClassPath()
	{
		// classPath is null for instance and cache holders, and also when the loader has neither
		// jars nor directories.
		if (classPath == null)
			return "";

		return classPath;
	}

	/**
	 * Gets initialisation arguments.
	 */
	public Properties getInitArgs()
	{
		return initArgs;
	}
	
	/**
	 * Sets an initialisation argument and stores the arguments to the
	 * server context.
	 *
	 * @param name	Argument name.
	 * @param value Argument value.
	 * @return	Return value from ServerContext operation.
	 */
	public synchronized int setInitArg(String name, String value)
	{
		// Precondition: initArgs must be non-null. The cache constructor always leaves it null,
		// and calling setProperty on null throws NullPointerException.
		initArgs.setProperty(name, value);
		return saveInitArgs();
	}
	
	/**
	 * Removes an initialisation argument and stores the arguments to the
	 * server context.
	 *
	 * @param name	Argument name.
	 * @return	Return value from ServerContext operation.
	 */
	public synchronized int removeInitArg(String name)
	{
		// Removing a name that is not present still rewrites the stored arguments.
		initArgs.remove(name);
		return saveInitArgs();
	}
	
	/**
	 * Stores init arguments to the server context as a comma separated
	 * list of name=value pairs.
	 * 
	 * @return int
	 * 	The status returned by ServerContext operation.
	 */
	private synchronized int saveInitArgs()
	{
		String valueString = "";
		boolean first = true;
		
		// Pairs are joined in the order propertyNames returns them, which is not sorted. Example:
		// {a=1, b=2} can be stored as "a=1,b=2". Names and values are written as they are, without
		// escaping.
		Enumeration names = initArgs.propertyNames();
		while (names.hasMoreElements())
		{
			String name = (String)names.nextElement();
			String value = initArgs.getProperty(name);
            if (first == false)
            {
				valueString = valueString + "," + name + "=" + value;
			}
			else
			{
				first = false;
				// The storage key is built from the current name, so after setName the arguments
				// are written under the new scope's key.
				valueString = valueString + name + "=" + value;
			}
		}

		// Store the service to server context.
		return serverContext.storeServlet("servlet." + this.name + ".initArgs", valueString);
	}
	
	/**
	 * Gets servlet descriptive information. Gives "Not available." if the
	 * servlet is not initialised, or the error message if the servlet fails
	 * to give the information.
	 */
	public String getServletInfo()
	{
		// Only INITIALIZED falls through to ask the servlet itself.
		switch (state)
		{
		  case STATE_UNLOADED :
		  case STATE_LOADED :
		  case STATE_FAILED :
			return "Not available.\n";
		}

		try
		{
			return servlet.getServletInfo();
		}
		catch (Throwable error)
		{
			// Any failure inside the servlet is reported as the throwable's message, which can be
			// null when the throwable has none.
			return error.getMessage();
		}
	}
	
	/**
	 * Gets type of this servlet.
	 * 
	 * @return
	 * 	<EM>TYPE_CLASS</EM> if this is a class path based servlet.
	 * 	<EM>TYPE_SERVLET</EM> if this is an instance supplied servlet.
	 * 	<EM>TYPE_CONFIG</EM> if this is a response cache.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Gets flag indicating availability of the extension.
	 * 
	 * @return <EM>False</EM> if the servlet is unloaded or its
	 * 	initialisation failed, otherwise <EM>True</EM>.
	 */
	public boolean isAvailable()
	{
		// LOADED counts as available, even though the service methods still refuse requests until
		// initServlet succeeds.
		switch (state)
		{
		  case STATE_UNLOADED :
		  case STATE_FAILED :
			return false;
		}
		return true;
	}
	
	/**
	 * Sets ack listener for an extension.
	 * 
	 * @param listener
	 * 	The new listener to receive acknowledge information.
	 */
	public void setAckListener(AckListener listener)
	{
		ackListener = listener;
	}
	
	/**
	 * Clears events listener if it is set.
	 * 
	 * @return true if the listener was cleared,
	 * 	false if none was in use.
	 */
	public boolean clearAckListener()
	{
		// The return value tells the caller whether a listener was actually removed.
		if (ackListener != null)
		{
			ackListener = null;
			return true;
		}
		return false;
	}
	
	public AckListener getAckListener()
	{
		return ackListener;
	}
	
	/**
	 * Gets the response cache of an extension.
	 * 
	 * @return the cache. The value is null if the holder is not
	 * 	a response cache.
	 */
	public ServiceConfig getCache()
	{
		return cache;
	}
	
	// <Registration_Methods>
	// -----------------------------------------------------------------------
	/**
	 * Adds an access log writer registered by this holder. The object must
	 * be an instance of com.nokia.wap.server.extension.AccessLogWriter.
	 * It is removed from the Logger when the resources are released.
	 * 
	 * @param accessLogWriter
	 * 	com.nokia.wap.server.extension.AccessLogWriter.
	 */
	public void addAccessLogWriter(Object accessLogWriter)
	{
		if (accessLogWriters == null)
			accessLogWriters = new Vector();
		
		// Duplicates are kept. releaseResources removes each element once from the Logger and then
		// empties the vector.
		accessLogWriters.add(accessLogWriter);
	}


	/**
	 * Adds an alarm listener registered for this servlet. It is
	 * unregistered when the resources are released.
	 * 
	 * @param alarmListener
	 * 	The registered listener.
	 */
	public void addListener(Object alarmListener)
	{
		if (listeners == null)
			listeners = new Vector();
		// These objects are later passed to the registry's unregisterAlarmHandler in
		// releaseResources.
		listeners.add(alarmListener);
	}
	
	public boolean setAuthModule(Object authenticationModule)
	{
		// Only one module is held at a time. While one is set, further calls return false without
		// asking the checker. An argument that is not an AuthenticationModule throws
		// ClassCastException at the cast.
		if (authModule == null && authManager.addModule((AuthenticationModule)authenticationModule, getName()))
		{
			authModule = (AuthenticationModule)authenticationModule;
			return true;
		}
		return false;
	}

	public void setLogWriter(Object logWriter)
	{
		// A second call replaces the stored writer, so only the last one is unregistered in
		// releaseResources.
		this.logWriter = logWriter;
	}


	public void setLogObject(Object logObject)
	{
		// As with the log writer, only the most recently set object is unregistered later.
		this.logObject = logObject;
	}
	// </Registration_Methods>


	// <Package_Methods>
	// -----------------------------------------------------------------------
	/** Gets service state STATE_xxx. */
	protected int getState()
	{
		return state;
	}
	

	/**
	 * Sets a new name for this holder so that the holder can be registered
	 * to another context.
	 * 
	 * @param scopeName
	 * 	Name of a new scope.
	 */
	protected void setName(String scopeName)
	{
		// The new name is also what saveInitArgs uses for its storage key, and what prefixes the
		// error messages from the service methods.
		name = scopeName;	// Must not be null.
	}
	

	/**
	 * Sets flag of service disabling.
	 *
	 * @param disabled -	New value for disabling status. If True, the
	 * 						servlet is not loaded or initialised.
	 */
	protected void setDisabled(boolean disabled)
	{
		// This only blocks future loadServlet and initServlet calls. A servlet that is already
		// running keeps running.
		this.disabled = disabled;
	}
	
	protected void loadServlet()
		throws ExtensionManagerException
	{
		// The method returns without error for holders with no class name, holders that are not
		// UNLOADED, and disabled holders. Callers cannot tell these cases apart from a successful
		// load.
		if (className == null || state != STATE_UNLOADED || disabled == true)
			return;

		// Load class in own class loader.
		try
		{
			// newInstance needs an accessible no-argument constructor. A class that is not a
			// Servlet fails at the cast with ClassCastException, which ends up in the general
			// Exception branch.
			servlet = (Servlet)classLoader.loadClass(className).newInstance();
		}
		catch (java.lang.ClassNotFoundException classNotFound)
		{
			throw new ExtensionManagerException(
				6009,
				24576017,
				"Servlet not found.");	// internal cause needs not be given
		}
		catch (IllegalAccessException noAccess)
		{
			throw new ExtensionManagerException(
				6012,
				24584209,
				"No access to read servlet file.");
		}
		catch (Exception cantUse)
		{
			throw new ExtensionManagerException(
				6002,
				24625169,
				"The class file can not be converted to servlet.");
		}
			
		// The state changes only after a successful instance is made, so a failed load stays
		// UNLOADED and can be retried.
		state = STATE_LOADED;
		if (servlet instanceof SingleThreadModel)
			threadModel = MODE_NONE;
		else
			threadModel = MODE_ACTIVE;
	}

	// <Internal>
	/**
	 * Loads new initialisation arguments from class level.
	 * 
	 * @exception ExtensionManagerException
	 */
	protected void loadInitArgs()
		throws ExtensionManagerException
	{
		if (className == null)
		{
			// Instance and cache holders have no class name to look up a properties file for.
			return;
		}
		
		// Read properties and overwrite the old ones.
		Properties properties = classLoader.loadProperties(className);
		// A found properties file replaces all previous arguments rather than merging with them.
		// When no file is found or it cannot be read, the old arguments are kept.
		if (properties != null)
		{
			initArgs = properties;
		}
	}

	/**
	 * Initialises servlet.
	 */
	protected void initServlet()
		throws ExtensionManagerException
	{
		// FAILED is accepted so that a failed initialisation can be retried. INITIALIZED and
		// UNLOADED holders return silently.
		if ((state != STATE_LOADED && state != STATE_FAILED) || disabled == true)
			return;				// already initialised or not loaded.

		// Initialise the servlet.
		try
		{
			servlet.init(servletContext);
			// This is set only after init returns normally.
			state = STATE_INITIALIZED;
		}
		catch (Throwable error)
		{
			// Any throwable from init, including Errors, leaves the holder FAILED and isAvailable
			// false.
			state = STATE_FAILED;
			throw new ExtensionManagerException(
				6005,
				24596497,
				"The servlet can not be initialised.");
		}
	}

	/**
	 * Tries to destroy servlet and releases the resources it registered.
	 * 
	 * @param unconditional -
	 *		Destroy the servlet even if it is the active authentication
	 * 		module.
	 * 
	 * @exception ExtensionManagerException
	 * 		The servlet is the active authentication module, or the servlet
	 * 		throws an exception when its destroy method is called.
	 */
	protected void destroyServlet(boolean unconditional)
		throws ExtensionManagerException
	{
		// Loaded but uninitialised or failed servlets are not touched here.
		if (state != STATE_INITIALIZED)
			return;

		// Authentication module may be active and not removed/reloaded.
		if (unconditional == false && canRemoveAuthModule() == false)
		{
			// canRemoveAuthModule clears authModule when it returns true, so this check has a side
			// effect. With unconditional set, the check is skipped and authModule is left as it
			// was.
			throw new ExtensionManagerException(
				6022,
				"Servlet can not be removed or reloaded\n" +
				"because it is the active authentication module");
		}
		
		// Destroy the holder and its servlet.
		// Destroy resources and set the state.
		try
		{
			// The state is set before destroy, so the holder ends UNLOADED whether or not destroy
			// throws, and resources are released on both paths. A class-path holder can then be
			// loaded again through the same loader. Instance and cache holders cannot be reloaded,
			// because loadServlet needs a class name.
			state = STATE_UNLOADED;
			servlet.destroy();
		}
		catch (Throwable error)
		{
			releaseResources();		// At least deregister those first.
			// Resources have already been released before this exception is thrown.
			throw new ExtensionManagerException(
				6006, 24600596, null);
		}
		
		releaseResources();
	}
	
	/**
	 * Hands the response cache to the request if this holder is
	 * of TYPE_CONFIG.
	 */
	protected void collectCache(Request request)
	{
		// Holders of other types leave the request's attachment unchanged.
		if (type == TYPE_CONFIG)
			request.setAttachment(cache);
	}
	

	/**
	 * Services requests.
	 * 
	 * @param request - Servlet request to invoke.
	 * @param response - Servlet response object.
	 * 
	 * @exception ExtensionManagerException
	 * 		The servlet is not running, or an exception received from
	 * 		the servlet is converted to ExtensionManagerException.
	 */
	protected void serviceChecked(HttpServletRequest request,
								  HttpServletResponse response)
		throws ExtensionManagerException
	{
		// Same check as the other service variants; this one also converts the servlet's own
		// exceptions.
		if (state != STATE_INITIALIZED)
		{
			String message = name + ": Not running.";
			throw new ExtensionManagerException(
				6007, 24604677, null, message);
		}

		try
		{
			// MODE_ACTIVE lets concurrent requests call the servlet directly. Otherwise calls are
			// serialised on this holder.
			if (threadModel == MODE_ACTIVE)
				servlet.service(request, response);
			else
				serviceSynchronized(request, response);
		}
		catch (ServletException servletError)
		{
			// Every failure maps to the same error codes; only the message differs, prefixed by
			// the service name.
			String message = name + ": ServletException: " + servletError.getMessage();
			throw new ExtensionManagerException(
				6007, 24604677, null, message);
		}
		catch (Throwable anything)
		{
			String message = name + ": " + anything.toString();
			throw new ExtensionManagerException(
				6007, 24604677, null, message);
		}
	}
	
	/**
	 * Services requests without converting the exceptions thrown by the
	 * servlet.
	 */
	protected void service(HttpServletRequest request,
						   HttpServletResponse response)
		throws ExtensionManagerException, ServletException, IOException
	{
		// Unlike serviceChecked, ServletException and IOException from the servlet reach the
		// caller unchanged.
		if (state != STATE_INITIALIZED)
		{
			String message = name + ": Not running.";
			throw new ExtensionManagerException(
				6007, 24604677, null, message);
		}

			if (threadModel == MODE_ACTIVE)
				servlet.service(request, response);
			else
				serviceSynchronized(request, response);
	}


	/**
	 * Services requests without converting the exceptions thrown by the
	 * servlet.
	 * 
	 * @param request -	Servlet request to invoke.
	 * @param response -	Servlet response object.
	 * 
	 * @exception ExtensionManagerException -
	 * 		The servlet is not running.
	 * 
	 * @exception ServletException, IOException -
	 * 		Thrown by the servlet.
	 */
	protected void serviceRequest(HttpServletRequest request,
								  HttpServletResponse response)
		throws ExtensionManagerException, ServletException, IOException
	{
		if (state != STATE_INITIALIZED)
		{
			String message = name + ": Not running.";
			throw new ExtensionManagerException(
				6007, 24604677, null, message);
		}

		// The dispatch rule is the same as in serviceChecked and service.
		if (threadModel == MODE_ACTIVE)
			servlet.service(request, response);
		else
			serviceSynchronized(request, response);
	}

	/**
	 * Synchronised version of service(HttpServletRequest request,
	 * HttpServletResponse response) for S.T.M. servlets.
	 */
	private synchronized void serviceSynchronized(HttpServletRequest request,
												  HttpServletResponse response)
		throws ExtensionManagerException, ServletException, IOException
	{
		// Locking on the holder also excludes concurrent setInitArg, removeInitArg and
		// saveInitArgs calls, because they use the same monitor.
		servlet.service(request, response);
	}
	// </Internal>
	// </Package_Methods>

	// <Internal>
	/**
	 * Unloads servlet.
	 * The servlet is destroyed if it is initialised and its resources are
	 * released. Unless class loading is enabled at the ExtensionHolder
	 * level, a new class loader is created so that a replaced class file
	 * is loaded next time.
	 * @exception ExtensionManagerException -
	 * 		The servlet is the active authentication module.
	 */
	protected void unloadServlet()
		throws ExtensionManagerException
	{
		// Instance and cache holders have no class name and are never unloaded here.
		if (className == null || state == STATE_UNLOADED)
			return;		// Nothing to do. Servlet can not be unloaded.
		
		if (state == STATE_INITIALIZED)
		{
			// If the servlet is an authentication module and it is active,
			// it can not be removed.
			if (canRemoveAuthModule() == false)
				throw new ExtensionManagerException(
					6022,
					"Servlet can not be unloaded\n" +
					"because it is the active authentication module");

			// Unlike destroyServlet, there is no unconditional option, so an authentication module
			// that cannot be removed always blocks unloading.
			try
			{
				// The servlet is discarded whatever destroy does, so its failures are ignored.
				servlet.destroy();
			} catch (Throwable error) {} // Can not be used anymore.

			// Destroy resources and set the state.
			releaseResources();
		}

		// LOADED and FAILED servlets go straight to UNLOADED without destroy, because init never
		// completed. The new loader uses the holder's full class path taken from the old loader.
		// With shared loading the old loader is kept, and findLoadedClass returns classes it
		// already defined.
		state = STATE_UNLOADED;
		// If class loading is not enabled at the ExtensionHolder level,
		// reset the class loader.
		if (!classLoading) classLoader = new ExtensionClassLoader(rootDir, classPath);
	}

	/**
	 * Gets the servlet.
	 */
	protected Servlet getServlet()
	{
		// The servlet can be null for a class-path holder that was never loaded.
		return servlet;
	}
	
	// <Deregistration_Methods>
	// -----------------------------------------------------------------------
	/**
	 * Deregisters resources registered by this servlet holder.
	 */
	private void releaseResources()
	{
		// <Deregister_Features>
		// -------------------------------------------------------------------
		// Get registry object.
		ExtensionRegistry registry = services.getRegistry();

		// Unregister access log writers from log system.
		if (accessLogWriters != null)
		{
			// Access log writers are removed from the server's Logger, not from the registry that
			// handles the other resources.
			Logger logger = serverContext.getContext().getLogger();
			Enumeration enumeration = accessLogWriters.elements();
			while (enumeration.hasMoreElements())
				logger.removeAccessLogWriter((AccessLogWriter)enumeration.nextElement());

			// The vectors are emptied but kept, so a later release does not unregister the same
			// writers or listeners twice.
			accessLogWriters.removeAllElements();
		}

		// Unregister alarm listeners.
		if (listeners != null)
		{
			Enumeration enumeration = listeners.elements();
			while (enumeration.hasMoreElements())
				registry.unregisterAlarmHandler(enumeration.nextElement());

			listeners.removeAllElements();
		}

		// Unregister log writer if it is set.
		if (logWriter != null)
		{
			// The log writer is unregistered as a provisioning entry, and the field is cleared so
			// a repeated release skips it.
			registry.unregisterProvisioning(logWriter);
			logWriter = null;
		}

		// Unregister log object if it is set.
		if (logObject != null)
		{
			// The log object is unregistered as a keyword handler. The authentication module is
			// not handled here; canRemoveAuthModule manages it.
			registry.unregisterKeywordHandler(logObject);
			logObject = null;
		}
		// </Deregister_Features>
	}

	/**
	 * Checks whether the authentication module registered by this holder
	 * can be removed, and forgets it if so.
	 * 
	 * @return -
	 * 	True if the module can be removed or none is registered, False
	 * 	otherwise.
	 */
	private boolean canRemoveAuthModule()
	{
		if (authModule != null)
		{
			// This uses the one-argument form of canHandle, whereas registration in setAuthModule
			// passes the service name as well.
			boolean result = authManager.canHandle(authModule);
			if (result == true) authModule = null;
			return result;
		}
		// With no module registered, nothing blocks removal.
		return true;	// No authentication module registered.
	}
	// </Deregistration_Methods>
	// </Internal>
}
