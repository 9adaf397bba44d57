/*
 * Holds the SNMP agent's parts as a singleton. Construction reads or creates the configuration
 * section and builds the config accessor, statistics, community registry and trap sender. start
 * reloads that section into them and binds the request socket for the listener thread. Other
 * classes reach the agent through getInstance, which returns the most recently constructed
 * service. stop closes the socket and drops the listener, but configuration and trap sending
 * remain available.
 */
package com.nokia.wap.serverimpl.admin.snmpagent;

import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.manager.snmpagent.SnmpAgentManager;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.log.LogWriter;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * The SNMP Agent supports SNMP-based management of the gateway by external
 * tools.
 * <P>
 * The configuration parameters are stored in a section of the gateway 
 * configuration, which is created if it doesn't exist.
 * It is managed directly using the SnmpAgentConfig interface, or indirectly
 * using the SNMP configuration MIB.
 *
 */
public class SnmpAgentService {
	
	private static final String configKey = "SnmpAgent";
	public static final String logSource = "SNMP admin";
	
	private CommunityStore mibRegistry = null; // holds the community registry
	private SnmpTrapSender trapSender = null; // the name says it all
	private SnmpRequestHandler listener = null; // the name says it all	
	private SnmpAgentConfig config = null; // configuration persisted
	private SnmpStatistics statistics = null; // collects values for MIB
	private static SnmpAgentService instance = null; // singleton
	private int port; 
	private DatagramSocket socket = null;
	/**
	 * Set when the service object is created, so getUptime counts from construction rather than
	 * from start.
	 */
	private long startTime = System.currentTimeMillis();
	private LogWriter log;

	
	/** The SNMP Agent provides independent start and 
	* stop methods, so that management options can be accessed even if it 
	* can't be started.
	*
	* @throws SnmpAgentException If the underlying configuration is unavailable.
	*/
	public SnmpAgentService() throws SnmpAgentException {

		// Assigned before anything that can throw, so getInstance returns this object even if
		// construction fails partway.
		instance = this; // make sure the main server-side class finds us
		GatewayContext context = SnmpAgentManager.getInstance().getManagementServices().getServerContext();
		log = context.getLogger();
		
		// load configuration section
		Configuration configSection = loadConfigSection(); 
		
		// throws SnmpAgentException if the section is null
		config = new SnmpAgentConfig(configSection);  	
		statistics = new SnmpStatistics();
		mibRegistry = new CommunityStore(config);
		trapSender = new SnmpTrapSender(config, context);
		
	}

	/**
	* Opens socket to the configured request port. Loads the community
	* registry, trap senders, and starts listener thread. Subject to failures
	* due to networking, or config corruption.
	*
	* @throws SnmpAgentException For corrupted configuration or networking error.
	*/    
	public void start() throws SnmpAgentException {

		// start up the config interface, the MIB support and the listener thread

		try {

			// reset the options
			Configuration configSection = loadConfigSection(); 
			// Swaps in the freshly loaded section so later reads and saves use it; the community
			// registry and trap hosts are then reloaded from it.
			config.setSection(configSection);
			mibRegistry.load();
			trapSender.loadTrapHosts();

			// Falls back to 161 when the stored port is missing or not a number.
			port = config.getRequestPort(); 	 

			// Binding throws SocketException when the port cannot be opened; the handler logs the
			// port and rethrows it as SnmpAgentException with code 13001.
			socket = new DatagramSocket(port);
			listener = new SnmpRequestHandler(socket, port);
			listener.start();		
			
		}
		catch (SnmpAgentException e) { // configuration is corrupt, presumably
			log.logObject(53305361, null);					
			log.logFormatted(53260305, logSource, null);
			
			throw e;
		}
		catch(SocketException e) { // networking failure
			log.logPair(53252113, (Object) null, (Object) new Integer(port));
			log.logFormatted(53260305, logSource, null);
			
			throw new SnmpAgentException(13001);
		}

		// Success is logged only after the listener thread has started.
		log.logFormatted(53256213, logSource, null);
		log.logPair(53252103, (Object) null, (Object) new Integer(port));
	}
		
	/**
	* Closes down the socket. Further attempts to query or reconfigure the
	* gateway via SNMP will fail.
	*/
	public void stop() {

		if (socket != null) {
			socket.close();
		}
		// From here until the next start, getListener returns null.
		listener = null;
		
		log.logFormatted(53264405, logSource, null);
	}
	
	public CommunityStore getMibRegistry() {
		return mibRegistry;
	} 
	
	public SnmpTrapSender getTrapSender() {
		return trapSender;
	}
	
	protected SnmpRequestHandler getListener() {
		return listener;
	}

	public SnmpStatistics getStatistics() {
		return statistics;
	}
	
	public SnmpAgentConfig getConfig() {
		return config;
	}
	
	public static SnmpAgentService getInstance() {
		return instance;
	}
	
	/**
	 * The SnmpAgent tracks its own uptime, measuring the time since it
	 * was created. The value is expressed in centiseconds.
	 * @return The uptime for SNMP Agent, rather than the gateway.
	 */    
	public long getUptime() {
		// Milliseconds divided by 10 give hundredths of a second, the SNMP TimeTicks unit.
		// Example: 2.5 seconds after creation returns 250.
		return (System.currentTimeMillis() - startTime)/10;
	}
	
	/**
	* Loads the config section for the admin, creating section
	* if unable to load.
	*
	* @throws SnmpAgentException if the section can't be loaded
	*/    
	Configuration loadConfigSection() throws SnmpAgentException {
		ConfigStore configStore = 
			SnmpAgentManager.getInstance().getManagementServices().
			getServerContext().getConfigManager();       
		
		try {
			Configuration configSection = configStore.load(configKey);
			// A missing section is created empty and stored, so the first start uses the default
			// for every setting.
			if (configSection == null) {
				configSection = new Configuration(configKey);
				configStore.store(configSection);
			}	
			return configSection;
		}
		catch (ConfigException e) {
			// The same code that SnmpAgentConfig throws for a null section.
			throw new SnmpAgentException(13014);
		}
	}    
}
