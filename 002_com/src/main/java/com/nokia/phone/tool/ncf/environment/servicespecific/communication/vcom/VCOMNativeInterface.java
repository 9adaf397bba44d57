/*
 * Declares the native port operations from the library that VCOMServer.init loads. Ports are int
 * handles, and VCOMHandler treats 0 from openPort as failure.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.vcom;

import java.nio.ByteBuffer;

public class VCOMNativeInterface
{
	public native int createPort(String name);

	public native boolean removePort(int port);

	public native int openPort(String name);

	public native boolean closePort(int port);

	public native long readData(int port, ByteBuffer buffer, long byteCount);

	public native long writeData(int port, ByteBuffer buffer, long byteCount);

	public native boolean accept(int port);
}
