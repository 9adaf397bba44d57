/*
 * Prints a centred sign-on banner and the system information, then builds a ServerManager2 in the
 * working directory, which does all startup work. A manager that was interrupted during
 * construction is shut down. Startup errors are printed, and the process then waits for Enter and
 * exits through ServerManager2.exit.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.ServerException;

/**
Prints the sign-on banner and starts the server manager.
*/

public class ServerLauncher
{
	public static void launch( String args[] ) throws ServerException {

		boolean interactive = isInteractive( args );
		String dash = "-----------------------------------------------------------------------------";
		String spaces = "                                                                             ";

		// Each banner line is indented by half of (rule length − text length) spaces. Text longer
		// than the rule gives a negative offset, and substring throws.
		String productName = ProductInfo.getProductName() + " " + ProductInfo.getReleaseString() + ")";
		int prodoffset = (dash.length()-productName.length())/2;
		productName = spaces.substring(0,prodoffset) + productName;

		String copyrightNotice = "Copyright (c) Example Corporation 2000. All rights reserved.";  
		int copyoffset = (dash.length() - copyrightNotice.length())/2;
		copyrightNotice = spaces.substring(0,copyoffset) + copyrightNotice;

        System.out.println("");
        System.out.println(dash);
        System.out.println("Example WAP Server Simulator. Based on:");
        System.out.println("");
        System.out.println(productName);
        System.out.println("");
        System.out.println(copyrightNotice);
        System.out.println(dash);
		System.out.println("");
        System.out.println(ServerManager2.getSystemInfo());
		System.out.println("");

		// The server home is the process working directory; libraries are loaded from under it.
		String homeDir = System.getProperty("user.dir");

        try {

			ManagerRegistrar		registrar	= new ManagerRegistrar();
			ServerManager2			manager 	= new ServerManager2( registrar, homeDir, interactive );
			 
			// Covers an interrupt that happened while the constructor ran; the constructor then
			// skipped starting traffic.
			if (manager.isInterrupted()) {
				manager.shutdown();
			}
        }
        catch( ServerException e ) {
        	System.out.println("------------------------------------------");
        	System.out.println("Error in startup");
        	// ServerException is caught first so that its error code and debug text are shown; any
        	// other exception gets a stack trace.
        	System.out.println("Error Code " + e.getErrorCode() + ", " + e.getDebugText());
			System.out.println("");
	        System.out.print("press Enter to exit...");
	        System.out.flush();
			if (interactive) {
				try { System.in.read(); } catch ( Exception ex ) {}
			}
	        // Writes the shutdown marker and exits with status 0 even after a failed startup.
	        ServerManager2.exit(); 
        }
        catch( Exception e ) {
        	System.out.println("------------------------------------------");
        	System.out.println("Error in startup");
        	e.printStackTrace();
			System.out.println("");
	        System.out.print("press Enter to exit...");
	        System.out.flush();
			if (interactive) {
				try { System.in.read(); } catch ( Exception ex ) {}
			}
	        ServerManager2.exit();
        }
        
	}

	//Private utility functions
	private static boolean isInteractive( String [] args ) {
		boolean interactive = true;
		if ( (args.length>0) && (args[0].toLowerCase().equals("/s")) ) {
			interactive = false;
		}
		return interactive;
	}


}
