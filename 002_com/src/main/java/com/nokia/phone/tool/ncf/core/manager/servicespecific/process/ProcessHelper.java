package com.nokia.phone.tool.ncf.core.manager.servicespecific.process;

import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productdetector.NCFWinProductDetector;
import com.nokia.phone.tool.ncf.core.manager.servicespecific.process.productstopper.NCFNativeProcessStopper;

/**
 * Static helpers sharing one detector. synchronized static serializes all calls on the class.
 */
public class ProcessHelper {
    private static NCFWinProductDetector mbrDetector = new NCFWinProductDetector();




/**
 * closeProcessesByNameAndExecPath kills every process found by findProcessesByNameAndExecPath.
 * @param processName name of process.
 * @param execPath execution path of process.
 */
    public synchronized static void closeProcessesByNameAndExecPath(String processName, String execPath) {
        // Every close call replaces the shared detector with a new one, so later find calls use
        // that new instance.
        mbrDetector = new NCFWinProductDetector();

        long[] processesListToClose = mbrDetector.findProcessesByNameAndExecPath(processName, execPath);
        // Kills the found ids in order; an empty result kills nothing.
        for (int i = 0; i < processesListToClose.length; i++)
        {
            writeLog("killing process, process id = " + processesListToClose[i]);
            NCFNativeProcessStopper.killProcess(processesListToClose[i]);
        }
    }

/**
 * findProcessesByNameAndExecPath returns the ids of the processes matching the name and execution path.
 * @param processName parameter name of the invoked process.
 * @param execPath parameter execution path of the invoked process.
 * @return long [] returns long array of process ids.
 */

    public synchronized static long[] findProcessesByNameAndExecPath(String processName, String execPath) {
        return mbrDetector.findProcessesByNameAndExecPath(processName, execPath);
    }

    private static void writeLog(String text) {
        System.out.println("[ProcessHelper] " + text);
    }
}
