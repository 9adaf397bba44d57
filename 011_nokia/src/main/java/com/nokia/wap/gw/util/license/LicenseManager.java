/*
 * Manages the gateway's license keys, which live in a text file with one raw license string per
 * line. The manager keeps a copy of them in a Vector, re-parses the file whenever its
 * last-modified time changes, and derives feature flags from the unexpired entries. A
 * LicenseManager must be constructed before initialize(GatewayContext), because the constructor
 * stores the shared instance that initialize hands to the transaction license handler, the monitor
 * thread and the context attributes. addLicense and removeLicense rewrite the file, ask the
 * natives to refresh, and map natives statuses 2 to 5 to LicensingException codes, tolerating some
 * of them. Flag changes after the first load are routed as messages through the alarm manager.
 */
package com.nokia.wap.gw.util.license;

import com.nokia.wap.gw.common.Console;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.security.SecurityConstants;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.Message;
import com.nokia.wap.gw.util.messaging.MessageRouter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 Gateway implementation of the license management interface.

 <p>Licenses are stored one per line in a license file, by default
 gateway-root/data/licenses.txt. One of the static initialize() methods
 must be called before the other methods of this class are used.

 <p>An in-memory copy of the licenses is kept; it is reloaded from the
 file whenever the file's last-modified time changes.
 */
public final class LicenseManager implements LicenseManagement
{
    /**Single instance of LicenseManager.*/
    private static LicenseManager instance = null;

    /**License format version of this server.*/
    private static int version = 3;

    /**
     Cached security version number.
     */
    private static int securityPackVersion = -1;

    /**Complete path of license file.*/
    private static String licensePath = null;

    /**Actual file from which read licenses.*/
    private static File licenseFile = null;

    /**Last-modified field, to track changes in license file.*/
    private static long lastModified = -1;

    /**Whether transaction licenses are used.*/
    private static boolean useTransactionLicenses = false;

    /**List of licenses read from the license file.*/
    private Vector licenses = new Vector(20);

    /**Flag indicating whether currently have security license or not.*/
    private boolean securityLicensed = false;
    /**Flag indicating whether currently have WCMP license or not.*/
    private boolean wcmpLicensed = false;
    /**Flag indicating whether currently have high load license or not.*/
    private boolean highLoadLicensed = false;

    /**Flag indicating whether currently have transaction license or not.*/
    private boolean transactionLicensed = false;

    /**Flag indicating whether currently have alarm license or not.*/
    private boolean alarmLicensed = false;

    /**False when at least one unexpired license of no special type is present.*/
    private boolean valid = false;

    /**Days remaining until the longest time-limited license expires.*/
    private int daysUntilExpiry = 0;

    /**Longest duration, in days, among time-limited licenses.*/
    private int maxLicenseNumber = 0;

    /**Handle to natives implementation of FL API.*/
    private static LicenseManagerNat nativeManager = null;
    /**Interface to Gateway logging API.*/
    private static Logger log = null;

    /** Handle to the alarm dispatcher
     */
    private static MessageRouter eventDispatcher = null;

    /** The GW context
     */
    private static GatewayContext context = null;

    /** Configuration manager to get config objects
     */
    private static ConfigStore configManager = null;

    /** The license manager configuration object
     */
    private static Configuration licensingConfig = null;

    /** Handle to the monitor thread that performs periodic refreshes
     */
    private static LicenseMonitorThread refreshThread = null;

    /** Handle to transaction historian
     */
    private static TransactionLicenseHandler transactionTracker = null;


    /**
     NOTE: other methods of this class cannot be used until
     initialize() has been called.
     */
    public LicenseManager()
    {
        // Stores this object as the shared instance that initialize(GatewayContext) passes on, so
        // construction must come first or null is handed to the handler, the thread and the
        // context attribute.
        instance = this;
    }

    /**
     * Licensing is never reported as disabled: this always returns false.
     */
    static boolean isDisabled()
    {
        return false;
    }


    /**
    Initialization function.

    Validates the licenses file, reads the licensing configuration,
    initializes the natives, then creates the transaction license handler
    and starts the refresh thread.

    Only these errors in the natives init do not cause an
    exception to be thrown:
    
    * No valid licences
    * No valid security licences

    */
    public static void initialize( GatewayContext gatewayContext )
        throws LicensingException
    {
        int errorCode;
        int logCode;
        String errorMessage;
        Object detail;
        int maxRequests;
        int status;
        boolean sendWcmp;
        int highLoadWindowSize;
        int licenseCkPeriod;
        int alarmWindowSize;
        int tlTransactionGracePeriod;

        // Set only for natives statuses 4 and 5, which are printed and logged but do not stop
        // initialization.
        boolean mayContinue = false;

        // Either initializer sets licensePath, so a later call of either one returns here. The
        // path is assigned before the file checks, so even a call that failed a check makes later
        // calls return at once.
        if( licensePath != null )
        {
            // Already initialized.
            return;
        }

        context = gatewayContext;
        // Set up file handle
        licensePath = gatewayContext.getName() + "/data/licenses.txt";
        File lf = null;
        try 
        { 
            // A missing file throws 2402; a SecurityException from the existence check becomes
            // 2403.
            lf = new File( licensePath ); 
            if( lf.exists() == false )
            {
                Console.out.println( "No license storage file "
                    + licensePath );
                throw new LicensingException( 
                    2402, 
                    "No license storage file", licensePath);
            }
        }
        catch( SecurityException e1 )
        {
            Console.out.println( "Cannot read from license storage file " 
                    + licensePath );
            throw new LicensingException( 
                2403, 
                "Cannot read file", licensePath );
        }
        try
        {
            // The file must be writable because addLicense and removeLicense rewrite it through
            // saveLicenses; a false result and a SecurityException both give 2404.
            if( lf.canWrite() == false )
            {
                Console.out.println( "Cannot write to license storage file " 
                    + licensePath );
                throw new LicensingException( 
                    2404, 
                    "Cannot write file", licensePath );
            }
        }
        catch( SecurityException e1 )
        {
            Console.out.println( "Cannot write to license storage file " 
                + licensePath );
            throw new LicensingException( 
                2404, 
                "Cannot write file", licensePath );
        }
        // licenseFile is the handle whose last-modified time reloadLicenses polls.
        licenseFile = lf;

        log = gatewayContext.getLogger();

        eventDispatcher = gatewayContext.getAlarmManager();

        // Now, get config
        configManager = gatewayContext.getConfigManager();
        if( configManager == null )
        {
            throw new LicensingException( 2401,
                    "Cannot get config manager" );
        }

        // When no Licensing configuration exists, an empty one is created and stored. A failure to
        // store is only printed, and the in-memory object is still used for the reads below and
        // for later saves.
        licensingConfig = configManager.load( "Licensing" );
        if( licensingConfig == null  )
        {
            // We need to create a new licensing configuration
            licensingConfig = new Configuration( "Licensing" );

            try 
            {
                configManager.store( licensingConfig ); 
            }
            catch (ConfigException cex) 
            { 
                Console.out.println("Cannot create licensing configuration");
                cex.printStackTrace(Console.out);
            }
        }

        // natives slots
        // by default: the number of slots will be 20 if config
        // does not specify a number.  
        try 
        { 
            // Slot count for the natives, 1 to 250. Any exception while reading falls back to 20;
            // each setting below follows the same pattern with its own default.
            maxRequests = licensingConfig.getIntPropertyInRange(
                "MaxNumberOfRequests", 1, 250);
        }
        catch( Exception e ) 
        { 
            maxRequests = 20; 
        }

        // wcmp messages sent to the client
        // by default: we will send wcmp messages to the client.
        try 
        {
            // Any nonzero value enables WCMP messages, 0 disables them, and a failed read leaves
            // them enabled.
            sendWcmp = 
                (licensingConfig.getIntProperty("SendWCMPMessages")!=0);
        }
        catch( Exception e ) 
        { 
            sendWcmp = true; 
        }

        // whether or not to use transaction based licensing
        // by default: do not use transaction-based licensing
        try 
        { 
            useTransactionLicenses = 
                (licensingConfig.getIntProperty("UseTransactionLicenses")!=0);
        }
        catch( Exception e ) 
        { 
            useTransactionLicenses = false; 
        }

        // set up license manager via natives
        nativeManager = new LicenseManagerNat();
        // The natives receive the format version, the file path, the slot count and the
        // transaction-licensing switch. Status 0 is success, 2 to 5 get specific messages, and any
        // other value is reported as a generic error carrying the number.
        status = nativeManager.LicenseManagerInit( version, 
                                                   licensePath, 
                                                   maxRequests,
                                                   useTransactionLicenses,
                                                   false );
        if( status != 0 )
        {
            detail = licensePath;
            if( status == 2 )
            {
                errorCode = 2409;
                logCode = 9867282;
                errorMessage = "Cannot open license file " + licensePath;
            }
            else if( status == 3 )
            {
                errorCode = 2410;
                logCode = 9871378;
                errorMessage = "License file " + licensePath + " corrupted";
            }
            else if( status == 4 )
            {
                errorCode = 2411;
                logCode = 9875474;
                errorMessage = "No valid licenses in license file " + licensePath;
                mayContinue = true;
            }
            else if( status == 5 )
            {
                errorCode = 2412;
                logCode = 9879570;
                errorMessage = "No valid security option license in license file "
                    + licensePath;
                mayContinue = true;
            }
            else
            {
                errorCode = 2408;
                logCode = 9863186;
                errorMessage = "License Management error number "
                    + String.valueOf( status );
                detail = new Integer( status );
            }

            Console.out.print( "License Manager Init failed, error : " );
            Console.out.println( errorMessage );
       
            // Every nonzero status is logged with the path as detail, or with the status itself
            // for unrecognised values, before deciding whether to throw.
            log.logPair( logCode, (Object) licensePath, detail );

            if( mayContinue == false ) 
            { 
                throw new LicensingException( errorCode, errorMessage, licensePath );
            }
        }

        nativeManager.SetSendWCMPMessage( sendWcmp );

        // set the start date of the server
        License.setBaseDate( new Date( nativeManager.GetServerInstallationDate() * 1000L ));

        // high load window size; default to 8 hours
        try 
        {
            // High-load window in minutes, 1 to 480, defaulting to 480 (8 hours). The check
            // period, alarm period and grace period below default to the top of their ranges: 30,
            // 14 and 30.
            highLoadWindowSize = licensingConfig.getIntPropertyInRange(
                "NumberOfHighLoadMinutes", 1, 480);
        }
        catch( Exception e ) 
        { 
            highLoadWindowSize = 480; 
        }

        // how often to run the refresh method in the ctrl thread
        try 
        {
            licenseCkPeriod = licensingConfig.getIntPropertyInRange(
                "CheckPeriodLength", 1, 30);
        }
        catch( Exception e ) 
        { 
            licenseCkPeriod = 30; 
        }

        try 
        {
            alarmWindowSize = licensingConfig.getIntPropertyInRange(
                "AlarmPeriodLength", 1, 14);
        }
        catch( Exception e ) 
        { 
            alarmWindowSize = 14; 
        }

        // length of grace period
        try 
        {
            tlTransactionGracePeriod = licensingConfig.getIntPropertyInRange(
                "TransactionGracePeriodLength", 1, 30);
        }
        catch( Exception e ) 
        { 
            tlTransactionGracePeriod = 30; 
        }

        // start up the historian
        transactionTracker = new TransactionLicenseHandler( instance,
                nativeManager, log, tlTransactionGracePeriod );

        // start up the controller thread
        License.setHandler( transactionTracker );
        // The thread is started last, after every static field it receives has been set.
        // Afterwards the instance is published as a context attribute under the management
        // interface name.
        refreshThread = new LicenseMonitorThread( highLoadWindowSize,
            licenseCkPeriod, alarmWindowSize, instance, nativeManager, 
            log, transactionTracker, gatewayContext.getStatistics(),
            "RefreshLicenseInfo" );
        refreshThread.start();
        context.getAttributes().setAttribute(
            "com.nokia.wap.gw.util.license.I_LicenseManagement", instance );
    }

    /** Initializer that takes only the license file path.
     */
    public static void initialize( String fileName ) throws LicensingException
    {
        int errorCode;
        int maxRequests;
        int status;
        boolean mayContinue = false;

        if( licensePath != null )
        {
            // Already initialized.
            return;
        }

        // This variant works without a gateway context. It sets up only the file, the natives and
        // the base date; the logger, dispatcher, configuration, transaction handler and refresh
        // thread are left as they were.
        licensePath = fileName;

        // Now check the file
        
        File lf = null;
        try
        {
            lf = new File( licensePath );
            if( lf.exists() == false )
            {
                // Same checks and error codes as the context initializer, without console output:
                // 2402 for a missing file, 2403 for a SecurityException on the existence check,
                // and 2404 when the file is not writable.
                throw new LicensingException( 2402,
                        licensePath );
            }
        }
        catch( SecurityException e1 )
        {
            throw new LicensingException( 2403,
                    licensePath );
        }

        try
        {
            if( lf.canWrite() == false )
            {
                throw new LicensingException( 2404,
                        licensePath );
            }
        }
        catch( SecurityException e1 )
        {
            throw new LicensingException( 2404,
                    licensePath );
        }

        licenseFile = lf;

        // No configuration here, just use default size
        maxRequests = 20;

        nativeManager = new LicenseManagerNat();
        // Transaction licensing is always off here and only statuses 4 and 5 are tolerated. The
        // thrown exception carries the error code but not the path.
        status = nativeManager.LicenseManagerInit( version, licensePath,
                maxRequests, false, false );
        if( status != 0 )
        {
            Console.out.print( "License Manager Init failed, code " );
            Console.out.println( String.valueOf( status ) );

            if( status == 2 )
            {
                errorCode = 2409;
            }
            else if( status == 3 )
            {
                errorCode = 2410;
            }
            else if( status == 4 )
            {
                errorCode = 2411;
                mayContinue = true;
            }
            else if( status == 5 )
            {
                errorCode = 2412;
                mayContinue = true;
            }
            else
            {
                errorCode = 2408;
            }
               
            if( mayContinue == false ) 
            { 
                throw new LicensingException( errorCode, "LicenseManagerInit" ); 
            }
        }

        // The natives report the installation date in seconds, so it is multiplied by 1000 for
        // Date; a value of 60 becomes 60000 milliseconds.
        License.setBaseDate(
            new Date( nativeManager.GetServerInstallationDate()*1000L ) );
    }

    /** Set up objects that depend on an initialized manager
    */
    public void initTransactionLicenses()
    {
        // The handler is initialized before hasUsableTransactions is asked. With transaction
        // licensing off the natives are not refreshed, and the refresh status is not checked here.
        transactionTracker.initialize();
        if( useTransactionLicenses )
        {
            nativeManager.LicenseManagerRefresh( useTransactionLicenses, 
              transactionTracker.hasUsableTransactions() );
        }
    }

    protected void finalize()
    {
        // Garbage collection of the manager also stops the thread and saves data through shutdown.
        shutdown();
    }

    public void release()
    {
        shutdown();
    }

    /**
     *shutdown

     Stops the refresh thread, saves its sampled data and the
     transaction license data.

     */
    public void shutdown()
    {
        // refreshThread is nulled after it is interrupted, so a second shutdown, from release and
        // then finalize, skips this block. The transaction data is saved on every call.
        if (refreshThread != null)
        {
            refreshThread.interrupt();
            if (refreshThread.sampler != null)
            {
                refreshThread.sampler.save();
            }
            refreshThread = null;
        }
        transactionTracker.saveData();
    }

    /**
    Add a new license key.

     *@param infoSource The new license.
     *
     @return 0, or the error code of a tolerated failure reported by the
     natives refresh.

     @exception LicensingException is thrown if the operation is not
     allowed.
     */
    public synchronized int addLicense( License infoSource )
        throws LicensingException
    {
        int returnValue = 0, status = 0;
        int errorCode = 0;
        // Current time, used only to reject a license that has already expired.
        Date really = new Date();

        if( infoSource.isSecurity() )
        {
            // a security license must match the installed security pack version

            if( securityPackVersion == -1 && context != null )
            {
                // The security pack value is looked up once and cached in the static field. While
                // it stays -1, as when no context was given, the check below is skipped. A
                // security license must carry the same value as its user type, or it is rejected
                // with 2415.
                SecurityConstants security = (SecurityConstants)
                context.getAttributes().getAttribute( 
                   "com.nokia.wap.gw.security.I_SecurityManagement" );

                securityPackVersion = security.getConnectionCount();
            }

            if( ( securityPackVersion != -1 ) &&
                ( securityPackVersion != infoSource.getUserType() ) )
            {
                throw new LicensingException( 2415,
                    "This security license is not for the installed security pack version" );
            }
        }

        // The license's code level must equal the static version, 3, or the license is rejected
        // with 2413.
        if( infoSource.getCodeLevel() != version )
        {
            throw new LicensingException( 2413,
                "This license is not for this server version" );
        }

        Date expiry = infoSource.getExpiryDate();
        // A license with no expiry date always passes this check; one already past its expiry
        // gives 2414.
        if( (expiry != null) && really.after( expiry ) )
        {
            throw new LicensingException( 2414, "This license has expired." );
        }

        // Check if already installed
        Enumeration e;
        // Reloading first lets the duplicate check see lines written by another process.
        // Duplicates are found by prefix, not by the whole raw string, so a second key with the
        // same prefix is rejected with 2406.
        reloadLicenses();

        String keyToAdd = infoSource.getPrefix();

        for( e = licenses.elements(); e.hasMoreElements(); )
        {
            License theNext = (License)e.nextElement();
            if( keyToAdd.equals( theNext.getPrefix() ) )
            {
                throw new LicensingException( 2406, "Duplicated license entry" );
            }
        }

        // The natives validate the checksum of the raw string. Any nonzero result is 2405, and
        // nothing has been stored at this point.
        if( nativeManager.CheckLicenseString( infoSource.getRawString() ) != 0 )
        {
            throw new LicensingException( 2405, "Invalid check sum" );
        }

        if( infoSource.isTransaction() )
        {
            // Transaction licenses are registered with the handler before the natives refresh
            // below asks it for hasUsableTransactions.
            transactionTracker.addLicense( infoSource );
        }

        // The file is written before the natives refresh, so if the refresh throws, the new line
        // stays stored.
        licenses.addElement( infoSource );
        saveLicenses();

        // send to core
        status = nativeManager.LicenseManagerRefresh( 
            useTransactionLicenses, transactionTracker.hasUsableTransactions() );

        // Statuses 2, 3 and unrecognised values always throw. Status 4 (no valid licenses) is
        // tolerated only when the new license is security or always-on, and status 5 (no valid
        // security license) only when it is neither; a tolerated status returns its code. For
        // example, adding a plain license that leaves status 5 returns 2412.
        if( status != 0 )
        {
            if( status == 2 )
            {
                errorCode = 2409;
            }
            else if( status == 3 )
            {
                errorCode = 2410;
            }
            else if( status == 4 )
            {
                errorCode = 2411;
                if( infoSource.isSecurity() || infoSource.isAlwaysOn() )
                {
                    returnValue = errorCode;
                }
            }
            else if( status == 5 )
            {
                errorCode = 2412;
                if( infoSource.isSecurity() == false && 
                    infoSource.isAlwaysOn() == false )
                {
                    returnValue = errorCode;
                }
            }
            else
            {
                errorCode = 2408;
            }

            if( returnValue == 0 )
            {
                throw new LicensingException( errorCode,
                    "LicenseManagerRefresh", licensePath );
            }
        }

        // log only if appropriate
        if( ( errorCode == 0 || returnValue != 0 ) && log != null )
        {
            // A security license logs one event and any other license that is not always-on logs
            // another; always-on licenses are not logged.
            if( infoSource.isSecurity() )
            {
                 log.logPair( 9879558, (Object) licensePath, (Object) licensePath );
            }
            else if( infoSource.isAlwaysOn() == false )
            {
                log.logPair( 9875462, (Object) licensePath, (Object) licensePath );
            }
        }

        // Saving rewrote the file, so its last-modified time normally differs, and this reload
        // reparses it to update the list and the feature flags.
        reloadLicenses();

        if( returnValue != 0 ) 
        { 
            // tolerated refresh error
            status = returnValue; 
        }
        else
        {
            status = 0;
        }

        return status;
    }

    /**
    Delete a license key.

     *@param spec the license to remove; it is matched by its raw string.

     @return the result of the transaction handler, or the error code of a
     tolerated failure reported by the natives refresh.

     @exception LicensingException is thrown if the license is not found
     or there was a problem reading/writing the file
     */
    public synchronized int removeLicense( License spec )
        throws LicensingException
    {
        boolean success = false;
        boolean tolerated = false;
        int index = 0, returnValue = 0, status = 0;
        int size;
        int errorCode = 0;

        // Reload whatever was put by the other process.
        reloadLicenses();

        // Matching uses the whole raw string, unlike the prefix comparison in addLicense, and only
        // the first equal entry is removed.
        String toRemove = spec.getRawString();
        size = licenses.size();

        for( ; index < size; index++ )
        {
            License current;
            try
            {
                current = (License)licenses.elementAt( index );
            }
            catch( ArrayIndexOutOfBoundsException e )
            {
                // The size is read once before the loop; running off the end ends the search as
                // not found.
                break;
            }

            if( toRemove.equals( current.getRawString() ) )
            {
                licenses.removeElementAt( index );
                success = true;
                break;
            }
        }

        if( success == false )
        {
            // Not found gives 2407 with the raw string as detail, before the file is touched.
            throw new LicensingException( 2407, toRemove );
        }

        saveLicenses();

        // return days to time historian
        if( spec.isTransaction() ) 
        {
            // For transaction licenses the handler's result becomes the return value; for other
            // licenses it stays 0.
            returnValue = transactionTracker.removeLicense( spec );
        }

        // get status back from core
        status = nativeManager.LicenseManagerRefresh( 
            useTransactionLicenses, transactionTracker.hasUsableTransactions() );

        // Statuses 4 and 5 are tolerated whatever kind of license was removed, and their code,
        // 2411 or 2412, is returned instead of the handler's result. Other nonzero statuses throw
        // after the file has already been rewritten.
        if( status != 0 )
        {
            if( status == 2 )
            {
                errorCode = 2409;
            }
            else if( status == 3 )
            {
                errorCode = 2410;
            }
            else if( status == 4 )
            {
                errorCode = 2411;
                tolerated = true;
            }
            else if( status == 5 )
            {
                errorCode = 2412;
                tolerated = true;
            }
            else
            {
                errorCode = 2408;
            }

            if( tolerated == false )
            {
                throw new LicensingException( errorCode,
                    "License Manager error", licensePath );
            }
        }

        // Reparses the rewritten file so that the flags reflect the removal.
        reloadLicenses();
        if( tolerated )
        { 
            return errorCode; 
        }

        return returnValue;
    }

    public synchronized Enumeration getLicenses ()
        throws LicensingException
    {
        // The enumeration walks the live Vector, which a later reload clears and refills.
        reloadLicenses();
        return licenses.elements();
    }

    public synchronized boolean isCalendarLicense()
        throws LicensingException
    {
        // The query methods reload only when the list is empty, as before the first load;
        // otherwise they return the flags from the last reload. This one returns the always-on
        // flag.
        if( licenses.isEmpty() )
        {
            reloadLicenses();
        }
        return wcmpLicensed;
    }

    public synchronized boolean isHighLoadLicensed()
        throws LicensingException
    {
        // Returns the flag set by unexpired calendar-type licenses.
        if( licenses.isEmpty() )
        {
            reloadLicenses();
        }
        return highLoadLicensed;
    }

    public synchronized boolean isTransactionLicensed()
        throws LicensingException
    {
        // Returns the flag set by unexpired licenses whose isActivAlert is true.
        if( licenses.isEmpty() )
        {
            reloadLicenses();
        }
        return transactionLicensed;
    }

    public synchronized boolean checkUsers( int specificQuestion )
        throws LicensingException
    {
        if( licenses.isEmpty() )
        {
            reloadLicenses();
        }

        // Question codes: 1 high load, 2 transaction, 5 alarm, 3 whether the natives count any
        // license, 4 WCMP, 7 security. These match the feature numbers in the change messages. Any
        // other code, such as 6, gives false.
        if( specificQuestion == 1 )
        {
            return highLoadLicensed;
        }
        if( specificQuestion == 2 )
        {
            return transactionLicensed;
        }
        if( specificQuestion == 5 )
        {
            return alarmLicensed;
        }
        if( specificQuestion == 3 )
        {
            return (getLicenseType() != 0);
        }
        if( specificQuestion == 4 )
        {
            return wcmpLicensed;
        }
        if( specificQuestion == 7 )
        {
            return securityLicensed;
        }
        return false;
    }

    public synchronized boolean isPeakLicense() 
        throws LicensingException
    {
        if( licenses.isEmpty() ) reloadLicenses();
        // valid is true only when the last reload found no unexpired license outside the special
        // types.
        return valid;
    }

    public synchronized int getLicenseCount()
        throws LicensingException
    {
        if( licenses.isEmpty() ) reloadLicenses();
        // Returns the days until expiry of the longest time-limited license, not a number of
        // licenses.
        return daysUntilExpiry;
    }

    public synchronized int getStatus()
        throws LicensingException
    {
        if( licenses.isEmpty() ) reloadLicenses();
        // Returns the longest duration in days among time-limited licenses, as kept by
        // reloadLicenses.
        return maxLicenseNumber;
    }

    public int getLicenseType()
    {
        // Not synchronized and does no reload: the count comes straight from the natives.
        return nativeManager.GetNumberOfLicenses();
    }

    public void setEnabled( boolean flag )
    {
        int i;

        // The natives switch changes at once. The setting is then stored as 1 or 0 under
        // SendWCMPMessages; a failed save is only printed, so the stored value may not match.
        nativeManager.SetSendWCMPMessage( flag );

        i = flag ? 1 : 0;
        licensingConfig.setIntProperty( "SendWCMPMessages", i );
        try { licensingConfig.save(); }
        catch( ConfigException cex ) 
        {
            Console.out.println("Cannot store changed config (SendWCMPMessages)");
        }
    }

    public boolean isTrial()
    {
        // Reports the natives' current WCMP-sending switch, as set by initialize or setEnabled.
        return nativeManager.GetSendWCMPMessage();
    }

    /**
     *enableAlarm

     Switches transaction based licensing on or off and stores the setting.

     @param option  boolean  if true use transaction licenses

     @exception LicensingException if the natives refresh fails.
     */
    public synchronized void enableAlarm( boolean option )
        throws LicensingException
    {
        int i, status;

        // The natives are refreshed only when the option changes. The static field is updated
        // first, so if the refresh throws, the new value stays in memory while the configuration
        // is not saved.
        if( option != useTransactionLicenses )
        {
            useTransactionLicenses = option;
            if( useTransactionLicenses )
            {
                // Turning on initializes the handler and passes its usability; turning off passes
                // true as the second argument.
                transactionTracker.initialize();
                status = nativeManager.LicenseManagerRefresh( true,
                    transactionTracker.hasUsableTransactions() );
            }
            else
            {
                status = nativeManager.LicenseManagerRefresh( false, true );
            }

            if( status != 0 )
            {
                int errorCode;
                int logCode;
                String errorMessage;
                Object detail = licensePath;
                if( status == 2 )
                {
                    errorCode = 2409;
                    logCode = 9867282;
                    errorMessage = "Cannot open license file " + licensePath;
                }
                else if( status == 3 )
                {
                    errorCode = 2410;
                    logCode = 9871378;
                    errorMessage = "License file " + licensePath + " corrupted";
                }
                else if( status == 4 )
                {
                    errorCode = 2411;
                    logCode = 9875474;
                    errorMessage = "No valid licenses in license file " + licensePath;
                }
                else if( status == 5 )
                {
                    errorCode = 2412;
                    logCode = 9879570;
                    errorMessage = "No valid security option license in license file "
                        + licensePath;
                }
                else
                {
                    errorCode = 2408;
                    logCode = 9863186;
                    errorMessage = "License Management error number "
                        + String.valueOf( status );
                    detail = new Integer( status );
                }

                // Unlike in initialize, every nonzero status here, including 4 and 5, is logged
                // and thrown.
                log.logPair( logCode, (Object) licensePath, detail );
                throw new LicensingException( errorCode, errorMessage, licensePath );
            }
        }

        // The setting is saved even when the option did not change.
        i = option ? 1 : 0;
        licensingConfig.setIntProperty( "UseTransactionLicenses", i );
        try { licensingConfig.save(); }
        catch( ConfigException cex ) 
        {
            Console.out.println("Cannot store changed config (UseTransactionLicenses)");
        }
    }

    public boolean isAvailable()
    {
        return useTransactionLicenses;
    }

    /**
     *refresh

     Lets the transaction license handler consume a transaction when
     transaction licenses are used.

     */
    public void refresh()
    {
        // With transaction licensing off this does nothing.
        if( useTransactionLicenses )
        {
            transactionTracker.consumeTransaction();
        }
    }

    /** Refresh in memory data structures from disk if the file has changed
     *
     */
    private void reloadLicenses()
        throws LicensingException
    {
        FileReader freader;
        LineNumberReader lineReader;
        String line;
        boolean newFileDetected = false, securityFlag = false;
        boolean wcmpFlag = false, settingsFlag = false;
        boolean providerFlag = false, calendarFlag = false, peakFlag = false;
        License newLicense;
        Date today;
        int licenseLength;

        long nowModified;
        try
        {
            // A SecurityException while reading the timestamp is logged and reported as 2403.
            nowModified = licenseFile.lastModified();
        }
        catch( SecurityException ex )
        {
            log.logPair( 9867282, (Object) licensePath, (Object) licensePath );
            throw new LicensingException( 2403,
                                          "Cannot read file", licensePath );
        }
        // An unchanged timestamp keeps the current list and flags. lastModified is static, so it
        // is shared by all instances.
        if( nowModified == lastModified )
        {
            return;
        }

        // -1 means no load has happened yet; the first load sets the flags without routing change
        // messages.
        if( lastModified == -1 ) // First time loading licenses
        {
            newFileDetected = true;
        }
        // The timestamp is recorded before parsing, so if the read fails below, later calls see no
        // change and do not retry until the file is modified again.
        lastModified = nowModified;

        // Prepare buffered reads and load everything into the table

        try
        {
            freader = new FileReader( licensePath );
            lineReader = new LineNumberReader( freader );
        }
        catch( FileNotFoundException ex )
        {
            throw new LicensingException( 2402,
                    "No license storage file", licensePath );
        }

        // The list is emptied only after the file has opened, so a missing file leaves the old
        // list in place.
        licenses.removeAllElements();

        while( true )
        {
            try
            {
                line = lineReader.readLine();
            }
            catch( IOException ex )
            {
                try
                {
                    lineReader.close();
                }
                catch( IOException options )
                {}

                throw new LicensingException( 2403,
                        "Cannot read license storage file", licensePath );
            }

            if( line == null )
            {
                break;
            }

            // Lines that cannot be parsed are skipped
            try
            {
                // Every parsable line is kept, expired ones too, but only unexpired ones set
                // flags. The type checks run in a fixed order and the first match wins, so a
                // security license is never counted as time-limited.
                newLicense = new License( line );
                licenses.addElement( newLicense );

                if( newLicense.isExpired() == false )
                {
                     if( newLicense.isSecurity() )
                     {
                         securityFlag = true;
                     }
                     else if( newLicense.isTimeLimited() )
                     {
                         today = new Date();

                         licenseLength = newLicense.getDurationDays();
                         // Both fields keep their values from earlier loads, and only a longer
                         // duration replaces them. For example, an expiry 10 days and 6 hours away
                         // gives (864000000 + 21600000) / 86400000 = 10, because integer division
                         // drops the partial day.
                         if( licenseLength > maxLicenseNumber )
                         {
                             maxLicenseNumber = licenseLength;
                             daysUntilExpiry =
                                 (int)((newLicense.getExpiryDate().getTime()
                                 - today.getTime())/(long)(60*60*24*1000));
                         }
                     }
                     else if( newLicense.isAlwaysOn() )
                     {
                         wcmpFlag = true;
                     }
                     else if( newLicense.isCalendar() )
                     {
                         calendarFlag = true;
                     }
                     else if( newLicense.isActivAlert() )
                     {
                         providerFlag = true;
                     }
                     else if( newLicense.isActiveId() )
                     {
                         settingsFlag = true;
                     }
                     else
                     {
                         peakFlag = true;
                     }
                }
            }
            catch( LicensingException ex )
            {
            }
        }

        try
        {
            lineReader.close();
        }
        catch( IOException options )
        {}

        if( peakFlag )
        {
            valid = false;
        }
        else
        {
            valid = true;
        }

        // Changes are announced only after the first load

        if( wcmpFlag != wcmpLicensed )
        {
            // Each flag that changed is stored and, after the first load, announced with a message
            // whose second field names the feature (4 WCMP, 7 security, 1 high load, 2
            // transaction) and whose payload is the new Boolean.
            wcmpLicensed = wcmpFlag;
            if( newFileDetected == false )
            {
               Message m = new Message(
                  (byte) 4, (short) 4,
                  "" , new Boolean( wcmpFlag ) );
               eventDispatcher.route( m );
            }
        }

        if( securityFlag != securityLicensed )
        {
            securityLicensed = securityFlag;
            if( newFileDetected == false )
            {
               Message m = new Message(
                  (byte) 4, (short) 7,
                  "" , new Boolean( securityFlag ) );
               eventDispatcher.route( m );
            }
        }

        if( calendarFlag != highLoadLicensed )
        {
            // The high-load flag follows the calendar-type licenses.
            highLoadLicensed = calendarFlag;
            if( newFileDetected == false )
            {
               Message m = new Message(
                  (byte) 4, (short) 1,
                  "" , new Boolean( calendarFlag ) );
               eventDispatcher.route( m );
            }
        }

        if( providerFlag != transactionLicensed )
        {
            transactionLicensed = providerFlag;
            if( newFileDetected == false )
            {
               Message m = new Message(
                  (byte) 4, (short) 2,
                  "" , new Boolean( providerFlag ) );
               eventDispatcher.route( m );
            }
        }

        if( settingsFlag != alarmLicensed )
        {
            // The alarm flag is announced, as feature 5, only when it turns false, and without the
            // first-load check the other flags use.
            alarmLicensed = settingsFlag;
            if( settingsFlag == false )
            {
               Message m = new Message(
                  (byte) 4, (short) 5,
                  "" , new Boolean( settingsFlag ) );
               eventDispatcher.route( m );
            }
        }
    }

    /**
    Writes back table of Licenses in file.

    The file is truncated first, then every license is written on its
    own line.
    */
    private void saveLicenses()
        throws LicensingException
    {
        Enumeration oldLicenses;
        BufferedWriter bufferedWriter;
        FileWriter fileWriter;

        try
        {
            // Opening with append false truncates the file at once, so a failure later in this
            // method leaves it shorter than the list.
            fileWriter = new FileWriter( licensePath, false );
            bufferedWriter = new BufferedWriter( fileWriter );
        }
        catch( IOException ex )
        {
            throw new LicensingException( 2404,
                    "Cannot write license file", licensePath );
        }

        for( oldLicenses = licenses.elements(); oldLicenses.hasMoreElements();
            )
        {
            License spec = (License)oldLicenses.nextElement();
            try
            {
                // Raw strings are written back unchanged so that a reload parses the same lines. A
                // write failure closes the writer and throws 2404.
                bufferedWriter.write( spec.getRawString() );
                bufferedWriter.newLine();
            }
            catch( IOException ex )
            {
                try
                {
                    bufferedWriter.close();
                }
                catch( IOException options )
                {}

                throw new LicensingException( 2404,
                        "Cannot write license file", licensePath );
            }
        }

        try
        {
            // Errors from flush and close are ignored and do not throw.
            bufferedWriter.flush();
            bufferedWriter.close();
        }
        catch( IOException potions )
        {}

    }

    void reload()
    {
        // Package-private reload that swallows LicensingException, so a failed read keeps the
        // previous list and flags.
        try
        {
            reloadLicenses();
        }
        catch( LicensingException lex )
        {} // ignore
    }

    String getLicensePath()
    {
        // Returns the path set by whichever initializer ran first, or null before either has run.
        return licensePath;
    }

}
