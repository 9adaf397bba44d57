/*
 * Command-line launcher for the gateway simulator: main reads one optional flag, and the
 * constructor either shuts down a running instance or starts a new one. Starting first probes the
 * two standard UDP ports; if they are taken, it tries to reach a running ManagementServer over
 * RMI, reports, waits ten seconds and exits. Otherwise it prints a banner, builds a ServerManager2
 * with a ManagerRegistrar and, if that runs and the GUI is enabled, opens the login window on its
 * own thread. The managementServer field is set only by connectToManagementServer and is used by
 * the shutdown path.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.gui.common.ResourceManager;
import com.nokia.wap.gw.admin.gui.login.LoginApplet;
import com.nokia.wap.gw.common.ServerException;

import java.net.DatagramSocket;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class SSMain
{
	private I_ManagementServer managementServer;
	
	//indicates whether the GUI will be launched
	//	at start up. This can be controlled by the -nogui flag
	private boolean guiEnabled = true;
	
	private static final String HOST = "localhost";
	
	//standard ports that this GW can reside on
	private static final int[] STANDARD_PORTS = {9200, 9201};
	
	//command line option to shutdown GW
	private static final String SHUTDOWN_OPTION = "-shutdown";
	
	//command line option to prevent the launch of the GUI
    private static final String NOGUI_OPTION = "-nogui";


	//Sole constructor. Can be used to launch GW
	//	or shut down running instance of GW.
	SSMain( boolean shutdownOnly, boolean guiEnabled)
	{
	   this.guiEnabled = guiEnabled;
		
	   // The two modes are exclusive: a shutdown request never starts a gateway, and the boolean
	   // that shutdownRunningInstance returns is ignored.
	   if( shutdownOnly)
		  shutdownRunningInstance();
	   else
		  runConsole();
	}

	/**
	 * <HR>
	 * <DL>
	 * <DT><B>Function:</B></DT><DD>
	 * Checks if ports are free. If not free, then it reports this and
	 * exits.  Otherwise it starts the GW console and shows the GUI.
	 * </DD>
	 * <DT><B>Scope:</B></DT>
	 * <DD>private</DD>
	 * <DT><B>Parameters:</B></DT>
	 * <DD>none</DD>
	 * <DT><B>Return:</B></DT>
	 * <DD>void</DD>
	 * </DL>
	 * <HR>
	 */
	private void runConsole()
	{
	   if( !arePortsFree())
	   {
		  String message =
			"Acme WAP Gateway Simulator 4.0 startup failed.\n " +
			"Standard ports 9200, 9201 are being used.\n" +
			"These ports may be used by Acme Mobile Internet\n" +
			"Toolkit 3.1 or Acme Simulator Application 2.0.\n" +
			"Please close these applications and restart \n" +
			"Acme WAP Gateway Simulator 4.0.";

		  // Busy ports mean either this simulator is already up or another program holds them;
		  // whether the ManagementServer is reachable decides which message is shown.
		  if( connectToManagementServer())
		  {
			 System.out.println( "Acme WAP Gateway Simulator already running.");
		  }
		  else
		  {
			 JOptionPane.showMessageDialog( new JFrame(), message,
					"Acme WAP Gateway Simulator", JOptionPane.ERROR_MESSAGE, null);
		  }
		  
		  System.out.println( "This process will exit automatically in 10 seconds.");
		  try
		  {
			 Thread.sleep( 10000);
		  }
		  catch( InterruptedException e)
		  {
		  }
		  
		  // Exits with status 0 after the pause even though startup failed, so nothing below runs
		  // when the ports are taken.
		  System.exit( 0);
	   }
	   
	   if( startGateway() && guiEnabled)
	   {
		  // The GUI runs on its own thread, so the constructor, and main with it, return once the
		  // gateway is running. It is skipped for -nogui or when startGateway returns false.
		  new Thread( new Runnable()
		  {
			  public void run()
			  {
				 launchGui();
			  }
		  }
		  ).start();
	   }
	}
	
	/**
	 * <HR>
	 * <DL>
	 * <DT><B>Function:</B></DT><DD>
	 * Prints the startup banner, then creates and starts the ServerManager.
	 * </DD>
	 * <DT><B>Scope:</B></DT>
	 * <DD>private</DD>
	 * <DT><B>Parameters:</B></DT>
	 * <DD>none</DD>
	 * <DT><B>Return:</B></DT>
	 * <DD><code>true</code> if the gateway is running, <code>false</code> otherwise.</DD>
	 * </DL>
	 * <HR>
	 */
	private boolean startGateway( )
	{
                String separator      = "-----------------------------------------------------------------------------";
                String blankTok       = "                                                                             ";
                String productNameStr = ProductInfo.getProductName() + " " + ProductInfo.getReleaseString() + ")";

                // Centres a line against the separator: half the length difference becomes leading
                // spaces taken from blankTok, so a string 20 characters shorter than the separator
                // gets 10 spaces. A string longer than the separator makes diff negative, and
                // substring then throws before the try block below.
                int diff = separator.length() - productNameStr.length();
                diff /= 2;

                String productInfoStr = blankTok.substring( 0, diff ) + productNameStr;

                String copyrightNoticeStr = "Copyright (c) Acme 2000. All rights reserved.";

                diff = separator.length() - copyrightNoticeStr.length(); 
                diff /= 2;

                copyrightNoticeStr = blankTok.substring( 0, diff ) + copyrightNoticeStr;

                System.out.println( "" );
                System.out.println( separator );
                System.out.println( "                     Acme WAP Gateway Simulator 4.0" );
                System.out.println( "                                 Based on:" );
                System.out.println( "" );
                System.out.println( productInfoStr );
                System.out.println( "" );
                System.out.println( copyrightNoticeStr );
                System.out.println( separator );
                System.out.println( "" );
                System.out.println( ServerManager2.getSystemInfo() );
                System.out.println( "" );

	   boolean pauseOnError = true;
		
	   try
	   {
		  ManagerRegistrar registrar = new ManagerRegistrar();
		  ServerManager2 ss = new ServerManager2( registrar, ".", true);
		  // A manager that reports it was interrupted during startup is shut down here, and the
		  // method falls through to return false.
		  if( !ss.isInterrupted())
		  {
			 return true;
		  }
		
		  ss.shutdown();
	   }
	   catch( ServerException e)
	   {
		  System.out.println( "------------------------------------------");
		  System.out.println( "Acme WAP Gateway Simulator startup failed.");
		  System.out.println( "Error Code " + e.getErrorCode() + ", " + e.getDebugText());
		  System.out.println( "");
		  System.out.print( "press Enter to exit...");
		  System.out.flush();
		  // Waits for Enter so the error stays readable in a console window before
		  // ServerManager2.exit is called.
		  if( pauseOnError)
		  {
			 try
			 {
				System.in.read();
			 }
			 catch( Exception exc)
			 {
			 }
		  }
		  
		  ServerManager2.exit();
	   }
	   catch( Exception e)
	   {
		  // Any other exception prints its stack trace instead of an error code, then follows the
		  // same pause and exit.
		  System.out.println( "------------------------------------------");
		  System.out.println( "Acme WAP Gateway Simulator startup failed.");
		  e.printStackTrace();
		  System.out.println( "");
		  System.out.print( "press Enter to exit...");
		  System.out.flush();
		  if( pauseOnError)
		  {
			 try
			 {
				System.in.read();
			 }
			 catch( Exception exc)
			 {
			 }
		  }
		  
		  ServerManager2.exit();
	   }
	   
	   return false;
	}
	
	//launches the GUI
	private void launchGui()
	{
	   ResourceManager.setMode( 1);
		
	   //Set look and feel
	   try
	   {
		  String lnf = UIManager.getSystemLookAndFeelClassName();
		  // A Motif system look and feel is swapped for the cross-platform one. A failure to set
		  // either is printed, and the GUI still opens with the current look and feel.
		  if( lnf.indexOf( "Motif") != -1)
		  {
			 lnf = UIManager.getCrossPlatformLookAndFeelClassName();
		  }
		  
		  UIManager.setLookAndFeel( lnf);
	   }
	   catch( Exception exc)
	   {
		  exc.printStackTrace();
	   }
		
	   new LoginApplet( HOST, true); //show the GUI
	}
	
	/**
	 * Verifies that the standard ports, <code>STANDARD_PORTS</code>, are available.
	 *	@return <code>true</code> if the ports are free, <code>false</code> otherwise.
	 */
	private boolean arePortsFree()
	{
	   DatagramSocket datagramSocket = null;

	   try
	   {
		  for( int i = 0, ps = STANDARD_PORTS.length; i < ps; i++)
		  {
			 // Binding each port briefly is the test. A SocketException, which is thrown when the
			 // port is in use, or a SecurityException makes the answer false; a port that binds is
			 // closed at once so the gateway can take it.
			 datagramSocket = new DatagramSocket( STANDARD_PORTS[ i]);
			
			 if( datagramSocket.isBound())
			 {
				datagramSocket.close();
				datagramSocket = null;
			 }
		  }
		  
		  return true;
	   }
	   catch( SecurityException e)
	   {
		  return false;
	   }
	   catch( SocketException e)
	   {
		  return false;
	   }
	}
	
	/**
	 * Attempts to connect to the <code>ManagementServer</code> of a running
	 * gateway on this host.
	 *
	 *	@return A boolean indicating whether the connection was successful.
	 *	  True if the connection was successful, false otherwise.
	 */
	private boolean connectToManagementServer()
	{
	   boolean result = false;
	   try
	   {
		  int freeport = LoginApplet.findPort( HOST);
		  //construct the URL String.
		  String url = "//" + HOST + ':' + freeport + '/' + "ManagementServer";
			
		  // On success the stub is kept in managementServer for shutdownRunningInstance. The three
		  // caught checked failures only leave result false; unchecked exceptions are not caught.
		  managementServer = (I_ManagementServer)Naming.lookup( "rmi:" + url);
		  result = true;
	   }
	   catch( RemoteException rEx)
	   {
		  //expected in this case. ServerManager may not be running on this host
		  //port combination.
	   }
	   catch( MalformedURLException malEx)
	   {
		  //expected in this case. ServerManager may not be running on this host
		  //port combination.
	   }
	   catch( NotBoundException notBoundEx)
	   {
		  //expected in this case. ServerManager may not be running on this host
		  //port combination.
	   }
	   
	   return result;
	}

	/**
	 * Connects to already running GW and sends a shutdown request
	 *	to GW.
	 */
	private boolean shutdownRunningInstance()
	{
	   if( !arePortsFree())
	   {
		  // Shutdown is attempted only when the ports are busy and the ManagementServer is
		  // reachable. Errors from the remote call are ignored, so no confirmation is printed
		  // either way.
		  if( connectToManagementServer())
		  {
			 try
			 {
				//tell GW to shutdown
				managementServer.doPriviledgedShutdown();
			 }
			 catch( Exception e)
			 {
			 }
		  }
		  else
		  {
			 System.out.println( "Acme WAP Gateway Simulator not running.");
		  }
	   }
	   else
	   {
		  System.out.println( "Acme WAP Gateway Simulator not running.");
	   }
	   
	   return false;
	}
	
	//main entry point
	public static void main( String[] args)
	{
	   //if a single argument was passed
	   boolean shutdown = false, gui = true;
	   // Only a single argument is examined; none, several, or an unknown flag all start the
	   // gateway with the GUI.
	   if( args.length == 1)
	   {
		  if( args[ 0].equals( SHUTDOWN_OPTION))
			 shutdown = true;
		  else if( args[ 0].equals( NOGUI_OPTION))
			 gui = false;
	   }
	   
	   new SSMain( shutdown, gui);
	}
	
}
