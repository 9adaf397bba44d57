package com.nokia.phone.tool.ncf.environment.servicespecific.communication.com;

import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.environment.util.NCFEnvUtils;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.comm.SerialPort;

/**
 * Moves bytes between the pipeline's ByteBuffers and the one serial port that ComServer hands over
 * through setComSerialPort.
 */
public class ComHandler extends AbsCommunicationHandler
	{
	private InputStream mbrInputStream;
	private OutputStream mbrOutputStream;
	private SerialPort mbrSerialPort;
	
	public void closeReader() throws Exception
		{
			try
				{
					mbrInputStream.close();
				}
			catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	public void closeWriter() throws Exception
		{
			
			writeLog("CLOSE writer!!");
			try
				{					
					mbrOutputStream.flush();
					mbrOutputStream.close();
				}
			catch (Exception e)
				{
					e.printStackTrace();
				}			
		}
	public void initReader() throws Exception
		{
			// initReader and initWriter need setComSerialPort to have been called first, or the
			// stream is taken from a null port.
			mbrInputStream = mbrSerialPort.getInputStream();
		}
	public void initWriter() throws Exception
		{			
			writeLog("Init writer!!");
			mbrOutputStream = mbrSerialPort.getOutputStream();
		}
	
	/**
	 * Reads the bytes currently available from the serial port, one at a time, until the buffer is full.
	 * Stops the handler if nothing was read.
	 */
	public synchronized int read(ByteBuffer byteBufferParam) throws Exception
		{
			// Rewind puts the position at zero so bytes are stored from the start; the limit is
			// left as it is, so it still caps how many bytes are stored.
			byteBufferParam.rewind();
			int retVal = 0;
			byte curBuffer[] = new byte[1];
			String curHexMessage = null;
			int curAvailableCount = 0;
			writeLog("read() started, thread_id " + Thread.currentThread().toString());
			try
				{
					// Only the count available on entry is read, so the loop takes what is already
					// buffered instead of waiting for more.
					curAvailableCount = mbrInputStream.available();
					writeLog("read(), byte count available = " + mbrInputStream.available());
					while (curAvailableCount > 0 && byteBufferParam.remaining() > 0)
						{
							curAvailableCount--;
							if (mbrInputStream.read(curBuffer, 0, 1) <= 0)
								{
									// Since the position started at zero, retVal equals the number
									// of bytes stored, so the limit ends right after the last byte
									// read.
									byteBufferParam.limit(retVal);
									break;
								}
							curHexMessage = "byte read = " + NCFEnvUtils.getByteArrayAsHexString(curBuffer, 0, 1);
							writeLog("read(), " + curHexMessage);
							retVal++;
							byteBufferParam.put(curBuffer);
							if (byteBufferParam.remaining() == 0)
								{
									break;
								}
						}
				}
			catch (Exception e)
				{
					String curErrorMessage = "Failed to read data from serial port in service: " +getAliasId();
					e.printStackTrace();
				}
			// A call that stores no byte, including one where an exception came before the first
			// byte, stops the handler through the superclass.
			if (retVal <= 0)
				{
					super.stop();
				}
			curBuffer = NCFEnvUtils.getAsByteArray(byteBufferParam);
			if (retVal > 0)
				{
					writeLog("read() done, thread id = " +Thread.currentThread().toString() + " bytecount read = " +
									retVal +   ", data = " +NCFEnvUtils.getByteArrayAsHexString(curBuffer));
				}
			else
				{
					writeLog("read() done, thread id = " +Thread.currentThread().toString() + " bytecount read = " +
									retVal);
				}
			return retVal;    
		}
	
	public int write(ByteBuffer buffer) throws Exception
		{
			writeLog("Writing!!!");
			// Sends bytes from index 0 up to the limit, whatever the position was. Exceptions are
			// printed and passed on to the caller, so the count is returned only after a write.
			byte curBuffer[] = new byte[buffer.limit()];
			try
				{					
					buffer.rewind();
					buffer.get(curBuffer);
					writeLog("Writing to serial port: "+curBuffer.length);
					mbrOutputStream.write(curBuffer);
				}
			catch(Exception ex)
				{
					ex.printStackTrace();
					throw ex;
				}
			return curBuffer.length;
		}
	
	/**
	 * This is called from ComServer. The Server creates serial port and current implementation always supports only one
	 * instance. In other words: getSupportMultiInstance returns false
	 * 
	 * @param serialport
	 */
	public void setComSerialPort(SerialPort serialport)
		{
			mbrSerialPort = serialport;
		}
	public Object clone()
		{
			writeLog("serial port in clone: " +mbrSerialPort);
			return super.clone();
		}
	/**
	 * One instance only, because the server has a single open port and hands it to this handler.
	 */
	public boolean getSupportMultiInstance()
		{
			return false;
		}
	
	/**
	 * Used for debug logging purpose
	 * 
	 * @see com.nokia.phone.tool.ncf.environment.util.Debug#writeLog(Object, String)
	 */
	private void writeLog(String textParam)
		{
			Debug.writeLog(this, textParam);
		}

	}
