package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.admin.mgmt.impl.ManagementSessionFacadeImpl;
import com.nokia.wap.gw.common.GatewayComponent;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.LogWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;

/**
 * The component running the RMI administration server.
 */

public class AdministrationService
	extends GatewayComponent
	implements RemoteUserSettings
{

    private GatewayContext container;
    private LogWriter logger;
    private ManagementServerImpl managementServer;
    private ManagementSessionFacadeImpl sessionFacade = null;
    private int port;
    private Configuration config = null;
    private static final String DEFAULT_CONFIG =
	"RemoteAdministrationAllowed=false\n" +
	"WapAdministrationAllowed=false\n" +
	"AdministrationPortNumber=\n" +
	"LastAdministrationPortNumber=1099\n";

    private static final int[] candidatePorts = { 1099, 1199, 10874, 28546,
						  38710, 40198, 59476, 61508 };
    
	
    /**
     * Init
     */
    public void init(GatewayContext aContainer, String aComponentName)
	    throws ServerException
	{
	    super.init(aContainer, aComponentName);
	    container = aContainer;
	    logger = container.getLogger();

	    container.getAttributes()
		.setAttributeIfAbsent("com.nokia.wap.gw.admin.I_AdministrationManagement",
			  this);

	    config = container.getConfigManager().load("AdministrationManager");

	    if (config == null) {
		logger.logObject(4145169, this);
	        throw new ManagementException
		    (1,
		     "Administration configuration not found");
	    }

	    // load defaults
	    config.loadFromString(DEFAULT_CONFIG);

	    port = loadPortNumber();

	    // Start the RMI server
	    try {
	        managementServer = new ManagementServerImpl(this, container);
	    } catch (RemoteException e){
	    	throw new ManagementException
		    (1, 
		     "RMI management server could not be started");
	    }

	    // Save values to the config
	    try{
		config.setIntProperty("LastAdministrationPortNumber", port);
		config.save();
	    } catch (ConfigException ce){}

		sessionFacade = new ManagementSessionFacadeImpl(managementServer,container);
	}


    public void resolveComponents()
	throws ServerException
    {
        super.resolveComponents();
        sessionFacade.initialize();
    }

    public void configure()
	throws ServerException
    {
	super.configure();
	managementServer.initCompleted();
    }


    public void destroy()
    {
	managementServer.destroy();
    }


    protected String getComponentType()
    {
	return "AdministrationManager";
    }

    public boolean isEnabled()
    {
	String value = config.getProperty("RemoteAdministrationAllowed");

	if (value != null) {
	    return value.equalsIgnoreCase("true");
	} else {
	    return false;
	}
    }


    public void setEnabled(boolean enabled)
    {
	// Save to persistent storage
	config.setProperty("RemoteAdministrationAllowed",
			   enabled?"true":"false");

	try {
	    config.save();
	} catch (ConfigException ce) {
	    // Not much we can do about saving it.
	}
    }


    public boolean isLocked()
    {
	String value = config.getProperty("WapAdministrationAllowed");

	if (value != null) {
	    return value.equalsIgnoreCase("true");
	} else {
	    return false;
	}
    }


    public void setLocked(boolean locked)
    {
	// Save to persistent storage
	config.setProperty("WapAdministrationAllowed",
			   locked?"true":"false");

	try {
	    config.save();
	} catch (ConfigException ce) {
	    // Not much we can do about saving it.
	}
    }


    public int getCount()
    {
	return port;
    }


    public String getLabel()
    {
	return "localhost";
    }
    
    /**
     * Read the port number from the configuration file, or pick one from
     * the list of well-known ports if it's not present.
     */
    private int loadPortNumber()
	throws ServerException
    {
	try {
	    // assume configuration manager has loaded the configuration
	    return config.getIntProperty("AdministrationPortNumber");
	} catch (Exception e) {
	    // Readable and known value not in config, select an unused port number
	    int lastPortNbr = -1;
	    try {
		lastPortNbr = config.getIntProperty("LastAdministrationPortNumber");
	    } catch (Exception ex) { }
	    return findFreePort(lastPortNbr);
	}
    }


    /**
     * Tries to find a free TCP port, useable for the RMI registry
     *
     * @exception ManagementException if no new port number could be found.
     */
    private int findFreePort(int lastPortNbr)
	throws ManagementException
    {
	int i;

	for (i = 0; i < candidatePorts.length; i++) {
	    if (lastPortNbr == candidatePorts[i] && isPortFree(lastPortNbr)) {
		return lastPortNbr;
	    }
	}

	for (i = 0; i < candidatePorts.length; i++) {
	    if (isPortFree(candidatePorts[i])) {
		return candidatePorts[i];
	    }
	}
	
	throw new ManagementException (1,
				       "Couldn't find free port for RMI registry");
    }


    /**
     * Tests whether a given port is free by briefly binding a server socket to it.
     */
    private boolean isPortFree(int port) {
	ServerSocket s = null;
	try {
	    s = new ServerSocket(port);
	    s.close();
	    return true;		// we could open the socket
	} catch (IOException e) {
	    return false;		// someone else grabbed it before us
	}
    }


    /**
     * Checks whether the RMI management server is listening on the port
     * it's configured for.
     *
     * Note: this doesn't check whether we *are* the RMI server, just that
     * there is one running that we can talk to.
     */
    public static boolean isManagementServerRunning(GatewayContext container)
    {
	String hostName;
	int port;

	try {
	    Configuration config = 
		container.getConfigManager().load("AdministrationManager");

	    hostName = "localhost";
	    
	    port = config.getIntProperty("LastAdministrationPortNumber");

	    // Try to probe the server
	    if (probeServer(hostName, port) != STATUS_RUNNING) {
		return false;
	    }
	    
	    // Try to contact the RMI server
	    String uri = "rmi://" + hostName + ":" + port + "/" +
		"ManagementServer";
	    Naming.lookup(uri);
	    return true;
	    
	} catch (Exception e) {
	    // not running, or not on our port
	    return false;
	}
    }


    /** Nonexistent host */
    public static final int STATUS_UNKNOWN_HOST = 0;
    /** I can't even get a connection, so there clearly is nothing on that port */
    public static final int STATUS_UNREACHABLE = 1;
    /** I got a connection, but no data through it indicating an admin services */
    public static final int STATUS_NOT_ADMIN = 2;
    /** This looks like our RMI management server */
    public static final int STATUS_RUNNING = 3;


    /**
     * Low-level check for a server on a given port
     *
     * @return one of the STATUS constants
     */
    public static int probeServer(String host, int port)
    {
        Socket s = null;
	InputStream bin;
	OutputStream bout;
	PrintStream out;

	try {
	    s = new Socket(host, port);
	} catch (UnknownHostException e) {
	    return STATUS_UNKNOWN_HOST;
	} catch (IOException e) {
	    return STATUS_UNREACHABLE;
	}

	try {
	    
	    s.setSoTimeout(2000);	// set connection timeout to 2s
	    
	    bin = s.getInputStream();
	    bout = s.getOutputStream();
	    
	    out = new PrintStream(bout);
	    out.println("Just Testing");
	    
	} catch (IOException e) {
	    closeSocket(s);
	    return STATUS_NOT_ADMIN;
	}
	
	try {
	    bin.read();
	} catch (InterruptedIOException e) {
	    // Timeout.  This may happen if some buggy server isn't expecting us to send something
	    closeSocket(s);
	    return STATUS_NOT_ADMIN;
	} catch (SocketException e) {
	    // Connection reset.  This is a positive sign: something really talks to us
	    // Probably the RMI server
	    closeSocket(s);
	    return STATUS_RUNNING;
	} catch (IOException e) {
	    // some other error
	    closeSocket(s);
	    return STATUS_NOT_ADMIN;
	}
	
	// The read succeeded, so this is not taken to be the RMI server
	try {
	    bin.close();
	    s.close();
	} catch (Exception ex) { }
	return STATUS_NOT_ADMIN;  // yes, this again
    }

    private static void closeSocket(Socket s)
    {
	try {
	    s.close();
	} catch (IOException ex) { }
    }
   
}
