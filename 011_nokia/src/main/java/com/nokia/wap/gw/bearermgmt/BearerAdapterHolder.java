/*
 * Wraps a single bearer adapter and keeps everything the gateway persists about it: a row of list
 * attributes (state, mode, flags, priority, description, ID codes, addresses) and a separate
 * parameter Configuration. A holder is built either fresh from a software instance or by parsing a
 * colon-separated line. Before the adapter is used, initAdapter must create the management
 * instance, load the configuration, run init and apply the mode. start, stop, startIfNeeded and
 * stopIfRunning move the held state between stopped (5) and started (2), run the adapter and
 * notify the manager's listeners. Every setter persists through the manager's saveAdapterList,
 * which serializes holders with toConfigString, and the message services are looked up lazily and
 * cached.
 */
package com.nokia.wap.gw.bearermgmt;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.server.bearer.BearerMessage;
import com.nokia.wap.server.bearer.I_BearerAdapterManagement;
import com.nokia.wap.server.bearer.I_MessageSendService;
import com.nokia.wap.server.bearer.I_ShortMessageService;
import com.nokia.wap.server.bearer.I_WDPBI;

import java.util.Date;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * A holder class for a Bearer Adapter. The holder class
 * stores a reference to a single bearer adapter. It also has
 * the parameter configuration used by the adapter.
 * <p>
 * An interface is provided to get and set the configuration
 * parameters of a bearer adapter.
 */
public class BearerAdapterHolder
    implements BearerAdapterInfo
{
    // State of a stopped adapter
    private static final int UNINITIALIZED = 5;
    // Operation parameter indices
    private static final int MODE_PARAM = 3;
    /**
     * Operation parameter index read by isFlagEnabled; the first constructor also uses it as the
     * initial savedValue.
     */
    private static final int ENABLED_PARAM = 4;
    // Number of counters stored
    private static final int COUNTER_COUNT = 9;
    // I_MessageSendService extension name
    private static final String MESSAGE_SEND_SERVICE_NAME = "I_MessageSendService";
    /**
     * Names passed to getExtensionInterface when resolving the services, and logged with the
     * lookup result.
     */
    private static final String SHORT_MESSAGE_SERVICE_NAME = "I_ShortMessageService";


    // Data members:
    // Context reference
    private GatewayContext server;
    // Bearer adapter name
    private String adapterName;
    // Adapter software identification
    private BearerAdapterSoftware adapterSoftware;
    // Adapter configuration
    private BearerAdapterConfig adapterConfig;
    // Configuration help of the adapter software
    private Properties properties = null;
    // Adapter index
    private int adapterIndex;
    // Event log
    private LogWriter log;
    // Start/stop state
    private int state;
    // Reference to the adapter's callback implementation
    private BearerAdapterContextImpl callback;
    // Active operating mode
    private int mode;
    // Transitory state
    private boolean transitioning = false;
    // Tells whether the adapter has uninitialized properties
    private boolean propertiesDirty = false;
    // Whether the adapter is actually running
    private boolean running = false;
    // Whether the configuration still has to be stored for the first time
    private boolean pendingStore = false;
    // Configuration
    private Configuration config = null;
    // Time when adapter was started
    private Date startTime;
    // Adapter instance that is wrapped
    private I_BearerAdapterManagement adapter = null;
    // Parent bearer manager.
    // Required for notifications.
    private BearerManager3 manager = null;
    // I_MessageSendService
    private I_MessageSendService messageSender = null;
    // Whether to still bother looking for I_MessageSendService
    private boolean canLookupSender = true;
    // Max number of chars in a text message
    private int textMaxLength = -1;
    // Max number of bytes in a binary message
    private int binaryMaxLength = -1;
    // I_ShortMessageService
    private I_ShortMessageService shortMessageService = null;
    // Whether to still bother looking for I_ShortMessageService
    private boolean canLookupShortService = true;
    // Maximum number of characters in a short text message
    private int shortTextMaxLength = -1;
    // Maximum number of bytes in a short binary message
    private int shortBinaryMaxLength = -1;
    // Saved value
    private int savedValue;
    // Properties stored in the adapter list
    private int spareLimit = -1;
    /**
     * The fields from here down form the adapter list row written by toConfigString and read back
     * by the line-parsing constructor.
     */
    private int spareCount = -1;
    /**
     * Stays -1 when the priority field is missing or not a number.
     */
    private int priority = -1;
    /**
     * Serialized as "1" or "0"; only a parsed value of exactly 1 gives true.
     */
    private boolean enabled = false;
    /**
     * Holds only the parsable, non-negative codes from the list line; null when no field was read,
     * and an empty array when the field held only unparsable tokens such as "-".
     */
    private int[] extraIds = null;
    /**
     * Serialized as "1" or "0", like enabled.
     */
    private boolean verbose = false;
    /**
     * Kept null instead of "-" or blank, and written back as "-".
     */
    private String description = null;     // NULL if not defined!
    /**
     * Null when the list line holds the single token "-", or when setAddresses gets an empty
     * array.
     */
    private String[] addresses = null;     // NULL if undefined/empty




    /**
     * Creates a new bearer adapter holder object for a
     * bearer adapter.
     *
     * @param gateway           The gateway context to use.
     * @param softwareName      Name of the bearer adapter.
     * @param software          The BearerAdapterSoftware instance to hold.
     * @param bearerManager     The parent bearer manager. Needed
     *                          for notifications.
     * @param index             Order index.
     *
     * @throws BearerManagerException   Thrown if the holder creation
     *                                  fails.
     */
    BearerAdapterHolder( GatewayContext gateway,
                         String softwareName,
                         BearerAdapterSoftware software,
                         BearerManager3 bearerManager,
                         int index )
        throws BearerManagerException
    {
        // The context must be non-null: the logger and, later, the alarm and configuration
        // managers are all reached through it.
        server = gateway;
        log = server.getLogger();

        // Save the given data
        adapterName = softwareName.trim();
        // The caller supplies the software directly, so no findAdapter lookup is needed, unlike in
        // the line-parsing constructor.
        adapterSoftware = software;
        manager = bearerManager;
        adapterIndex = index;

        // New holders start stopped; start must be called to move them to state 2.
        state = UNINITIALIZED;
        // savedValue is only changed later through exchangeSavedValue.
        savedValue = ENABLED_PARAM;
        // Mode 2 maps to operation parameter value 0 when initAdapter calls getMappedCode.
        mode = 2;
        transitioning = false;
        // No stored configuration exists yet, so loadConfig goes straight to the software defaults
        // and initAdapter registers the configuration after a successful init.
        pendingStore = true;
    }


    /**
     * Creates a new bearer adapter holder object for a
     * bearer adapter using the given configuration line.
     *
     * @param gateway           The gateway context to use.
     * @param configLine        Configuation description for the adapter.
     * @param bearerManager     The parent bearer manager. Needed
     *                          for notifications.
     * @param index             Order index.
     *
     * @throws BearerManagerException   Thrown if the holder creation
     *                                  fails.
     */
    BearerAdapterHolder( GatewayContext gateway,
                         String configLine,
                         BearerManager3 bearerManager,
                         int index )
        throws BearerManagerException
    {
        // The configuration line is the format produced by toConfigString: name, software, state,
        // mode, enabled, priority, verbose, description, IDs, addresses, separated by ':'.
        server = gateway;
        log = server.getLogger();

        // Save the given data
        manager = bearerManager;
        adapterIndex = index;

        transitioning = false;
        // A parsed holder is expected to have its configuration stored as "BearerAdapter_" plus
        // its name, so loadConfig looks it up first.
        pendingStore = false;

        // Initialize the attributes that may not be supplied in the string

        String softwareName = null;
        // Defaults that remain in force for any field that is missing or fails to parse.
        state = UNINITIALIZED;
        mode = 2;
        enabled = false;
        priority = -1;
        extraIds = null;
        verbose = false;
        description = null;
        addresses = null;

        // Parse configuration string
        StringTokenizer tokens = new StringTokenizer(configLine, ":");
        try
        {
            // Only the adapter name and software name are mandatory; if either is missing,
            // construction fails with 5106.
            adapterName = tokens.nextToken().trim();
            softwareName = tokens.nextToken().trim();
        }
        catch( Exception nexc ) {
            log.logPair(20914195, this, adapterName);
            throw new BearerManagerException(5106,
                "Bearer adapter configuration was invalid");
        }

        // A NoSuchElementException anywhere in this block means the line ended early. Fields
        // already parsed are kept, the rest keep their defaults, and the list is saved again so it
        // gets the full set of fields.
        try
        {
            // An unparsable number leaves the default in place and parsing goes on with the next
            // field, so one bad field does not drop the rest.
            try
            { state = Integer.parseInt(tokens.nextToken().trim()); }
            catch( NumberFormatException nfe ) { }

            try
            { mode = Integer.parseInt(tokens.nextToken().trim()); }
            catch( NumberFormatException nfe ) { }

            // For example, "1" gives true, while "0" or "2" gives false.
            try
            { enabled = (Integer.parseInt(tokens.nextToken().trim()) == 1); }
            catch( NumberFormatException nfe ) { }

            try
            { priority = Integer.parseInt(tokens.nextToken().trim()); }
            catch( NumberFormatException nfe ) { }

            try 
            { verbose = (Integer.parseInt(tokens.nextToken().trim()) == 1); }
            catch( NumberFormatException nfe ) { }

            // Get the descriptive string
            description = tokens.nextToken().trim();
            // "-" is the placeholder toConfigString writes for a missing description, so it maps
            // back to null here.
            if( description.equals("-")
                || description.equals(" ")
                || description.equals("") )
            { description = null; }

            // Get the ID codes, skipping the unparsable ones
            String ids = tokens.nextToken().trim();
            // Example: "5,x,7" gives idValues {5,-1,7} and one failure, so extraIds becomes {5,7}.
            // A lone "-" gives one failure out of one token, which yields an empty array rather
            // than null.
            StringTokenizer idtoks = new StringTokenizer(ids, ",");
            int totalCodes = idtoks.countTokens();
            int[] idValues = new int[totalCodes];
            int failures = 0;

            for( int pos = 0; pos < totalCodes; pos++ )
            {
                try
                {
                    idValues[pos] = Integer.parseInt(idtoks.nextToken().trim());
                    if( idValues[pos] < 0 ) { ++failures; }
                }
                catch( NumberFormatException nfe )
                 {
                    ++failures;
                    idValues[pos] = -1;
                }
            }

            // A field that trims to an empty string has no tokens, and extraIds then stays null.
            if( totalCodes > 0 )
            {
                // The array size counts only tokens that parsed; the loop below copies the entries
                // marked valid, in their original order.
                extraIds = new int[totalCodes-failures];
                totalCodes = 0;

                for( int pos = 0; pos < idValues.length; pos++ )
                {
                    if( idValues[pos] >= 0 )
                    {
                        extraIds[totalCodes] = idValues[pos];
                        totalCodes += 1;
                    }
                }
            }

            // Get the alternative addresses; a single "-" means none
            String addrs = tokens.nextToken().trim();
            // Example: "a,b" gives addresses {"a","b"}; a lone "-" leaves addresses null; "-,x"
            // has two tokens, so both are kept, "-" included.
            StringTokenizer addrtoks = new StringTokenizer(addrs, ",");
            totalCodes = addrtoks.countTokens();        
            // If the field trims to an empty string, this nextToken throws NoSuchElementException,
            // and the line is handled as having missing attributes.
            String token = addrtoks.nextToken().trim();

            // The first token is already consumed, so it is stored at index 0 and the loop reads
            // the remaining totalCodes-1 tokens.
            if( totalCodes != 1 || !(token.equals("-")) ) {
                addresses = new String[totalCodes];
                addresses[0] = token;

                for( int pos = 1; pos < totalCodes; pos++ )
                { addresses[pos] = addrtoks.nextToken().trim(); }
            }

        }
        catch( NoSuchElementException e )
        {
            // Not all attributes existed
            log.logPair(20987924, this, adapterName);

            // Need to save the added attributes.
            saveAdapterList(); 
        }

        // Now try to locate the software implementation
        adapterSoftware = BearerAdapterSoftware.findAdapter(softwareName);
        // The software lookup runs even after the missing-attribute path. softwareName is always
        // set here, because a missing second token has already thrown.
        if( adapterSoftware == null ) {
            // Not found
            log.logTriple( 20922387, this, softwareName, adapterName );
            throw new BearerManagerException(5108,
                "Could not locate bearer adapter software \""
                + softwareName + "\"");
        }
    }


    /**
     * Returns the name of the bearer adapter.
     *
     * @return  The adapter name.
     */
    public String getName()
    { return adapterName; }


    /**
     * Returns the current operating state of the bearer adapter.
     *
     * @return  6 while transitioning, 5 if stopped, 2 if the
     *          manager is started, 7 otherwise.
     */
    public int getStatus()
    {
        // The checks run in priority order: a transition in progress hides the held state. A
        // started holder reports 2 when the manager is started and 7 otherwise, whatever the
        // running flag says.
        if( transitioning ) return 6;

        if( state == UNINITIALIZED )
        { return 5; }

        if( manager.isStarted() ) return 2;

        return 7;

    }   // End of getStatus()




    /**
     * Returns the name of the software of this bearer adapter.
     *
     * @return  The name of the adapter software.
     */
    public String getDescription()
    { return adapterSoftware.getName(); }




    /**
     * Returns the name of the software of this bearer adapter.
     *
     * @return  The name of the adapter software.
     */    
    public String getDefaultAddress()
    { return adapterSoftware.getName(); }




    /**
     * Returns the counter values of this bearer adapter.
     *
     * @return      Array of counter values, or null if
     *              any of them could not be read.
     */
    public int[] getSupportedCodes()
    {
        // values[0] holds counter 1, and so on up to counter COUNTER_COUNT. A failure on any
        // counter, including a call made before initAdapter when adapter is null, discards all of
        // them and returns null.
        int index = 0;
        int[] values = new int[COUNTER_COUNT];

        while( index < values.length )
        {
            try
            { values[index] = adapter.getCounterValue(index+1); }
            catch( Exception exc ) {
                // Total failure
                log.logPair(20980245, this, adapterName);
                return null;
            }

            ++index;
        }

        return values;

    }   // End of getSupportedCodes()



    /**
     * Returns the bearer type used by the adapter.
     *
     * @return  The bearer type, or 4 on failure.
     */
    public int getBearerType()
    {
        // Any exception, including a null adapter before initAdapter, is logged and reported as 4.
        try
        { return adapter.getOperationParameter(MODE_PARAM); }
        catch( Exception exc ) {
            // Total failure
            log.logPair(20980501, this, adapterName);
            return 4;
        }

    }   // End of getBearerType()



    /**
     * Sets the value of the INIT parameter identified with <i>name</i>
     * to the given value and stores it in the configuration. A return
     * value of success doesn't necessarily mean the value of the
     * parameter gets effective immediately.
     *
     * @param   name    The name of the parameter.
     * @param   value   The value to set parameter identified by <i>name</i>
     *
     * @return  One of the following status codes:
     * <table>
     * <tr><td> 0</td><td> -></td><td> Set successfully</td></tr>
     * <tr><td> 1</td><td> -></td><td> Will become effective after a restart</td></tr>
     * <tr><td> 2</td><td> -></td><td> Adapter is busy</td></tr>
     * <tr><td> 3</td><td> -></td><td> Failed</td></tr>
     * </table>
     */
    public synchronized int mapAddress( String name, String value )
    {
        // Adapter statuses are mapped as follows: 0 stores the value and returns 0; 1 stores it,
        // marks the properties for the next start and returns 1; -1 returns 3; -2 returns 2;
        // anything else is logged and returns 3. The value is persisted only for statuses 0 and 1.
        int status;

        // Try to set the given value
        try
        { status = adapter.setInitParameter(name, value); }
        catch( Exception exc )
        {
            // Generate a log entry on failure
            log.logPair(20980757, this, adapterName);
            return 3;
        }

        // Check the status
        if( status == 0 )
        {
            // Save the value!
            synchronized( config ) {
                // A failed save is only logged, and the method still reports success because the
                // adapter accepted the value.
                config.putProperty(name, value);

                try
                { config.save(); }
                catch( ConfigException cexc ) {
                    // Could not save the configuration
                    log.logPair(20914451, this, adapterName);
                }
            }

            return 0;
        }

        // Setting propertiesDirty makes flushProperties push the whole configuration into the
        // adapter on the next invokeStart.
        if( status == 1 )
        {
            // RESTART_REQUIRED
            // Store the value to be applied later
            synchronized( config ) {
                // Mark storage as dirty
                propertiesDirty = true;

                config.putProperty(name, value);

                try
                { config.save(); }
                catch( ConfigException cexc ) {
                    // Could not save the configuration
                    log.logPair(20914451, this, adapterName);
                }
            }

            return 1;
        }

        // -1 from the adapter means the value was rejected.
        if( status == -1 )
        { return 3; }

        // -2 from the adapter means it is busy; callers may retry later.
        if( status == -2 )
        { return 2; }

        // Return value is invalid
        log.logPair(20955923, this, adapterName);
        return 3;
    }




    /**
     * Tells whether the adapter is running.
     *
     * @return  True if the adapter is running, false otherwise.
     */
    public boolean isSupported()
    { return running; }




    /**
     * Returns the description given by the adapter.
     *
     * @return  The adapter description, or an empty
     *          string if there is none.
     */
    public String getVersion()
    {
        // A null description from the adapter is turned into "", as is any exception, so callers
        // never get null.
        String description = null;

        try
        { description = adapter.getBearerAdapterDescription(); }
        catch( Exception exc ) {
            // Total failure
            log.logPair(20981013, this, adapterName);
            return "";
        }

        if( description == null ) return "";

        return description;

    }   // End of getVersion()




    /**
     * Returns an updatable reference to the
     * configuration settings of the adapter.
     *
     * @return  The configuration Properties
     *          instance.
     */
    public Properties getSettings()
    {
        // The live Configuration object is returned, not a copy, so a caller's edits change what
        // flushProperties and later saves see. config must already be loaded by initAdapter or
        // getRetryCount, because synchronizing on null throws NullPointerException.
        synchronized( config ) {
            return config;
        }
    }   //  End of getSettings




    /**
     * Returns the configuration help of the adapter
     * software. It is loaded on first use.
     *
     * @return  The help properties, or null if they
     *          could not be loaded.
     */
    public Properties getCapabilities()
    {
        // Only a successful load is cached. After a failure properties stays null, so the next
        // call tries to load again.
        if( properties == null ) {
            try
            { properties = adapterSoftware.loadConfigurationHelp(); }
            catch( BearerManagerException berexc ) { }
        }

        // And return to the caller
        return properties;
    }   // End of getCapabilities()



    /**
     * Sets the operating mode of the adapter. Mode 1 is bearer
     * dependent, mode 2 bearer independent; other values are
     * ignored.
     *
     * @param   mode    The operating mode.
     *
     * @return  Status code.
     * <p>
     * <table>
     * <tr><td> Return value</td><td>     -></td><td> Description </td></tr>
     * <tr><td> 0 </td><td> -></td><td> Success </td></tr>
     * <tr><td> 1</td><td>      -></td><td> Adapter needs to be
     *                restarted to apply settings </td></tr>
     * <tr><td> 2</td><td>          -></td><td> Adapter is busy</td></tr>
     * <tr><td> 3</td><td>        -></td><td> Adapter doesn't respond normally</td></tr>
     * </table>
     */
    public synchronized int getMappedCode( int mode )
    {
        // Mode 1 writes value 1 and mode 2 writes value 0 to operation parameter 2. Any other mode
        // returns 0 without touching the adapter or the stored mode.
        int status;

        // Map the mode into the adapter's operation parameter
        try
        {
            if( mode == 1 )
            {
                status = adapter.setOperationParameter(2, 1);
            }
            else if( mode == 2 )
            {
                status = adapter.setOperationParameter(2, 0);
            }
            else
            {
                // Nothing to do
                return 0;
            }
        }
        catch( Exception exc )
        {
            // Generate a log entry on failure
            log.logPair(20981269, this, adapterName);
            // An exception, including one from a null adapter, leaves the stored mode unchanged.
            return 3;
        }

        // Check the status
        if( status == 0 )
        {
            // Save the mode!
            this.mode = mode;
            // Saving the list persists the new mode in the fourth field of this holder's line.
            this.saveAdapterList();

            return 0;
        }

        if( status == 1 )
        {
            // RESTART_REQUIRED
            // Save the mode!
            this.mode = mode;
            // The mode is stored even though the adapter applies it only after a restart.
            this.saveAdapterList();

            return 1;
        }

        // As in mapAddress, -1 means rejected and -2 means busy.
        if( status == -1 )
        { return 3; }

        // An unrecognized status falls through to 0 without storing the mode or saving.
        if( status == -2 )
        { return 2; }

        // Return value is unknown
        return 0;

    }   // End of getMappedCode()





    /**
     * Returns the operating mode of the adapter.
     *
     * @return  The operating mode.
     */
    public int getMaxSize()
    { return mode; }




    /**
     * Gets time when the adapter was last started.
     *
     * @return  Last start time of the adapter, or null if not started.
     */
    public Date getLastUsed()
    { return startTime; }




    /**
     * Returns the priority of the bearer adapter.
     *
     * @return  The priority.
     */
    public int getPriority()
    { return priority; }



    /**
     * Sets the priority of the bearer adapter and saves
     * the adapter list.
     *
     * @param   priority       Bearer adapter priority.
     */
    public synchronized void setStatus( int priority )
    {
        // Set the status
        this.priority = priority;

        // Save
        this.saveAdapterList(); 

    }   // End of setStatus()




    /**
     * Returns the enabled flag of the bearer adapter.
     *
     * @return  The enabled flag.
     */
    public boolean isConnected()
    { return enabled; }



    /**
     * Sets the enabled flag of the bearer adapter, saves the
     * adapter list and posts a state change event.
     *
     * @param   newMode The new value of the flag.
     */
    public synchronized void setAutoStart( boolean newMode )
    {
        // Set the new mode
        enabled = newMode;

        // Save settings
        this.saveAdapterList();
        // The event is posted only after the list has been saved, and it carries this holder as
        // its payload; the same event follows every list setter below.
        server.getAlarmManager().route(new Message(
            (byte) 3, 
            (short) 15, "Bearer adapter state change", this));

    }   // End of setAutoStart()





    /**
     * Returns the configured list of ID codes
     * for this bearer adapter.
     *
     * @return      Array of ID codes, or null if none.
     */
    public int[] getExtraIds()
    { return extraIds; }   




    /**
     * Sets the list of ID codes, saves the adapter list
     * and posts a state change event.
     *
     * @param   newotfmax       The new ID codes; null or empty
     *                          clears the list.
     */
    public synchronized void setSupportedCodes( int[] newotfmax )
    {
        // The array is copied, so later changes the caller makes to its own array do not change
        // the stored IDs; null or empty input leaves null, which is written as "-".
        extraIds = null;

        if( newotfmax != null && newotfmax.length > 0 )
        {
            extraIds = new int[newotfmax.length];

            for( int pos = 0; pos < newotfmax.length; pos++ )
            { extraIds[pos] = newotfmax[pos]; }
        }

        // Save
        this.saveAdapterList();
        server.getAlarmManager().route(new Message(
            (byte) 3, 
            (short) 15, "Bearer adapter state change", this));

    }   // End of setSupportedCodes()




    /**
     * Returns the verbose flag of the adapter.
     *
     * @return  The verbose flag.
     */
    public boolean isVerbose()
    { return verbose; }




    /**
     * Sets the verbose flag, saves the adapter list and
     * posts a state change event.
     *
     * @param   verbose The new value of the flag.
     */
    public synchronized void setEnabled( boolean verbose )
    {
        // Set the status
        this.verbose = verbose;

        // Save
        this.saveAdapterList();
        // Despite the method name, only the verbose flag changes here; enabled is set by
        // setAutoStart.
        server.getAlarmManager().route(new Message(
            (byte) 3, 
            (short) 15, "Bearer adapter state change", this));

    }   // End of setEnabled()




    /**
     * Returns a descriptive string of the adapter.
     * Null value is if no description is explicitly defined.
     *
     * @return  The descriptive string.
     */
    public String getDescription2()
    { return description; }




    /**
     * Sets a new descriptive string. Set to null if not defined.
     *
     * @param   newdesc Description String to be set.
     */
    public synchronized void setDescription( String newdesc )
    {
        // Null, "" and " " become null; any other text, "-" included, is kept as given. A stored
        // "-" is written as "-" and parses back as null.
        description = null;

        if( newdesc != null
            && !newdesc.equals("")
            && !newdesc.equals(" ") )
        { description = newdesc; }

        // Save
        this.saveAdapterList();
        server.getAlarmManager().route(new Message(
            (byte) 3, 
            (short) 15, "Bearer adapter state change", this));

    }   // End of setDescription()




    /**
     * Sets the alternative addresses.
     *
     * @param   addrs   New address set; null or empty clears it.
     */
    public synchronized void setAddresses( String[] addrs )
    {

        // The array is copied, so later changes the caller makes to its own array do not affect
        // the stored addresses.
        if( addrs != null && addrs.length > 0 )
        {
            addresses = new String[addrs.length];

            for( int pos = 0; pos < addrs.length; pos++ )
            { addresses[pos] = addrs[pos]; }
        }
        else
        { addresses = null; }

        // Save
        this.saveAdapterList();
        server.getAlarmManager().route(new Message(
            (byte) 3, 
            (short) 15, "Bearer adapter state change", this));

    }   // End of setAddresses()




    /**
     * Returns the alternative addresses of the adapter.
     * Null value is if not defined.
     *
     * @return  Array of addresses.
     */
    public String[] getExtraStrings()
    { return addresses; }




    /**
     * Reloads the default configuration of the adapter
     * software, saves it, and writes all its parameters to
     * the adapter. If a parameter could not be set, 3 is
     * returned. 1 is returned if any of the parameters
     * requires a restart of the adapter.
     *
     * @return  0 on success, 1 if a restart is required,
     *          3 on failure.
     */
    public synchronized int getRetryCount()
    {
        // The current configuration is replaced with the software defaults, saved, and then
        // written parameter by parameter into the adapter. The result is 3 if any parameter failed
        // or an exception occurred, otherwise 1 if any parameter needs a restart, otherwise 0.
        int status = 0;
        Enumeration propEnumer = null;

        try
        {
            synchronized( config ) {
                // The defaults are loaded under the same name the stored configuration uses, so
                // saveConfig overwrites the adapter's existing settings.
                config = adapterSoftware.loadDefaultConfiguration(
                                                "BearerAdapter_" + adapterName );

                this.saveConfig();
                // The flag is cleared before the loop, so afterwards it reflects only the
                // restart-required statuses returned during this pass.
                this.propertiesDirty = false;
                propEnumer = config.propertyNames();

                while( propEnumer.hasMoreElements() )
                {
                    // If setInitParameter throws, innerStatus stays -1 and the pass counts as
                    // failed, but the loop carries on with the remaining parameters.
                    int innerStatus = -1;
                    String propName = (String)propEnumer.nextElement();
                    String propVal = null;

                    // Now get the value
                    try
                    {
                        propVal = config.getRequiredProperty(propName);
                    }
                    catch( ConfigException cexc ) {
                        // Could not interpret this variable!
                        log.logPair(20914963, this, adapterName);

                        // This exception is caught by the outer handler below and turned into a
                        // return value of 3.
                        throw new BearerManagerException(5106,
                            "Bearer adpater \"" + adapterName
                            + "\" configuration retrieving failed");
                    }

                    // Try to set the given value to the adapter
                    try
                    { innerStatus = adapter.setInitParameter(propName, propVal); }
                    catch( Exception exc ) {
                        // Generate a log entry on failure
                        log.logPair(20980757, this, adapterName);
                    }

                    if( innerStatus != 0 )
                    {
                        if( innerStatus == 1 )
                        {
                            // Mark properties as dirty
                            propertiesDirty = true;
                        }
                        else
                        {
                            status = 3;
                        }
                    }
                }
            }
        }
        catch( Exception exc )
        {
            // This also covers a failing loadDefaultConfiguration and a null adapter. Parameters
            // already written before the failure stay applied.
            status = 3;
        }

        // If some parameters couldn't be set, then return
        // value is failure
        if( status != 0 )
        { return 3; }

        // Check if any parameters require an adapter restart
        // for being applied
        if( propertiesDirty )
        { return 1; }

        // Everything OK
        return 0;

    }   // End of getRetryCount()






    /**
     * Returns the index given when this holder was created.
     *
     * @return  The index given when the holder was created.
     */
    public int getInstanceId()
    { return adapterIndex; }




    /**
     * Tells whether the adapter is in started state.
     *
     * @return  Whether the adapter is in started state.
     */
    boolean isStarted()
    {
        // Reflects only the held state, which is 2 after start even when the manager is stopped
        // and the adapter has not actually been run.
        if( state == 2 )
        { return true; }

        // Is not started
        return false;

    }   // End of isStarted()




    /**
     * Returns default value 1 of the adapter's WDPBI.
     *
     * @return  The value, or 0 if it cannot be determined.
     */
    public int getDefaultWdpParam1()
    {
        // getWdpbi throws BearerManagerException when the adapter is missing or returns no
        // interface; a NullPointerException is caught as well, and both give 0.
        try
        { return getWdpbi().getDefault(1); }
        catch( NullPointerException npexc ) { return 0; }
        catch( BearerManagerException berexc ) { return 0; }
    }   // End of getDefaultWdpParam1()




    /**
     * Returns default value 0 of the adapter's WDPBI.
     *
     * @return  The value, or 0 if it cannot be determined.
     */
    public int getDefaultWdpParam0()
    {
        // Handles failures the same way as getDefaultWdpParam1.
        try
        { return getWdpbi().getDefault(0); }
        catch( NullPointerException npexc ) { return 0; }
        catch( BearerManagerException berexc ) { return 0; }
    }   // End of getDefaultWdpParam0()




    /**
     * Tells whether the adapter is available.
     *
     * @return  Always true.
     */
    boolean isAvailable()
    { return true; }


    /**
     * Tells whether operation parameter 4 of the adapter
     * is set to 1.
     *
     * @return  True if the flag is set, false if not or
     *          on failure.
     */
    public boolean isFlagEnabled()
    {
        // Any exception, including one from a null adapter, is logged and reported as false.
        try
        { return (adapter.getOperationParameter(ENABLED_PARAM) == 1); }
        catch( Exception exc ) {
            // Total failure
            log.logPair(20981525, this, adapterName);
            return false;
        }

    }   // End of isFlagEnabled()


    /**
     * Tells if the adapter supports text or binary
     * message sending, or not.
     *
     * @throws  BearerManagerException
     *          Thrown if management operation
     *          failed.
     *
     * @return  True if message sending can be
     *          attempted currently; or false if not.
     */
    boolean hasTextSupport()
        throws BearerManagerException
    {
        // Lookup message sender, if possible
        lookupMessageSender();

        // Evaluate
        if( textMaxLength <= 0 && binaryMaxLength <= 0 )
        { return false; }

        // Evaluation passed
        return true;

    }   // End of hasTextSupport()


    /**
     * Returns the maximum number of characters
     * supported by text message sending,
     * or zero if text message sending is not
     * supported.
     *
     * @return  The max number of characters allowed
     *          in sent text messages.
     */
    public int getTextMaxLength()
    {
        // Lookup message sender, if possible
        lookupMessageSender();

        // Return the current settings
        return textMaxLength;

    }   // End of getTextMaxLength()



    /**
     * Returns the maximum number of bytes
     * supported by binary message sending,
     * or zero if binary sending is not
     * supported.
     *
     * @return  max number of bytes supported in
     *          binary message sending.
     */
    public int getBinaryMaxLength()
    {
        // Lookup message sender, if possible
        lookupMessageSender();

        // Return the current settings
        return binaryMaxLength;

    }   // End of getBinaryMaxLength()


    /**
     * Sends a text message towards the given target
     * address.
     *
     * @param   phoneNbr    Target to which
     *                      the message shall
     *                      be sent to.
     *
     * @param   message     The text to be
     *                      sent.
     *
     * @throws  BearerManagerException
     *          Thrown if sending fails, or if
     *          text message sending is not supported.
     */
    public void sendTextMessage( String phoneNbr, String message )
        throws BearerManagerException
    {
        // Lookup message sender, if possible
        lookupMessageSender();

        // Send if allowed
        if( textMaxLength > 0 ) {
            // textMaxLength is positive only after a successful lookup that found a sender
            // reporting a positive text limit, so messageSender cannot be null in this branch.
            try
            { messageSender.sendTextMessage(phoneNbr, message); }
            catch( Exception exc ) {
                // Failed
                log.logPair(20981781, this, adapterName);

                // Both a thrown exception and a failure inside the sender are reported with 5116,
                // which differs from 5118 for an unsupported feature.
                throw new BearerManagerException(5116,
                    "Text message sending failed", adapterName);
            }
        }
        else {
            // Failed
            log.logPair(20963348, this, adapterName);

            // This is reached when no sender exists, when the lookup failed, or when the sender
            // reports a limit of 0 or less.
            throw new BearerManagerException(5118,
                "Tried to send text message using a bearer adapter"
                + " that doesn't support text message sending",
                adapterName);
        }

    }   // End of sendTextMessage()




    /**
     * Sends a binary message towards the given target
     * address.
     *
     * @param   phoneNbr    Target to which
     *                      the message shall
     *                      be sent to.
     *
     * @param   message     The bytes
     *                      to be sent.
     *
     * @throws  BearerManagerException
     *          Thrown if sending fails, or if
     *          binary message sending is not supported.
     */
    public void sendBinaryMessage( String phoneNbr, byte[] message )
        throws BearerManagerException
    {
        // Lookup message sender, if possible
        lookupMessageSender();

        // Send if allowed
        if( binaryMaxLength > 0 ) {
            // As with text messages, a positive binaryMaxLength guarantees that messageSender is
            // set.
            try
            { messageSender.sendBinaryMessage(phoneNbr, message); }
            catch( Exception exc ) {
                // Failed
                log.logPair(20982037, this, adapterName);

                throw new BearerManagerException(5116,
                    "Binary message sending failed", adapterName);
            }
        }
        else {
            // Failed
            log.logPair(20967444, this, adapterName);

            throw new BearerManagerException(5119,
                "Tried to send binary message using a bearer adapter"
                + " that doesn't support binary message sending",
                adapterName);
        }

    }   // End of sendBinaryMessage()



    /**
     * Resolves the message sending service of the
     * adapter and its length limits. If the lookup
     * fails once, it is not attempted again.
     */
    public synchronized void lookupMessageSender()
    {
        // Try to get the messageSender
        if( messageSender == null && canLookupSender ) {
            // The extension interface is tried first and the adapter's direct accessor second. Any
            // exception, such as a cast failure or a null adapter before initAdapter, sets both
            // limits to 0 and stops all further lookups for the life of the holder, so this must
            // run only after initAdapter.
            try {
                // First try the extension interface
                messageSender = (I_MessageSendService)adapter
                    .getExtensionInterface(MESSAGE_SEND_SERVICE_NAME);

                // Fall back to the direct accessor
                if( messageSender == null )
                { messageSender = adapter.getMessageSendService(); }
                log.logTriple(21360647, this, adapterName, MESSAGE_SEND_SERVICE_NAME);
            }
            catch( Exception npexc ) {
                // Nothing to do, except log for awareness
                log.logTriple(21360661, this, adapterName, MESSAGE_SEND_SERVICE_NAME);

                // Fill in these and give up
                textMaxLength = 0;
                // With the limits at 0, the send methods and hasTextSupport treat sending as
                // unsupported.
                binaryMaxLength = 0;
                // Once this is false, the whole lookup block is skipped on later calls, so the
                // failure is permanent for this holder.
                canLookupSender = false;
                return;
            }

            // Test if has message sender
            if( messageSender == null ) {
                // No messageSender, don't lookup more
                canLookupSender = false;
            } else {
                // Resolve the integer values, too
                int tlLen = messageSender.getTextMessageMaxLen();
                // Non-positive limits become 0. For example, a reported -5 becomes 0, and 160
                // stays 160.
                textMaxLength = (tlLen > 0) ? tlLen : 0;

                int blLen = messageSender.getBinaryMessageMaxLen();
                binaryMaxLength = (blLen > 0) ? blLen : 0;
            }
        }

    }   // End of lookupMessageSender()


    /**
     * Tells if the adapter supports short text or binary
     * messages, or not.
     *
     * @throws  BearerManagerException
     *          Thrown if management operation
     *          failed.
     *
     * @return  True if short messages can be
     *          used currently; or false if not.
     */
    boolean hasShortMessageSupport()
        throws BearerManagerException
    {
        // Lookup short message service, if possible
        lookupShortMessageService();

        // Evaluate
        if( shortTextMaxLength <= 0 && shortBinaryMaxLength <= 0 )
        { return false; }

        // Evaluation passed
        return true;

    }   // End of hasShortMessageSupport()



    /**
     * Returns the maximum length of a short text
     * message.
     *
     * @return  Maximum length, or 0 if short
     *          messages are not supported.
     */
    public int getShortTextMaxLength()
    {
        // Lookup short message service, if possible
        lookupShortMessageService();

        // Return the current settings
        return shortTextMaxLength;

    }   // End of getShortTextMaxLength()



    /**
     * Returns the maximum length of a short binary
     * message.
     *
     * @return  Maximum length, or 0 if short
     *          messages are not supported.
     */
    public int getShortBinaryMaxLength()
    {
        // Lookup short message service, if possible
        lookupShortMessageService();

        // Return the current settings
        return shortBinaryMaxLength;

    }   // End of getShortBinaryMaxLength()



    /**
     * Passes a received short message to the adapter's
     * short message service.
     *
     * @param   message     The received message.
     *
     * @throws  BearerManagerException  Thrown if receiving fails.
     */
    public void receiveShortMessage( BearerMessage message )
        throws BearerManagerException
    {
        // Lookup short message service, if possible
        lookupShortMessageService();

        // If no short message service was found, the field is null and the resulting
        // NullPointerException is reported as 5116, like any other failure.
        try {
            shortMessageService.receiveShortMessage(message);
            log.logPair(21368839, this, adapterName);
        }
        catch( Exception exc ) {
            // Failed
            log.logPair(21368853, this, adapterName);
            throw new BearerManagerException(5116,
                "Short message receiving failed", adapterName);
        }

    }   // End of receiveShortMessage()



    /**
     * Sends a short message using the adapter's short
     * message service.
     *
     * @param   message     The message to be sent.
     *
     * @throws  BearerManagerException  Thrown if sending fails.
     *
     * @see com.nokia.wap.server.bearer.I_ShortMessageService
     */
    public void sendShortMessage( BearerMessage message )
        throws BearerManagerException
    {
        // Lookup short message service, if possible
        lookupShortMessageService();

        try {
            // Failures are handled the same way as in receiveShortMessage, with 5116 for a missing
            // service or any error.
            shortMessageService.sendShortMessage(message);
            log.logPair(21364743, this, adapterName);

        }
        catch( Exception exc ) {
            // Failed
            log.logPair(21364757, this, adapterName);

            throw new BearerManagerException(5116,
                "Short message sending failed", adapterName);
        }

    }   // End of sendShortMessage()



    /**
     * Resolves the short message service of the adapter
     * and its length limits. If the lookup fails once,
     * it is not attempted again.
     */
    public synchronized void lookupShortMessageService()
    {
        // Try to get the short message service
        if( shortMessageService == null && canLookupShortService ) {
            try
            {
                // Unlike the message sender lookup, there is no fallback accessor here; only the
                // extension interface is tried.
                shortMessageService = (I_ShortMessageService)adapter
                    .getExtensionInterface(SHORT_MESSAGE_SERVICE_NAME);

                log.logTriple(21360647, this, adapterName, SHORT_MESSAGE_SERVICE_NAME);
            }
            catch( Exception npexc ) {
                // Nothing to do, except log for awareness
                log.logTriple(21360661, this, adapterName, SHORT_MESSAGE_SERVICE_NAME);

                // Fill in these and give up
                shortTextMaxLength = 0;
                shortBinaryMaxLength = 0;
                // After a failure no further lookups happen, and the short message limits stay 0.
                canLookupShortService = false;

                return;
            }

            // Test if has short message service
            if( shortMessageService == null ) {
                // No service, don't lookup more
                canLookupShortService = false;

            } else {
                // Resolve the integer values, too
                int tlLen = shortMessageService.getTextMessageMaxLength();
                // Non-positive limits become 0, the same normalization used for the message
                // sender.
                shortTextMaxLength = (tlLen > 0) ? tlLen : 0;

                int blLen = shortMessageService.getBinaryMessageMaxLength();
                shortBinaryMaxLength = (blLen > 0) ? blLen : 0;
            }
        }

    }   // End of lookupShortMessageService()



    /**
     * Returns the software identifier of the bearer
     * adapter.
     *
     * @return  Software identifier.
     */
    public String getSoftwareIdentifier()
    { return adapterSoftware.getName(); }



    /**
     * Returns the I_WDPBI instance of the bearer
     * adapter held in this holder. The method never
     * returns a null value.
     *
     * @return  The I_WDPBI instance for
     * this bearer adapter.
     *
     * @throws  BearerManagerException  Thrown if the
     *          adapter fails to return an I_WDPBI
     *          instance.
     */
    public I_WDPBI getWdpbi()
        throws BearerManagerException
    {
        // The interface is fetched from the adapter on every call and is not cached.
        I_WDPBI wapif = null;

        try
        { wapif = adapter.getWDPBI(); }
        catch( Exception exc ) {
            // Total failure already
            log.logPair(20979733, this, adapterName);
            // This also covers a null adapter before initAdapter.
            throw new BearerManagerException(5115,
                "Bearer adapter \"" + adapterName + "\" internal error");
        }

        // The adapter returned no interface
        if( wapif == null )
        {
            // Log and throw
            log.logPair(20955667, this, adapterName);
            // A null result is treated like an error, so callers can rely on a non-null return.
            throw new BearerManagerException(5115,
                "Bearer adpater \"" + adapterName + "\" internal error");
        }

        // Return the reference
        return wapif;

    }   // End of getWdpbi()



    /**
     * Returns the native WDPBI address of the bearer
     * adapter held in this holder. The method never
     * returns 0, but throws instead.
     *
     * @return  The native WDPBI address.
     *
     * @throws  BearerManagerException  Thrown if the
     *          adapter fails to return a non-zero
     *          native WDPBI address.
     */
    public long getNativeWdpbi()
        throws BearerManagerException
    {
        long wapif = 0;

        // Adapters that do not implement NativeBearer fail the cast, and that ClassCastException
        // is reported as 5115.
        try
        { wapif = ((NativeBearer)adapter).getNativeWDPBI(); }
        catch( Exception exc ) {
            // Total failure already
            log.logPair(20979733, this, adapterName);
            throw new BearerManagerException(5115,
                "Bearer adapter \"" + adapterName + "\" internal error");
        }

        // The adapter returned no address
        if( wapif == 0 )
        {
            // Log and throw
            log.logPair(20955667, this, adapterName);
            // An address of 0 is treated as missing, so a successful return is always non-zero.
            throw new BearerManagerException(5115,
                "Bearer adpater \"" + adapterName + "\" internal error");
        }

        // Return the reference
        return wapif;

    }   // End of getNativeWdpbi()



    /**
     * Returns the message sending service implemented by
     * this wrapped bearer adapter as an extension interface.
     *
     * @return  The reference to message sender
     *          service implemented by the loaded
     *          adapter instance, or a null value
     *          if no such reference can be provided.
     */
    public I_MessageSendService getMessageSendService()
    {
        // A fresh lookup is done on every call. It uses only the extension interface and neither
        // reads nor updates the cached messageSender.
        I_MessageSendService msgSrv = null;

        // Try to get the messageSender
        try {
            msgSrv = (I_MessageSendService)adapter
                .getExtensionInterface(MESSAGE_SEND_SERVICE_NAME);

            log.logTriple(21360647, this, adapterName, MESSAGE_SEND_SERVICE_NAME);

        }
        catch( Exception npexc ) {
            // Failed, nullify reference
            msgSrv = null;

            // Nothing to do, except log for awareness
            log.logTriple(21360661, this, adapterName, MESSAGE_SEND_SERVICE_NAME);

        }

        // Return result or null
        return msgSrv;

    }   // End of getMessageSendService()


    /**
     * Returns the short message service implemented by
     * this wrapped bearer adapter as an extension interface.
     *
     * @return  The reference to short message
     *          service implemented by the loaded
     *          adapter instance, or a null value
     *          if no such reference can be provided.
     */
    public I_ShortMessageService getShortMessageService()
    {
        // Works like getMessageSendService, with a fresh uncached lookup that leaves
        // shortMessageService untouched.
        I_ShortMessageService msgSrv = null;

        // Try to get the short message service
        try {
            msgSrv = (I_ShortMessageService)adapter
                .getExtensionInterface(SHORT_MESSAGE_SERVICE_NAME);

            log.logTriple(21360647, this, adapterName, SHORT_MESSAGE_SERVICE_NAME);

        }
        catch( Exception npexc ) {
            // Failed, nullify reference
            msgSrv = null;

            // Nothing to do, except log for awareness
            log.logTriple(21360661, this, adapterName, SHORT_MESSAGE_SERVICE_NAME);
        }

        // Return result or null
        return msgSrv;

    }   // End of getShortMessageService()


    /**
     * Returns the saved scratch value of
     * the bearer holder.
     *
     * @return  The value saved into holder.
     */
    public int getSavedValue()
    { return savedValue; }



    /**
     * Exchanges the saved value of the holder.
     *
     * @param   value   The value to exchange current
     *                  value with.
     *
     * @return  The value previously saved into the holder.
     */
    public synchronized int exchangeSavedValue( int value )
    {
        // The method is synchronized, so the read and the write happen as one step with respect to
        // other synchronized calls on this holder.
        int oldvalue = savedValue;
        savedValue = value;

        return oldvalue;

    }   // End of exchangeSavedValue()



    /**
     * Creates and initializes the adapter, and sets its
     * operating mode.
     *
     * @throws  BearerManagerException  Thrown if the creation
     * or initialization of the adapter fails.
     */
    I_BearerAdapterManagement initAdapter()
        throws BearerManagerException
    {
        // The steps must run in this order: create the management instance, load the configuration
        // and wrap it, create the callback, then call init. Only when init returns 0 is the
        // configuration registered if still pending and the mode applied.
        int status = -1;

        // First create wrapper instance
        adapter = adapterSoftware.createManagement(adapterIndex);

        // Create the configuration adapter
        this.createConfigAdapter();

        // Create necessary context adapter
        this.createCallback();

        // Initialize the bearer itself
        try
        { status = adapter.init(adapterConfig, callback); }
        catch( Exception exc ) {
            // Total failure already
            log.logPair(20979989, this, adapterName);
            // An exception from init leaves adapter, config and callback set, but the
            // configuration is not registered.
            throw new BearerManagerException(5115,
                "Bearer adpater \"" + adapterName + "\" internal error");
        }

        // The configuration is registered only after a successful init, so a failed init never
        // stores it.
        if( status == 0 )
        {
            // Successfully initialized

            if( pendingStore )
            {
                // The configuration has not been stored yet
                this.registerConfig();
            }

            // Step: Set the operating mode of the bearer
            status = this.getMappedCode(mode);

            // Status 1 (restart required) is accepted, because invokeStart flushes any pending
            // properties on the next start.
            if( status != 0 && status != 1 )
            {
                // Setting the operating mode failed
                // Log and throw
                log.logPair(20926737, this, adapterName);
                throw new BearerManagerException(5109,
                    "Bearer adapter \"" + adapterName
                    + "\" initialization failed");
            }

            // And we're done, everything is fine
            return adapter;
        }
        else
        {
            // Adapter initialization failed
            // Log and throw
            log.logPair(20926481, this, adapterName);
            throw new BearerManagerException(5109,
                "Bearer adapter \"" + adapterName
                + "\" initialization failed", adapterName);
        }
    }




    /**
     * Returns the underlying adapter instance. The
     * method does not verify that the internal
     * instance is available, or idle.
     *
     * @return  The instance of the loaded bearer
     *          adapter, or a null value if the
     *          creation/initialization has not
     *          been done.
     */
    I_BearerAdapterManagement getAdapter()
    { return adapter; }



    /**
     * Tells the wrapped adapter to destroy itself and
     * removes its configuration. Not allowed while the
     * adapter is running.
     *
     * @throws  BearerManagerException  Thrown if the adapter
     * is running or failed to remove itself.
     */
    void destroyAdapter()
        throws BearerManagerException
    {
        // Removal is allowed only while running is false. Both the destroy call and the
        // configuration removal are attempted even if the first fails, and the last error recorded
        // is thrown.
        BearerManagerException errexc = null;

        if( this.isSupported() == false )
        {
            // Shutdown adapter
            try
            { adapter.destroy(); }
            catch( Exception exc ) {
                // Error
                log.logPair(20982549, this, adapterName);
                errexc = new BearerManagerException(5116,
                    "Error occurred during bearer adapter removal", adapterName);
            }
            try {
                // And remove configuration
                server.getConfigManager()
                    .delete("BearerAdapter_" + adapterName);

            } catch( ConfigException cexc ) { 
                log.logPair(20914707, this, adapterName);
                errexc = new BearerManagerException(5116,
                    "Error occurred during bearer adapter removal", adapterName);
            }

            // A destroy failure followed by a successful configuration removal still throws,
            // because errexc stays set.
            if( errexc != null )
            { throw errexc; }
        }
        else
        {
            // Adapter is running
            log.logPair(20930579, this, adapterName);
            throw new BearerManagerException(5110,
                "Could not remove a running bearer adapter", adapterName);
        }

    }   // End of destroyAdapter()








    /**
     * Starts the current bearer adapter. The adapter itself is
     * only started if the bearer manager is started.
     *
     * @throws  BearerManagerException  Thrown if the start
     * operation failed.
     */
    void start()
        throws BearerManagerException
    {
        // Only a stopped holder can start. If the manager is started, the adapter is really
        // started and listeners are notified. Otherwise the holder is only marked started and
        // saved, and startIfNeeded does the real start later.
        transitioning = false;

        if( state == UNINITIALIZED )
        {
            // Console output
            Console.out.println("BearerMgr: " + adapterName + " start");

            // running is cleared first, so flushProperties inside invokeStart treats the adapter
            // as not running.
            running = false;
            transitioning = true;

            if( manager.isStarted() )
            {
                // Invoke the start sequence of the adapter
                try
                {
                    this.invokeStart();
                    this.notifyStarted();
                }
                catch( BearerManagerException berexc ) {
                    // Adapter failed to start
                    Console.out.println("BearerMgr: " + adapterName + " failed to start");

                    // Mark the adapter as stopped
                    state = UNINITIALIZED;
                    this.saveAdapterList();
 
                    // The original exception is rethrown unchanged after the held state is reset
                    // to stopped.
                    throw berexc;
                }
                catch( ServerException serexc ) {
                    // Notifying the listeners failed
                    Console.out.println("BearerMgr: " + adapterName + " failed to start");

                    // Mark the adapter as stopped
                    state = UNINITIALIZED;
                    // The adapter itself has started by now, so it is stopped again below to match
                    // the stopped state that was saved; a failure there is only logged.
                    this.saveAdapterList();

                    // Stop the adapter and throw
                    try
                    { this.invokeStop(); }
                    catch( BearerManagerException bexc ) {
                        log.logPair(20906003, this, adapterName);
                    }

                    // 5103 reports the failed listener notification, not a failure of the adapter
                    // itself.
                    throw new BearerManagerException(5103,
                        "Bearer adapter starting failed");
                }

                // Update start time
                startTime = new Date();
                // running is set only after both the adapter start and the notification have
                // succeeded.
                running = true;
            }

            // Transitioned, and started
            state = 2;
            // transitioning is cleared only on the success path, before the list is saved with
            // state 2.
            transitioning = false;

            // Save
            this.saveAdapterList();
        }
        else if( state == 2 )
        {
            // Inconsistency notification
            log.logPair(20930835, this, adapterName);
            // Starting a holder that is already started is an error, not a no-op.
            throw new BearerManagerException(5110,
                "Could not start running Bearer Adapter", adapterName);
        }
        else
        {
            // Any state other than 5 or 2 leaves transitioning set, so getStatus reports 6 from
            // then on.
            transitioning = true;

            // Inconsistency notification
            log.logPair(20951059, this, adapterName);
            throw new BearerManagerException(5115,
                "Internal bearer adapter error");
        }

    }   // End of start()




    /**
     * Stops the adapter. 
     *
     * @throws  BearerManagerException  Thrown if the stop
     * operation failed.
     */
    void stop()
        throws BearerManagerException
    {
        // running is cleared first, whatever the current state is.
        transitioning = false;
        running = false;

        // The stopped state is saved before the adapter is stopped, so the persisted line says
        // stopped even if the stop below fails.
        if( state == 2 )
        {
            // Console output
            Console.out.println("BearerMgr: " + adapterName + " stop");

            // Transition state
            state = UNINITIALIZED;

            // Save
            this.saveAdapterList();

            // Defines that we're transitioning
            transitioning = true;

            // When the manager is not running, the adapter was never actually started, so only the
            // held state changes.
            if( manager.isStarted() )
            {
                // Stop the adapter
                try
                {
                    // Listeners are told before the adapter stops, which is the reverse of the
                    // start order.
                    this.notifyStopped();
                    this.invokeStop();
                }
                catch( ServerException serexc ) {
                    // Notifying the listeners failed
                    Console.out.println("BearerMgr: " + adapterName + " failed to stop");
                    // A failed notification means invokeStop has not run, and the exception leaves
                    // transitioning set.
                    throw new BearerManagerException(5104,
                        "Bearer adapter stopping failed");
                }
            }

            // Transitioned.
            transitioning = false;
        }
        else if( state == UNINITIALIZED )
        {
            // Inconsistency notification
            log.logPair(20931091, this, adapterName);
            // Stopping a stopped holder is an error, not a no-op.
            throw new BearerManagerException(5110,
                "Could not stop stopped Bearer Adapter", adapterName);
        }
        else
        {
            transitioning = true;

            // Internal error
            log.logPair(20951059, this, adapterName);
            // Unknown states are handled as in start: transitioning stays set and 5115 is thrown.
            throw new BearerManagerException(5115,
                "Internal bearer adapter error");
        }

    }   // End of stop()





    /**
     * Starts the adapter, if it is in started state but
     * not running yet.
     *
     * @throws  BearerManagerException  Thrown if the
     * starting of the adapter failed.
     */
    void startIfNeeded()
        throws BearerManagerException
    {
        // Starts holders that start() only marked as started while the manager was stopped.
        // Nothing happens if the holder is stopped or already running.
        if( state == 2 && !running )
        {
            // Console output
            Console.out.println("BearerMgr: " + adapterName + " start");

            // Defines that we're transitioning
            transitioning = true;

            // Start the adapter
            try
            {
                // The start sequence and its failure handling match start(): on error the holder
                // is reset to stopped and saved.
                this.invokeStart();
                this.notifyStarted();
            }
            catch( BearerManagerException berexc ) {
                // Adapter failed to start
                Console.out.println("BearerMgr: " + adapterName + " failed to start");

                // Mark the adapter as stopped
                state = UNINITIALIZED;
                this.saveAdapterList();

                // The original exception is rethrown unchanged after the held state is reset to
                // stopped.
                throw berexc;
            }
            catch( ServerException serexc ) {
                // Notifying the listeners failed
                Console.out.println("BearerMgr: " + adapterName + " failed to start");

                // Mark the adapter as stopped
                state = UNINITIALIZED;
                this.saveAdapterList();

                // Stop the adapter and throw
                try
                { this.invokeStop(); }
                catch( BearerManagerException bexc ) {
                    log.logPair(20906003, this, adapterName);
                }

                // The adapter was stopped again above, so this reports only the failed listener
                // notification.
                throw new BearerManagerException(5103,
                    "Bearer adapter starting failed");
            }

            // Update start time
            startTime = new Date();

            // Transitioned, and started
            transitioning = false;
            // State stays 2 and is not saved again, because it was already persisted as started.
            running = true;
        }

    }   // End of startIfNeeded()




    /**
     * Shuts the adapter down, if it is running. The method
     * does not check if the bearer is used by any connections.
     *
     * @throws  BearerManagerException  Thrown if the stop
     * operation failed.
     */
    void stopIfRunning()
        throws BearerManagerException
    {
        // Only the running flag changes; the held state stays 2 and is not saved, so a later
        // startIfNeeded starts the adapter again.
        if( state == 2 && running )
        {
            // Console output
            Console.out.println("BearerMgr: " + adapterName + " stop");

            // Defines that we're transitioning
            running = false;
            // running is cleared before stopping, so even a failed stop leaves the holder marked
            // as not running.
            transitioning = true;

            // Finally, stop the adapter
            try
            {
                    // Listeners are told before the adapter stops, as in stop().
                    this.notifyStopped();
                    this.invokeStop();
            }
            catch( ServerException serexc ) {
                // Notifying the listeners failed
                Console.out.println("BearerMgr: " + adapterName + " failed to stop");

                // A failed notification means invokeStop has not run, so the adapter may still be
                // active while running is false.
                throw new BearerManagerException(5104,
                    "Bearer adapter shutdown failed");
            }

            // Transitioned.
            transitioning = false;
        }

    }   // End of stopIfRunning()





    /**
     * Writes pending properties to the adapter and starts
     * it. A failure is indicated by the exception thrown.
     *
     * @throws  BearerManagerException  Thrown if the adapter
     * start failed.
     */
    private void invokeStart()
        throws BearerManagerException
    {
        // Pending restart-required properties are pushed first, so they take effect with this
        // start. flushProperties throws if running is still set.
        int status = -1;

        // Apply pending properties first
        this.flushProperties();

        // Invoke
        try
        { status = adapter.start(); }
        catch( Exception exc ) {
            // We have problems
            log.logPair(20982805, this, adapterName);
            throw new BearerManagerException(5116,
                "Bearer adapter \"" + adapterName
                + "\" starting failed", adapterName);
        }

        // Any non-zero status counts as failure and is reported with 5103; a thrown exception is
        // reported with 5116.
        if( status != 0 )
        {
            // Log and throw
            log.logPair(20901905, this, adapterName);
            throw new BearerManagerException(5103,
                "Bearer adapter \"" + adapterName
                + "\" starting failed ");
        }
    }





    /**
     * Notifies all registered listeners that the
     * bearer adapter was started. This method
     * is called after <i>invokeStart()</i>.
     *
     * @throws  ServerException Thrown if a listener
     * fails.
     */
    private void notifyStarted()
        throws ServerException
    {
        // Listeners are notified in the manager's order, and the first one that throws stops the
        // broadcast, so later listeners are not told.
        try
        {
            // Broadcast to all listeners
            Enumeration listEnumer = manager.getListeners();
            while( listEnumer.hasMoreElements() )
            {
                ((BearerAdapterListener)listEnumer
                    .nextElement()).startBearerAdapter(this);
            }

        }
        catch( ServerException serexc ) {
            // Broadcast failed
            log.logPair(20902161, this, adapterName);
            // The exception is rethrown, so start() and startIfNeeded() can undo the adapter
            // start.
            throw serexc;
        }

    }   // End of notifyStarted()





    /**
     * Stops the adapter. A failure is indicated by
     * the exception thrown.
     *
     * @throws  BearerManagerException  Thrown if the adapter
     * failed to shutdown.
     */
    private void invokeStop()
        throws BearerManagerException
    {
        // Any non-zero status is a failure; status 0 is the only success.
        int status = -1;

        // Invoke
        try
        { status = adapter.stop(); }
        catch( Exception exc ) {
            // We have problems
            log.logPair(20983061, this, adapterName);
            throw new BearerManagerException(5116,
                "Bearer adapter \"" + adapterName
                + "\" shutdown failed", adapterName);
        }

        // The same log entry is used here as when start undoes a failed notification.
        if( status != 0 )
        {
            // Log and throw
            log.logPair(20906003, this, adapterName);
            throw new BearerManagerException(5104,
                "Bearer adapter \"" + adapterName
                + "\" shutdown failed");
        }

    }   // End of invokeStop()





    /**
     * Notifies all registered listeners that the
     * bearer adapter is stopped. This method
     * is called before <i>invokeStop()</i>.
     *
     * @throws  ServerException Thrown if a listener
     * fails.
     */
    private void notifyStopped()
        throws ServerException
    {
        // As in notifyStarted, the first listener that throws stops the broadcast.
        try
        {
            // Broadcast to all listeners
            Enumeration listEnumer = manager.getListeners();
            while( listEnumer.hasMoreElements() )
            {
                ((BearerAdapterListener)listEnumer
                    .nextElement()).stopBearerAdapter(this);
            }

        }
        catch( ServerException serexc ) {
            // Broadcast failed
            log.logPair(20906259, this, adapterName);
            throw serexc;
        }

    }   // End of notifyStopped()




    /**
     * Returns the configuration line of the bearer
     * holder, in the format parsed by the constructor.
     *
     * @return  Serialized line presenting the holder
     *          settings.
     */
    public String toConfigString()
    {
        // Build the pre-fix
        StringBuffer confline = new StringBuffer();

        // Append the static info
        confline.append(getName() + ":");
        // The software field is written from adapterSoftware.getName(), and the parsing
        // constructor passes it to findAdapter. Example line: "sms1:SoftA:2:2:1:-1:0:-:5,7:-".
        confline.append(adapterSoftware.getName() + ":");

        // The state and mode are written as raw integers, so a stopped holder writes 5.
        confline.append(Integer.toString(state) + ":");
        confline.append(Integer.toString(mode) + ":");
        // Booleans are written as 1 or 0, matching the parser's check for exactly 1.
        confline.append((enabled) ? "1" + ":" : "0" + ":");
        confline.append(Integer.toString(priority) + ":");
        confline.append((verbose) ? "1" + ":" : "0" + ":");
        // No field value may contain ':', and list entries may not contain ',', because the parser
        // splits on exactly those characters.
        confline.append((description == null) ?
            "-" + ":" : description + ":");

        // Write the ID codes separated by ","
        if( extraIds != null && extraIds.length > 0 )
        {
            // Commas are placed only between codes. For example, {5,7} is written as "5,7", and an
            // empty or null list is written as "-".
            for( int pos = 0; pos < extraIds.length; pos++ )
            {
                confline.append(Integer.toString(extraIds[pos]));
                if( (pos+1) < extraIds.length )  { confline.append(","); }
            }
        }
        else
        { confline.append("-"); }
        // The ID field always ends with ':', even when it is "-", so the addresses always land in
        // the last field.
        confline.append(":");

        // Finally write the addresses
        if( addresses != null && addresses.length > 0 )
        {
            // Entries are joined with ','. Null or empty addresses are written as "-", which the
            // parser turns back into null.
            for( int pos = 0; pos < addresses.length; pos++ )
            {
                confline.append(addresses[pos]);
                if( (pos+1) < addresses.length ) { confline.append(","); }
            }
        }
        else
        { confline.append("-"); }

        // Flush and return
        return confline.toString();
    }




    /**
     * Used in log entries, where this holder is passed as the source.
     */
    public String toString()
    { return "BearerAdapter: " + this.toConfigString(); }




    /**
     * Returns the class path of the software we are using.
     *
     * @return  Class path of the bearer adapter software.
     */
    String getSoftwareConfigId()
    { return adapterSoftware.getClassPath(); }




    /**
     * Writes the pending properties to a not-running adapter.
     * If the bearer adapter is running, or a property cannot
     * be read, an exception will be thrown.
     *
     * @throws  BearerManagerException  Thrown if the writing of properties
     * was not successful.
     */
    private void flushProperties()
        throws BearerManagerException
    {
        // Runs only while the adapter is not running. Nothing happens unless properties are marked
        // dirty, and a running adapter causes 5110.
        synchronized( config ) {
            Enumeration propEnumer = null;

            // Try to fill the properties
            if( this.isSupported() == false && propertiesDirty )
            {
                // Every property is written, not only the ones changed since the last flush.
                propEnumer = config.propertyNames();

                while( propEnumer.hasMoreElements() )
                {
                    int status = -1;
                    String propName = (String)propEnumer.nextElement();
                    String propVal = null;

                    // Now get the value
                    try
                    { propVal = config.getRequiredProperty(propName); }
                    catch( ConfigException cexc ) {
                        // Could not interpret this variable!
                        log.logPair(20914963, this, adapterName);

                        throw new BearerManagerException(5106,
                            "Bearer adpater \"" + adapterName
                            + "\" configuration retrieving failed");
                    }

                    // Try to set the given value to the adapter being started
                    try
                    { status = adapter.setInitParameter(propName, propVal); }
                    catch( Exception exc ) {
                        // Generate a log entry on failure
                        log.logPair(20980757, this, adapterName);
                    }

                    // A rejected or failing parameter is only logged and does not stop the flush.
                    // Status 1 gets an extra log entry, because the adapter is about to start
                    // anyway.
                    if( status != 0 )
                    {
                        String[] failBlock = new String[3];
                        failBlock[0] = adapterName;
                        failBlock[1] = propName;
                        failBlock[2] = propVal;

                        // Log about status problem
                        log.logWithParams(20983828, this, failBlock);

                        // Status 1 here means the adapter still asks for a restart, even though it
                        // is not running.
                        if( status == 1 )
                        {
                            // Log about status problem
                            log.logPair(20955923, this, adapterName);
                        }
                    }
                }

                // Properties written, thus reset
                this.propertiesDirty = false;
            }
            else if( this.isSupported() )
            {
                // Cannot flush a running adapter
                throw new BearerManagerException(5110,
                    "Tried to flush properties of a running " +
                    "bearer adapter \"" + adapterName + "\"");
            }
        }
    }



    /**
     * Saves the bearer adapter list through the manager.
     */
    private void saveAdapterList()
    { manager.saveAdapterList(); }




    /**
     * Stores the adapter configuration for the
     * first time.
     */
    private void registerConfig()
    {
        // pendingStore is cleared only on success, so after a failed add the next initAdapter
        // tries to register the configuration again.
        try
        {
            // Store the configuration
            server.getConfigManager().store(config);
            pendingStore = false;
        }
        catch( ConfigException cexc ) {
            // Could not store the configuration
            log.logPair(20914451, this, adapterName);
        }

    }   // End of registerConfig()




    /**
     * Saves the adapter configuration.
     */
    private void saveConfig()
    {
        // Failures are only logged, so callers cannot tell whether the defaults were persisted.
        try
        { server.getConfigManager().write(config); }
        catch( ConfigException cexc ) {
            // Could not save the configuration
            log.logPair(20914451, this, adapterName);
        }

    }   // End of saveConfig()




    /**
     * Loads the bearer configuration. If there was
     * no existing configuration, the default
     * configuration of the software is used.
     *
     * @return  The configuration ready for use.
     */
    private Configuration loadConfig()
        throws BearerManagerException
    {
        // Load the configuration of the adapter
        if( pendingStore == false ) {
            // No need to load configuration for a NEW configuration
            config = server.getConfigManager()
                .load("BearerAdapter_" + adapterName);
        }

        // This covers both a new holder and a stored configuration that cannot be found; the
        // defaults are created under the same "BearerAdapter_" plus name, so later saves and
        // removals address the same entry.
        if( config == null )
        {
            // Fall back to the default configuration of the software
            config = adapterSoftware.loadDefaultConfiguration(
                "BearerAdapter_" + adapterName);
        }

        // The config field is set as well as returned, and mapAddress, getSettings and
        // flushProperties all depend on it.
        return config;
    }




    /**
     * Creates the needed implementation of the
     * configuration adapter.
     */
    private void createConfigAdapter()
        throws BearerManagerException
    {
        Configuration config = loadConfig();
        // The wrapper is what the adapter gets in init; it is built from the configuration just
        // loaded into the config field.
        adapterConfig = new BearerAdapterConfig(config);

    }   // End of createConfigAdapter()





    /**
     * Creates the needed implementation of the
     * plug-in context adapter.
     */
    private void createCallback()
        throws BearerManagerException
    {
        // The callback holds a reference back to this holder and is passed to the adapter in init.
        callback = new BearerAdapterContextImpl(server, this);

    }   // End of createCallback()


}
