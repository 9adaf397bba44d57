package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMNativeInterface;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

/**
 * This class receives the data from Virtual COM Port device and passes it on
 * to the Bluetooth content handler of the HostControllerTransportLayer.
 *  
 */
public class VCOMHandler extends AbsCommunicationHandler {

	/** Buffer for reading data from serial port */
	private ByteBuffer mbrReadBuffer;

	private int mbrReadRound = 0;

	private int mbrWriteRound = 0;
/** Reference to the windows VCOM handler */
	private VCOMNativeInterface mbrVCom;
/** Reference to the HCT handler */
	private HostControllerTransportLayer mbrTransporter;

	/** Handle of the opened device */
	private int mbrHDevice;
	private String mbrDeviceName;
	/**
	 * Byte count of the last doRead(); read() and writeToBTEnv() reuse it until the next doRead()
	 * replaces it.
	 */
	private long mbrLastReadByteCount;
	private volatile boolean mbrRunning;
	private IBTContentHandler mbrBTContentHandler;
	
/**
 * Constructor
 */
	public VCOMHandler() {
		// initialize reading buffer
		mbrReadBuffer = ByteBuffer.allocateDirect(10000);
		
		// create any needed persistent objects here
		mbrTransporter = HostControllerTransportLayer.getInstance();
	}

	
	/**
	 * Return true if handler supports multiple device instances
	 * @return false
	 */
	public boolean getSupportMultiInstance(){
		// Only one device instance is supported per handler.
		return false;
	}
	
	/**
	 * Do nothing, setting port identifier is not needed in this class
	 */
	public void setPortIdentifier(String identifier){
		
	}
	
	/**
	 * Creates a Bluetooth content handler for this alias and registers it.
	 */
	public void registerCommunicationHandlerToBTEnv() {
		// The content handler is created for this alias, then registered in the MAC address
		// registry, then linked back to this handler, so it exists before anything can look it up.
		mbrBTContentHandler = mbrTransporter.createBTContentHandler(super.getAliasId());
		mbrTransporter.getBluetoothMACAddressRegistry().registerContentHandler(super.getAliasId(), mbrBTContentHandler);
		mbrBTContentHandler.registerAliasIdAndCommunicationHandler(super.getAliasId(), this);
	}
	
	public void closeReader() throws Exception {
	}

	public void closeWriter() throws Exception {
	}
	
	public void initReader() throws Exception {
	}

	public void initWriter() throws Exception {
	}
	
/**
 * Copies the bytes of the last serial port read into the given buffer
 * and stops the pipeline.
 * 
 * @return number of bytes copied
 */
	public int read(ByteBuffer aBuffer) throws Exception {
		
		// Rewinding sets the position to 0 and the limit keeps only the bytes of the last
		// doRead(), e.g. 12 bytes read copies exactly 12; the put throws BufferOverflowException
		// if aBuffer has less room than that.
		mbrReadBuffer.rewind();
		mbrReadBuffer.limit((int) mbrLastReadByteCount);
		aBuffer.put(mbrReadBuffer);
		aBuffer.limit((int) mbrLastReadByteCount);
		// pipeline idles from this point on
		super.stop();
		return (int) mbrLastReadByteCount;	
	}

	
/**
 * 
 * This method passes the bytes of the last serial port read to the
 * Bluetooth content handler.
 * @return number of bytes passed on
 */
	int writeToBTEnv(){
		mbrReadBuffer.rewind();
		mbrReadBuffer.limit((int) mbrLastReadByteCount);
		// This heap buffer is sized to the read count, so 7 bytes read gives a 7-byte buffer
		// holding only the new data.
		ByteBuffer readBuffer = ByteBuffer.allocate((int) mbrLastReadByteCount);
		readBuffer.put(mbrReadBuffer);
		readBuffer.limit((int) mbrLastReadByteCount);
		
		byte[] hciCommands = ByteHelper.getAsByteArray(readBuffer);
		mbrBTContentHandler.convertToStandard(hciCommands);
		return (int) mbrLastReadByteCount;
	}
	
	/**
	 * Do a serial port read if data is available
	 * Inserts read data into mbrReadBuffer
	 * @return number of bytes read
	 */
	int doRead(){
		// clear() restores the limit to the full 10000-byte capacity; read() and writeToBTEnv()
		// narrow it to the last count, and without this the next read would be capped at that
		// count.
		mbrReadBuffer.clear();
		mbrReadBuffer.rewind();
		mbrLastReadByteCount = mbrVCom.readData(mbrHDevice, mbrReadBuffer,
				mbrReadBuffer.remaining());
		return (int) mbrLastReadByteCount;
	}
	
	/**
	 * Read and discard all bytes from the serial port
	 */
	void reset(){
		mbrReadBuffer.clear();
		mbrReadBuffer.rewind();
		// Reads repeat until one returns 0 or less. The buffer is cleared on each pass, so every
		// read may fill the whole capacity and the bytes are dropped.
		while (mbrVCom.readData(mbrHDevice, mbrReadBuffer,
				mbrReadBuffer.remaining()) > 0) {
			mbrReadBuffer.clear();
			mbrReadBuffer.rewind();
		}
	}

	
/**
	 * Opens the serial port
	 * @return true if the port was opened
	 */
	public boolean openPort(){
		
	    // A handle of 0 means the open failed; the field is overwritten even then.
	    if ((mbrHDevice = mbrVCom.openPort(mbrDeviceName)) == 0) {
			return false;
		}
		return true;
	}
	
	/**
	 * Closes the serial port
	 * @return true if the port was closed
	 */
	public boolean closePort(){
	    if (!mbrVCom.closePort(mbrHDevice)) {
			System.out.println("VCOMHandler: Cannot close port "+mbrDeviceName);
			return false;
		}
		return true;
	}
	
/**
 * 
 * This method writes data to device 
 */
	public synchronized int write(ByteBuffer data) throws Exception {
		long aWriteBytes = 0;
		
		aWriteBytes = mbrVCom.writeData(mbrHDevice, data, data.remaining());
		// A result of -1 means the write failed; it is still returned to the caller.
		if (aWriteBytes == -1) {
			System.out.println("Cannot write data to the port "
					+ mbrDeviceName + ".");
		}
		return (int) aWriteBytes;
	}

	/**
	 * Sets the reference to the windows VCOM library
	 * @param nativeInterface
	 * @param deviceName
	 */
	public void setVCOMNativeInterface(
		VCOMNativeInterface nativeInterface,
		String deviceName) {
		mbrVCom = nativeInterface;
		mbrDeviceName = deviceName;
	}

/**
 * Writes string <code>message</code> to log.
 * @param message message to log.
 *
 */
	private void writeLog(String message) {
		Debug.writeLog(this, mbrDeviceName + ", " + message);
	}

	/**
	 * @return Returns the running.
	 */
	public boolean isRunning() {
		return mbrRunning;
	}
	/**
	 * @param running The running to set.
	 */
	public void setRunning(boolean running) {
		this.mbrRunning = running;
	}


	public void closeBTContentHandler() {
		mbrBTContentHandler.closeAll();
	}

}
