/*
 * Connects the toolkit to a device simulator over one XRPC connection, acting as client for calls
 * into the simulator and as server for the callbacks it sends back. The constructor wraps the
 * streams and registers a trace protocol. It then asks the simulator which protocols it offers and
 * builds support objects only for those, and finally loads the simulator's properties and
 * subscribes to their later changes. The support objects and listener setters all share the lazily
 * built client and the one server. Trace and property callbacks are decoded on the connection's
 * thread and replayed on the Swing event thread. Properties flow both ways through one
 * PropertySet: remote additions, changes and removals update it, and writable entries send local
 * edits back through the simulator's setProperty method.
 */
package com.nokia.wtk.device.protocol.xrpc;

import com.nokia.wtk.device.DeviceBrowserHistoryListener;
import com.nokia.wtk.device.DeviceContentReceived;
import com.nokia.wtk.device.DeviceHTTPCacheListener;
import com.nokia.wtk.device.DeviceHTTPContentListener;
import com.nokia.wtk.device.DeviceHTTPCookiesListener;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DevicePushInboxListener;
import com.nokia.wtk.device.DeviceWIM;
import com.nokia.wtk.device.DeviceWIMListener;
import com.nokia.wtk.device.DeviceWMLBrowserContextListener;
import com.nokia.wtk.device.DeviceWTLSListener;
import com.nokia.wtk.device.protocol.DeviceBrowserSupport;
import com.nokia.wtk.device.protocol.DeviceCacheSupport;
import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.device.protocol.DeviceCookieSupport;
import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceHeaderSupport;
import com.nokia.wtk.device.protocol.DevicePushSupport;
import com.nokia.wtk.device.protocol.DeviceSession;
import com.nokia.wtk.device.protocol.DeviceSessionListener;
import com.nokia.wtk.device.protocol.DeviceWIMSupport;
import com.nokia.wtk.device.protocol.DeviceWindow;
import com.nokia.wtk.device.protocol.ProgressListener;
import com.nokia.wtk.util.HTTPCookie;
import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.MessageLog;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.Trace;
import com.nokia.xml.rpc.XRpcAttr;
import com.nokia.xml.rpc.XRpcBoolean;
import com.nokia.xml.rpc.XRpcClient;
import com.nokia.xml.rpc.XRpcConnection;
import com.nokia.xml.rpc.XRpcConnectionListener;
import com.nokia.xml.rpc.XRpcCore;
import com.nokia.xml.rpc.XRpcDataArray;
import com.nokia.xml.rpc.XRpcDataElement;
import com.nokia.xml.rpc.XRpcDataStruct;
import com.nokia.xml.rpc.XRpcInt;
import com.nokia.xml.rpc.XRpcMethod;
import com.nokia.xml.rpc.XRpcMutableDataElement;
import com.nokia.xml.rpc.XRpcNumber;
import com.nokia.xml.rpc.XRpcServer;
import com.nokia.xml.rpc.XRpcString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;

import javax.swing.SwingUtilities;

/**
 * The feature getters of this session return null for any protocol the simulator did not report in
 * the constructor's protocol listing.
 */
public final class Session extends TraceSupport implements DeviceConstants,
	DeviceSession, Constants
{
	/**
	 * Shared empty argument list for calls that take no parameters; some calls pass null instead,
	 * and both forms are used for parameterless invocations.
	 */
	private static final XRpcDataElement[] NO_ARGS = new XRpcDataElement[0];
	private static final String[] NO_STRINGS = new String[0];

	/**
	 * Name of the property holding the current connection address of the
	 * device.
	 */
	public static final String GATEWAY_CURRENT_ADDR =
		"nokia.device.connection.current.address";

	private Window deviceWindow;
	private DeviceWIMSupport wimSupport;
	private DevicePushSupport pushSupport;
	private DeviceCacheSupport cacheSupport;
	private DeviceCookieSupport cookieSupport;
	private DeviceHeaderSupport headerSupport;
	private DeviceBrowserSupport browserSupport;
	/**
	 * Call timeout in seconds; getClient multiplies it by 1000L before handing it to the client,
	 * so 30 becomes 30000 ms.
	 */
	private int timeout;

	private XRpcServer server;
	/**
	 * Built on the first getClient call and reused afterwards, so every invocation in this class
	 * goes through the same client and timeout.
	 */
	private XRpcClient client = null;
	private XRpcConnection connection;
	/**
	 * Callback protocol objects, created by the matching setter on the first non-null listener.
	 * They are kept when the listener is removed, so enabling again only swaps the target.
	 */
	private PushListener pushProtocol = null;
	private CacheListener cacheProtocol = null;
	private CookieListener cookieProtocol = null;
	private LoaderListener loaderProtocol = null;
	private HistoryListener historyProtocol = null;
	private ContextListener contextProtocol = null;
	private WIMListener wimProtocol = null;
	private WTLSListener wtlsProtocol = null;
	private Progress progressProtocol = null;
	/**
	 * Holds both the simulator's own properties and the window's properties; filled during
	 * construction and kept in sync by the property callbacks.
	 */
	private PropertySet properties = new PropertySet();
	private PropertyChangeListener propertyListener = null;

	/**
	 * Lazily filled by setDeviceProperty through classForName; a race only stores the same Class
	 * object twice, and the == tests there match exact types, not subclasses.
	 */
	private static Class booleanClass, integerClass, stringClass,
		dimensionClass, colorClass, pointClass;


	/**
	 * Blocks until the simulator has answered the protocol listing, the property fetch and both
	 * listener registrations. A DeviceException from setup is passed through as is, other setup
	 * failures are wrapped, and an IOException from the property fetch propagates unchanged.
	 */
	Session (InputStream in, OutputStream out, int timeout,
		DeviceMessageHandler handler)
	throws DeviceException, IOException
	{
		super(handler);
		this.timeout = timeout;

		// keeps reading through timeouts while the connection is open
		FilterInputStream inFilter = new SessionInputStream(this, in);
		// Output goes out unwrapped unless verbose tracing is on.
		OutputStream outFilter =  out;

		// The trace stream wraps the retrying session stream, so the trace shows only reads that
		// returned data and never the timeouts retried underneath.
		if (isVerbose())
		{
			inFilter = new TraceInputStream(this, inFilter);
			outFilter = new TraceOutputStream(this, outFilter);
		}

		try
		{
			server = new XRpcServer();
			// The connection reads requests for the server from the input side and sends replies
			// and outgoing calls through the output side.
			connection = new XRpcConnection(server, inFilter, outFilter);

			if (isVerbose())
			{
				connection.setDebugWriter(new OutputStreamWriter(System.out));
			}

			// registers the trace protocol with the server
			server.addProtocol(new TraceListener());

			// The trace protocol was added to the server just before this, so the simulator's
			// trace calls can be dispatched from the moment it is told about them.
			registerListener("nokia.toolkit.Trace", true);

			debugOut("listing protocols supported by the simulator");
			
			// Names not matched below are ignored, and support fields for protocols absent from
			// the list stay null, which is what the getters then return.
			XRpcCore.ProtocolInfo[] prots = getClient().getCore().listProtocols();

			for (int i = 0; i < prots.length; i++)
			{
				String name = prots[i].getName();
				
				if (isDebugEnabled())
				{
					debugOut(" *** " + name);
				}
				
				// Matching is by exact name; a name listed twice would replace the object built
				// for the earlier entry.
				if ("nokia.device.Wim".equals(name))
				{
					debugOut("creating WIMSupport");
					wimSupport = new WIMSupport();
				}
				else if ("nokia.device.Window".equals(name))
				{
					debugOut("creating Window");
					
					// The window talks to the simulator through the same client, and its own
					// property set is merged into the session's under the two prefixes passed
					// next.
					Window dw = new Window(handler, getClient());
					PropertySet myProps = dw.getProperties();
					
					properties.addProperties("nokia.device.window.", 
						myProps, true);
					properties.addProperties("device.window.", myProps, true);
					
					deviceWindow = dw;
				}
				else if ("nokia.device.Push".equals(name))
				{
					debugOut("creating PushSupport");
					pushSupport = new PushSupport();
				}
				else if ("nokia.device.Cache".equals(name))
				{
					debugOut("creating CacheSupport");
					cacheSupport = new CacheSupport();
				}
				else if ("nokia.device.Cookies".equals(name))
				{
					debugOut("creating CookieSupport");
					cookieSupport = new CookieSupport();
				}
				else if ("nokia.device.Browser".equals(name))
				{
					debugOut("creating BrowserSupport");
					browserSupport = new BrowserSupport();
				}
				else if ("nokia.device.Headers".equals(name))
				{
					debugOut("creating HeaderSupport");
					headerSupport = new HeaderSupport();
				}
			}
		}
		catch (DeviceException ex)
		{
			// Rethrown as is so it is not wrapped a second time by the general handler below.
			throw ex;
		}
		catch (Exception ex)
		{
			// Any other failure, including an IOException from the listing call, is reported as a
			// DeviceException carrying the original as its cause.
			throw new DeviceException("failed to setup XRPC connection", ex);
		}

		// sollicits the list of available properties from the simulator and
		// adds them to our property set

		XRpcDataElement ret = getClient().invokeAndWait(
			"nokia.device.Simulator", "getProperties", null);

		// A reply that is not an array leaves the property set with only the window's entries;
		// addProperty skips elements that are not property structs.
		if (ret instanceof XRpcDataArray)
		{
			XRpcDataArray arr = (XRpcDataArray)ret;

			for (int i = 0, n = arr.getElementCount(); i < n; i++)
			{
				addProperty(arr.getDataElement(i));
			}
		}

		// registers a property listener with the server, to keep the property
		// set in sync with the simulator

		server.addProtocol(new PropertyListener());
		// The property protocol is added to the server first, so change, add and remove callbacks
		// can be dispatched as soon as the simulator starts sending them.
		registerListener("nokia.toolkit.PropertyListener", true);
	}

	public String getName ()
	{
		// Fixed name for this session type, independent of the connected simulator.
		return "TOOLKIT";
	}

	public XRpcClient getClient ()
		throws IOException
	{
		// The first call turns the connection into a client and applies the timeout; later calls
		// return that same client.
		if (client == null)
		{
			if (this.debugOutOn())
			{
				this.debugOut("XRPC timeout " + this.timeout + " sec");
			}
			
			client = connection.getClient();
			client.setTimeout(this.timeout * 1000L);
		}
		
		return client;
	}

	//-------------------------------------------------------------------------
	// Session - Device
	//-------------------------------------------------------------------------

	private void addProperty (XRpcDataElement dataElem)
	{
		// Accepts only structs whose type is the property struct. Type and value are decoded
		// separately and kept when either is null or the value is an instance of the type. For
		// example, type Integer with a Boolean value is logged as a mismatch and dropped.
		if (dataElem instanceof XRpcDataStruct)
		{
			XRpcDataStruct elem = (XRpcDataStruct)dataElem;

			if ("nokia.device.Property".equals(elem.getStructType()))
			{
				String name = elem.getStringData("name");
				String type = elem.getStringData("type");

				XRpcDataElement value = elem.getField("value");

				boolean readOnly = elem.getBooleanData("readonly", false);
				// The archive flag defaults to the opposite of readonly, so a read-only property
				// is not bookmarked unless the struct says so.
				boolean bookmark = elem.getBooleanData("archive", !readOnly);

				Class clazz = Data.decodePropertyType(type);
				Object obj = Data.decodeData(value);

				if (clazz == null || obj == null || clazz.isInstance(obj))
				{
					// When both type and value decode to null nothing is stored, since no class
					// can be chosen for the property.
					if (clazz != null || obj != null)
					{
						String node = PropUtils.getNodeName(name);
						String pname = PropUtils.getPropertyName(name);

						if (clazz == null)
						{
							// With no declared type, the value's runtime class becomes the
							// property type, e.g. an Integer value yields an Integer property.
							clazz = obj.getClass();
						}

						Property prop = properties.getProperty(name);

						// An existing entry only gets its value replaced; its type, read-only
						// state and bookmark flag stay as first created. This is also how a
						// repeated add from the simulator is handled.
						if (prop != null)
						{
							prop.setValue(obj);
						}
						else if (readOnly)
						{
							// Read-only entries get the short name under their node and never send
							// changes back to the simulator.
							prop = new PropertySet.ReadonlyProperty(
								pname, clazz, obj, bookmark);

							properties.addProperty(node, prop);
						}
						else
						{
							// Writable entries keep the full dotted name, which setRemoteValue
							// later sends to the simulator as the property name.
							prop = new SessionProperty(
								name, clazz, obj, bookmark);

							properties.addProperty(node, prop);
						}
					}
				}
				else
				{
					Trace.Debug.println(
						"property type/value don't match (" + name + ")");
					
				}
			}
		}
	}

	//-------------------------------------------------------------------------
	// DeviceSession
	//-------------------------------------------------------------------------

	public PropertySet getProperties ()
		throws DeviceException
	{
		// Returns the live set, which remote callbacks keep changing on the event thread.
		return properties;
	}

	/**
	 * Tells the simulator to close without waiting for a reply, then detaches and clears the local
	 * property set.
	 */
	public void close ()
		throws DeviceException
	{
		debugOut("close()");

		try
		{
			getClient().invokeNoReply("nokia.device.Simulator", "close",
				NO_ARGS);
		}
		catch (IOException ex)
		{
			//Shouldn't be surprised if you get this, since the connection to
			//the device is closed.
		}
		
		// removes the property change listener (so we don't try to send
		// messages to the XRPC connection once it is closed)
		// closes all properties
		properties.removePropertyChangeListener(propertyListener);
		// Removes every property so none of them can try to reach the simulator after the close.
		properties.removeAll(true);
	}

	//-------------------------------------------------------------------------
	// DeviceSupport
	//-------------------------------------------------------------------------

	public DeviceWindow getDeviceWindow ()
	{
		// Null unless the simulator listed the window protocol in the constructor.
		return deviceWindow;
	}

	public DeviceBrowserSupport getBrowserSupport ()
	{
		// Each of these getters returns null when the simulator did not list the matching protocol
		// during construction.
		return browserSupport;
	}

	public DeviceCookieSupport getCookieSupport ()
	{
		return cookieSupport;
	}

	public DeviceCacheSupport getCacheSupport ()
	{
		return cacheSupport;
	}

	public DevicePushSupport getPushSupport ()
	{
		return pushSupport;
	}

	public DeviceHeaderSupport getHeaderSupport ()
	{
		return headerSupport;
	}

	public DeviceWIMSupport getWIMSupport ()
	{
		return wimSupport;
	}

	/**
	 * All listener setters follow this pattern. A non-null listener creates or retargets the
	 * protocol object and adds it to the server before the simulator is told to start sending.
	 * Null removes the protocol and clears its target. The registration call is made in both
	 * cases, so a null listener sends a disable request even when no protocol was ever created.
	 */
	public void setProgressListener (ProgressListener listener)
		throws DeviceException
	{
		boolean enable = (listener != null);

		debugOut("enableProgressNotificatins(" + enable + ")");

		if (listener != null)
		{
			synchronized (this)
			{
				if (progressProtocol == null)
				{
					progressProtocol = new Progress(listener);
				}
				else
				{
					progressProtocol.setListener(listener);
				}
			}

			// Added on each enable call, including when only the target changed.
			server.addProtocol(progressProtocol);
		}
		else if (progressProtocol != null)
		{
			server.removeProtocol(progressProtocol);
			progressProtocol.setListener(null);
		}

		// Tells the simulator to start or stop calling this protocol; a failed call surfaces as a
		// DeviceException.
		registerListener("nokia.toolkit.ProgressListener", enable);
	}

	/**
	 * Same enable and disable sequence as setProgressListener, for content loader callbacks.
	 */
	public void setContentLoaderListener (DeviceHTTPContentListener listener)
		throws DeviceException
	{
		boolean enable = (listener != null);

		if (enable)
		{
			synchronized (this)
			{
				if (loaderProtocol == null)
				{
					loaderProtocol = new LoaderListener(listener);
				}
				else
				{
					loaderProtocol.setListener(listener);
				}
			}

			server.addProtocol(loaderProtocol);
		}
		else if (loaderProtocol != null)
		{
			server.removeProtocol(loaderProtocol);
			loaderProtocol.setListener(null);
		}

		registerListener("nokia.toolkit.ContentLoaderListener", enable);
	}


	/**
	 * Same enable and disable sequence as setProgressListener, for WTLS callbacks.
	 */
	public void setWTLSListener (DeviceWTLSListener listener)
		throws DeviceException
	{
		boolean enable = (listener != null);

		if (enable)
		{
			synchronized (this)
			{
				if (wtlsProtocol == null)
				{
					wtlsProtocol = new WTLSListener(listener);
				}
				else
				{
					wtlsProtocol.setListener(listener);
				}
			}

			server.addProtocol(wtlsProtocol);
		}
		else if (wtlsProtocol != null)
		{
			server.removeProtocol(wtlsProtocol);
			wtlsProtocol.setListener(null);
		}

		registerListener("nokia.toolkit.WtlsListener", enable);
	}
	
	/**
	 * Waits for the simulator to acknowledge; the listener name and flag travel as the arguments
	 * "listener" and "enable".
	 */
	private void registerListener (String name, boolean register)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("registerListener(" + name + ',' + register + ')');
		}

		invokeAndWait("registerListener", new XRpcDataElement[] {
			new XRpcString(name, "listener"),
			new XRpcBoolean(register, "enable")
		});
	}

	/**
	 * The simulator's reply is discarded; only failures matter, and they are rethrown with the
	 * method name as message.
	 */
	private void invokeAndWait (String method, XRpcDataElement[] args)
		throws DeviceException
	{
		try
		{
			getClient().invokeAndWait("nokia.device.Simulator", method, args);
		}
		catch (IOException ex)
		{
			throw new DeviceException(method, ex);
		}
	}

	/**
	 * Posts without waiting when called off the event thread.
	 */
	private void invokeOnEventDispatchThread(Runnable run)
	{
		invokeOnEventDispatchThread(run, false);
	}

	/**
	 * On the event thread the task runs inline whatever wait says, which avoids the deadlock
	 * invokeAndWait would cause there. Exceptions from invokeAndWait are printed, not rethrown.
	 */
	private void invokeOnEventDispatchThread(Runnable run, boolean wait)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			run.run();
		}
		else if (wait)
		{
			try
			{
				SwingUtilities.invokeAndWait(run);
			}
			catch (Exception ex)
			{
				printStackTrace(ex);
			}
		}
		else
		{
			SwingUtilities.invokeLater(run);
		}
	}

	private String translateURL (String url)
	{
		// URLs of the form "http://https://..." lose their leading
		// "http://" prefix.
		if (url.startsWith("http://https://")) return url.substring(7);

		if (!"127.0.0.1".equals(properties.getValue(
			GATEWAY_CURRENT_ADDR)))
		{
			// URLs of the form http://toolkit/ followed by a file path
			// (e.g. C:/test/foo.wml) are converted to file:// URLs when the
			// file exists
			String roots = "http://toolkit/";

			// The prefix alone, with nothing after it, is left as is.
			if ((url.length() > roots.length()) && url.startsWith(roots))
			{
				String base = url.substring(roots.length());
				String anchor = null;

				int ix = base.indexOf('#');

				// A '#' at index 0 is not treated as an anchor and stays part of the path.
				if (ix > 0)
				{
					anchor = base.substring(ix + 1);
					base = base.substring(0, ix);
				}

				if ((new File(base)).exists())
				{
					// URL was of the form http://toolkit/[drive:]/path#anchor
					return (anchor == null) ? ("file://" + base) :
						"file://" + base + '#' + anchor;
				}
				else if (base.indexOf('+') >= 0 || base.indexOf('%') >= 0)
				{
					// The single-argument decode turns '+' into a space and %xx sequences into
					// characters, so "my+page.wml" is checked as "my page.wml".
					String decoded = URLDecoder.decode(base);

					if ((new File(decoded)).exists())
					{
						// The path only names an existing file once decoded,
						// so it is re-encoded: "_" as "%5f" and "+" as "%20".
						base = StringUtils.replace(
							StringUtils.replace(base,'_', "%5f"), '+', "%20");
						// Returns the re-encoded form, not the decoded path that was found on
						// disk.
						return (anchor == null) ? ("file://" + base) :
							"file://" + base + '#' + anchor;
					}
				}
			}
		}
		
		return url;
	}

	/**
	 * The forwarder is registered before the closed check, so a close that lands in between is
	 * reported by one path or the other, and the forwarder's own flag stops a second report.
	 */
	public void addSessionListener (DeviceSessionListener listener)
	{
		XRpcConnectionListener xrpcListener =
			new ConnectionEventForwarder(listener);

		connection.addConnectionListener(xrpcListener);

		if (connection.isClosed())
		{
			xrpcListener.connectionClosed(connection);
		}
	}

	/**
	 * Chooses the typed overload by exact class of the declared property type, not of the value. A
	 * Boolean property with value true becomes an XRPC boolean, and a Dimension becomes the
	 * structure Data.encodeSize builds.
	 */
	private void setDeviceProperty (String name, Property prop)
		throws DeviceException
	{
		Object value = prop.getValue();

		// A null value skips the type dispatch and goes straight to the overload that leaves out
		// the value argument.
		if (value == null)
		{
			setDeviceProperty(name, (XRpcMutableDataElement)null);
		}
		else
		{
			Class clazz = prop.getType();

			// Each Class is looked up on first use and then read from its static field.
			if (clazz == (booleanClass == null ? 
					(booleanClass = classForName("java.lang.Boolean")) : 
					booleanClass))
			{
				setDeviceProperty(name, ((Boolean)value).booleanValue());
			}
			else if (clazz == (integerClass == null ? 
					(integerClass = classForName("java.lang.Integer")) : 
					integerClass))
			{
				setDeviceProperty(name, ((Integer)value).intValue());
			}
			else if (clazz == (stringClass == null ? 
					(stringClass = classForName("java.lang.String")) : 
					stringClass))
			{
				setDeviceProperty(name, (String)value);
			}
			else if (clazz == (dimensionClass == null ? 
					(dimensionClass = classForName("java.awt.Dimension")) : 
					dimensionClass))
			{
				setDeviceProperty(name, (Dimension)value);
			}
			else if (clazz == (colorClass == null ? 
					(colorClass = classForName("java.awt.Color")) : 
					colorClass))
			{
				setDeviceProperty(name, (Color)value);
			}
			else if (clazz == (pointClass == null ? 
					(pointClass = classForName("java.awt.Point")) : 
					pointClass))
			{
				setDeviceProperty(name, (Point)value);
			}
			else if (debugOutOn())
			{
				debugOut("WARNING: unsupported property type " +
					clazz.getName() + " (property \"" + name + "\")");
			}
		}
	}

	/**
	 * The typed overloads below each log the call when debug output is on and wrap the value in
	 * the matching XRPC element before the final overload sends it.
	 */
	private void setDeviceProperty (String name, boolean value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		setDeviceProperty(name, new XRpcBoolean(value));
	}

	private void setDeviceProperty (String name, int value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		setDeviceProperty(name, new XRpcInt(value));
	}

	private void setDeviceProperty (String name, String value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		setDeviceProperty(name, new XRpcString(value));
	}

	private void setDeviceProperty (String name, Dimension value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		// Dimension, Color and Point are converted by Data into structures rather than scalars.
		setDeviceProperty(name, Data.encodeSize(value));
	}

	private void setDeviceProperty (String name, Color value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		setDeviceProperty(name, Data.encodeColor(value));
	}

	private void setDeviceProperty (String name, Point value)
		throws DeviceException
	{
		if (debugOutOn())
		{
			debugOut("setProperty(" + name + ',' + value + ')');
		}

		setDeviceProperty(name, Data.encodePoint(value));
	}

	private void setDeviceProperty (String name, XRpcMutableDataElement value)
		throws DeviceException
	{
		// A null value is sent by leaving out the "value" argument, the same way a property
		// without a value field decodes to null.
		if (value == null)
		{
			invokeAndWait("setProperty", new XRpcDataElement[] {
				new XRpcString(name, "name")
			});
			return;
		}

		// Names the element in place so the simulator finds it as the "value" argument; the passed
		// element itself is changed.
		value.setAttribute(XRpcAttr.NAME, "value");

		invokeAndWait("setProperty", new XRpcDataElement[] {
			new XRpcString(name, "name"), value
		});
	}

	/**
	 * Asks the simulator for one property by full name and decodes the reply with the same decoder
	 * used for initial and changed values.
	 */
	private Object getDeviceProperty (String name)
		throws DeviceException
	{
		XRpcDataElement[] args = new XRpcDataElement[] {
			new XRpcString(name, "name")
		};

		try
		{
			XRpcDataElement result = getClient().invokeAndWait(
				"nokia.device.Simulator", "getProperty", args);

			return Data.decodeData(result);
		}
		catch (IOException ex)
		{
			throw new DeviceException("getProperty", ex);
		}
	}

	//==========================================================================
	// SessionInputStream Inner Class
	//==========================================================================

	private static class SessionInputStream extends FilterInputStream
	{
		/**
		 * Used only to ask whether the connection has been closed.
		 */
		private final Session session;

		SessionInputStream (Session session, InputStream in)
		{
			super(in);
			this.session = session;
		}

		/**
		 * A read that times out is retried while the connection stays open, so the connection's
		 * reader sees waiting as a blocked read rather than an error.
		 */
		public int read ()
			throws IOException
		{
			// retries reads that time out, as long as the connection is open
			while (true)
			{
				try
				{
					return super.read();
				}
				catch (InterruptedIOException ex)
				{
					// only propagate if the connection was closed
					if (session.connection.isClosed())
					{
						throw ex;
					}
				}
			}
		}

		/**
		 * Same retry rule as the single-byte read, applied to array reads.
		 */
		public int read (byte b[], int off, int len)
			throws IOException
		{
			while (true)
			{
				try
				{
					return super.read(b, off, len);
				}
				catch (InterruptedIOException ex)
				{
					// only propagate if the connection was closed
					if (session.connection.isClosed())
					{
						throw ex;
					}
				}
			}
		}
	}
	/**
	 * Copies outgoing bytes to the debug trace one line at a time while passing them through
	 * unchanged.
	 */
	private static class TraceOutputStream extends FilterOutputStream
	{
		private MessageLog trace;
		private StringBuffer buffer;
		private final Session session;

		TraceOutputStream (Session session, OutputStream out)
		{
			super(out);
			this.session = session;

			trace = Trace.Debug;
			buffer = new StringBuffer();
		}

		/**
		 * FilterOutputStream routes array writes through this method, so every outgoing byte is
		 * both written and, with tracing on, recorded.
		 */
		public void write (int ch)
			throws IOException
		{
			super.write(ch);

			if (trace.isEnabled())
			{
				// The newline itself is not stored; it ends the line and triggers printing. A '\r'
				// before it stays in the buffer.
				if (ch == '\n')
				{
					flushBuffer();
				}
				else
				{
					buffer.append((char)ch);
				}
			}
		}

		/**
		 * Starts a fresh buffer so the next line does not repeat the one just printed.
		 */
		private void flushBuffer ()
		{
			trace.println(buffer.toString());
			buffer = new StringBuffer();
		}
	}

	//==========================================================================
	// TraceInputStream Inner Class
	//==========================================================================

	/**
	Writes the incoming XRPC stream line by line to the debug trace.
	Reads nested inside another read of this stream are not traced again.
	**/

	private static class TraceInputStream extends FilterInputStream
	{
		private MessageLog trace;
		private StringBuffer buffer;
		/**
		 * True while a read of this stream is in progress on the calling thread; the synchronized
		 * methods keep it consistent.
		 */
		private boolean reading;
		private final Session session;

		TraceInputStream (Session session, InputStream in)
		{
			super(in);
			this.session = session;

			trace = Trace.Debug;
			buffer = new StringBuffer();
			reading = false;
		}

		public synchronized int read ()
			throws IOException
		{
			// The previous flag is restored in finally, so an exception from the underlying read
			// cannot leave tracing switched off.
			boolean oldReading = reading;

			try
			{
				int ch = 0;

				reading = true;
				ch = super.read();

				// A result of -1 marks end of stream and is not traced.
				if ((ch >= 0) && !(oldReading) && trace.isEnabled())
				{
					if ((char)ch == '\n')
					{
						flushBuffer();
					}
					else
					{
						buffer.append((char)ch);
					}
				}

				return ch;
			}
			finally
			{
				reading = oldReading;
			}
		}

		public synchronized int read (byte[] b, int off, int len)
			throws IOException
		{
			boolean oldReading = reading;

			try
			{
				int n = 0;
				reading = true;
				n = super.read(b, off, len);

				// Zero or -1 bytes read means nothing is traced; otherwise each byte is cast to a
				// char as is.
				if ((n > 0) && !(oldReading) && trace.isEnabled())
				{
					for (int i = 0; i < n; i++)
					{
						if (b[off + i] == '\n')
						{
							flushBuffer();
						}
						else
						{
							buffer.append((char)b[off + i]);
						}
					}
				}
				return n;
			}
			finally
			{
				reading = oldReading;
			}
		}

		private void flushBuffer ()
		{
			trace.println(buffer.toString());
			buffer = new StringBuffer();
		}
	}

	/**
	 * Serves the simulator's trace protocol: debug, warning and error messages go to the session's
	 * message handler, and status messages go to a status writer or the trace log.
	 */
	private class TraceListener extends Listener
	{
		private PrintWriter statusWriter;

		TraceListener ()
		{
			try
			{
				ClassLoader cl = getClass().getClassLoader();

				// Walks up the class loader chain until it finds a loader whose class exposes a
				// PrintWriter in its static StatusMsg field; a non-PrintWriter value moves the
				// search to the parent.
				while (true)
				{
					Class clazz = cl.loadClass(
						"com.nokia.wtk.util.MessageWriters");
					Object pw = clazz.getField("StatusMsg").get(null);

					if (pw instanceof PrintWriter)
					{
						statusWriter = (PrintWriter)pw;
						break;
					}

					// A null parent ends the search with statusWriter still null, so status
					// messages fall back to the trace log.
					if ((cl = cl.getParent()) == null)
					{
						break;
					}
				}
			}
			catch (Throwable ex)
			{
				// A missing class or field also lands here, leaving statusWriter null.
				Session.this.printStackTrace(ex);
			}
		}

		public String getName ()
		{
			return "nokia.toolkit.Trace";
		}

		public String getDescription ()
		{
			return "Trace Listener";
		}

		public String getProtocolURL ()
		{
			return null;
		}

		public int getMajorVersion ()
		{
			return 1;
		}

		public int getMinorVersion ()
		{
			return 0;
		}

		/**
		 * A new method object is built on each lookup, so each Runnable queued for the event
		 * thread keeps its own message instead of sharing one field.
		 */
		public XRpcMethod getMethod (String name)
		{
			if ("debugMessage".equals(name))
			{
				return new Debug();
			}
			else if ("statusMessage".equals(name))
			{
				return new Status();
			}
			else if ("warningMessage".equals(name))
			{
				return new Warning();
			}
			else if ("errorMessage".equals(name))
			{
				return new Error();
			}
			else
			{
				return null;
			}
		}

		/**
		 * Delivers the message later on the event thread; a missing "message" parameter queues
		 * nothing.
		 */
		private class Debug implements XRpcMethod, Runnable
		{
			private String message;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				message = Listener.findStringParam(params, "message");

				//FIXIT this condition is always false when getMessageWriters
				//returns null
				
				if ((message != null) && (Session.this.getMessageWriters() != null))
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				DeviceMessageHandler messageHandler =
					Session.this.getMessageWriters();
				
				//FIXIT this check for null shouldn't be necessary here
				
				if (messageHandler != null)
				{
					messageHandler.debug(message, null);
				}
			}
		}

		/**
		 * Queued whenever a message is present, regardless of the message handler; the writer is
		 * chosen when the task runs.
		 */
		private class Status implements XRpcMethod, Runnable
		{
			private String message;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				message = Listener.findStringParam(params, "message");

				if (message != null)
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				if (statusWriter != null)
				{
					statusWriter.println(message);
				}
				else
				{
					Trace.Status.println(message);
				}
			}
		}

		private class Warning implements XRpcMethod, Runnable
		{
			private String message;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				message = Listener.findStringParam(params, "message");

				//FIXIT this condition is always false when getMessageWriters
				//returns null
				
				if ((message != null) && (Session.this.getMessageWriters() != null))
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				DeviceMessageHandler messageHandler =
					Session.this.getMessageWriters();
				
				//FIXIT this check for null shouldn't be necessary here
				
				if (messageHandler != null)
				{
					messageHandler.warning(message, null);
				}
			}
		}

		private class Error implements XRpcMethod, Runnable
		{
			private String message;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				message = Listener.findStringParam(params, "message");

				//FIXIT this condition is always false when getMessageWriters
				//returns null
				
				if ((message != null) && (Session.this.getMessageWriters() != null))
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				DeviceMessageHandler messageHandler =
					Session.this.getMessageWriters();
				
				//FIXIT this check for null shouldn't be necessary here
				
				if (messageHandler != null)
				{
					messageHandler.error(message, null);
				}
			}
		}
	}

	//==========================================================================
	// WIMSupport Inner Class
	//==========================================================================

	private class WIMSupport implements DeviceWIMSupport
	{
		/**
		 * WIM calls catch communication failures themselves. Status-returning calls then give
		 * 28416, list calls an empty array, lookups null, and the general PIN query -1.
		 */
		public boolean isServiceStarted ()
		{
			debugOut("isServiceStarted()");

			try
			{
				return Data.decodeBoolean(getClient().invokeAndWait(
					"nokia.device.Wim", "isServiceStarted", null), false);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return false;
		}

		public int setWIMEnabled (int reader, boolean enable)
		{
			if (debugOutOn())
			{
				debugOut("setWIMEnabled(" + reader + "," + enable + ")");
			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcBoolean(enable, "enable")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "enableWim", args);

				// Passes 26794 as the second argument to Data.decodeInt, which is used whatever
				// the simulator replied.
				return Data.decodeInt(ret, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			// communication error
			return 28416;
		}

		public int[] getWimReaders ()
		{
			debugOut("getReaders()");

			try
			{
				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getReaders", null);

				// A reply that is not an array yields an empty array, the same result as a
				// communication failure.
				if (elem instanceof XRpcDataArray)
				{
					XRpcDataArray arr = (XRpcDataArray)elem;
					int n = arr.getElementCount();
					int[] readers = new int[n];

					for (int i = 0; i < n; i++)
					{
						// Elements must be numbers; anything else raises a ClassCastException,
						// which the IOException handler does not catch.
						XRpcNumber num = (XRpcNumber)arr.getDataElement(i);
						readers[i] = num.getNumber().intValue();
					}

					return readers;
				}
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return new int[0];
		}

		public String[] getWimInfo (int reader)
		{
			if (debugOutOn())
			{
				debugOut("getWimInfo(" + reader + ")");
			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "getInfo", args);

				// Decoding of the info array is left entirely to Data.
				return Data.decodeWimInfo(ret);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return null;
		}

		public int[] getCertificates (int reader)
		{
			if (debugOutOn())
			{
				debugOut("getCertificates(" + reader + ")");
			}

			try
			{
				XRpcDataElement[] args = {
					new XRpcInt(reader, "reader")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getCertificates", args);

				if (elem instanceof XRpcDataArray)
				{
					XRpcDataArray arr = (XRpcDataArray)elem;
					int n = arr.getElementCount();
					int[] ids = new int[n];

					for (int i = 0; i < n; i++)
					{
						XRpcNumber num = (XRpcNumber)arr.getDataElement(i);
						ids[i] = num.getNumber().intValue();
					}

					return ids;
				}
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return new int[0];
		}

		public DeviceWIM.Certificate getCertificate (int reader, int id)
		{
			if (debugOutOn())
			{
				debugOut("getCertificate(" + reader + "," + id + ")");

			}

			try
			{
				XRpcDataElement[] args = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getCertificate", args);

				return Data.decodeCertificate(elem);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return null;
		}

		public int[] getKeys (int reader)
		{
			if (debugOutOn())
			{
				debugOut("getKeys(" + reader + ")");
			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getKeys", args);

				if (elem instanceof XRpcDataArray)
				{
					XRpcDataArray arr = (XRpcDataArray)elem;
					int n = arr.getElementCount();
					int[] ids = new int[n];

					for (int i = 0; i < n; i++)
					{
						XRpcNumber num = (XRpcNumber)arr.getDataElement(i);
						ids[i] = num.getNumber().intValue();
					}

					return ids;
				}
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return new int[0];
		}

		public DeviceWIM.Key getKey (int reader, int id)
		{
			if (debugOutOn())
			{
				debugOut("getKey(" + reader + "," + id + ")");

			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getKey", args);

				return Data.decodeKey(elem);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return null;
		}

		public int[] getPINs (int reader)
		{
			if (debugOutOn())
			{
				debugOut("getPINs(" + reader + ")");

			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getPins", args);

				if (elem instanceof XRpcDataArray)
				{
					XRpcDataArray arr = (XRpcDataArray)elem;
					int n = arr.getElementCount();
					int[] ids = new int[n];

					for (int i = 0; i < n; i++)
					{
						XRpcNumber num = (XRpcNumber)arr.getDataElement(i);
						ids[i] = num.getNumber().intValue();
					}

					return ids;
				}
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return new int[0];
		}

		public DeviceWIM.PIN getPIN (int reader, int id)
		{
			if (debugOutOn())
			{
				debugOut("getPIN(" + reader + "," + id + ")");

			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getPin", args);

				return Data.decodePin(elem);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return null;
		}

		public int getGeneralPIN (int reader)
		{
			if (debugOutOn())
			{
				debugOut("getGeneralPIN(" + reader + ")");

			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader")
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "getGeneralPin", args);

				// Here -1 serves both as the fallback passed to Data.decodeInt and as the result
				// on a communication failure.
				return Data.decodeInt(elem, -1);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return -1;
		}

		public int addCertificate (int reader, DeviceWIM.Certificate cert)
		{
			if (debugOutOn())
			{
				debugOut("addCertificate(" + reader + "," +
					cert.getLabel() + ")");
			}

			try
			{
				// The encoded certificate is cast to a struct so it can be named "cert", the
				// argument name the simulator expects.
				XRpcDataStruct xrpcCert = (XRpcDataStruct)
					Data.encodeCertificate(cert);

				xrpcCert.setAttribute(XRpcAttr.NAME, "cert");

				XRpcDataElement[] args = {
					new XRpcInt(reader, "reader"), xrpcCert
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "addCertificate", args);

				return Data.decodeInt(elem, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		public int removeCertificate (int reader, int id)
		{
			if (debugOutOn())
			{
				debugOut("removeCertificate(" + reader + "," + id + ")");
			}

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "removeCertificate", args);

				return Data.decodeInt(ret, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		public int addKey (int reader, DeviceWIM.Key key)
		{
			if (debugOutOn())
			{
				debugOut("addKey(" + reader + "," + key.getLabel() + ")");
			}

			try
			{
				XRpcDataStruct xKey = (XRpcDataStruct)Data.encodeKey(key);
				xKey.setAttribute(XRpcAttr.NAME, "key");

				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"), xKey
				};

				XRpcDataElement elem = getClient().invokeAndWait(
					"nokia.device.Wim", "addKey", args);

				return Data.decodeInt(elem, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		/**
		 * Answers without contacting the simulator.
		 */
		public int removeKey (int reader, int id)
		{
			// Not supported
			return 27904;
		}

		/**
		 * The noBlock flag is sent under the argument name "master".
		 */
		public int changePIN (int reader, int id, int oldVal, int newVal,
			boolean noBlock)
		{
			debugOut("changePIN(" + reader + "," + id + "," + oldVal + "," +
				newVal + "," + noBlock + ")");

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id"),
					new XRpcInt(oldVal, "oldVal"),
					new XRpcInt(newVal, "newVal"),
					new XRpcBoolean(noBlock, "master")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "changePin", args);

				return Data.decodeInt(ret, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		public int enablePIN (int reader, int id, int val, boolean enablePin)
		{
			debugOut("enablePIN(" + reader + "," + id + "," + val + "," +
				enablePin + ")");

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id"),
					new XRpcInt(val, "value"),
					new XRpcBoolean(enablePin, "enable")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "enablePin", args);

				return Data.decodeInt(ret, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		public int verifyPIN (int reader, int id, int val)
		{
			debugOut("verifyPIN(" + reader + "," + id + "," + val + ")");

			try
			{
				XRpcDataElement args[] = {
					new XRpcInt(reader, "reader"),
					new XRpcInt(id, "id"),
					new XRpcInt(val, "value")
				};

				XRpcDataElement ret = getClient().invokeAndWait(
					"nokia.device.Wim", "verifyPin", args);

				return Data.decodeInt(ret, 26794);
			}
			catch (IOException ex)
			{
				printStackTrace(ex);
			}

			return 28416;
		}

		/**
		 * Same enable and disable sequence as setProgressListener, using the WIM listener
		 * registration name.
		 */
		public void setWIMListener (DeviceWIMListener listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (enable)
			{
				synchronized (this)
				{
					if (wimProtocol == null)
					{
						wimProtocol = new WIMListener(listener);
					}
					else
					{
						wimProtocol.setListener(listener);
					}
				}

				server.addProtocol(wimProtocol);
			}
			else if (wimProtocol != null)
			{
				server.removeProtocol(wimProtocol);
				wimProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.WimListener", enable);
		}
	}

	//==========================================================================
	// HeaderSupport Implementation
	//==========================================================================

	private class HeaderSupport implements DeviceHeaderSupport
	{
		//---------------------------------------------------------------------
		// DeviceHeaderSupport
		//---------------------------------------------------------------------

		public void setHeaders (HTTPHeader[] headers)
			throws DeviceException
		{
			// All headers go in one call as a single array argument named "headers"; a failure is
			// rethrown with the method name.
			if (debugOutOn())
			{
				debugOut("setHeaders" +
					StringUtils.toString(headers, "(", ",", ")"));
			}

			XRpcDataArray arg =
				Data.encodeHeaders(headers, "headers");

			try
			{
				getClient().invokeAndWait("nokia.device.Headers",
					"setHeaders", new XRpcDataElement[]{ arg });
			}
			catch (IOException ex)
			{
				throw new DeviceException("setHeaders", ex);
			}
		}
	}

	//==========================================================================
	// CookieSupport Inner Class
	//==========================================================================

	private class CookieSupport implements DeviceCookieSupport
	{
		/**
		 * Invokes a method of the cookie protocol and wraps a communication failure with the
		 * method name.
		 */
		private XRpcDataElement cookieCall (String name, XRpcDataElement[] args)
			throws DeviceException
		{
			try
			{
				return getClient().invokeAndWait("nokia.device.Cookies", name,
					args);
			}
			catch (IOException ex)
			{
				throw new DeviceException(name, ex);
			}
		}

		public HTTPCookie[] getCookies ()
			throws DeviceException
		{
			debugOut("getCookies()");
			// The reply is decoded into cookie objects by Data.
			return Data.decodeCookies(cookieCall("getCookies", NO_ARGS));
		}

		public void clearCookies ()
			throws DeviceException
		{
			debugOut("clearCookies()");
			cookieCall("clearCookies", NO_ARGS);
		}

		public void setCookieListener (DeviceHTTPCookiesListener listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (enable)
			{
				synchronized (this)
				{
					if (cookieProtocol == null)
					{
						cookieProtocol = new CookieListener(listener);
					}
					else
					{
						cookieProtocol.setListener(listener);
					}
				}

				server.addProtocol(cookieProtocol);
			}
			else if (cookieProtocol != null)
			{
				server.removeProtocol(cookieProtocol);
				cookieProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.CookieListener", enable);
		}
	}

	//==========================================================================
	// CacheSupport Inner Class
	//==========================================================================

	private class CacheSupport implements DeviceCacheSupport
	{
		/**
		 * Invokes a method of the cache protocol and wraps a communication failure with the method
		 * name.
		 */
		private XRpcDataElement cacheCall (String name, XRpcDataElement[] args)
			throws DeviceException
		{
			try
			{
				return getClient().invokeAndWait(
					"nokia.device.Cache", name, args);
			}
			catch (IOException ex)
			{
				throw new DeviceException(name, ex);
			}
		}

		public String[] getCacheURLs ()
			throws DeviceException
		{
			debugOut("getCacheURLs()");

			XRpcDataElement result = cacheCall("getCacheURLs", NO_ARGS);

			// A non-array reply gives an empty array; non-string elements leave null entries at
			// their positions.
			if (result instanceof XRpcDataArray)
			{
				XRpcDataArray arr = (XRpcDataArray)result;
				int n = arr.getElementCount();
				String[] urls = new String[n];

				for (int i = 0; i < n; i++)
				{
					Object o = arr.getDataElement(i);

					if (o instanceof XRpcString)
					{
						urls[i] = ((XRpcString)o).getValue().toString();
					}
				}

				return urls;
			}

			return new String[0];
		}

		public DeviceContentReceived getCachedContent (String url)
			throws DeviceException
		{
			XRpcDataElement[] args = {
				new XRpcString(url, "url")
			};

			if (debugOutOn())
			{
				debugOut("getCachedContent(" + url + ")");
			}

			return Data.decodeContentReceived(cacheCall("getCachedContent",
				args));
		}

		public boolean removeCacheEntry (String arg)
			throws DeviceException
		{
			XRpcDataElement[] args = {
				new XRpcString(arg, "url")
			};

			if (debugOutOn())
			{
				debugOut("removeCacheEntry(" + arg + ")");
			}

			// Data.decodeBoolean is given false as its second argument.
			return Data.decodeBoolean(cacheCall("removeCacheEntry", args),
				false);
		}

		public void clearCache ()
			throws DeviceException
		{
			debugOut("clearCache()");
			cacheCall("clearCache", NO_ARGS);
		}

		public void setCacheListener (DeviceHTTPCacheListener listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (enable)
			{
				synchronized (this)
				{
					if (cacheProtocol == null)
					{
						cacheProtocol = new CacheListener(listener);
					}
					else
					{
						cacheProtocol.setListener(listener);
					}
				}

				server.addProtocol(cacheProtocol);
			}
			else if (cacheProtocol != null)
			{
				server.removeProtocol(cacheProtocol);
				cacheProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.CacheListener", enable);
		}
	}

	private class BrowserSupport implements DeviceBrowserSupport
	{
		/**
		 * Invokes a method of the browser protocol and wraps a communication failure with the
		 * method name.
		 */
		private XRpcDataElement browserCall (String name, XRpcDataElement[] args)
			throws DeviceException
		{
			try
			{
				return getClient().invokeAndWait(
					"nokia.device.Browser", name, args);
			}
			catch (IOException ex)
			{
				throw new DeviceException(name, ex);
			}
		}

		public void load (String url, boolean reload)
			throws DeviceException
		{
			if (Session.this.debugOutOn())
			{
				Session.this.debugOut("load(" + url + ',' + reload + ')');
			}

			// Rewrites special toolkit URLs first; a null url fails inside translateURL.
			String translatedURL = translateURL(url);

			// Identity comparison is enough here because translateURL returns the same instance
			// when it leaves the URL unchanged.
			if (url != translatedURL && Session.this.debugOutOn())
			{
				Session.this.debugOut("loading " + translatedURL);
			}

			browserCall("load", new XRpcDataElement[] {
				new XRpcString(translatedURL, "url"),
				new XRpcBoolean(reload, "reload")
			});
		}

		/**
		 * Sent through the push protocol rather than the browser one, and without waiting for a
		 * reply.
		 */
		public void push (DeviceContentReceived content)
			throws DeviceException
		{
			debugOut("push()");

			XRpcDataStruct xcontent = Data.encodeContentReceived(content);

			xcontent.setAttribute(XRpcAttr.NAME, "content");

			XRpcDataElement[] args = {
				xcontent
			};

			try
			{
				getClient().invokeNoReply(
					"nokia.device.Push", "push", args);
			}
			catch (IOException ex)
			{
				throw new DeviceException("push", ex);
			}
		}

		public void back ()
			throws DeviceException
		{
			debugOut("back()");
			browserCall("back", NO_ARGS);
		}

		public void forward ()
			throws DeviceException
		{
			debugOut("forward()");
			browserCall("forward", NO_ARGS);
		}

		public void refresh (boolean reload)
			throws DeviceException
		{
			if (Session.this.debugOutOn())
			{
				Session.this.debugOut("refresh(" + reload + ')');
			}

			browserCall("refresh", new XRpcDataElement[] {
				new XRpcBoolean(reload, "reload")
			});
		}

		public void stop ()
			throws DeviceException
		{
			debugOut("stop()");
			browserCall("stop", NO_ARGS);
		}

		public void setContextVar (String name, String value)
			throws DeviceException
		{
			if (Session.this.debugOutOn())
			{
				Session.this.debugOut("setContextVar(" + name + "," + value + ")");
			}

			browserCall("setContextVar", new XRpcDataElement[] {
				new XRpcString(name, "name"),
				new XRpcString(value, "value")
			});
		}

		/**
		 * Same enable and disable sequence as setProgressListener, for history callbacks.
		 */
		public void setBrowserHistoryListener (DeviceBrowserHistoryListener
			listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (listener != null)
			{
				synchronized (this)
				{
					if (historyProtocol == null)
					{
						historyProtocol = new HistoryListener(listener);
					}
					else
					{
						historyProtocol.setListener(listener);
					}
				}

				server.addProtocol(historyProtocol);
			}
			else if (historyProtocol != null)
			{
				server.removeProtocol(historyProtocol);
				historyProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.BrowserHistoryListener", enable);
		}

		public void setBrowserContextListener (DeviceWMLBrowserContextListener
			listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (enable)
			{
				synchronized (this)
				{
					if (contextProtocol == null)
					{
						contextProtocol = new ContextListener(listener);
					}
					else
					{
						contextProtocol.setListener(listener);
					}
				}

				server.addProtocol(contextProtocol);
			}
			else if (contextProtocol != null)
			{
				server.removeProtocol(contextProtocol);
				contextProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.BrowserContextListener", enable);
		}
	}

	//==========================================================================
	// PushSupport Inner Class
	//==========================================================================

	private class PushSupport implements DevicePushSupport
	{
		/**
		 * Unlike the other wrappers, the DeviceException carries no method name, only the cause.
		 */
		private XRpcDataElement invokePushInbox (String method,
			XRpcDataElement[] args)
			throws DeviceException
		{
			try
			{
				return getClient().invokeAndWait(
					"nokia.device.PushInbox", method, args);
			}
			catch (IOException ex)
			{
				throw new DeviceException(ex);
			}
		}

		public int[] getMessageIDs ()
		{
			if (debugOutOn())
			{
				debugOut("PushInbox.getMessageIDs()");
			}

			try
			{
				// The call passes null rather than NO_ARGS for its empty argument list.
				XRpcDataElement elem = invokePushInbox("getMessageIDs", null);

				if (elem instanceof XRpcDataArray)
				{
					XRpcDataArray arr = (XRpcDataArray)elem;
					int n = arr.getElementCount();
					int[] ids = new int[n];

					for (int i = 0; i < n; i++)
					{
						XRpcNumber num = (XRpcNumber)arr.getDataElement(i);
						ids[i] = num.getNumber().intValue();
					}

					return ids;
				}
			}
			catch (DeviceException ex)
			{
				// Failures are printed and reported as an empty list, the same as a non-array
				// reply.
				printStackTrace(ex);
			}

			return new int[0];
		}

		public DeviceContentReceived getMessage (int id)
		{
			if (debugOutOn())
			{
				debugOut("PushInbox.getMessage(" + id + ")");
			}

			XRpcDataElement[] args = {
				new XRpcInt(id, "id")
			};

			try
			{
				return Data.decodeContentReceived(invokePushInbox(
					"getMessage", args));
			}
			catch (DeviceException ex)
			{
				printStackTrace(ex);
			}

			return null;
		}

		public void activateMessage (int id)
			throws DeviceException
		{
			if (debugOutOn())
			{
				debugOut("PushInbox.activateMessage(" + id + ")");
			}

			// Activation and removal rethrow failures instead of swallowing them like the query
			// calls.
			invokePushInbox("activateMessage", new XRpcDataElement[] {
				new XRpcInt(id, "id")
			});
		}

		public void removeMessage (int id)
			throws DeviceException
		{
			if (debugOutOn())
			{
				debugOut("PushInbox.removeMessage(" + id + ")");
			}

			invokePushInbox("removeMessage", new XRpcDataElement[] {
				new XRpcInt(id, "id")
			});
		}

		public void clearMessages ()
		{
			if (debugOutOn())
			{
				debugOut("PushInbox.clearMessages()");
			}

			try
			{
				invokePushInbox("clearMessages", null);
			}
			catch (DeviceException ex)
			{
				printStackTrace(ex);
			}
		}

		public void setPushListener (DevicePushInboxListener listener)
			throws DeviceException
		{
			boolean enable = (listener != null);

			if (enable)
			{
				synchronized (this)
				{
					if (pushProtocol == null)
					{
						pushProtocol = new PushListener(listener);
					}
					else
					{
						pushProtocol.setListener(listener);
					}
				}

				server.addProtocol(pushProtocol);
			}
			else if (pushProtocol != null)
			{
				server.removeProtocol(pushProtocol);
				pushProtocol.setListener(null);
			}

			registerListener("nokia.toolkit.PushInboxListener", enable);
		}
	}

	//==========================================================================
	// PropertyListener Inner Class
	//==========================================================================

	private class PropertyListener extends Listener
	{
		/**
		 * Serves the simulator's property callbacks, each decoded here and applied to the property
		 * set on the event thread.
		 */
		public String getName ()
		{
			return "nokia.toolkit.PropertyListener";
		}

		public String getDescription ()
		{
			return "Property Listener";
		}

		public String getProtocolURL ()
		{
			return null;
		}

		public int getMajorVersion ()
		{
			return 1;
		}

		public int getMinorVersion ()
		{
			return 0;
		}

		/**
		 * A new method object per lookup keeps each queued update's data separate.
		 */
		public XRpcMethod getMethod (String name)
		{
			if ("propertyChange".equals(name))
			{
				return new PropertyChange();
			}
			else if ("propertyAdded".equals(name))
			{
				return new PropertyAdded();
			}
			else if ("propertyRemoved".equals(name))
			{
				return new PropertyRemoved();
			}
			else
			{
				return null;
			}
		}

		private class PropertyChange implements XRpcMethod, Runnable
		{
			private String name;
			private Object newValue;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				// A missing name drops the callback; the new value is decoded before queueing, so
				// only the set update waits for the event thread.
				name = Listener.findStringParam(params, "name");
				if (name != null)
				{
					newValue = Data.decodeData(
						Listener.find(params, "newValue"));
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				Property prop = Session.this.properties.getProperty(name);
				// Only writable properties created by this session accept remote updates;
				// read-only and window entries are ignored, with a note when debugging.
				if (prop instanceof RemoteProperty)
				{
					((RemoteProperty)prop).updateValue(newValue);
				}
				else if (Session.this.debugOutOn())
				{
					Session.this.debugOut("remote property change ignored (" + name + ")");
				}
			}
		}

		private class PropertyAdded implements XRpcMethod, Runnable
		{
			private XRpcDataElement propElem;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				// The whole struct is handed to addProperty, which creates the entry or updates an
				// existing one.
				propElem = Listener.find(params, "property");
				if (propElem != null)
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				Session.this.addProperty(propElem);
			}
		}

		private class PropertyRemoved implements XRpcMethod, Runnable
		{
			private String name;
			public XRpcDataElement invoke (XRpcDataElement[] params)
			{
				name = Listener.findStringParam(params, "name");

				if (name != null)
				{
					SwingUtilities.invokeLater(this);
				}
				return null;
			}
			public void run ()
			{
				// The name is the full dotted path as sent by the simulator.
				Session.this.properties.removeProperty(name);
			}
		}
	}

	/**
	 * Writable simulator property: keeps its value locally and, through setRemoteValue, sends
	 * changes to the simulator under its full path.
	 */
	private class SessionProperty extends RemoteProperty
	{
		private Object cachedValue;
		private String fullPath;

		SessionProperty (String fullPath, Class type, Object value,
			boolean bookmark)
		{
			// The base class gets the short name while fullPath keeps the dotted name used for
			// remote calls.
			super(PropUtils.getPropertyName(fullPath), type, bookmark);
			this.cachedValue = value;
			this.fullPath = fullPath;
		}

		protected void storeValue (Object value)
		{
			// Null is accepted for any type; any other value must match the declared type, e.g. a
			// String for an Integer property raises ClassCastException.
			if (value == null || getType().isInstance(value))
			{
				cachedValue = value;
			}
			else
			{
				throw new ClassCastException(value.getClass().getName());
			}
		}

		protected void setRemoteValue (Object value)
			throws DeviceException
		{
			// The argument is not used; setDeviceProperty reads getValue, so whatever value is
			// cached at this point is what the simulator receives.
			setDeviceProperty(fullPath, this);
		}

		public Object getValue ()
		{
			// Returns the locally cached value without asking the simulator.
			return cachedValue;
		}
	}

	/**
	 * Translates a closed XRPC connection into one sessionClosed call on the wrapped listener.
	 */
	private class ConnectionEventForwarder implements XRpcConnectionListener
	{
		private DeviceSessionListener listener;
		private boolean closed;

		ConnectionEventForwarder (DeviceSessionListener listener)
		{
			this.closed = false;
			this.listener = listener;
		}

		public void connectionClosed (XRpcConnection conn)
		{
			synchronized (this)
			{
				// The check and set share the lock, so a second close report for this forwarder
				// returns early; the listener itself is called outside the lock.
				if (closed)
				{
					return;
				}
				closed = true;
			}
			listener.sessionClosed(Session.this);
		}
	}

	/**
	 * Return the Class instance associated with the class or interface
	 * with the specified name.
	 **/
	static Class classForName (String name)
	{
		// Turns the checked ClassNotFoundException into an error so the lookup can be used inside
		// expressions.
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
