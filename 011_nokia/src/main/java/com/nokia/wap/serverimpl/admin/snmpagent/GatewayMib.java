/*
 * Answers SNMP reads for gateway-wide status values by querying manager interfaces that are cached
 * once at construction. getValue accepts only instance 0 and maps variables 1 to 5 to the server
 * state, the number of caches, whether administration is enabled, the filter status code and the
 * push retry count. When a manager is missing, its query throws NullPointerException, which is
 * caught so the value falls back to the integer 0.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.admin.RemoteUserSettings;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.manager.snmpagent.ManagementServices;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.FilterStatus;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.AsnValue;
import com.nokia.wap.serverimpl.admin.snmpagent.codec.SnmpPdu;

/**
 * Implements the MIB node containing basic status parameters for the gateway.
 * <P>A cache of interfaces to other managers is kept; a manager that is
 * missing yields the default value when it is queried.
 */
public class GatewayMib extends SnmpNode {
		
    // interface to access other managers
    protected ManagementServices gatewayManager = null; 
	protected ServerManagement serviceManager = null; // interface for status	
	protected RemoteUserSettings adminService = null; // interface for accounts
	protected FilterStatus sehaService = null;	// interface for content filters
    protected PushSessionControl prohaService = null;	// sessions etc
    
    /**
	 * Creates an instance for this node level and OID.
	 */
	public GatewayMib(String name, int[] nodeID, String parentOID) {
		super(name, nodeID, parentOID);       
        // The assignments run in order, so a null ManagementServices stops at the first
        // dereference and leaves all four service fields null.
        try {
            gatewayManager = 
                SnmpAgentManager.getInstance().getManagementServices();
			serviceManager = gatewayManager.getServerManager();
			sehaService = gatewayManager.getSeha();
			prohaService = gatewayManager.getProha();
            adminService = gatewayManager.getAdministration();
        }
        catch (NullPointerException e) {
        }
	}

	/**
	 * Returns the value of variable, of the form requested and of the
	 * correct leaf type.<P> Note that only a finite set of branch or leaf
	 * numbers are mapped to real gateway data - if the requested one isn't in
	 * this set, it is deemed to be "virtually undefined" by this agent.
	 *
	 * @param   variable Branch or leaf number of variable
	 * @param   shape Instance number, which must be 0
	 * @param   index If a tabular type, the index of the value 
	 * @throws  SnmpErrorCodeException declared for the node interface; a
	 *          non-zero instance yields an error value instead
	 */
	protected AsnValue getValue(int variable, int shape, int index)
		throws SnmpErrorCodeException {    
		AsnValue value = null;
        // The value returned for any variable whose manager is missing; unlike ServerTableMib, a
        // failed read here yields 0 rather than -1.
        int intValue = 0;
        // can only be pointing at MIB root
        if (shape == 0) {
            try {
                // Example: variable 2 with shape 0 and three caches returns 3, while the same
                // variable with shape 1 returns tag 1.
                switch (variable)  {
                    case 1: 
                        intValue = serviceManager.getState();
                        break;
                    case 2: // number of caches
                        intValue = gatewayManager.getServerContext().
							getCacheManager().getAlarms().length;
                        break;
                    case 3: 
                        // The only variable returned as a boolean value instead of an integer.
                        value = new AsnValue(adminService.isEnabled());
                        break;
                    case 4: 
                        intValue = sehaService.getStatusCode();
                        break;
                    case 5:
                        intValue = prohaService.getRetries();
                        break;
                    default: // no such index
                        // Unknown variables get tag 0, which differs from the tag 1 used for a
                        // non-zero instance.
                        value = SnmpPdu.encodeTag(0);
                        break;
                }
            }
            catch (NullPointerException e) {
                // don't do anything, default will handle this
            }
        }
        else { 
            // range of instances beyond zero not supported
            value = SnmpPdu.encodeTag(1);
        }

        if (value == null) {
			value = new AsnValue(intValue);
		}
		return value;
	}
}
