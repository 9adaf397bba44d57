/*
 * Entry point of the process. It prints a centred banner and system information, then constructs a
 * ServerManager with a DefaultComponentRegistrar and the working directory as home. If an
 * interrupt arrived during construction, it shuts the server down right away. Startup failures are
 * printed, optionally wait for Enter, and end the process through ServerManager.exit.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.ServerException;

/** Main startup class for ServerManager.
*/
public class Launcher
{
    public static void main(String args[]) throws ServerException
    {
        
            // Welcome screen:
            String fillerStars="";
            // Builds a line of 77 dashes; its length is the width in which both banner lines are
            // centred.
            for (int i=0; i<77; i++) fillerStars = fillerStars + "-";
            String fillerSpaces = "                                                                             ";
    
        String product = ProductInfo.getProductName() + " " + ProductInfo.getFullReleaseString();
        int offset = (fillerStars.length() - product.length()) / 2;
            String message = fillerSpaces.substring(0,offset) + product; 
            String copyright = "Copyright (c) Acme Ltd 2000. All rights reserved.";
        offset = (fillerStars.length() - copyright.length()) / 2;
            String message2 = fillerSpaces.substring(0,offset) + copyright;
            System.out.println("");
            System.out.println(fillerStars);
            System.out.println(message);
            System.out.println("");
            
            System.out.println(message2);
            System.out.println(fillerStars);
    
            // Print System Info
            System.out.println("");
            System.out.println(ServerManager.getSystemInfo());
            System.out.println("");
    
            // "." makes the working directory the home directory, so library paths become
            // "./lib/...".
            String homeDir = ".";
            boolean interactiveMode = isInteractive(args);
    
            try
            {
                ComponentRegistrar ci = new DefaultComponentRegistrar();
            ServerManager svc = 
                new ServerManager( ci, homeDir, interactiveMode);
    
            // Covers an interrupt that arrived while ServerManager.instance was still null;
            // shutdown then exits the JVM.
            if( svc.isInterrupted() )
                svc.shutdown();              // Shutdown if the user requested interrupt
            
            }
            catch (ServerException se)
            {
            	// The methods that throw this exception will have sent a message
            	// to the user already (hopefully).  Generate error from system here:
                System.out.println("------------------------------------------");
                System.out.println("Error in startup");
                System.out.println("Error Code "+se.getErrorCode()+", "+se.getDebugText());
                System.out.println("");
                System.out.print("press Enter to exit...");
                System.out.flush();
                
                // In non-interactive mode ("/s") the prompt is still printed, but the process does
                // not wait for input.
                if ( interactiveMode )
                {
                    try
                    {
                        System.in.read();
                    }
                    catch (Exception e) { }
                }
                // Writes the shutdown result file and exits with status 0, as on a normal
                // shutdown.
                ServerManager.exit();   
            }
            catch (Exception e)
            {
                // The methods that throw this exception will have sent a message
                // to the user already (hopefully).  Generate error from system here:
                System.out.println("------------------------------------------");
                System.out.println("Error in startup");
                e.printStackTrace();
                System.out.println("");
                System.out.print("press Enter to exit...");
                System.out.flush();
                
                if ( interactiveMode )
                {
                    try
                    {
                        System.in.read();
                    }
                    catch (Exception ie) { }
                }
                ServerManager.exit();
            }
    }



    /**
     * Only a first argument equal to "/s" in any letter case turns interactive mode off; further
     * arguments are ignored.
     */
    private static boolean isInteractive(String args[])
    {
        boolean interactiveMode = true;
    
        if (0 < args.length)
        {
            // We want the interactive mode switched off,
            // e.g. for running from a bat-file:
            if ( args[0].toLowerCase().equals("/s") )
            {
                interactiveMode = false;
            }
        }
    
        return interactiveMode;
    }
}
