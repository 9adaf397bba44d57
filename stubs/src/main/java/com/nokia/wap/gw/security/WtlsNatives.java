/*
 * Stand-in for the WTLS part of the native library libserverJNIdll (the gateway's WTLS security
 * layer), which can't be had. The stand-in stack has no WTLS, so it reports security level 0 (no
 * secure connections), which SecurityManagementImpl reads at start.
 */
package com.nokia.wap.gw.security;

public class WtlsNatives {

    public static int getSecurityLevel(Wtls self) {
        return 0;
    }
}
