/*
 * Builds the table of command-line options for one handset profile, keyed by option name. Each
 * option is a static CommandLineOption, built once when the class loads, from a name constant and
 * a help text. Options that take a value also get a separator string and a value string.
 * populateOptionMap puts 31 name-to-option entries into a Map supplied by the caller. Each key is
 * the same public constant passed as the option's name, so a lookup by the typed name finds the
 * object that describes it.
 */
package com.nokia.wtk.cli;

import java.util.Map;

/**
 * Holds no instance state of its own, since every field is static. All instances share the same
 * option objects and differ only in the maps they are asked to fill.
 */
public class N5100CommandLineOptions extends HandsetCommandLineOptions
{
	/**
	 * Public option names. Each is both the key under which populateOptionMap stores the option
	 * and the name passed to that option's constructor, so editing one string changes both at
	 * once.
	 */
	public static final String CLASSPATH = "classpath";
	/**
	 * Key and constructor name of D_OPT, which is also given the lowercase string d further down.
	 */
	public static final String D = "D";
	public static final String HTTP_PROXY = "http_proxy";
	public static final String INBOX = "inbox";
	public static final String LANGUAGE = "language";
	public static final String OUTBOX = "outbox";
	public static final String ONTOP = "ontop";
	public static final String PARENT_PORT = "parent_port";
	public static final String PROVISIONING = "provisioning";
	public static final String VERSION = "version";

	public static final String XDEBUG = "Xdebug";
	public static final String XDESCRIPTOR = "Xdescriptor";
	public static final String XDEVICE = "Xdevice";
	public static final String XHEAPSIZE = "Xheapsize";
	public static final String XQUERY = "Xquery";
	public static final String XRUNJDWP = "Xrunjdwp";
	public static final String XRUNJDWP_ADDRESS = "address";
	public static final String XRUNJDWP_TRANSPORT = "transport";
	public static final String XRUNJDWP_SERVER = "server";
	public static final String XRUNJDWP_SUSPEND = "suspend";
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

	/**
	 * Names of the second group. Their options are built with true as the third constructor
	 * argument, where the first group passes false or omits the argument.
	 */
	public static final String DEBUGGER = "debugger";
	public static final String HEAPSIZE = "heapsize";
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

	public static final String VM_PORT = "vm_port";

	/**
	 * Help texts are compile-time constants, so the option fields further down can use them
	 * wherever in the file they are declared.
	 */
	private static final String HTTP_PROXY_DESCRIPTION =
		"Defines the address and port number of the http proxy.";
	private static final String INBOX_DESCRIPTION =
		"Specifies the path for the inbox directory.";
	private static final String LANGUAGE_DESCRIPTION =
		"Specifies the language for the SDK to operate in.";
	private static final String OUTBOX_DESCRIPTION =
		"Specifies the path for the outbox directory.";
	private static final String ONTOP_DESCRIPTION =
		"If specified the SDK GUI window will always be on top of all other windows.";
	private static final String PROVISIONING_DESCRIPTION =
		"Specifies that the SDK will load all MIDlets using the provisioning method.";
	private static final String CLASSPATH_DESCRIPTION =
		"Specifies the directories and JAR files to be searched for classes.";
	private static final String PARENT_PORT_DESCRIPTION =
		"Specifies that the SDK, upon startup, is to connect to the local TCP port specified.";
	private static final String VERSION_DESCRIPTION =
		"Displays version information about the SDK.";
	private static final String DEBUGGER_DESCRIPTION =
		"Specifies that MIDlet will be run in debugging mode.";
	private static final String HEAPSIZE_DESCRIPTION =
		"Specifies the heap size (in bytes) available for MIDlets.";
	private static final String TRACEALL_DESCRIPTION =
		"Enable all Java traces.";
	private static final String TRACEBYTECODES_DESCRIPTION =
		"Enable byte code trace.";
	private static final String TRACECLASSLOADING_DESCRIPTION =
		"Enable class loading trace.";
	private static final String TRACECLASSLOADINGVERBOSE_DESCRIPTION =
		"Enable verbose class loading trace.";
	private static final String TRACEEVENTS_DESCRIPTION =
		"Enable event trace.";
	private static final String TRACEEXCEPTIONS_DESCRIPTION =
		"Enable exception trace.";
	private static final String TRACEFRAMES_DESCRIPTION =
		"Enable frame trace.";
	private static final String TRACEGC_DESCRIPTION =
		"Enable garbage collection trace.";
	private static final String TRACEGCVERBOSE_DESCRIPTION =
		"Enable verbose garbage collection trace.";
	private static final String TRACEMEMORYALLOCATION_DESCRIPTION =
		"Enable memory allocation trace.";
	private static final String TRACEMETHODCALLS_DESCRIPTION =
		"Enable method call trace.";
	private static final String TRACEMETHODCALLSVERBOSE_DESCRIPTION =
		"Enable verbose method call trace.";
	private static final String TRACEMONITORS_DESCRIPTION =
		"Enable monitor trace.";
	private static final String TRACENETWORKING_DESCRIPTION =
		"Enable networking trace.";
	private static final String TRACESTACKCHUNKS_DESCRIPTION =
		"Enable stackchunk trace.";
	private static final String TRACESTACKMAPS_DESCRIPTION =
		"Enable stackmap trace.";
	private static final String TRACETHREADING_DESCRIPTION =
		"Enable threading trace.";
	private static final String TRACEVERIFIER_DESCRIPTION =
		"Enable verifier trace.";
	private static final String VM_PORT_DESCRIPTION =
		"Specifies the TCP/IP port number between the SDK KVM and the debug proxy.";


	/**
	 * Fills map with one entry per option, keyed by its name constant. Map.put replaces an earlier
	 * entry with the same key, so a map already holding "version" ends up with VERSION_OPT under
	 * it. The *_OPT fields are declared further down, but they are static. Class initialization
	 * finishes before any instance exists, so they are already set whenever this instance method
	 * runs.
	 */
	protected void populateOptionMap(Map map)
	{
		// Entries are added in the order the names are declared at the top. A map that keeps
		// insertion order will list them that way, from classpath through vm_port.
		map.put(CLASSPATH, CLASSPATH_OPT);
		map.put(D, D_OPT);
		map.put(HTTP_PROXY, HTTP_PROXY_OPT);
		map.put(INBOX, INBOX_OPT);
		map.put(LANGUAGE, LANGUAGE_OPT);
		map.put(OUTBOX, OUTBOX_OPT);
		map.put(ONTOP, ONTOP_OPT);
		map.put(PARENT_PORT, PARENT_PORT_OPT);
		map.put(PROVISIONING, PROVISIONING_OPT);
		map.put(VERSION, VERSION_OPT);
		// From here on, every entry comes from the group built with true as the third constructor
		// argument.
		map.put(DEBUGGER, DEBUGGER_OPT);
		map.put(HEAPSIZE, HEAPSIZE_OPT);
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
		map.put(VM_PORT, VM_PORT_OPT);
	}

	/**
	 * Value-taking options here follow the pattern name, help text, boolean, true, separator
	 * string, value string. CLASSPATH passes a single space as separator and null in the last
	 * slot.
	 */
	private static final CommandLineOption CLASSPATH_OPT =
		new BasicCommandLineOption(
			CLASSPATH,
			CLASSPATH_DESCRIPTION,
			false,
			true,
			" ",
			null);
	/**
	 * Uses ComplexCommandLineOption like the Xrunjdwp options, but passes null for both the
	 * sub-key and the joining string. It passes lowercase d where those options pass a combined
	 * name such as Xrunjdwp:address. It also passes null for the accepted-values array and true in
	 * the final boolean, where XRUNJDWP_SUSPEND_OPT passes its y/n list and false.
	 */
	private static final CommandLineOption D_OPT =
		new ComplexCommandLineOption(D, null, null, "d", false, true, "=", null, null, true);
	private static final CommandLineOption HTTP_PROXY_OPT =
		new BasicCommandLineOption(
			HTTP_PROXY,
			HTTP_PROXY_DESCRIPTION,
			false,
			true,
			" ",
			"127.0.0.1:8080");
	/**
	 * INBOX_OPT and OUTBOX_OPT are built identically apart from name and help text, both with null
	 * in the last slot.
	 */
	private static final CommandLineOption INBOX_OPT =
		new BasicCommandLineOption(INBOX, INBOX_DESCRIPTION, false, true, " ", null);
	/**
	 * The only BasicCommandLineOption here that is given an array of accepted strings. Its value
	 * string American_English is the first of the array's four entries, so that value is itself in
	 * the list.
	 */
	private static final CommandLineOption LANGUAGE_OPT =
		new BasicCommandLineOption(
			LANGUAGE,
			LANGUAGE_DESCRIPTION,
			false,
			true,
			" ",
			"American_English",
			new String[] {
				"American_English",
				"Canadian_French",
				"American_Spanish",
				"Brazilian_Portuguese" });
	private static final CommandLineOption OUTBOX_OPT =
		new BasicCommandLineOption(OUTBOX, OUTBOX_DESCRIPTION, false, true, " ", null);
	/**
	 * The two-argument form, used for ONTOP, PROVISIONING and VERSION, passes only name and help
	 * text, with no separator or value string.
	 */
	private static final CommandLineOption ONTOP_OPT =
		new BasicCommandLineOption(ONTOP, ONTOP_DESCRIPTION);
	/**
	 * Port numbers are passed as strings. This one has null in the last slot, while VM_PORT_OPT at
	 * the end of the file carries 2800.
	 */
	private static final CommandLineOption PARENT_PORT_OPT =
		new BasicCommandLineOption(
			PARENT_PORT,
			PARENT_PORT_DESCRIPTION,
			false,
			true,
			" ",
			null);
	private static final CommandLineOption PROVISIONING_OPT =
		new BasicCommandLineOption(PROVISIONING, PROVISIONING_DESCRIPTION);
	private static final CommandLineOption VERSION_OPT =
		new BasicCommandLineOption(VERSION, VERSION_DESCRIPTION);
	private static final CommandLineOption XDEBUG_OPT =
		new BasicCommandLineOption(XDEBUG, XDEBUG);
	private static final CommandLineOption XDESCRIPTOR_OPT =
		new BasicCommandLineOption(
			XDESCRIPTOR,
			XDESCRIPTOR,
			false,
			true,
			":",
			null);
	private static final CommandLineOption XDEVICE_OPT =
		new BasicCommandLineOption(
			XDEVICE,
			XDEVICE,
			false,
			true,
			":",
			"Nokia 5100");
	private static final CommandLineOption XHEAPSIZE_OPT =
		new BasicCommandLineOption(
			XHEAPSIZE,
			XHEAPSIZE,
			false,
			true,
			":",
			"204800");
	private static final CommandLineOption XQUERY_OPT =
		new BasicCommandLineOption(XQUERY, XQUERY);
	private static final CommandLineOption XRUNJDWP_ADDRESS_OPT =
		new ComplexCommandLineOption(
			XRUNJDWP,
			XRUNJDWP_ADDRESS,
			":",
			XRUNJDWP + ":" + XRUNJDWP_ADDRESS,
			false,
			true,
			"=",
			"2800");
	private static final CommandLineOption XRUNJDWP_TRANSPORT_OPT =
		new ComplexCommandLineOption(
			XRUNJDWP,
			XRUNJDWP_TRANSPORT,
			":",
			XRUNJDWP + ":" + XRUNJDWP_TRANSPORT,
			false,
			true,
			"=",
			"dt_socket");
	private static final CommandLineOption XRUNJDWP_SERVER_OPT =
		new ComplexCommandLineOption(
			XRUNJDWP,
			XRUNJDWP_SERVER,
			":",
			XRUNJDWP + ":" + XRUNJDWP_SERVER,
			false,
			true,
			"=",
			null);
	private static final String[] XRUNJDWP_SUSPEND_VALID_VALUES =
		{ "y", "n" };
	private static final CommandLineOption XRUNJDWP_SUSPEND_OPT =
		new ComplexCommandLineOption(
			XRUNJDWP,
			XRUNJDWP_SUSPEND,
			":",
			XRUNJDWP + ":" + XRUNJDWP_SUSPEND,
			false,
			true,
			"=",
			"y",
			XRUNJDWP_SUSPEND_VALID_VALUES,
			false);
	private static final CommandLineOption XVERBOSE_OPT =
		new BasicCommandLineOption(XVERBOSE, XVERBOSE);
	private static final CommandLineOption XVERBOSE_ALL_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_ALL,
			":",
			XVERBOSE + ":" + XVERBOSE_ALL,
			false);
	private static final CommandLineOption XVERBOSE_ALLOCATION_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_ALLOCATION,
			":",
			XVERBOSE + ":" + XVERBOSE_ALLOCATION,
			false);
	private static final CommandLineOption XVERBOSE_BYTECODES_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_BYTECODES,
			":",
			XVERBOSE + ":" + XVERBOSE_BYTECODES,
			false);
	private static final CommandLineOption XVERBOSE_CLASS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_CLASS,
			":",
			XVERBOSE + ":" + XVERBOSE_CLASS,
			false);
	private static final CommandLineOption XVERBOSE_CLASSVERBOSE_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_CLASSVERBOSE,
			":",
			XVERBOSE + ":" + XVERBOSE_CLASSVERBOSE,
			false);
	private static final CommandLineOption XVERBOSE_EVENTS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_EVENTS,
			":",
			XVERBOSE + ":" + XVERBOSE_EVENTS,
			false);
	private static final CommandLineOption XVERBOSE_EXCEPTIONS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_EXCEPTIONS,
			":",
			XVERBOSE + ":" + XVERBOSE_EXCEPTIONS,
			false);
	private static final CommandLineOption XVERBOSE_FRAMES_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_FRAMES,
			":",
			XVERBOSE + ":" + XVERBOSE_FRAMES,
			false);
	private static final CommandLineOption XVERBOSE_GC_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_GC,
			":",
			XVERBOSE + ":" + XVERBOSE_GC,
			false);
	private static final CommandLineOption XVERBOSE_GCVERBOSE_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_GCVERBOSE,
			":",
			XVERBOSE + ":" + XVERBOSE_GCVERBOSE,
			false);
	private static final CommandLineOption XVERBOSE_METHODS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_METHODS,
			":",
			XVERBOSE + ":" + XVERBOSE_METHODS,
			false);
	private static final CommandLineOption XVERBOSE_METHODSVERBOSE_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_METHODSVERBOSE,
			":",
			XVERBOSE + ":" + XVERBOSE_METHODSVERBOSE,
			false);
	private static final CommandLineOption XVERBOSE_MONITORS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_MONITORS,
			":",
			XVERBOSE + ":" + XVERBOSE_MONITORS,
			false);
	private static final CommandLineOption XVERBOSE_NETWORKING_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_NETWORKING,
			":",
			XVERBOSE + ":" + XVERBOSE_NETWORKING,
			false);
	private static final CommandLineOption XVERBOSE_STACKCHUNKS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_STACKCHUNKS,
			":",
			XVERBOSE + ":" + XVERBOSE_STACKCHUNKS,
			false);
	private static final CommandLineOption XVERBOSE_STACKMAPS_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_STACKMAPS,
			":",
			XVERBOSE + ":" + XVERBOSE_STACKMAPS,
			false);
	private static final CommandLineOption XVERBOSE_THREADING_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_THREADING,
			":",
			XVERBOSE + ":" + XVERBOSE_THREADING,
			false);
	private static final CommandLineOption XVERBOSE_VERIFIER_OPT =
		new ComplexCommandLineOption(
			XVERBOSE,
			XVERBOSE_VERIFIER,
			":",
			XVERBOSE + ":" + XVERBOSE_VERIFIER,
			false);
	/**
	 * The three-argument form, shared by DEBUGGER and every TRACE option, is the two-argument flag
	 * form with true added as the third argument.
	 */
	private static final CommandLineOption DEBUGGER_OPT =
		new BasicCommandLineOption(DEBUGGER, DEBUGGER_DESCRIPTION, true);
	/**
	 * HEAPSIZE_DESCRIPTION gives the unit as bytes, so the string 204800 stands for 200 KiB
	 * (204800 / 1024 = 200). The value is a string, not a number, so any range checks happen
	 * wherever it is read.
	 */
	private static final CommandLineOption HEAPSIZE_OPT =
		new BasicCommandLineOption(
			HEAPSIZE,
			HEAPSIZE_DESCRIPTION,
			true,
			true,
			" ",
			"204800");
	/**
	 * Each trace option is a separate flag object. Nothing in this file ties TRACEALL_OPT to the
	 * specific trace options below, so enabling it does not set any of their entries.
	 */
	private static final CommandLineOption TRACEALL_OPT =
		new BasicCommandLineOption(TRACEALL, TRACEALL_DESCRIPTION, true);
	private static final CommandLineOption TRACEBYTECODES_OPT =
		new BasicCommandLineOption(
			TRACEBYTECODES,
			TRACEBYTECODES_DESCRIPTION,
			true);
	private static final CommandLineOption TRACECLASSLOADING_OPT =
		new BasicCommandLineOption(
			TRACECLASSLOADING,
			TRACECLASSLOADING_DESCRIPTION,
			true);
	/**
	 * Verbose variants are separate flags with their own keys, not modifiers of the base option.
	 * traceclassloadingverbose can be given with or without traceclassloading.
	 */
	private static final CommandLineOption TRACECLASSLOADINGVERBOSE_OPT =
		new BasicCommandLineOption(
			TRACECLASSLOADINGVERBOSE,
			TRACECLASSLOADINGVERBOSE_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEEVENTS_OPT =
		new BasicCommandLineOption(TRACEEVENTS, TRACEEVENTS_DESCRIPTION, true);
	private static final CommandLineOption TRACEEXCEPTIONS_OPT =
		new BasicCommandLineOption(
			TRACEEXCEPTIONS,
			TRACEEXCEPTIONS_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEFRAMES_OPT =
		new BasicCommandLineOption(TRACEFRAMES, TRACEFRAMES_DESCRIPTION, true);
	private static final CommandLineOption TRACEGC_OPT =
		new BasicCommandLineOption(TRACEGC, TRACEGC_DESCRIPTION, true);
	/**
	 * Same pattern as TRACEGC_OPT: a separate key with true as the third argument.
	 */
	private static final CommandLineOption TRACEGCVERBOSE_OPT =
		new BasicCommandLineOption(
			TRACEGCVERBOSE,
			TRACEGCVERBOSE_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEMEMORYALLOCATION_OPT =
		new BasicCommandLineOption(
			TRACEMEMORYALLOCATION,
			TRACEMEMORYALLOCATION_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEMETHODCALLS_OPT =
		new BasicCommandLineOption(
			TRACEMETHODCALLS,
			TRACEMETHODCALLS_DESCRIPTION,
			true);
	/**
	 * Paired with TRACEMETHODCALLS_OPT in the same way as the other verbose variants, with no link
	 * between the two objects.
	 */
	private static final CommandLineOption TRACEMETHODCALLSVERBOSE_OPT =
		new BasicCommandLineOption(
			TRACEMETHODCALLSVERBOSE,
			TRACEMETHODCALLSVERBOSE_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEMONITORS_OPT =
		new BasicCommandLineOption(
			TRACEMONITORS,
			TRACEMONITORS_DESCRIPTION,
			true);
	private static final CommandLineOption TRACENETWORKING_OPT =
		new BasicCommandLineOption(
			TRACENETWORKING,
			TRACENETWORKING_DESCRIPTION,
			true);
	private static final CommandLineOption TRACESTACKCHUNKS_OPT =
		new BasicCommandLineOption(
			TRACESTACKCHUNKS,
			TRACESTACKCHUNKS_DESCRIPTION,
			true);
	private static final CommandLineOption TRACESTACKMAPS_OPT =
		new BasicCommandLineOption(
			TRACESTACKMAPS,
			TRACESTACKMAPS_DESCRIPTION,
			true);
	private static final CommandLineOption TRACETHREADING_OPT =
		new BasicCommandLineOption(
			TRACETHREADING,
			TRACETHREADING_DESCRIPTION,
			true);
	private static final CommandLineOption TRACEVERIFIER_OPT =
		new BasicCommandLineOption(
			TRACEVERIFIER,
			TRACEVERIFIER_DESCRIPTION,
			true);
	/**
	 * Same shape as HEAPSIZE_OPT: true, true, a single-space separator and a numeric string, here
	 * 2800. It is declared last, after populateOptionMap, which reads it only once class
	 * initialization is done.
	 */
	private static final CommandLineOption VM_PORT_OPT =
		new BasicCommandLineOption(
			VM_PORT,
			VM_PORT_DESCRIPTION,
			true,
			true,
			" ",
			"2800");
}
