/*
 * Queues byte messages from addMessage and hands them out through read, splitting any message
 * larger than the target buffer across successive reads, while write sends outgoing bytes to the
 * device adapter under an instance id looked up once from the handler's alias. After read delivers
 * the last piece of a message, or finds nothing queued, it calls the superclass stop.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.plugin;

import com.nokia.phone.tool.ncf.bridge.server.DeviceAdapterPeer;
import com.nokia.phone.tool.ncf.core.environment.PipelineManagement;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;
import java.util.Vector;

public class CommunicationHandler extends AbsCommunicationHandler {
	/**
	 * The head is the next chunk read returns; a split remainder replaces the head, so it stays
	 * ahead of later messages.
	 */
	private Vector messagePool = new Vector();
	private String mbrInstanceId = null;
	
	public CommunicationHandler() {
		super();
	}

	public void closeReader() throws Exception {
	}

	public void closeWriter() throws Exception {
	}

	public void initReader() throws Exception {

	}

	public void initWriter() throws Exception {
	}

    public int read(ByteBuffer buffer) throws Exception {
        if (messagePool.size() == 0) {
            try{
                super.stop();
	        }catch(Exception e){
	            e.printStackTrace();
			}
            return 0;
        }
        byte[] nextMsg = (byte[]) messagePool.elementAt(0);
        int len = nextMsg.length;
        int bufCapacity = buffer.capacity();
        // Example: a 10-byte message and a capacity of 4 give reads of 4, 4 and 2 bytes, with stop
        // called only after the last one.
        if (bufCapacity < len) {
          byte[] leftBytes = new byte[len - bufCapacity];
          System.arraycopy(nextMsg, bufCapacity, leftBytes, 0, leftBytes.length);
          messagePool.add(1, leftBytes);
          messagePool.remove(0);
          byte[] cloneMsg = new byte[bufCapacity];
          System.arraycopy(nextMsg, 0, cloneMsg, 0, bufCapacity);            
          buffer.put(cloneMsg); 
          return bufCapacity;
        }
        messagePool.remove(0);
		byte[] cloneMsg = new byte[len];
		System.arraycopy(nextMsg, 0, cloneMsg, 0, len);
		buffer.put(cloneMsg);
        try{
            super.stop();
        }catch(Exception e){
            e.printStackTrace();
		}
        return len;
    }

	public int write(ByteBuffer buffer) throws Exception {
		// Bytes sent; this is 0 for an empty buffer, or when extracting or sending throws.
		int retVal = buffer.remaining();
		if (retVal > 0) {
			if(mbrInstanceId == null){
		    	mbrInstanceId = getInstanceIdByAliasId(getAliasId());
		    }
			byte[] curByteArray = new byte[retVal];
			try {
				buffer.get(curByteArray);
				DeviceAdapterPeer.getInstance().sendMessageToDevice(mbrInstanceId, getContentType(), curByteArray);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				retVal=0;
			}
		}
		return retVal;
	}
	
	private String getInstanceIdByAliasId(String aliasIdParam) {
		AbsEnvironmentResources res = getEnvResourceByAliasId(aliasIdParam);
		if(res!= null)
			return res.getInstanceId();
		// Used when no resource matches; write then stores it, so the lookup is not repeated on
		// later writes.
		return "";
	}
	
	
	private AbsEnvironmentResources getEnvResourceByAliasId(String aliasIdParam) {
		AbsEnvironmentResources retVal = null;
		PipelineManagement curPM = (PipelineManagement) NCFCoreResources.getPipelineManagement();
		try {
			// Exceptions from the lookup are swallowed and give a null result.
			retVal = curPM.getEnvironmentResourceByAliasId(aliasIdParam);
		}
		catch (Exception ex) {
		}
		return retVal;
	}
    
    public void addMessage(byte[] msg) {
		messagePool.addElement(msg);
	}
}
