/*
 * Bridges the communication pipeline to NIO byte channels: the caller supplies separate read and
 * write channels through the setters, and then read and write move bytes through them. The handler
 * is ended on a short read, a failed read or a write of no bytes.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.socket;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

/**
 * Abstract class used for socket communication
 * 
 */

public abstract class NioWrapper extends AbsCommunicationHandler{
	protected ByteChannel writeChannel;
	protected ByteChannel readChannel;
	
	
	public void init(){
		
	}
	
	/**
	 * @return int
	 * @throws Exception
	 */
	public int read(ByteBuffer buffer) throws Exception{
		
		int bytes = 0;
		try{
			bytes = readChannel.read(buffer); 
			// A buffer filled to its limit means more may follow; a partial read or end of stream
			// (-1) stops the handler instead.
			if(buffer.position() == buffer.limit()){
				buffer.limit(bytes);
			}else{
				super.stop();
			}
		}catch(Exception e){
			e.printStackTrace();
			super.stop();
			throw e;
		}
		
		return bytes;
	}

	/**
	 * @return int
	 * @throws Exception
	 */
	public int write(ByteBuffer buffer) throws Exception{
		int bytes = writeChannel.write(buffer);
		// A write that moves zero bytes closes the service.
		if(bytes <= 0){
			closeService();
		}
		return bytes;
	}
	
	public void closeReader(){
		closeService();
	}
	
	public void closeWriter(){
		closeService();
	}

	public void closeService(){
		super.closeService();
	}
	
	public void setWriteChannel(ByteChannel writeChannel){
		this.writeChannel = writeChannel;
	}
	
	public ByteChannel getWriteChannel(){
		return writeChannel;
	}
	
	public void setReadChannel(ByteChannel readChannel){
		this.readChannel = readChannel;
	}
	
	public ByteChannel getReadChannel(){
		return readChannel;
	}

}
