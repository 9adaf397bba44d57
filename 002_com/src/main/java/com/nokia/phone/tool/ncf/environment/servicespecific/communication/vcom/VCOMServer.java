package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

/**
 * VCOMServer is a communication server which reads from a VCOM device
 * through the native interface and creates a pipeline for each chunk of
 * data read. The reading is done by the VCOMHandler, which hands the data
 * over to the pipeline.
 */
public class VCOMServer extends AbsCommunicationServer
{
	private String deviceName;
	private int hDevice;
	private int portEnumeration = -1;

	private VCOMNativeInterface vcom;
	private VCOMHandler mbrComHandler;
	private volatile boolean running;
	private int mbrReadRoundCount;

	/**
	 * Constructor which will set the variables hDevice and running to their
	 * default values. The portenumeration is set to -1 by default.
	 */
	public VCOMServer()
	{
		hDevice = 0;
		running = false;
	}

	/**
	 * Loads the native library, gets the VCOMHandler instance and calls the
	 * setVCOMNativeInterface to establish the mapping between VCOMHandler and
	 * VCOMServer.
	 */
	public void init()
	{

		// Load the native library from the integration path
		System.load(super.getIntegrationPath() + "/"
			+ System.mapLibraryName("VCOMNativeInterface"));

		vcom = new VCOMNativeInterface();
		mbrReadRoundCount = 0;
		mbrComHandler = (VCOMHandler) super.getCommunicationHandler();
		mbrComHandler.setVCOMNativeInterface(vcom, deviceName, hDevice);
	}

	/**
	 * Sets the running to true which will enable the reading loop.
	 */
	public void start()
	{
		running = true;
	}

	/**
	 * Call to close the running server thread. The running is set to false
	 * which will cause end the thread.
	 */
	public void close()
	{
		running = false;
	}


	/**
	* This is the main loop which will be running continously to read from
	* the device. The port is opened before reading and closed after the loop
	* has ended.
	*     
	*/
	public void run()
	{
		mbrComHandler.openPort();
		
		while (running)
		{

			int curByteCount = mbrComHandler.doRead();

			if (curByteCount > 0)
			{
				mbrReadRoundCount++;

				// create pipeline for receiving the data
				// here the time does not count
				createPipeline(0);

				// wait until the handler has passed the data to the pipeline
				synchronized (mbrComHandler.availLock)
				{
					try
					{
						while (!mbrComHandler.dataPassed)
						{
							mbrComHandler.availLock.wait();
						}
					}					
					catch (Exception exp)
					{
					}
				}
			}

			try
			{
				Thread.sleep(200);
			} 
			catch (Exception e){}

		}
		
		mbrComHandler.closePort();
	}

	/**
	 * Creates the pipeline by calling the super class's create pipeline with
	 * the communication handler of this server.
	 */
	private void createPipeline(long roundTripTime)
	{
		super.createPipeline(getAliasId(), getAliasRegistryId(),
			getContentType(), getContentVersion(), mbrComHandler);
	}

	/*
	 * The setter and getter functions used to retriwve the properties of this
	 * class
	 */
	public String getDeviceName()
	{
		return deviceName;
	}

	public void setDeviceName(String arg)
	{
		deviceName = arg;
	}

	private void writeLog(String textParam)
	{
		Debug.writeLog(this,
			deviceName + ", " + textParam);
	}
}
