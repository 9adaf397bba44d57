/*
 * Runs a proxy command manager from the command line. It parses the arguments, passes a failed
 * parse to the manager's handler, runs the manager and exits with any nonzero result as the
 * status.
 */
package com.nokia.phone.sdk;

public class KVMDebugProxy {

    public static void main(String[] aArgs) {
	proxy.CommandManager comMan = new proxy.CommandManager();
	
	// parse the arguments
	if (!comMan.parseArguments(aArgs)) {
	    // parsing failed
	    comMan.handleParseFailure();
	}
	
	int error = comMan.run();
	
	if (error != 0) {
	    // fatal error
	    System.exit(error);
	}
    }
}
