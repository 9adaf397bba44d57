/*
 * Finds a free local TCP port by trying to bind each port in a range.
 */
package com.nokia.phone.sdk.util;

import java.net.ServerSocket;

public class PortAllocator {

    private static int MIN_PORT = 2810;
    private static int MAX_PORT = 10000;

    /* Reserve the first free port in the range of 2810 to 10000 */
    public static ServerSocket reservePort() {
        return reservePort(MIN_PORT, MAX_PORT);
    }

    /**
     * Tries ports from arg1 to arg2 inclusive in rising order and returns the first socket that
     * binds; the caller must close it to free the port. An invalid range or no free port gives
     * null.
     */
    public static ServerSocket reservePort (int arg1, int arg2) {
        ServerSocket result = null;

        if (arg1 < 1 || arg2 < arg1) return null;

        for (int i=arg1;i<=arg2;i++) {
            try {
                result = new ServerSocket(i);
                return result;
            } catch (Exception e) {}
        }
        return null;
    }

}
