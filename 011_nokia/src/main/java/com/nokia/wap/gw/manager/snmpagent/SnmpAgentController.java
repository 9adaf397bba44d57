package com.nokia.wap.gw.manager.snmpagent;

import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentException;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentService;

/**
 * Interface for managing the SNMP agent.
 */
public interface SnmpAgentController {

    /**
     * Start the agent.
     * 
     * @see SnmpAgentService#start()
     * @throws SnmpAgentException
     *             on errors
     */
    public void startAgent() throws SnmpAgentException;

    /**
     * Stop the agent.
     * 
     * @see SnmpAgentService#stop()
     */
    public void stopAgent();

    /**
     * Return true if the agent is running.
     * 
     * @return true if agent is running
     */
    public boolean isAgentRunning();

    /**
     * Gets the auto-start property. SNMP agent is started automatically, if
     * previous run was enabled the auto-start property.
     * 
     * @return auto-start enabled or disabled
     */
    public boolean isAutoStartEnabled();

    /**
     * For setting the SNMP agent's auto-start property.
     * 
     * @param enable
     *            new value for the auto-start property
     * @throws ConfigException
     *             if configuration exception
     */
    public void setAutoStartEnabled(boolean enable) throws ConfigException;

    /**
     * Return a reference to the SNMP agent instance.
     * 
     * @return the agent instance
     */
    public SnmpAgentService getAgent();

    /**
     * Return management services reference.
     * 
     * @return management services reference
     */
    public ManagementServices getManagementServices();
}
