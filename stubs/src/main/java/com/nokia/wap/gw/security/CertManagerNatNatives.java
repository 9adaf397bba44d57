/*
 * Stand-in for the certificate store part of the native library libserverJNIdll (the WTLS
 * certificate manager), which can't be had. Without WTLS (security level 0) the gateway loads no
 * certificates: the store opens on its directory and imports nothing.
 */
package com.nokia.wap.gw.security;

public class CertManagerNatNatives {

    public static boolean initCertManager(CertManagerNat self, String path) {
        return true;
    }

    public static boolean importCertificates(CertManagerNat self) {
        return true;
    }
}
