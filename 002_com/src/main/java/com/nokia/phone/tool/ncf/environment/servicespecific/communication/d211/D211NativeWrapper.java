/*
 * Exposes native SMS functions through a single shared instance. getWrapper loads two native
 * libraries from a directory on first use; the public methods ending in W delegate to the matching
 * native methods. Callers such as the server and the receiver catch the Errors that native calls
 * can throw.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.d211;

/**
 * Class is a native wrapper for obtaining SMS from an external application
 * using DLL functions.
 * 
 */
public class D211NativeWrapper {

	/**
	 * Reset to null when loading fails, so a later call tries again.
	 */
	private static D211NativeWrapper onlyInstance = null;

	protected native boolean IPCCreateNamedPipe(String hubName, int bufSize,
			String clientName);

	protected native int checkNewSMS();

	protected native boolean SmsRead(int temp);

	protected native String getStatus();

	protected native String getDeliveryStatus();

	protected native String getType();

	protected native String getSMScenter();

	protected native String getSender();

	protected native int getLength();

	protected native Object getSms();

	protected native byte[] getRawSms();

	protected native String getTimestamp();

	protected native int getDcs();

	protected native int getSmsLen();

	protected native boolean SmsSend(String msgtype, Integer dcs,
			String applicationport, String targetaddr, byte[] smsdata,
			int dataLen, boolean hasHeader);

	protected native boolean IPCCloseHandle();
	
	protected native char[] getTimestampB();


	/**
	 * The path is used only while no instance exists; later calls return that instance whatever
	 * path they pass. A null path creates the instance without loading anything.
	 */
	public static D211NativeWrapper getWrapper(String d211Homepath) {
		if (onlyInstance == null) {
			onlyInstance = new D211NativeWrapper();
			try {

				if (d211Homepath != null) {
					// System.mapLibraryName adds the platform's prefix and suffix, such as
					// "D211IPC.dll" on Windows. The IPC library is loaded before the service
					// library.
					System.load(new StringBuffer().append(d211Homepath).append("/").append(
							System.mapLibraryName("D211IPC")).toString());
					System.load(new StringBuffer().append(d211Homepath).append("/").append(
							System.mapLibraryName("D211ServiceNative")).toString());
				}

			} catch (UnsatisfiedLinkError e) {
				System.out.println("D211NativeWrapper: UnsatisfiedLinkError: "
								+ e.toString());
				e.printStackTrace();
				onlyInstance = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				System.out.println("Exception: " + ex);
				onlyInstance = null;
			}
		}
		return onlyInstance;
	}

	private static void loadLibraries(String path) {
	}

	/**
	 * The only delegate that turns an UnsatisfiedLinkError into false; the others let it reach the
	 * caller.
	 */
	public boolean IPCCreateNamedPipeW(String hubName, int bufSize,
			String clientName) {
		try {
			return IPCCreateNamedPipe(hubName, bufSize, clientName);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			return false;
		}
	}

	public int checkNewSMSW() {
		return checkNewSMS();
	}

	public boolean SmsReadW(int index) {
		return SmsRead(index);
	}

	public String getStatusW() {
		return getStatus();
	}

	public String getDeliveryStatusW() {
		return getDeliveryStatus();
	}

	public String getTypeW() {
		return getType();
	}

	public String getSMScenterW() {
		return getSMScenter();
	}

	public String getSenderW() {
		return getSender();
	}

	public int getLengthW() {
		return getLength();
	}

	public Object getSmsW() {
		return getSms();
	}

	public byte[] getRawSmsW(){
		return getRawSms();
	}
	
	public int getSmsLenW() {
		return getSmsLen();
	}

	public String getTimestampW() {
		return getTimestamp();
	}

	public int getDcsW() {
		return getDcs();
	}

	public boolean SmsSendW(String msgtype, Integer dcs,
			String applicationport, String targetaddr, byte[] smsdata,
			int dataLen, boolean hasHeader) {
		return SmsSend(msgtype, dcs, applicationport, targetaddr, smsdata,
				dataLen, hasHeader);
	}

	public boolean IPCCloseHandleW() {
		return IPCCloseHandle();
	}

}
