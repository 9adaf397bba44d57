/*
 * Shared base for the push gateway CLI commands, adding one helper to CommandBase. checkErrorCode
 * turns a nonzero status returned by a remote setter into a ServerException, which each command's
 * own catch block then reports to the console.
 */
package com.nokia.wap.gw.admin.cli.push;

import com.nokia.wap.gw.admin.cli.commands.CommandBase;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.server.ppg.management.ManagementErrorCode;

/**
 * Base for all Push Gateway CLI commands.<br>
 */

public abstract class PushCommand extends CommandBase {

    
    /**
     * Checks if the specified error code is OK (0). If it
     * is not, a ServerException with the error description is thrown.
     *
     * @param errorCode error code
     */

    protected void checkErrorCode(int errorCode)
            throws ServerException {
        
        // Zero is the only success value; any other number, negative ones included, throws.
        if (errorCode != 0) {
            ManagementErrorCode error = new ManagementErrorCode(errorCode);
            // The exception code is always 1. The numeric status survives only through the
            // description that ManagementErrorCode gives for it.
            throw new ServerException(1, error.getError());
        }
    }
}
