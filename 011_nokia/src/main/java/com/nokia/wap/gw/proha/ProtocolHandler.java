/*
 * Runs the gateway's protocol handling as a server component whose lifecycle callbacks are used in
 * the order init, resolveComponents, configure, then start to run, with stopGracefully or halt to stop. init reads
 * configuration and the core ID. resolveComponents resolves peer components. configure builds the service library
 * link, codecs, counters and the Stack. start builds connection handlers from the configured port
 * lists and starts them. Requests from connection handlers go to the Callback through
 * registerRequest and stay in the RequestTable by type id until completeRequest or respondWith
 * removes them. Outgoing push requests enter through handleResponse, and state3 gates all traffic
 * while inProgressStatistics tracks outstanding work.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.capabilitycodec.CapabilityCodec;
import com.nokia.wap.filter.capabilitycodec.CapabilityCodecException;
import com.nokia.wap.filter.headercodec.HeaderCodec;
import com.nokia.wap.filter.headercodec.HeaderCodecException;
import com.nokia.wap.gw.b.Callback;
import com.nokia.wap.gw.b.Connection2;
import com.nokia.wap.gw.b.Dispatcher;
import com.nokia.wap.gw.b.EventListener2;
import com.nokia.wap.gw.b.Message;
import com.nokia.wap.gw.b.Packet;
import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.b.Token;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.NameSource;
import com.nokia.wap.gw.usermgmt.UserDatabase2;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.statistics.BaseCounter;
import com.nokia.wap.gw.util.statistics.ThresholdCounter;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
* Component model interface of the protocol handler. It manages the
* connection handlers and the subprotocol stack.
*/
public class ProtocolHandler extends GenericServerComponent
implements I_ProhaManagement, Dispatcher {
    /** Keeps track on requests received by the protocol handler. */
    BaseCounter requestStatistics;
    /** Keeps track on secure requests received by the protocol handler. */
    BaseCounter secureRequestStatistics;
    /** Keeps track on completed requests which have failed during processing. */
    BaseCounter failedRequestStatistics;
    /** Keeps track on requests which have been aborted. */
    BaseCounter abortedRequestStatistics;
    /** Keeps track on sessions stored by the protocol handler. */
    BaseCounter sessionStatistics;
    /** Keeps track on the number of requests that are currently under processing. */
    ThresholdCounter inProgressStatistics;


    /** Reference to the logger */
    LogWriter log;

    /** Reference to the server context */
    GatewayContext serverContext;

    /** Objects for reading config file items */
    Configuration config;

    /** Reference to the subprotocol stack */
    Stack protocolStack;

    /** Reference to the access control component */
    UserDatabase2 accessControl;

    /** Reference to the capability codec component. */
    CapabilityCodec capabilityCodec;

    /** Reference to the codec responsible for header conversions. */
    HeaderCodec headerCodec;

    /** Cache for WSP sessions */
    LruCache sessionCache;

    /** Reference to the bearer manager cmponent */
    BearerManager2 bearerManagement;

    /** The minimum session cache size */
    static final int MIN_CACHE_SIZE = 10;

    /**
    * The default threshold for returned TR statuses that indicate
    * an error during PUSH processing
    */
    static final int ERROR_STATUS_THRESHOLD = 0x30;

    /** The role for secure listeners only */
    static final int ROLE_SECURE = 1;

    /** The highest port number allowed. */
    static final int MAX_PORT_NUMBER = 65535;

    /** The standard connection mode port. */
    static final int CONNECTION_MODE_PORT = 9201;

    /** The standard secure connection mode port. */
    static final int CONNECTION_MODE_SECURE_PORT = 9203;

    /** The state of a protocol handler when idle. */
    static final int STATE_IDLE2 = 0;

    /** The state of a protocol handler when running. */
    static final int STATE_STARTED3 = 1;

    /** The state of a protocol handler when draining requests. */
    static final int STATE_DRAINING = 2;

    /** The state of a protocol handler when shutting down. */
    static final int STATE_STOPPING = 3;

    /** The current state of the Protocol Handler */
    int state3 = STATE_IDLE2;

    /** The default session cache size. */
    private static final int DEFAULT_SESSION_CACHE_SIZE = 1000;

    /** The minimum value for the Server Core ID. */
    private static final int MIN_CORE_ID = 1;

    /** The maximum value for the Server Core ID. */
    private static final int MAX_CORE_ID = 127;

    /**
    * The mask used to extract the session counter part from WSP session ID numbers.
    * This mask should be used to strip the core id part from the session id.
    */
    private static final long SESSION_COUNTER_MASK = 33554431L;

    /**
    * The mask used to extract the Server Core ID part from WSP session ID numbers.
    * This mask should be used to strip the session counter part from the session id.
    */
    private static final long CORE_ID_MASK = -33554432L;

    /** The range of session id numbers per unique server core id number. */
    private static final long CORE_ID_RANGE = 33554432L;

    /** The Server Core ID of this gateway instance. */
    private int serverCoreId = 1;

    /**
    * The minimum value for WSP session id numbers.
    * This value is based on the serverCoreId.
    */
    private long sessionIdMin;

    /**
    * The maximum value for WSP session id numbers.
    * This value is based on the serverCoreId.
    */
    private long sessionIdMax;

    /** A readable name for the protocol handler */
    private String displayName;

    /** List of all connection handlers */
    private LinkedList listeners;

    /** List of secure connection handlers */
    private LinkedList secureListeners;

    /**
    * The role of connection handlers created by this protocol handler.
    * 0 creates all listeners, ROLE_SECURE only secure ones and 2 only clear ones.
    */
    private int role = 0;

    /** Set to true if the configuration might have changed */
    private boolean configDirty;

    /** Pending requests that expect a result, by their type id. */
    private RequestTable requestTable;

    /** Source of the ODBC connection parameters */
    private com.nokia.wap.gw.usermgmt.NameSource userDatabase;

    /** Set when the persistent storage has been started */
    private boolean databaseConnected = false;

    /** The state of protocol data expiration logic. */
    private boolean expirationEnabled = false;

    /** The expiration time for protocol related data (measured in hours). */
    private int expirationTime = 96;  //  4 days

    /** If this flag is set, the Wtls session life time is to be respected. */
    boolean wtlsLifeTimeLimited = false;

    /** The maximum life time for Wtls session ids. */
    int wtlsLifeTime = 0;

    /**
    * Set to true when shutdown has been called but failed before
    * completing.
    */
    private boolean shutdownFailed = false;

    /** A timeout in milliseconds. */
    private final int TIMEOUT_MS = 60000;

    /** The upper layer handling the protocol handler's requests. */
    private Callback requestHandler;

    /** Event listener */
    private EventListener2 pushListener;

    /** Constructor */
    public ProtocolHandler() throws ServerException {
        // Prepares the service library once per instance, before any other ServiceLibrary call
        // made later by configure, start or removeOldItems; destroy calls ServiceLibrary.destroy as the
        // matching teardown.
        ServiceLibrary.init();
    }

    /**
    * Initializes the protocol handler..
    * @param serverContext A server specific context for a server component
    * @param name A readable name of the server instance
    */
    public void init(GatewayContext serverContext, String name)
    throws ServerException {
        // The superclass is initialized first, so the attribute bindings below are registered on
        // an initialized component.
        super.init(serverContext, name);

        // Add bindings
        setAttribute( "com.nokia.wap.gw.proha.I_ProhaManagement", this );
        // Both interface names are bound to this same object, so callers using either name reach
        // this handler.
        setAttribute( "com.nokia.wap.gw.protocol.I_ProtocolInterface", this );

        // Save readable name
        displayName = "Protocol Handler " + name;

        // Save reference to context
        this.serverContext = serverContext;

        // Initialize log writer
        log = serverContext.getLogger();

        // Initialize config file
        config = serverContext.getConfigManager().load("ProtocolHandler");
        // A missing configuration is fatal because almost every later step reads or writes config.
        if (config==null) {
            throw new ServerException(
                                      3003,
                                      "ProtocolHandler.config not found",
                                      "ProtocolHandler.config" );
        }
        // Default settings
        config.loadFromString
        ( "ConnectionlessPort=9200\nConnectionModePort=9201\nConnectionlessSecurePort=9202\nConnectionModeSecurePort=9203\nNiceShutdownMaxSeconds=120\nTRACE_WPS_CALLS=0\nTRACE_BEARER_CALLS=0\nSessionCacheSize=1000\nServerCoreID=1\nDisablePersistentStorage=1\nProtocolDataExpirationEnabled=false\nProtocolDataExpirationTime=96\nMaxMetaEvents=5000\nMaxGroupEvents=5000\nGLOBAL_MinimumLoggedLevel=5\nWAE_TraceStore=0\nWTLS_CertificateDirectory=data\\\\cert\\\\\nWtlsSessionLifeTimeLimited=false\nWtlsSessionLifeTime=0\nBROKER_ConnectionTableSize=100000\nBROKER_MessageQueueLength=10000\nWDP_ServerQueueLength=1024\nWSP_InvokeQueueLength=10000\nWSP_server_LayerQueueLength=10000\nBROKER_MessageQueueFullness=20\nBROKER_MessageConguestionWait=10\nWSP_server_VersionSetting=17\nWTP_reassemblyEnable=1\nWTP_segmentationEnable=1\nWSP_server_MetaIDTableSize=101\nWSP_server_MetaPortTableSize=101\nWSP_server_ExceptionTableSize=101\nWSP_server_ConnectionHandleTableSize=1009\nWSP_server_MethodIDTableSize=1009\nWSP_server_PushIDTableSize=1009\nWSP_server_SessionIDTableSize=1009\nWSP_server_TransactionHandleTableSize=1009\nWSP_server_WTPTransactionTableSize=1009\n"
        );


        // Reads the expiration flag, the expiration time and the ServerCoreID, which also fixes
        // sessionIdMin and sessionIdMax before start hands them to the service library.
        loadExpirationSettings();
        // Clears any dirty mark set while loading, such as a corrected ServerCoreID, so the save
        // in start happens only if a later step marks the configuration dirty again.
        configDirty = false;
    }


    //
    //  COMPONENT INTERFACE
    //
    /** Resolves references to external components. */
    public void resolveComponents()
    throws ServerException {

        // Resolve references to external components
        accessControl = (UserDatabase2)
                        getAttribute( "com.nokia.wap.gw.usermgmt.I_AccessControl" );
        // configure uses userDatabase and bearerManagement, and the push callbacks use pushListener,
        // all without null checks, so resolveComponents must resolve them before configure runs.
        userDatabase = (com.nokia.wap.gw.usermgmt.NameSource)
                       getAttribute( "com.nokia.wap.gw.usermgmt.I_ODBCManagement" );
        // The resolved object receives onMessage, onProgress and onError calls from
        // sendPushRequest, sendPush and sendNotification.
        pushListener = (EventListener2)
                               getAttribute( "com.nokia.wap.gw.protocol.I_PushListener" );
        // configure registers the new Stack with this bearer manager, so this reference must be in
        // place before configure.
        bearerManagement = (BearerManager2)
                           getAttribute( "com.nokia.wap.gw.bearermgmt.I_BearerManagement" );
    }

    /** Sets up the resources of the protocol handler. */
    public void configure()
    throws ServerException {
        // The superclass configure runs before any resource is created here.
        super.configure();

        // Initialize the LinkedLists to their default values.
        listeners = new LinkedList();
        // Fresh empty lists let getCounters and handleResponse run before start; createListeners
        // replaces both lists again when start runs.
        secureListeners = new LinkedList();

        // Initialize a set of key-values used to track pending requests
        requestTable = new RequestTable();

        // Pass the configuration and context to the service library
        ServiceLibrary.setContext(config, serverContext );
        // The ODBC parameters come from the NameSource resolved in resolveComponents; removeOldItems passes
        // them again whenever it has to start the library itself.
        ServiceLibrary.setODBCParams(
                                    userDatabase.getDataSource(),
                                    userDatabase.getUserName(),
                                    userDatabase.getPassword()
                                    );
        //
        // Start the database access, when needed.
        int disabledSetting = 0;
        try {
            // Any failure to read the setting leaves disabledSetting at 0, so an unreadable value
            // still leads to an attempt to start persistent storage.
            disabledSetting = config.getIntProperty("DisablePersistentStorage");
        } catch (Exception e) {
        }
        // Only the exact value 1 skips storage, and databaseConnected then stays false, which is
        // what isClosed reports.
        if ( disabledSetting==1 ) {
            // No database is to be used, do not raise an exception
            // but set the boolean known by this class.
        } else
        try {
            // A storage startup failure is logged and recorded in databaseConnected but does not
            // abort configure.
            ServiceLibrary.startup();
            // Storage has successfully been started
            databaseConnected = true;
        } catch (PushException pe) {
            // Storage failed to start
            log.logObject(8622097,null);
            databaseConnected = false;
        }

        // Load up the capability codec module
        try {
            // Unlike storage, a codec that fails to load aborts configure with ServerException 3004,
            // carrying the codec name and the error text as parameters.
            capabilityCodec = new CapabilityCodec();
        }
        catch ( CapabilityCodecException cce ) {
            String[] params = { "CapabilityCodec", cce.getDescription() };
            throw new ServerException
            ( 3004,
              "Failed to start CapabilityCodec: " + cce.getDescription(),
              params );
        }

        // Load up the header codec module
        try {
            // Reported the same way as the capability codec, but this error text comes from
            // getMessage rather than getDescription.
            headerCodec = new HeaderCodec();
        }
        catch ( HeaderCodecException hce ) {
            String[] params = { "HeaderCodec", hce.getMessage() };
            throw new ServerException
            ( 3004,
              "Failed to start HeaderCodec: " + hce.getMessage(),
              params );
        }

        // Create general statistics counters
        createStatistics();

        // Create the lower layer stack
        protocolStack = new Stack( this );

        // Add it as a listener to the bearer manager
        bearerManagement.addListener( protocolStack );

    }

    /** Creates and starts the listeners and the protocol stack. */
    public void start()
    throws ServerException {
        // The superclass start runs before the failed-shutdown check, so the check happens even
        // when the rest of startup is refused.
        super.start();

        // A failed shutdown prevents a restart
        if ( shutdownFailed ) {
            // Shutdown has failed
            log.logObject(8605715,null);
            // shutdownFailed is set only by stopInternal when a ServerException escapes it, and no
            // method in this class resets it, so after such a failure every later start throws
            // 2101.
            throw new ServerException
            (2101,
             "Unable to startup, last shutdown failed fatally");
        }

        // Count the stored sessions.
        sessionStatistics.setValue( ServiceLibrary.countSessions() );

        // Initialize the Wtls Session Life Times
        if ( role == 0 || role == ROLE_SECURE ) {
            // Wtls settings are loaded and pushed to the library only for role 0 or ROLE_SECURE,
            // the roles that create secure listeners.
            initWtlsSessionSettings();
            // Set the Wtls session life time
            if (!wtlsLifeTimeLimited) {
                // When the life time is not limited, the library receives 0 whatever wtlsLifeTime
                // holds.
                ServiceLibrary.setRuntimeSetting("WTLS_SessionLifeTime", new Integer(0).toString());
            } else {
                ServiceLibrary.setRuntimeSetting("WTLS_SessionLifeTime", new Integer(wtlsLifeTime).toString());
            }
        }

        // Create session cache according to cache size config
        sessionCache = new LruCache( getRetries() );
        // getRetries is read a second time here; if the stored size is below 10, it writes 1000
        // back and both the cache and the library use 1000.
        ServiceLibrary.setRuntimeSetting("WSP_server_SessionCacheSize", new Integer( getRetries() ).toString());
        // The library receives the range computed by loadServerCoreId; with ServerCoreID 1 that is
        // 1 to 33554432.
        ServiceLibrary.setRuntimeSetting("WSP_WspSessionIDMin",new Long(sessionIdMin).toString());
        ServiceLibrary.setRuntimeSetting("WSP_WspSessionIDMax",new Long(sessionIdMax).toString());

        //  (Re-)Create the listeners according to the role
        createListeners();

        // Start up the lower layer stack
        protocolStack.startup();


        // Save config changes (if any)
        if ( configDirty ) {
            // The save happens only when an earlier step marked config dirty, for example a
            // default written by getConfigInt, a port reset by validatePortConfig, or
            // initWtlsSessionSettings.
            try {
                // If saving fails, the already started stack is shut down without draining and the
                // exception is rethrown, so listeners exist but none are started and state3 is
                // left as it was.
                config.save();
            } catch ( ServerException e ) {
                // Whops, we have a problem
                try {
                    // Try to stop the stack before we leave
                    protocolStack.shutdown(false);
                } catch ( Exception e2 ) {
                    // Eat the exception
                }
                // Propagate the exception that was thrown
                throw e;
            }
        }

        // Start the listeners
        Iterator iter = ( (LinkedList) listeners.clone() ).listIterator();
        // The loop walks a clone because a listener that fails to start is removed from listeners
        // inside the loop, which would break an iterator over the original list.
        while (iter.hasNext()) {
            ConnectionHandler server = ( ConnectionHandler ) iter.next();
            try {
                // A listener that cannot start is logged with its port and removed from both
                // lists, and the remaining listeners still start, so start succeeds with fewer
                // ports.
                server.start();
            } catch ( ServerException e ) {
                // Log the exception
                log.logPair(8613905,this,new Integer(server.port));
                // Remove from listener collections
                listeners.remove(server);
                secureListeners.remove(server);
            }
        }


        // The component has been successfully started
        state3 = STATE_STARTED3;
    }

    /** Stops the protocol handler after draining the pending requests. */
    public void stopGracefully()
    throws ServerException {
        // stopGracefully drains pending requests for up to NiceShutdownMaxSeconds before stopping.
        super.stopGracefully();
        stopInternal(true);
    }

    /** Stops the protocol handler without draining. */
    public void halt()
    throws ServerException {
        super.halt();
        // halt skips the draining wait and goes straight to stopping.
        stopInternal(false);
    }

    /** Notifies the stack about a change in access control. */
    public void suspend()
    throws ServerException {
        // The stack only exists after configure, so before that this call does nothing.
        if (protocolStack != null) {
            protocolStack.notifyAccessControlChange();
        }
    }

    /** Shuts down the service library and unloads the codecs. */
    public void destroy()
    throws ServerException {
        // The library is shut down before the superclass teardown, then the codecs are unloaded,
        // then ServiceLibrary.destroy pairs with the init in the constructor.
        ServiceLibrary.shutdown();
        super.destroy();
        // Unload the codecs
        if ( capabilityCodec != null ) {
            // The null checks cover a configure that failed before either codec was created.
            capabilityCodec.cleanUp();
        }
        if ( headerCodec != null ) {
            headerCodec.cleanUp();
        }

        ServiceLibrary.destroy();
    }

    /** Removes expired protocol related data if expiration is enabled. */
    public void cleanUp() throws ServerException {
        // With expiration disabled, cleanUp removes nothing.
        if ( !expirationEnabled ) {
            return;
        }
        // expirationTime is in hours and removeOldItems takes seconds; the default 96 hours gives
        // 96*60*60 = 345600.
        removeOldItems(expirationTime*60*60);
    }

    /** Returns the component type. */
    public String getComponentType() {
        return "ProtocolHandler";
    }

    /** Sets the role of the connection handlers created by this protocol handler. */
    public void setTimeout( int role ) {
        // The role is read when start runs createListeners and the Wtls setup, so a change applies
        // at the next start; 0 creates every listener, 1 only secure, 2 only clear, and any other
        // value creates none.
        this.role = role;
    }


    //
    //  I/O INTERFACE
    //

    /** Not used by the protocol handler. */
    public void configure( int role, boolean active, boolean busy )
    throws ServerException {
        // Not to be configured
    }

    /** Not used by the protocol handler. */
    public void setMaxSize( int size )
    throws ServerException {

    }

    /**
    * Sets the receiver component that will receive incoming requests
    * from this component. (Only one receiver supported currently)
    */
    public void setCallback( Callback callback ) {
        // Only one receiver is kept and a later call replaces it; registerRequest,
        // completeRequest, respondWith and sendMessage call it without null checks, so it must be
        // set before traffic arrives.
        this.requestHandler = callback;
    }


    //
    //  MANAGEMENT INTERFACE
    //

    /** Removes protocol related items with a zero time window. */
    public synchronized void resume()
    throws ServerException {
        // A zero time window is passed through to ServiceLibrary.removeOldItems unchanged.
        removeOldItems(0);
    }

    /** Removes old protocol related items. */
    public synchronized void setKeepAlive( boolean absolute, long time )
    throws ServerException {
        // With absolute true, time is an epoch time in milliseconds and is turned into an age in
        // seconds; a time exactly 3,600,000 ms before now gives removeOldItems(3600).
        if ( absolute ) {
            // Get current system time
            long currentTime = System.currentTimeMillis();
            // A difference below 1 ms means time is now or later, which is rejected with 3007.
            if ( currentTime - time < 1) {
                // Invalid date
                throw new ServerException(
                                         3007,
                                         "The supplied date is in future." );
            }
            // Valid date within range
            removeOldItems( (int) ( (currentTime-time)/1000) );
        } else {
            // With absolute false, time is a window length in milliseconds; 7,200,000 gives
            // removeOldItems(7200), 0 passes 0, and negatives are rejected with the same 3007
            // message.
            if (time>0) {
                // Positive time window
                removeOldItems( (int) (time / 1000) );
            } else if (time == 0) {
                // Zero time window
                removeOldItems(0);
            } else {
                // Negative time window
                throw new ServerException(
                                         3007,
                                         "The supplied date is in future." );
            }
        }
    }

    /**
    * This operation is used to remove protocol handler related items that
    * are out of the specified time window in days.
    */
    public void setWindow( int window )
    throws ServerException {
        // Remove old protocol property items
        removeOldItems( window*24*60*60 );
    }

    /** Enables/disables expiration of protocol related data. */
    public synchronized void setSecure( boolean active ) {
        // The in-memory flag changes first, so cleanUp follows the new setting even if the save
        // below fails.
        expirationEnabled = active;
        // Persist the setting
        config.putProperty("ProtocolDataExpirationEnabled", new Boolean(active).toString());
        try {
            // A failed save is ignored, so the setting can revert at the next start while the
            // running component keeps the new value.
            config.save();
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
    }

    /** Returns true if the dataobject expiration logic is active.  */
    public boolean isSuspended() {
        // Reports the expiration flag that setSecure and loadExpirationSettings maintain.
        return expirationEnabled;
    }

    /** Defines the time when old protocol related are to be removed (in hours). */
    public synchronized void setPriority( int priority )
    throws ServerException {
        // Zero and negative hour counts are rejected with 3008, leaving expirationTime unchanged.
        if (priority<1) {
            throw new ServerException(
                                     3008,
                                     "Illegal expiration time for protocol data\n" +
                                     "The expiration time should be a positive number."
                                     );
        }
        // Applied before persisting, so cleanUp uses the new hours even when the save fails.
        expirationTime = priority;
        // Persist the setting
        config.setIntProperty("ProtocolDataExpirationTime", priority);
        try {
            config.save();
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
    }

    /**
     * The value is in hours, as used by cleanUp.
     */
    public int getPriority() {
        return expirationTime;
    }

    /** Defines the state of Wtls Session Life time limits (activate/deactivate). */
    public synchronized int flush( boolean newstate ) {
        // Only the stored flag changes; the library receives the new life time setting at the next
        // start, and only for roles 0 and ROLE_SECURE.
        wtlsLifeTimeLimited = newstate;
        // Persist the setting
        config.putProperty("WtlsSessionLifeTimeLimited", new Boolean(newstate).toString());
        try {
            config.save();
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
        // Always returns 2, whatever happened to the save.
        return 2;
    }

    /**
     * Reports the flag that flush and initWtlsSessionSettings set.
     */
    public boolean isActive() {
        return wtlsLifeTimeLimited;
    }

    /** Defines the permitted life time for Wtls sessions. */
    public synchronized int reserve(int securityLifeTime )
    throws ServerException {
        // Range check
        if (securityLifeTime<0) {
            // Only negative values are rejected; 0 is accepted and stored.
            throw new ServerException(
                                     3008,
                                     "Illegal Wtls session life time for protocol data\n" +
                                     "The life time should be a positive number."
                                     );
        }
        // Apply changes
        wtlsLifeTime = securityLifeTime;
        // Persist the setting
        config.setIntProperty("WtlsSessionLifeTime", securityLifeTime);
        // As elsewhere, a failed save is ignored while the in-memory wtlsLifeTime keeps the new
        // value.
        try {
            config.save();
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
        // Always returns 2 once the range check has passed.
        return 2;
    }

    /**
     * Returns the Wtls life time value, not state3.
     */
    public int getState() {
        return wtlsLifeTime;
    }

    /**
     * True only after configure or start started persistent storage successfully.
     */
    public boolean isClosed() {
        return databaseConnected;
    }



    //	 ***   Service implementations    ***

    //   I/O Interface


    /** Passes a result packet to the connection handler of its request. */
    public int processPacket(Packet packet)  {
        // Declared outside the try so the request and handler can be used after the extraction
        // step.
        PendingRequest request;
        ConnectionHandler handler;
        // A packet whose message is not a PendingRequest, or whose handler cannot be read, is
        // logged and answered with 1.
        try {
            // Get the request and its handler from the packet
            request = (PendingRequest) packet.getMessage();
            handler = request.getHandler();
        }
        catch ( Exception e ) {
            // Bad format of data
            log.logObject(8585235,null);
            return 1;
        }

        // Only requests that expect a result keep the packet, so respondWith can later fetch it
        // through getResult.
        if ( request.getConnection() != null ) {
            // Register the result to the request
            request.setResult( packet );
        }

        // Check to make sure that we are running or draining, otherwise return
        int retval = 1;
        // Results are still delivered while DRAINING, so in-flight requests can complete during
        // the shutdown wait; in any other state 1 is returned.
        if ( state3==STATE_STARTED3 || state3==STATE_DRAINING ) {
            // If running or draining, pass it on to the handler
            retval = handler.sendResult( packet );

            // Was this a one-way request?
            if ( request.getConnection()==null ) {
                // If one-way request, count it as failed if errors occurred.
                if ( retval != 0 ||
                        packet.getSequence() >= ERROR_STATUS_THRESHOLD ) {
                    // One-way requests finish here; they count as failed when sendResult returned
                    // nonzero or the packet sequence is at least 0x30, so a sequence of 0x31 is
                    // counted as failed even after a successful send.
                    failedRequestStatistics.increment();
                }
                // Irrespective of result we cannot get more
                // information about the request result.
                inProgressStatistics.decrement();
            }
        } else {
            // Sorry, we are not running
            retval = 1;
        }
        // The value is 0 only when the handler's sendResult returned 0.
        return retval;
    }

    /** Delivers a message status to the connection handler of the request. */
    public void sendMessage(Message message, int status) {
        // Any exception, including a message that is not a PendingRequest or a handler that is not
        // a PushConnection, is swallowed and the status is dropped.
        try {
            PendingRequest request = (PendingRequest) message;
            PushConnection handler = (PushConnection) request.getHandler();

            //  Are we running or draining?
            if ( (state3 == STATE_STARTED3 ) ||
                    (state3 == STATE_DRAINING ) ) {
                // While running or draining, the push connection aborts the transaction itself;
                // otherwise completeRequest reports status 233 for a stored entry, and the
                // callback then also receives the given status and the aborted counter grows.
                handler.abortTransaction(request,status);
            } else {
                // Otherwise we are unable to respond to push messages.
                completeRequest( request.getTransactionId(), 233);
                // Report the status to the upper layer
                requestHandler.handleMessageStatus( message, status );
                // Count the unserved message
                abortedRequestStatistics.increment();
            }
        } catch (Exception e) {
            // Failed getting request passed through ProHa
        }
    }

    /** Passes an outgoing push request to a matching connection handler. */
    public int handleResponse(Response request) {
        // The request is counted as in progress before the state check, and every matched or
        // unmatched path below decrements for priorities 1 and 2.
        inProgressStatistics.increment();
        // 1 is the default failure code, returned when no handler matches.
        int result = 1;

        // Get the encode flag
        boolean encode = request.isEncoded();
        // Select the list of listeners to search
        LinkedList currentList = null;
        // Encoded requests are matched only against secure listeners; others search all listeners,
        // secure ones included.
        if (encode) {
            currentList = secureListeners;
        } else {
            currentList = listeners;
        }
        // Get the requested listener type from the message
        int priority = request.getPriority();
        // Outgoing pushes are accepted while DRAINING as well as STARTED; in any other state the
        // result is 5.
        if (state3==STATE_STARTED3 || state3==STATE_DRAINING) {
            // Get a ConnectionHandler from the List
            ConnectionHandler handler = null;
            // Set when a suitable handler is found; the first match in list order wins.
            boolean handlerCreated = false;
            Iterator requestIterator = currentList.iterator();
            while ( requestIterator.hasNext() ) {
                // Because && binds tighter than ||, priority 1 matches any WspConnectionHandler,
                // while priority 2 or 3 matches a PushConnection only if its connectionMode is
                // false or the request is encoded.
                handler = (ConnectionHandler) requestIterator.next();
                // Priority 1 is served connectionless, 2 and 3 in connection mode
                if ( ( (handler instanceof WspConnectionHandler)
                        && (priority==1))
                        || ( (handler instanceof PushConnection)
                             && ( (priority==3)
                                  || (priority==2)
                                )) && ( (!handler.connectionMode) || encode)) {
                    handlerCreated = true;
                    break;
                }
            }
            // handler is non-null whenever a match was found, so the flag alone decides whether
            // the push is sent.
            if (handlerCreated && handler!=null) {
                result = handler.sendPush(request);

                // Priorities 1 and 2 are finished once sendPush returns, so they are counted and
                // decremented here; priority 3 stays counted as in progress after this method.
                if ( ( priority==1)
                        || (priority==2)
                   ) {

                    //  These PUSH requests are done now.
                    if ( result != 0) {
                        // Count unsucessful deliveries
                        failedRequestStatistics.increment();
                    }
                    inProgressStatistics.decrement();
                }
            } else {
                // No matching handler found
                log.logObject( 9072645, null );
                // With no matching handler the request is logged, returns 1 and leaves the
                // in-progress count.
                result = 1;
                // Count unserved messages
                inProgressStatistics.decrement();
            }
        } else {
            //  The protocol handler is not running
            result = 5;
            inProgressStatistics.decrement();
        }

        // 0 on success from the handler, 1 for a handler failure or no match, 5 when not running.
        return result;
    }

    /** Not used by the protocol handler. */
    public void writeResponse( Response response, int status ) {

    }

    /** Resolves a token to a WSP session id  */
    public int resolveToken(Token token) {
        // Obtain base address
        int base;
        // An expired token selects base 9203, otherwise 9201, and that port is passed to the
        // session search.
        if ( token.isExpired() ) {
            // Obtain base address
            base = CONNECTION_MODE_SECURE_PORT;
        } else {
            // Obtain base address
            base = CONNECTION_MODE_PORT;
        }

        try {
            // The token string is converted with the platform default charset; any exception from
            // the search yields 0, so 0 covers both "not found" and failure.
            return ServiceLibrary.searchWSPSession(
                                                  token.getUserName(),
                                                  base,
                                                  token.getToken().getBytes(),
                                                  token.getTtl());
        }
        catch ( Exception e ) {
            return 0;
        }
    }



    //
    //  MANAGEMENT INTERFACE
    //

    public String[] getSupportedOps() {
        // No operations are advertised.
        return null;
    }


    //	 ***   Service implementation    ***

    /** Returns the connection IDs of all secure listeners managed by the protocol handler. */
    public long[] getCounters() {
        // The array follows secureListeners order, so it is empty before start or for role 2.
        long[] counters = new long[ secureListeners.size() ];
        for (int i=0; i<counters.length; i++) {
            ConnectionHandler handler =
                ( ConnectionHandler ) secureListeners.get(i);
            // Reads the connection id of each secure handler; the array holds no other data.
            counters[i] = handler.connection.id;
        }
        return counters;
    }

    /** Sets the size of the session cache. */
    public void setRetries( int retries )
    throws ServerException {
        // Sizes below 10 are rejected with 3000; the accepted value is only written to config, and
        // the LruCache and library setting pick it up at the next start.
        if (retries<MIN_CACHE_SIZE) {
            throw new ServerException( 3000,
                                      "Cache size must be at least " + MIN_CACHE_SIZE,
                                      String.valueOf(MIN_CACHE_SIZE) );
        }
        config.setIntProperty("SessionCacheSize", retries);
        try {
            // A failed save is ignored, so the new size is still in the in-memory config for the
            // next start.
            config.save();
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
    }

    /** Returns the current size of the session cache. */
    public int getRetries() {
        // Starting at 0 means a missing or unreadable property falls into the correction below.
        int retval = 0;
        try {
            retval = config.getIntProperty("SessionCacheSize");
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // To bad
        }
        // Values below 10 are replaced by 1000 and written back; a stored 5 returns 1000 and
        // persists 1000.
        if (retval<MIN_CACHE_SIZE) {
            retval = DEFAULT_SESSION_CACHE_SIZE;
            config.setIntProperty("SessionCacheSize", retval);
            try {
                config.save();
            } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
                // To bad
            }
        }
        return retval;
    }


    // Private methods

    /** This method is called when a new request is received from a ConnectionHandler. */
    void registerRequest( PendingRequest request ) {
        // Count the request
        inProgressStatistics.increment();

        // Count secure requests
        if ( request.getConnectionInfo().getSecurityClass() > 1 ) {
            // Secure requests are recognised by a security class above 1; such a request is counted
            // here before it is forwarded.
            secureRequestStatistics.increment();
        }
        //  Forward the request for processing
        requestHandler.handleRequest( request, this );

        // Requests that expect a result are kept in the request table
        if ( request.getConnection() != null ) {
            // Stored after the callback has been given the request, keyed by its type id;
            // completeRequest and respondWith remove it by that key, and one-way requests are
            // never stored because processPacket finishes them.
            requestTable.put( request.getTransactionId(), request );
        }
    }

    /** This method is called when a request is completed. */
    void completeRequest( int type, int status ) {
        // Get the request
        PendingRequest request = requestTable.remove( type );
        // If the request does not exist, there is nothing to do
        if ( request != null ) {
            // Notify the upper layer of the status
            requestHandler.handleMessageStatus( request, status );

            // Count the aborted request
            abortedRequestStatistics.increment();

            // Update PROHA counters
            inProgressStatistics.decrement();
        }
    }

    /** This method is called when content has been received to respond to a request. */
    void respondWith( int type, String contentType ) {
        // Get the request
        PendingRequest request = requestTable.remove( type );
        // If the request does not exist, there is nothing to do
        if ( request != null ) {
            // processPacket stored this packet earlier for requests with a connection; without it
            // there is nothing to forward.
            Packet packet = request.getResult();
            // If no packet was stored, the request has still been removed from the table and only
            // a log entry is made, so the in-progress counter is not decremented.
            if ( packet!=null ) {
                // The stored result goes to the callback together with the content type reported
                // by the connection handler.
                requestHandler.handlePacketError( packet, contentType );

                // Statuses at or above the threshold are counted as failed
                if ( packet.getSequence() >= ERROR_STATUS_THRESHOLD ) {
                    // Uses the same 0x30 threshold that processPacket applies to one-way requests.
                    failedRequestStatistics.increment();
                }
                // PROHA counters
                inProgressStatistics.decrement();
            } else {
                // The PROHA contains no Packet reference
                log.logPair( 8589331,
                             (Object) null, (Object) new Integer(type) );
            }
        } else {
            // The PROHA does not contain the pending request
            log.logPair( 8589331,
                         (Object) null, (Object) new Integer(type) );
        }
    }

    /** This method is called when receiving a message status for a message sent. */
    void sendPush(int port, int id, int status )  {
        // Send it to the push listener
        pushListener.onProgress( port, id, status );

        // Count the message as aborted
        abortedRequestStatistics.increment();
        // Every progress report is counted as aborted and taken off the in-progress count,
        // whatever its status.
        inProgressStatistics.decrement();
    }

    /** This method is called by a ConnectionHandler when an error is reported. */
    void sendNotification( int port, String msg ) {
        // Send it to the push listener
        pushListener.onError( port, msg );
        // An error report also ends the request's in-progress count, without adding to the failed
        // or aborted counters.
        inProgressStatistics.decrement();
    }

    /**
    * This method is called when receiving a 'push request' for sending.
    */
    void sendPushRequest(Connection2 con) {
        // Send it to the push listener
        pushListener.onMessage(con);
    }

    /**
    * Utility method for getting String config parameters. A missing
    * parameter is set to the given default value.
    */
    String getConfigString( String name, String def ) {
        // Used when a setting must exist; a missing one is filled in so the next save in start
        // writes it.
        try {
            // A ConfigException means the key is absent, and the default is then stored and
            // returned.
            return config.getRequiredProperty(name);
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            // configDirty makes start save the added default.
            config.putProperty(name, def);
            configDirty = true;
            return def;
        }
    }

    /**
    * Utility method for getting integer config parameters. A missing or
    * invalid parameter is set to the given default value.
    */
    int getConfigInt( String name, int def ) {
        // Any exception, whether from a missing key or a non-numeric value, replaces the stored
        // value; "abc" for NiceShutdownMaxSeconds becomes 120 and is saved at the next start.
        try {
            return config.getIntProperty(name);
        } catch ( Exception e ) {
            // setIntProperty overwrites the bad value, so the same fallback is not repeated on the
            // next read.
            config.setIntProperty(name,def);
            configDirty = true;
            return def;
        }
    }

    /** Creates statistics counters for the protocol handler. */
    private void createStatistics() {
        // Total number of requests received
        requestStatistics = new BaseCounter(
                                           "Total number of requests",
                                           1,
                                           1,
                                           true,
                                           true );
        // Each counter is added to the server statistics right after creation, so the fields and
        // the registered counters are the same objects.
        serverContext.getStatistics().register( requestStatistics );
        // Total number of secure requests received
        secureRequestStatistics = new BaseCounter(
                "Total number of secure requests",
                3,
                8,
                true,
                true );
        // This counter is incremented only by registerRequest.
        serverContext.getStatistics().register( secureRequestStatistics );
        // Number of failed requests
        failedRequestStatistics = new BaseCounter(
                                      "Number of failed requests",
                                      1,
                                      2,
                                      true,
                                      true );
        // Incremented by processPacket, handleResponse and respondWith, and increased in bulk by
        // stopInternal.
        serverContext.getStatistics().register( failedRequestStatistics );
        // Number of aborted requests
        abortedRequestStatistics = new BaseCounter(
                "Number of aborted requests",
                1,
                3,
                true,
                true );
        // Incremented by completeRequest, sendMessage and sendPush, and increased in bulk by
        // stopInternal for leftover table entries.
        serverContext.getStatistics().register( abortedRequestStatistics );
        // Number of sessions
        sessionStatistics = new BaseCounter(
                                "Number of sessions",
                                2,
                                4,
                                true,
                                false );
        // Set from ServiceLibrary.countSessions in start and in removeOldItems rather than
        // incremented.
        serverContext.getStatistics().register( sessionStatistics );
        // Number of requests currently in progress
        inProgressStatistics = new ThresholdCounter(
                                   "Number of requests in progress",
                                   1,
                                   100,
                                   false,
                                   true );
        // A ThresholdCounter because stopInternal arms it with 0 and the current thread before its
        // draining sleep; an interrupt during that sleep ends the wait early.
        serverContext.getStatistics().register( inProgressStatistics );
    }

    /**
     * kept is a time window in seconds, passed through to ServiceLibrary.removeOldItems.
     */
    private void removeOldItems(int kept) throws ServerException {
        // The running state is remembered so the method can tell whether it must start the library
        // itself and shut it down again.
        boolean running = ServiceLibrary.isRunning();
        if (!running) {
            // The library is not running
            try {
                // With storage not running, for example when DisablePersistentStorage is 1 or
                // after destroy, the library is started just for this cleanup with the same ODBC
                // parameters as configure.
                ServiceLibrary.setODBCParams(
                                            userDatabase.getDataSource(),
                                            userDatabase.getUserName(),
                                            userDatabase.getPassword());
                ServiceLibrary.startup();
            } catch (PushException pe) {
                // A failure to start storage becomes ServerException 3002, and nothing is removed.
                throw new ServerException ( 3002,
                                            "Failed to connect to database");
            }
        }
        try {
            // Remove old WSP property items
            ServiceLibrary.removeOldItems(kept);
            // Only a library started here is shut down again, after refreshing the session count, so a
            // running library is left as it was.
            if (!running) {
                sessionStatistics.setValue( ServiceLibrary.countSessions() );
            }
        } finally {
            if (!running) {
                ServiceLibrary.shutdown();
            }
        }
    }

    /** Loads the persistent settings for protocol related data. */
    private final void loadExpirationSettings() {
        // Extract the settings
        try {
            // Only the text "true", in any letter case, enables expiration; a missing key leaves
            // it disabled.
            expirationEnabled = config.getRequiredProperty("ProtocolDataExpirationEnabled").
                                equalsIgnoreCase("true");
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            expirationEnabled = false;
        }
        try {
            // A missing key falls back to 96 hours, the same as the field initializer.
            expirationTime = config.getIntProperty("ProtocolDataExpirationTime");
        } catch ( com.nokia.wap.gw.util.confmgmt.ConfigException ce ) {
            expirationTime = 4*24;  // Default = 4 days
        }
        // Initialize the Server Core ID
        loadServerCoreId();
    }

    /** Initializes the serverCoreID variable and the session id range. */
    private final void loadServerCoreId() {
        StringBuffer corrected;
        // Read the Server Core ID property from the configuration file
        try {
            // The core ID selects which block of WSP session numbers this instance owns.
            this.serverCoreId = config.getIntProperty( "ServerCoreID" );
            // Values outside 1 to 127 are logged in the form ServerCoreID=200 => ServerCoreID=1,
            // reset to 1 and written back.
            if ( serverCoreId < MIN_CORE_ID || serverCoreId > MAX_CORE_ID ) {
                // Notify the system administrator about correction
                corrected = new StringBuffer(100);
                corrected.append( "ServerCoreID" );
                corrected.append("=").append( serverCoreId ).append(" => ");
                corrected.append( "ServerCoreID" ).append("=");
                corrected.append( MIN_CORE_ID );
                log.logPair
                ( 8564756,
                  (Object)null, (Object)corrected.toString() );
                // Correct the ServerCoreID setting
                this.serverCoreId = MIN_CORE_ID;
                // The corrected value is marked dirty, but init clears configDirty afterwards, so
                // it is saved only if a later step marks the configuration dirty again.
                config.setIntProperty("ServerCoreID", serverCoreId );
                configDirty = true;
            }
        }
        catch ( ConfigException ce ) {
            // The setting was not found
            this.serverCoreId = MIN_CORE_ID;
        }
        // Save a minimum and maximum limit for session id numbers
        this.sessionIdMin = ( (long) (serverCoreId-1) * CORE_ID_RANGE) + ((long)MIN_CORE_ID);
        // Each core ID owns 33554432 numbers: core 1 gives 1 to 33554432, and core 3 gives
        // 67108865 to 100663296; long arithmetic is needed because core 127 reaches 4261412864.
        this.sessionIdMax = ( (long) serverCoreId ) * CORE_ID_RANGE;
    }

    /**
     * Rebuilds both lists from the port settings; handlers from an earlier run are not stopped
     * here, since stopInternal stops them before the next start call.
     */
    private void createListeners() throws ServerException {
        // Reset the listener collections
        listeners = new LinkedList();
        secureListeners = new LinkedList();
        WspConnectionHandler connectionHandler = null;
        PushConnection pushConnection = null;
        // Check the current port settings
        validatePortConfig();
        LinkedList temp2, temp4, cfgpush, cfgpush2;
        // validatePortConfig runs first and replaces invalid or clashing ports with defaults, so a
        // failure here means even those values could not be parsed, which aborts start with error
        // 1.
        try {
            temp2 = // Connectionless ports
                parsePorts(
                    config.getRequiredProperty(
                        "ConnectionlessPort" ) );
            temp4 = // Connection mode ports
                parsePorts(
                    config.getRequiredProperty(
                        "ConnectionModePort" ) );
            cfgpush = // Secure connectionless ports
                parsePorts(
                    config.getRequiredProperty(
                        "ConnectionlessSecurePort" ) );
            cfgpush2 = // Secure connection mode ports
                parsePorts(
                    config.getRequiredProperty(
                        "ConnectionModeSecurePort" ) );
        }
        // Cannot recover from this error
        catch ( Exception bfe ) {
            // The original exception is dropped; only the generic message is reported.
            throw new ServerException
            ( 1, "Unable to correct port numbers" );
        }

        // Clear listeners for role 0 and role 2
        if ( role == 0 || role == 2 ) {
            // Connectionless connection handlers
            Iterator iter = temp2.listIterator();
            // Clear connectionless ports get WspConnectionHandler instances created with false,
            // added only to listeners.
            while ( iter.hasNext() ) {
                connectionHandler =
                    new WspConnectionHandler
                    ( this, serverContext, false,
                      (Integer) iter.next() );
                listeners.add(connectionHandler);
            }
            //  Launch connection mode ports.
            iter = temp4.listIterator();
            while (iter.hasNext()) {
                // Clear connection mode ports get PushConnection instances created with false.
                pushConnection =
                    new PushConnection
                    (this, serverContext, false,
                     (Integer) iter.next() );
                listeners.add( pushConnection );
            }
        }
        // Secure listeners for role 0 and ROLE_SECURE
        if ( role==0 || role==ROLE_SECURE ) {
            // Connectionless connection handlers
            Iterator iter = cfgpush.listIterator();
            // Secure handlers are created with true and added to both lists, so listeners always
            // holds every handler and secureListeners only the secure ones.
            while ( iter.hasNext() ) {
                connectionHandler =
                    new WspConnectionHandler
                    (this, serverContext, true,
                     (Integer) iter.next() );
                listeners.add(connectionHandler);
                secureListeners.add(connectionHandler);
            }
            //  Launch connection mode ports.
            iter = cfgpush2.listIterator();
            while ( iter.hasNext() ) {
                pushConnection =
                    new PushConnection
                    ( this, serverContext, true,
                      (Integer) iter.next() );
                listeners.add(pushConnection);
                // Order matters for handleResponse, which takes the first match: clear
                // connectionless, clear connection mode, secure connectionless, then secure
                // connection mode.
                secureListeners.add(pushConnection);
            }
        }
    }

    /**
    * Stops the stack and the connection handlers, optionally after
    * waiting for the pending requests to complete.
    */
    private void stopInternal(boolean doShutdown)
    throws ServerException {
        // Try to execute a nice shutdown procedure
        try {
            // Only stopGracefully passes true; halt skips the whole draining wait.
            if ( doShutdown ) {
                // Maximum time to wait for requests to complete
                int maxWaitSeconds =
                    getConfigInt("NiceShutdownMaxSeconds",
                                 120 );

                // Start the shutdown waiting period
                log.logPair(8536086,
                            this, new Integer( inProgressStatistics.getValue() ) );
                // processPacket, sendMessage and handleResponse still act in DRAINING, so pending
                // work can complete during the wait.
                state3 = STATE_DRAINING;

                // Start the time measuring and wait (do not accept new requests)
                // If we get interrupted it's time to stop
                try {
                    // Sleeps for up to NiceShutdownMaxSeconds, so the default 120 gives 120000 ms
                    // unless an interrupt arrives first.
                    inProgressStatistics.arm(0, Thread.currentThread());
                    Thread.sleep(maxWaitSeconds*1000);
                } catch ( InterruptedException ie ) {
                    // We have been signaled
                }
                // Log the status message
                int remaining = inProgressStatistics.getValue();
                // The number still in progress after the wait decides which of two log entries is
                // written.
                if ( remaining > 0 ) {
                    log.logPair(8552469,
                                this, new Integer( remaining ) );
                } else {
                    log.logPair(8552470,
                                this, new Integer(0) );
                }

            }
            // Change server state
            state3 = STATE_STOPPING;

            // Stops stack
            protocolStack.shutdown(false);

            // Stop connection handlers
            Iterator iter = listeners.listIterator();
            // Each listener is stopped after the stack; a ServerException from any of them is
            // caught below.
            ConnectionHandler handler = null;
            while (iter.hasNext()) {
                handler = (ConnectionHandler) iter.next();
                handler.stop();
            }
            // Idle is set before the statistics update, so from here on results are refused by
            // processPacket.
            state3 = STATE_IDLE2;

            // Requests left in the request table are counted as aborted,
            // the other requests still in progress as failed
            int failed = requestTable.size();

            // Table entries left over are counted as aborted and the rest of the in-progress count
            // as failed: 7 in progress with 3 in the table adds 3 aborted and 4 failed, while 2 in
            // progress with 5 in the table adds 0 failed.
            abortedRequestStatistics.add( failed );
            failed = Math.max(0,inProgressStatistics.getValue()-failed);
            failedRequestStatistics.add( failed );
        }

        // Mark the proha as failed
        catch ( ServerException se ) {
            // Mark the proha as failed
            shutdownFailed = true;
            // Propagate the failure
            throw se;
        }

        // Time to clean up
        inProgressStatistics.setValue( 0 );
        // Remove data structures
        listeners = new LinkedList();
        // Reached only on success; after a ServerException the lists and the table keep their
        // contents and shutdownFailed blocks the next start.
        secureListeners = new LinkedList();
        // Clearing the table means later completeRequest or respondWith calls for old type ids
        // find nothing.
        requestTable.clear();
        // The cache is dropped here and rebuilt with the configured size on the next start.
        sessionCache = null;
        // Ends idle whether or not draining was requested.
        state3 = STATE_IDLE2;
    }

    /** Helper method to make sure no ports clash and all are valid. */
    void validatePortConfig() {
        // Check port number settings
        Hashtable newpn = new Hashtable();
        // Ports from all four settings go into one list, so a clash between different kinds, such
        // as ConnectionlessPort and ConnectionModePort both 9201, is found too.
        LinkedList temp, allPorts = new LinkedList();
        boolean cfgError = false;
        try {
            // Fill list with ports from configuration
            temp = parsePorts(
                       config.getRequiredProperty(
                           "ConnectionlessPort" ) );
            allPorts.addAll( temp );
            temp = parsePorts(
                       config.getRequiredProperty(
                           "ConnectionModePort" ) );
            allPorts.addAll( temp );
            temp = parsePorts(
                       config.getRequiredProperty(
                           "ConnectionlessSecurePort" ) );
            allPorts.addAll( temp );
            temp = parsePorts(
                       config.getRequiredProperty(
                           "ConnectionModeSecurePort" ) );
            allPorts.addAll( temp );
            // Detect duplicate port numbers
            Iterator iter = allPorts.listIterator();
            while ( iter.hasNext() ) {
                // Any two ports with equal values will be discovered here.
                Integer current = ( (Integer) iter.next() );
                // Hashtable.put returns the previous value for an existing key, so a non-null
                // return marks a duplicate.
                if ( newpn.put( current, current ) != null ) {
                    // A port number with equal values has been discovered.
                    cfgError = true;
                    break;
                }
            }

        } catch ( Exception e ) {
            // Values out of range, illegal formats, re-initialize
            // the port settings
            cfgError = true;
        }
        // Any problem resets all four settings, not just the faulty one, so a single bad entry
        // also removes extra ports from the other lists.
        if ( cfgError == true ) {
            // Re-initialize the port set
            config.setIntProperty(
                "ConnectionlessPort", 9200 );
            config.setIntProperty(
                "ConnectionModePort", CONNECTION_MODE_PORT );
            config.setIntProperty(
                "ConnectionlessSecurePort", 9202 );
            config.setIntProperty(
                "ConnectionModeSecurePort", CONNECTION_MODE_SECURE_PORT );
            configDirty = true;

            // configDirty makes start save the reset values, and a log entry records the
            // correction.
            log.logObject(8478741,null);
        }
    }

    /**
    * Compiles a linked list of integers by parsing a colon separated
    * list of port numbers.
    *
    * Valid port numbers are in range 1-65535. Otherwise this method
    * throws an exception.
    */
    private LinkedList parsePorts( String portsList )
    throws PushException, NumberFormatException {
        LinkedList portNumbers = new LinkedList();
        // Colons separate ports, and StringTokenizer skips empty tokens, so "9200::9300" yields
        // two ports and an empty string yields an empty list.
        StringTokenizer st = new StringTokenizer( portsList, ":");
        Integer temp;
        while (st.hasMoreTokens()) {
            // Integer parsing does not trim, so " 9200" throws NumberFormatException, which the
            // callers catch.
            temp = new Integer(st.nextToken());
            // 0 or 70000 throws PushException, which the callers also treat as bad configuration.
            if ( temp.intValue() < 1 || temp.intValue() > MAX_PORT_NUMBER ) {
                throw new PushException();
            }
            portNumbers.add(temp);
        }
        return portNumbers;
    }

    /**
    * Initializes the Wtls Session ID high count and Wtls Session Life Times.
    */
    private final void initWtlsSessionSettings() {
        // Extract the High Index
        long wtlsHighIndex = 0;
        // The stored counter is read as a long, so a missing or non-numeric value leaves
        // wtlsHighIndex at 0.
        try {
            wtlsHighIndex =
                Long.parseLong(config.getRequiredProperty(
                                   "WTLS_HighSessionCounter" ) );
            // Save the next
            wtlsHighIndex = ( wtlsHighIndex + 1 ) & SESSION_COUNTER_MASK;
            // The next value is kept within the low 25 bits and wraps to 0 at the mask value: a
            // stored 33554430 gives 33554431, which becomes 0, and core bits in the stored value
            // are dropped, so 33554437 gives 6.
            if ( wtlsHighIndex < 0 || wtlsHighIndex == SESSION_COUNTER_MASK ) {
                wtlsHighIndex = 0;
            }
        } catch ( ConfigException clf ) {
            // Start counting from zero.
        } catch ( NumberFormatException nfe ) {
            // Start counting from zero
        }
        // Update the high session count
        long hsc = ( wtlsHighIndex | ( CORE_ID_RANGE * (long) ( serverCoreId-1 ) ) );
        // The counter is combined with the core ID block before writing, so core 2 with counter 6
        // stores 33554438; the save happens later in start.
        config.putProperty(
            "WTLS_HighSessionCounter", java.lang.Long.toString( hsc ) );

        // Extract the Wtls Life Time Enable/Disable
        wtlsLifeTimeLimited = false;
        try {
            // Only "true", in any letter case, limits the life time; the flag is written back as
            // "true" or "false" in canonical form.
            wtlsLifeTimeLimited =
                config.getRequiredProperty(
                    "WtlsSessionLifeTimeLimited" )
                .equalsIgnoreCase("true");
        } catch ( ConfigException clf ) {
            // Have it set to default value
        }
        //  Persist the setting
        config.putProperty(
            "WtlsSessionLifeTimeLimited",
            ( new Boolean(wtlsLifeTimeLimited) ).toString() );

        // Extract the Wtls Session Life Time
        wtlsLifeTime = 0;
        try {
            // A missing or non-numeric life time becomes 0, is written back, and configDirty is
            // then set unconditionally so start always saves these Wtls settings.
            wtlsLifeTime =
                config.getIntProperty("WtlsSessionLifeTime");
        } catch ( ConfigException clf ) {
            // Have it set to default value
        } catch ( NumberFormatException nfe ) {
            // Have it set to default value
        }
        //  Persist the setting
        config.setIntProperty("WtlsSessionLifeTime", wtlsLifeTime);
        // Request config flush
        configDirty = true;
    }
}
