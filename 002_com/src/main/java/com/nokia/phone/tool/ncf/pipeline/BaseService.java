package com.nokia.phone.tool.ncf.pipeline;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * BaseService owns connections and knows where to ask for more data.
 */
public abstract class BaseService extends BaseServiceInformation implements Runnable
{

	/**
	 * Name of service
	 */
	private String name;

	/** Type of service. */
	protected int type;

	/**
	 * Whether the service is blocked.
	 */
	private boolean blocked;

	/**
	 * Used as a means of stopping all service nodes.
	 */
	protected boolean running;


	private int lastBlock;


	/* Used only as flags between two services. */
	private boolean firstOfSubPipe = false;

	private boolean lastOfSubPipe = false;

	private boolean initialized = false;


	protected Pipeline pipeline;

	private Scheduler scheduler;

	/**
	 * Reference to data.
	 *
	 * NB: BaseService only needs this data storage.
	 */
	AbsSubDataStorage pipedata;

	/**
	 * Stores boundary nodes.
	 */
	private Vector tmpNextServices = new Vector();

	private Vector tmpNextConnections = new Vector();

	private BaseService previousNode;

	private BaseConnection previousConnection;


	// Temporary thing:
	public SubPipeline subPipe;



	public static int READER = 0;

	public static int PROCESSOR = 1;

	public static int WRITER = 2;

	/**
	 * The scheduler comes from the pipeline, so start() and run() need this call first.
	 */
	void fwInit(Pipeline pe, AbsSubDataStorage ds)
		throws IOException
	{
		if (PipeLog.isServiceLog())
		{
			PipeLog.writeLog("INIT: " + name);
		}
		this.pipeline = pe;
		scheduler = pipeline.getScheduler();
		this.pipedata = ds;
		blocked = false;
	}


	// Init can still be used by specific services.
	public void init()
		throws Exception
	{
	}

	/**
	 * Adds itself to waiting nodes in scheduler.
	 */
	public void start()
		throws Exception
	{
		this.running = true;
		if (PipeLog.isServiceLog())
		{
			PipeLog.writeLog("START: " + name);
		}

		// Important:
		blocked = true;
		// notify must be called while holding the scheduler's monitor, or it throws
		// IllegalMonitorStateException.
		synchronized (scheduler)
		{
			scheduler.addWaitingNode(this);
			scheduler.notify();
		}
	}



	/**
	 * running is cleared before closeService, so a concurrent run() that checks it afterwards
	 * returns at once.
	 */
	public synchronized void stop()
		throws Exception
	{
		this.running = false;
		if (PipeLog.isServiceLog())
		{
			PipeLog.writeLog("STOP: " + name);
		}
		closeService();
	}


	/**
	 * After this, start() and run() throw NullPointerException on the null scheduler until fwInit
	 * is called again.
	 */
	public void clearVariables()
	{
		this.pipedata = null;
		this.pipeline = null;
		this.subPipe = null;
		this.scheduler = null;
		this.resetConnections();
	}


	void directionChanged()
	{
	}

	public void setName(String s)
	{
		name = s;
	}

	public String getName()
	{
		return name;
	}


	public void setType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}


	boolean isStopped()
	{
		return !running;
	}


	boolean isBlocked()
	{
		return blocked;
	}





	void setBlocked(boolean b)
	{
		if (b)
		{
			if (PipeLog.isServiceLog())
			{
				PipeLog.writeLog("BLOCKING START: " + name + ", block: "+lastBlock);
			}
		}
		else
		{
			if (PipeLog.isServiceLog())
			{
				PipeLog.writeLog("BLOCKING END: " + name + ", block: "+lastBlock);
			}
		}
		blocked = b;
	}









	/* ----------------------- Connection handling   -----------------------------------------*/

	/**
	 * Adding a new node to this service basicly means adding a connection.
	 */
	public void addNextNode(BaseService to)
	{
		// Services and connections are appended together, so index i in getNextService and
		// getNextConnection refers to the same link.
		tmpNextServices.add(to);
		createConnection(this, to);
		return;
	}


	/**
	 *  Service does not need to know about his previous service's previous service.
	 */
	public void addPreviousService(BaseService baseService)
	{
		previousNode = baseService;
	}


	/**
	 * Registers a connection to a next service.
	 */
	private void addNextConnection(BaseConnection connection)
	{
		tmpNextConnections.add(connection);
	}


	/**
	 * Registers the connection from the previous service.
	 */
	private void addPreviousConnection(BaseConnection connection)
	{
		// createConnection calls addPreviousService before this, so this reads the new source.
		if (getPreviousService() != null)
		{
			connection.sourceLastBlock = getPreviousService().lastBlock;
		}
		this.previousConnection = connection;
	}


	/**
	 * Creates a BaseConnection, registers it on both BaseServices.
	 */
	private void createConnection(BaseService from, BaseService to)
	{
		BaseConnection connection = new BaseConnection();
		from.addNextConnection(connection);
		to.addPreviousService(from);
		to.addPreviousConnection(connection);
	}


	/**
	 * Returns the next service at the given index, or null.
	 */
	public BaseService getNextService(int sourceSelect)
	{
		// An out-of-range index gives null here. getNextConnection throws
		// ArrayIndexOutOfBoundsException instead.
		if (tmpNextServices.size() > sourceSelect)
		{
			return (BaseService)tmpNextServices.get(sourceSelect);
		}
		return null;
	}


	public BaseService[] getNextServices()
	{
		// Returns null rather than an empty array when there are no next services.
		int size = tmpNextServices.size();
		if (size == 0)
		{
			return null;
		}
		BaseService[] services = new BaseService[size];
		tmpNextServices.toArray(services);
		return services;
	}


	public BaseService getPreviousService()
	{
		return previousNode;
	}


	BaseConnection getNextConnection(int sourceSelect)
	{
		return (BaseConnection)tmpNextConnections.get(sourceSelect);
	}

	BaseConnection[] getNextConnections()
	{
		int size = tmpNextConnections.size();
		if (size == 0)
		{
			return null;
		}
		BaseConnection[] conns = new BaseConnection[size];
		tmpNextConnections.toArray(conns);
		return conns;
	}


	BaseConnection getPreviousConnection()
	{
		return this.previousConnection;
	}

	/* --------------------------------------------------------------------------------*/






	/**
	 * Gets new data blocks for this service to process and adds itself to waiting-queue.
	 */
	public void run()
	{
		// A stopped service is not queued again. A service stopped during execute still is.
		if (!running)  // Service is stopped
		{
			return;
		}
		if (PipeLog.isServiceLog())
		{
			PipeLog.writeLog("continue: " + name + ", block: "+lastBlock);
		}
		try
		{
			execute();
		}
		catch (Exception e)
		{
			// Problem
			e.printStackTrace();
			this.firePipelineEvent(e, 5);
		}

			// Re-queued after every execute, including one that threw.
			synchronized (scheduler)
			{
				scheduler.addWaitingNode(this);
				scheduler.notify();
			}
	}


	/**
	 * Process given data in an overided class.
	 */
	protected abstract void execute() throws Exception;



	/**
	 * Fetches the next data block from the data storage and advances lastBlock.
	 */
	protected ByteBuffer getNextDataBlock()
	{
		Object buffer = null;
		if ((type == PROCESSOR) || (type == WRITER))
		{
			// Processors and writers may create blocks only when first of the sub pipe. Readers
			// always may.
			if (firstOfSubPipe)
			{
				buffer = pipedata.getDataBlock(lastBlock, true, lastOfSubPipe);
			}
			else
			{
				buffer = pipedata.getDataBlock(lastBlock, false, lastOfSubPipe);
			}
		}
		else
		{
			buffer = pipedata.getDataBlock(lastBlock, true, lastOfSubPipe);
		}
		// Advances even when the storage returned null.
		lastBlock++;
		return (ByteBuffer)buffer;
	}


	/**
	 * Called when close and exception.
	 */
	protected void closeService()
	{
		running = false;
	}




	/**
	 * Put pipeline back where it was initially.
	 */
	public void resetStatusInfo()
	{
		// Marks the service running again without going through start().
		running = true;
		blocked = false;
		lastBlock = 0;
	}


	public void resetConnections()
	{
		this.tmpNextConnections.removeAllElements();
		this.tmpNextServices.removeAllElements();
		this.previousConnection = null;
		this.previousNode = null;
	}


	public void setInitialized(boolean b)
	{
		initialized = b;
	}

	public boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * Only to be used between two services.
	 */
	public void setFirstOfSubPipe(boolean b)
	{
		firstOfSubPipe = b;
	}

	public boolean isFirstOfSubPipe()
	{
		return firstOfSubPipe;
	}

	void setLastOfSubPipe(boolean b)
	{
		lastOfSubPipe = b;
	}

	boolean isLastOfSubPipe()
	{
		return lastOfSubPipe;
	}





	/**
	 * Returns DataStorage used by this subPipe.
	 */
	AbsSubDataStorage getSubDataStorage()
	{
		return this.pipedata;
	}




	protected int getLastBlock()
	{
		return lastBlock;
	}


	/**
	 *  Change target for pipeline.
	 */
	protected void setPipelineTarget(String aliasId, String aliasRegistryId, String contentType )
	{
		pipeline.getManager().setPipelineTarget(this.pipeline,
												aliasId,
												aliasRegistryId,
												contentType );
	}

	void setSubDataStorage(AbsSubDataStorage ds)
	{
		this.pipedata = ds;
	}


	private void firePipelineEvent(Exception e, int eventType)
	{
		PipelineLogEvent logEvent = new PipelineLogEvent(
						null, this, e, eventType);
		this.pipeline.errorOnPipeline(logEvent);
	}


	/**
	 * Copies this service and clears the links and state of the copy.
	 */
	public Object clone()
	{
		BaseService copy = (BaseService)super.clone();
		copy.tmpNextServices = new Vector();
		copy.tmpNextConnections = new Vector();
		copy.previousConnection = null;
		copy.previousNode = null;
		copy.pipedata = null;
		copy.scheduler = null;
		copy.pipeline = null;
		copy.name = null;
		copy.firstOfSubPipe = false;
		copy.lastOfSubPipe = false;
		copy.initialized = false;

		return copy;
	}



}
