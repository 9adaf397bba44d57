/*
 * Declares the command-line options the tool accepts and registers a chosen set of them in a
 * caller-supplied map. Each option is a public name constant paired with a private static
 * CommandLineOption built from that name. Many settings exist in two spellings: an X-prefixed form
 * built with ":" and a false third argument, and a plain form built with " " and a true third
 * argument. Verbose, jdwp and jam settings are ComplexCommandLineOption objects made from a parent
 * name and a sub-name joined by ":". The option objects are static finals built once when the
 * class initializes, so every instance registers the same shared objects.
 */
package com.nokia.wtk.cli;

import java.util.Map;

/**
 * Keeps no per-instance state. Its only behaviour is populateOptionMap, which reads the static
 * option table below, so creating several instances adds no new option objects.
 */
public class N3300CommandLineOptions extends HandsetCommandLineOptions {

    /**
     * Puts 58 entries into aMap, each keyed by an option's command-line spelling and holding its
     * option object. All 58 keys differ, so none of the puts in this method replaces another. A
     * key that aMap already holds from elsewhere is overwritten, because Map.put replaces the old
     * value. Constant fields that are not named here are not added to the map by this method.
     */
    protected void populateOptionMap(Map aMap) {
        // This is the first use of aMap. A null map fails here with a NullPointerException before
        // anything is added, and a map that rejects put throws UnsupportedOperationException under
        // the Map contract.
        aMap.put(CLASSPATH, CLASSPATH_OPT);
        aMap.put(VERSION, VERSION_OPT);
        aMap.put(XINBOX, XINBOX_OPT);
        aMap.put(XLANGUAGE, XLANGUAGE_OPT);
        aMap.put(XOUTBOX, XOUTBOX_OPT);
        aMap.put(XONTOP, XONTOP_OPT);
        aMap.put(XHTTP_PROXY, XHTTP_PROXY_OPT);
        aMap.put(XWAP_GATEWAY, XWAP_GATEWAY_OPT);
        aMap.put(XPROTOCOL, XPROTOCOL_OPT);
        aMap.put(XPARENT_PORT, XPARENT_PORT_OPT);
        aMap.put(XPHONENUMBER, XPHONENUMBER_OPT);
        aMap.put(XSPRI_PORT, XSPRI_PORT_OPT);
        aMap.put(XPROVISIONING, XPROVISIONING_OPT);
        // The key is built by concatenation and comes out as "Xjam:transient". It matches, letter
        // for letter, the label that XJAM_TRANSIENT_OPT receives at its construction, so a change
        // to either constant changes both.
        aMap.put(XJAM+":"+XJAM_TRANSIENT, XJAM_TRANSIENT_OPT);
        aMap.put(XHEAPSIZE, XHEAPSIZE_OPT);
        // Each verbose sub-option is keyed by the parent name, a colon and the sub-name, so
        // "Xverbose" plus "all" gives the key "Xverbose:all". The eighteen keys from here to
        // "Xverbose:verifier" follow the same pattern.
        aMap.put(XVERBOSE+":"+XVERBOSE_ALL, XVERBOSE_ALL_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_ALLOCATION, XVERBOSE_ALLOCATION_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_BYTECODES, XVERBOSE_BYTECODES_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_CLASS, XVERBOSE_CLASS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_CLASSVERBOSE, XVERBOSE_CLASSVERBOSE_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_EVENTS, XVERBOSE_EVENTS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_EXCEPTIONS, XVERBOSE_EXCEPTIONS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_FRAMES, XVERBOSE_FRAMES_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_GC, XVERBOSE_GC_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_GCVERBOSE, XVERBOSE_GCVERBOSE_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_METHODS, XVERBOSE_METHODS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_METHODSVERBOSE, XVERBOSE_METHODSVERBOSE_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_MONITORS, XVERBOSE_MONITORS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_NETWORKING, XVERBOSE_NETWORKING_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_STACKCHUNKS, XVERBOSE_STACKCHUNKS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_STACKMAPS, XVERBOSE_STACKMAPS_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_THREADING, XVERBOSE_THREADING_OPT);
        aMap.put(XVERBOSE+":"+XVERBOSE_VERIFIER, XVERBOSE_VERIFIER_OPT);
        // From here on the keys are the plain spellings, such as "heapsize" beside the earlier
        // "Xheapsize". Because the strings differ they sit in the map side by side, each with its
        // own option object and default.
        aMap.put(HEAPSIZE, HEAPSIZE_OPT);
        aMap.put(TRACEALL, TRACEALL_OPT);
        aMap.put(TRACEBYTECODES, TRACEBYTECODES_OPT);
        aMap.put(TRACECLASSLOADING, TRACECLASSLOADING_OPT);
        aMap.put(TRACECLASSLOADINGVERBOSE, TRACECLASSLOADINGVERBOSE_OPT);
        aMap.put(TRACEEVENTS, TRACEEVENTS_OPT);
        aMap.put(TRACEEXCEPTIONS, TRACEEXCEPTIONS_OPT);
        aMap.put(TRACEFRAMES, TRACEFRAMES_OPT);
        aMap.put(TRACEGC, TRACEGC_OPT);
        aMap.put(TRACEGCVERBOSE, TRACEGCVERBOSE_OPT);
        aMap.put(TRACEMEMORYALLOCATION, TRACEMEMORYALLOCATION_OPT);
        aMap.put(TRACEMETHODCALLS, TRACEMETHODCALLS_OPT);
        aMap.put(TRACEMETHODCALLSVERBOSE, TRACEMETHODCALLSVERBOSE_OPT);
        aMap.put(TRACEMONITORS, TRACEMONITORS_OPT);
        aMap.put(TRACENETWORKING, TRACENETWORKING_OPT);
        aMap.put(TRACESTACKCHUNKS, TRACESTACKCHUNKS_OPT);
        aMap.put(TRACESTACKMAPS, TRACESTACKMAPS_OPT);
        aMap.put(TRACETHREADING, TRACETHREADING_OPT);
        aMap.put(TRACEVERIFIER, TRACEVERIFIER_OPT);
        // These five plain spellings mirror the Xhttp_proxy, Xinbox, Xlanguage, Xoutbox, Xontop
        // and Xparent_port entries above. Their keys are the constants without the X prefix.
        aMap.put(HTTP_PROXY, HTTP_PROXY_OPT);
        aMap.put(INBOX, INBOX_OPT);
        aMap.put(LANGUAGE, LANGUAGE_OPT);
        aMap.put(OUTBOX, OUTBOX_OPT);
        aMap.put(ONTOP, ONTOP_OPT);
        aMap.put(PARENT_PORT, PARENT_PORT_OPT);
    }

    /**
     * Classpath is built with " " in the slot where the X-prefixed options pass ":", like the
     * plain-spelling options near the end. It has a null final argument where other options give a
     * default string.
     */
    public static final String CLASSPATH = "classpath";
    private static final String CLASSPATH_DESCRIPTION = "Specifies the directories and JAR files to be searched for classes.";
    /**
     * The arguments after the description match the heapsize pattern (false, true, a separator, a
     * default), with a null default.
     */
    private static final CommandLineOption CLASSPATH_OPT = new BasicCommandLineOption(CLASSPATH, CLASSPATH_DESCRIPTION, false, true, " ", null);

    /**
     * "D".toLowerCase() evaluates to "d", so this option's fourth argument is the lowercase
     * letter, while its name stays the uppercase "D". Its description and sub-name are null, and
     * it is the only option built with the ten-argument form whose last argument is true.
     */
    public static final String D = "D";
    private static final CommandLineOption D_OPT =
        new ComplexCommandLineOption(D, null, null, D.toLowerCase(), false, true, "=", null, null, true);
    
    /**
     * The provisioning setting has two spellings. XPROVISIONING_OPT, built just below, carries the
     * description text. PROVISIONING_OPT is built much further down, in the plain-spelling block.
     */
    public static final String PROVISIONING = "provisioning";
    public static final String XPROVISIONING = "Xprovisioning";
    private static final String PROVISIONING_DESCRIPTION = "Turns on provisioning mode.";
    private static final CommandLineOption XPROVISIONING_OPT = new BasicCommandLineOption(XPROVISIONING, PROVISIONING_DESCRIPTION);

    public final static String VERSION = "version";
    private static final String VERSION_DESCRIPTION = "Displays version information about the SDK.";
    private static final CommandLineOption VERSION_OPT = new BasicCommandLineOption(VERSION, VERSION_DESCRIPTION);

    /**
     * XDEBUG_OPT and XQUERY_OPT pass their own name in the description slot, so the name string
     * doubles as the description.
     */
    public static final String XDEBUG = "Xdebug";
    private static final CommandLineOption XDEBUG_OPT = new BasicCommandLineOption(XDEBUG, XDEBUG);
    
    /**
     * Like XDEBUG, the name is reused as the description. Unlike the bare options, it takes a
     * value with ":" as the separator and has a null default.
     */
    public static final String XDESCRIPTOR = "Xdescriptor";
    private static final CommandLineOption XDESCRIPTOR_OPT =
        new BasicCommandLineOption(XDESCRIPTOR, XDESCRIPTOR, false, true, ":", null);
        
    /**
     * Same shape as Xdescriptor, but with a device name string as the default instead of null.
     */
    public static final String XDEVICE = "Xdevice";
    private static final CommandLineOption XDEVICE_OPT =
        new BasicCommandLineOption(XDEVICE, XDEVICE, false, true, ":", "Nokia 3300");

    /**
     * The X-prefixed heap option defaults to "217088", while the plain heapsize option further
     * down defaults to "204800". The two defaults are independent literals, so changing one leaves
     * the other as it was.
     */
    public static final String XHEAPSIZE = "Xheapsize";
    private static final String HEAPSIZE_DESCRIPTION = "Specifies the heap size (in bytes) available for MIDlets.";
    private static final CommandLineOption XHEAPSIZE_OPT =
        new BasicCommandLineOption(XHEAPSIZE, HEAPSIZE_DESCRIPTION, false, true, ":", "217088");

    public static final String XQUERY = "Xquery";
    private static final CommandLineOption XQUERY_OPT = new BasicCommandLineOption(XQUERY, XQUERY);

    /**
     * The four jdwp sub-options share XRUNJDWP as their parent and ":" as the joiner, and they
     * pass "=" where the basic options pass ":". Each label, such as "Xrunjdwp:transport", is
     * written out literally rather than built from the constants, so renaming a constant does not
     * update its label.
     */
    public static final String XRUNJDWP = "Xrunjdwp";
    public static final String XRUNJDWP_TRANSPORT = "transport";
    private static final CommandLineOption XRUNJDWP_TRANSPORT_OPT =
        new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_TRANSPORT, ":", "Xrunjdwp:transport", false, true, "=", "dt_socket");
    public static final String XRUNJDWP_ADDRESS = "address";
    /**
     * Its default "2800" is the same literal as the VM_PORT_OPT default, but nothing ties the two
     * together, so changing one does not change the other.
     */
    private static final CommandLineOption XRUNJDWP_ADDRESS_OPT =
       new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_ADDRESS, ":", "Xrunjdwp:address", false, true, "=", "2800");
    public static final String XRUNJDWP_SERVER = "server";
    /**
     * Unlike transport and address, the server sub-option has a null default.
     */
    private static final CommandLineOption XRUNJDWP_SERVER_OPT =
        new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_SERVER, ":", "Xrunjdwp:server", false, true, "=", null);
    public static final String XRUNJDWP_SUSPEND = "suspend";
    /**
     * Holds the only accepted values for Xrunjdwp:suspend, and the default "y" is one of them. The
     * array is private and used only by the option built next.
     */
    private static final String[] XRUNJDWP_SUSPEND_VALID_VALUES = {"y", "n"};
    /**
     * This is the ten-argument form: default "y", the valid-value array, and a final false. The
     * other jdwp sub-options use the eight-argument form with no value list.
     */
    private static final CommandLineOption XRUNJDWP_SUSPEND_OPT =
        new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_SUSPEND, ":", "Xrunjdwp:suspend", false, true, "=", "y", XRUNJDWP_SUSPEND_VALID_VALUES, false);

    /**
     * XVERBOSE is the parent name for every verbose sub-option below. XVERBOSE_OPT is built as a
     * bare two-argument basic option.
     */
    public static final String XVERBOSE = "Xverbose";
    private static final String XVERBOSE_DESCRIPTION = "Prints all JAVA traces.";
    private static final CommandLineOption XVERBOSE_OPT = new BasicCommandLineOption(XVERBOSE, XVERBOSE_DESCRIPTION);
    public static final String XVERBOSE_ALL = "all";
    private static final String XVERBOSE_ALL_DESCRIPTION = "Printss all JAVA traces.";
    /**
     * The verbose sub-options use the five-argument ComplexCommandLineOption and pass their
     * description in the fourth slot. The jdwp and jam options pass their own full label in that
     * same slot.
     */
    private static final CommandLineOption XVERBOSE_ALL_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_ALL, ":", XVERBOSE_ALL_DESCRIPTION, false);
    public static final String XVERBOSE_ALLOCATION = "allocation";
    private static final String XVERBOSE_ALLOCATION_DESCRIPTION = "Prints every allocation on the JAVA heap.";
    private static final CommandLineOption XVERBOSE_ALLOCATION_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_ALLOCATION, ":", XVERBOSE_ALLOCATION_DESCRIPTION, false);
    public static final String XVERBOSE_BYTECODES = "bytecodes";
    private static final String XVERBOSE_BYTECODES_DESCRIPTION = "Prints byte code trace.";
    private static final CommandLineOption XVERBOSE_BYTECODES_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_BYTECODES, ":", XVERBOSE_BYTECODES_DESCRIPTION, false);
    public static final String XVERBOSE_CLASS = "class";
    private static final String XVERBOSE_CLASS_DESCRIPTION = "Prints class loading, creation and initialization.";
    private static final CommandLineOption XVERBOSE_CLASS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_CLASS, ":", XVERBOSE_CLASS_DESCRIPTION, false);
    public static final String XVERBOSE_CLASSVERBOSE = "classverbose";
    private static final String XVERBOSE_CLASSVERBOSE_DESCRIPTION = "Prints verbose class loading trace.";
    private static final CommandLineOption XVERBOSE_CLASSVERBOSE_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_CLASSVERBOSE, ":", XVERBOSE_CLASSVERBOSE_DESCRIPTION, false);
    /**
     * The events, exceptions, frames and later verbose sub-options repeat the same five-argument
     * pattern. Only the sub-name and the description text change from one to the next.
     */
    public static final String XVERBOSE_EVENTS = "events";
    private static final String XVERBOSE_EVENTS_DESCRIPTION = "Prints events as they are received by the KVM.";
    private static final CommandLineOption XVERBOSE_EVENTS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_EVENTS, ":", XVERBOSE_EVENTS_DESCRIPTION, false);
    public static final String XVERBOSE_EXCEPTIONS = "exceptions";
    private static final String XVERBOSE_EXCEPTIONS_DESCRIPTION = "Prints all thrown exceptions.";
    private static final CommandLineOption XVERBOSE_EXCEPTIONS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_EXCEPTIONS, ":", XVERBOSE_EXCEPTIONS_DESCRIPTION, false);
    public static final String XVERBOSE_FRAMES = "frames";
    private static final String XVERBOSE_FRAMES_DESCRIPTION = "Prints stack frame information.";
    private static final CommandLineOption XVERBOSE_FRAMES_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_FRAMES, ":", XVERBOSE_FRAMES_DESCRIPTION, false);
    public static final String XVERBOSE_GC = "gc";
    private static final String XVERBOSE_GC_DESCRIPTION = "Prints garbage collection trace.";
    private static final CommandLineOption XVERBOSE_GC_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_GC, ":", XVERBOSE_GC_DESCRIPTION, false);
    public static final String XVERBOSE_GCVERBOSE = "gcverbose";
    private static final String XVERBOSE_GCVERBOSE_DESCRIPTION = "Prints verbose garbage collection trace.";
    private static final CommandLineOption XVERBOSE_GCVERBOSE_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_GCVERBOSE, ":", XVERBOSE_GCVERBOSE_DESCRIPTION, false);
    public static final String XVERBOSE_METHODS = "methods";
    private static final String XVERBOSE_METHODS_DESCRIPTION = "Prints entry and exit of methods invoked.";
    private static final CommandLineOption XVERBOSE_METHODS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_METHODS, ":", XVERBOSE_METHODS_DESCRIPTION, false);
    public static final String XVERBOSE_METHODSVERBOSE = "methodsverbose";
    private static final String XVERBOSE_METHODSVERBOSE_DESCRIPTION = "Prints verbose method call trace.";
    private static final CommandLineOption XVERBOSE_METHODSVERBOSE_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_METHODSVERBOSE, ":", XVERBOSE_METHODSVERBOSE_DESCRIPTION, false);
    public static final String XVERBOSE_MONITORS = "monitors";
    private static final String XVERBOSE_MONITORS_DESCRIPTION = "Prints information when the program enters or exits a monitor.";
    private static final CommandLineOption XVERBOSE_MONITORS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_MONITORS, ":", XVERBOSE_MONITORS_DESCRIPTION, false);
    public static final String XVERBOSE_NETWORKING = "networking";
    private static final String XVERBOSE_NETWORKING_DESCRIPTION = "Prints detailed information for every network related method.";
    private static final CommandLineOption XVERBOSE_NETWORKING_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_NETWORKING, ":", XVERBOSE_NETWORKING_DESCRIPTION, false);
    public static final String XVERBOSE_STACKCHUNKS = "stackchunks";
    private static final String XVERBOSE_STACKCHUNKS_DESCRIPTION = "Prints stack and stack chunk creation.";
    private static final CommandLineOption XVERBOSE_STACKCHUNKS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_STACKCHUNKS, ":", XVERBOSE_STACKCHUNKS_DESCRIPTION, false);
    public static final String XVERBOSE_STACKMAPS = "stackmaps";
    private static final String XVERBOSE_STACKMAPS_DESCRIPTION = "Prints class stackmap information.";
    private static final CommandLineOption XVERBOSE_STACKMAPS_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_STACKMAPS, ":", XVERBOSE_STACKMAPS_DESCRIPTION, false);
    public static final String XVERBOSE_THREADING = "threading";
    private static final String XVERBOSE_THREADING_DESCRIPTION = "Prints status of all threads in the system.";
    private static final CommandLineOption XVERBOSE_THREADING_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_THREADING, ":", XVERBOSE_THREADING_DESCRIPTION, false);
    public static final String XVERBOSE_VERIFIER = "verifier";
    private static final String XVERBOSE_VERIFIER_DESCRIPTION = "Prints tracing of the KVM's internal class verifier.";
    private static final CommandLineOption XVERBOSE_VERIFIER_OPT =
        new ComplexCommandLineOption(XVERBOSE, XVERBOSE_VERIFIER, ":", XVERBOSE_VERIFIER_DESCRIPTION, false);
    
    /**
     * Xinbox and inbox are two spellings of one setting. The X form uses ":" with a false third
     * argument, and INBOX_OPT uses " " with a true one; both have a null default.
     */
    public static final String XINBOX = "Xinbox";
    public static final String INBOX = "inbox";
    private static final String XINBOX_DESCRIPTION = "Specifies the path for the inbox directory.";
    private static final CommandLineOption XINBOX_OPT =
        new BasicCommandLineOption(XINBOX, XINBOX_DESCRIPTION, false, true, ":", null);

    /**
     * The language value list is written out twice, here and in LANGUAGE_OPT, as separate array
     * literals. Adding or removing a language means editing both lists.
     */
    public static final String XLANGUAGE = "Xlanguage";
    public static final String LANGUAGE = "language";
    private static final String XLANGUAGE_DESCRIPTION = "Specifies the language for the SDK to operate in.";
    /**
     * The default "english" is one of the listed values. The trailing false is the same final
     * argument that Xwap_gateway and Xrunjdwp:suspend pass after their value lists.
     */
    private static final CommandLineOption XLANGUAGE_OPT =
        new BasicCommandLineOption(
            XLANGUAGE,
            XLANGUAGE_DESCRIPTION,
            false,
            true,
            ":",
            "english",
            new String[] {
                "arabic", "bulgarian", "bolgarski", "chinese_traditional", "chinese_simplified",
                "croatian", "hrvatski", "czech", "cestina", "danish", "dansk", "dutch", "nederlands",
                "english", "estonian", "eesti", "finnish", "suomi", "french", "francais", "german", "deutsch", "greek", "hebrew",
                "hungarian", "magyar", "icelandic", "islenska", "indonesian", "indonesia", "italian", "italiano", "latvian",
                "latviesu", "lithuanian", "lietuviu", "malaysia", "norwegian", "norsk", "polish", "polski",
                "portuguese", "romanian", "romana", "russian", "russki", "serbian", "srpski", "slovak", "slovencina", "slovene",
                "slovenscina", "spanish", "espanol", "swedish", "svenska", "tagalog", "pilipino", "thai", "turkish", "ukranian", "vietnamese"
            },
            false);

    /**
     * Built the same way as Xinbox: a ":" separator and a null default. Its plain counterpart is
     * OUTBOX_OPT.
     */
    public static final String XOUTBOX = "Xoutbox";
    public static final String OUTBOX = "outbox";
    private static final String XOUTBOX_DESCRIPTION = "Specifies the path for the outbox directory.";
    private static final CommandLineOption XOUTBOX_OPT =
        new BasicCommandLineOption(XOUTBOX, XOUTBOX_DESCRIPTION, false, true, ":", null);
    
    /**
     * A bare option with no value. Its plain counterpart ONTOP_OPT is also bare and differs only
     * in its true third argument.
     */
    public static final String XONTOP = "Xontop";
    public static final String ONTOP = "ontop";
    private static final String XONTOP_DESCRIPTION = "If specified the SDK GUI window will always be on top of all other windows.";
    private static final CommandLineOption XONTOP_OPT =
        new BasicCommandLineOption(XONTOP, XONTOP_DESCRIPTION);

    public static final String XHTTP_PROXY = "Xhttp_proxy";
    public static final String HTTP_PROXY = "http_proxy";
    private static final String XHTTP_PROXY_DESCRIPTION = "Specifies the address and port number of the http proxy.";
    private static final CommandLineOption XHTTP_PROXY_OPT =
        new BasicCommandLineOption(XHTTP_PROXY, XHTTP_PROXY_DESCRIPTION, false, true, ":", "127.0.0.1:8080");
        
    /**
     * The listed values are port patterns with "*" in place of a host, while the default names a
     * concrete host. How a value is checked against these patterns is left to
     * BasicCommandLineOption.
     */
    public static final String XWAP_GATEWAY = "Xwap_gateway";
    private static final String XWAP_GATEWAY_DESCRIPTION = "Specifies the IP address and the port number of the WAP gateway.";
    private static final CommandLineOption XWAP_GATEWAY_OPT =
        new BasicCommandLineOption(XWAP_GATEWAY, XWAP_GATEWAY_DESCRIPTION, false, true, ":", "127.0.0.1:9201", new String[] {"*:9200", "*:9201", "*:9202", "*:9203"}, false);

    /**
     * The default "HTTP" is one of the two listed values. This call uses the seven-argument form,
     * with no trailing boolean after the list.
     */
    public static final String XPROTOCOL = "Xprotocol";
    private static final String XPROTOCOL_DESCRIPTION = "Specifies the communication protocol for MIDlets.";
    private static final CommandLineOption XPROTOCOL_OPT =
        new BasicCommandLineOption(XPROTOCOL, XPROTOCOL_DESCRIPTION, false, true, ":", "HTTP", new String[] {"WAP", "HTTP"});

    /**
     * A null default here and in its plain counterpart PARENT_PORT_OPT means neither spelling
     * supplies a value of its own.
     */
    public static final String XPARENT_PORT = "Xparent_port";
    public static final String PARENT_PORT = "parent_port";
    private static final String XPARENT_PORT_DESCRIPTION = "If specified, the SDK connects to this port at startup.";
    private static final CommandLineOption XPARENT_PORT_OPT =
        new BasicCommandLineOption(XPARENT_PORT, XPARENT_PORT_DESCRIPTION, false, true, ":", null);
        
    /**
     * Takes a ":"-separated value with a null default, the same shape as Xspri_port below.
     */
    public static final String XPHONENUMBER = "Xphonenumber";
    private static final String XPHONENUMBER_DESCRIPTION = "Specifies the MSISDN number of the SDK instance.";
    private static final CommandLineOption XPHONENUMBER_OPT =
        new BasicCommandLineOption(XPHONENUMBER, XPHONENUMBER_DESCRIPTION, false, true, ":", null);

    public static final String XSPRI_PORT = "Xspri_port";
    private static final String XSPRI_PORT_DESCRIPTION = "Specifies the port used for NCF 1.1 connection.";
    private static final CommandLineOption XSPRI_PORT_OPT =
        new BasicCommandLineOption(XSPRI_PORT, XSPRI_PORT_DESCRIPTION, false, true, ":", null);

    /**
     * XJAM_TRANSIENT_OPT gets the label "Xjam:transient" by concatenation. That is the same string
     * used as its map key, unlike the jdwp labels, which are written literally.
     */
    public static final String XJAM = "Xjam";
    public static final String XJAM_TRANSIENT = "transient";
    private static final CommandLineOption XJAM_TRANSIENT_OPT =
        new ComplexCommandLineOption(XJAM, XJAM_TRANSIENT, ":", XJAM+":"+XJAM_TRANSIENT, false, true, "=", null);

    /**
     * From here on the plain-spelling options pass true as their third argument, and those that
     * take a value use " " as the separator. PROVISIONING_OPT pairs with XPROVISIONING_OPT above.
     */
    private static final CommandLineOption PROVISIONING_OPT = new BasicCommandLineOption(PROVISIONING, PROVISIONING, true);
    public final static String DEBUGGER = "debugger";
    private static final CommandLineOption DEBUGGER_OPT = new BasicCommandLineOption(DEBUGGER, DEBUGGER, true);
    public final static String HEAPSIZE = "heapsize";
    /**
     * Uses the same four trailing arguments as Xheapsize, but with a " " separator and its own
     * default "204800".
     */
    private static final CommandLineOption HEAPSIZE_OPT = new BasicCommandLineOption(HEAPSIZE, HEAPSIZE, true, true, " ", "204800");
    public final static String TRACEALL = "traceall";
    /**
     * Each trace option is a bare three-argument option whose name doubles as its description.
     * Each pairs in spirit with a verbose sub-option, such as traceall with Xverbose:all, although
     * the two are built separately.
     */
    private static final CommandLineOption TRACEALL_OPT = new BasicCommandLineOption(TRACEALL, TRACEALL, true);
    public final static String TRACEBYTECODES = "tracebytecodes";
    private static final CommandLineOption TRACEBYTECODES_OPT = new BasicCommandLineOption(TRACEBYTECODES, TRACEBYTECODES, true);
    public final static String TRACECLASSLOADING = "traceclassloading";
    private static final CommandLineOption TRACECLASSLOADING_OPT = new BasicCommandLineOption(TRACECLASSLOADING, TRACECLASSLOADING, true);
    public final static String TRACECLASSLOADINGVERBOSE = "traceclassloadingverbose";
    private static final CommandLineOption TRACECLASSLOADINGVERBOSE_OPT = new BasicCommandLineOption(TRACECLASSLOADINGVERBOSE, TRACECLASSLOADINGVERBOSE, true);
    public final static String TRACEEVENTS = "traceevents";
    private static final CommandLineOption TRACEEVENTS_OPT = new BasicCommandLineOption(TRACEEVENTS, TRACEEVENTS, true);
    public final static String TRACEEXCEPTIONS = "traceexceptions";
    private static final CommandLineOption TRACEEXCEPTIONS_OPT = new BasicCommandLineOption(TRACEEXCEPTIONS, TRACEEXCEPTIONS, true);
    public final static String TRACEFRAMES = "traceframes";
    private static final CommandLineOption TRACEFRAMES_OPT = new BasicCommandLineOption(TRACEFRAMES, TRACEFRAMES, true);
    public final static String TRACEGC = "tracegc";
    private static final CommandLineOption TRACEGC_OPT = new BasicCommandLineOption(TRACEGC, TRACEGC, true);
    public final static String TRACEGCVERBOSE = "tracegcverbose";
    private static final CommandLineOption TRACEGCVERBOSE_OPT = new BasicCommandLineOption(TRACEGCVERBOSE, TRACEGCVERBOSE, true);
    public final static String TRACEMEMORYALLOCATION = "tracememoryallocation";
    private static final CommandLineOption TRACEMEMORYALLOCATION_OPT = new BasicCommandLineOption(TRACEMEMORYALLOCATION, TRACEMEMORYALLOCATION, true);
    public final static String TRACEMETHODCALLS = "tracemethodcalls";
    private static final CommandLineOption TRACEMETHODCALLS_OPT = new BasicCommandLineOption(TRACEMETHODCALLS, TRACEMETHODCALLS, true);
    public final static String TRACEMETHODCALLSVERBOSE = "tracemethodcallsverbose";
    private static final CommandLineOption TRACEMETHODCALLSVERBOSE_OPT = new BasicCommandLineOption(TRACEMETHODCALLSVERBOSE, TRACEMETHODCALLSVERBOSE, true);
    public final static String TRACEMONITORS = "tracemonitors";
    private static final CommandLineOption TRACEMONITORS_OPT = new BasicCommandLineOption(TRACEMONITORS, TRACEMONITORS, true);
    public final static String TRACENETWORKING = "tracenetworking";
    private static final CommandLineOption TRACENETWORKING_OPT = new BasicCommandLineOption(TRACENETWORKING, TRACENETWORKING, true);
    public final static String TRACESTACKCHUNKS = "tracestackchunks";
    private static final CommandLineOption TRACESTACKCHUNKS_OPT = new BasicCommandLineOption(TRACESTACKCHUNKS, TRACESTACKCHUNKS, true);
    public final static String TRACESTACKMAPS = "tracestackmaps";
    private static final CommandLineOption TRACESTACKMAPS_OPT = new BasicCommandLineOption(TRACESTACKMAPS, TRACESTACKMAPS, true);
    public final static String TRACETHREADING = "tracethreading";
    private static final CommandLineOption TRACETHREADING_OPT = new BasicCommandLineOption(TRACETHREADING, TRACETHREADING, true);
    public final static String TRACEVERIFIER = "traceverifier";
    private static final CommandLineOption TRACEVERIFIER_OPT = new BasicCommandLineOption(TRACEVERIFIER, TRACEVERIFIER, true);
    public final static String VM_PORT = "vm_port";
    /**
     * VM_PORT_OPT carries "2800" as its default, the same string as the Xrunjdwp:address default.
     */
    private static final CommandLineOption VM_PORT_OPT = new BasicCommandLineOption(VM_PORT, VM_PORT, true, true, " ", "2800");
    /**
     * HTTP_PROXY_OPT and the options after it are the plain forms of the Xhttp_proxy, Xinbox,
     * Xlanguage, Xoutbox, Xontop and Xparent_port options. Each reuses its name as its
     * description.
     */
    private static final CommandLineOption HTTP_PROXY_OPT = new BasicCommandLineOption(HTTP_PROXY, HTTP_PROXY, true, true, " ", "127.0.0.1:8080");
    private static final CommandLineOption INBOX_OPT = new BasicCommandLineOption(INBOX, INBOX, true, true, " ", null);
    /**
     * The array here repeats the Xlanguage list literally, with the same default and the same
     * trailing false. Keep the two lists in step.
     */
    private static final CommandLineOption LANGUAGE_OPT =
        new BasicCommandLineOption(
            LANGUAGE,
            LANGUAGE,
            true,
            true,
            " ",
            "english",
            new String[] {
                "arabic", "bulgarian", "bolgarski", "chinese_traditional", "chinese_simplified",
                "croatian", "hrvatski", "czech", "cestina", "danish", "dansk", "dutch", "nederlands",
                "english", "estonian", "eesti", "finnish", "suomi", "french", "francais", "german", "deutsch", "greek", "hebrew",
                "hungarian", "magyar", "icelandic", "islenska", "indonesian", "indonesia", "italian", "italiano", "latvian",
                "latviesu", "lithuanian", "lietuviu", "malaysia", "norwegian", "norsk", "polish", "polski",
                "portuguese", "romanian", "romana", "russian", "russki", "serbian", "srpski", "slovak", "slovencina", "slovene",
                "slovenscina", "spanish", "espanol", "swedish", "svenska", "tagalog", "pilipino", "thai", "turkish", "ukranian", "vietnamese"
            },
            false);
    /**
     * The value-taking plain options, outbox and parent_port, follow the " " separator pattern
     * with a null default. ontop stays a bare three-argument option.
     */
    private static final CommandLineOption OUTBOX_OPT = new BasicCommandLineOption(OUTBOX, OUTBOX, true, true, " ", null);
    private static final CommandLineOption ONTOP_OPT = new BasicCommandLineOption(ONTOP, ONTOP, true);
    private static final CommandLineOption PARENT_PORT_OPT = new BasicCommandLineOption(PARENT_PORT, PARENT_PORT, true, true, " ", null);

}
