/*
 * Runs the interactive console mode. It logs in if no session was passed, clears the screen and
 * prints the server version. It then loops: it reads a line, completes it through
 * CommandDispatcher, and either executes it or, when several commands match, prefills their common
 * prefix on the next prompt. A single background TimeoutThread watches the static
 * commandStartTime, which readCommand sets only while waiting at the prompt; once the user has
 * been idle longer than timeoutMillis, the thread disconnects and exits the process. The running
 * flag, cleared when the loop ends, tells that thread to stop without exiting, and readLine is
 * also used by AdminCli for its host prompt.
 */
package com.nokia.wap.gw.admin.cli;

import com.nokia.wap.gw.admin.I_ManagementServer;
import com.nokia.wap.gw.admin.I_ManagementSession;
import com.nokia.wap.gw.admin.I_RemoteAdminUser;
import com.nokia.wap.gw.admin.I_RemoteServerManager;
import com.nokia.wap.gw.admin.cli.commands.ShowAboutCommand;
import com.nokia.wap.gw.admin.cli.paramlist.ParamList;
import com.nokia.wap.gw.common.ServerException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;

/**
 * Class that implements the interactive command mode. It includes 
 * command completing, etc. 
 */
public class InteractiveSession {

    /**
     * Idle limit at the prompt; any negative value disables the timeout, because TimeoutThread
     * treats timeoutMillis < 0 as never expired.
     */
    private static volatile long timeoutMillis = 600000; // Default 10 minutes.
    /**
     * Time the current prompt began, or -1 while no prompt is waiting; shared with TimeoutThread,
     * which never times out while it is -1.
     */
    private static volatile long commandStartTime = -1;
    /**
     * One watcher thread for the whole process; runSession starts it only if it is not already
     * alive.
     */
    private static TimeoutThread timeoutThread = new TimeoutThread();

    /**
     * Cleared when the command loop ends so the timeout thread leaves its loop without forcing an
     * exit.
     */
    private static volatile boolean running = true;

    /**
     * Reader over standard input shared by every readLine call, so lines it has buffered ahead
     * are not lost between calls; made again when System.in is replaced.
     */
    private static BufferedReader stdinReader = null;
    private static InputStream stdinSource = null;

    /**
     * Number of empty lines prepareSession prints to push earlier output off the screen.
     */
    private static final int blankLineCount = 200;
    
    /**
     * Session execution.
     * 
     * @param params    Parameters.
     * @param manager   Server.
     * @param session   Management Session.
     */
    public static void runSession(ParamList params, I_ManagementServer manager, 
            I_ManagementSession session) {

        if (session == null) {
            // Up to three console login attempts; a null result makes getRemoteManager return null
            // below, so the session ends with a message.
            session = login(manager, params);
        }

        I_RemoteServerManager remote = getRemoteManager(params, session);
        if (remote == null) {
            ConsoleOutput.printMessage("Can't get management session.", params);
            return;
        }

        prepareSession(remote, session, params);
        
        // Params are set on every call so that a timeout disconnects and reports through the
        // current output settings.
        timeoutThread.setParams(params);
        if (!timeoutThread.isAlive()) {
            new CommandDispatcher(); // Instance created only for its constructor's side effects.
            timeoutThread.start();
        }
        
        commandLoop(params, remote, session);
        
        // Lets the timeout thread finish its next one-second poll and stop without calling
        // System.exit.
        running = false;
    }


    /** 
     * Sets the session timeout in minutes. Default is 10 minutes.
     * 
     * @param minutes   Timeout in minutes. 
     *                  A negative value sets session to never timeout.
     */
    public static void setTimeout(int minutes) {
        // For example 5 gives 300000 ms; a negative count stays negative and disables the timeout.
        timeoutMillis = minutes * 60 * 1000;
    }

    private static void commandLoop(ParamList params, I_RemoteServerManager remote,
            I_ManagementSession session) {
        // Null when the admin name can't be read, in which case prompt shows "-" for both user and
        // host.
        String user = getAdminName(session, params);
        String command = readCommand("", remote, user, session);
        String prevCommand = "";
        
        while (command != null && !command.equals("exit") && !command.equals("quit")) {
            // A null result means the text matches no command, so it is retried as a field name
            // under show, and failing that it is executed unchanged so the dispatcher can report
            // it.
            String[] newCommand = CommandDispatcher.complete(command, params);

            if (newCommand == null) {
                // Try to complete as a field.
                newCommand = CommandDispatcher.complete("show " + command, params);
                if (newCommand == null) {
                    newCommand = new String[1];
                    newCommand[0] = command;
                }
            }
            
            // Exactly one match: run it locally, and only when execute returns true pass it on to
            // executeWithSession with the remote manager.
            if (newCommand.length == 1) {
                if (CommandDispatcher.execute(newCommand[0], params)) {
                    CommandDispatcher.executeWithSession(newCommand[0],
                            remote, session, params);
                }
                prevCommand = "";
            } else {
                // Multiple matches. Accept the common part.
                String tmpCommand = prevCommand;
                // Example: matches "show status" and "show stats" give "show stat", which is
                // prefilled on the next prompt; if the user adds nothing, the same prefix comes
                // back, so the next line starts empty instead of repeating it forever.
                prevCommand = commonPrefix(newCommand);
                if (tmpCommand.equals(prevCommand)) {
                    // Nothing new. Start the next line empty.
                    prevCommand = "";
                }
            }
            command = readCommand(prevCommand, remote, user, session);
        }
    }
    
    private static String readCommand(String initialString, I_RemoteServerManager remote,
            String user, I_ManagementSession session) {
        // Queried from the server before every prompt; any failure counts as not a trial version.
        boolean trialVersion = isTrialVersion2(remote, session);

        String command;
        
        // The timeout clock runs only while waiting for input and is reset to -1 before the
        // command executes, so a long-running command never triggers the timeout.
        commandStartTime = System.currentTimeMillis();
        command = prompt(initialString, user, trialVersion);
        commandStartTime = -1;
        
        return command;
    }

    /**
     * Reads a line from standard input.
     * This is a wrapper of BufferedReader to abstract platform input.
     * 
     * @return A line read from standard input. Null at end of input.
     */
    public static String readLine() {
        // Returned unchanged when reading fails with an IOException, so callers get an empty line
        // there and null only at end of input.
        String retString = "";
        BufferedReader br;
        InputStreamReader reader;
        
        if (stdinReader == null || stdinSource != System.in) {
            try {
                // Decodes input in the console charset from ConsoleOutput, falling back to the
                // platform default when that charset isn't supported.
                reader = new InputStreamReader(System.in,
                        ConsoleOutput.getConsoleCharset());
                br = new BufferedReader(reader);
                
            } catch (UnsupportedEncodingException e) {
                reader = new InputStreamReader(System.in);
                br = new BufferedReader(reader);
            }
            stdinReader = br;
            stdinSource = System.in;
        }
        br = stdinReader;
        
        try {
            retString = br.readLine();
        } catch (IOException e) {
            System.out.println("IOException in reading standard input");
        }

        return retString;
    }

    /**
     * Command prompt and readline.
     * 
     * @param prefix Any text that is prefixed to the line that is input.
     * @param user Username.
     * @param isTrialVersion Is trial version.
     * @return An input line.
     */
    public static String prompt(String prefix, String user, 
            boolean isTrialVersion) {

        // connectedHost includes the port, so a prompt looks like "admin:localhost:1099> "
        // followed by the prefix.
        String host = AdminCli.getConnectedHost();
        if (host == null || host.length() == 0) {
            host = "-";
        }
        // Without a user the host is hidden too, giving "-:-> ".
        if (user == null) {
            user = "-";
            host = "-";
        }
        String promptString = user + ":" + host;
        if (isTrialVersion) {
            promptString = promptString + "(trial version)> ";
        } else {
            promptString = promptString + "> ";
        }

        // The prefix is printed after the prompt so the user continues typing from it, and it is
        // joined to the read line so the caller gets the whole command; end of input gives null.
        System.out.print(promptString + prefix);

        String command = readLine();
        return command == null ? null : prefix + command;
    }


    private static boolean isTrialVersion2(I_RemoteServerManager remote, 
            I_ManagementSession session) {

        boolean retValue = false;
        
        try {
            String sessionId = session.getSessionId();
            // Any exception from the session or the license manager is swallowed and leaves the
            // result false.
            retValue = remote.getRemoteLicenseManager(sessionId).
                        isTrialVersion(sessionId);
        } catch (Exception e) { }
        
        return retValue;
    }
    
    private static String getAdminName(I_ManagementSession target,
            ParamList params) {
        String retValue = null;
    
        try {
            I_RemoteAdminUser admin = target.getAdmin();
            if (admin != null) {
                retValue = admin.getUsername(target.getSessionId());
            }
        } catch (Exception e) {
            ConsoleOutput.reportError(e, params);
            ConsoleOutput.printMessage("Can't get the admin name.", params);
        }

        return retValue;
    }

    /**
     * Builds the longest prefix shared by all entries one column at a time; for {"show status",
     * "show stats"} columns 0 to 8 agree and column 9 ('u' against 's') stops it at "show stat".
     */
    private static String commonPrefix(String[] arr) {
        String retVal = "";
        int strIndex = 0;
        boolean sameChar;
        
        while (true) {
            char sameChar2 = 0;
            for (int i = 0; i < arr.length; i++) {
                // Stops as soon as the shortest entry is exhausted, so the prefix is never longer
                // than any match.
                if (arr[i].length() < strIndex + 1) {
                    // Last char.
                    return retVal;
                }
                // The first entry's character becomes the reference for this column; a zero char
                // marks that it is not yet set.
                if (sameChar2 == 0) {
                    sameChar2 = arr[i].charAt(strIndex);
                }
                sameChar = arr[i].charAt(strIndex) == sameChar2;
                if (sameChar == false) {
                    return retVal;
                }
            }
            retVal = retVal.concat(new String(new char[] {sameChar2}));
            strIndex++;
        }
    }

    private static I_ManagementSession login(I_ManagementServer manager, ParamList params) {
        // After three failed logins the method returns null.
        final int maxAttempts = 3;
        String user;
        String password;
        I_ManagementSession session = null;
        
        for (int i = 0; i < maxAttempts; i++) {

            System.out.print("username: ");
            user = readLine();

            System.out.print("password: ");
            password = readLine();
            // createSession reports its own errors and returns null on failure, which leads to the
            // next attempt.
            session = AdminCli.createSession(user, password, manager, params);
            if (session != null) {
                break;
            }
        }
        
        if (session == null) {
            ConsoleOutput.printMessage("Can't connect to server.", params);
        }

        return session;
    }

    private static I_RemoteServerManager getRemoteManager(ParamList params, 
            I_ManagementSession session) {
        I_RemoteServerManager retValue = null;
        
        try {
            if (session != null) {
                retValue = session.getRemoteServerManager();
            }
        } catch (ServerException e) {
            ConsoleOutput.printMessage("Can't get remote manager.", params);
        } catch (RemoteException e) {
            ConsoleOutput.printMessage("Remote exception in getting remote manager.", params);
        }

        return retValue;
    }
    
    /**
     * Runs once before the loop: prints blank lines to clear the screen, then shows the server
     * version through ShowAboutCommand.
     */
    private static void prepareSession(I_RemoteServerManager remoteServerManager, 
            I_ManagementSession session, ParamList params) {
        // Clear the screen.
        for (int i = 0; i < blankLineCount; i++) {
            ConsoleOutput.printMessage("", params);
        }
        
        // Show GW version.
        ShowAboutCommand.printVersion(remoteServerManager, session, params);
    }

    /**
     * Polls once a second, so a timeout is noticed up to about a second after the deadline.
     */
    private static class TimeoutThread extends Thread {
        private ParamList params = null;

        void setParams(ParamList arg) {
            params = arg;
        }

        private static boolean notExpired() {
            long start = commandStartTime;
            long limit = timeoutMillis;
            return start == -1 || limit < 0 || System.currentTimeMillis() < start + limit;
        }

        @Override
        public void run() {
            // Keeps sleeping while the session runs and either no prompt is waiting, the timeout
            // is disabled, or the deadline has not passed; a prompt started at time t with the
            // default 600000 ms ends the loop at the first poll after t + 600000.
            while (running && notExpired()) {
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt also ends the loop, and while running is still true it is
                    // handled below exactly like a timeout.
                    System.out.println("TimeoutThread interrupted");
                    e.printStackTrace();
                    break;
                }
            }
            // running is false only after the command loop has ended, in which case the thread
            // simply finishes.
            if (running) {
                // Timeout occurred.
                System.out.println("\nTimeout occurred. Exiting...");
                // Disconnects from the server before exiting with the exit code ConsoleOutput has
                // recorded.
                AdminCli.disconnect(params);
                System.exit(ConsoleOutput.getExitCode());
            }
        }
    }
}
