/*
 * Answers SNMP reads for a table of server (servlet) entries taken from the extension manager.
 * getValue maps a category, subcategory and leaf to either the server count or one column of one
 * row. getNextOid walks the node from its scalar entry through the table, using the same row
 * count. The server array is fetched on first use and kept until reset clears it, so repeated
 * reads see one snapshot.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.ext.mgmt.ExtServerSession;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.Oid;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

/**
 * Implements the MIB node for server (Servlet) information. 
 */
public class ServerTableMib extends SnmpNode {
	
    // interface providing server (servlet) information
    protected ExtensionManager serverInfoSource = null; 
    // the list in the servletInfo
    protected ExtServerSession[] servers = null; 
    
	/**
	 * Creates an instance for this node level and OID.
	 */
	public ServerTableMib(String name, int[] nodeID, String parentOID) {
		super(name, nodeID, parentOID);       
        // If the management services are unavailable, the NullPointerException is swallowed,
        // serverInfoSource stays null and the table reads as empty.
        try {
            serverInfoSource = 
                SnmpAgentManager.getInstance().getManagementServices().
                getExtensionManagement();
        }
        catch (NullPointerException e) {
        }
	}

	/**
	 * Returns the value of variable, of the form requested and of the
	 * correct leaf type. Non-writable.
	 */
	protected AsnValue getValue(int category, int subcategory, int leaf)
		throws SnmpErrorCodeException {    
    
		AsnValue value = null;
		// Stays -1 when a lookup throws, so a failed read returns the integer -1 instead of an
		// error.
		int intValue = -1;
    
        try {      
            switch (category) {    
                case 1: // tabular information about servers
                    // Subcategory 0 of category 1 is the row count; any other subcategory gets tag
                    // 1.
                    if (subcategory == 0) {
                        intValue = getServerCount();
                    }
                    else {
                        value = SnmpPdu.encodeTag(1);
                    }
                    break;
        
                case 2: // server specifications and params
                    // Rows are numbered from 0 in leaf. Example: with 3 servers, leaf 3 is greater
                    // than 2 and gets tag 1, while leaf 0 with subcategory 1 returns the integer
                    // 1.
                    loadServers();    
                    // if the leaf index doesn't exist...
                    if (leaf > getServerCount() - 1) {
                        value = SnmpPdu.encodeTag(1);
                    }
                    else {
                        switch (subcategory) {

                            case 1: // server instance number (simply index + 1)
                                intValue = leaf + 1;
                                break;

                            case 2: // server name
                                value = new AsnValue(servers[leaf].getName());
                                break;

                            case 3: // server description
                                value = new AsnValue(servers[leaf].getServletInfo());
                                break;

                            case 4: // server state, looked up by name
                                 // The state is requested by name on each read, so it is current
                                 // even though the server list comes from the cached snapshot.
                                 value = new AsnValue(serverInfoSource.findServlet(
                                                      servers[leaf].getName()).isAvailable());
                                break;
                            default: // unsupported index
                                value = SnmpPdu.encodeTag(0);
                        }
                    }
                    break;
                default: // "virtually" undefined
                    value = SnmpPdu.encodeTag(0);
            }
        }

        catch (NullPointerException e) {
            // don't do anything, default will handle this
        }
        catch (ArrayIndexOutOfBoundsException e) {
            // don't do anything, default will handle this
        }
        // Every case that set no object value, including the caught exceptions, ends here as an
        // integer.
        if (value == null) {
            value = new AsnValue(intValue); // integer result, -1 if it couldn't be read
        }
		return value;
	}

    // returns the OID following the given position, using the current
    // server count for the table rows
    protected Oid getNextOid(int category, int subcategory, int leaf) {
        Oid nextOid = null;
        // Counted once before branching, so every table step uses the same row total; a null
        // source gives 0 rows.
        int serverCount = getServerCount();
        if (oid != null) {
            int parentOID = oid[0];
            int tableOID = 0;
            // the node's scalar entry
            if (category == -1 || (category == 1 && subcategory == -1)) {
                // Before the node, or at the table's count entry, the next OID is the scalar entry
                // oidPrefix.oid[0].0.
                nextOid = 
                    new Oid(oidPrefix + "." + parentOID + "." + tableOID);
            }
            else {
                if (category == 1) { // find first item in table
                    // The 4 matches the four columns getValue serves in category 2.
                    nextOid = getTableEntryOid(oid[1], 
                                               -1, -1, 4, serverCount);
                }
                else { // previous is in table
                    // Any category other than 1 or 2 leaves nextOid null.
                    if (category == 2) { // find next row or column as needed
                        nextOid = getTableEntryOid(category, 
                                                   subcategory, leaf, 4, serverCount);
                    }
                }
            }
        }    
        return nextOid;
    }
    
   
    /**
     * Dropping the snapshot makes the next read fetch the server list again.
     */
    protected void reset() {
        servers = null;
    } 

    protected void loadServers() {
        // A null result from getServletEntries leaves servers null, so the fetch is tried again on
        // the next call.
        if (servers == null && serverInfoSource != null) {
            servers = serverInfoSource.getServletEntries();  
        }
    }
    
    protected int getServerCount() {
        loadServers();
        if (servers == null) {
            return 0;
        }
        else {
            return servers.length;
        }
    }    
}
