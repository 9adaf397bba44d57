package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.vcom;

import com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom.VCOMNativeInterface;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

import java.nio.ByteBuffer;

/**
 * Class that represents a server that listens for hci commands on
 * a virtual serial port.
 *
 */
public class VCOMServer extends AbsCommunicationServer {

	/**
	 * Stays -1 unless createPort succeeds; createPort also returns -1 on failure.
	 */
	private int mbrPortEnumeration = -1;
	private VCOMNativeInterface mbrVCOM;
	private String mbrDeviceName;
	/**
	 * Guards mbrPortOpened and the open and close calls shared by run() and close().
	 */
	private Object mbrPortOpenLock = new Object();
	private VCOMHandler mbrHandler;
	private int mbrReadRoundCount;
	private boolean mbrPortOpened;

	
	/**
	 * Class constructor.
	 */
	public VCOMServer() {
	}
	
	/**
	 * Loads the native library and makes sure the virtual serial port exists.
	 */
	public void init() {
		writeLog("init()");
		// load the native library
		System.load(super.getIntegrationPath() + "/"+ System.mapLibraryName("VCOMNativeInterface"));
		mbrReadRoundCount = 0;
		mbrVCOM = new VCOMNativeInterface();
		mbrHandler = (VCOMHandler)super.getCommunicationHandler();
		mbrHandler.setVCOMNativeInterface(mbrVCOM, mbrDeviceName);
		// If the port cannot be opened it is created and opened once as a test. The port is left
		// closed either way, and run() opens it again.
		if (!mbrHandler.openPort()) {
			//create serial port for windows		
			try {
				// Create the new port
				mbrPortEnumeration = mbrVCOM.createPort(mbrDeviceName);
				if(mbrPortEnumeration == -1){
					System.out.println("Cannot create virtual serial port " + mbrDeviceName + ". Maybe port already exist!");			
				}else{
					System.out.println("Virtual serial port " + mbrDeviceName + " created successfully!");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
			
			if(!mbrHandler.openPort()){
				writeLog("Could not open serial port " + mbrDeviceName);
			}else{				
				writeLog("Opened serial port " + mbrDeviceName);
				mbrHandler.closePort();
			}	
			
		} else {			
			writeZeroBytes();
			mbrHandler.closePort();
		}
	}

	public void start() {
		mbrHandler.setRunning(true);
	}

	public void close() {
		if(mbrHandler!=null){
			mbrHandler.closeBTContentHandler();
			// Clearing the flag ends the run() loop after its current poll.
			mbrHandler.setRunning(false);
			try {			
				synchronized(mbrPortOpenLock){
					if(mbrHandler!=null){
						// If run() does not hold the port, it is opened here so the zero-byte
						// write can still reach the device.
						if(!mbrPortOpened){
							mbrHandler.openPort();
							writeZeroBytes();
							mbrHandler.closePort();
							mbrPortOpened = false;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
private void writeZeroBytes(){
	try{
		ByteBuffer buffer = ByteBuffer.allocateDirect(0);
		buffer.rewind();
		mbrHandler.write(buffer);	
	}catch(Exception e){
		
	}
}
	
	private void createPipeline(long handle){
		super.createPipeline(super.getAliasId(), super.getAliasRegistryId(), 
		super.getContentType(), super.getContentVersion(), mbrHandler);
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
	 * Reads from the serial port and passes the data on while the handler runs.
	 */
	public void run() {
		int readIdleCount = 0;
		synchronized(mbrPortOpenLock){
			mbrPortOpened = mbrHandler.openPort();		
		}
		if (mbrPortOpened) {
			// Pending bytes are discarded before registration, so stale data is never passed to
			// the content handler.
			mbrHandler.reset();
			mbrHandler.registerCommunicationHandlerToBTEnv();
			while (mbrHandler.isRunning()) {			
				if(mbrHandler.doRead() > 0){
					mbrReadRoundCount++;
					//write data to HCT
					try {					
						mbrHandler.writeToBTEnv();
					} catch (Exception e) {						
						e.printStackTrace();
					}				
				}
				try{						
					// The counter grows on every pass, so a zero-byte write goes out every 41st
					// pass, about 41 × 40 ms = 1.64 s plus read time.
					if(++readIdleCount > 40){
						writeZeroBytes();
						readIdleCount = 0;
					}					
					Thread.sleep(40);
				}catch(Exception e){
					
				}				
			}
		}	
		synchronized(mbrPortOpenLock){
			if(mbrPortOpened){
				writeZeroBytes();
			}
			mbrHandler.closePort();	
			mbrPortOpened = false;
		}
		writeLog("VCOMServer() stopped.");
	}
	
	/**
	 * @return Returns the mbrDeviceName.
	 */
	public String getDeviceName() {
		return mbrDeviceName;
	}
	/**
	 * @param mbrDeviceName The mbrDeviceName to set.
	 */
	public void setDeviceName(String mbrDeviceName) {
		this.mbrDeviceName = mbrDeviceName;
	}
}
