/*
 * Pipeline communication handler for the BEEP SMS PDU service, extending AbsCommunicationHandler
 * with byte-buffer read and write, setup and teardown for the reader and writer, and a client port
 * setter and getter.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.beep.sms;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

public class BeepPDUComHandler extends AbsCommunicationHandler {
	public int write(ByteBuffer bytes) throws Exception {
		return 0;
	}

	public int read(ByteBuffer bytes) throws Exception {
		return 0;
	}

	public void initWriter() throws Exception {

	}

	public void closeWriter() throws Exception {

	}

	public void initReader() throws Exception {

	}

	public void closeReader() throws Exception {

	}
	public void setClientPort(String port){
	}
	public String getClientPort(){
		return null;
	}
}
