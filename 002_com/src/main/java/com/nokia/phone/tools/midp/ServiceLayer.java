/*
 * Keeps the terminals a DeploymentTool can reach, keyed by device ID as a decimal string, each
 * mapped to its connection type. The constructor registers with the CONA singleton for device
 * callbacks. Each added or removed device updates the map and is passed on to the tool as a
 * terminal event.
 */
package com.nokia.phone.tools.midp;

import com.nokia.phone.tools.midp.component.deployment.device.CONA;
import com.nokia.phone.tools.midp.component.deployment.device.CONADeviceListener;

import java.util.Hashtable;

/** The phones the connectivity layer reports, by ID, with their connection types. */
class ServiceLayer implements CONADeviceListener {
    private DeploymentTool tool;
    private Hashtable terminals = new Hashtable();

    /**
     * CONA holds a single listener, so registering here replaces any listener it held before.
     */
    ServiceLayer(DeploymentTool tool) {
        this.tool = tool;
        CONA.getInstance().setDeviceListener(this);
    }

    Hashtable getTerminals() {
        return terminals;
    }

    /** The device ID of a terminal, or -1 when it is not connected. */
    int getID(String terminal) {
        // Keys are the decimal form of device IDs, so a key that is present always parses back;
        // for example, "3" gives 3.
        return terminals.containsKey(terminal) ? Integer.parseInt(terminal) : -1;
    }

    public void onDeviceNotify(int devID, int type) {
        String id = String.valueOf(devID);
        if (type == CONAPI_DEVICE_REMOVED) {
            // remove returns the stored connection type, or null for an ID never added; the
            // disconnect event fires either way.
            String connection = (String) terminals.remove(id);
            DeploymentTool.fireTerminalEventFor(tool, DeploymentTool.TERMINAL_DISCONNECTED, id, connection);
        } else if (type == CONAPI_DEVICE_ADDED) {
            String connection = CONA.getInstance().getConnectionType(devID);
            // Hashtable takes no null values, so a missing connection type is stored as "". The
            // event still gets the raw value, which may be null.
            terminals.put(id, connection == null ? "" : connection);
            DeploymentTool.fireTerminalEventFor(tool, DeploymentTool.TERMINAL_CONNECTED, id, connection);
        }
    }
}
