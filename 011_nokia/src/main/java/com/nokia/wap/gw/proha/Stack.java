/*
 * Java front end to a native protocol stack. It pushes trace settings and terminal access lists
 * into native code, starts and shuts down the stack, and acts as a BearerAdapterListener that
 * registers, starts, stops and removes bearer adapters by instance id. Each native call returns an
 * int code: 0 means success, and any other value is thrown as a ServerException carrying that code
 * and the text from errorMessage. Registered adapters are kept in a Vector indexed by instance id,
 * where getBearerName and getMaxResponseSize look them up. Shutdown runs on a separate
 * ShutdownThread, so the caller can wait with a timeout and fall back to a forced native shutdown.
 */
package com.nokia.wap.gw.proha;

import com.nokia.wap.gw.bearermgmt.BearerAdapterInfo;
import com.nokia.wap.gw.bearermgmt.BearerAdapterListener;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.usermgmt.Terminal;
import com.nokia.wap.server.bearer.I_WDPBI;

import java.util.Vector;

/**
 * Protocol stack wrapper.
 */
class Stack implements BearerAdapterListener {

    /**
     * Bearer adapter error: Out of memory.
     */
    public static final int BA_OUT_OF_MEMORY = 0x852;

    /**
     * Bearer adapter error: Bearer exists.
     */
    public static final int BA_EXISTS = 0x850;

    /**
     * Bearer adapter error: Bearer not found.
     */
    public static final int BA_NOT_FOUND = 0x851;

    /**
     * Bearer adapter error: Already running.
     */
    public static final int BA_ALREADY_RUNNING = 0x853;

    /**
     * Bearer adapter error: Bearer already stopped.
     */
    public static final int BA_ALREADY_STOPPED = 0x854;

    /**
     * Bearer adapter error: Bearer initialisation failed.
     */
    public static final int BA_INIT_FAILED = 0x855;

    /**
     * Bearer adapter error: Opening port failed.
     */
    public static final int BA_OPEN_PORT_FAILED = 0x856;

    /**
     * Bearer adapter error: Close all ports failed.
     */
    public static final int BA_CLOSEALL_FAILED = 0x857;

    /**
     * Bearer adapter error: Shutdown failed.
     */
    public static final int BA_SHUTDOWN_FAILED = 0x858;

    /**
     * Bearer adapter error: Bearer not yet stopped.
     */
    public static final int BA_NOT_STOPPED = 0x859;

    /**
     * Bearer adapter error: Get default value failed.
     */
    public static final int BA_GET_DEFAULT_FAILED = 0x85a;

    /**
     * Bearer adapter error: Name is not same as before.
     */
    public static final int BA_NAME_NOT_SAME = 0x85b;

    /**
     * Bearer adapter error: Get localhost name failed.
     */
    public static final int BA_GET_LOCAL_HOST_NAME_FAILED = 0x85c;

    /**
     * Stack error: Startup failed.
     */
    public static final int ST_STARTUP_FAILED = 0x832;

    /**
     * Stack error: Shutdown failed.
     */
    public static final int ST_SHUTDOWN_FAILED = 0x833;

    /**
     * Stack error: Attach bearer failed.
     */
    public static final int ST_ATTACH_BEARER_FAILED = 0x836;

    /**
     * Error code, invalid parameters for licensing.
     */
    public static final int LICMAN_INVALID_PARAMS = 0x8a0;

    /**
     * Error code, Licensing can't open license file.
     */
    public static final int LICMAN_CANNOT_OPEN_FILE = 0x8a1;

    /**
     * Error code, license file corrupted.
     */
    public static final int LICMAN_LICENCE_FILE_CORRUPTED = 0x8a2;

    /**
     * Error code, Licensing failure (zero user licenses).
     */
    public static final int LICMAN_ZERO_USERS_ALLOWED = 0x8a3;

    /**
     * Error code, Licensing failure (security option not allowed by license).
     */
    public static final int LICMAN_NO_LICENCE_FOR_SECURITY_OPTION = 0x8a4;

    /**
     * Error code, Licensing can't check installation date.
     */
    public static final int LICMAN_CANNOT_CHECK_INSTALLATION_DATE = 0x8a5;

    /**
     * Error code, out of memory.
     */
    public static final int LICMAN_CANNOT_ALLOCATE_MEMORY = BA_OUT_OF_MEMORY;

    /**
     * Amount of time to wait and give up from gracefull shutdown.
     */
    private final int shutdownTimeoutMillis = 60000;

    /**
     * The Proxy context.
     */
    private ProtocolHandler services;

    /**
     * Bearer adapters.
     */
    private Vector bearerAdapters;

    /**
     * Construct the stack and call the native initialisation.
     * 
     * @param h
     *            handler to use
     * @exception ServerException
     *                if initialization failed
     */
    Stack(ProtocolHandler h) throws ServerException {
        // The native side is initialised first, before the handler and the adapter list are
        // stored.
        int ret = cInit();
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }
        services = h;
        // The list starts empty and grows only when an adapter with a higher id is added.
        bearerAdapters = new Vector();
    }

    /**
     * Starts up the stack.
     * 
     * @exception ServerException
     *                if failed
     */
    synchronized void startup() throws ServerException {
        int traceState;
        int ret;

        // Both trace modes come from the handler's configuration with 0 as the default, and they
        // are set on the native side so they are in place before cStartup runs.
        traceState = services.getConfigInt("TRACE_WPS_CALLS", 0);
        int bearerTraceState = services.getConfigInt("TRACE_BEARER_CALLS", 0);
        cSetWPSTrace(traceState);
        cSetBearerTrace(bearerTraceState);
        // Terminal access is pushed before cStartup, so the stack starts with the current access
        // list. A missing access control object throws here, and cStartup is never reached.
        setTerminalAccess();
        ret = cStartup();
        if (ret != 0) {
            // A code not listed in errorMessage produces an exception with an empty message, but
            // the native code is kept.
            throw new ServerException(ret, errorMessage(ret));
        }
    }

    /**
     * Shutdown the stack.
     * 
     * @param nice
     *            kill with style?
     * @exception ServerException
     *                if failure
     */
    synchronized void shutdown(boolean nice) throws ServerException {

        // The thread starts itself in its constructor, so the native shutdown is already running
        // when the first wait begins.
        ShutdownThread thread = new ShutdownThread(this, nice);
        try {
            // The first wait lasts up to 60000 ms. An interrupt ends it early and is ignored, so
            // the isAlive check below still decides what happens next.
            thread.join(shutdownTimeoutMillis);
        } catch (InterruptedException e) {
            // Nothing here
        }
        // If a graceful shutdown is still running after the first wait, this thread issues a
        // forced cShutdown(false), while the original call keeps running in the shutdown thread.
        if (thread.isAlive() && nice) {
            // Shutdown is taking too long, attempt to force close
            cShutdown(false);
        }
        // A second wait of up to 60000 ms gives either call time to finish, so a graceful shutdown
        // can take up to about two minutes before it fails.
        try {
            thread.join(shutdownTimeoutMillis);
        } catch (InterruptedException e) {
            // Nothing here
        }
        // If the graceful shutdown thread is still alive after both waits, this is logged and
        // reported as ST_SHUTDOWN_FAILED without reading result.
        if (thread.isAlive() && nice) {
            services.log.logObject(8597523, null);
            throw new ServerException(ST_SHUTDOWN_FAILED, "Protocol stack shutdown failed");
        }
        // result is the code from the shutdown thread's own cShutdown call, not from the forced
        // one, and it stays 0 while that thread has not finished.
        if (thread.result != 0) {
            throw new ServerException(thread.result, errorMessage(thread.result));
        }
    }

    /**
     * Notify stack of changes in terminal access.
     * 
     * @exception ServerException
     *                if failure
     */
    void notifyAccessControlChange() throws ServerException {
        // The whole terminal list is sent again, not just the changes.
        setTerminalAccess();
    }

    // BearerAdapterListener interface methods

    /**
     * Adds a wireless bearer adapter.
     * 
     * @param bearerInfo
     *            bearer adapter information
     * @param libraryHandle
     *            dynamic library handle
     * @exception ServerException
     *                if failure
     */
    public synchronized void addBearerAdapter(BearerAdapterInfo bearerInfo, long libraryHandle) throws ServerException {
        int id = bearerInfo.getInstanceId();
        // The native side is updated first; if it rejects the adapter, the Vector is left
        // unchanged.
        int ret = cAddNativeBearer(id, bearerInfo.getName(), libraryHandle);
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }

        // Store in array
        if (bearerAdapters.size() < id + 1) {
            bearerAdapters.setSize(id + 1);
        }
        // Adding the same id again replaces the earlier info in that slot.
        bearerAdapters.setElementAt(bearerInfo, id);
    }

    /**
     * Adds a wireless bearer adapter.
     * 
     * @param bearerInfo
     *            bearer adapter information
     * @param adapter
     *            bearer adapter instance
     * @exception ServerException
     *                if failure
     */
    public synchronized void addBearerAdapter(BearerAdapterInfo bearerInfo, I_WDPBI adapter) throws ServerException {
        // Same flow as the variant above, but the adapter is a Java object implementing I_WDPBI,
        // passed to cAddBearer.
        int id = bearerInfo.getInstanceId();
        int ret = cAddBearer(id, bearerInfo.getName(), adapter);
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }

        // Store in array
        if (bearerAdapters.size() < id + 1) {
            bearerAdapters.setSize(id + 1);
        }
        bearerAdapters.setElementAt(bearerInfo, id);
    }

    /**
     * Removes a wireless bearer adapter.
     * 
     * @param bearerInfo
     *            bearer adapter information
     * @exception ServerException
     *                if failure
     */
    public synchronized void removeBearerAdapter(BearerAdapterInfo bearerInfo) throws ServerException {
        int id = bearerInfo.getInstanceId();
        // The native removal must succeed first. The slot is then set to null rather than removed,
        // so the indexes of other adapters do not shift.
        int ret = cRemoveBearer(id);
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }

        // Zap from array
        bearerAdapters.setElementAt(null, id);
    }

    /**
     * Starts the wireless bearer adapter.
     * 
     * @param bearerInfo
     *            bearer adapter information
     * @exception ServerException
     *                if failure
     */
    public synchronized void startBearerAdapter(BearerAdapterInfo bearerInfo) throws ServerException {
        // Start and stop only call native code by instance id and leave the adapter list
        // untouched, so an id that was never added still reaches the native call.
        int ret = cStartBearer(bearerInfo.getInstanceId());
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }
    }

    /**
     * Stops the wireless bearer adapter.
     * 
     * @param bearerInfo
     *            bearer adapter information
     * @exception ServerException
     *                if failure
     */
    public synchronized void stopBearerAdapter(BearerAdapterInfo bearerInfo) throws ServerException {
        // A nonzero native code is passed on as the exception code; for example,
        // BA_ALREADY_STOPPED gives "Bearer adapter already stopped".
        int ret = cStopBearer(bearerInfo.getInstanceId());
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }
    }

    /**
     * Get bearer adapter name based in the instance id.
     * 
     * @param bearerId
     *            bearer id
     * @return bearer name or <invalid>, if not found
     */
    synchronized String getBearerName(int bearerId) {
        BearerAdapterInfo bearerInfo = null;
        // Any failure of the lookup, such as an id past the list size or a negative id, is caught.
        // Both that case and an empty slot give "<invalid>".
        try {
            bearerInfo = (BearerAdapterInfo) bearerAdapters.get(bearerId);
        } catch (Exception e) {
            // Nothing needs to be done here
        }
        String bearerName;
        if (bearerInfo == null) {
            bearerName = "<invalid>";
        } else {
            // The name comes from the BearerAdapterInfo passed when an adapter was last added
            // under this id.
            bearerName = bearerInfo.getName();
        }
        return bearerName;
    }

    /**
     * Get bearer adapter maximum response size.
     * 
     * @param bearerId
     *            bearer id
     * @return maximum response size in bytes or Integer.MAX_VALUE, if not found
     */
    int getMaxResponseSize(int bearerId) {
        BearerAdapterInfo bearerInfo = null;
        // Integer.MAX_VALUE is the result for an id out of range, an empty slot or an adapter that
        // is not connected, because the exceptions from those lookups are caught.
        int maxResponse = Integer.MAX_VALUE;
        try {
            bearerInfo = (BearerAdapterInfo) bearerAdapters.get(bearerId);
            if (bearerInfo.isConnected()) {
                maxResponse = bearerInfo.getPriority();
            }
        } catch (Exception e) {
            // Nothing needs to be done here
        }
        return maxResponse;
    }

    /**
     * Update terminal access details.
     * 
     * @exception ServerException
     *                if failure
     */
    void setTerminalAccess() throws ServerException {
        int ret;

        // Check parameters
        if (services.accessControl == null) {
            services.log.logPair(8601619, null, "access control");
            throw new ServerException(8601619, "Initialisation sequence failure (access control)", "access control");
        }

        // Fetch terminals from access control
        Vector terminals = services.accessControl.listUsers();
        // Terminals not in the list fall under this default on the native side.
        boolean defaultEnabled = services.accessControl.isOpen();
        // Names and enabled flags are copied into two parallel arrays in the Vector's order, so
        // termIds[i] and termEnable[i] always describe the same terminal. Two terminals give
        // arrays of length 2, and an empty list sends empty arrays with only the default.
        String[] termIds = new String[terminals.size()];
        boolean[] termEnable = new boolean[termIds.length];
        Terminal terminal;
        for (int i = 0; i < termIds.length; i++) {
            terminal = (Terminal) terminals.elementAt(i);
            termIds[i] = terminal.getName();
            termEnable[i] = terminal.isEnabled();
        }

        // Set access to native library
        ret = cSetTerminalAccess(termIds, termEnable, defaultEnabled);
        if (ret != 0) {
            throw new ServerException(ret, errorMessage(ret));
        }
    }

    // JNI communication methods

    /**
     * Initializes the JNI side of the protocol stack.
     * 
     * @return return code
     */
    private native int cInit();

    /**
     * Starts the native protocol stack.
     * 
     * @return return code
     */
    private native int cStartup();

    /**
     * Shuts down the native protocol stack.
     * 
     * @param nice
     *            graceful shutdown
     * @return return code
     */
    final native int cShutdown(boolean nice);

    /**
     * Finalize the JNI side of the protocol stack.
     * 
     * @return return code
     */
    private native int cFinalize();

    /**
     * Adds the bearer adapter.
     * 
     * @param bearerId
     *            bearer id
     * @param bearerName
     *            bearer name
     * @param bearerAdapterObject
     *            bearer adapter object
     * @return return code
     */
    private native int cAddBearer(int bearerId, String bearerName, I_WDPBI bearerAdapterObject);

    /**
     * Adds a bearer adapter given by a native library handle.
     * 
     * @param bearerId
     *            bearer id
     * @param bearerName
     *            bearer name
     * @param libraryHandle
     *            library handle
     * @return return code
     */
    private native int cAddNativeBearer(int bearerId, String bearerName, long libraryHandle);

    /**
     * Removes the bearer adapter.
     * 
     * @param bearerId
     *            bearer id
     * @return return code
     */
    private native int cRemoveBearer(int bearerId);

    /**
     * Starts the bearer adapter.
     * 
     * @param bearerId
     *            bearer id
     * @return return code
     */
    private native int cStartBearer(int bearerId);

    /**
     * Stops the bearer adapter.
     * 
     * @param bearerId
     *            bearer id
     * @return return code
     */
    private native int cStopBearer(int bearerId);

    /**
     * Set terminal access.
     * 
     * @param terminals
     *            terminals names where access is controlled
     * @param termAccess
     *            access to each terminal
     * @param defaultAccess
     *            default access to terminals not listed
     * @return return code
     */
    private native int cSetTerminalAccess(String[] terminals, boolean[] termAccess, boolean defaultAccess);

    /**
     * Sets WPS call tracing.
     * 
     * @param mode
     *            trace mode
     */
    private native void cSetWPSTrace(int mode);

    /**
     * Sets bearer call tracing.
     * 
     * @param mode
     *            trace mode
     */
    private native void cSetBearerTrace(int mode);

    /**
     * Returns bytearray with null terminator.
     * 
     * @param data
     *            data to append to
     * @return data with the terminator appended
     */
    private byte[] withNullTerminator(byte[] data) {
        int length = data.length;
        // The result is one byte longer than data, with the last byte set to 0; for example, 3
        // bytes in give 4 bytes out.
        byte[] retVal = new byte[length + 1];
        System.arraycopy(data, 0, retVal, 0, length);
        retVal[length] = 0;
        return retVal;
    }

    /**
     * Returns error message translated from the given error code.
     * 
     * @param code
     *            error code
     * @return the error translated as a string
     */
    private String errorMessage(int code) {
        // Unknown codes fall through the switch and return an empty string.
        String message = "";
        switch (code) {
        case ST_STARTUP_FAILED:
            message = "Protocol stack startup failed";
            break;
        case ST_SHUTDOWN_FAILED:
            message = "Protocol stack shutdown failed";
            break;
        case ST_ATTACH_BEARER_FAILED:
            message = "Attaching bearer to Protocol stack failed";
            break;
        case BA_EXISTS:
            message = "Bearer adapter exists";
            break;
        case BA_NOT_FOUND:
            message = "Bearer adapter not found";
            break;
        // LICMAN_CANNOT_ALLOCATE_MEMORY has the same value as BA_OUT_OF_MEMORY, so both map to
        // this case. It cannot have its own case because a duplicate label would not compile.
        case BA_OUT_OF_MEMORY:
            message = "Out of memory";
            break;
        case BA_ALREADY_RUNNING:
            message = "Bearer adapter already running";
            break;
        case BA_ALREADY_STOPPED:
            message = "Bearer adapter already stopped";
            break;
        case BA_INIT_FAILED:
            message = "Bearer adapter init failed";
            break;
        case BA_OPEN_PORT_FAILED:
            message = "Bearer adapter open port failed";
            break;
        case BA_CLOSEALL_FAILED:
            message = "Bearer adapter close all ports failed";
            break;
        case BA_SHUTDOWN_FAILED:
            message = "Bearer adapter shutdown failed";
            break;
        case BA_NOT_STOPPED:
            message = "Bearer adapter is not stopped";
            break;
        case BA_GET_DEFAULT_FAILED:
            message = "Bearer adapter failed in getting default value";
            break;
        case BA_NAME_NOT_SAME:
            message = "Bearer adapter name is different from previous instance";
            break;
        case BA_GET_LOCAL_HOST_NAME_FAILED:
            message = "Bearer adapter local hostname getting failed";
            break;
        case LICMAN_INVALID_PARAMS:
            message = "Invalid parameters for licensing";
            break;
        case LICMAN_CANNOT_OPEN_FILE:
            message = "Cannot open license file";
            break;
        case LICMAN_LICENCE_FILE_CORRUPTED:
            message = "License file is corrupted";
            break;
        case LICMAN_ZERO_USERS_ALLOWED:
            message = "No licenses installed";
            break;
        case LICMAN_NO_LICENCE_FOR_SECURITY_OPTION:
            message = "Security license not installed";
            break;
        case LICMAN_CANNOT_CHECK_INSTALLATION_DATE:
            message = "Licensing cannot check installation date";
            break;
        }
        return message;
    }
}
