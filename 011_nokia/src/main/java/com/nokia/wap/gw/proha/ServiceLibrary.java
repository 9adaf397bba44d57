/*
 * Java side of a native service library. Static methods wrap native calls for initialisation,
 * session start and stop, session counting, removal of old items and WSP session search. Public
 * static callbacks (SetSetting, GetSetting, serverLog, signalRaised) let native code read and
 * store settings and write log entries. All state is static and shared: setContext must run before
 * the callbacks, which use the configuration, logger and runtime settings table it sets up, and
 * setODBCParams must run before startup. The running flag, guarded by the class lock in the
 * synchronized methods, tracks whether a native session is open, so shutdown and destroy close it
 * only once.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.filter.wpss.ByteBuffer;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.ServerManager2;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.LogWriter;

import java.util.Hashtable;

/**
 * Push Access Server service library.
 */
public class ServiceLibrary {

    /**
     * Initialisation failed.
     */
    public static final int JNI_FAILURE = 1;

    /**
     * ODBC connection failure.
     */
    public static final int ODBC_FAILED = 2;

    /**
     * A SIGINT was received.
     */
    public static final int SIGINT = 0;

    /**
     * A SIGSHUTDOWN was received.
     */
    public static final int SIGSHUTDOWN = 1;

    /**
     * A SIGLOGOFF was received.
     */
    public static final int SIGLOGOFF = 2;

    /**
     * A SIGCLOSE was received.
     */
    public static final int SIGCLOSE = 3;

    /**
     * The Application Server context.
     */
    private static GatewayContext serverContext = null;

    /**
     * Reference to the configuration.
     */
    private static Configuration configuration = null;

    /**
     * The log writer interface.
     */
    private static LogWriter logger = null;

    /**
     * ODBC DSN.
     */
    private static String odbcDsn = null;

    /**
     * ODBC user name.
     */
    private static String odbcUser = null;

    /**
     * ODBC password.
     */
    private static String odbcPassword = null;

    /**
     * Flag for running.
     */
    private static boolean running = false;

    /**
     * Runtime only settings.
     */
    private static Hashtable runtimeSettings;

    /**
     * Native library initialization.
     * 
     * @exception ServerException
     *                if initialization failed
     */
    static void init() throws ServerException {
        // Any nonzero native status becomes ServerException code 3001; the status value itself is
        // not kept.
        int status = cInit();
        if (status != 0) {
            throw new ServerException(3001, "Service Library initialization has failed");
        }
    }

    /**
     * Signal handler callback.
     * 
     * @param id
     *            signal
     */
    public static void signalRaised(int id) {
        if (serverContext == null) {
            if (id != SIGLOGOFF) {
                ServerManager2.interrupt();
            }
        } else {
            if (serverContext.isRunning() || id == SIGSHUTDOWN) {
                ServerManager2.interrupt();
            }
        }
    }

    /**
     * Set the context.
     * 
     * @param config
     *            configuration reference
     * @param ctx
     *            context
     * @exception ServerException
     *                if failure
     */
    static void setContext(Configuration config, GatewayContext ctx) throws ServerException {
        // Calling this again resets the ODBC parameters and the running flag and replaces the
        // runtime settings table, so settings added earlier with setRuntimeSetting are lost. A
        // null ctx fails on getLogger.
        serverContext = ctx;
        logger = serverContext.getLogger();
        configuration = config;
        odbcDsn = null;
        odbcUser = null;
        odbcPassword = null;
        running = false;
        runtimeSettings = new Hashtable();
    }

    /**
     * Native library destructor. Shuts down the library session if it is
     * running.
     * 
     * @exception ServerException
     *                if an error occurs
     */
    static void destroy() throws ServerException {
        // An open session is closed before the native library is torn down, so destroy works
        // whether or not startup ever succeeded.
        if (running) {
            shutdown();
        }
        cDestroy();
    }

    /**
     * Set ODBC connection parameters.
     * 
     * @param odbcDsn
     *            ODBC DSN
     * @param odbcUser
     *            the ODBC user name
     * @param odbcPassword
     *            the ODBC password
     */
    static void setODBCParams(String odbcDsn, String odbcUser, String odbcPassword) {
        ServiceLibrary.odbcDsn = odbcDsn;
        ServiceLibrary.odbcUser = odbcUser;
        ServiceLibrary.odbcPassword = odbcPassword;
    }

    /**
     * Starts library session handling. If library has been shut down, it is
     * restarted.
     * 
     * @exception PushException
     *                if failed to start
     */
    synchronized static void startup() throws PushException {
        // A running session is shut down first, so calling startup twice restarts the session
        // instead of opening a second one. If the checks below or the native start then fail,
        // running stays false.
        if (running) {
            cShutdown();
            running = false;
        }
        // All three ODBC values must have been set through setODBCParams; if any is null, this
        // throws before the native call.
        if (odbcDsn == null || odbcUser == null || odbcPassword == null) {
            throw new PushException();
        }
        if (cStartup(odbcDsn, odbcUser, odbcPassword) != 0) {
            throw new PushException();
        }
        running = true;
    }

    /**
     * Stops library session.
     * 
     * @exception ServerException
     *                if shutdown has failed
     */
    synchronized static void shutdown() throws ServerException {
        if (running) {
            cShutdown();
            running = false;
        }
    }

    /**
     * Gets a flag to check if the service library has been started.
     * 
     * @return true if library has been started
     */
    synchronized static boolean isRunning() {
        return running;
    }

    /**
     * Count the running sessions.
     * 
     * @return number of running sessions
     * @exception ServerException
     *                if there was an unforeseen exception with counting
     *                sessions
     */
    synchronized static int countSessions() throws ServerException {
        int ret = 0;
        if (running) {
            ret = cCountSessions();
            // A negative native count is reported as 0, and so is any call made while the library
            // is not running.
            if (ret < 0) {
                ret = 0;
            }
        }
        return ret;
    }

    /**
     * Scavenge processing.
     * 
     * @param maxCount
     *            max items to delete
     * @exception ServerException
     *                if failure
     */
    synchronized static void removeOldItems(int maxCount) throws ServerException {
        // count starts at -1, so a call while not running takes the same error path as a negative
        // native result and throws ServerException 3002.
        int count = -1;
        if (running) {
            count = cRemoveOldItems(maxCount);
        }
        if (count < 0) {
            throw new ServerException(3002, "Failed to connect to database");
        }
        // On success the number removed and the requested maximum are logged together, for example
        // count 12 with maxCount 100.
        logger.logTriple(8482837, null, new Integer(count), new Integer(maxCount));
    }

    /**
     * Adds a setting that is runtime only (it is not saved to the
     * configuration).
     * 
     * @param key
     *            key
     * @param value
     *            value
     */
    static void setRuntimeSetting(String key, String value) {
        // Keys stored here shadow the configuration in GetSetting and are skipped by SetSetting.
        runtimeSettings.put(key, value);
    }

    /**
     * Stores a setting in the configuration unless it is a runtime only
     * setting.
     * 
     * @param key
     *            key
     * @param value
     *            value
     * @return 0 upon success, some other value upon failure
     */
    public static int SetSetting(byte[] key, byte[] value) {
        // The key bytes are decoded with the platform default charset, so they match configuration
        // keys only when encoded in that charset.
        String keyString = new String(key);
        if (runtimeSettings.containsKey(keyString) == false) {
            // The value is put into the configuration before saving. When save fails the method
            // returns 1, but the in-memory configuration already holds the new value. A
            // runtime-only key returns 0 without touching the configuration.
            configuration.putProperty(keyString, new String(value));
            try {
                configuration.save();
            } catch (ConfigException e) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns a given setting from PAS library.
     * 
     * @param key
     *            key
     * @param param1
     *            pointer to the value
     * @return 0 upon success, some other value upon failure
     */
    public static int GetSetting(byte[] key, ByteBuffer param1) {
        String keyString = new String(key);
        // Runtime settings are checked first, and the configuration is used only when the key is
        // absent there. A ConfigException from getRequiredProperty leaves data null, so the method
        // returns 1.
        String data = (String) runtimeSettings.get(keyString);
        if (data == null) {
            try {
                data = configuration.getRequiredProperty(new String(keyString));
            } catch (ConfigException e) {
            }
        }
        if (data != null) {
            byte[] retVal = data.getBytes();
            // The copy gets one extra trailing zero byte, so a value "abc" becomes 4 bytes with
            // index 3 set to 0, giving native code a terminated string.
            byte[] byteArray = new byte[retVal.length + 1];
            System.arraycopy(retVal, 0, byteArray, 0, retVal.length);
            byteArray[retVal.length] = 0;
            param1.set(byteArray);
            return 0;
        }
        return 1;
    }

    /**
     * Log message for the PAS servers in the library.
     * 
     * @param level
     *            message level
     * @param text
     *            message text
     * @param p1
     *            parameter #1
     * @param p2
     *            parameter #2
     * @param p3
     *            parameter #3
     */
    public static void serverLog(int level, byte[] text, byte[] p1, byte[] p2, byte[] p3) {
        // Messages that arrive before setContext has supplied a logger are dropped.
        if (logger != null) {
            // The array is sized by the highest non-null argument. With text and p1 set and p2, p3
            // null, it has length 2; with only p3 set, it has length 4 and indexes 0 to 2 stay
            // null; with all four null, params stays null.
            String[] params = null;

            // Create the list of parameters
            if (p3 != null) {
                params = new String[4];
                params[3] = new String(p3);
            }
            if (p2 != null) {
                if (params == null) {
                    params = new String[3];
                }
                params[2] = new String(p2);
            }
            if (p1 != null) {
                if (params == null) {
                    params = new String[2];
                }
                params[1] = new String(p1);
            }
            if (text != null) {
                if (params == null) {
                    params = new String[1];
                }
                params[0] = new String(text);
            }

            // Log
            logger.logWithParams(level, null, params);
        }
    }

    /**
     * Search WSP session.
     * 
     * @param string
     *            search string
     * @param depth
     *            dissector depth
     * @param state
     *            state chain
     * @param stateLength
     *            state chain length
     * @return return code
     */
    static int searchWSPSession(String string, int depth, byte[] state, int stateLength) {
        // Passes straight to the native search and returns its code unchanged; unlike the session
        // methods, this one is not synchronized.
        return cSearchWSPSession(string, depth, state, stateLength);
    }

    private static native int cInit();

    private static native void cDestroy();

    private static native int cStartup(String dsn, String user, String password);

    private static native void cShutdown();

    private static native int cCountSessions();

    private static native int cRemoveOldItems(int maxCount);

    private static native int cSearchWSPSession(String string, int depth, byte[] state, int stateLength);

}
