/*
 * Opens a URL by running a platform-specific command on a new thread, and reports failures to a
 * listener on the AWT event thread. launchBrowser calls checkPlatform, which reads os.name and
 * sets platform, then checkBrowser, which maps platform to the executable. It then starts a
 * LauncherRunnable that copies the URL, platform and executable, builds the command, runs it
 * through exec and waits for it to exit. Every failure along the way goes through fireErrorEvent
 * as a BrowserLauncherEvent. A successful launch is only logged, and the listener hears nothing.
 */
package com.nokia.phone.installer;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.io.IOException;

public class BrowserLauncher {
    
    /**
     * Together these give "cmd.exe /c start "EMPTY" "<url>"". start takes its first quoted
     * argument as a window title, so the quoted "EMPTY" fills that slot and the quoted URL is read
     * as the target.
     */
    private static final String WIN_PARAM_1  = "/c";
    private static final String WIN_PARAM_2  = "start";
    private static final String WIN_PARAM_3  = "\"EMPTY\"";
    
    
    /**
     * Platform codes, compared with == against the platform field.
     */
    private static int UNKNOWN = 0;
    private static int WIN_NT  = 1;
    private static int WIN_9X  = 2;
    private static int LINUX   = 3;
    private static int OTHER   = 4;
    
    /**
     * Set by checkPlatform on each launchBrowser call and copied by the launcher thread when it is created.
     */
    private int platform = UNKNOWN;

    /**
     * Never null after construction; each error event is delivered to it.
     */
    BrowserLauncherListener myListener = null;
    
    /**
     * Overwritten on every launchBrowser call. myBrowserExecutable keeps the last value
     * checkBrowser assigned.
     */
    private String myURL = "";    
    private String myBrowserExecutable = "";
    
    /**
     * A null listener is rejected here because fireErrorEvent dereferences myListener later, on
     * the event thread, where the failure would be far from its cause.
     */
    public BrowserLauncher(BrowserLauncherListener bll) {
        if (bll == null) {
            throw new NullPointerException(this.getClass().toString() + " - " +
                                           "Listener cannot be null");
        }
        myListener = bll;
    }
    
    /**
     * Returns at once, and the command runs on a new thread. Each call overwrites myURL and
     * platform on this instance; each launcher thread keeps the values it was created with.
     */
    public void launchBrowser(String URL) {
        myURL = URL;
        // Must run before checkBrowser, which reads the platform set here.
        String os = checkPlatform();
        if (platform == UNKNOWN) {
            Utilities.log(this.getClass().toString() + " - " +
                          "Running on unsupported platform: " + os );
            // Reported synchronously from this call, before any thread is started.
            fireErrorEvent(BrowserLauncherEvent.UNSUPPORTED_PLATFORM, null, 
                           "Platform: " + platform );
            return;
        } else {
            Utilities.log(this.getClass().toString() + " - " + 
                          "Running on platform: " + os);
        }
        
        // Depends on platform being set, and its result is read from myBrowserExecutable rather
        // than returned.
        checkBrowser();
        if (myBrowserExecutable.compareTo("") == 0) {
            fireErrorEvent(BrowserLauncherEvent.NO_BROWSER_FOR_PLATFORM, null,
                           "No browser for current platform: " + os);
            return;            
        }
        Utilities.log(this.getClass().toString() + " - " + "Using " + 
                      myBrowserExecutable + " for running the browser");
        Utilities.log(this.getClass().toString() + " - " + "Starting thread..." );
        // The LauncherRunnable field initializers run here, on the calling thread, so the snapshot
        // is taken before start().
        Thread t = new Thread(new LauncherRunnable());
        t.start();
        Utilities.log(this.getClass().toString() + " - " + "Thread started" );        
    }
    
    /**
     * Returns the raw os.name text for logging, and records the chosen family in platform as a
     * side effect.
     */
    private String checkPlatform() {
        String os = System.getProperty("os.name");
        if (os.startsWith("Windows")) {
            // Any Windows name starting with "Windows 9" is treated as the 9x family and run through
            // command.com; every other Windows name uses cmd.exe.
            if (os.startsWith("Windows 9")) {
                platform = WIN_9X;
            } else {
                platform = WIN_NT;
            }
            
        } else if (os.startsWith("Linux")) {
            platform = LINUX;            
        } else {
            platform = OTHER;            
        }
        return os;
    }
    
    private void checkBrowser() {
        // Linux and every other non-Windows name get the same executable, with the URL passed as
        // its argument.
        if (platform == WIN_NT) {
            myBrowserExecutable = "cmd.exe";
        } else if (platform == WIN_9X) {
            myBrowserExecutable = "command.com";            
        } else if (platform == LINUX) {
            myBrowserExecutable = "netscape";            
        } else if (platform == OTHER) {
            myBrowserExecutable = "netscape";
        }
    }
    
    /**
     * Safe to call from any thread, because delivery is queued with invokeLater. reason is null
     * for every id other than UNKNOWN_ERROR.
     */
    private void fireErrorEvent(final int id, final Exception reason, final String otherDetails) {
        Utilities.log(this.getClass().toString() + " - " + 
                      "Calling listener with browserLaunchFailed");
        
        Toolkit.getDefaultToolkit().getSystemEventQueue();
        // The listener is notified on the AWT event thread
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The event source is the outer BrowserLauncher, not this anonymous Runnable.
                myListener.browserLaunchFailed(new BrowserLauncherEvent(BrowserLauncher.this, reason, id, otherDetails));
            }
        });
    }
    
    
    /**
     * Starts the command with its output and error output discarded and its input closed, so
     * no pipe of the child is left open and the child never blocks on a full one.
     */
    private static Process exec(String[] cmd) throws IOException {
        // Error output is merged into standard output, and that output is discarded, so the
        // child's output never needs to be read.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Closing the child's input gives it end-of-file at once if it tries to read.
        proc.getOutputStream().close();
        return proc;
    }

    /**
     * These fields shadow the outer ones of the same names, so run reads only the values captured
     * at construction. A later launchBrowser call on the same instance cannot change a launch
     * already started.
     */
    private class LauncherRunnable implements Runnable {
        
        private final String myURL = BrowserLauncher.this.myURL;
        private final int platform = BrowserLauncher.this.platform;
        private final String myBrowserExecutable = BrowserLauncher.this.myBrowserExecutable;
        
        public void run() {
            if (platform == WIN_NT) {
                try {
                    String cmd[] = { myBrowserExecutable ,WIN_PARAM_1 , WIN_PARAM_2 , WIN_PARAM_3, "\"" + myURL + "\"" };
                    Process p = exec(cmd);
                    
                    // Blocks this launcher thread until the child exits, never the caller of
                    // launchBrowser.
                    int exit = p.waitFor();
                    
                    if ( exit != 0) {
                        // Inside this inner class, getClass names LauncherRunnable, so run's log
                        // lines carry that prefix.
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is invalid: " + exit);
                        // A nonzero exit carries no exception and empty details. Only the code is
                        // logged.
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0, null, "");
                    } else {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is: " + exit );                    
                    }
                } catch (InterruptedException ex) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "Interrupted exception in runnable class");                    
                    ex.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ex, "");
                    
                } catch (IOException ioe) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "IOException in runnable class");                    
                    ioe.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ioe, "");
                }
            } else if (platform == WIN_9X) {
                try {
                    String cmd[] = { myBrowserExecutable ,WIN_PARAM_1 , WIN_PARAM_2, myURL };
                    Process p = exec(cmd);
                    
                    int exit = p.waitFor();
                    
                    if ( exit != 0) {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is invalid: " + exit);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0, null, "");                        
                    } else {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is: " + exit );                    
                    }
                } catch (InterruptedException ex) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "Interrupted exception in runnable class");                    
                    ex.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ex, "");
                    
                } catch (IOException ioe) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "IOException in runnable class");                    
                    ioe.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ioe, "");
                }                
            } else if (platform == LINUX) {
                try {
                    // The URL is the executable's only argument. waitFor returns only when that
                    // process exits, so the thread lives as long as it does.
                    String cmd[] = { myBrowserExecutable , myURL };
                    Process p = exec(cmd);
                    
                    int exit = p.waitFor();
                    
                    if ( exit != 0) {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is invalid: " + exit);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0, null, "");
                    } else {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is: " + exit );                    
                    }
                } catch (InterruptedException ex) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "Interrupted exception in runnable class");                    
                    ex.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ex, "");
                    
                } catch (IOException ioe) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "IOException in runnable class");                    
                    ioe.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ioe, "");
                }                                
            } else if (platform == OTHER) {
                try {
                    // Same command shape as the Linux branch. Only the platform code that selects
                    // it differs.
                    String cmd[] = { myBrowserExecutable , myURL };
                    Process p = exec(cmd);
                    
                    int exit = p.waitFor();
                    
                    if ( exit != 0) {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is invalid: " + exit);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0, null, "");
                    } else {
                        Utilities.log(this.getClass().toString() + " - " + "Exit code is: " + exit );                    
                    }
                } catch (InterruptedException ex) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "Interrupted exception in runnable class");                    
                    ex.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ex, "");
                    
                } catch (IOException ioe) {
                    Utilities.log(this.getClass().toString() + " - " +
                                  "IOException in runnable class");                    
                    ioe.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, ioe, "");
                }                                                
            }
        }
    }
}
