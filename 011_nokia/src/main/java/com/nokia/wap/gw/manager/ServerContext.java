/*
 * Holds the services handed to gateway components through the GatewayContext interface and drives
 * their setup and teardown as one unit. The constructor builds a file-backed config store under
 * the home directory and obtains the message dispatcher, statistics and log manager through
 * getInstance. It creates the alarm cache, license, attribute registry and scheduler thread
 * itself. Callers run initialize, then start, and later stop, releaseLicense and shutdown. Every
 * getter returns an object built in the constructor.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.AttributeHolder;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.alarms.AlarmManagerImpl;
import com.nokia.wap.gw.util.confmgmt.AbstractConfigStore;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;
import com.nokia.wap.gw.util.license.LicenseManager;
import com.nokia.wap.gw.util.license.LicenseService;
import com.nokia.wap.gw.util.log.LogManager;
import com.nokia.wap.gw.util.log.LoggingException;
import com.nokia.wap.gw.util.log.Logger;
import com.nokia.wap.gw.util.messaging.MessageDispatcher;
import com.nokia.wap.gw.util.messaging.MessageRouter;
import com.nokia.wap.gw.util.scheduling.Scheduler;
import com.nokia.wap.gw.util.scheduling.SchedulerThread;
import com.nokia.wap.gw.util.statistics.StatisticsManager;
import com.nokia.wap.gw.util.statistics.StatisticsRegistry;

/**
 * The context provide only the common services, which the components need
 */
public
class ServerContext
	implements GatewayContext
{
	private String				homeDir = null;
	private ServerManagement	componentHost = null;

	private AttributeHolder 	dispatcher;
	private	LogManager			logger;
	private boolean				standalone;

	private		AbstractConfigStore		config;
	private		LicenseManager			license;
	private		AlarmManagerImpl		cache;
	private		SchedulerThread			worker;
	private		MessageDispatcher		registry;
	private		StatisticsManager		statistics;

	/**
	 * Standalone form: no component host is attached, so componentHost stays null and the
	 * standalone flag is true.
	 */
	public ServerContext(String homeDir) throws ServerException {
		this(homeDir, null, true);
	}

	public ServerContext(String homeDir, ServerManagement componentHost,
						 boolean standalone)
		throws ServerException
	{
		this.homeDir = homeDir;

		this.componentHost = componentHost;

		this.standalone = standalone;

		// Two files under the home directory back the store, e.g. home "/opt/gw" gives
		// "/opt/gw/config" and "/opt/gw/config.default"; the path is joined as text, so a trailing
		// slash in homeDir yields a double slash.
		config = new FileConfigStore(homeDir + "/config",
									 homeDir + "/config.default");

		// Statistics is a single shared instance (see stopStatistics); the alarm, license,
		// attribute and scheduler objects below are created fresh for each context.
		registry = MessageDispatcher.getInstance();

		statistics = StatisticsManager.getInstance();

		logger = LogManager.getInstance();

		cache = new AlarmManagerImpl();

		license = new LicenseManager();

		dispatcher = new KeyedRegistry();

		worker = new SchedulerThread();
	}


	public
	void initialize()
		throws ServerException
	{
		// Order is logging, config store, alarm cache, then statistics, each given this context;
		// statistics config is loaded only after statistics.init has run.
		logger.configure(this);
		config.setContext(this);
		cache.init(this);
		statistics.init(this);

		startStatistics();
	}

	public
	void start()
		throws ServerException
	{
		// The license is set up only here, not in initialize, and the scheduler thread starts
		// after it; if license initialisation throws, the thread is never started.
		license.initialize(this);
		worker.start();
	}

	public
	void stop()
		throws ServerException
	{
		// Only refreshes the license; the scheduler keeps running until shutdown.
		license.refresh();
	}

	public
	void releaseLicense()
	{
		license.release();
	}

	public
	void shutdown()
	{
		// Shutdown order: save statistics config, clear the logs, stop the statistics log thread,
		// then shut down the scheduler; the checked failures of the first two steps are swallowed,
		// so the later steps still run.
		stopStatistics();
		configureLogging();

		statistics.stopLogThread();

		worker.shutdown();
	}

	void stopStatistics()
	{
		// StatisticsManager is a single shared instance.
		try {
			// A ServerException here is discarded, so shutdown continues even when the statistics
			// config cannot be saved.
			statistics.saveConfig();
		} catch(ServerException e) {}
	}

	void startStatistics()
	{
		try {
			statistics.loadConfig();
		} catch(ServerException e) {}
	}

	void configureLogging()
	{
		// Clears each of the five logs
		try {
			// Logs are cleared in the order 2, 1, 3, 4, 5; a LoggingException on any call skips
			// the ones after it.
			logger.clearLog(2);
			logger.clearLog(1);
			logger.clearLog(3);
			logger.clearLog(4);
			logger.clearLog(5);
		} catch(LoggingException e) {}
	}

	// ---------- GatewayContext interface ----------

	public
	String getName()
	{
		// Returns the home directory path given to the constructor.
		return homeDir;
	}

	public
	AlarmManagerImpl getCacheManager()
	{
		return(cache);
	}

	public
	ConfigStore getConfigManager()
	{
		return config;
	}

	public
	MessageRouter getAlarmManager()
	{
		return registry;
	}


	public
	Logger getLogger()
	{
		return logger;
	}


	public
	LicenseService getLicense()
	{
		return license;
	}

	public
	StatisticsRegistry getStatistics()
	{
		return statistics;
	}

	public
	int getState()
	{
		// Delegates to the component host passed to the three-argument constructor; the
		// standalone form has none and reports 0, the state a host holds before it sets one.
		return componentHost != null ? componentHost.getState() : 0;
	}

	public
	boolean isRunning()
	{
		// Reports the standalone flag from the constructor, which is true for the one-argument
		// form.
		return standalone;
	}

	public
	AttributeHolder getAttributes()
	{
		return dispatcher;
	}

	public
	Scheduler getMonitor()
	{
		return worker;
	}
}
