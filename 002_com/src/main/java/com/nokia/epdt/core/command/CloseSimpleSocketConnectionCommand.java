/*
 * Closes the connection held in the shared core model, if there is one. It then ends the process
 * when the model reports the connection idle and none of the preferences, diagnostics or utilities
 * windows is visible. Instances come only from create().
 */
package com.nokia.epdt.core.command;

import com.nokia.epdt.core.connection.Connection;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;

import org.apache.log4j.Logger;

/**
 * Command to close a simple socket connection.
 *
 */
public class CloseSimpleSocketConnectionCommand implements Command {
    private static Logger log = CoreLogger.getInstance(CloseSimpleSocketConnectionCommand.class);

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create()} instead.
     */
    private CloseSimpleSocketConnectionCommand() {
    }

    /**
     * Retrieves a new command.
     *
     * @return command to close a simple socket connection
     */
    public static Command create() {
        return new CloseSimpleSocketConnectionCommand();
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        log.debug("Execute CloseSimpleSocketConnectionCommand");
        Connection con = CoreModel.getInstance().getConnection();
        if (con != null) {
            log.debug("Close simple socket connection");
            con.close();
        }

        // The status is read after close(), so this check sees whatever status closing left
        // behind. If any of the three windows is still visible, the application keeps running.
        if (CoreModel.getInstance().getConnectionStatus() == ConnectionStatus.IDLE
                && !CoreModel.getInstance().getPreferencesUI().isVisible()
                && !CoreModel.getInstance().getDiagnosticsUI().isVisible()
                && !CoreModel.getInstance().getUtilitiesUI().isVisible()) {
            System.exit(0);
        }
    }
}
