/*
 * Boots the gateway process and then drives its traffic lifecycle. The constructor builds a
 * ServerContext and loads the "ServerManager" configuration. It then migrates the administration
 * settings, loads native libraries for the host OS, and registers and initialises components
 * through a ComponentLifecycle. It starts traffic only when the persisted ServerState is 2 and no
 * interrupt has come in. After that, administration calls move the state through setState, which
 * routes a state-change Message and saves the configuration. Two inner scheduled tasks write a
 * heartbeat time every minute and run a daily component clean-up.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.admin.AdministrationService;
import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.ModeFlags;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.gw.util.scheduling.DailySchedule;
import com.nokia.wap.gw.util.scheduling.IntervalSchedule;
import com.nokia.wap.gw.util.scheduling.Schedule;
import com.nokia.wap.gw.util.scheduling.ScheduleListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.StringTokenizer;

/** Server Manager.
 * Controls server initialization and provides facility to start/stop traffic.
 * Interacts with Monitoring and Logging services.
 *
 */
public class ServerManager implements ServerManagement, ModeFlags
{
    /**
     * Built and initialised first in the constructor. It supplies the logger, the message router,
     * the configuration manager and the scheduler used by both inner tasks. It is shut down only
     * from shutdownComponents.
     */
    private ServerContext context;
    private LogWriter logger;
    private MessageRouter router;

    /**
     * Holds one of 1 (stopped), 2 (running), 17 (start failed), 33 (starting), 49 (stopping), 65
     * (stopping now) or 81 (shutting down). Apart from the first assignment in the constructor,
     * every change goes through setState, so each change is routed as a message and may be
     * persisted.
     */
    private int state = 0; // Current server status
    private Configuration config = null;
    private boolean verbose = true;

    /**
     * Holds every registered component. It is created right after the context and receives the
     * load, initialise, start, stop, halt, clean-up and destroy calls.
     */
    private ComponentLifecycle components = null;
    
    /**
     * Created before libraries and components load, so the first heartbeat entry is written early
     * in startup. shutdownComponents uses it to replace the heartbeat with a shutdown time.
     */
    private MonitorTask monitor;
    
    private long startTime = System.currentTimeMillis();

    /**
     * In a STATE_BITS entry, bits 0-7 carry the state value (STATE_MASK). PERSIST_FLAG asks
     * setState to store the state's low four bits (NIBBLE_MASK) as ServerState. For example, the
     * start-failed entry 256|512|17 = 785 masks to 17 and stores 17 & 15 = 1.
     */
    private static final int PERSIST_FLAG = 256;
    private static final int LARGE_FLAG   = 512;
    private static final int STATE_MASK   = 255;
    private static final int NIBBLE_MASK  = 15;

    private static final int DEFAULT_ADMIN_PORT = 1099;

    /**
     * Set only as the last step of the constructor. An onInterrupt that arrives during startup
     * therefore just raises the flag, and the shutdown is left to the constructor's own check and
     * to Launcher.
     */
    private static ServerManager instance = null;
    /**
     * Volatile so that a value written by whichever thread calls onInterrupt is seen by the
     * constructor and by Launcher. Nothing resets it, so once true it blocks the automatic traffic
     * start and makes later onInterrupt calls do nothing.
     */
    private static volatile boolean interrupted = false;

    /**
     * A relative path, so the file lands in the process working directory. writeShutdownResult
     * overwrites it and deleteShutdownFile removes it.
     */
    private static final String SHUTDOWN_FILE = "shutdown.tmp";


    /* States on whose entry the configuration is saved.
     * The low eight bits hold the state value; where PERSIST_FLAG is set,
     * the low four bits of the state are stored as ServerState first.
     */
    private static final int[] STATE_BITS = 
    {
        (PERSIST_FLAG |  1 ),              // Traffic stopped
        (PERSIST_FLAG | LARGE_FLAG | 17 ), // Traffic start failed
        ( 33 ),                            // Starting traffic
        (PERSIST_FLAG |  2 ),              // Server is running
        (PERSIST_FLAG | 49 ),              // Stopping traffic
        (PERSIST_FLAG | 65 ),              // Stopping traffic now
        ( 81 )                             // Server is shutting down
    };


    /** Default settings of the Server Manager configuration. */ 
    public static final String DEFAULT_CONFIG =
    "ServerState=1\n" + 
    "StandardLibraries=serverJNIdll:wmlencoderJNI:wmlsencoderJNI:servlib:" +
        "nativeBearerJNI:capcodecJNI:headercodecJNI:charactercodecJNI\n" + 
    "AdditionalLibraries=\n" +
    "AutomaticRestartEnabled=true\n" + 
    "CleanUpTime=0400\n"; 



    /**
     * @param registrar           Registrar of the server components.
     * @param homeDir             Gateway home directory.
	 * @param verbose			  Interactive mode flag, passed to the server context.
	 *
     * @exception ServerException Thrown when key configuration items are missing or corrupted,
     *        and when initialisation of the components fails.
     */
    public ServerManager(ComponentRegistrar registrar, String homeDir, boolean verbose) throws Exception
    {

    	// Order matters here. The context must exist before logging, and the configuration must be
    	// loaded before the shutdown-file, library and state decisions. Components must be
    	// registered before they are initialised. A failure at any step aborts construction with
    	// an exception.
    	this.verbose = verbose;
		// Initialise System.out stream in class Console:
		Console.out = System.out;

        // Manager Configuration ID:
        String configName = "ServerManager";
        
        // Initialise new Server context:
		try
		{
	        // Creation and initialisation failures are both reported as ManagerException code 1
	        // wrapping the cause. The logger field is still unset here, so nothing is logged.
	        context = new ServerContext(homeDir, this, verbose);
	        context.initialize();
		}
		catch (ServerException e)
		{
			throw new ManagerException(1, "Context creation failed").embedException(e);
		}

        // Create context lifecycle controller for components:
        components = new ComponentLifecycle(context);
        
        // Initialise local reference to Logger and Message Router:
        logger = context.getLogger();
        // Every setState call and every shutdown message is routed through the router obtained
        // from getCacheManager, so it must be set before the first setState.
        router = context.getAlarmManager();

        // Log Product Information
        logger.logPair(4136965, null, ProductInfo.getProductName() + " " + ProductInfo.getReleaseString());
        
        // Log System Information
        Object[] info = {ServerManager.getJavaVersion(), ServerManager.getCharacterSet(), 
        			  		ServerManager.getVmInfo(), ServerManager.getOsInfo()};
        logger.logWithParams(4141061, null, info);
        
        // Initialize state
        this.state = 1;

        // State to be restored once initialisation is complete:
        int startState = state;

        // Load configuration from Configuration Manager
        config = context.getConfigManager().load(configName);
        // Without the manager configuration nothing below can be read, so construction stops with
        // code 1.
        if (config==null)
        {
            logger.logObject(4145169, this);
            throw new ManagerException(1,
                     "Server Manager configuration not found");
        }
        
        // See if the administration properties need to be migrated 
        // (from ServerManager to AdministrationManager)
        configureAdministration();
        
        // Apply the default settings
        config.loadFromString(DEFAULT_CONFIG);

        // Write shutdown file if required
        if (!isAutomaticRestartEnabled())
        {
            // When automatic restart is off, the shutdown result file is written at startup and
            // exists for the whole run. setAutomaticRestart writes or deletes it later.
            writeShutdownResult(logger);
        }

        // Start monitoring Server
        monitor = new MonitorTask();

        // If ServerState is absent or unreadable, the exception is ignored and startState keeps
        // the value 1 set above, so traffic stays stopped.
        try
        {
            // Read the persisted server state:
            startState = config.getIntProperty("ServerState");
        }
        catch (ServerException config_e) { }

        // Any exception in this block, including the ones rethrown below, reaches the catch at the
        // end, which reopens the log file before rethrowing.
        try
        {
            // Refuse to start if another server is already running:
            if (AdministrationService.isManagementServerRunning(context))
            {
                // Code 12008 marks the already-running case. The same code is tested after
                // initializeComponents, where such an exception is rethrown without calling
                // UserDatabaseManager.shutdown.
                throw new ServerException(
                    12008,
                    "Cannot start another Acme WAP Server on the same host."
                );
            }
                
            // Load libraries:
            String _osName = System.getProperty("os.name");
            // The directory comes from an exact, case-sensitive match on os.name. "HP-UX" gives
            // homeDir + "/lib/hpux/" and "SunOS" gives "/lib/sparc/". Any other name, e.g.
            // "Linux", gives "/lib/i386/", which is "./lib/i386/" with the home directory "." from
            // Launcher.
            if ( _osName.equals("HP-UX") )
            {
                String libPath = homeDir + "/lib/hpux/";
                loadLibraries(libPath);
            }
            else if(_osName.equals("SunOS"))  // solaris
            {
                String libPath = homeDir + "/lib/sparc/";
                loadLibraries(libPath);
            }
            else                              // all other systems
            {
                String libPath = homeDir + "/lib/i386/";
                loadLibraries(libPath);
            }

            // The context runs only while components are loaded and initialised; it is stopped
            // again at the end of this block. A failure in either call is reported with code 1.
            try
            {
                context.start();
            }
            catch (ServerException e)
            {
                throw new ManagerException(1,
                                    "Context initialisation failed").embedException(e);
            }
                             

            // Register this manager in the context attributes:
            context.getAttributes().setAttribute("com.nokia.wap.gw.manager.I_ServerManagement", this);

            Console.out.println("ServerMgr: Initialising Server components");

            // Register Core Components:
            loadComponents(registrar);

            // Initialise components:
            // The method contains its own exception handling:
            try{
                // Runs only after loadComponents has registered and loaded every component,
                // including any AdditionalComponents.
                initializeComponents();
            }
            catch (Exception e)
            {
                // Pass on directly if another server is running
                if (e instanceof ServerException && (((ServerException)e).getErrorCode() == 12008))
                {
                    // An exception carrying code 12008 is passed on unchanged, and the user
                    // database is left as it is.
                    throw e;
                }
                // For every other failure, the user database is shut down before the exception
                // propagates.
                UserDatabaseManager.shutdown();
                throw e;
            }
            
            try
            {
                context.stop();
            }
            catch (ServerException e)
            {
                throw new ManagerException(1,
                                    "Context initialisation failed").embedException(e);
            }
            
            Console.out.println("ServerMgr: Initialisation of Server components completed");
            Console.out.println("--------------------------------------------------------");
        }
        catch(Exception e)
        {
            // Ensure that there is an open log file:
            context.configureLogging();
            
            // The original exception propagates. instance stays null and the clean-up task is
            // never scheduled, since both steps come after this block.
            throw e;
        }

        // Start traffic if the server was running and has not been interrupted:
        if ( interrupted || (startState != 2) )
        {
            // Traffic starts only when the persisted state was exactly 2 and no interrupt came in.
            // For example, a stored 1 from an earlier stop or a failed start keeps traffic
            // stopped.
            Console.out.println("ServerMgr: Traffic is stopped");
        }
        else
        {
            // State indicates 'running':
            Console.out.println("ServerMgr: Server initialised, starting traffic");
            try
            {
                // A start failure does not abort construction. The server stays up with traffic
                // stopped, in the state 17 left by startComponents.
                startTraffic();
            }
            catch (ServerException e)
            {
                // ServerExceptions have already been forwarded to the user.
                Console.out.println("ServerMgr: Server initialised. Traffic is stopped");
            }
        }

        // Schedule clean up task if appropriate
        scheduleCleanUp();

        // Exit method:
        logger.logObject(4149253, this);

        // Ensure that there is an open log file:
        context.configureLogging();
        
        // Set instance reference for possible interruption:
        instance = this;
    }



    /** Start traffic.
     *
     */
    public void startTraffic() throws ServerException 
    {
        // Moves the state 33 → 2 around startComponents. On failure, startComponents sets 17 and
        // the exception propagates before the second setState and the console message.
        logger.logObject(4153351, this);

        // Only state 2 is refused. Any other state, including 17 after a failed start, lets the
        // start proceed.
        if (state == 2)
            throw new ManagerException(1001, "Server already running");

        // start components:
        setState(33);
        // While the state is 33 the configuration is saved without touching ServerState, so a
        // process that dies mid-start keeps the previously stored value, e.g. 1 after a stop.
        startComponents();
        // Persists ServerState 2, which makes the next launch of the process start traffic on its
        // own.
        setState(2);
        
        Console.out.println("ServerMgr: Traffic started");
        Console.out.println("--------------------------");
        
        logger.logObject(4157445, this);
        
        // Make sure that there is an open log file
        // after attempting to start/stop components:
        context.configureLogging();
        
        // Reclaim garbage
        System.gc();
    }



    /** Stop traffic.
     */
    public void stopTraffic() throws ServerException
    {
        // Moves the state 49 → 1 around stopComponents, routing a message for each. If
        // stopComponents fails, it has already set 1 and the exception skips the rest.
        logger.logObject(4161543, null);
        
        // Only state 1 is refused, with code 1002. For example, state 17 after a failed start can
        // still be stopped.
        if (state == 1)
            throw new ManagerException(1002, "Server already stopped");
        
        // Stop components:
        setState(49);
        stopComponents();
        setState(1);
        Console.out.println("ServerMgr: Traffic stopped");
        Console.out.println("--------------------------");
        logger.logObject(4169733, this);
        
        // Make sure that there is an open log file
        // after attempting to start/stop components:
        context.configureLogging();

        // Reclaim garbage
        System.gc();
    }
    
    
    
    /** Stop traffic now.
     */
    public void stopTrafficNow () throws ServerException
    {
        // Same flow as stopTraffic, but through stopComponentsNow and the intermediate state 65.
        // Both 49 and 65 persist ServerState 1.
        logger.logObject(4165639, null);
        
        if (state == 1)
            throw new ManagerException(1002, "Server already stopped");
        
        // Stop components:
        setState(65);
        stopComponentsNow();
        setState(1);
        Console.out.println("ServerMgr: Traffic stopped");
        Console.out.println("--------------------------");
        logger.logObject(4169733, this);
        
        // Make sure that there is an open log file
        // after attempting to start/stop components:
        context.configureLogging();

        // Reclaim garbage
        System.gc();
    }
    
        
    /** Shutdown (Administration use only).
     *  Shutdown also terminates ServerManager self (but only once all components are
     *  shutdown).
     */
    public void shutdown()
    {
        // Runs whether or not traffic is running. Exceptions from stopping are swallowed so that
        // destroying the components and exiting the process are still reached.
        logger.logObject(4177925, null);
        
        // The previous state must be captured in this local before setState(81) overwrites the
        // field.
        int state = this.state;

        // Shutdown in all cases - even when traffic is stopped:
        setState(81);

        if (state == 2)
        {
            try
            {
                // The message uses the same code 6 that setState uses for state 65, but the field
                // stays 81. Since 81 does not persist ServerState, a stored 2 remains and the next
                // launch starts traffic again, unless stopComponentsNow fails and sets 1.
                router.route(
                    new Message(
                        (byte) 3,
                        (short) 6,
                        "Server state changed to "+this.state,
                        this
                    )
                );
                stopComponentsNow();
            }
            catch(ServerException se)
            {
            } // Ignore all errors here
        }
        
        // Shutdown components:
        shutdownComponents();
        
        // Exit method and JVM:
        // Should never return
        exitProcess();
    }
    
    
    /** Stop And  Shutdown (Administration use only).
     *  Shutdown also terminates ServerManager self (but only once all components
     *  are shutdown).
     */
    public void stopAndShutdown() throws ServerException
    {
        // Same as shutdown, except that a running server is stopped gracefully through
        // stopComponents and announced with the code 5 that setState uses for 49.
        logger.logObject(4177925, null);
        
        int state = this.state;

        // Shutdown in all cases - even when traffic is stopped:
        setState(81);

        if (state == 2)
        {
            try
            {
                router.route(
                    new Message(
                        (byte) 3,
                        (short) 5,
                        "Server state changed to "+this.state,
                        this
                    )
                );
                stopComponents();
            }
            catch(ServerException se){ }    // Ignore all errors here
        }
        
        // Shutdown components:
        shutdownComponents();

        // Exit method and JVM:
        // Should never return
        exitProcess();
    }
    
    
    
    /**
     * Shutdown the process when interrupted.
     */
    public static void onInterrupt()
    {
        // The flag check makes repeated calls do nothing. Until the constructor finishes, instance
        // is null, so only the flag is set: the constructor then skips the traffic start and
        // Launcher calls shutdown.
        if( ! interrupted )
        {
            System.out.println("-Interrupted-");
            interrupted = true;
            if( instance != null )
                instance.shutdown();
        }
    }
    
    
    
    /** Returns server shutdown state
     */
    boolean isInterrupted()
    {
        // Read by Launcher after construction to decide whether to shut down at once.
        return interrupted;
    }



    /** Return current state constant.
     */
    public int getState()
    {
        return state;
    }
    
    
    /** Return Product Release (Administration use only).
     */
    public String getVersion ()
    {
        return ProductInfo.getReleaseString();
    }
    
    
    /** Set Automatic Restart (Administration use only).
     */
    public void setAutomaticRestart(boolean enable)
    {
        isAutomaticRestartEnabled();
    
        // Property to indicate the service should restart
        config.setProperty("AutomaticRestartEnabled", ( enable ? "true" : "false" ));
        try
        {
            // A failed save is ignored, so the new setting may then hold only in memory.
            config.save();
        }
        catch(ConfigException ce) 
        { }
    
        // The shutdown result file mirrors the setting: it is present when restart is disabled and
        // absent when restart is enabled.
        if (enable)
        {
            // Remove the shutdown result file
            deleteShutdownFile();
        }
        else
        {
            // Create the shutdown result file
              writeShutdownResult(logger);
        }
    }


    /** Is Automatic Restart Enabled (Administration use only).
     */
    public boolean isAutomaticRestartEnabled()
    {
        boolean bRet = false;

        // An absent property, or any value other than "true" in any letter case, counts as
        // disabled.
        String enabled = config.getProperty("AutomaticRestartEnabled");
    
        if( enabled != null )
        {
            bRet = enabled.equalsIgnoreCase("true");
        }

        return bRet;
    }



    /** Set a new value for the Server State*/
    private void setState(int state)
    {
        // The field is set first so that the message text and the persistence loop both see the
        // new value. The message is routed before the configuration is saved.
        this.state = state;	
    
        // Publish a Message that new state was set:
        Message message = null;
        
        // Maps states to message codes: 1→4, 2→3, 49→5, 65→6 and 81→7. All other states, such as
        // 17 and 33, fall to code 1.
        switch(state)
        {
            case 1:
                message = new Message(
                        (byte) 3,
                        (short) 4,
                        "Server state changed to "+this.state,
                        this
                    );
            break;

            case 2:
                message = new Message(
                        (byte) 3,
                        (short) 3,
                        "Server state changed to "+this.state,
                        this
                    );
            break;
            
            case 49: 
                message = new Message(
                        (byte) 3,
                        (short) 5,
                        "Server state changed to "+this.state,
                        this
                    );break;
    
            case 65: 
                message = new Message(
                        (byte) 3,
                        (short) 6,
                        "Server state changed to "+this.state,
                        this
                    );break;
    
            case 81:
                message = new Message(
                        (byte) 3,
                        (short) 7,
                        "Server state changed to "+this.state,
                        this
                    );break;
    
            default:
                message = new Message(
                        (byte) 3,
                        (short) 1,
                        "Server state changed to "+this.state,
                        this
                    );
    
        }
        
        router.route(message);
        
    
        // Save the configuration on entry to the listed states:
        for (int i=0; i <STATE_BITS.length; i++)
        {
            // Every listed state triggers a save. For example, 33 and 81 match entries without
            // PERSIST_FLAG, so the configuration is saved with ServerState unchanged.
            if ((STATE_BITS[i]&STATE_MASK) == this.state)
            {
                if ((STATE_BITS[i]&PERSIST_FLAG) != 0)
                {
                    // Stores state & 15: 1→1, 17→1, 2→2, 49→1 and 65→1. ServerState therefore only
                    // ever receives 1 or 2 here.
                    config.setIntProperty("ServerState", this.state&NIBBLE_MASK);
                }
                
                try
                {
                    // Save errors are dropped; the state change stands even when the configuration
                    // cannot be written.
                    config.save();
                }
                catch (ConfigException e) { } // Cannot do much here
            }
        }
    }



    /** Load and configure standard components.
     * @exception ServerException Thrown when loading (core) component was unsuccessful.
     */
    private void loadComponents(ComponentRegistrar eiRegistrar) throws ServerException
    {
        // Registration comes before loading the extra components. Every failure becomes
        // ManagerException 1003, and a ServerException's debug text is kept as the message.
        logger.logObject(4186119, null);

        String additional = "";

        // -- optional -- configuration attribute:
        try
        {
            // AdditionalComponents is optional. When getRequiredProperty throws, the empty string
            // stays and is passed on as it is.
            additional = config.getRequiredProperty("AdditionalComponents");
        }
        catch(ConfigException e) 
        { } // 'Ignore';
        
        try
        {
            eiRegistrar.registerComponents(components);

            components.loadComponents(additional);
        }
        catch (ServerException se)
        {
            logger.logPair(4149265, this, se.getDebugText());
            throw new ManagerException(1003,
                                se.getDebugText()).embedException(se);
        }
        catch (Exception e)
        {
            Console.out.println("ServerMgr: Exception in initialisation: "+e);
            e.printStackTrace();
            logger.logPair(4149265, this, e);
            throw new ManagerException(1003,
                                "Initialisation failed").embedException(e);
        }

        logger.logObject(4190215, null);
    }



    /** Initialise components (in order of registration).
     * @exception ServerException Thrown when one component could not initialise properly.
     */
    private void initializeComponents() throws ServerException
    {
        // ServerExceptions, including code 12008, pass through unchanged so the constructor can
        // test their codes. Anything else is printed and wrapped as code 1003.
        logger.logObject(4202503,null);
        
        try
        {
            // Initialize components:
            components.initializeComponents();
        }
        catch (ServerException se)
        {
            throw se;
        }
        catch (Exception e)
        {
            Console.out.println("ServerMgr: Exception in initialisation: "+e);
            e.printStackTrace();
            throw new ManagerException(1003,
                                "Initialisation failed").embedException(e);
        }
        
        logger.logObject(4206599,null);
    }

 
	
    /** Start components (in order of registration).
     * @exception ServerException Thrown when one component could not start properly.
     */
    private void startComponents() throws ServerException
    {
        logger.logObject(4210695,null);

        try
        {
            components.startComponents();
        }
        catch (ServerException se)
        {
            // On failure the state becomes 17, which persists ServerState 1. startTraffic
            // therefore never reaches setState(2), and the next launch keeps traffic stopped.
            logger.logPair(4157457, this, se.getDebugText());
            Console.out.println("ServerMgr: Traffic start failed: "
                                 +se.getDebugText());
            setState(17);
            throw se;
        }
        catch (Throwable e)
        {
            setState(17);
            Console.out.println("ServerMgr: Traffic start failed: "+e);
            // Throwables other than ServerException, Errors included, are wrapped as code 1.
            throw new ManagerException(1,"Component Startup failed").embedException(e);
        }      
        
        logger.logObject(4214791,null);
    }
    
    
    
    /** Stop components (in order of registration)
     * @exception ServerException Thrown when stopping a component was not successful.
     */
    private void stopComponents() throws ServerException
    {
        logger.logObject(4218887, null);
        
        try
        {
            components.stopComponents();
        }
        catch (ServerException se)
        {
            Console.out.println("ServerMgr: Warning: Failure in traffic "
                                +"stop:\n"+se.getDebugText());
            // A failed stop still marks the server stopped (state 1, persisted) before the
            // exception goes on, so a later stopTraffic is refused with 1002.
            setState(1);
            throw se;
        }
        catch (Throwable e)
        {
            setState(1);
            Console.out.println("ServerMgr: Warning: Failure in traffic "
                                +"stop: "+e);
            throw new ManagerException(1,"Component stopping failed").embedException(e);
        }
        
        logger.logObject(4222983, null);
    }

    
    
    /** Stop components immediately (in order of registration)
     * @exception ServerException Thrown when stopping a component was not successful.
     */
    private void stopComponentsNow() throws ServerException
    {
        logger.logObject(4218887, null);
        
        try
        {
            // Differs from stopComponents only in calling haltComponents and in printing the stack
            // trace of unexpected throwables.
            components.haltComponents();
        }
        catch (ServerException se)
        {
            Console.out.println("ServerMgr: Warning: Failure in traffic "
                                +"stop:\n"+se.getDebugText());
            setState(1);
            throw se;
        }
        catch (Throwable e)
        {
            setState(1);
            Console.out.println("ServerMgr: Warning: Failure in traffic "
                                +"stop:");
            e.printStackTrace();
            throw new ManagerException(1,"Component stopping failed").embedException(e);
        }
        
        logger.logObject(4222983, null);
    }

    
    
    /** Shutdown components (in order of registration).
     */
    private void shutdownComponents()
    {
        // The license is released before the components are destroyed. Destroy errors are only
        // printed, so the monitor record and the context shutdown still run.
        logger.logObject(4227079, null);
        
        // Release any license taken
        context.releaseLicense();
        
        try
        {
            components.destroyComponents();
        }
        catch(Throwable t)
        {
            Console.out.println("ServerMgr: Warning: Exception in shutdown: "+ t);
            t.printStackTrace();
        }
        
        logger.logObject(4231175, null);
        
        // Tell the monitor of an impending shutdown
        monitor.recordShutdownTime();
        
        // By this point recordShutdownTime has removed MonitoringTime, so the next startup finds
        // no heartbeat to log.
        logger.logObject(4182021, null);
        
        // Shutdown the context
        context.shutdown();
    }



    /** Shutdown the Java Virtual Machine. 
     */
    private void exitProcess()
    {
        // Never returns normally, since exit ends the JVM.
        ServerManager.exit();
    }
    
    
    // Write the shutdown file and exit the JVM
    static void exit()
    {
        // Writes the shutdown result file on every exit, whatever the restart setting, then ends
        // the JVM with status 0. Launcher also calls it after a failed startup.
        ServerManager.writeShutdownResult(null);
        Console.out.println("ServerMgr: Shutting down server process");
        System.exit(0);
    }

    
    /**
     * Helper to write shutdown result to a file
     * @param log The log writer to use
     */
    private static void writeShutdownResult(LogWriter log)
    {
        FileOutputStream fos = null;
    
        // Try to create the output stream
        try
        {
            // Opening the stream truncates any existing file, and the fixed line is encoded with
            // the platform default charset of getBytes. A failure only produces a log entry, and
            // only when a log writer is given.
            fos = new FileOutputStream(SHUTDOWN_FILE);
    
            // Write an entry to the shutdown file
            fos.write("WAP_SERVER_SHUTDOWN_RESULT : 0\r\n".getBytes());
        }
        catch (Exception e)
        {
            if (log != null)
                log.logObject(4259859, null);
        }
        try
        {
            fos.close();
        }
        catch (Exception e)
        {
            if (log != null)
                log.logObject(4263955, null);
        }
    }
    
    
    /**
     * Helper to delete the shutdown indicating file
     */
    private void deleteShutdownFile()
    {
        try
        {
            File f = new File(SHUTDOWN_FILE);
            // File.delete reports failure through its return value, which is ignored, so an absent
            // file is not an error.
            f.delete();
        }
        catch (Exception e)
        {
            logger.logObject(4259859, null);
        }
    }
    
    
    /** Load JNI Libraries required by Core.
     * @param libpath Directory-prefix used when a library cannot be found via the library path.
     * @exception ServerException Thrown when key libraries cannot be loaded from configuration.
     */
    private void loadLibraries(String libpath) throws ServerException
    {
        logger.logObject(4235271, this);
        Console.out.println("ServerMgr: Loading libraries");
                
        String library;
        String libraryList = "";
    
        try
        {
            // Both properties are required and are joined with ":". For example, an empty
            // AdditionalLibraries gives "a:b:", and StringTokenizer skips the trailing separator,
            // so no empty library name is loaded.
            libraryList = config.getRequiredProperty("StandardLibraries");
            // Append the additional libraries to the list
            libraryList += ":" + config.getRequiredProperty("AdditionalLibraries");
        }
        catch (ConfigException ce)
        {
            throw new ManagerException(1,
            "Libraries not specified in Manager configuration").embedException(ce);
        }
    
        StringTokenizer libraries = new StringTokenizer(libraryList, ":");
        
        while (libraries.hasMoreTokens())
        {
            library = libraries.nextToken();
    
            String error = "";
    
            // Try the JVM library path first
            try
            {
                // Each name is first tried through the JVM library path. The first name that fails
                // both attempts stops loading with code 1, and the libraries loaded before it stay
                // loaded.
                System.loadLibrary(library);
                logger.logPair(4239367, library, library);
            }
            catch (UnsatisfiedLinkError ule)
            {
                // If the library could not be found in the
                // jvm library path then try the configuration
                // path as a prefix
                try
                {
                    // The second attempt loads the platform file name of the library from
                    // libpath, e.g. "./lib/i386/libservlib.so", as an absolute path.
                    System.load(new File(libpath + System.mapLibraryName(library)).getAbsolutePath());
                    logger.logPair(4239367, library, library);
                }
                catch (UnsatisfiedLinkError uleInner)
                {
                    // Could not find library
                    logger.logTriple(4239377, library, library, libpath);
                    throw new ManagerException(1,
                            "Library "+library+" not found in path or "+libpath).embedException(uleInner);
                }
    
            }
            catch (Exception e)
            {
                // Other exceptions from loading, such as a SecurityException, are logged with
                // their message and wrapped as code 1.
                logger.logTriple(4239377, library, library, e.getMessage());
                throw new ManagerException(1, 
                                    "Exception in Library loading " + library).embedException(e);
            }
        }
    
        Console.out.println("ServerMgr: Library loading completed");
        Console.out.println("------------------------------------");
        logger.logObject(4243463, this);
    }
    
    
    /** Schedule clean up */
    private void scheduleCleanUp()
    {
        // Get the start time of the clean up
        int cleanUptime = -1;
        
        try
        {
            // CleanUpTime is read as an integer in hhmm form. If it is absent or unreadable, the
            // value stays -1 and nothing is scheduled.
            cleanUptime = config.getIntProperty("CleanUpTime");
        }
        catch (Exception e)
        {
            // use default value
        }
        
        // Values from 0 to 2399 are accepted. For example, 400 gives hour 4 and minute 0, while
        // 1275 gives hour 12 with the out-of-range 75 minutes replaced by 0.
        if (cleanUptime >= 0 && cleanUptime < 2400 )
        {
        
            // Get the hour and minutes
            int hour = cleanUptime/100;
            int min = cleanUptime%100;
            
            // Check that the minutes are valid
            if (min > 59)
            {
                min = 0;
            }
        
            // The task is handed to the context monitor's scheduler with a DailySchedule built
            // from that hour and minute.
            context.getMonitor().schedule(new DailySchedule(hour, min, 0, 0, true),
                                        new CleanUpTask());
        }
    }
    
    /** Static System Information method:
     */
    static String getSystemInfo()
    {
        // Launcher also prints this before the manager exists, so it relies only on system
        // properties.
        return  "Java Version:     " + getJavaVersion() + "\n" +
            "Character Set:    " + getCharacterSet() + "\n" +
            "Virtual Machine:  " + getVmInfo() + "\n" + 
            "Operating System: " + getOsInfo();
    }


    /** Static Java version
     */
    private static String getJavaVersion()
    {
        return
            System.getProperty("java.version") + " / " +
            System.getProperty("java.vendor");
    }


    /** Static Character Set
     */
    private static String getCharacterSet()
    {
        return System.getProperty("file.encoding");
    }


    /** Static Virtual Machine info
     */
    private static String getVmInfo()
    {
        return
            System.getProperty("java.vm.name") + " " +
            System.getProperty("java.vm.version") + " / " +
            System.getProperty("java.vm.vendor");
    }
    
    
    /** Static Operating System info
     */
    private static String getOsInfo()
    {
        return
            System.getProperty("os.name") + " " +
            System.getProperty("os.version");
    }



    /** Static interactiveMode flag collection.
     */
    private static boolean isInteractive(String args[])
    {
        // Interactive unless the first argument is "/s" in any letter case.
        boolean interactiveMode = true;
    
        if (0 < args.length)
        {
            // We want the interactive mode switched off,
            // e.g. for running from a bat-file:
            if ( args[0].toLowerCase().equals("/s") )
            {
                interactiveMode = false;
            }
        }
    
        return interactiveMode;
    }


    /** Read/write configuration to Admin Mgr.
     *  This method will migrate the administration properties from the
     *  Server Manager to the Administration service
     */
    private void configureAdministration()
    {
        // Migration runs only while AdministrationPortNumber is still in this configuration.
        // getRequiredProperty throwing for an absent key, or any other exception, ends the method
        // silently, either before the two saves or between them.
        try
        {
            // If we cannot find this property then assume the
            // migration has already taken place
            if (config.getRequiredProperty("AdministrationPortNumber") != null)
            {
                // Get the ConfigManager's Configuration for Administration
                Configuration adminConfig = context.getConfigManager().load("AdministrationManager");
                
                // Migrate the WAP Administration enabled value
                adminConfig.putProperty("WapAdministrationAllowed", 
                    config.getRequiredProperty("WapAdministrationAllowed"));
                config.remove("WapAdministrationAllowed");
                
                // Migrate the Remote Administration enabled value
                adminConfig.putProperty("RemoteAdministrationAllowed", 
                    config.getRequiredProperty("RemoteAdministrationAllowed"));
                config.remove("RemoteAdministrationAllowed");
                
                // Write the LastAdministrationPortNumber so that the 
                // user will still be able to change the AdministrationPortNumber
                // locally
                String portnumber = config.getRequiredProperty("AdministrationPortNumber");
                // The values "1099" and "1199" are not copied as AdministrationPortNumber; any
                // other value, e.g. "2000", is copied.
                if (!portnumber.equals("1099") && !portnumber.equals("1199"))
                {
                    // Only a non-default port number is migrated
                    adminConfig.putProperty("AdministrationPortNumber", portnumber);
                }
                // LastAdministrationPortNumber always receives the old value, whether it was one
                // of the two skipped ports or not.
                adminConfig.putProperty("LastAdministrationPortNumber", portnumber);
                config.remove("AdministrationPortNumber");
                
                // Save the changes
                config.save();
                // The manager configuration is saved first, so the administration save is the last
                // step of the migration.
                adminConfig.save();
            }
            
        }
        catch (Exception e)
        {
        }
    }

    
    
    // --------------------------- monitor task -----------------------------------------

    /**
     * Contains a task to update regular
     * Monitoring Database entries
     */
    private class MonitorTask implements ScheduleListener
    {
        /**
         * Constructor. Initialize the
         * task from the configuration.
         */
        public MonitorTask()
        {
            // Remove the ShutdownTime as it gets in the way 
            config.remove("ServerShutdownTime");
    
            // See if the last shutdown and startup was normal
            try
            {
                // Get the server monitoring time from the configuration.
                String _startupTime = config.getRequiredProperty("MonitoringTime");
    
                // The constructor first drops the previous ServerShutdownTime. A MonitoringTime
                // still present after that was written by an earlier run's heartbeat and never
                // cleared by recordShutdownTime, so it is logged as that run's last recorded time
                // alive.
                if( _startupTime != null )
                {
                    logger.logPair(4255761, 
                                   null, _startupTime);
                }
            }
            catch(ConfigException ce)
            {
            }
            
            // Set the monitoring time to 1 minute
            context.getMonitor().schedule(new IntervalSchedule(60000L, true), this);
    
            // Immediately update the database entries
            fire(null);
        }
    
        /**
         * "Fire" the scheduled task.
         * Update the server monitoring time in the configuration.
         */
        public void fire(Schedule sc)
        {
            // Don't monitor if shutting down
            if (getState() == 81)
            {
                // During shutdown (state 81) the heartbeat stops, so it cannot undo
                // recordShutdownTime's removal of MonitoringTime.
                return;
            }
            
            // Called on every one-minute tick, and on the immediate first call from the
            // constructor, before the time is written.
            context.stopStatistics();
            
            // Put the server monitoring time in the configuration.
            config.putProperty("MonitoringTime", new Date().toString());
            
            // Save after updating
            try
            {
                // Save failures are ignored; the next tick tries again a minute later.
                config.save();
            }
            catch(ConfigException ce)
            {
            }
        }
        
        /**
         * Store the shutdown time in the Configuration.
         */
        public void recordShutdownTime()
        {
            // We are not monitoring any more
            config.remove("MonitoringTime");
            
            // Put the server shutdown time in the configuration.
            config.putProperty("ServerShutdownTime", new Date().toString());
    
            // Save after updating
            try
            {
                // Removing MonitoringTime and writing ServerShutdownTime record that the shutdown
                // ran through shutdownComponents. The next MonitorTask constructor deletes
                // ServerShutdownTime again.
                config.save();
            }
            catch(Exception ce)
            {
            }
        }
        
    }
    
    // --------------------------- clean up task -----------------------------------------
    
    /**
     * Clean up task to perform clean up
     */
    private class CleanUpTask implements ScheduleListener, Runnable
    {
        /** Called when the task is fired
         */
        public void fire(Schedule sc)
        {
            // Each firing starts its own minimum-priority thread, so the scheduler is not held up
            // while cleanUpComponents runs.
            Thread cleanUpThread = new Thread(this);
            cleanUpThread.setPriority(Thread.MIN_PRIORITY);
            cleanUpThread.start();
        }
        
        /** Run method */
        public void run()
        {
            logger.logObject(4247558, null);
            
            try
            {
                // Failures are only logged; nothing is rethrown, because the thread has no caller
                // to receive it.
                components.cleanUpComponents();
                logger.logObject(4251654, null);
            }
            catch (ServerException se)
            {
                logger.logPair(4251669, null, se.getDebugText());
            }
            catch (Throwable t)
            {
                logger.logPair(4251669, null, t);
            }
        }
    }
}
