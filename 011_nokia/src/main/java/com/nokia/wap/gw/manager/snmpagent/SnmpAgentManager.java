/*
 * Wraps one SnmpAgentService in the gateway's component lifecycle and turns gateway alarms into
 * SNMP traps. init reads the auto-start flag from its configuration section and builds the agent.
 * configure gathers references to other gateway components into the shared ManagementServices holder
 * and may start the agent, and destroy stops it. The running and firstRun flags gate every agent
 * call: alarms become traps only while running, the first successful start sends generic trap type
 * 0, and every later start sends type 1. The last instance to run init is published through a
 * static field for getInstance.
 */
package com.nokia.wap.gw.manager.snmpagent;

import com.nokia.wap.gw.admin.RemoteUserSettings;
import com.nokia.wap.gw.admin.gui.common.DateFormats;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.GenericServerComponent;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.ext.mgmt.ExtensionManager;
import com.nokia.wap.gw.ext.mgmt.RequestHandler;
import com.nokia.wap.gw.manager.ServerManagement;
import com.nokia.wap.gw.proha.PushSessionControl;
import com.nokia.wap.gw.seha.FilterStatus;
import com.nokia.wap.gw.bearermgmt.BearerManager2;
import com.nokia.wap.gw.util.confmgmt.Configuration;
import com.nokia.wap.gw.util.confmgmt.ConfigException;
import com.nokia.wap.gw.util.log.LogWriter;
import com.nokia.wap.server.Alarm;
import com.nokia.wap.server.extension.AlarmHandler;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentException;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentService;
import com.nokia.wap.serverimpl.admin.snmpagent.SnmpTrapSender;

/**
 * This class controls the SNMP agent itself.
 * <p>
 * To use the SNMP agent:
 * <ul>
 * <li>Create an instance of SnmpAgentManager
 * <li>call <code>init()</code> and <code>configure()</code>
 * <li>retrieve a reference to the SNMP agent by using <code>getAgent()</code>
 * <li>call the agent <code>start()</code> method to start using SNMP
 * </ul>
 * 
 * @see ManagementServicesImpl
 * @see SnmpAgentController
 * @see com.nokia.wap.serverimpl.admin.snmpagent.SnmpAgentService
 * @see com.nokia.wap.serverimpl.admin.snmpagent.SnmpTrapSender
 */
public class SnmpAgentManager extends GenericServerComponent implements SnmpAgentController, AlarmHandler {
	/**
	 * The section within the configuration file.
	 */
	private static final String CONFIG_SECTION = "SnmpAgentManager";

	/**
	 * Auto start property.
	 */
	private static final String AUTO_START_PROPERTY = "AutomaticStartEnabled";

	/**
	 * Test enable property.
	 */
	private static final String TEST_ENABLED_PROPERTY = "TestEnabled";

	/**
	 * The singleton instance.
	 */
	private static SnmpAgentManager instance = null;

	/**
	 * The instance name.
	 */
	private String instanceName = null;

	/**
	 * The interfaces from other services to the SNMP manager.
	 */
	private ManagementServices services = null;

	/**
	 * The startup configuration.
	 */
	private Configuration config = null;

	/**
	 * The logging object.
	 * 
	 * @see LogWriter
	 */
	private LogWriter logger;

	/**
	 * Flag indicating whether the server should start the SNMP agent at server
	 * startup time.
	 */
	private boolean autoStartEnabled = false;

	/**
	 * Flag indicating whether this is the first time the agent is run.
	 */
	private boolean firstRun = true;

	/**
	 * The actual agent.
	 */
	private SnmpAgentService agent = null;

	/**
	 * Flag indicating whether the agent is actually running.
	 */
	private boolean running = false;

	/**
	 * Default constructor.
	 */
	public SnmpAgentManager() {
		// The holder exists from construction, so init can give it the server context and configure
		// can fill in the other component references.
		services = new ManagementServicesImpl();
	}

	/**
	 * Initialisation phase.
	 * <p>
	 * Store the instance name for use when printing.
	 * <p>
	 * Retrieve and initialise the configuration and store the auto-start flag.
	 * <p>
	 * Construct the locally hosted agent.
	 * 
	 * @param serverContext
	 *            context object
	 * @param instanceName
	 *            the instance name
	 * @throws ServerException
	 *             thrown if the initialisation fails
	 */
	public void init(GatewayContext serverContext, String instanceName) throws ServerException {
		super.init(serverContext, instanceName);
		// Registers this object under an attribute name, so other components can find it through
		// the same attribute lookup that configure uses for its own collaborators.
		setAttribute("com.nokia.wap.gw.manager.snmp.I_SnmpAgentManagement", this);
		// Until init has run on some instance, getInstance returns null.
		instance = this;
		this.instanceName = instanceName;
		logger = serverContext.getLogger();

		services.setServerContext(serverContext);

		// A missing section is created empty and registered, which leaves autoStartEnabled false.
		// In an existing section, auto-start is on only when the property equals true ignoring
		// case, so TRUE or True enable it; any other value, or no property at all, keeps it false.
		config = serverContext.getConfigManager().load(CONFIG_SECTION);
		if (config == null) {
			config = new Configuration(CONFIG_SECTION);
			serverContext.getConfigManager().store(config);
		} else {
			String autoStart = config.getProperty(AUTO_START_PROPERTY);
			if (autoStart != null) {
				autoStartEnabled = autoStart.equalsIgnoreCase("true");
			}
		}

		// If construction fails the agent stays null, and startAgent, stopAgent and alarmGenerated
		// then do nothing because each tests for a null agent first.
		try {
			agent = new SnmpAgentService();
		} catch (SnmpAgentException ex) {
			agent = null;
		}
	}

	/**
	 * Pause phase. Get references to other services. Hand this component to
	 * the request handler and log a message if it is not accepted, then start
	 * the SNMP agent if auto-start mode is enabled.
	 * 
	 * @see com.nokia.wap.gw.ext.mgmt.RequestHandler
	 * @throws ServerException
	 *             thrown if the initialisation fails
	 */
	public void configure() throws ServerException {
		super.configure();

		// Each lookup is cast and stored as is, so a component that has not registered its
		// attribute is held as null in the services holder.
		services.setServerManager((ServerManagement) getAttribute("com.nokia.wap.gw.manager.I_ServerManagement"));
		services.setAdministration((RemoteUserSettings) getAttribute("com.nokia.wap.gw.admin.I_AdministrationManagement"));
		services.setSeha((FilterStatus) getAttribute("com.nokia.wap.gw.seha.I_SehaManagement"));
		services.setProha((PushSessionControl) getAttribute("com.nokia.wap.gw.proha.I_ProhaManagement"));
		services.setBearerManagement((BearerManager2) getAttribute("com.nokia.wap.gw.bearermgmt.I_BearerManagement"));
		services.setExtensionManagement((ExtensionManager) getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionManagement"));

		RequestHandler requestHandler = (RequestHandler) getAttribute("com.nokia.wap.gw.ext.mgmt.I_ExtensionHandler");
		if (!requestHandler.accepts(this)) {
			logger.logObject(53288967, null);
		}

		// A start failure is swallowed so the configure phase still completes. Because agent.start()
		// throws before running is set, the agent then counts as stopped and a later startAgent
		// call can try again.
		if (isAutoStartEnabled()) {
			try {
				startAgent();
			} catch (SnmpAgentException ex) {
			}
		}
	}

	/**
	 * Start the SNMP agent if auto-start mode is enabled.
	 * 
	 * @throws ServerException
	 *             thrown if the start phase fails
	 */
	public void start() throws ServerException {
		super.start();

		if (isAutoStartEnabled()) {
			try {
				startAgent();
			} catch (SnmpAgentException ex) {
			}
		}
	}

	/**
	 * Perform 'resume' phase processing.
	 * 
	 * @throws ServerException
	 *             if resume phase failed
	 */
	public void stopGracefully() throws ServerException {
		super.stopGracefully();
	}

	/**
	 * Perform 'halt' phase processing.
	 * 
	 * @throws ServerException
	 *             if halt phase failed
	 */
	public void halt() throws ServerException {
		super.halt();
	}

	/**
	 * Perform 'destroy' phase processing and stop the agent.
	 * 
	 * @throws ServerException
	 *             if the phase failed
	 */
	public void destroy() throws ServerException {
		super.destroy();
		// stopAgent does nothing when the agent is absent or already stopped, so destroy can run in
		// any state.
		stopAgent();
	}

	/**
	 * Return a meaningful string describing this instance of this class.
	 * 
	 * @return String describing this object
	 */
	public String describe() {
		return new String("SnmpAgent " + instanceName);
	}

	/**
	 * Return true if the agent is running.
	 * 
	 * @return the running
	 */
	public boolean isAgentRunning() {
		return running;
	}

	/**
	 * Get the auto-start flag.
	 * 
	 * @return Returns the autoStartEnabled.
	 */
	public boolean isAutoStartEnabled() {
		return autoStartEnabled;
	}

	/**
	 * Set the auto-start flag.
	 * 
	 * @param enabled
	 *            the autoStartEnabled to set
	 */
	public void setAutoStartEnabled(boolean enabled) {
		// The property is written into the configuration before saving, but the in-memory flag
		// changes only after save succeeds. On ConfigException the flag keeps its old value and
		// the exception is not passed on to the caller.
		config.setProperty(AUTO_START_PROPERTY, enabled ? "true" : "false");

		try {
			config.save();
			autoStartEnabled = enabled;
		} catch (ConfigException e) {
			// do nothing
		}
	}

	/**
	 * Return a reference to the agent instance.
	 * 
	 * @return the SNMP agent
	 */
	public SnmpAgentService getAgent() {
		return agent;
	}

	/**
	 * Returns the instance of the SNMP agent manager.
	 * 
	 * @return the instance of the SNMP agent manager
	 */
	public static SnmpAgentController getInstance() {
		return instance;
	}

	/**
	 * Get the management services interface.
	 * 
	 * @return the services
	 * 
	 * @see ManagementServices
	 */
	public ManagementServices getManagementServices() {
		return services;
	}

	/**
	 * Translate the alarm to a trap and pass it to the trap sender.
	 * 
	 * @param alarm
	 *            the alarm to send as trap
	 * 
	 */
	public void alarmGenerated(Alarm alarm) {
		int ret = 0;
		// Alarms that arrive while the agent is absent or not running are dropped with no trap and
		// no log entry.
		if (agent != null && running) {
			SnmpTrapSender trapSender = agent.getTrapSender();

			logger.logPair(53293063, null, alarm.getDescription());
			if (trapSender != null) {
				// The alarm date is formatted through DateFormats.formatDateTime before it is
				// passed as the trap's time argument.
				ret = trapSender.sendTrap(alarm.getErrorCode(), alarm.getSeverity(), alarm.getDescription(), DateFormats.formatDateTime(alarm.getDate()));
				// Only results other than 0 and 3 are logged, and the trap is not sent again.
				if (ret != 0 && ret != 3) {
					logger.logPair(53280774, null, new Integer(ret));
				}
			}
		}
	}

	/**
	 * Ignore the notification.
	 * 
	 * @param alarm
	 *            ignored
	 * 
	 */
	public void alarmAcknowledged(Alarm alarm) {
		// no trap for this one
	}

	/**
	 * Start the agent.
	 * 
	 * @throws SnmpAgentException
	 *             if the agent failed to start
	 */
	public void startAgent() throws SnmpAgentException {
		int ret = 0;
		int trapType = 0;
		// The running guard makes a repeated start do nothing, so a second call neither restarts
		// the agent nor sends another generic trap.
		if (agent != null && !running) {

			// start the agent
			agent.start();
			// running is set only after agent.start() returns. If start throws, running and
			// firstRun keep their values, and the next successful start is still treated as the
			// first.
			running = true;

			// send a cold / warm start trap
			if (firstRun) {
				trapType = 0;
				firstRun = false;
			} else {
				trapType = 1;
			}
			// For example, start, stop and start again send type 0 and then type 1, because
			// stopAgent never resets firstRun.
			ret = agent.getTrapSender().sendGenericTrap(trapType);
			if (ret != 0 && ret != 3) {
				logger.logPair(53284870, null, new Integer(ret));
			}

		}
	}

	/**
	 * Stop the agent.
	 */
	public void stopAgent() {
		// A stop request for an absent or already stopped agent is skipped, so repeated calls do
		// nothing.
		if (agent != null && running) {
			agent.stop();
			running = false;
		}
	}
}
