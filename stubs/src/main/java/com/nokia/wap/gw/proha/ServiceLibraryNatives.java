/*
 * Stand-in for the native library libservlib (the gateway's persistent WSP session store, kept
 * in an ODBC database), which can't be had. The simulator runs without persistent storage: the
 * store starts and stops, holds no sessions, and a session search finds nothing.
 */
package com.nokia.wap.gw.proha;

public class ServiceLibraryNatives {

    public static int cInit() {
        return 0;
    }

    public static void cDestroy() {
    }

    public static int cStartup(String dsn, String user, String password) {
        return 0;
    }

    public static void cShutdown() {
    }

    public static int cCountSessions() {
        return 0;
    }

    public static int cRemoveOldItems(int maxCount) {
        return 0;
    }

    /** No stored session: 0, as the caller reads "not found". */
    public static int cSearchWSPSession(String string, int depth, byte[] state, int stateLength) {
        return 0;
    }
}
