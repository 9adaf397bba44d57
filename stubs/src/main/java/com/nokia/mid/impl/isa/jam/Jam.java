/*
 * Plain stand-in for the phone's internal application manager (com.nokia.mid.impl.isa.jam), which
 * is part of the handset and cannot be had. It selects no bearer, keeps the last application the
 * MIDlet hands it, and reports installing and chaining to it on standard output instead of
 * running it.
 */
package com.nokia.mid.impl.isa.jam;

public class Jam {

    private static byte[] installedJar;

    /** Selects the wired HTTP bearer on the phone; there is none to select here. */
    public static void http_media_set_wire() {
    }

    public static void install_transitory_appl(byte[] jad, int jadLength, byte[] jar, int jarLength) {
        installedJar = jar;
        System.out.println("Jam: installed transitory application, descriptor " + jadLength
            + " bytes, archive " + jarLength + " bytes");
    }

    public static void chain_and_return(String mainClass, int returnAfter, int kind) {
        System.out.println("Jam: chain to " + (mainClass.length() == 0 ? "the installed MIDlet suite" : mainClass)
            + (installedJar == null ? " (nothing installed)" : ""));
    }
}
