/*
 * Holds the services handed to gateway components through the GatewayContext interface and runs
 * their setup and teardown together. The constructor creates a file-backed config store under the
 * home directory and obtains the message dispatcher, statistics and log manager through
 * getInstance. It builds the alarm cache, license object, attribute registry and scheduler thread
 * itself. Callers run initialize, then start, and later stop, releaseLicense and shutdown. The
 * getters return the objects built in the constructor.
 */
package com.nokia.wap.gw.manager;

import com.nokia.wap.gw.common.AttributeHolder;
import com.nokia.wap.gw.common.GatewayContext;
import com.nokia.wap.gw.common.ServerException;
import com.nokia.wap.gw.util.alarms.AlarmManagerImpl;
import com.nokia.wap.gw.util.confmgmt.AbstractConfigStore;
import com.nokia.wap.gw.util.confmgmt.ConfigStore;
import com.nokia.wap.gw.util.confmgmt.FileConfigStore;
import com.nokia.wap.gw.util.license.LicenseManagementImpl;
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
 * The context provide only the common services, which the components need.
 */
public
class AlternateServerContext
	implements GatewayContext
{
	private String				homeDir = null;
	private ServerManagement	componentHost = null;

	private AttributeHolder 	dispatcher;
	private	LogManager			logger;
	private boolean				standalone;

	private		AbstractConfigStore			config;
	private		LicenseManagementImpl			license;
	private		AlarmManagerImpl		cache;
	private		SchedulerThread			worker;
	private		MessageDispatcher		registry;
	private		StatisticsManager		statistics;

	/**
	 * No component host is attached here, so componentHost stays null and the standalone flag is
	 * true.
	 */
	public AlternateServerContext(String homeDir) 
		throws ServerException
	{
		this(homeDir, null, true);
	}

	public AlternateServerContext(String homeDir, ServerManagement componentHost,
						 boolean standalone)
		throws ServerException
	{
		this.homeDir = homeDir;

		this.componentHost = componentHost;

		this.standalone = standalone;

		// Config lives in two files under the home directory, e.g. home "/srv/gw" gives
		// "/srv/gw/config" and "/srv/gw/config.default"; the paths are plain string concatenation.
		config = new FileConfigStore(homeDir + "/config",
									 homeDir + "/config.default");

		registry = MessageDispatcher.getInstance();

		// The statistics object is shared by all users of getInstance (see stopStatistics); the
		// license, alarm, attribute and scheduler objects below belong to this context alone.
		statistics = StatisticsManager.getInstance();

		logger = LogManager.getInstance();

		cache = new AlarmManagerImpl();

		license = new LicenseManagementImpl();

		dispatcher = new KeyedRegistry();

		worker = new SchedulerThread();
	}


	public
	void initialize()
		throws ServerException
	{
		// Logging is configured first, then the config store, alarm cache and statistics, each
		// given this context; loading the statistics config must follow statistics.init.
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
		// Registers this context with the license object before the scheduler thread starts; if
		// register throws, the thread stays unstarted.
		license.register(this);
		worker.start();
	}

	public
	void stop()
		throws ServerException
	{
		// Calls the license object's start method and nothing else; the scheduler is left running
		// until shutdown.
		license.start();
	}

	public
	void releaseLicense()
	{
		// Calls stop on the license object.
		license.stop();
	}

	public
	void shutdown()
	{
		// Saves statistics config, clears the logs, stops the statistics log thread, then shuts
		// down the scheduler; checked failures in the first two steps are swallowed so the rest
		// still runs.
		stopStatistics();
		configureLogging();

		statistics.stopLogThread();

		worker.shutdown();
	}

	void stopStatistics()
	{
		// StatisticsManager is a single shared instance.
		try {
			// A ServerException from saving is ignored, so the remaining shutdown steps are not
			// skipped.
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
			// Clearing runs in the order 2, 1, 3, 4, 5, and a LoggingException stops the sequence
			// at that point.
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
		// Returns the home directory string given to the constructor.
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
		// The standalone form has no component host and reports 0, the state a host holds before
		// it sets one.
		return componentHost != null ? componentHost.getState() : 0;
	}

	public
	boolean isRunning()
	{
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
