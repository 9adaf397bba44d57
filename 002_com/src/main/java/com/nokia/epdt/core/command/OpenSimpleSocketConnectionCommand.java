package com.nokia.epdt.core.command;

import com.nokia.epdt.core.config.ConfigResourceBundle;
import com.nokia.epdt.core.connection.Connection;
import com.nokia.epdt.core.connection.ConnectionHandler;
import com.nokia.epdt.core.connection.ConnectionStatus;
import com.nokia.epdt.core.connection.Handler;
import com.nokia.epdt.core.connection.SimpleSocketConnectionFactory;
import com.nokia.epdt.core.connection.SimpleSocketConnectionParameter;
import com.nokia.epdt.core.logging.CoreLogger;
import com.nokia.epdt.core.model.CoreModel;

import org.apache.log4j.Logger;

/**
 * Command to open a simple socket connection.
 *
 */
public class OpenSimpleSocketConnectionCommand implements Command {
    private static Logger log = CoreLogger.getInstance(OpenSimpleSocketConnectionCommand.class);
    /**
     * Host and port are stored as received. The port is parsed only when the command executes.
     */
    private final String host;
    private final String port;

    /**
     * PRIVATE CONSTRUCTOR.
     * Use {@link #create(String, String)} instead.
     *
     * @param host host to connect to
     * @param port to connect to host
     */
    private OpenSimpleSocketConnectionCommand(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Retrieves a new command.
     *
     * @param host host to connect to
     * @param port to connect to host
     * @return command to open a simple socket connection
     */
    public static Command create(String host, String port) {
        return new OpenSimpleSocketConnectionCommand(host, port);
    }

    /**
     * {@inheritDoc}
     */
    public void execute() {
        log.debug("Execute OpenSimpleSocketConnectionAction");
        // If a connection exists with any status other than IDLE or FAILED, execute does nothing.
        // A live connection is therefore never replaced.
        CoreModel coreModel = CoreModel.getInstance();
        // only try to open a new connection if there is no connection yet or previous connection has been closed
        if (coreModel.getConnection() == null
                || coreModel.getConnectionStatus() == ConnectionStatus.IDLE
                || coreModel.getConnectionStatus() == ConnectionStatus.FAILED) {
            // open simple socket connection
            Handler handler = ConnectionHandler.create();
            SimpleSocketConnectionFactory connFactory = new SimpleSocketConnectionFactory();

            // These are the configured defaults, used when the request port does not parse. A
            // non-numeric configured port throws NumberFormatException, which is not caught here.
            SimpleSocketConnectionParameter params = SimpleSocketConnectionParameter.create(
                    ConfigResourceBundle.getValue("epdt.connection.ip.address"),
                    new Integer(ConfigResourceBundle.getValue("epdt.connection.port")));

            try {
                // If port is null or not a number, the exception is logged and the configured host
                // and port are used instead.
                params = SimpleSocketConnectionParameter.create(host, new Integer(port));
            } catch (NumberFormatException e) {
                log.error(e);
            }

            Connection conn = connFactory.create(params, handler);
            // The handler is linked before open, so it already refers to this connection while
            // opening.
            handler.setConnection(conn);
            log.debug("Open simple socket connection");
            conn.open();
            // set current connection if opening the simple socket connection was successful
            if (coreModel.getConnectionStatus() == ConnectionStatus.ESTABLISHED) {
                // The status is read from the model after open returns. If it is not ESTABLISHED,
                // the model keeps its previous connection.
                coreModel.setConnection(conn);
            }
        }
    }
}
