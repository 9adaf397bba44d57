package com.nokia.phone.tool.ncf.environment.servicespecific.communication.p2p;

import com.nokia.phone.tool.ncf.environment.environmentspecific.IPipelineManagement;
import com.nokia.phone.tool.ncf.environment.manager.IServiceManagement;
import com.nokia.phone.tool.ncf.environment.p2p.beep.adapterpeer.NCFBeepAdapterPeer;
import com.nokia.phone.tool.ncf.environment.registry.AbsEnvironmentResources;
import com.nokia.phone.tool.ncf.environment.util.NCFCoreResources;
import com.nokia.phone.tool.ncf.environment.util.exception.ServiceNotFoundException;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

/**
 * P2PCommunicationHandler provides the necessary
 * implementation for the P2P message communication.
 * 
 *  
 */
public class P2PCommunicationHandler extends AbsCommunicationHandler {
    /**
     * Used to synchronize read and write on mbrNextMsg.
     */
    private Object mbrMsgLock = new Object();

    /**
     * Holds the received pack.
     */
    private byte[] mbrNextMsg;

    /**
     * Environment Resource
     */
    private AbsEnvironmentResources mbrEnvResource = null;

    /**
     * Call this method to close the reader.
     * 
     *@exception Exception
     */
    public void closeReader() throws Exception {
        ///nothing to do here...
    }

    /**
     * Call this method to close the writer.
     * 
     *@exception Exception
     */
    public void closeWriter() throws Exception {
        ///nothing to do here...
    }

    /**
     * Call this method to init the reader.
     * 
     *@exception Exception
     */
    public void initReader() throws Exception {
        ///nothing to do here...
    }

    /**
     * Call this method to init the writer.
     * 
     *@exception Exception
     */
    public void initWriter() throws Exception {
        ///nothing to do here...

    }

    /**
     * Returns the currently received message.
     * Note: After the whole message has been returned null is set to the mbrNextMsg.
     * 
     *@param bufferParam ByteBuffer
     *@exception Exception
     */
    public int read(ByteBuffer bufferParam) throws Exception {
        // The bytes in mbrNextMsg are handed out in chunks of at most the buffer's capacity.
        // Example: a 10 byte message with a capacity of 4 returns 4, 4 and 2, then 0 and stops the
        // handler.
        int retVal;
        synchronized (mbrMsgLock) {
            if (mbrNextMsg != null && mbrNextMsg.length > 0) {
                // The chunk size uses capacity, not remaining, so the buffer must arrive empty, or
                // put throws BufferOverflowException.
                int curMaxByteCount = bufferParam.capacity();
                if (mbrNextMsg.length > curMaxByteCount) {
                    retVal = curMaxByteCount;

                    // The tail is copied out before mbrNextMsg is replaced, so the next read
                    // continues where this one stopped.
                    byte[] curRemainingByteArray = new byte[mbrNextMsg.length - retVal];
                    System.arraycopy(mbrNextMsg, retVal, curRemainingByteArray, 0, curRemainingByteArray.length);

                    byte[] curCloneByteArray = new byte[retVal];
                    System.arraycopy(mbrNextMsg, 0, curCloneByteArray, 0, retVal);
                    bufferParam.put(curCloneByteArray);
                    mbrNextMsg = curRemainingByteArray;
                } else {
                    retVal = mbrNextMsg.length;
                    byte[] curCloneByteArray = new byte[retVal];
                    System.arraycopy(mbrNextMsg, 0, curCloneByteArray, 0, retVal);
                    bufferParam.put(curCloneByteArray);
                    // null marks the message as fully delivered; the next read stops the handler.
                    mbrNextMsg = null;
                   
                }
            } else {
                try {
                    // A null or empty message stops the handler through super.stop(), bypassing
                    // this class's stop(). A failed stop is only printed, and the read still
                    // returns 0.
                    super.stop();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                retVal = 0;
            }
        }
        return retVal;
    }

    /**
     * Call this method to send the received message to target.
     * 
     *@param bufferParam ByteBuffer
     *@exception Exception
     */
    public int write(ByteBuffer bufferParam) throws Exception {
        int retVal = 0;
        // All remaining bytes are sent as one message. 0 is returned for an empty buffer. A failed
        // send restores the buffer position and passes the exception on to the caller.
        int curRemaining = bufferParam.remaining();
        int curStartPos = bufferParam.position();
        if (curRemaining > 0) {
            byte[] curBuffer = new byte[curRemaining];
            try {
                bufferParam.get(curBuffer);
                send(curBuffer);
                retVal = curBuffer.length;
            } catch (Exception ex) {
                ex.printStackTrace();
                bufferParam.position(curStartPos);
                throw ex;
            }
        }
       
        return retVal;
    }

    /**
     * Sets the message that is returned by the next reads.
     * 
     *@param contentByteArrayParam Byte Array that contains the content.
     */
    public void setMessage(byte[] contentByteArrayParam) {
        synchronized (mbrMsgLock) {
            // This replaces any part of an earlier message that has not been read yet.
            mbrNextMsg = contentByteArrayParam;
        }
    }

    /**
     * Sends a message to P2P device...
     * 
     *@param contentByteArrayParam   byte[]
     */
    protected void send(byte[] contentByteArrayParam) {
        NCFBeepAdapterPeer curAdapterPeer = NCFBeepAdapterPeer.getInstance();
        // The target is chosen by this handler's alias id and content type.
        curAdapterPeer.sendMessageToP2PDevice(getAliasId(), getContentType(), contentByteArrayParam);
    }

    /**
     * Called to stop the P2PCommunicationHandler.
     */
    public void stop() throws Exception {
        System.out.println("stopping communication handler!");
        super.stop();
    }

    /**
     * Sets the Alias Id of the P2P and looks up its environment resource.
     * 
     *@param idParam String
     */
    public void setAliasId(String idParam) {
        // The alias id is set first so that getAliasId() returns the new id for the lookup.
        super.setAliasId(idParam);
       
        try {

            IPipelineManagement curPipelineManagement = (IPipelineManagement) NCFCoreResources.getPipelineManagement();
            IServiceManagement curServiceManagement = curPipelineManagement.getServiceManagement();
           
            // If the lookup throws, mbrEnvResource keeps its previous value.
            mbrEnvResource = curServiceManagement.getEnvironmentResourceByAliasId(getAliasId());
            
        } catch (ServiceNotFoundException ex) {
            //nothing to do is ok sometimes! ...
        } catch (Exception ex) {
        	
            ex.printStackTrace();
            
        }
        
    }

    /**
     * Returns the current Alias Id.
     * 
     *@return String
     */
    public String getAliasIdAsViewText() {
        // Once the resource is gone or stopped, the cached reference is dropped. From then on "Not
        // Defined" is returned until setAliasId finds a resource again.
        if (mbrEnvResource != null && mbrEnvResource.isRunning()) {
            return getAliasId();
        } else {
            //resource missing or no longer running (dont care anymore) ...
            mbrEnvResource = null;
            return "Not Defined";
        }
    }
}
