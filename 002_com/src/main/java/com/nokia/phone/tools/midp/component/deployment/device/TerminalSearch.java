package com.nokia.phone.tools.midp.component.deployment.device;

import java.util.Hashtable;

/**
 * The terminals the connectivity layer reports while the link is up, by ID, with their connection
 * types; each one that comes or goes is announced to the deployer's listeners.
 */
class TerminalSearch implements CONADeviceListener {
    private final OBEXDeployer deployer;
    private final Hashtable terminals = new Hashtable();

    TerminalSearch(OBEXDeployer deployer) {
        this.deployer = deployer;
        CONA.getInstance().setDeviceListener(this);
    }

    Hashtable getTerminals() {
        return terminals;
    }

    /** The device ID of a terminal, or -1 when it is not connected. */
    int getID(String terminal) {
        return terminal != null && terminals.containsKey(terminal) ? Integer.parseInt(terminal) : -1;
    }

    public void onDeviceNotify(int devID, int type) {
        if (!OBEXDeployer.isLinkUp(deployer)) {
            return;
        }
        String id = String.valueOf(devID);
        if (type == CONAPI_DEVICE_REMOVED) {
            OBEXDeployer.fireTerminalEvent(deployer, 1, id, (String) terminals.remove(id));
        } else if (type == CONAPI_DEVICE_ADDED) {
            String connection = CONA.getInstance().getConnectionType(devID);
            terminals.put(id, connection == null ? "" : connection);
            OBEXDeployer.fireTerminalEvent(deployer, 0, id, connection);
        }
    }
}
