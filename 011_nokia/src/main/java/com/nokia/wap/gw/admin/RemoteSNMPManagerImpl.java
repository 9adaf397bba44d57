/*
 * Lets remote clients administer the SNMP agent over RMI. It covers statistics, start and stop,
 * the auto-start and authentication trap flags, the request port and system strings, and the trap
 * host and community tables. Every public method first passes the session identifier to the server
 * manager's validateSession, so nothing is read or changed before that check returns normally.
 * Reads go through the controller, the agent's config or one of the agent's two tables. Each
 * change is then recorded as an admin log event, and start and stop also notify clients. The four
 * references set in the constructor are the only state, and no locking is added here.
 */
package com.nokia.wap.gw.admin;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentController;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpCommunity;
import com.nokia.wap.serverimpl.admin.snmpagent.I_SnmpTrapHost;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentConfig;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpStatistics;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Implementation of RMI interface I_RemoteSNMPManager.
 *
 */
public class RemoteSNMPManagerImpl extends UnicastRemoteObject implements I_RemoteSNMPManager {
    // server manager instance used to validate session
    private RemoteServerManagerImpl serverManager;

    // logger for logging admin events
    private SessionLogger adminLog;

    // instance of the server context
    private GatewayContext serverContext;

    // reference to the SNMP service
    private SnmpAgentController snmpService;


    /**
     * Sets the references/delegates to be used in RemoteSNMPManagerImpl.
     *
     * @param   manager     a RemoteServerManagerImpl instance
     * @param   context     the server context
     * @param   snmpService the reference to the SNMP service managing the
     *                      SNMP agent
     * @exception   ServerException
     * @exception   RemoteException
     */
    public RemoteSNMPManagerImpl(RemoteServerManagerImpl manager, GatewayContext context, 
            SnmpAgentController snmpService) throws RemoteException, 
            ServerException {
        // The manager must not be null. The admin logger is fetched from it just below, once, and
        // the same manager does every later session check and client notification.
        serverManager = manager;
        serverContext = context;

        // get reference to the admin log logger via server manager
        adminLog = serverManager.getAdminLog();
        // No null check is made on the controller here, so a null one would only show up as a
        // NullPointerException on the first remote call that uses it.
        this.snmpService = snmpService;
    }


    /**
     * Gets the SNMP statistics values of the SNMP agent
     *
     * @return  an array of long values containing the SNMP statistics'
     *      current values. Order of array elements: 0 - requests,
     *      1 - responses, 2 - errors, 3 - timeouts, 4 - drops, 5 - traps, and
     *      6 - octets
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public long[] getSNMPStatistics(String sessionId) throws RemoteException, ServerException {

        // validate session (return to requestor)
        serverManager.validateSession(sessionId);

        // get all SNMP statistics
        SnmpStatistics stats = snmpService.getAgent().getStatistics();

        // put values into an array
        long values[] = {
                stats.getRequests(), stats.getResponses(), stats.getErrors(), 
                        stats.getTimeouts(), stats.getDrops(), 
                        stats.getTraps(), stats.getOctets()
        };

        // The array always has seven elements, all read from the one SnmpStatistics object fetched
        // above. Clients read by position, so the initializer order is the contract: getDrops()
        // lands at index 4 and getOctets() at index 6, and inserting an element would shift every
        // later index.
        return values;
    }

    /**
     * Indicates if the SNMP agent's processing is active or is shut down.
     *
     * @return  <code>true</code> if the SNMP agent's processing is running,
     *           <code>false</code> otherwise
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public boolean isSnmpAgentRunning(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);


        // The running state comes from the controller, not from the agent object, and reading it
        // logs nothing.
        return snmpService.isAgentRunning();
    }

    /**
     * Starts the SNMP agent's processing
     *
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void startSnmpAgent(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);


        // The agent is started before clients are notified and the event is logged. If startAgent
        // throws, neither the notification nor the log entry happens, so only starts that returned
        // normally are announced.
        snmpService.startAgent();

        // notify all clients about a change in state
        serverManager.notifyClients(16);

        // log the event
        adminLog.logEvent(sessionId, 26238982, null);
    }

    /**
     * Stops the SNMP agent's processing
     *
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void stopSnmpAgent(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);


        // Stop sends the same notification code as start, so the notification alone does not say
        // which change happened, and a client can ask isSnmpAgentRunning for the new state. As
        // with start, a throwing stopAgent skips both the notification and the log entry.
        snmpService.stopAgent();

        // notify all clients about a change in state
        serverManager.notifyClients(16);

        // log the event
        adminLog.logEvent(sessionId, 26243078, null);
    }

    /**
     * Returns the automatic start flag of the SNMP agent
     *
     * @return automatic start flag
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public boolean isAutomaticStartEnabled(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // The auto-start flag is held by the controller. The authentication trap flag, by
        // contrast, lives in the agent's config object.
        return snmpService.isAutoStartEnabled();
    }

    /**
     * Sets the value of the automatic start flag of the SNMP agent
     *
     * @param sessionId     the session identifier
     * @param flag          flag to be set
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void setAutomaticStartEnabled(String sessionId, boolean flag) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // The new value is stored without comparing it to the current one, so setting an unchanged
        // flag still logs an event. True and false log two different event codes with no
        // arguments, which is how the log records the chosen value.
        snmpService.setAutoStartEnabled(flag);

        // log the event
        if (flag)
            adminLog.logEvent(sessionId, 26247174, null);
        else
            adminLog.logEvent(sessionId, 26251270, null);
    }


    /**
     * Returns the current setting of the authentication traps enabled flag of the SNMP agent
     *
     * @return the current setting of the authentication traps enabled flag
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public boolean isAuthenticationTrapsEnabled(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // Read from the agent's config object on every call; nothing is cached in this class.
        return snmpService.getAgent().getConfig().isAuthTrapsEnabled();
    }

    /**
     * Sets the current value of the authentication traps enabled flag of the SNMP agent
     *
     * @param sessionId     the session identifier
     * @param flag          the new value of the authentication traps enabled flag
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void setAuthenticationTrapsEnabled(String sessionId, boolean flag) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // Same pattern as the auto-start setter: the flag is written first, then one of two event
        // codes is logged depending on the value, even when it did not change.
        snmpService.getAgent().getConfig().setAuthTrapsEnabled(flag);

        // log the event
        if (flag)
            adminLog.logEvent(sessionId, 26255366, null);
        else
            adminLog.logEvent(sessionId, 26259462, null);
    }


    /**
     * Returns the SNMP port the SNMP agent is serving remote requests on.
     *
     * @return the port number.
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public int getRequestPort(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // The port comes from the same config object that setConfig updates; no check or
        // conversion is applied on the way out.
        return snmpService.getAgent().getConfig().getRequestPort();
    }

    /**
     * Returns the value of the SNMP agent's sysName object.
     *
     * @return the string value of the sysName object.
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public String getSysName(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // The four system string getters differ only in which config accessor they call. A null or
        // empty value is handed to the client unchanged.
        return snmpService.getAgent().getConfig().getSysName();
    }

   /**
     * Returns the value of the SNMP agent's sysDescription object.
     *
     * @return the string value of the sysDescription object.
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public String getSysDescription(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // Returned exactly as the config object gives it, after the session check.
        return snmpService.getAgent().getConfig().getSysDescription();
    }

    /**
     * Returns the value of the SNMP agent's sysLocation object.
     *
     * @return the string value of the sysLocation object.
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public String getSysLocation(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        return snmpService.getAgent().getConfig().getSysLocation();
    }

   /**
     * Returns the value of the SNMP agent's sysContact object.
     *
     * @return the string value of the sysContact object.
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public String getSysContact(String sessionId) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // Last of the read-only config getters. None of them logs an event.
        return snmpService.getAgent().getConfig().getSysContact();
    }

    /**
     * Configure the SNMP agent.
     *
     * @param sessionId         the session identifier
     * @param serverPort        the SNMP port the SNMP agent is serving remote
     *                          requests on.
     * @param sysName           the desired new value of the SNMP's sysName object
     * @param sysDescription    the desired new value of the SNMP's sysDescription object
     * @param sysLocation       the desired new value of the SNMP's sysLocation object
     * @param sysContact        the desired new value of the SNMP's sysContact object.
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
     public void setConfig(String sessionId, int serverPort, String sysName, String sysDescription,
                           String sysLocation, String sysContact)
                          throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // get the SNMP agent's config object and update its fields
        SnmpAgentConfig agentConf = snmpService.getAgent().getConfig();
        // Fields are written one after another, with no validation of the port or the strings in
        // this method. If a setter throws, the fields already written stay changed and no event is
        // logged.
        agentConf.setRequestPort(serverPort);
        agentConf.setSysName(sysName);
        agentConf.setSysDescription(sysDescription);
        agentConf.setSysLocation(sysLocation);
        agentConf.setSysContact(sysContact);

        // log the event
        Object[] args = {
                Integer.toString(serverPort), sysName, sysDescription, 
                        sysLocation, sysContact
        };
        // The logged arguments follow the parameter order, with the port turned into a decimal
        // string first. For example, a call with port 161 logs "161" followed by the four system
        // strings as passed.
        adminLog.logEvent(sessionId, 26263558, args);
    }

    /**
     * Returns all SNMP trap hosts the SNMP agent sends traps to.
     *
     * @return all SNMP trap hosts the SNMP agent sends traps to
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public I_SnmpTrapHost[] getTrapHosts(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);

        // The array comes straight from the agent's trap host table, and reading it logs nothing.
        return snmpService.getAgent().getTrapSender().getTrapHosts();
    }

    /**
     * Removes an SNMP trap host from the SNMP agent.
     * @param sessionId         the session identifier
     * @param entityAddr        address of entity to be removed
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void removeTrapHost(String sessionId, String entityAddr) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);

        // delegate operation
        snmpService.getAgent().getTrapSender().removeTrapHost(entityAddr);

        // log the event
        adminLog.logEvent(sessionId, 26267654, entityAddr);
    }


    /**
     * Creates a new SNMP trap host without adding it into the list handled by the server.
     * @param sessionId         the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public I_SnmpTrapHost createTrapHost(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);

        // Nothing in this method puts the new trap host into the table. The client passes it to
        // addTrapHost or replaceTrapHost for that.
        return snmpService.getAgent().getTrapSender().createTrapHost();
    }

    /**
     * Adds an SNMP trap host to the SNMP agent.
     * @param sessionId          the session identifier
     * @param newTrapHost        entity to be added
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void addTrapHost(String sessionId, I_SnmpTrapHost newTrapHost) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // The event is logged only after addTrapHost returns normally, with the host's address as
        // a single argument rather than an array.
        snmpService.getAgent().getTrapSender().addTrapHost(newTrapHost);

        // log the event
        adminLog.logEvent(sessionId, 26271750, newTrapHost.getAddress());
    }

    /**
     * Replaces an SNMP trap host managed by the SNMP agent with a new SNMP trap host
     * @param sessionId         the session identifier
     * @param oldAddr           the address of the SNMP trap host to be replaced
     * @param newTrapHost       the new SNMP trap host to be added
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
   public void replaceTrapHost(String sessionId, String oldAddr, I_SnmpTrapHost newTrapHost) throws RemoteException, ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // The old address and the new host go to the table in one call. The event below is logged
        // only if that call returns normally.
        snmpService.getAgent().getTrapSender().replaceTrapHost(oldAddr,  newTrapHost);

        // log the event
        Object[] args = {
                oldAddr, newTrapHost.getAddress()
        };
        // Two arguments are logged in order: the old address first, then the address read from the
        // new host after the replace call.
        adminLog.logEvent(sessionId, 26275846, args);
    }

    /**
     * Returns all SNMP communities of the SNMP agent.
     *
     * @return all SNMP communities of the SNMP agent
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public I_SnmpCommunity[] getCommunities(String sessionId) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // Communities come straight from the agent's community table, and reading them logs
        // nothing.
        return snmpService.getAgent().getMibRegistry().getCommunities();
    }


    /**
     * Removes an SNMP community from the SNMP agent's current configuration
     * @param sessionId         the session identifier
     * @param communityName     name of community to be removed
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void removeCommunity(String sessionId, String communityName) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // Removal is delegated by name, and that name is then logged as the only argument, so a
        // throwing removeCommunity leaves no log entry.
        snmpService.getAgent().getMibRegistry().removeCommunity(communityName);

        // log the event
        adminLog.logEvent(sessionId, 26279942, communityName);
    }

    /**
     * Creates a new SNMP community an administrator can add to the server's configuration of SNMP communities.
     *
     * @param sessionId         the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public I_SnmpCommunity createCommunity(String sessionId) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);

        // Like createTrapHost, the returned community is not added to the table here. The client
        // passes it to addCommunity or replaceCommunity to change the configuration.
        return snmpService.getAgent().getMibRegistry().newCommunity();
    }

    /**
     * Returns a list of all SNMP MIB tree groups.
     *
     * @return      array of SNMP MIB Group Names
     * @param sessionId     the session identifier
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public String[] getAllMIBGroups(String sessionId) throws RemoteException, ServerException {
        // validate session
        serverManager.validateSession(sessionId);

        // MIB group names are taken from the community table, not from the agent config, and this
        // is the only method here that lists them.
        return snmpService.getAgent().getMibRegistry().getRegisteredNames();
    }


    /**
     * Adds an SNMP community to the SNMP agent.
     * @param sessionId         the session identifier
     * @param community         the new community item to be added to community list
     * @throws ServerException  if administrative user is not logged in
     * @throws RemoteException
     */
    public void addCommunity(String sessionId, I_SnmpCommunity community) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // The community name is read after the add call, so the log shows the name the passed
        // object holds at that point.
        snmpService.getAgent().getMibRegistry().addCommunity(community);
        // log the event
        adminLog.logEvent(sessionId, 26284038, community.getName());
    }

  /**
    * Replaces an SNMP community managed by the SNMP agent with a new SNMP community.
    * @param sessionId         the session identifier
    * @param oldName           the name of the SNMP community to be replaced
    * @param community         the new SNMP community to be added
    * @throws ServerException  if administrative user is not logged in
    * @throws RemoteException
    */
   public void replaceCommunity(String sessionId, String oldName, I_SnmpCommunity community) throws RemoteException,  ServerException
    {
        // validate session
        serverManager.validateSession(sessionId);


        // The old name and the new community go to the table in one call, and the event is logged
        // only if it returns normally.
        snmpService.getAgent().getMibRegistry().replaceCommunity(oldName, community);

        // log the event
        Object[] args = {
                oldName, community.getName()
        };
        // Two arguments are logged in this order: the replaced name, then the new community's
        // name. For example, replacing "alpha" with a community named "beta" logs ["alpha",
        // "beta"].
        adminLog.logEvent(sessionId, 26288134, args);
    }
}
