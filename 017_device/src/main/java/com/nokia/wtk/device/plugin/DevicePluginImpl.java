/*
 * Starts a device simulator as a separate process, connects to it over a loopback socket and
 * exposes it through the Device interface. The constructor builds a small set of launcher
 * properties and fills it from the supplied DeviceProperty.Set. It then creates the protocol class
 * named by the protocol property, starts the process in createSession and wraps the session in a
 * DeviceInstance. The instance's property set then absorbs the launcher properties and becomes
 * propertySet, which every later method reads. Header subtrees are watched so that MSISDN and
 * custom headers are sent again when they change. The settings Editor and RecvHack carry added or
 * removed properties back through the HACK property, and closeDevice detaches listeners, closes
 * the instance and destroys the process.
 */
package com.nokia.wtk.device.plugin;

import com.nokia.wtk.device.Device;
import com.nokia.wtk.device.DeviceMessageHandler;
import com.nokia.wtk.device.DeviceProperty;
import com.nokia.wtk.device.DeviceSettings;
import com.nokia.wtk.device.plugin.util.DevicePropUtils;
import com.nokia.wtk.device.plugin.util.DeviceTrace;
import com.nokia.wtk.device.plugin.util.DeviceWriter;
import com.nokia.wtk.device.protocol.DeviceConstants;
import com.nokia.wtk.device.protocol.DeviceException;
import com.nokia.wtk.device.protocol.DeviceHeaderSupport;
import com.nokia.wtk.device.protocol.DeviceProtocol;
import com.nokia.wtk.device.protocol.DeviceSession;
import com.nokia.wtk.device.protocol.DeviceWindow;
import com.nokia.wtk.util.ArrayUtils;
import com.nokia.wtk.util.HTTPHeader;
import com.nokia.wtk.util.HTTPHeaderImpl;
import com.nokia.wtk.util.PropUtils;
import com.nokia.wtk.util.Property;
import com.nokia.wtk.util.PropertySet;
import com.nokia.wtk.util.PropertySetAdapter;
import com.nokia.wtk.util.PropertySetListener;
import com.nokia.wtk.util.StringUtils;
import com.nokia.wtk.util.SubProcess;
import com.nokia.wtk.util.Trace;
import com.nokia.wtk.util.Utils;
import com.nokia.wtk.util.gui.HeaderRowModel;
import com.nokia.wtk.util.gui.PropPage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Simulator launcher
 */
class DevicePluginImpl extends DeviceTrace implements Device, DeviceConstants {
    
    // class defaults
    static final String DEF_PROT_CLASS = "com.nokia.wtk.device.protocol.xrpc.Protocol";
    /**
     * Main class used as the only option of the Java launch when neither exe-file nor exe-options
     * is configured.
     */
    static final String DEF_MAIN_CLASS = "com.nokia.wtk.device.nmb.Main";
    
    /** The DEVICE prefix */
    public static final String DEVICE	        = "device.";
    /** The DEVICE_WINDOW prefix */
    public static final String DEVICE_WINDOW    = "device.window.".endsWith(".")
	? "device.window.".substring(0, "device.window.".length() - 1)
        : "device.window.";
    
    
    // property location prefixes
    
    static final String HEADER_PROPERTIES         = "nokia.device.request-headers.";
    
    /**
     * Subtree read through MSISDN.getHeaders; getHeaders puts only its enabled headers ahead of
     * the custom ones.
     */
    static final String MSISDN_HEADER_PROPERTIES = HEADER_PROPERTIES
	+ "msisdn.";
    
    static final String UAPROF_HEADER_PROPERTIES = HEADER_PROPERTIES
	+ "uaprof.";
    
    /**
     * Custom header subtree; getHeaderProperties creates it with two default rows when it is
     * absent, and getHeaders appends its rows after the MSISDN headers.
     */
    static final String CUSTOM_HEADER_PROPERTIES = HEADER_PROPERTIES
	+ "custom.";
    // device options
    
    
    private static final String NATIVE_VERBOSE_OPT = "-v";
    
    
    
    /**
     * Seconds that createSession waits in accept for the simulator to connect; it is multiplied by
     * 1000 for setSoTimeout, so 60 becomes 60000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 60;
    
    
    /**
     * These property names are added under the DEVICE prefix in the constructor; getName reads
     * DEVICE + "name" the same way.
     */
    static final String TITLE    = "title";
    /** The PROTOCOL name */
    static final String PROTOCOL = "protocol";
    /**
     * A relative exe-file is looked up first under getWorkDir and then as given; when it is unset,
     * a Java VM is launched instead of a native executable.
     */
    static final String EXE_FILE = "exe-file";
    
    
    /**
     * String array appended to the command; for a Java launch a null value is replaced by
     * DEF_MAIN_CLASS.
     */
    static final String EXE_OPTIONS = "exe-options";
    
    
    
    
    /**
     * Resolved against the device directory by getWorkDir; the result is the child's start
     * directory and, for a Java launch, the head of its java.library.path.
     */
    static final String WORK_DIR    = "work-dir";
    
    
    
    
    // Instead of sending all properties with each change, only the
    // PropertySet itself is sent as the "changed" property. This triggers
    // an event in RecvHack, which finds which properties were added or
    // removed and applies these changes to its own property set.
    static final String HACK     = "property-set-hack";
    
    
    
    static final String DEVICE_GATEWAY_HISTORY = "nokia.device.gateway.history";
    
    
    
    // Container like device
    static final String DeviceDirectory = "device.directory";
    static final String DeviceHome      = "device.browser.home-location";
    /**
     * Fallback window title when neither the session nor the title property supplies one.
     */
    static final String DeviceID        = "device.id";
    
    
    /** The Device properties */
    private DeviceProperty.Set devicePropertySet;
    
    /**
     * Created lazily by createPropertyChangeSupport and shared by the plugin-wide listeners and
     * the per-name listeners of every PropertyImpl.
     */
    private PropertyChangeSupport	propChange;
    /**
     * Holds only the launcher and protocol properties until the end of the constructor, which
     * replaces it with the device instance's merged set.
     */
    private PropertySet		propertySet;
    /**
     * Set by createSession and destroyed by closeDevice.
     */
    private Process			process;
    private Property		propTitle;
    private Property		propProtocol;
    private Property		propExeFile;
    private Property		propExeOptions;
    private Property		propWorkDir;
    
    
    
    
    
    
    
    
    /**
     * Window of the session; the constructor fixes its title and makes it visible as its final
     * step.
     */
    private DeviceWindow		window;
    private DeviceInstance	device;
    private DeviceSettings			deviceEditor;
    
    /**
     * Non-null only when the merged set has a look-and-feel property, which tells closeDevice to
     * unregister it again.
     */
    private PropertyChangeListener lookAndFeelListener;
    
    
    /**
     * Removed from devicePropertySet in closeDevice; propertySetEventForwarder is removed from
     * propertySet there too.
     */
    private PropertyChangeListener bulkChangeEventForwarder;
    private PropertySetListener propertySetEventForwarder;
    
    
    
    // misc class vars
    
    static Class stringClass;
    /**
     * Class caches filled lazily through loadClass by the conditional expressions that use them;
     * two racing threads would only load the same Class twice.
     */
    static Class stringArrayClass;
    static Class deviceSettingsClass;
    static Class deviceMessageHandlerClass;
    static Class devicePropertySetClass;
    static Class booleanClass;
    static Class propertyChangeListenerClass;
    /**
     * Type that RecvHack and SendHack report for the HACK property.
     */
    static Class hackClass;
    
    
    // ctors
    
    /**
     * The class constructor.
     */
    public DevicePluginImpl(DeviceProperty.Set devicePropertySet, DeviceMessageHandler handler) 
	throws DeviceException 
    {		
	super(handler);
	// The property set is checked before anything else, because every later step reads from it.
	if(devicePropertySet == null)
	{
	    // ## localize me
	    throw new DeviceException("no properties");
	}
	this.devicePropertySet = devicePropertySet;
	
	// Each conditional loads java.lang.String only on first use and caches it in stringClass.
	propTitle       = new PropertyImpl(this, TITLE, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
	propProtocol    = new PropertyImpl(this, PROTOCOL, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
	propExeFile     = new PropertyImpl(this, EXE_FILE, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
	propExeOptions  = new PropertyImpl(this, EXE_OPTIONS, (stringArrayClass != null) ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
	propWorkDir     = new PropertyImpl(this, WORK_DIR, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
	// The default protocol is set before values are applied, so a protocol value in the supplied
	// set overrides it.
	propProtocol.setValue(DevicePluginImpl.DEF_PROT_CLASS);
	propertySet = new PropertySet();
	propertySet.addProperty(DEVICE, propTitle);
	propertySet.addProperty(DEVICE, propProtocol);
	propertySet.addProperty(DEVICE, propExeFile);
	propertySet.addProperty(DEVICE, propExeOptions);
	propertySet.addProperty(DEVICE, propWorkDir);
	// First pass: at this point only the five launcher properties exist, so only their values are
	// taken from the supplied set.
	DevicePropUtils.applyValues(propertySet, this.devicePropertySet); 
	String className = (String) propProtocol.getValue();
	DeviceProtocol protocol;
	try 
	{
	    // Needs a public no-argument constructor; any failure, including a ClassCastException when
	    // the class is not a DeviceProtocol, becomes a DeviceException.
	    protocol = (DeviceProtocol) Class.forName(className).newInstance();
	    protocol.setMessageWriters(getMessageWriters());
	    propertySet.addProperties(protocol.getProperties(), true); 
	} 
	catch(Throwable e) 
	{
	    throw new DeviceException("cannot instantiate the protocol", e);
	}
	// Second pass, after the protocol's own properties were added, so their values from the
	// supplied set are applied too.
	DevicePropUtils.applyValues(propertySet, this.devicePropertySet, true);
	// create the device instance
	DeviceSession session = createSession(protocol);
	// createSession has already started the process and accepted its connection by the time the
	// window is read.
	window = session.getDeviceWindow(); 
	String title = window.getWindowTitle();
	// Title precedence: the session's own title, then the title property, then device.id; if all
	// are empty the title is left unchanged.
	if(title == null || title.length() == 0) 
	{
	    title = (String) propTitle.getValue();
	    if(title != null && title.length() > 0) 
	    {
		window.setWindowTitle(title);
	    } 
	    else 
	    {
		String name = propertySet.getStringValue(DeviceID);
		if(name != null) 
		{
		    window.setWindowTitle(name);
		}
	    }
	}
	// The supplied set's device.window.visible is forced to false here; failures are only logged
	// so the launch continues.
	DeviceProperty dp = this.devicePropertySet.getProperty("device.window.visible");
	if(dp != null) 
	{
	    try 
	    {
		dp.setValue(Boolean.FALSE); 
	    } 
	    catch (Exception e) 
	    {
		printStackTrace(e); 
	    }
	}
	// The instance takes over the protocol, the connected session and the message handler.
	device = new DeviceInstance(protocol, session, handler);
	PropertySet ps = device.getProperties();
	DeviceHeaderSupport headers = device.getHeaderSupport();
	if(headers != null)
	{
	    MSISDN.getHeaders(ps); // set up msisdn
	    // merge custom headers with everything else
	    PropertySet customSet = getHeaderProperties(ps);
	    // A temporary row model turns the custom subtree into headers, and setProperties(null)
	    // detaches it afterwards; the full list including MSISDN headers is sent again a few lines
	    // below.
	    HeaderRowModel hrm = new HeaderRowModel(customSet);
	    headers.setHeaders(hrm.getHeaders()); 
	    hrm.setProperties(null);
	    // listen to changes
	    ps.getPropertySet(HEADER_PROPERTIES).addPropertySetListener(new HeadersListener()); 
	    // send msisdn and custom headers
	    headers.setHeaders(getHeaders());
	}
	// The launcher properties are merged into the instance's set, and the reverse call with false
	// adds the instance's properties to the local set; then the instance's set replaces
	// propertySet.
	propertySet.addProperties(ps, true); 
	ps.addProperties(propertySet, false); 
	propertySet = ps;
	// Connection type starts as default, and the current gateway subtree gets the values from
	// createGatewayProperties(false).
	propertySet.setValue("nokia.device.connection.type", 
			     "default");
	propertySet.getPropertySet("nokia.device.connection.current.")
	    .applyValues(DeviceInstance.createGatewayProperties(false));
	// Third pass, after the merge, so values in the supplied set reach the instance's properties
	// as well.
	DevicePropUtils.applyValues(propertySet, this.devicePropertySet, false);
	String addrPropName = "nokia.device.connection.custom." 
	    + "address";
	// The custom address property must exist before PropertyHistory attaches to it on the next
	// lines.
	if(false == propertySet.containsProperty(addrPropName)) 
	{
	    propertySet.addProperty(addrPropName, (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")), true); 
	}
	PropertySet history = propertySet.createPropertySet(DEVICE_GATEWAY_HISTORY); 
	// Each accepted address value is recorded in the history subtree; the filter rejects null and
	// the loopback address 127.0.0.1.
	new PropUtils.PropertyHistory(propertySet.getPropertySet("nokia.device.connection.custom."),
				      "address", 
				      new PropUtils.Filter() 
				      {
					  public boolean accept(Object obj) 
					  {
					      return(null != obj && !obj.equals("127.0.0.1"));
					  }
				      }, history);
	
	// RecvHack takes the Hack objects that the settings Editor sends and applies their additions
	// and removals to propertySet.
	propertySet.addProperty(DEVICE, new RecvHack(propertySet));
	// The merged properties are exported to the supplied set, and the event forwarder added next
	// keeps passing propertySet events to it.
	DevicePropUtils.addProperties(this.devicePropertySet, propertySet, false);
	bulkChangeEventForwarder = new DevicePropUtils.BulkChangeEventForwarder(this.devicePropertySet, propertySet);
	propertySetEventForwarder = new DevicePropUtils.PropertySetEventForwarder(this.devicePropertySet);
	propertySet.addPropertySetListener(propertySetEventForwarder);
	// look and feel monitoring
	Property p = propertySet.getProperty("nokia.device.gui.look-and-feel");
	// The listener exists only when the look-and-feel property does; lookAndFeelHack then
	// registers it with the toolkit's look-and-feel object.
	if(p != null) 
	{
	    lookAndFeelListener = new LookAndFeelListener(p);
	    lookAndFeelHack("addPropertyChangeListener"); 
	}
	// In verbose mode the whole merged set is dumped once.
	if(DeviceTrace.isVerbose()) 
	{
	    debugOut("DevicePluginImpl properties:");
	    propertySet.dump(null, true); 
	}
	// need to show window
	window.setWindowVisible(true);
    }
    
    
    // methods
    
    private DeviceSession createSession(DeviceProtocol protocol) 
	throws DeviceException 
    {
	// getByName(null) gives the loopback address; port 0 asks for a free port, and the backlog of
	// 1 suits the single expected connection.
	InetAddress addr = null;
	ServerSocket svr = null;
	try 
	{
	    addr = InetAddress.getByName(null); 
	    svr = new ServerSocket(0, 1, addr);
	    int port = svr.getLocalPort();
	    String[] nativeCmd;
	    List cmd = new ArrayList(3);
	    File exeFile   = getExeFile();
	    File startDir  = getWorkDir();
	    String[] nativeOptions = getExeOptions();
	    if(exeFile == null) 
	    {
		cmd.add(Utils.getJavaPath());
		cmd.add("-classpath");
		String ourClassPath = System.getProperty("java.class.path");
		System.getProperty("java.library.path");
		Collection cp = new ArrayList();
		// Entries from the class loader chain come first; java.class.path entries follow, and
		// addClassPathEntry drops any path string already in cp.
		getClassPathFromLoader(getClass().getClassLoader(), cp);
		String[] ourClassPathRes = StringUtils.tokenize(ourClassPath, File.pathSeparator, false);
		for(int i = 0; i < ourClassPathRes.length; i++) 
		{
		    try 
		    {
			File r = new File(ourClassPathRes[i]);
			// Missing entries are skipped and only reported in debug output; errors on one entry
			// are logged and the loop goes on.
			if(r.exists())
			{
			    addClassPathEntry(r.getCanonicalPath(), cp); 
			}
			else if(debugOutOn())
			{
			    debugOut("WARNING: classpath entry " + 
				     ourClassPathRes[i] 
				     + " does not look right");
			}
		    }
		    catch(Exception e) 
		    {
			printStackTrace(e); 
		    }
		}
		// The initial capacity is only a size hint; a separator is inserted before every entry
		// except the first.
		StringBuffer sb = new StringBuffer(ourClassPath.length() + 30);
		Iterator i = cp.iterator();
		while(i.hasNext()) 
		{
		    if(sb.length() > 0) 
		    {
			sb.append(File.pathSeparator); 
		    }
		    sb.append(i.next());
		}
		cmd.add(sb.toString());
		// The work directory is put ahead of the parent's library path, so native libraries in it
		// are searched first.
		if(startDir != null)
		{
		    sb.setLength(0);
		    sb.append("-Djava.library.path=");
		    sb.append(startDir.getPath());
		    sb.append(File.pathSeparator); 
		    sb.append(System.getProperty("java.library.path"));
		    cmd.add(sb.toString());
		}
		if(nativeOptions == null)
		{
		    nativeOptions = new String[] 
		    {
			DevicePluginImpl.DEF_MAIN_CLASS 
		    };
		}
	    } 
	    else 
	    {
		cmd.add(exeFile.getPath());
		if(Trace.isVerbose()) 
		{
		    cmd.add(NATIVE_VERBOSE_OPT);
		}
	    }
	    // Options follow the executable and optional -v, or the classpath and library arguments;
	    // the host and port always come last.
	    ArrayUtils.add(cmd, nativeOptions);
	    cmd.add(addr.getHostAddress());
	    cmd.add(Integer.toString(port)); 
	    nativeCmd = (String[]) cmd.toArray(new String[cmd.size()]);
	    if(debugOutOn()) 
	    {
		debugOut("starting:  " + StringUtils.toString(nativeCmd, "", " ", ""));
		debugOut("directory: " + startDir); 
	    }
	    // A null environment lets the child inherit this process's environment; a null startDir
	    // starts it in the current directory.
	    process = Runtime.getRuntime().exec(nativeCmd, null, startDir);
	    // Both the child's standard output and its error output go to one auto-flushing writer
	    // over the debug message writers.
	    DeviceWriter.Debug ow = new DeviceWriter.Debug(getMessageWriters());
	    PrintWriter pw = new PrintWriter(ow, true); 
	    SubProcess sp = new SubProcess(process, pw, pw);
	    boolean deadOnArrival = true;
	    // Liveness is checked and the exit listener registered while holding sp's monitor; when
	    // the process has already exited, no listener is added.
	    synchronized(sp)
	    {
		if(sp.isAlive())
		{
		    sp.addListener(new SubProcess.Listener() 
		    {
			public void processDone(SubProcess sp) 
			{
			    processTerminated(); 
			}
		    });
		    deadOnArrival = false;
		}
	    }
	    // A process that has already exited becomes a DeviceException, which the catch below wraps
	    // once more.
	    if(deadOnArrival)
	    {
		debugOut("Oops, phone has died too fast...");
		throw new DeviceException("Simulation process didn't start"); 
	    }
	    debugOut("Phone is running...");
	    if(debugOutOn()) 
	    {
		debugOut("listening on port ..." + port); 
	    }
	    // This waits up to the default timeout for the launched simulator to connect. The accepted
	    // socket's streams carry the protocol session.
	    svr.setSoTimeout(DEFAULT_TIMEOUT * 1000);
	    // Blocks until the simulator connects or the timeout expires; a timeout exception lands in
	    // the catch below, and the server socket is closed after the first connection.
	    Socket s = svr.accept();
	    svr.close();
	    if(debugOutOn()) 
	    {
		InetAddress a = s.getInetAddress();
		int p = s.getPort();
		debugOut("got connection from " + a + ":" + p); 
	    }
	    // The protocol session takes over both streams of the accepted socket.
	    return protocol.createSession(s.getInputStream(), s.getOutputStream());
	} 
	catch(Throwable t) 
	{
	    // Every failure, from exec to the accept timeout, is reported, closes the server socket if
	    // it was opened and is rethrown as a DeviceException.
	    String msg = "cannot establish connection with the simulator:\n" + t;
	    errorOut(msg);
	    
	    
	    if(svr != null) 
	    {
		try 
		{
		    svr.close(); 
		} 
		catch(IOException ioe) 
		{
		    printStackTrace(ioe); 
		} 
	    }
	    throw new DeviceException(t);
	}
    }
    
    /**
     * This method is not supported in this app.
     */
    public void openDevice() 
    {
	throw new UnsupportedOperationException("DeviceInstance.openDevice()"); 
    }
    
    /**
     * Close the device and stop the simulator process.
     */
    public void closeDevice() 
    {
	// Forwarders are detached before removeAll, so the removals are not forwarded to the supplied
	// set.
	devicePropertySet.removePropertyChangeListener(bulkChangeEventForwarder);
	propertySet.removePropertySetListener(propertySetEventForwarder);
	propertySet.removeAll(true);
	try
	{
	    // A failure while closing the instance is only logged, so look-and-feel cleanup and
	    // process destruction still run.
	    device.closeDevice();
	}
	catch(Throwable throwable)
	{
	    printStackTrace(throwable);
	}
	
	if(lookAndFeelListener != null) 
	{
	    lookAndFeelHack("removePropertyChangeListener"); 
	}
	if(null != process)
	{
	    process.destroy();
	}
    }
    
    
    /**
     * Gets a proprietary service instance.
     *
     * @param type a Type class of the service to get 
     * 
     * @return an instance of the service
     */
    public Object getInstanceOf(Class type) 
    {
	// Requests for DeviceSettings or any subtype are answered with the lazily created Editor; all
	// other types go to the device instance.
	if((deviceSettingsClass != null ? deviceSettingsClass : (deviceSettingsClass = loadClass("com.nokia.wtk.device.DeviceSettings"))).isAssignableFrom(type)) 
	{
	    debugOut("Returning " + type.getName() + " service");
	    return(getDeviceEditor());
	}
	return(device.getInstanceOf(type));
    }
    
    
    
    /**
     * Sets an WTK internal service 
     *
     * @param type The type the class of the service
     * @param service The service object
     * 
     * @return <code>true</code> if the service was succesfully set and 
     *         <code>false</code> otherwise.
     */
    public boolean setInstanceOf(Class type, Object service) 
    {
	// Any exception from setService is logged and reported as false.
	try 
	{
	    return setService(type, service); 
	} 
	catch(Exception e) 
	{
	    printStackTrace(e); 
	}
	return(false);
    }
    
    
    private boolean setService(Class type, Object service) 
	throws DeviceException
    {
	// A new message handler replaces the writers of this object and of the device instance.
	if((deviceMessageHandlerClass != null ? deviceMessageHandlerClass : (deviceMessageHandlerClass = loadClass("com.nokia.wtk.device.DeviceMessageHandler"))).isAssignableFrom(type)) 
	{
	    DeviceMessageHandler hnd = (DeviceMessageHandler) service;
	    setMessageWriters(hnd);
	    device.setMessageWriters(hnd); 
	}
	else if((devicePropertySetClass != null ? devicePropertySetClass : (devicePropertySetClass = loadClass("com.nokia.wtk.device.DeviceProperty$Set"))).isAssignableFrom(type))
	{
	    // Later calls such as getName and closeDevice use the new set; the forwarders built in the
	    // constructor were given the old one.
	    devicePropertySet = (DeviceProperty.Set) service; 
	}
	else
	{
	    return(device.setInstanceOf(type, service)); 
	}
	if(debugOutOn()) 
	{
	    debugOut("Registered " + type.getName()); 
	}
	return true;
    }
    
    
    
    /**
     * One Editor is created on first request and reused afterwards.
     */
    private DeviceSettings getDeviceEditor()
    {
	if(deviceEditor == null)
	{
	    deviceEditor = new Editor(); 
	}
	return deviceEditor;
    }
    
    /**
     * Runs from the SubProcess exit listener; the window-visible property is added as TRUE when
     * needed and then set to false, so it ends false once the simulator exits.
     */
    private void processTerminated() 
    {
	debugOut("simulator process has died");
	String name = "device.window.visible"; 
	propertySet.addProperty(name, (booleanClass != null) ? booleanClass : (booleanClass = loadClass("java.lang.Boolean")), Boolean.TRUE, false); 
	propertySet.setBooleanValue(name, false);
    }
    
    /**
     * Walks the loader and all its parents until the null parent; only URLClassLoader URLs are
     * read. For example jar:file:/x/a.jar!/ gives the file part file:/x/a.jar!/, cut at '!' to
     * file:/x/a.jar and added as a file path; URLs of other protocols are ignored.
     */
    private void getClassPathFromLoader(ClassLoader loader, Collection cp)
    {
	
	if(loader != null) 
	{
	    if(debugOutOn()) 
	    {
		debugOut("class loader: " + loader.getClass().getName()); 
	    }
	    if(loader instanceof URLClassLoader) 
	    {
		URL[] urls = ((URLClassLoader) loader).getURLs();
		for(int i = 0; i < urls.length; i++) 
		{
		    try 
		    {
			URL url = urls[i];
			String protocol = url.getProtocol();
			if(protocol.equals("jar"))
			{
			    String file = url.getFile();
			    int p = file.indexOf('!');
			    url = new URL(file.substring(0, p)); 
			    protocol = url.getProtocol();
			    if(debugOutOn()) 
			    {
				debugOut("jar in the classpath: " + url); 
			    }
			}
			if(protocol.equals("file"))
			{
			    addClassPathEntry(new File(url.getFile()).getCanonicalPath(), cp); 
			}
		    } 
		    catch(Exception e) 
		    {
			printStackTrace(e); 
		    }
		}
	    }
	    // traverse the entire hierarchy
	    getClassPathFromLoader(loader.getParent(), cp);
	}
    }
    
    /**
     * Skips paths already in cp and paths that do not exist. For an existing jar file it reads the
     * manifest Class-Path, splits it on spaces and resolves each item against the jar's directory:
     * lib/a.jar with b.jar ext/c.jar adds lib/b.jar and lib/ext/c.jar. Adding the entry before
     * recursing stops the recursion on jars that list each other.
     */
    private void addClassPathEntry(String e, Collection cp) 
    {
	if(!cp.contains(e)) 
	{ 
	    try 
	    {
		File f = new File(e);
		if(f.exists())
		{
		    if(debugOutOn()) 
		    {
			debugOut("adding to classpath: " + e); 
		    }
		    cp.add(e);
		    if(e.endsWith(".jar") && !f.isDirectory()) 
		    {
			if(debugOutOn()) 
			{
			    debugOut("parsing jar: " + f); 
			}
			File wd = f.getParentFile();
			JarFile jar = new JarFile(f);
			Manifest mf;
			try
			{
			    mf = jar.getManifest();
			}
			finally
			{
			    // The jar is closed right after reading the manifest; its attributes are read only
			    // afterwards.
			    jar.close();
			}
			Attributes attrs = mf.getMainAttributes();
			String jarCP = attrs.getValue(Attributes.Name.CLASS_PATH);
			if(jarCP != null) 
			{
			    String[] items = StringUtils.tokenize(jarCP, " ", false);
			    for(int i = 0; i < items.length; i++) 
			    {
				File cpe = new File(wd, items[i]); 
				addClassPathEntry(cpe.getPath(), cp); 
			    }
			}
		    }
		} 
		else if(debugOutOn()) 
		{
		    debugOut("cannot find " + e); 
		}
	    } 
	    catch(Exception ex) 
	    {
		printStackTrace(ex); 
	    }
	}
    }
    
    
    /**
     * Synchronized so that only one PropertyChangeSupport is created, even when the unsynchronized
     * null checks of callers race.
     */
    private synchronized void createPropertyChangeSupport() 
    {
	if(propChange == null) 
	{
	    propChange = new PropertyChangeSupport(this); 
	}
    }
    
    
    /**
     * Add a property change listener which will be notified
     * about continuous device property changes. If the 
     * specified listener is already registered, then 
     * multiple notifications will be issued.
     * 
     * @param listener The property change listener, cannot be <code>null</code>.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) 
    {
	// A null listener only prints a stack trace and is otherwise ignored.
	if(listener == null) 
	{
	    Thread.dumpStack(); // DEBUG 
	}
	if(listener != null) 
	{
	    if(propChange == null) 
	    {
		createPropertyChangeSupport(); 
	    }
	    propChange.addPropertyChangeListener(listener); 
	}
    }
    
    /**
     * Remove a property change listener.
     *
     * @param listener The property change listener to remove.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) 
    {
	if(listener != null && propChange != null) 
	{
	    propChange.removePropertyChangeListener(listener); 
	}
    }
    
    
    /** 
     * Gets the name of the device. The device name is supposed to 
     * be unique across plugins so that the client won't show 
     * identical plugins in the UI.
     *
     * @return The device name
     */
    public String getName() 
    {
	// Uses the device instance's name once it exists; before that it falls back to the string
	// value of DEVICE + "name" in the supplied set, and to an empty string otherwise.
	if(device != null) 
	{
	    return device.getName(); 
	} 
	else 
	{
	    DeviceProperty p = devicePropertySet.getProperty(DEVICE + "name"); 
	    if(p != null) 
	    {
		Object obj = p.getValue();
		if(obj instanceof String) 
		{
		    return((String) obj); 
		}
	    }
	}
	return("");
    }
    
    
    /**
     * Return the executable which must be used to communicate with this plugin. 
     *
     * @return the executable file or <code>null</code> if no executable is configured.
     */
    public File getExeFile() 
    {
	// With work-dir /d and exe-file bin/sim the result is /d/bin/sim if that exists, otherwise
	// bin/sim relative to the current directory; the File is returned even when neither exists.
	String name = (String) propExeFile.getValue();
	if(name != null) 
	{
	    File file = new File(getWorkDir(), name);
	    if(!file.exists())
		file = new File(name);
	    return file;
	}
	return(null); 
    }
    
    /**
     * Return the options which should be passed to the 
     * executable which must be used to communicate with this plugin. 
     *
     * @return the options or <code>null</code> if none are configured.
     */
    public String[] getExeOptions() 
    {
	return (String[]) propExeOptions.getValue(); 
    }
    
    /**
     * Ask the plugin the location of <i>its</i> directory. 
     *
     * @return The configured work directory if it exists, otherwise 
     *         the directory in which the device has been installed.
     */
    public File getWorkDir() 
    {
	// With device.directory /dev1 and work-dir lib it tries /dev1/lib, then lib as given, and
	// falls back to /dev1 when neither is an existing directory; the result is always made
	// absolute.
	File dir = null;
	File deviceDir = (File) propertySet.getValue(DeviceDirectory);
	String name    = (String) propWorkDir.getValue(); 
	if(name != null) 
	{ 
	    dir = new File(deviceDir, name);
	    if(false == dir.exists() || false == dir.isDirectory()) 
	    { 
		dir = new File(name);  // try the absolute path just in case
	    }
	}
	if(dir == null || false == dir.exists() || false == dir.isDirectory()) 
	{
	    dir = deviceDir;
	}
	return(dir.getAbsoluteFile()); 
    }
    
    
    /**
     * Finds the toolkit UI class by reflection, gets its look-and-feel object from the static
     * getLookAndFeel and calls the named add or remove method on it with lookAndFeelListener; any
     * failure, such as the class being absent, is ignored.
     */
    private void lookAndFeelHack(String s) 
    {
	
	try
	{
	    Class uiClass = Class.forName("com.nokia.wtk.gui.ToolkitUI");
	    Object luiObj = uiClass.getMethod("getLookAndFeel", null).invoke(null, null);
	    Class luiClass = luiObj.getClass();
	    luiClass.getMethod(s, 
			       new Class[] { (propertyChangeListenerClass != null) ? propertyChangeListenerClass : (propertyChangeListenerClass = loadClass("java.beans.PropertyChangeListener"))}).invoke(luiObj, new Object[] { lookAndFeelListener }); 
	}
	catch(Throwable t)
	{
	    // be silent
	}
    }
    
    
    
    /**
     * Property whose listeners live in the owner's shared PropertyChangeSupport, keyed by the
     * property's name.
     */
    private static class PropertyImpl extends PropertySet.AbstractProperty
    {
	private final DevicePluginImpl owner;
	
	PropertyImpl(DevicePluginImpl owner, String name, Class type)
	{
	    this(owner, name, type, true); 
	}
	
	PropertyImpl(DevicePluginImpl owner, String name, Class type, boolean archiveable) 
	{
	    super(name, type, archiveable); 
	    this.owner = owner;
	}
	
	
	/**
	* Add a property change listener. A PropertyChangeEvent will get
	* fired when there's a change in any readable property.
	*
	* @param listener  The PropertyChangeListener to be added
	*/
	public void addPropertyChangeListener(PropertyChangeListener listener) 
	{
	    if(owner.propChange == null)
	    {
		owner.createPropertyChangeSupport(); 
	    }
	    owner.propChange.addPropertyChangeListener(getName(), listener); 
	}
	
	/**
	* Remove a property change listener.
	*
	* @param listener  The PropertyChangeListener to be removed
	*/
	public void removePropertyChangeListener(PropertyChangeListener listener) 
	{
	    if(owner.propChange != null)
	    {
		owner.propChange.removePropertyChangeListener(getName(), listener); 
	    }
	}
	
	
	protected void firePropertyChange(Object oldObj, Object newObj) 
	{
	    // Fires only when listeners exist for this name and the old and new values differ
	    // according to Utils.equals.
	    if(owner.propChange != null && owner.propChange.hasListeners(getName()) && Utils.equals(oldObj, newObj) == false)
	    {
		owner.propChange.firePropertyChange(new PropertyChangeEvent(this, getName(), oldObj, newObj)); 
	    }
	}
    }
    
    
    /**
     * On any event from the toolkit's look-and-feel object, writes the current Swing look-and-feel
     * class name into the property; if that fails, it unregisters itself.
     */
    private class LookAndFeelListener implements PropertyChangeListener
    {
	private Property p;
        
	LookAndFeelListener(Property p)
	{
	    this.p = p; 
	}
        
	public void propertyChange(PropertyChangeEvent ev)
	{
	    debugOut("updating look and feel...");
	    String className = UIManager.getLookAndFeel().getClass().getName();
	    
	    
	    try
	    {
		p.setValue(className);
	    }
	    catch(Exception e)
	    {
		printStackTrace(e);
		lookAndFeelHack("removePropertyChangeListener"); 
	    }
	}
    }
    
    
    /**
     * Settings editor: builds property pages over a property set converted from the set it is
     * given, and forwards that set's changes back to it.
     */
    private class Editor implements DeviceSettings
    {
	private PropertySet ps;
	public void getPropertyPages(PropertyPages pages, DeviceProperty.Set set)
	{
	    ps = DevicePropUtils.convert(set);
	    // remove technical properties
	    set.removeProperty("nokia.device.cache.count");
	    set.removeProperty("nokia.device.cache.size");
	    set.removeProperty("device.busy");
	    // DEVICE_WINDOW holds device.window with the trailing dot removed, so the whole window
	    // subtree is dropped.
	    set.removePropertySet(DevicePluginImpl.DEVICE_WINDOW);
	    SendHack hack = new SendHack(ps);
	    
	    ps.addPropertySetListener(new DevicePropUtils.PropertySetEventForwarder(set));
	    ps.addProperty(DEVICE, hack);
	    addPage(pages, new AppearancePage(ps));
	    addPage(pages, new ConnectionPage(ps));
	    // we want managebrowser pane for all the plugins.
	    addPage(pages, new BrowserPage(ps, DevicePluginImpl.this.device.getCookieSupport() != null, DevicePluginImpl.this.device.getCacheSupport() != null)); 
	    
	    // headers pane
	    
	    boolean hasLocation = device.isLocationInfoEnabled();
	    // The headers page needs both the enabled flag and a header support object; the MSISDN
	    // page appears only together with it.
	    if(DevicePluginImpl.this.device.isHeaderSupportEnabled() && DevicePluginImpl.this.device.getHeaderSupport() != null)
	    {
		boolean hasMsisdn = DevicePluginImpl.this.device.isMSISDNSupportEnabled();
		
		addPage(pages, new HeadersPage(ps, hasMsisdn, hasLocation));
		
		if(hasMsisdn)
		{
		    addPage(pages, new MSISDNPage(ps));
		}
	    }
	    // These three checks read the plugin's merged propertySet, not the converted editor set.
	    if(hasLocation && propertySet.containsProperty("nokia.device.loc-info.enabled"))
	    {
		addPage(pages, new LocationPage(ps)); 
	    }
	    if(propertySet.containsPropertySet("nokia.device.wtai."))
	    {
		addPage(pages, new WTAIPage(ps)); 
	    }
	    if(propertySet.getValue("nokia.device.response.size-limit") != null)
	    {
		addPage(pages, new ResponsePage(ps)); 
	    }
	    // Every structural change in the editor set marks the Hack dirty before firing, so
	    // Hack.equals reports the value as changed.
	    ps.addPropertySetListener(new PropertySetAdapter()
		{
		    private void hack() 
		    {
			hack.getHack().dirty = true;
			hack.firePropertyChange(); 
		    }
		    
		    public void propertySetAdded(PropertySet ps, String subpath) 
		    {
			hack(); 
		    }
		    
		    public void propertyAdded(PropertySet ps, String subpath) 
		    {
			hack(); 
		    }
		    
		    public void propertySetRemoved(PropertySet parent, PropertySet removed, String subpath)
		    {
			hack(); 
		    }
		    
		    public void propertyRemoved(PropertySet parent, Property removed, String subpath)
		    {
			hack(); 
		    }
		}); 
	}
	
	
	/**
	 * Each page gets its own panel, with BorderLayout and the page component in the center.
	 */
	private void addPage(PropertyPages pages, PropPage pp)
	{
	    JPanel panel = pages.addPage(pp.getLabel(), pp.getIcon(), pp.getToolTip()).getPanel();
	    panel.setLayout(new BorderLayout());
	    panel.add(pp.getComponent(), BorderLayout.CENTER); 
	}
    }
    
    
    /**
     * Keeps the last headers sent and sends again only when the count or any name or value differs
     * pairwise; the first event always sends because h starts as null.
     */
    private class HeadersListener extends PropertySetAdapter
    {
	private HTTPHeader[] h = null;
	
	public void propertySetChanged(PropertySet ps)
	{
	    HTTPHeader[] hhh = getHeaders();
	    boolean dirty = false;
	    if(h != null && h.length == hhh.length)
	    {
		for(int i = 0; i < h.length; i++)
		{
		    if(Utils.equals(h[i].getName(), hhh[i].getName()) == false || Utils.equals(h[i].getValue(), hhh[i].getValue()) == false)
		    {
			dirty = true;
			break; 
		    }
		}
	    }
	    else
	    {
		dirty = true; 
	    }
	    if(dirty)
	    {
		h = hhh;
		for(int i = 0; i < h.length; i++)
		{
		    // Each cached entry is replaced by a new HTTPHeaderImpl built from it, and those are
		    // the headers that are sent.
		    h[i] = new HTTPHeaderImpl(h[i]);
		}
		
		try
		{
		    device.getHeaderSupport().setHeaders(h); 
		}
		catch(Exception e)
		{
		    printStackTrace(e); 
		}
	    }
	    else if(debugOutOn())
	    {
		debugOut("headers didn't change, NOT updating"); 
	    }
	}
    }
    
    
    /**
     * Receive-only property: getValue and getValueAsText return null, listeners are ignored and it
     * is never archived; only setValue does work.
     */
    private static class RecvHack implements Property
    {
	private PropertySet ps;
	
	
	RecvHack(PropertySet ps)
	{
	    this.ps = ps; 
	}
	
	public String getName()
	{
	    return DevicePluginImpl.HACK; 
	}
	
	public Class getType()
	{
	    return(hackClass != null) ? hackClass : (hackClass = loadClass("com.nokia.wtk.device.plugin.DevicePluginImpl$Hack")); 
	}
	
	
	public Object getDefaultValue()
	{
	    return(null); 
	}
	
	public boolean isArchiveable()
	{
	    return false; 
	}
	
	public boolean isReadOnly()
	{
	    return false; 
	}
	
	public Object getValue()
	{
	    return null; 
	}
	
	public String getValueAsText()
	{
	    return null; 
	}
	
	public void setValueAsText(String value) 
	{
	    // ignore 
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
	    // silently ignore 
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
	    // silently ignore 
	}
	
	
	/**
	 * A null value is ignored; otherwise the Hack's dirty flag is cleared and its set is mirrored
	 * into ps within one bulk change.
	 */
	public void setValue(Object value)
	{
	    if(value != null)
	    {
		Hack hack = (Hack) value;
		hack.dirty = false;
		PropertySet set = hack.getPropertySet();
		ps.bulkChange(new Update(set)); 
	    }
	}
	
	
	private static class Update implements PropertySet.BulkChange
	{
	    private PropertySet target;
	    
	    Update(PropertySet target)
	    {
		this.target = target; 
	    }
	    
	    /**
	     * Three passes make ps match target: property sets missing from target are removed, then
	     * properties missing from target, then target's properties missing from ps are added.
	     * Names are collected first and removed afterwards, so nothing is removed while iterating;
	     * ps with a.x and a.y against target with a.x and a.z loses a.y and gains a.z.
	     */
	    public void change(PropertySet ps)
	    {
		List l = null;
		
		
		PropertySet.PropertySetIterator i = ps.getPropertySets(true);
		while(i.hasNext())
		{
		    PropertySet set = (PropertySet) i.next();
		    String n = i.getCurrentName();
		    if(target.containsPropertySet(n) == false)
		    {
			if(l == null)
			{
			    l = new ArrayList(); 
			}
			l.add(n); 
		    }
		}
		if(l != null)
		{
		    for(Iterator j = l.iterator(); j.hasNext();)
		    {
			String name = (String) j.next();
			if(Trace.isVerbose())
			{
			    Trace.Debug.println("- " + name); 
			}
			ps.removePropertySet(name); 
		    }
		    l.clear(); 
		}
		i = ps.getProperties(true);
		while(i.hasNext())
		{
		    Property p = (Property) i.next();
		    String n = i.getCurrentName();
		    if(target.containsProperty(n) == false)
		    {
			if(l == null)
			{
			    l = new ArrayList(); 
			}
			l.add(n); 
		    }
		}
		if(l != null && !l.isEmpty())
		{
		    for(Iterator j = l.iterator(); j.hasNext();)
		    {
			String name = (String) j.next();
			if(Trace.isVerbose())
			{
			    Trace.Debug.println("- " + name); 
			}
			ps.removeProperty(name); 
		    }
		    l.clear(); 
		}
		i = target.getProperties(true);
		while(i.hasNext())
		{
		    Property p = (Property) i.next();
		    String n = i.getCurrentName();
		    if(ps.containsProperty(n) == false)
		    {
			if(Trace.isVerbose())
			{
			    Trace.Debug.println("+ " + n); 
			}
			// The property object from target is added under the path PropUtils.getNodeName gives
			// for its name.
			ps.addProperty(PropUtils.getNodeName(n), p); 
		    }
		}
	    }
	}
    }
    
    
    /**
     * Send side of HACK: its value is fixed to one Hack built on the editor's set, and it is not
     * archiveable.
     */
    private static class SendHack extends PropertySet.StandaloneProperty
    {
	SendHack(PropertySet ps)
	{
	    super(HACK, (hackClass != null) ? hackClass : (hackClass = loadClass("com.nokia.wtk.device.plugin.DevicePluginImpl$Hack")), new DevicePluginImpl.Hack(ps), false); 
	}
	
	
	public void setValue(Object value)
	{
	    // Only the same Hack instance is accepted as a value; any other value throws
	    // IllegalArgumentException.
	    if(value != getValue())
	    {
		throw new IllegalArgumentException(); 
	    }
	}
	
	Hack getHack()
	{
	    return (DevicePluginImpl.Hack) getValue(); 
	}
	
	void firePropertyChange()
	{
	    // Fires with null as the old value and the Hack as the new one.
	    firePropertyChange(null, getValue()); 
	}
    }
    
    
    /**
     * Value carried by HACK; dirty is set by the editor before firing and cleared by
     * RecvHack.setValue.
     */
    private static class Hack
    {
	private PropertySet ps;
	boolean dirty = false;
	Hack(PropertySet ps)
	{
	    this.ps = ps; 
	}
	
	PropertySet getPropertySet()
	{
	    return ps; 
	}
	
	public boolean equals(Object o)
	{
	    if(o == this)
	    {
		// Comparing a Hack with itself returns false while dirty is set and true once it is
		// cleared; any other object is unequal.
		return !dirty; // return opposite
	    }
	    return false;
	}
    }
    
    
    /**
     * Return the custom header property set, creating it with
     * default headers if it does not exist yet.
     *
     * @param ps  The PropertySet instance 
     * @return The custom header property set or <code>null</code> if 
     *         <code>ps</code> is <code>null</code>
     */
    static PropertySet getHeaderProperties(PropertySet ps) 
    {
	// Returns null for a null set. A missing custom subtree is created with default User-Agent and
	// Accept-Language rows through a temporary row model, which is detached afterwards.
	PropertySet p = null;
	if(ps != null)
	{
	    if((p = ps.getPropertySet(DevicePluginImpl.CUSTOM_HEADER_PROPERTIES)) == null)
	    {
		p = ps.createPropertySet(DevicePluginImpl.CUSTOM_HEADER_PROPERTIES);
		HeaderRowModel hop = new HeaderRowModel(p);
		hop.addHeader("User-Agent", "Nokia Mobile Browser");
		hop.addHeader("Accept-Language", "en,fi");
		hop.setProperties(null); 
	    }
	}
	return(p); 
    }
    
    /**
     * Enabled MSISDN headers come first, then all custom rows; the result is an empty array, never
     * null, when there are none or propertySet is null.
     */
    private HTTPHeader[] getHeaders()
    {
	if(propertySet != null)
	{
	    List hhh = null;
	    // add MSISDN headers
	    MSISDN.Header[] mh = MSISDN.getHeaders(propertySet);
	    for(int i = 0; i < mh.length; i++)
	    {
		if(mh[i].isEnabled())
		{
		    if(hhh == null)
		    {
			hhh = new ArrayList(); 
		    }
		    hhh.add(mh[i]);
		}
	    }
	    // other headers
	    PropertySet customHeaders = propertySet.getPropertySet(DevicePluginImpl.CUSTOM_HEADER_PROPERTIES);
	    if(customHeaders != null)
	    {
		HeaderRowModel hrm = new HeaderRowModel(customHeaders);
		HTTPHeader[] custom = hrm.getHeaders();
		if(custom != null && custom.length > 0)
		{
		    if(hhh == null)
		    {
			hhh = new ArrayList(); 
		    }
		    ArrayUtils.add(hhh, custom); 
		}
	    }
	    if(hhh != null)
	    {
		return((HTTPHeader[]) hhh.toArray(new HTTPHeader[hhh.size()])); 
	    }
	}
	return new HTTPHeader[0];
    }
    
    // Loads a class by name, rethrowing a missing class as NoClassDefFoundError
    static Class loadClass(String s)
    {
	try
	{
	    return Class.forName(s);
	}
	catch(ClassNotFoundException e)
	{
	    // The checked ClassNotFoundException becomes an Error, so the caching conditional
	    // expressions can call this without a try block.
	    throw new NoClassDefFoundError(e.getMessage()); 
	}
    }
}
