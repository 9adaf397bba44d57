/*
 * Starts and runs the server: the constructor builds the context, loads native libraries and
 * components, starts traffic, schedules periodic monitoring and a daily clean-up, and stores
 * itself as the shared instance. The public methods move the server between traffic running and
 * stopped, and shut it down. Every state change goes through setState, which routes an event
 * through the alarm manager and may write the state into the manager configuration. The
 * configuration object is shared by the state logic, the auto-restart flag, the monitor and the
 * clean-up schedule, and each saves it as it goes. A shutdown marker file is written or deleted to
 * match the automatic-restart setting.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.ModeFlags;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.UserDatabaseManager;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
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

/**
This class implements the Server Management interface.
It controls the server state, the components and the traffic.
*/
public class ServerManager2 implements ServerManagement, ModeFlags {

	/**
	 * Created first in the constructor; the logger, alarm manager, configuration, scheduler and
	 * attribute registry all come from it, so it must be initialized before anything else runs.
	 */
	private AlternateServerContext  	context = null;
	private LogWriter   							logger;
	private MessageRouter							eventDispatcher;
	/**
	 * Holds one of the codes 1, 2, 17, 33, 49, 65 or 81. The constructor sets it directly to 1;
	 * after that it changes only through setState, so every change produces an event.
	 */
	private int                   	state = 0;
    private Configuration         	config = null;
	private boolean								interactive = true;

    /**
     * Inside the constructor this field is shadowed by the registrar parameter of the same name,
     * so there `mgr` is the registrar and `this.mgr` is the lifecycle object. Elsewhere `mgr`
     * means this field.
     */
    private ComponentLifecycle mgr = null;
	private MonitorTask monitor;
	private long serverstart = System.currentTimeMillis();


	////////////////////////////////////////////////
	//State table:
	//	low byte  		state
	//	0x0100    		persist the state value
	//	0x0200   		reserved
	////////////////////////////////////////////////
	private static final int PERSIST_FLAG		= 0x0100;
	private static final int RESERVED_FLAG	= 0x0200;

	/**
	 * STATE_MASK takes the state code from a table entry. VALUE_MASK keeps only the low four bits
	 * when the state is stored, so 17, 49 and 65 are all saved as 1, and 2 as 2.
	 */
	private static final int STATE_MASK			= 0x00FF;
	private static final int VALUE_MASK			= 0x000F;

	private static final int DEFAULT_ADMIN_PORT = 1099;

	private static ServerManager2 instance = null;

	/**
	 * Set by interrupt(); the constructor skips startTraffic while it is true, and the launcher
	 * checks it through isInterrupted after construction.
	 */
	private static volatile boolean interrupted = false;
	private static final String SHUTDOWN_FILE = "shutdown.tmp";

	/**
	 * A state found here makes setState save the configuration. PERSIST_FLAG also writes
	 * ServerState, so 33 and 81 are saved without changing ServerState. Nothing in this class
	 * reads RESERVED_FLAG.
	 */
	private static final int[] STATE_TABLE = {
		1  | PERSIST_FLAG,
		17 | PERSIST_FLAG | RESERVED_FLAG,
		33,
		2  | PERSIST_FLAG,
		49 | PERSIST_FLAG,
		65 | PERSIST_FLAG,
		81
	};

	/**
	 * Newline-separated key=value text passed to loadFromString. The library list is
	 * colon-separated because loadLibraries splits it on ':'.
	 */
	public static final String DEFAULT_CONFIG = 
	"ServerState=1\n" +
	"StandardLibraries=" + 
	"serverJNIdll:" + 
	"wmlencoderJNI:" +
    	"wmlsencoderJNI:" +
	"servlib:" +
	"nativeBearerJNI:" +
	"capcodecJNI:" + 
	"headercodecJNI:" + 
	"charactercodecJNI\n" +

	"AdditionalLibraries=\n" +

	"AutomaticRestartEnabled=false\n" + 
	"CleanUpTime=0400\n";


	/**
	Construct:
	- register components with the component manager
	- initialise component manager
	*/
    public ServerManager2( ComponentRegistrar mgr, String homeDir, boolean interactive ) throws Exception 
	{
		this.interactive = interactive;

		Console.out = System.out;

		String mgrName = "SSManager";

		// A ServerException from building or initializing the context is wrapped in a
		// ManagerException with code 1, so callers see only the manager error.
		try {
			context = 
				new AlternateServerContext( homeDir, this, interactive );

			context.initialize();
		}
		catch ( ServerException caught ) {
			throw new ManagerException( 1, "Context creation failed" ).embedException( caught );
		}

		// ComponentLifecycle takes the context, so it is built only after initialize() has
		// succeeded.
		this.mgr = new ComponentLifecycle( context );

		logger = context.getLogger();
		eventDispatcher = context.getAlarmManager();

		logger.logPair( 4136965, null, ProductInfo.getProductName() + " " + ProductInfo.getReleaseString() );
		Object values[] = { getJavaVersion(), getCharset(), getVmInfo(), getOsInfo() };
		logger.logWithParams( 4141061, null, values );

	// Assigned without setState, so no event is routed and nothing is saved; startTraffic can then
	// run because the state is not 2.
	state = 1;

	int requiredState = 2;
        config = context.getConfigManager().load( mgrName );
	// Without this configuration the later steps cannot run, so construction stops with code 1.
	if (config==null) {
		logger.logObject( 4145169,this );
		throw new ManagerException( 1, "Server Simulator Manager configuration not found" );
	}

	//MIGRATION ACTION!
	migrateAdminConfig();

	// Runs after migrateAdminConfig, so the old administration keys are already gone when the
	// default text is applied.
	config.loadFromString( DEFAULT_CONFIG );

	// With automatic restart off (including when the property is missing), the marker file is
	// written at startup.
	if (!isAutomaticRestartEnabled()) { writeShutdownMarker( logger ); }

	// MonitorTask uses this instance's config, logger and context, so it must be created after
	// they are set. Its constructor also fires it once at once.
	monitor = new MonitorTask();


	try {
		String osName = System.getProperty("os.name");
		// HP-UX loads from lib/hpux/, SunOS from lib/sparc/, and any other system from lib/i386/.
		// The path is built under homeDir.
		if ( osName.equals( "HP-UX" )) {

			loadLibraries( homeDir  + "/lib/hpux/" );
		}
		else if ( osName.equals( "SunOS" )) {

			loadLibraries( homeDir  + "/lib/sparc/" );
		}
		else {

			loadLibraries( homeDir + "/lib/i386/" );
		}


		// The context is started only for component loading and initialization, then stopped again
		// before traffic is started.
		try {
			context.start();
		}
		catch ( ServerException caught ) {
			throw new ManagerException( 1, "Context initialisation failed" ).embedException( caught );
		}

		
		// Publishes this manager under the interface key; if a value is already stored under that
		// key, it stays.
		context.getAttributes().setAttributeIfAbsent( "com.nokia.wap.gw.manager.I_ServerManagement", this );
    	
		Console.out.println("ServerMgr: Initialising Server components");

		loadComponents( mgr );

    	try {
    		initializeComponents();
    	}
    	catch ( Exception e ) {
    		// A ServerException with error code 12008 is rethrown at once. Any other failure first
    		// shuts down UserDatabaseManager.
    		if ( ( e instanceof ServerException ) &&
    		  ( ( ServerException )e ).getErrorCode() == 12008 ) {
    			throw e;
    		}
    			
    		UserDatabaseManager.shutdown();
    		throw e;
    	}

		try {
			context.stop();
		}
		catch ( ServerException caught ) {
			throw new ManagerException( 1, "Context initialisation failed" ).embedException( caught );
		}

		Console.out.println("ServerMgr: Initialisation of Server components completed");
    	Console.out.println("--------------------------------------------------------");
	}
	catch ( Exception e ) {
    	// Whatever fails during library loading or component setup, logging is configured before
    	// the exception leaves the constructor.
    	context.configureLogging();
    	throw e;
	}
		
		// A failure to start traffic is only printed, so construction still completes, with the
		// state left at 17 by startComponents.
		if ( !interrupted && requiredState == 2 ) {
			Console.out.println("ServerMgr: Server initialised, starting traffic");
			try {
				startTraffic();
			} 
			catch ( ServerException e ) {
				Console.out.println("ServerMgr: Server initialised. Traffic is stopped: "+e.toString());
			}
		}
		else {
			Console.out.println("ServerMgr: Traffic is stopped");
		}


		// The clean-up is scheduled even when traffic did not start.
		scheduleCleanUp();

		logger.logObject( 4149253,this );

		context.configureLogging();

    	// Set last, so the static instance is never a manager whose constructor failed.
    	instance = this;

    }

	public void startTraffic() throws ServerException {

		logger.logObject( 4153351,this );

		// Code 1001 is refused only when the state is exactly 2. After a failed start the state is
		// 17, so startTraffic can be called again.
		if ( state == 2 ) throw new ManagerException( 1001, "Server already running" );

		// 33 marks start in progress. If startComponents throws, it has already set 17 and the
		// jump to 2 never happens.
		setState( 33 );
		startComponents();
		setState( 2 );
    	Console.out.println("ServerMgr: Traffic started");
    	Console.out.println("--------------------------");
    	
		logger.logObject( 4157445,this );

		context.configureLogging();

		//Now that all is UP, call a garbage collection
		System.gc();
	}

	public void stopTraffic() throws ServerException {

		logger.logObject( 4161543,null );

		// Code 1002 is refused only in state 1; from 33 or 17 a stop is still tried.
		if ( state == 1 ) throw new ManagerException( 1002, "Server already stopped" );

		setState( 49 );
		stopComponents();
		setState( 1 );
    	Console.out.println("ServerMgr: Traffic stopped");
    	Console.out.println("--------------------------");
    	
		logger.logObject( 4169733,this );

		context.configureLogging();

		System.gc();
	}

    public void stopTrafficNow() throws ServerException {

        logger.logObject( 4165639,null );

        if ( state == 1 ) throw new ManagerException( 1002, "Server already stopped" );

        // Same flow as stopTraffic, but through haltComponents and the intermediate state 65.
        setState( 65 );
        haltComponents();
        setState( 1 );
        Console.out.println("ServerMgr: Traffic stopped");
        Console.out.println("--------------------------");

        logger.logObject( 4169733,this );

        context.configureLogging();

        System.gc();
    }

	/**
	Halts running components and shuts the server process down.
	@see #stopAndShutdown
	*/
	public void shutdown()  {
		logger.logObject( 4177925,null );

		int prevState = state;

		// The state is set to 81 before the check, so the extra message routed below also reports
		// 81. A ServerException from halting is dropped so that cleanup and exit always run. This
		// method does not return, because exitProcess ends the JVM.
		setState( 81 );

		if( prevState == 2 ) {
			try {
				eventDispatcher.route( new Message( (byte) 3, (short) 6,
											"Server state changed to " + state, this ) );
		        haltComponents();
			} 
			catch ( ServerException e ) {
			}
		}

		cleanup();
		exitProcess();
	}

	/**
	Sets the state to shutdown regardless of the current state,
	stops any running components and shuts the server process down.
	@see #shutdown
	*/
	public void stopAndShutdown() throws ServerException {
		logger.logObject( 4177925,null );

		int prevState = state;
		// Works like shutdown but stops components through stopComponents; the routed extra
		// message uses type 5 instead of 6.
		setState( 81 );
		if (prevState == 2) {
			try {
				eventDispatcher.route( new Message( (byte) 3, (short) 5,
											"Server state changed to " + state, this ) );
				stopComponents();
			} 
			catch ( ServerException e ) {
			}
		}
		cleanup();
		exitProcess();
	}

	public static void interrupt() {
		if (!interrupted) {
			System.out.println("-Interrupted-");
			interrupted = true;
			if ((instance!=null)) {
				instance.shutdown();
			}
		}
		
	}

	/**
	 * Reads the static flag, so it reports an interrupt made on any instance.
	 */
	boolean isInterrupted(){
		return interrupted;
	}

	public int getState() { return state; }
    public String getVersion() { return ProductInfo.getReleaseString(); }

    //////////////////////////////
    // Set whether we want automatic restarts
    //
    public void setAutomaticRestart( boolean enable ) {

    	isAutomaticRestartEnabled();

		// Save errors are ignored, but the marker file is still written or deleted to match the
		// new value.
		config.setProperty( "AutomaticRestartEnabled", enable ? "true" : "false" );
		try {
			config.save();
		}
		catch (ConfigException e) {}

		if (enable==false) {
			writeShutdownMarker( logger );
		}
		else {
			deleteShutdownMarker();
		}
    }

    //////////////////////////////
    // Is automatic restart enabled?
    //
    public boolean isAutomaticRestartEnabled() {

		String 	value = config.getProperty("AutomaticRestartEnabled");

		// The value is compared without regard to case, so "TRUE" enables restart; a missing
		// property counts as disabled.
		if (value!=null) {
			return (value.equalsIgnoreCase("true"));
		}
		else {
			return false;
		}
    }

	private void setState( int state ) {

		Message event;
	
		this.state = state;

		// Maps the state to a message subtype: 1→4, 2→3, 49→5, 65→6, 81→7. States 17 and 33 use
		// subtype 1.
		switch (state) {
			case 1:
				event =	new Message( (byte) 3, (short) 4,
							                  "Server state changed to " + this.state, this );
				break;
	
			case 2:
				event = new Message( (byte) 3, (short) 3,
					                          "Server state changed to " + this.state, this );
				break;

			case 49:
				event =  new Message( (byte) 3, (short) 5,
							  "Server state changed to " + this.state, this );
				break;

			case 65:
				event =	 new Message( (byte) 3, (short) 6,
							  "Server state changed to " + this.state, this );
				break;

			case 81:
				event =	 new Message( (byte) 3, (short) 7,
							  "Server state changed to " + this.state, this );
				break;

			default:
				event =  new Message( (byte) 3, (short) 1,
											"Server state changed to " + this.state, this );
				
				break;
		}
	
		eventDispatcher.route( event );

		//iterate over state table to see if this should persist
		for (int i=0;i<STATE_TABLE.length;i++) {
			// Example: state 49 matches the entry 49|PERSIST_FLAG, so ServerState becomes 49 & 0xF
			// = 1 and the configuration is saved. State 81 matches an entry without the flag and
			// is only saved. Save errors are ignored.
			int mask_state = STATE_TABLE[i] & STATE_MASK;
			if (mask_state==this.state) {
				if ((STATE_TABLE[i] & PERSIST_FLAG)!=0) {
					config.setIntProperty( "ServerState", this.state & VALUE_MASK );
				}
				try {
					config.save();
				}
				catch (ConfigException e) {}
			}
		}

		return;
	}


    ///////////////////////////////
    // Load Server Components 
    //
    private void loadComponents( ComponentRegistrar registrar ) throws ServerException {

    	logger.logObject( 4186119,null );

    	String componentsList = "";

		// If AdditionalComponents is missing, the ConfigException is dropped and an empty list is
		// passed to loadComponents.
		try {
		    componentsList = config.getRequiredProperty  ("AdditionalComponents" );
		}
		catch ( ConfigException e ) {}

    	// load components into the component manager...
    	try {
			// The registrar must register its components with the lifecycle object before the
			// extra list is loaded. Either failure ends up as code 1003.
			registrar.registerComponents( mgr );
			mgr.loadComponents( componentsList );
			
    	} 
    	catch( ServerException e ) {
    		logger.logPair( 4149265,this,e.getDebugText() );
    		throw new ManagerException( 1003, e.getDebugText() ).embedException( e );
    	}	
    	catch( Exception e ) {
    		Console.out.println("ServerMgr: Exception in initialisation: " + e);
    		e.printStackTrace();
			logger.logPair( 4149265,this,e );
    		throw new ManagerException( 1003, "Initialisation failed" ).embedException( e );
    	}
    	 	
       	logger.logObject( 4190215,null );
    }

    ///////////////////////////////
    // Initialize Server Components 
    //
    private void initializeComponents() throws ServerException {

      logger.logObject( 4202503,null );
        	
    	try {
    		mgr.initializeComponents();
    	}
    	catch( ServerException e ) {
    		throw e;
    	}
    	catch( Exception e ) {
    		Console.out.println("ServerMgr: Exception in initialisation: " + e);
    		e.printStackTrace();
    		throw new ManagerException( 1003, "Initialisation failed" ).embedException( e );
    	}
    	
      	logger.logObject( 4206599,null );
    }


	////////////////////////////////
	//
	private void startComponents() throws ServerException {

    	logger.logObject( 4210695,null );

		Console.out.println("ServerMgr: Starting components");

		try {
			mgr.startComponents();
    	}
		catch (ServerException e) {
			logger.logPair( 4157457,this,e.getDebugText() );
			Console.out.println("ServerMgr: Traffic start failed: " + e.getDebugText());
			// Sets 17, which is stored as ServerState 1, before rethrowing. The caller then never
			// sets 2, and the server counts as not running.
			setState( 17 );
			throw e;
		}
		catch (Throwable e) {
			e.printStackTrace();
			setState( 17 );
			Console.out.println("ServerMgr: Traffic start failed: " + e);
			throw new ManagerException( 1, "Component Startup failed" ).embedException( e );
		}
       	logger.logObject( 4214791,null );
		return;
	}

	///////////////////////////////
        //
	private void stopComponents() throws ServerException {
    	logger.logObject( 4218887,null );
    	
    	try {
    		mgr.stopComponents();
    	}
		catch (ServerException e) {
			Console.out.println("ServerMgr: Warning: Failure in traffic stop:\n"+
             					e.getDebugText());
			// On failure the state drops to 1, stopped, before the error propagates, so a second
			// stopTraffic is refused with 1002.
			setState( 1 );
			throw e;
		}
    	catch (Throwable e) {
			setState( 1 );
			Console.out.println("ServerMgr: Warning: Failure in traffic stop: " + e);
			throw new ManagerException( 1, "Component stopping failed" ).embedException( e );
    	}
    	logger.logObject( 4222983,null );
    	return;
    }

    ///////////////////////////////
	private void haltComponents() throws ServerException {
    	logger.logObject( 4218887,null );
    	
    	try {
    		mgr.haltComponents();
    	}
		catch (ServerException e) {
			Console.out.println("ServerMgr: Warning: Failure in traffic stop:\n"+
             					e.getDebugText());
			// Same failure handling as stopComponents; the state falls back to 1.
			setState( 1 );
			throw e;
		}
    	catch (Throwable e) {
			setState( 1 );
			Console.out.println("ServerMgr: Warning: Failure in traffic stop:");
			e.printStackTrace();
			throw new ManagerException( 1, "Component stopping failed" ).embedException( e );
    	}
    	logger.logObject( 4222983,null );
    	return;
    }

    ///////////////////////////////
	// Clenup 
    //
    private void cleanup() {

		logger.logObject( 4227079,null );

		// The license is released before components are destroyed, and context.shutdown runs last.
		// A failure in destroyComponents is printed but does not stop the rest.
		context.releaseLicense();

    	try {
    		mgr.destroyComponents();
    	}
    	catch (Throwable e) {
			Console.out.println("ServerMgr: Warning: Exception in shutdown: " + e);
			e.printStackTrace();
		}

		logger.logObject( 4231175,null );
		logger.logObject( 4182021,null );

		context.shutdown();
		
    }


    private void exitProcess() {
        exit();
    }

	//
	// Exit process.
	//
	static void exit() {

		// Always writes the marker, whatever the restart setting, and then ends the JVM with
		// status 0. It is static, so the launcher can call it when no manager was built.
		writeShutdownMarker( (LogWriter)null );
		Console.out.println("ServerMgr: Shutting down server process");		
		System.exit(0);
	}

	//
	// Create shutdown file.
	//
	private static void writeShutdownMarker( LogWriter logWriter ) {
		FileOutputStream file = null;
		try {
		    // Replaces any earlier marker in the working directory. Errors are logged only when a
		    // LogWriter is given; exit() passes null.
		    file = new FileOutputStream( SHUTDOWN_FILE );
			String sdStatus = "WAP_SERVER_SHUTDOWN_RESULT : 0\r\n";
			file.write( sdStatus.getBytes() );
		}
		catch( Exception e ) {
			if ( logWriter != null ) {
				logWriter.logObject( 4259859, null );
			}
		}
		// If the stream could not be opened, `file` is null and the close attempt is caught and
		// reported here in the same way.
		try {
			file.close();
		}
        catch( Exception e ) {
			if ( logWriter != null ) {
				logWriter.logObject( 4263955, null );
			}	
		}
	}

	//
	// Delete shutdown file.
	//
	private void deleteShutdownMarker() {
		// File.delete reports a missing file by returning false, so deleting when there is no
		// marker does nothing.
		try {
			( new File( SHUTDOWN_FILE ) ).delete();
		}
		catch ( Exception e ) {
			logger.logObject( 4259859, null );
		}
	}


	//////////////////////////////
	// Load native libs
	//
	private void loadLibraries( String libPath ) throws ServerException {

		logger.logObject( 4235271,this );
		Console.out.println("ServerMgr: Loading libraries");

		String libs = "";

		try {
			String standardLibs   = config.getRequiredProperty( "StandardLibraries" );
			String additionalLibs = config.getRequiredProperty( "AdditionalLibraries" );
			// The two lists are joined with ':'. StringTokenizer skips empty tokens, so "a:b" +
			// ":" + "" gives only a and b.
			libs = standardLibs + ":" + additionalLibs;
		}
		catch ( ConfigException e ) {
			throw new ManagerException( 1, "Libraries not specified in Manager configuration" ).embedException( e );
		}

        StringTokenizer tokens = new StringTokenizer(libs,":");

        while (tokens.hasMoreTokens()) {

           String jniName  = tokens.nextToken();
		   String libName  = "";

           try {
               // Each name is first looked up on the default library path and then again with the
               // platform directory in front. The first library that fails to load stops the loop,
               // and the rest are not loaded.
               System.loadLibrary( jniName ); // load from <path> setting
			   libName = jniName;
		       logger.logPair( 4239367,jniName,libName );
           }

		   catch ( UnsatisfiedLinkError e ) {

			   try {
               		System.load( new File( libPath + System.mapLibraryName( jniName ) ).getAbsolutePath() ); // load from the platform library directory
			   		libName = jniName;
			   		logger.logPair( 4239367,jniName,libName );
			   }
			   catch ( UnsatisfiedLinkError e1 ) {
		           logger.logTriple( 4239377,jniName,jniName,libPath );
	

					throw new ManagerException( 1, "Library " 
					+ jniName + " not found in path or " + libPath ).embedException( e1 );
			   }
		   }

           catch ( Exception e ) {
               logger.logTriple( 4239377,jniName,jniName,e.getMessage() );
		       System.out.println("Lib load failed: " + jniName);

               throw new ManagerException( 1, "Exception in Library loading " + jniName ).embedException( e );
          }
        }

		Console.out.println("ServerMgr: Library loading completed");
		Console.out.println("------------------------------------");

	    logger.logObject( 4243463,this );

     }


	/**
	 * Writes a MonitoringTime timestamp into the configuration on every tick. onStop replaces it
	 * with ServerShutdownTime, so the stored keys show whether the last run stopped through the
	 * scheduler.
	 */
	private class MonitorTask implements ScheduleListener {

		public MonitorTask() {

			// Removes the previous run's shutdown time and logs its last MonitoringTime, if one
			// was recorded, before scheduling.
			config.remove( "ServerShutdownTime" );

			try {
				String v = config.getRequiredProperty("MonitoringTime");
				if (v!=null)  {
					logger.logPair( 4255761,null,v );
				}
			}
			catch (ConfigException e) {
			}

			// Ticks every 60000 ms, which is one minute; the direct fire(null) records a timestamp
			// at once.
			context.getMonitor().schedule( new IntervalSchedule(60000L,true),this );
			fire(null);
		}

		public void fire( Schedule event ) {
			// Once the state is 81, ticks do nothing, so no timestamp is written during shutdown.
			if (getState()==81) { return; }

			context.stopStatistics();
			config.putProperty("MonitoringTime",new Date().toString());
	
			try {
				config.save();
			}
			catch (ConfigException e) {
			}
			return;
		}

		public void onStop() {
			config.remove("MonitoringTime");
			config.putProperty("ServerShutdownTime",new Date().toString());
			try {
				config.save();
			}
			catch (Exception e) {
			}
		}
	}


	private void scheduleCleanUp() {
		int time = -1;

		try {
			time = config.getIntProperty("CleanUpTime");
		}
		catch (Exception e) {}

		// CleanUpTime is read as HHMM: 400 gives 04:00 and 1275 gives 12:00, since the minute is
		// reset to 0. Values outside 0–2399, or a property that cannot be read, schedule nothing.
		if (time>=0 && time<2400) {

			int hour     = time /100;
			int minute   = time % 100;
			if (minute>59) { minute = 0; }

			ScheduleListener l = new TrafficStarter();

			context.getMonitor().schedule( new DailySchedule( hour, minute, 0, 0, true ), l );
		}

		return;
	}

	/**
	 * Each daily tick starts a new lowest-priority thread, so the scheduler's thread is not held
	 * up by cleanUpComponents. Failures are only logged.
	 */
	private class TrafficStarter implements ScheduleListener, Runnable {

		public void fire( Schedule event ) {
			Thread t = new Thread( this );
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();
		}

		public void run() {
			logger.logObject( 4247558,null );

			try {
				mgr.cleanUpComponents();
		    	logger.logObject( 4251654,null );
			}
			catch (ServerException e) {
		    	logger.logPair( 4251669,null,e.getDebugText() );
			}
			catch (Throwable e) {
		    	logger.logPair( 4251669,null,e );
			}

		}

	}



	/////////////////////////////////////////
	//
	// Useful functions
	//
	/////////////////////////////////////////

	static String getSystemInfo() {

	    // Reports the same four values that the constructor logs at startup.
	    return (
		        "Java Version:     "  + getJavaVersion() + "\n" +
		        "Character Set:    "  + getCharset()     + "\n" +
		        "Virtual Machine:  "  + getVmInfo()      + "\n" +
		        "Operating System: "  + getOsInfo() ) ;
	}

	private static String getJavaVersion() {
		return System.getProperty("java.version") + " / " + System.getProperty("java.vendor");
	}
	
	private static String getCharset() {
		return System.getProperty("file.encoding");
	}
	
	private static String getVmInfo() {
		return System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version") + " / " + System.getProperty("java.vm.vendor");
	}
	
	private static String getOsInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version");
	}

	private static boolean isInteractive( String [] args ) {
		boolean interactive = true;
		if ( (args.length>0) && (args[0].toLowerCase().equals("/s")) ) {
			interactive = false;
		}
		return interactive;
	}

	//MIGRATION!
	private void migrateAdminConfig() {
		Configuration cfg;
		String wap;
		String wsp;
		String port;

		try {
			// getRequiredProperty is expected to throw when the key is absent, and the catch at
			// the end then ends the migration quietly.
			if (config.getRequiredProperty("AdministrationPortNumber") == null) { return; } 

			cfg = context.getConfigManager().load("AdministrationManager");

			wap = config.getRequiredProperty("WapAdministrationAllowed");
			cfg.putProperty( "WapAdministrationAllowed", wap );	
			config.remove( "WapAdministrationAllowed" );

			wsp = config.getRequiredProperty("RemoteAdministrationAllowed");
			cfg.putProperty( "RemoteAdministrationAllowed", wsp );	
			config.remove( "RemoteAdministrationAllowed" ); 
	
			// The port is copied as AdministrationPortNumber only when it is neither 1099 nor
			// 1199; LastAdministrationPortNumber is always written. For example, 2000 sets both
			// and 1099 sets only the last one. Nothing is saved unless every step before the saves
			// succeeds.
			port = config.getRequiredProperty("AdministrationPortNumber");

			//apply configuration mapping rules... 
			if (!port.equals( "1099" ) && !port.equals( "1199" )) {
				cfg.putProperty( "AdministrationPortNumber", port );
			}
			cfg.putProperty( "LastAdministrationPortNumber", port );
			config.remove( "AdministrationPortNumber" );

			config.save();
			cfg.save();

		}
		catch (Exception e) {
			//suppress...
		}
	}


}
