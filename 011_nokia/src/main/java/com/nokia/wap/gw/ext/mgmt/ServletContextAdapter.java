/*
 * Gives gateway extensions a servlet-style context: MIME lookup by file extension, request
 * dispatching and servlet lookup through the bound ExtensionManager2, logging through the server
 * Logger, real-path mapping against the working directory, and a named-attribute store. The
 * constructor must run to completion before any other call, since it builds the service registry,
 * fetches the gateway context and alarm manager, and fills the attribute table. getAttribute first
 * answers fixed reserved and internal names from live server objects or lazily built adapters, and
 * only then falls back to the Hashtable that setAttribute and removeAttribute change. Reserved and
 * internal names can therefore never be replaced by extensions.
 */
package com.nokia.wap.gw.ext.mgmt;

import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.ext.services.BearerManagerAdapter;
import com.nokia.wap.gw.ext.services.ExtensionRegistry;
import com.nokia.wap.gw.ext.services.LoggingAdapter;
import com.nokia.wap.gw.ext.services.PushPrimitivesDelegate;
import com.nokia.wap.gw.ext.services.ShortMessagingImpl;
import com.nokia.wap.gw.ext.services.UserDirectoryAdapter;
import com.nokia.wap.gw.ext.services.WapServerContext;
import com.nokia.wap.gw.ext.services.WapServerContextImpl;
import com.nokia.wap.gw.manager.ProductInfo;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.usermgmt.UserManagerInterface;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.server.AlarmManager;
import com.nokia.wap.server.push.PushPrimitives;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletException;

/**
 * Internal implementaion of ServletContext. Designed for extensions (as opposed to web-app).
 *
 */
public class ServletContextAdapter {
	/**
	 * Absolute path of the process working directory at construction time; getRealPath prefixes
	 * every virtual path with it.
	 */
	private String basePath;
	private Logger logger;
	private ExtensionManager2 server;
	private ExtensionRegistry services;
	private AlarmManager alarmManager;
	private GatewayContext commonContext;

	/**
	 * The adapter fields below stay null until their attribute is first requested, then hold one
	 * shared instance for the life of this context.
	 */
	private UserDirectoryAdapter userDirectory = null;
	private BearerManagerAdapter bearerManager = null;
	private ShortMessagingImpl shortMessaging = null;
	private PushPrimitivesDelegate pushPrimitives = null;
	private LoggingAdapter loggingService = null;
	private WapServerContext wapServerContext = null;
	/**
	 * Holds extension-set attributes plus a placeholder entry for every reserved name, so those
	 * names show up in getAttributeNames.
	 */
	private Hashtable attributes = null;

	/**
	 * Names that setAttribute and removeAttribute both refuse to touch. All are answered directly
	 * by getAttribute.
	 */
	private static final String [] reservedNames = new String [] {
		"com.nokia.wap.server.WapServer"
		, "com.nokia.wap.server.AlarmManager"
		, "com.nokia.wap.server.BearerManager"
		, "com.nokia.wap.server.HTTPManager"
		, "com.nokia.wap.server.ShortMessaging"
		, "com.nokia.wap.server.UserDirectory"
		, "com.nokia.wap.server.version"
		, "com.nokia.wap.server.build"
	};

	/**
	 * Names answered by getAttribute from server services. setAttribute refuses them, and since
	 * they never enter the table, removing them has no effect.
	 */
	private static final String [] internalNames = new String [] {
		"com.nokia.wap.server.push.PushPrimitives"
		, "com.nokia.wap.server.Logging"
		, "com.nokia.wap.gw.ext.services.WapServerContext"
		, "java.sql.Connection"
	};

	/**
	 * Constructor.
	 * @param logger is the server logger.
	 * @param server is the server that this object will bind to.
	 */
	public ServletContextAdapter(Logger logger, ExtensionManager2 server) {
		basePath = new File("").getAbsolutePath();
		this.logger = logger;
		this.server = server;
		// The registry is built before the gateway context is fetched. The alarm manager must come
		// from that context, so the next two steps keep their order.
		this.services = new ExtensionRegistry(this.logger, this.server);
		this.commonContext = server.getContext();
		this.alarmManager = this.commonContext.getCacheManager();

		// Must run last and before any attribute call, because getAttribute, setAttribute and
		// getAttributeNames all dereference the table.
		initAttributes();
	}

	/**
	 * Gets the MIME type for a file by looking at it's extension.<P>
	 *
	 * @param fileName The name of the file to find the MIME type for.
	 * @return The MIME type of the file, or <B>null</B> if the extension is not know.
	 */
	public String getMimeType(String fileName) {
		if (fileName == null)
			return null;

		// The extension starts at the last dot, so "a.tar.gz" gives ".gz" and a name with no dot
		// yields null.
		int index = fileName.lastIndexOf(".");
		if (index == -1)
			return null;

		// Lowercasing makes the match case-insensitive: "Page.WML" becomes ".wml" and maps to
		// "text/vnd.wap.wml".
		String extension = fileName.substring(index).toLowerCase();

		if (extension.equals(".html") || (extension.equals(".htm")))
			return "text/html";

		if (extension.equals(".wml"))
			return "text/vnd.wap.wml";

		if (extension.equals(".wmls") || extension.equals(".wmlscript"))
			return "text/vnd.wap.wmlscript";

		if (extension.equals(".wmlc"))
			return "application/vnd.wap.wmlc";

		if (extension.equals(".wmlscriptc") || extension.equals(".wmlsc"))
			return "application/vnd.wap.wmlscriptc";

		if (extension.equals(".wbmp"))
			return "image/vnd.wap.wbmp";

		return null;
	}

	/**
	 * Resource lookup is not supported by this context.
	 *
	 * @param path The resource name to look for.
	 * @return always null.
	 * @throws MalformedURLException never thrown by this implementation.
	 */
	public URL getResource(String path) throws MalformedURLException {
		return null;
	}

	/**
	 * Resource streams are not supported by this context.
	 *
	 * @param path The resource name to look for.
	 * @return always null.
	 */
	public InputStream getResourceAsStream(String path) {
		return null;
	}

	/**
	 * Returns a RequestDispatcher object that acts as a wrapper for a servlet or a JSP page located at a given
	 * path. It is also possible to obtain a RequestDispatcher via ServletRequest.getRequestDispatcher. However,
	 * using ServletContext.getRequestDispatcher it is possible to access servlets that are outside the current
	 * servlet context.<P> The path must begin with a "/". It is interpreted relative to the current context root.
	 *
	 * @param path The resource name.
	 * @return The RequestDispatcher for the servlet, or null if the path cannot be mapped.
	 */
	public RequestDispatcher getRequestDispatcher(String path) {
		// Null comes back in two cases: the extension handler has no mapping for the path, or it
		// has one but the resulting dispatcher reports itself invalid.
		PathMapping pathMapping = this.server.getExtensionHandler().findService( path );

		if( pathMapping == null )
			return null;

		RequestDispatcherImpl requestDispatcherImpl = new RequestDispatcherImpl( path, pathMapping, this.server );

		if( ! requestDispatcherImpl.isValid() )
			return null;

		return requestDispatcherImpl;
	}

	/**
	 * Returns the given requested servlet.
	 *
	 * @param name the name of the Servlet to retrieve.
	 * @return The servlet.
	 * @throws ServletException if no extension with the given name is known.
	 */
	public Servlet getServlet(String name) throws ServletException {
		// Any holder the manager returns yields its servlet regardless of state; only an unknown
		// name raises the exception.
		ExtensionHolder holder = this.server.findServletHolder(name);

		if (holder != null) {
			if (holder.getState() == ExtensionHolder.STATE_INITIALIZED) {
			}

			return holder.getServlet();
		}

		throw new ServletException("Servlet not running");
	}

	/**
	 * Returns an Enumeration of all the servlets known to this servlet context.
	 *
	 * @return An enum of all the servlets in this context.
	 */
	public Enumeration getServlets() {
		return new ServletEnumeration(this.server);
	}

	/**
	 * Returns an Enumeration of all the servlet names known to this context.
	 *
	 * @return An enue of all the names of all the servlets in this context.
	 */
	public Enumeration getServletNames() {
		return new NameEnumeration(this.server);
	}

	/**
	 * Writes the specified message to a servlet log file.
	 *
	 * @param source the origin of the message
	 * @param msg the message that is to be written to the log file
	 */
	public void log(String source, String msg) {
		// Every message goes out at logger level 5 under the given source.
		logger.logPair(5, source, msg);
	}

	/**
	 * Writes an explanatory message and a stack trace for a given Exception to the servlet log file. The name and
	 * type of the servlet log file is specific to the servlet container.
	 *
	 * @param source the origin of the message
	 * @param exception is a given exception used to write an exception stack trace to the servlet log file.
	 * @param msg is the message that is to be written to the log file
	 */
	public void log(String source, Exception exception, String msg) {
		// With a null exception nothing is logged at all, not even the message.
		if( exception == null )
			return;

		// Logged at level 5 with the fixed code 6400, and the exception goes to the logger to
		// format.
		logger.logNamedCodedException(5, source, 6400, msg, exception);
	}

	/**
	 * Folds the stack trace into the message text instead: msg, a newline, the printed trace, and
	 * a trailing newline, logged at level 5. A null throwable drops the whole entry.
	 */
	public void log(String source, String msg, Throwable throwable) {
		if( throwable == null )
			return;

		StringBuffer msgBuffer = new StringBuffer(250);

		StringWriter stringWriter = new StringWriter();

		msgBuffer.append(msg);
		msgBuffer.append("\n");

		// printStackTrace writes into the StringWriter's buffer, which is read back as text right
		// after.
		throwable.printStackTrace( new PrintWriter(stringWriter) );
		msgBuffer.append( stringWriter.getBuffer().toString() );
		msgBuffer.append("\n");

		logger.logPair(5, source, msgBuffer.toString());
	}

	/**
	 * Returns a String containing the real path for a given virtual path. For example, the path "/index.html"
	 * returns the absolute file path on the server's filesystem would be served by a request for
	 * "http://host/contextPath/index.html", where contextPath is the context path of this ServletContext.
	 *
	 * @param path is a string specifying the virtual path to be translated into a real path.
	 * @return the real path, or null if the given path is null.
	 * @throws IllegalArgumentException if the path does not start with "/".
	 */
	public String getRealPath(String path) {
		if( path == null )
			return null;

		if( ! path.startsWith( "/" ) )
			throw new IllegalArgumentException( "Given path is not absolute to the base of this context." );

		// Only separators are swapped before concatenation. If basePath is "/opt/gw", then
		// "/docs/a.wml" becomes "/opt/gw/docs/a.wml" on Unix and uses backslashes on Windows.
		String tmpPath = path.replace( '/', File.separatorChar );
		tmpPath = this.basePath + tmpPath;

		return tmpPath;
	}

	/**
	 * Returns the name and version of the server under which a servlet is running. For example, JavaWebServer/1.1.1
	 * or WebLogic/5.1.0.
	 *
	 * @return The name of the server that we are running under.
	 */
	public String getServerInfo() {
		// Fixed prefix followed by whatever version string ProductInfo reports.
		return "Sample Gateway/" + ProductInfo.getVersionString();
	}

	/**
	 * Returns the value of the named attribute as an Object, or null if no attribute of the given name exists.<br>
	 */
	public Object getAttribute(String name) {
		// name must be non-null because it is the receiver of each equals call. The fixed names
		// are checked before the table, so table entries can never shadow them.
		if ( name.equals( "com.nokia.wap.server.WapServer" ) )
			return this.commonContext.getAttributes().getAttribute( name );
		if ( name.equals( "com.nokia.wap.server.AlarmManager" ) )
			return this.alarmManager;
		if ( name.equals( "com.nokia.wap.server.HTTPManager" ) )
			return this.server.getHttpManager();
		// The lookups below build their adapter on first use and return the cached instance
		// afterwards.
		if ( name.equals( "com.nokia.wap.server.UserDirectory" ) )
			return getUserDirectory();
		if ( name.equals( "com.nokia.wap.server.BearerManager" ) )
			return getBearerManager();
		if ( name.equals( "com.nokia.wap.server.ShortMessaging" ) )
			return getShortMessaging();
		if ( name.equals( "com.nokia.wap.server.push.PushPrimitives" ) )
			return getPushPrimitives();
		if ( name.equals( "com.nokia.wap.server.Logging" ) )
			return getLogging();
		// No caching here: each request asks UserDatabaseManager for a connection.
		if ( name.equals( "java.sql.Connection" ) )
			return getConnection();
		if ( name.equals( "com.nokia.wap.gw.ext.services.WapServerContext" ) )
			return getWapServerContext();
		if ( name.equals( "com.nokia.wap.server.version" ) ) {
			// Assembled as major.minor.patch, so 3, 1 and 2 give "3.1.2".
			int major = ProductInfo.getMajorVersion();
			int minor = ProductInfo.getMinorVersion();
			int patch = ProductInfo.getPatchVersion();
			return new StringBuffer().append(major).append(".").append(minor).append(".").append(patch).toString();
		}
		if ( name.equals( "com.nokia.wap.server.build" ) )
			return ProductInfo.getBuildNumber();
		// Reached for ordinary names; unknown names give null.
		return this.attributes.get(name);
	}

	/**
	 * Returns an Enumeration containing the attribute names available within this servlet context. Use the
	 * getAttribute method with an attribute name to get the value of an attribute.
	 */
	public Enumeration getAttributeNames() {
		// Lists table keys only, so internal names never appear, while reserved names always do.
		return this.attributes.keys();
	}

	/**
	 * Binds an object to a given attribute name in this servlet context. If the name specified is already used for an
	 * attribute, this method will replace the attribute with the new attribute. Reserved and internal names
	 * are ignored.
	 *
	 * @param name is a String specifying the name of the attribute
	 * @param obj is the Object to be bound
	 */
	public void setAttribute(String name, Object obj) {
		// A null name, or a reserved or internal one, is dropped without an error. Any other name
		// replaces its earlier value.
		if( name == null )
			return;

		for( int i = 0; i < this.reservedNames.length; i++ ) {
			if( this.reservedNames[i].equals( name ) )
				return;
		}

		for( int i = 0; i < this.internalNames.length; i++ ) {
			if( this.internalNames[i].equals( name ) )
				return;
		}

		// Hashtable rejects null values, so obj must be non-null here.
		this.attributes.put( name, obj );
	}

	/**
	 * Removes the attribute with the given name from the servlet context. Reserved names are never removed.
	 */
	public void removeAttribute(String name) {
		// Only reserved names are guarded, because internal names can never be in the table.
		for( int i = 0; i < this.reservedNames.length; i++ ) {
			if( this.reservedNames[i].equals( name ) )
				return;
		}

		this.attributes.remove( name );
	}

	/** Return the extension services. */
	protected ExtensionRegistry getServices() {
		return services;
	}

	protected void startServices() {
		this.services.start();
	}

	protected void stopServices() {
		this.services.stop();
	}

	/**
	 * Refreshing only asks the registry to shut down its alarms. It does not stop or restart the
	 * services themselves.
	 */
	protected void refreshServices() {
		this.services.shutdownAlarms();
	}

	private Object getUserDirectory() {
		// Not synchronized, so two concurrent first calls may each build an adapter. The later
		// assignment wins.
		if (this.userDirectory == null) {
			UserManagerInterface manager = this.server.getUserManager();
			this.userDirectory = new UserDirectoryAdapter(manager);
		}
		return this.userDirectory;
	}

	private Object getBearerManager() {
		if (this.bearerManager == null) {
			BearerManager2 manager = this.server.getBearerManager();
			this.bearerManager = new BearerManagerAdapter(manager);
		}
		return this.bearerManager;
	}

	private Object getShortMessaging() {
		if (this.shortMessaging == null) {
			// Unlike the other adapters, this one needs nothing from the server.
			this.shortMessaging = new ShortMessagingImpl();
		}
		return this.shortMessaging;
	}

	private Object getPushPrimitives() {
		if (this.pushPrimitives == null) {
			PushPrimitives tmp = this.server.getPushPrimitives();
			this.pushPrimitives = new PushPrimitivesDelegate(tmp);
		}
		return this.pushPrimitives;
	}

	private Object getLogging() {
		if (this.loggingService == null) {
			this.loggingService = new LoggingAdapter(this.logger);
		}
		return this.loggingService;
	}

	private Object getConnection() {
		// No connection (no user database in this edition) answers null.
		try {
			return UserDatabaseManager.getConnection(server.getContext().getConfigManager());
		} catch (com.nokia.wap.gw.common.ServerException e) {
			return null;
		}
	}

	private Object getWapServerContext() {
		if (this.wapServerContext == null) {
			this.wapServerContext = new WapServerContextImpl(this.commonContext);
		}
		return this.wapServerContext;
	}

	/** Prep the attributes table. */
	private void initAttributes() {
		this.attributes = new Hashtable();

		for( int i = 0; i < this.reservedNames.length; i++ ) {
			// Placeholder entries keep reserved names listed. setAttribute and removeAttribute
			// refuse them, so these entries stay for the life of the context.
			this.attributes.put( this.reservedNames[i], "" );
		}
	}

}
