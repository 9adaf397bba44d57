package com.nokia.phone.tool.ncf.environment.util;

import java.io.File;
import java.io.IOException;

/**
 * This class starts an executable file in OS using java.lang.Runtime:exec.
 *
 */

public class ExecProcessStarter {

    /**
     * Only the most recently started process is tracked, and shutdownProcess destroys only this
     * one.
     */
    private Process mbrExecProcess = null;

    /**
     * This method shut down the Executable process
     */

    public synchronized void shutdownProcess() {
        if (mbrExecProcess != null) {
            mbrExecProcess.destroy();
            mbrExecProcess = null;
        }
    }

    /**
     * This method starts an application in OS using execStringParam.
     *
     */

    public synchronized void startProcess(String productHomeParam, String execStringParam, boolean readStreamsParam)
            throws IOException {
        // Cleared before the start attempt, so a failed start leaves no process to destroy; a
        // process started earlier is no longer tracked from here on.
        mbrExecProcess = null;

        //Start exec process
        Runtime curRunTime = Runtime.getRuntime();

        File curExecFile = new File(execStringParam);
        writeLog("start path = " + execStringParam + ", product home = " + productHomeParam);
        // The whole execStringParam must name an existing file, because it is checked as one path
        // and not split into command and arguments.
        if (curExecFile.exists()) {
            try {
                mbrExecProcess = curRunTime.exec(new String[] {execStringParam},
                        null,
                        new File(productHomeParam));

                //Init output reader
                if (readStreamsParam) {
                    // Start daemon threads that redirect the process output
                    // streams so that the process does not block on a full
                    // output buffer.
                    Thread.sleep(100);
                    Runnable stdout = new StreamReader(mbrExecProcess.getInputStream(), System.out);
                    Runnable stderr = new StreamReader(mbrExecProcess.getErrorStream(), System.err);
                    Thread stdoutReader = new Thread(stdout);
                    Thread stderrReader = new Thread(stderr);
                    // Daemon threads let the JVM exit while the child process is still writing
                    // output.
                    stdoutReader.setDaemon(true);
                    stderrReader.setDaemon(true);
                    stdoutReader.start();
                    stderrReader.start();
                }
            } catch (Exception ex) {
                String curMsg = "Failed to start product " + execStringParam + ". " + ex.toString();

                writeLog(curMsg);
                throw new IOException(curMsg);
            }
        } else {
            String curMsg = "Failed to start " + execStringParam + ", product does not exist.";

            writeLog(curMsg);
            throw new IOException(curMsg);
        }
    }

    /**
     * This method writes information to standard out.
     *
     */
    private static void writeLog(String textParam) {
        System.out.println("[" + "ExecProcessStarter" + "] " + textParam);
    }
}
