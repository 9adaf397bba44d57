package com.nokia.tools.umc.util;

import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * Simple launcher for a browser. The browser process is started and
 * waited for in a seperate thread.
 */
public class BrowserLauncher{
	
	//Constants:
	//command line parameters for the windows shell:
	private static final String WIN_PARAM_1 = "/c";
	private static final String WIN_PARAM_2 = "start";
	private static final String WIN_PARAM_3 = "\"EMPTY\"";
	
	
	//Operation systems identifier constants:
	private static int UNKNOWN = 0;
	private static int WIN_NT = 1;
	private static int WIN_9X = 2;
	private static int LINUX = 3;
	private static int OTHER = 4; 
	
	
	
	//Data members:
	
	//Platform status (active):
	private int platform = UNKNOWN;
	
	//Calling for events:
	private BrowserLauncherListener myListener = null;
	
	//Current string to have an action on it:
	private String myURL = "";
	
	//The Browser executable string name:
	private String myBrowserExecutable = "";
	
		
	//Flags that decide to which listener method an event is fired
	//isBrowsingOk = true - invoke the success function
	//isBrowsingFail = true - invoke the fail function
	private boolean isBrowsingOk = false;
	/**
	 * Each fire call is preceded by setting one flag to true and followed by resetting it.
	 * fireBrowserEventInEventThread reads the flags at call time to pick the success or failure
	 * callback. If both flags are false, no callback is made.
	 */
	private boolean isBrowsingFail = false;		
	//  end of data members
		
	/**
	 * Constructor 
	 * @param listener The Browser Launcher Listener instance to be used in this
	 * class
	 */
	public BrowserLauncher(BrowserLauncherListener listener){
		// The listener is not checked here. fireBrowserEvent calls it directly, so a null listener
		// throws on the Swing event thread.
		myListener = listener;
	}
	
	/**
	 * launch browser - perform the actual mission of handling from start to finish the launching of a browser
	 * @param URL The String URL that need to be accessed. 
	 */
	public void launchBrowser(String URL){
		// The launcher thread reads myURL and myBrowserExecutable from fields, so one instance
		// handles one launch at a time.
		myURL = URL;
		String m_os = checkPlatform();
		
		if(platform == UNKNOWN)
		{
			//notify the listener that the program can't continue
			Logger.log(this.getClass().toString() + " - " + "Running on unsupported platform: " + m_os);
			isBrowsingFail = true;
			// A non-zero error type marks a failure; progress notifications below use 0.
			fireBrowserEventInEventThread(new BrowserLauncherEvent(this,16,8,"Running on unsupported platform."+platform,null));
			isBrowsingFail = false; 
			return;
		}
		Logger.log(this.getClass().toString() + " - " + "Running on platform: " + m_os);
		isBrowsingOk = true;
		fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Running on platform: " + m_os,null));
		isBrowsingOk = false;
		
		checkBrowser();
		// checkBrowser leaves the executable empty when the platform matched none of its cases.
		if(myBrowserExecutable.compareTo("") == 0)
		{
			//notify the listener that the program can't continue
			isBrowsingFail = true;
			fireBrowserEventInEventThread(new BrowserLauncherEvent(this,17,8,"No browser for current platform: " + m_os,null));
			isBrowsingFail = false;
			return;
		}
		Logger.log(this.getClass().toString() + " - " + "Using "+ myBrowserExecutable + " for running the browser");
		isBrowsingOk = true;
		fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Using "+ myBrowserExecutable + " for running the browser",null));
		isBrowsingOk = false;
		
		Logger.log(this.getClass().toString() + " - " + "Starting thread...");
		isBrowsingOk = true;
		fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Starting thread...",null));
		isBrowsingOk = false;

		// Process start and waitFor happen on this new thread, so launchBrowser returns without
		// waiting for the browser.
		new Thread(new LauncherRunnable()).start();
		
		Logger.log(this.getClass().toString() + " - " + "Thread started" );
		// The launcher thread now owns the flags, so this event is posted without them.
		final BrowserLauncherEvent m_startedEvt = new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Thread started",null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireBrowserEvent(m_startedEvt, true, false);
			}
		});
	}

	/**
	 * Runnable class that runs the browser process and fires the events out for the ones
	 * that are listening through the interfaced methods.
	 */
	private class LauncherRunnable implements Runnable
	{
		public void run(){

			// run() blocks until the child process exits, and only then reports the exit code.
			if(platform == WIN_NT)
			{
				try{
					// "start" takes its first quoted argument as a window title. The quoted
					// placeholder fills that slot, so the quoted URL is opened instead of being
					// used as the title.
					String[] p_cmd = new String[]{myBrowserExecutable, WIN_PARAM_1, WIN_PARAM_2, WIN_PARAM_3, "\"" + encodeForCommandLine(myURL) + "\""};
					Logger.log("a seperate process for the launcher is about to be created.");
					isBrowsingOk = true;
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "a seperate process for the launcher is about to be created.",null));
					isBrowsingOk = false;

					Process p_browserProc = exec(p_cmd);
					// Exit code 0 fires a success event; any other value fires error type 18.
					int p_exitCode = p_browserProc.waitFor();
					if (p_exitCode != 0) {
						Logger.log(this.getClass().toString() + " - " + "Exit code is invalid: " + p_exitCode);
						isBrowsingFail = true;	
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,18,8,"URL: "+myURL,null));
						isBrowsingFail = false;
					}
					else{ 
						Logger.log(this.getClass().toString() + " - " + "Exit code is: " + p_exitCode);
						isBrowsingOk = true;
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Exit code is: " + p_exitCode,null));
						isBrowsingOk = false;
					}
				} catch (InterruptedException excp) {
					Logger.log(this.getClass().toString() + " - " + "Interrupted exception in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"InterruptedException while waiting for browser process",null));
					isBrowsingFail = false;
				} catch (IOException excp) {
					Logger.log(this.getClass().toString() + " - " + "IOException in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"IOException while waiting for browser process",null));
					isBrowsingFail = false;
				}
			}
			else if(platform == WIN_9X){
				try{
					// Unlike the NT branch, there is no title placeholder and no quotes; the URL
					// is passed encoded only.
					String[] p_cmd = new String[]{myBrowserExecutable, WIN_PARAM_1, WIN_PARAM_2, encodeForCommandLine(myURL)};
					Process p_browserProc = exec(p_cmd);
					int p_exitCode = p_browserProc.waitFor();
					if (p_exitCode != 0) {
						Logger.log(this.getClass().toString() + " - " + "Exit code is invalid: " + p_exitCode);
						isBrowsingFail = true;	
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,18,8,"Exit code is invalid: " + p_exitCode,null));
						isBrowsingFail = false;
					}
					else{ 
						Logger.log(this.getClass().toString() + " - " + "Exit code is: " + p_exitCode);
						isBrowsingOk = true;	
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Exit code is: " + p_exitCode,null));
						isBrowsingOk = false;
					}
				} catch (InterruptedException excp) {
					Logger.log(this.getClass().toString() + " - " + "Interrupted exception in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"InterruptedException while waiting for browser process",null));
					isBrowsingFail = false;
				} catch (IOException excp) {
					Logger.log(this.getClass().toString() + " - " + "IOException in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"IOException while waiting for browser process",null));
					isBrowsingFail = false;
				}
			}
			else if(platform == LINUX){
				try
				{
					Logger.log("The seperate process for the launcher is about to be created");
					isBrowsingOk = true;
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "The seperate process for the launcher is about to be created",null));
					isBrowsingOk = false;
					
					// exec with an array runs no shell, so the URL goes through as a single
					// argument without encoding.
					String[] p_cmd = new String[]{myBrowserExecutable, myURL};
					Process p_browserProc = exec(p_cmd);
					int p_exitCode = p_browserProc.waitFor();
					
					if (p_exitCode != 0) {
						Logger.log(this.getClass().toString() + " - " + "Exit code is invalid: " + p_exitCode);
						isBrowsingFail = true;
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,18,8,"Exit code is invalid: " + p_exitCode,null));
						isBrowsingFail = false;
					}
					else{
						Logger.log(this.getClass().toString() + " - " + "Exit code is: " + p_exitCode);
						isBrowsingOk = true;
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Exit code is: " + p_exitCode,null));
						isBrowsingOk = false;
					}
				} catch (InterruptedException excp) {
					Logger.log(this.getClass().toString() + " - " + "Interrupted exception in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"InterruptedException while waiting for browser process",null));
					isBrowsingFail = false;
				} catch (IOException excp) {
					Logger.log(this.getClass().toString() + " - " + "IOException in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"IOException while waiting for browser process",null));
					isBrowsingFail = false;
				}
			}
			else if(platform == OTHER){
				try{
					String[] p_cmd = new String[]{myBrowserExecutable,myURL};
					Process p_browserProc = exec(p_cmd);
					int p_exitCode = p_browserProc.waitFor();
					if (p_exitCode != 0) {
						Logger.log(this.getClass().toString() + " - " + "Exit code is invalid: " + p_exitCode);
						isBrowsingFail = true;	
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,18,8,"Exit code is invalid: " + p_exitCode,null));
						isBrowsingFail = false;
					}
					else {
						Logger.log(this.getClass().toString() + " - " + "Exit code is: " + p_exitCode);
						isBrowsingOk = true;	
						fireBrowserEventInEventThread(new BrowserLauncherEvent(this,0,8,this.getClass().toString() + " - " + "Exit code is: " + p_exitCode,null));
						isBrowsingOk = false;
					}
				} catch (InterruptedException excp) {
					Logger.log(this.getClass().toString() + " - " + "Interrupted exception in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"InterruptedException while waiting for browser process",null));
					isBrowsingFail = false;
				} catch (IOException excp) {
					Logger.log(this.getClass().toString() + " - " + "IOException in runnable class");
					excp.printStackTrace();
					isBrowsingFail = true;					
					fireBrowserEventInEventThread(new BrowserLauncherEvent(this,2,8,"IOException while waiting for browser process",null));
					isBrowsingFail = false;
				}
			}
		}
	}
	
	/**
	 * fire the events out
	 * @param evt An event to be fired out to the listener
	 * @param browsingOk true to fire the event as a success
	 * @param browsingFail true to fire the event as a failure
	 */
	private void fireBrowserEvent(BrowserLauncherEvent evt, boolean browsingOk, boolean browsingFail)
	{
		// A null event is ignored.
		if(evt != null)
		{
			if(browsingOk)
				myListener.browserLaunchOK(evt);
			else if(browsingFail)
				myListener.browserLaunchFailed(evt);
		}
	}
	
	/**
	 * Percent-encodes the characters that may not appear unencoded in a URL
	 * and that the windows shell would interpret.
	 * @param url The URL to be passed on the command line
	 * @return The encoded URL
	 */
	private static String encodeForCommandLine(String url)
	{
		if (url == null) {
			// A null URL becomes an empty argument, so the command line can still be built.
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Control characters, space, DEL and the characters " < > | ^ are percent-encoded; all
			// other characters pass unchanged.
			if (c <= ' ' || c == 127 || c == '"' || c == '<' || c == '>' || c == '|' || c == '^') {
				String hex = Integer.toHexString(c).toUpperCase();
				sb.append('%');
				// For example, tab (9) gives "9", padded to "%09"; space gives "%20"; DEL gives
				// "%7F". Every encoded character is at most 127, so the hex never exceeds two
				// digits.
				if (hex.length() < 2) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Starts the command with its output and error output discarded and its input closed, so
	 * no pipe of the child is left open and the child never blocks on a full one.
	 */
	private static Process exec(String[] cmd) throws IOException
	{
		Process proc = new ProcessBuilder(cmd).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		proc.getOutputStream().close();
		return proc;
	}
	
	private void fireBrowserEventInEventThread(final BrowserLauncherEvent evt)
	{
		// the flags are reset right after firing, so take their values now
		final boolean browsingOk = isBrowsingOk;
		final boolean browsingFail = isBrowsingFail;
		// The listener runs later on the Swing event thread, in posting order, possibly after
		// launchBrowser has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireBrowserEvent(evt, browsingOk, browsingFail);
			}
		});
	}
	
	/**
	 * checkPlatform - check what kind of platform exists on this computer
	 * @return The name of the host operating system
	 */
	private String checkPlatform(){		
		// os.name is assumed to be set; a null here would throw on startsWith.
		String os = System.getProperty("os.name");
		
		// initialize basic identifiers for standard oss.
		if (os.startsWith("Windows")){
			// Any Windows name starting with "Windows 9", e.g. "Windows 98", maps to WIN_9X; all other
			// Windows names map to WIN_NT.
			if(os.startsWith("Windows 9")){
				platform = WIN_9X;}
			else{
				platform = WIN_NT;	}
		}
		else if (os.startsWith("Linux")){
			platform = LINUX;}
		else{
			platform = OTHER;}
		
		return os;
	}
	
	/**
	 * check the browser according to the select platform
	 * this is using the executable strings that are given with
	 * respect to the platform
	 */
	private void checkBrowser(){
		
		//Browser executable depiction
		if(platform == WIN_NT)
		{
			// The Windows entries name the command shell, not a browser; its start command opens
			// the URL with the default handler.
			myBrowserExecutable = "cmd.exe";
		}
		else if(platform == WIN_9X){
			myBrowserExecutable = "command.com";
		}
		else if(platform == LINUX){
			myBrowserExecutable = "mozilla";
		}
		else if(platform == OTHER){
			myBrowserExecutable = "netscape";
		}
	}
}
