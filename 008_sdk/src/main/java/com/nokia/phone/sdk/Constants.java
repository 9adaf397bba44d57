package com.nokia.phone.sdk;

/**
 * Constants used by the Emulator framework.
 */
public class Constants {
    /* Property names that tell the Emulator framework where to find
     * the Emulator and Preverifier binaries.
     */

    public static final String PROP_ROOT = "emulator.home";
    /**
     * Alternative name for the emulator root directory property, alongside PROP_ROOT.
     */
    public static final String PROP_ROOT_OLD = "kvem.home";

    public static final String PROP_EMUL_CLASS = "emulator.class";

    public static final String PROP_EMUL_BINARY = "emulator.binary";
    public static final String PROP_EMUL_LIBRARY = "emulator.library";

    public static final String PROP_PREVERIFIER_BINARY =
        "preverifier.binary";
}
