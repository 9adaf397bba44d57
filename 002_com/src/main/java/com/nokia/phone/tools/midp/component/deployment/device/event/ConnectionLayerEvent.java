package com.nokia.phone.tools.midp.component.deployment.device.event;

import com.nokia.phone.tools.midp.component.deployment.device.Deployable;

/**
 * <code>ConnectionLayerEvent</code> represents typical events of the connection
 * layer of a terminal during the deployment.
 * 
 */
public class ConnectionLayerEvent extends java.util.EventObject {

    /**
     * Identifiers passed as id and returned by getID. They are not contiguous: no constant has the
     * value 5 or 6, so code must not treat them as a dense 0 to 22 range.
     */
    public final static int DEPLOYMENT_NOT_SUPPORTED_ON_THIS_OPERATING_SYSTEM = 0;

    public final static int FAILED_TO_OPEN_NDSJ2METOOBEX_DLL = 1;

    public final static int FAILED_TO_OPEN_SERVICE_LAYER = 2;

    public final static int SERVICE_LAYER_OPENED = 3;

    public final static int FAILED_TO_CLOSE_SERVICE_LAYER = 4;

    public final static int FAILED_TO_FIND_DESTINATION_DEVICE = 7;

    public final static int OPENING_CONNECTION = 8;

    public final static int CONNECTION_OPENED = 9;

    public final static int DEPLOYING_FILE = 10;

    public final static int DEPLOYMENT_SUCCESSFUL = 11;

    public final static int DEPLOYMENT_FAILED = 12;

    public final static int FAILED_TO_DEPLOY_FILE = 13;

    public final static int FAILED_TO_CREATE_FOLDER = 14;

    public final static int FAILED_TO_CHANGE_FOLDER = 15;

    public final static int FAILED_TO_OPEN_CONNECTION = 16;

    public final static int CONNECTION_CLOSED = 17;

    public final static int CARRYING_OUT_REQUEST = 18;

    public final static int FILE_DEPLOYED = 19;

    public final static int INSTALLING_FILE = 20;

    public final static int INSTALLATION_SUCCESSFUL = 21;

    public final static int INSTALLATION_FAILED = 22;

    /**
     * The constructor always overwrites both defaults. A null text is stored as given, so
     * getMessage can return null.
     */
    private int eventId = -1;

    private String message = "";

    /**
     * Constructs a <code>ConnectionLayerEvent</code> object
     */
    public ConnectionLayerEvent(Object source, int id, String text) {
        super(source);

        eventId = id;
        message = text;

        // Bump the shared deployable counter once terminal events have been counted
        if (TerminalEvent.instanceCount != 0) {
            Deployable.count++;
        }
    }

    /**
     * Returns the identifier of this <code>ConnectionLayerEvent</code>.
     * 
     * @return event identifier
     */
    public int getID() {
        return (eventId);
    }

    /**
     * <code><b>getMessage</b></code> returns an appropriate message for this
     * event.
     * 
     * @return message "happening" within the event.
     */
    public String getMessage() {
        return (message);
    }
}
