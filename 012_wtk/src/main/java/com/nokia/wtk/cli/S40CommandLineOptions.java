/*
 * Defines the S40 command-line vocabulary. Public string constants name each option, and private
 * English strings describe them. Static option objects built from both carry per-option settings
 * such as a joining string, a default value and, for some, a list of values. populateOptionMap
 * registers many of those objects in a caller-supplied map under their name strings, so a lookup
 * by a public constant returns the matching object; for the Xverbose sub-options the lookup uses
 * the name joined to its sub-name with a colon. The option objects are static, so they are created
 * once when the class loads and shared by every instance.
 */
package com.nokia.wtk.cli;

import java.util.Map;

/**
 * Command line options for the S40 platform.
 */
public class S40CommandLineOptions extends HandsetCommandLineOptions {
    
    /**
     * Option names serve twice: as keys in populateOptionMap and as the first constructor argument
     * of the matching option object. Changing a value here changes the string a lookup has to use.
     */
    public static final String CLASSPATH = "classpath";
    /**
     * D_OPT is built with this single-letter name and passes "=" in the position where most Basic
     * options pass ":" or " ".
     */
    public static final String D = "D";
    public static final String PROVISIONING = "provisioning";
    public static final String VERSION = "version";
    
    /**
     * Several X-prefixed names have an unprefixed twin further down, such as Xinbox and inbox.
     * Each twin is built as a separate option object with its own settings.
     */
    public static final String XDEBUG = "Xdebug";
    public static final String XDESCRIPTOR = "Xdescriptor";
    public static final String XDEVICE = "Xdevice";
    public static final String XHEAPSIZE = "Xheapsize";
    public static final String XQUERY = "Xquery";
    /**
     * Xrunjdwp has no option object of its own. The four names that follow are sub-names, and each
     * XRUNJDWP_*_OPT joins its sub-name to Xrunjdwp with a colon, giving for example
     * "Xrunjdwp:address".
     */
    public static final String XRUNJDWP = "Xrunjdwp";
    public static final String XRUNJDWP_ADDRESS = "address";
    public static final String XRUNJDWP_TRANSPORT = "transport";
    public static final String XRUNJDWP_SERVER = "server";
    public static final String XRUNJDWP_SUSPEND = "suspend";
    
    /**
     * Xverbose is built once on its own as XVERBOSE_OPT and once per sub-name below.
     * populateOptionMap keys each sub-option as "Xverbose:" plus the sub-name, so XVERBOSE_GC is
     * looked up as "Xverbose:gc".
     */
    public static final String XVERBOSE = "Xverbose";
    public static final String XVERBOSE_ALL = "all";
    public static final String XVERBOSE_ALLOCATION = "allocation";
    public static final String XVERBOSE_BYTECODES = "bytecodes";
    public static final String XVERBOSE_CLASS = "class";
    public static final String XVERBOSE_CLASSVERBOSE = "classverbose";
    public static final String XVERBOSE_EVENTS = "events";
    public static final String XVERBOSE_EXCEPTIONS = "exceptions";
    public static final String XVERBOSE_FRAMES = "frames";
    public static final String XVERBOSE_GC = "gc";
    public static final String XVERBOSE_GCVERBOSE = "gcverbose";
    public static final String XVERBOSE_METHODS = "methods";
    public static final String XVERBOSE_METHODSVERBOSE = "methodsverbose";
    public static final String XVERBOSE_MONITORS = "monitors";
    public static final String XVERBOSE_NETWORKING = "networking";
    public static final String XVERBOSE_STACKCHUNKS = "stackchunks";
    public static final String XVERBOSE_STACKMAPS = "stackmaps";
    public static final String XVERBOSE_THREADING = "threading";
    public static final String XVERBOSE_VERIFIER = "verifier";
    
    public static final String XINBOX = "Xinbox";
    public static final String XLANGUAGE = "Xlanguage";
    public static final String XOUTBOX = "Xoutbox";
    public static final String XONTOP = "Xontop";
    public static final String XHTTP_PROXY = "Xhttp_proxy";
    public static final String XPARENT_PORT = "Xparent_port";
    public static final String XPHONENUMBER = "Xphonenumber";
    public static final String XJAM = "Xjam";
    public static final String XSECURITY_DOMAIN = "Xsecurity_domain";
    
    /**
     * Names in the hidden KToolbar group. Their option objects pass true as the third constructor
     * argument, where the platform and SDK options pass false or use the two-argument form.
     */
    public static final String DEBUGGER = "debugger";
    public static final String HEAPSIZE = "heapsize";
    
    /**
     * Each trace name is used as the map key, the option name and, as a literal string, the second
     * constructor argument of its option object.
     */
    public static final String TRACEALL = "traceall";
    public static final String TRACEBYTECODES = "tracebytecodes";
    public static final String TRACECLASSLOADING = "traceclassloading";
    public static final String TRACECLASSLOADINGVERBOSE = "traceclassloadingverbose";
    public static final String TRACEEVENTS = "traceevents";
    public static final String TRACEEXCEPTIONS = "traceexceptions";
    public static final String TRACEFRAMES = "traceframes";
    public static final String TRACEGC = "tracegc";
    public static final String TRACEGCVERBOSE = "tracegcverbose";
    public static final String TRACEMEMORYALLOCATION = "tracememoryallocation";
    public static final String TRACEMETHODCALLS = "tracemethodcalls";
    public static final String TRACEMETHODCALLSVERBOSE = "tracemethodcallsverbose";
    public static final String TRACEMONITORS = "tracemonitors";
    public static final String TRACENETWORKING = "tracenetworking";
    public static final String TRACESTACKCHUNKS = "tracestackchunks";
    public static final String TRACESTACKMAPS = "tracestackmaps";
    public static final String TRACETHREADING = "tracethreading";
    public static final String TRACEVERIFIER = "traceverifier";
    
    /**
     * Hidden option names, several of which mirror an X-prefixed name without the prefix. VM_PORT
     * has no X twin, while XPHONENUMBER has no unprefixed one.
     */
    public static final String VM_PORT = "vm_port";
    public static final String HTTP_PROXY = "http_proxy";
    public static final String INBOX = "inbox";
    public static final String LANGUAGE = "language";
    public static final String OUTBOX = "outbox";
    public static final String ONTOP = "ontop";
    public static final String PARENT_PORT = "parent_port";
    
    // English Descriptions

    private static final String XINBOX_DESCRIPTION =
            "Specifies the path for the inbox directory.";

    /**
     * These English texts go in as the second constructor argument of the platform and SDK
     * options. Hidden options, and a few SDK options such as XDEBUG_OPT, pass their own name in
     * that position instead.
     */
    private static final String XLANGUAGE_DESCRIPTION =
            "Specifies the language for the SDK to operate in.";

    private static final String XOUTBOX_DESCRIPTION =
            "Specifies the path for the outbox directory.";

    private static final String XONTOP_DESCRIPTION =
            "If specified the SDK GUI window will always be on top of all other windows.";

    private static final String XHTTP_PROXY_DESCRIPTION =
            "Specifies the address and port number of the http proxy.";

    private static final String XPHONENUMBER_DESCRIPTION =
            "Specifies the MSISDN number of the SDK instance.";

    private static final String XPARENT_PORT_DESCRIPTION =
            "If specified, the SDK connects to this port at startup.";

    private static final String CLASSPATH_DESCRIPTION =
            "Specifies the directories and JAR files to be searched for classes.";

    private static final String VERSION_DESCRIPTION =
            "Displays version information about the SDK.";

    /**
     * XHEAPSIZE_OPT uses this text, since no XHEAPSIZE-specific description exists. HEAPSIZE_OPT
     * passes the literal "heapsize" instead.
     */
    private static final String HEAPSIZE_DESCRIPTION =
            "Specifies the heap size (in bytes) available for MIDlets.";
    
    /**
     * Only the bare XVERBOSE_OPT uses this text. Each Xverbose sub-option below has its own.
     */
    private static final String XVERBOSE_DESCRIPTION =
            "Prints all JAVA traces.";
    
    private static final String XVERBOSE_ALL_DESCRIPTION =
            "Printss all JAVA traces.";
    
    private static final String XVERBOSE_ALLOCATION_DESCRIPTION =
            "Prints every allocation on the JAVA heap.";
    
    private static final String XVERBOSE_BYTECODES_DESCRIPTION =
            "Prints byte code trace.";
    
    private static final String XVERBOSE_CLASS_DESCRIPTION =
            "Prints class loading, creation and initialization.";
    
    private static final String XVERBOSE_CLASSVERBOSE_DESCRIPTION =
            "Prints verbose class loading trace.";
    
    private static final String XVERBOSE_EVENTS_DESCRIPTION =
            "Prints events as they are received by the KVM.";
    
    private static final String XVERBOSE_EXCEPTIONS_DESCRIPTION =
            "Prints all thrown exceptions.";
    
    private static final String XVERBOSE_FRAMES_DESCRIPTION =
            "Prints stack frame information.";
    
    private static final String XVERBOSE_GC_DESCRIPTION =
            "Prints garbage collection trace.";
    
    private static final String XVERBOSE_GCVERBOSE_DESCRIPTION =
            "Prints verbose garbage collection trace.";
    
    private static final String XVERBOSE_METHODS_DESCRIPTION =
            "Prints entry and exit of methods invoked.";
    
    private static final String XVERBOSE_METHODSVERBOSE_DESCRIPTION =
            "Prints verbose method call trace.";
    
    private static final String XVERBOSE_MONITORS_DESCRIPTION =
            "Prints information when the program enters or exits a monitor.";
    
    private static final String XVERBOSE_NETWORKING_DESCRIPTION =
            "Prints detailed information for every network related method.";
    
    private static final String XVERBOSE_STACKCHUNKS_DESCRIPTION =
            "Prints stack and stack chunk creation.";
    
    private static final String XVERBOSE_STACKMAPS_DESCRIPTION =
            "Prints class stackmap information.";
    
    private static final String XVERBOSE_THREADING_DESCRIPTION =
            "Prints status of all threads in the system.";
    
    private static final String XVERBOSE_VERIFIER_DESCRIPTION =
            "Prints tracing of the KVM's internal class verifier.";

    /**
     * Used by XSECURITY_DOMAIN_OPT.
     */
    private static final String XSECURITY_DOMAIN_DESCRIPTION =
             "Specifies the security domain for MIDlets.";

    // Platform Launch Options

    private static final CommandLineOption CLASSPATH_OPT =
            new BasicCommandLineOption(CLASSPATH, CLASSPATH_DESCRIPTION, false, true, " ", null);

    /**
     * Unlike the Xrunjdwp options, this passes null for both the sub-name and the joining string.
     * Its last argument is true; XRUNJDWP_SUSPEND_OPT is the only other ten-argument call and
     * passes false there.
     */
    private static final CommandLineOption D_OPT =
            new ComplexCommandLineOption(D, null, null, "d", false, true, "=", null, null, true);

    /**
     * Uses the two-argument form, name and description only, as XONTOP_OPT and XVERBOSE_OPT do.
     * CLASSPATH_OPT above passes " " where the SDK options pass ":".
     */
    private static final CommandLineOption VERSION_OPT =
            new BasicCommandLineOption(VERSION, VERSION_DESCRIPTION);

    // SDK options
    
    private static final CommandLineOption XDEBUG_OPT =
            new BasicCommandLineOption(XDEBUG, XDEBUG);
    
    /**
     * Like XDEBUG_OPT, this reuses its name as the description, and its default is null.
     */
    private static final CommandLineOption XDESCRIPTOR_OPT =
            new BasicCommandLineOption(XDESCRIPTOR, XDESCRIPTOR, false, true, ":", null);
    
    /**
     * Carries a non-null default string, where XDESCRIPTOR_OPT's default is null.
     */
    private static final CommandLineOption XDEVICE_OPT =
            new BasicCommandLineOption(XDEVICE, XDEVICE, false, true, ":", "Nokia SDK 1.1 for Java");
    
    /**
     * The default "204800" equals HEAPSIZE_OPT's. Read in bytes, as HEAPSIZE_DESCRIPTION states,
     * that is 204800 / 1024 = 200 KiB.
     */
    private static final CommandLineOption XHEAPSIZE_OPT =
            new BasicCommandLineOption(XHEAPSIZE, HEAPSIZE_DESCRIPTION, false, true, ":", "204800");
    
    /**
     * Like XDEBUG_OPT, this uses the two-argument form with the name repeated as the description.
     */
    private static final CommandLineOption XQUERY_OPT =
            new BasicCommandLineOption(XQUERY, XQUERY);
    
    /**
     * The fourth argument joins name and sub-name into "Xrunjdwp:address", the same colon form
     * populateOptionMap uses for Xverbose keys. Here "=" is passed where Basic options pass ":" or
     * " ". The default "2800" is the same string VM_PORT_OPT uses.
     */
    private static final CommandLineOption XRUNJDWP_ADDRESS_OPT =
            new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_ADDRESS, ":",
            XRUNJDWP + ":" + XRUNJDWP_ADDRESS, false, true, "=", "2800");
    
    /**
     * Same eight-argument pattern as the address option, with sub-name transport and default
     * "dt_socket".
     */
    private static final CommandLineOption XRUNJDWP_TRANSPORT_OPT =
            new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_TRANSPORT, ":",
            XRUNJDWP + ":" + XRUNJDWP_TRANSPORT, false, true, "=", "dt_socket");
    
    /**
     * Same pattern again, but this one passes null as the default, unlike its three siblings.
     */
    private static final CommandLineOption XRUNJDWP_SERVER_OPT =
            new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_SERVER, ":",
            XRUNJDWP + ":" + XRUNJDWP_SERVER, false, true, "=", null);
    
    /**
     * The value list handed to XRUNJDWP_SUSPEND_OPT. Its default "y" is one of the two entries.
     */
    private static final String[] XRUNJDWP_SUSPEND_VALID_VALUES =  { "y", "n" };
    /**
     * The only Xrunjdwp option with a value list. It adds the list and a trailing false to the
     * eight arguments its siblings pass.
     */
    private static final CommandLineOption XRUNJDWP_SUSPEND_OPT =
            new ComplexCommandLineOption(XRUNJDWP, XRUNJDWP_SUSPEND, ":",
            XRUNJDWP + ":" + XRUNJDWP_SUSPEND, false, true, "=", "y", XRUNJDWP_SUSPEND_VALID_VALUES, false);
    
    /**
     * The bare Xverbose option, built from a name and a description only.
     */
    private static final CommandLineOption XVERBOSE_OPT =
            new BasicCommandLineOption(XVERBOSE, XVERBOSE_DESCRIPTION);
    
    /**
     * Each Xverbose sub-option passes five arguments: the parent name, its sub-name, ":" as the
     * joining string, its description and false. None of them supplies a default or a value list.
     */
    private static final CommandLineOption XVERBOSE_ALL_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_ALL, ":", XVERBOSE_ALL_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_ALLOCATION_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_ALLOCATION, ":",
            XVERBOSE_ALLOCATION_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_BYTECODES_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_BYTECODES, ":", XVERBOSE_BYTECODES_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_CLASS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_CLASS, ":", XVERBOSE_CLASS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_CLASSVERBOSE_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_CLASSVERBOSE, ":",
            XVERBOSE_CLASSVERBOSE_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_EVENTS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_EVENTS, ":", XVERBOSE_EVENTS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_EXCEPTIONS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_EXCEPTIONS, ":", XVERBOSE_EXCEPTIONS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_FRAMES_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_FRAMES, ":", XVERBOSE_FRAMES_DESCRIPTION, false);
    
    /**
     * gc and gcverbose are two distinct sub-options with separate objects and separate map keys.
     */
    private static final CommandLineOption XVERBOSE_GC_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_GC, ":", XVERBOSE_GC_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_GCVERBOSE_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_GCVERBOSE, ":", XVERBOSE_GCVERBOSE_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_METHODS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_METHODS, ":", XVERBOSE_METHODS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_METHODSVERBOSE_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_METHODSVERBOSE, ":",
            XVERBOSE_METHODSVERBOSE_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_MONITORS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_MONITORS, ":", XVERBOSE_MONITORS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_NETWORKING_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_NETWORKING, ":",
            XVERBOSE_NETWORKING_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_STACKCHUNKS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_STACKCHUNKS, ":",
            XVERBOSE_STACKCHUNKS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_STACKMAPS_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_STACKMAPS, ":", XVERBOSE_STACKMAPS_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_THREADING_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_THREADING, ":", XVERBOSE_THREADING_DESCRIPTION, false);
    
    private static final CommandLineOption XVERBOSE_VERIFIER_OPT =
            new ComplexCommandLineOption(XVERBOSE, XVERBOSE_VERIFIER, ":", XVERBOSE_VERIFIER_DESCRIPTION, false);
    
    /**
     * Passes ":" and a null default, as XOUTBOX_OPT, XPARENT_PORT_OPT and XPHONENUMBER_OPT also
     * do.
     */
    private static final CommandLineOption XINBOX_OPT =
            new BasicCommandLineOption(XINBOX, XINBOX_DESCRIPTION, false, true, ":", null);
    
    /**
     * The default "english" appears in the value list that follows. For many languages the list
     * holds both the English and the native spelling, for example finnish and suomi. The trailing
     * false is the same flag the Xverbose sub-options pass last.
     */
    private static final CommandLineOption XLANGUAGE_OPT =
            new BasicCommandLineOption(XLANGUAGE, XLANGUAGE_DESCRIPTION, false, true, ":", "english", new String[]{
        "arabic", "bulgarian", "bolgarski", "chinese_traditional", "chinese_simplified", "croatian", "hrvatski",
        "czech", "cestina", "danish", "dansk", "dutch", "nederlands", "english", "estonian", "eesti", "finnish",
        "suomi", "french", "francais", "german", "deutsch", "greek", "hebrew", "hungarian", "magyar", "icelandic",
        "islenska", "indonesian", "indonesia", "italian", "italiano", "latvian", "latviesu", "lithuanian", "lietuviu",
        "malaysia", "norwegian", "norsk", "polish", "polski", "portuguese", "romanian", "romana", "russian", "russki",
        "serbian", "srpski", "slovak", "slovencina", "slovene", "slovenscina", "spanish", "espanol", "swedish",
        "svenska", "tagalog", "pilipino", "thai", "turkish", "ukranian", "vietnamese"
    }, false);

    /**
     * Same settings as XINBOX_OPT apart from its name and description.
     */
    private static final CommandLineOption XOUTBOX_OPT =
            new BasicCommandLineOption(XOUTBOX, XOUTBOX_DESCRIPTION, false, true, ":", null);

    /**
     * Two-argument form, so no joining string and no default, like VERSION_OPT.
     */
    private static final CommandLineOption XONTOP_OPT =
            new BasicCommandLineOption(XONTOP, XONTOP_DESCRIPTION);
    
    private static final CommandLineOption XHTTP_PROXY_OPT =
            new BasicCommandLineOption(XHTTP_PROXY, XHTTP_PROXY_DESCRIPTION, false, true, ":", "127.0.0.1:8080");
    
    /**
     * Passes a null default; the hidden PARENT_PORT_OPT is built the same way but with " ".
     */
    private static final CommandLineOption XPARENT_PORT_OPT =
            new BasicCommandLineOption(XPARENT_PORT, XPARENT_PORT_DESCRIPTION, false, true, ":", null);

    /**
     * Has no unprefixed twin among the hidden options.
     */
    private static final CommandLineOption XPHONENUMBER_OPT =
            new BasicCommandLineOption(XPHONENUMBER, XPHONENUMBER_DESCRIPTION, false, true, ":", null);

    /**
     * Passes a four-entry value list. Unlike XLANGUAGE_OPT, it has no flag argument after the
     * list, so it uses the seven-argument form.
     */
    private static final CommandLineOption XSECURITY_DOMAIN_OPT =
            new BasicCommandLineOption(XSECURITY_DOMAIN, XSECURITY_DOMAIN_DESCRIPTION, false, true, ":", "Trusted",
            new String[] {"trusted", "untrusted", "maximum", "minimum"});


    // Hidden KToolbar options
    
    private static final CommandLineOption PROVISIONING_OPT =
            new BasicCommandLineOption(PROVISIONING, "provisioning", true);
    
    /**
     * Three-argument form: name, a literal matching the name, and true.
     */
    private static final CommandLineOption DEBUGGER_OPT =
            new BasicCommandLineOption(DEBUGGER, "debugger", true);
    
    /**
     * The hidden twin of XHEAPSIZE_OPT. It has the same default "204800" but passes " " instead of
     * ":" and true as its third argument.
     */
    private static final CommandLineOption HEAPSIZE_OPT =
            new BasicCommandLineOption(HEAPSIZE, "heapsize", true, true, " ", "204800");
    
    /**
     * All trace options below share this three-argument form, with the literal repeating the name
     * and true last.
     */
    private static final CommandLineOption TRACEALL_OPT =
            new BasicCommandLineOption(TRACEALL, "traceall", true);
    
    private static final CommandLineOption TRACEBYTECODES_OPT =
            new BasicCommandLineOption(TRACEBYTECODES, "tracebytecodes", true);
    
    private static final CommandLineOption TRACECLASSLOADING_OPT =
            new BasicCommandLineOption(TRACECLASSLOADING, "traceclassloading", true);
    
    private static final CommandLineOption TRACECLASSLOADINGVERBOSE_OPT =
            new BasicCommandLineOption(TRACECLASSLOADINGVERBOSE, "traceclassloadingverbose", true);
    
    private static final CommandLineOption TRACEEVENTS_OPT =
            new BasicCommandLineOption(TRACEEVENTS, "traceevents", true);
    
    private static final CommandLineOption TRACEEXCEPTIONS_OPT =
            new BasicCommandLineOption(TRACEEXCEPTIONS, "traceexceptions", true);
    
    private static final CommandLineOption TRACEFRAMES_OPT =
            new BasicCommandLineOption(TRACEFRAMES, "traceframes", true);
    
    private static final CommandLineOption TRACEGC_OPT =
            new BasicCommandLineOption(TRACEGC, "tracegc", true);
    
    private static final CommandLineOption TRACEGCVERBOSE_OPT =
            new BasicCommandLineOption(TRACEGCVERBOSE, "tracegcverbose", true);
    
    private static final CommandLineOption TRACEMEMORYALLOCATION_OPT =
            new BasicCommandLineOption(TRACEMEMORYALLOCATION, "tracememoryallocation", true);
    
    private static final CommandLineOption TRACEMETHODCALLS_OPT =
            new BasicCommandLineOption(TRACEMETHODCALLS, "tracemethodcalls", true);
    
    private static final CommandLineOption TRACEMETHODCALLSVERBOSE_OPT =
            new BasicCommandLineOption(TRACEMETHODCALLSVERBOSE, "tracemethodcallsverbose", true);
    
    private static final CommandLineOption TRACEMONITORS_OPT =
            new BasicCommandLineOption(TRACEMONITORS, "tracemonitors", true);
    
    private static final CommandLineOption TRACENETWORKING_OPT =
            new BasicCommandLineOption(TRACENETWORKING, "tracenetworking", true);
    
    private static final CommandLineOption TRACESTACKCHUNKS_OPT =
            new BasicCommandLineOption(TRACESTACKCHUNKS, "tracestackchunks", true);
    
    private static final CommandLineOption TRACESTACKMAPS_OPT =
            new BasicCommandLineOption(TRACESTACKMAPS, "tracestackmaps", true);
    
    private static final CommandLineOption TRACETHREADING_OPT =
            new BasicCommandLineOption(TRACETHREADING, "tracethreading", true);
    
    private static final CommandLineOption TRACEVERIFIER_OPT =
            new BasicCommandLineOption(TRACEVERIFIER, "traceverifier", true);

    
    // Hidden Nokia proprietary options
    
    private static final CommandLineOption VM_PORT_OPT =
            new BasicCommandLineOption(VM_PORT, VM_PORT, true, true, " ", "2800");
    
    /**
     * The hidden twin of XHTTP_PROXY_OPT. It has the same default, but " " replaces ":" and the
     * third argument is true.
     */
    private static final CommandLineOption HTTP_PROXY_OPT =
            new BasicCommandLineOption(HTTP_PROXY, HTTP_PROXY, true, true, " ", "127.0.0.1:8080");
    
    /**
     * Hidden twin of XINBOX_OPT, built with " ", true and a null default.
     */
    private static final CommandLineOption INBOX_OPT =
            new BasicCommandLineOption(INBOX, INBOX, true, true, " ", null);

    /**
     * Hidden twin of XOUTBOX_OPT, with the same changes as INBOX_OPT.
     */
    private static final CommandLineOption OUTBOX_OPT =
            new BasicCommandLineOption(OUTBOX, OUTBOX, true, true, " ", null);

    /**
     * Hidden twin of XONTOP_OPT in the three-argument form.
     */
    private static final CommandLineOption ONTOP_OPT =
            new BasicCommandLineOption(ONTOP, ONTOP, true);

    /**
     * Repeats XLANGUAGE_OPT's value list as a separate literal array, so editing one list leaves
     * the other unchanged. Only the name, the " " and the true third argument differ.
     */
    private static final CommandLineOption LANGUAGE_OPT =
            new BasicCommandLineOption(LANGUAGE, LANGUAGE, true, true, " ", "english", new String[]{
        "arabic", "bulgarian", "bolgarski", "chinese_traditional", "chinese_simplified", "croatian", "hrvatski",
        "czech", "cestina", "danish", "dansk", "dutch", "nederlands", "english", "estonian", "eesti", "finnish",
        "suomi", "french", "francais", "german", "deutsch", "greek", "hebrew", "hungarian", "magyar", "icelandic",
        "islenska", "indonesian", "indonesia", "italian", "italiano", "latvian", "latviesu", "lithuanian", "lietuviu",
        "malaysia", "norwegian", "norsk", "polish", "polski", "portuguese", "romanian", "romana", "russian", "russki",
        "serbian", "srpski", "slovak", "slovencina", "slovene", "slovenscina", "spanish", "espanol", "swedish",
        "svenska", "tagalog", "pilipino", "thai", "turkish", "ukranian", "vietnamese"
    }, false);

    /**
     * Hidden twin of XPARENT_PORT_OPT, with " " and a null default.
     */
    private static final CommandLineOption PARENT_PORT_OPT =
            new BasicCommandLineOption(PARENT_PORT, PARENT_PORT, true, true, " ", null);

    /**
     * Fills the supplied map with name-to-option entries. Most keys are the public name constants
     * themselves, while Xverbose sub-options are keyed as parent + ":" + sub-name. Every key put
     * here is distinct, so no put in this method overwrites another, but a key already present in
     * the map would be replaced by Map.put. A null map throws NullPointerException at the first
     * put.
     */
    protected void populateOptionMap(Map map) {
        
        // Platform launch options are keyed by their plain names.
        map.put(CLASSPATH, CLASSPATH_OPT);
        map.put(VERSION, VERSION_OPT);
        
        // SDK options
        map.put(XINBOX, XINBOX_OPT);
        // Each SDK option is keyed by its X-prefixed name, so "Xlanguage" finds XLANGUAGE_OPT.
        map.put(XLANGUAGE, XLANGUAGE_OPT);
        map.put(XOUTBOX, XOUTBOX_OPT);
        map.put(XONTOP, XONTOP_OPT);
        map.put(XHTTP_PROXY, XHTTP_PROXY_OPT);
        map.put(XPARENT_PORT, XPARENT_PORT_OPT);
        map.put(XPHONENUMBER, XPHONENUMBER_OPT);
        // "Xheapsize" and the hidden "heapsize" are separate keys, each mapped to its own object.
        map.put(XHEAPSIZE, XHEAPSIZE_OPT);
        map.put(XSECURITY_DOMAIN, XSECURITY_DOMAIN_OPT);
        // This colon is typed here, apart from the ":" each sub-option is built with, so changing
        // one leaves the other as it is. For example, XVERBOSE + ":" + XVERBOSE_ALL gives the key
        // "Xverbose:all".
        map.put(XVERBOSE+":"+XVERBOSE_ALL, XVERBOSE_ALL_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_ALLOCATION, XVERBOSE_ALLOCATION_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_BYTECODES, XVERBOSE_BYTECODES_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_CLASS, XVERBOSE_CLASS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_CLASSVERBOSE, XVERBOSE_CLASSVERBOSE_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_EVENTS, XVERBOSE_EVENTS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_EXCEPTIONS, XVERBOSE_EXCEPTIONS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_FRAMES, XVERBOSE_FRAMES_OPT);
        // "Xverbose:gc" and "Xverbose:gcverbose" are independent entries, so registering one does
        // not register the other.
        map.put(XVERBOSE+":"+XVERBOSE_GC, XVERBOSE_GC_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_GCVERBOSE, XVERBOSE_GCVERBOSE_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_METHODS, XVERBOSE_METHODS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_METHODSVERBOSE, XVERBOSE_METHODSVERBOSE_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_MONITORS, XVERBOSE_MONITORS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_NETWORKING, XVERBOSE_NETWORKING_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_STACKCHUNKS, XVERBOSE_STACKCHUNKS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_STACKMAPS, XVERBOSE_STACKMAPS_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_THREADING, XVERBOSE_THREADING_OPT);
        map.put(XVERBOSE+":"+XVERBOSE_VERIFIER, XVERBOSE_VERIFIER_OPT);
        
        // Hidden KToolbar options
        map.put(HEAPSIZE, HEAPSIZE_OPT);
        // Each trace key maps to a hidden option whose second constructor argument repeats the key
        // string.
        map.put(TRACEALL, TRACEALL_OPT);
        map.put(TRACEBYTECODES, TRACEBYTECODES_OPT);
        map.put(TRACECLASSLOADING, TRACECLASSLOADING_OPT);
        map.put(TRACECLASSLOADINGVERBOSE, TRACECLASSLOADINGVERBOSE_OPT);
        map.put(TRACEEVENTS, TRACEEVENTS_OPT);
        map.put(TRACEEXCEPTIONS, TRACEEXCEPTIONS_OPT);
        map.put(TRACEFRAMES, TRACEFRAMES_OPT);
        map.put(TRACEGC, TRACEGC_OPT);
        map.put(TRACEGCVERBOSE, TRACEGCVERBOSE_OPT);
        map.put(TRACEMEMORYALLOCATION, TRACEMEMORYALLOCATION_OPT);
        map.put(TRACEMETHODCALLS, TRACEMETHODCALLS_OPT);
        map.put(TRACEMETHODCALLSVERBOSE, TRACEMETHODCALLSVERBOSE_OPT);
        map.put(TRACEMONITORS, TRACEMONITORS_OPT);
        map.put(TRACENETWORKING, TRACENETWORKING_OPT);
        map.put(TRACESTACKCHUNKS, TRACESTACKCHUNKS_OPT);
        map.put(TRACESTACKMAPS, TRACESTACKMAPS_OPT);
        map.put(TRACETHREADING, TRACETHREADING_OPT);
        map.put(TRACEVERIFIER, TRACEVERIFIER_OPT);
        
        // Hidden Nokia proprietary options
        map.put(HTTP_PROXY, HTTP_PROXY_OPT);
        // The unprefixed twins are keyed apart from their X-prefixed counterparts, so "inbox" and
        // "Xinbox" return different objects with different joining strings.
        map.put(INBOX, INBOX_OPT);
        map.put(LANGUAGE, LANGUAGE_OPT);
        map.put(OUTBOX, OUTBOX_OPT);
        map.put(ONTOP, ONTOP_OPT);
        map.put(PARENT_PORT, PARENT_PORT_OPT);
    }
}
