package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

/**
* 
* Communication handler for a VCOM port. It contains the read method used
* by the pipeline to get the read data and also the methods for open, close
* and read of the port.
* 
*/
public class VCOMHandler extends AbsCommunicationHandler
{
	/* These fields are only needed for read method */
	private long dataAmount;
	private ByteBuffer bufferToRead;


	private VCOMNativeInterface vcom;
	private String deviceName;

	private int hDevice;

	Object availLock = new Object();

	/* set under availLock when read has passed the data of the last doRead on */
	boolean dataPassed;

	public VCOMHandler()
	{

		// Create a direct byte buffer, there's no need for private internal
		// JNI buffer
		bufferToRead = ByteBuffer.allocateDirect(10000);
	}

	/**
	 * like extended super classes init functions. The present implementation
	 * does nothing
	 */
	public void initReader() throws Exception
	{

	}

	/**
	 * like extended super classes close functions. The present implementation
	 * does nothing
	 */
	public void closeReader() throws Exception
	{
	}

	/**
	 * like extended super classes close functions. The present implementation
	 * does nothing
	 */
	public void closeWriter() throws Exception
	{
	}

	/* hands the data read by doRead over to the pipeline and wakes up the
	   waiting server thread */
	public int read(ByteBuffer buffer) throws Exception
	{
		bufferToRead.rewind();

		bufferToRead.limit((int) dataAmount);
		buffer.put(bufferToRead);
		buffer.limit((int) dataAmount);
		
		super.stop();

		synchronized (availLock)
		{
			dataPassed = true;
			availLock.notifyAll();

		}

		return (int) dataAmount;
	}

	/* reads data from the port into the internal buffer */
	public int doRead()
	{
		bufferToRead.clear();
		bufferToRead.rewind();
		dataPassed = false;

		dataAmount = this.vcom.readData(hDevice, bufferToRead, bufferToRead
			.remaining());

		return (int) dataAmount;
	}


	public void initWriter() throws Exception
	{

	}

	public boolean openPort()
	{
		hDevice = vcom.openPort(deviceName);

		if (hDevice == 0)
		{
			System.out.println("VCOMHandler: Cannot open port! " + deviceName);
			return false;
		}

		return true;
	}

	public boolean closePort()
	{

		if (!vcom.closePort(hDevice))
		{
			System.out.println("VCOMHandler: Cannot close port " + deviceName);
			return false;
		}

		System.out.println("VCOMHandler: Port closed succesfully!");
		return true;
	}

	/* the data is written to the vcom device through the write method */
	public int write(ByteBuffer buffer) throws Exception
	{

		long writtenCount = 0;

		System.out.println("VCOMHANDLER: write data: " + buffer.remaining());

		writtenCount = vcom.writeData(hDevice, buffer,
			(long) buffer.remaining());

		if (writtenCount == -1)
		{
			System.out.println("Cannot write data to the port");
			return -1;
		}

		return (int) writtenCount;
	}

	/**
	 * used by VCOMServer to do native interface
	 */
	public void setVCOMNativeInterface(VCOMNativeInterface newVcom,
		String newDeviceName, int device)
	{
		vcom = newVcom;
		deviceName = newDeviceName;
		hDevice = device;
	}

	/**
     * return false for not support multi instance
     */
	    public boolean getSupportMultiInstance(){
	    	return false;
	    }

}
