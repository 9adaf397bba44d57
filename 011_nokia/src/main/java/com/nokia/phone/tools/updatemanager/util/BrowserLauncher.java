/*
 * Opens a URL by starting an external program chosen from the os.name system property, running it
 * on a new thread and waiting for it to exit. launchBrowser first classifies the platform and
 * picks the executable, reporting an error at once if none is found. Otherwise LauncherRunnable
 * builds the platform's command line, runs it, and turns a non-zero exit code or an exception into
 * a BrowserLauncherEvent. Every failure reaches the listener through fireErrorEvent on the AWT
 * event thread. Each call overwrites the platform, executable and URL fields, which the thread's
 * runnable copies when it is created.
 */
package com.nokia.phone.tools.updatemanager.util;

import java.io.IOException;

/** Launches a web browser for a URL in a separate thread, using a
 * platform-specific executable. Failures are reported to a listener.
 */
public class BrowserLauncher {

    /**
     * Arguments for the Windows shell: /c runs one command, which is start. On NT-family systems
     * the quoted third argument fills the window-title slot of start, so the URL is not taken as
     * the title.
     */
    private static final String WIN_PARAM_1 = "/c";

    private static final String WIN_PARAM_2 = "start";

    private static final String WIN_PARAM_3 = "\"EMPTY\"";

    /**
     * Supported platforms.
     */
    private static int UNKNOWN = 0;

    private static int WIN_NT = 1;

    private static int WIN_9X = 2;

    private static int LINUX = 3;

    private static int OTHER = 4;

    /**
     * Holds the found platform.
     */
    private int platform = UNKNOWN;

    /**
     * Reference to a listener.
     */
    private BrowserLauncherListener myListener = null;

    /**
     * Holds the URL to launch.
     */
    private String myURL = "";

    /**
     * Holds an executable to use for invoking the browser.
     */
    private String myBrowserExecutable = "";

    /** 
     * Constructor.
     */
    public BrowserLauncher(BrowserLauncherListener listener) {
        // The listener is required because every failure, including those found before any thread
        // starts, is reported only through it.
        if (listener == null) {
            throw new NullPointerException(getClass().toString() + " - "
                    + "Listener cannot be null");
        }
        this.myListener = listener;
    }

    /** 
     * Launches a browser.
     * @param url The URL to launch in the browser
     */
    public void launchBrowser(String url) {
        // Never throws for a failed launch; the outcome is known only through a
        // browserLaunchFailed call or the absence of one.
        myURL = url;
        String tmpPlatformName = checkPlatform();
        if (platform == UNKNOWN) {
            Logger.log(getClass().toString() + " - "
                    + "Running on unsupported platform: " + tmpPlatformName);
            fireErrorEvent(BrowserLauncherEvent.UNSUPPORTED_PLATFORM, null,
                    "Found platform: " + platform);
            return;
        }

        Logger.log(getClass().toString() + " - " + "Running on platform: "
                + tmpPlatformName);

        checkBrowser();
        // An empty executable means checkBrowser matched no platform code.
        if (myBrowserExecutable.compareTo("") == 0) {
            fireErrorEvent(BrowserLauncherEvent.NO_BROWSER_FOR_PLATFORM, null,
                    "No browser for current platform: " + tmpPlatformName);
            return;
        }

        Logger.log(getClass().toString() + " - " + "Using "
                + myBrowserExecutable + " for running the browser");
        Logger.log(getClass().toString() + " - " + "Starting thread...");
        // The launch runs on its own thread because waitFor blocks until the started program
        // exits; launchBrowser returns as soon as the thread is started.
        Thread t = new Thread(new LauncherRunnable());
        t.start();
        Logger.log(getClass().toString() + " - " + "Thread started");
    }

    /**
     * Classifies os.name by prefix. A Windows name starting with "Windows 9", such as "Windows 98",
     * counts as WIN_9X, and other Windows names as WIN_NT. Names starting with Linux give LINUX,
     * and everything else gives OTHER.
     */
    private String checkPlatform() {
        // Determine operating system:
        String tmpPlatformName = System.getProperty("os.name");
        if (tmpPlatformName.startsWith("Windows")) {
            if (tmpPlatformName.startsWith("Windows 9")) {
                platform = WIN_9X;
            }
            else {
                platform = WIN_NT;
            }
        }
        else if (tmpPlatformName.startsWith("Linux")) {
            platform = LINUX;
        }
        else {
            platform = OTHER;
        }

        return tmpPlatformName;
    }

    /**
     * Maps each platform code to the program to start: the command interpreter on Windows and a
     * browser name elsewhere. UNKNOWN leaves the previous value, which is empty on a new instance.
     */
    private void checkBrowser() {
        if (platform == WIN_NT) {
            this.myBrowserExecutable = "cmd.exe";
        }
        else if (platform == WIN_9X) {
            this.myBrowserExecutable = "command.com";
        }
        else if (platform == LINUX) {
            this.myBrowserExecutable = "mozilla";
        }
        else if (platform == OTHER) {
            this.myBrowserExecutable = "netscape";
        }
    }

    /**
     * Starts the command with its output and error output discarded and its input closed, so
     * no pipe of the child is left open and the child never blocks on a full one.
     */
    private static Process exec(String[] cmd) throws IOException {
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        proc.getOutputStream().close();
        return proc;
    }

    /**
     * Builds a BrowserLauncherEvent and delivers it later on the AWT event thread, so failures
     * found on the calling thread and on the launcher thread reach the listener the same way. e
     * may be null, and details may be empty.
     */
    private void fireErrorEvent(final int errorId, final Exception e,
            final String details) {
        Logger.log(getClass().toString() + " - "
                + "Calling listener with browserLaunchFailed");
        java.awt.Toolkit.getDefaultToolkit().getSystemEventQueue();
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                myListener.browserLaunchFailed(new BrowserLauncherEvent(BrowserLauncher.this,
                        e, errorId, details));
            }
        });

    }

    private class LauncherRunnable implements Runnable {

        // Copies taken when the runnable is created, so a later call cannot change this launch.
        private final int platform = BrowserLauncher.this.platform;

        private final String myBrowserExecutable = BrowserLauncher.this.myBrowserExecutable;

        private final String myURL = BrowserLauncher.this.myURL;

        /**
         * @see java.lang.Runnable#run()
         */
        public void run() {
            // On NT the command is cmd.exe /c start "EMPTY" <url>; start hands the URL off and
            // returns, so the exit code reflects the shell rather than the browser session.
            if (platform == WIN_NT) {
                try {
                    String cmd[] = {myBrowserExecutable, WIN_PARAM_1,
                            WIN_PARAM_2, WIN_PARAM_3, "\"" + myURL + "\""};
                    Logger.log("a seperate process for the launcher is about to be created.");
                    Process p = exec(cmd);
                    // Blocks this launcher thread until the shell exits; a non-zero code is
                    // reported as EXIT_CODE_NOT_0, with the URL as details.
                    int exitCode = p.waitFor();
                    if (exitCode != 0) {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is invalid: " + exitCode);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0,
                                null, "URL: " + myURL);
                    }
                    else {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is: " + exitCode);
                    }
                }
                catch (InterruptedException e) {
                    Logger.log(getClass().toString() + " - "
                            + "Interrupted exception in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "InterruptedException while waiting for browser process");
                }
                catch (IOException e) {
                    Logger.log(getClass().toString() + " - "
                            + "IOException in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "IOException while waiting for browser process");
                }
            }
            else if (platform == WIN_9X) {
                // Windows 9x uses command.com /c start <url>, without the title argument.
                String cmd[] = {myBrowserExecutable, WIN_PARAM_1, WIN_PARAM_2,
                        myURL};
                try {
                    Process p = exec(cmd);
                    int exitCode = p.waitFor();
                    if (exitCode != 0) {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is invalid: " + exitCode);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0,
                                null, "");
                    }
                    else {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is: " + exitCode);
                    }
                }
                catch (InterruptedException e) {
                    Logger.log(getClass().toString() + " - "
                            + "Interrupted exception in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "InterruptedException while waiting for browser process");
                }
                catch (IOException e) {
                    Logger.log(getClass().toString() + " - "
                            + "IOException in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "IOException while waiting for browser process");
                }

            }
            else if (platform == LINUX) {
                // On Linux the browser program itself is run with the URL as its only argument.
                // Passing an array keeps the URL as one argument with no shell parsing, and
                // waitFor blocks until that browser process exits.
                String cmd[] = new String[2];

                cmd[0] = myBrowserExecutable;
                cmd[1] = myURL;

                try {
                    Logger.log("The seperate process for the launcher is about to be created");

                    Process p = exec(cmd);
                    int exitCode = p.waitFor();

                    if (exitCode != 0) {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is invalid: " + exitCode);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0,
                                null, "");
                    }
                    else {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is: " + exitCode);
                    }
                }
                catch (InterruptedException e) {
                    Logger.log(getClass().toString() + " - "
                            + "Interrupted exception in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "InterruptedException while waiting for browser process");
                }
                catch (IOException e) {
                    Logger.log(getClass().toString() + " - "
                            + "IOException in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "IOException while waiting for browser process");
                }

            }
            else if (platform == OTHER) {
                // Other platforms follow the same pattern, running netscape directly with the URL.
                try {

                    String cmd[] = {myBrowserExecutable, myURL};
                    Process p = exec(cmd);
                    int exitCode = p.waitFor();

                    if (exitCode != 0) {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is invalid: " + exitCode);
                        fireErrorEvent(BrowserLauncherEvent.EXIT_CODE_NOT_0,
                                null, "");
                    }
                    else {
                        Logger.log(getClass().toString() + " - "
                                + "Exit code is: " + exitCode);
                    }
                }
                catch (InterruptedException e) {
                    Logger.log(getClass().toString() + " - "
                            + "Interrupted exception in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "InterruptedException while waiting for browser process");
                }
                catch (IOException e) {
                    Logger.log(getClass().toString() + " - "
                            + "IOException in runnable class");
                    e.printStackTrace();
                    fireErrorEvent(BrowserLauncherEvent.UNKNOWN_ERROR, e,
                            "IOException while waiting for browser process");
                }
            }

        }
    }
}
