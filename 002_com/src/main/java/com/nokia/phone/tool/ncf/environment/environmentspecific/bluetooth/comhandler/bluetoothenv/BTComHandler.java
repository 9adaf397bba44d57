package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.bluetoothenv;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.pipeline.BTMessage;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.environment.util.Debug;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;
import java.util.Vector;

/*
 * The communication handler implementation for writing data to host.
 */
public class BTComHandler extends AbsCommunicationHandler {

    /**
     * The lock object
     */
    private Object mbrLockObject = new Object();
    
    /**
     * Outgoing messages from phone to host
     */
    private Vector mbrOutgoingMessages = new Vector();
    
    /**
     * This does nothing.
     */
    public void initReader() throws Exception
    {
    }
    
    /**
     * This does nothing.
     */
    public void closeReader() throws Exception
    {        
    }
    
    /**
     * This does nothing.
     */
    public void initWriter() throws Exception
    {
    }
    
    /**
     * This does nothing.
     */
    public void closeWriter() throws Exception
    {
    }
    
    /**
     * Reads the next outgoing HCI packet into the given buffer.
     */
    public int read(ByteBuffer theByteBuffer) throws Exception
    {
        // The same lock guards BTComServer.writeToHost, so a packet being queued there cannot
        // interleave with one being taken here.
        synchronized (mbrLockObject)
        {
            // read HCI packet as byte array
            byte[] hciData = getOutgoingHCIPacket();
            if (hciData == null)
            {
                // No packet is waiting: an empty block, and the handler stops as after a packet.
                theByteBuffer.limit(0);
                super.stop();
                return 0;
            }
            // The packet is written at the buffer's current position, but the limit is set to the
            // packet length alone, so the buffer should be at position 0 on entry.
            theByteBuffer.put(hciData);
            theByteBuffer.limit(hciData.length);
            
            // Only one queued packet is moved per read, and the handler is stopped after it.
            super.stop();
            
            writeLog("read(), HCI over Uart = " + ByteHelper.getByteArrayAsHexString(hciData) );
            
            return hciData.length;
        }
    }
    
    /**
     * This method should push data from phone to host.
     */
    public int write(ByteBuffer theByteBuffer) throws Exception
    {
        synchronized (mbrLockObject)
        {
            // The whole buffer from index 0 up to its limit is decoded, whatever its current
            // position.
            BTMessage theBTMsg = BTMessage.encodeBTMessage(getAsByteArray(theByteBuffer));
            
            writeLog("write(), sender " + theBTMsg.getBTMACAddress() + ", data = " + ByteHelper.getByteArrayAsHexString(theBTMsg.getHCIMessage()));
            
            // Push the message to host in a separate thread
            new Thread(new BTEnvWriterThread(theBTMsg)).start();

            // The host write runs on its own thread, so this method can return and release the
            // lock before the transport call finishes.
            super.stop();
        }
        // Returns 0 however many bytes were taken from the buffer.
        return 0; 
    }
    
    /**
     * Get the contents of the byte buffer up to its limit as a byte array.
     * The buffer position is left at the limit.
     * 
     * @param inBuffer buffer to read
     * @return buffer contents as a byte array
     */	
	public static byte[] getAsByteArray(ByteBuffer inBuffer) 
	{
		// The limit is used, not the capacity or the remaining bytes. For example, limit 5 with
		// position 3 still yields all 5 bytes.
		int bufferSize = inBuffer.limit();
		byte[] byteArr = new byte[bufferSize];
		
		// rewind the buffer (return to index 0)
		inBuffer.rewind();
		
		// relative index used. Retrieving data from inBuffer into byteArr
		inBuffer.get(byteArr);
		
		inBuffer.position(bufferSize);
		return byteArr;
	}
    
    
    /**
     * Add outgoing message from phone to host
     * @param aBDAddress BD address as string
     * @param aData byte array of HCI packet
     */
    public void addOutgoingHCIPacket(String aBDAddress, byte[] aData)
    {
        // This does not take the lock itself. writeToHost calls it while holding the lock object,
        // which keeps it ordered with read. The queue holds the encoded byte form, not the
        // BTMessage.
        BTMessage theMsg = new BTMessage((byte) 1, aBDAddress, aData);        
        mbrOutgoingMessages.add(theMsg.decodeBTMessage());
    }
    
    /**
     * Take the oldest outgoing HCI packet from the queue
     * @return the packet, or null if there is none
     */
    private byte[] getOutgoingHCIPacket()
    {
        // First in, first out. An empty queue gives null.
        if (mbrOutgoingMessages.size() > 0 )
        {
            return (byte[]) mbrOutgoingMessages.remove(0);
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Get the locking object
     * @return lock object
     */
    public Object getLockObject()
    {
        // Shared with BTComServer so that queueing and reading use one monitor.
        return mbrLockObject;
    }
    
    /**
     * Write log with shared log util method
     * @param theMessage
     */
    private void writeLog(String theMessage)
    {
        Debug.writeLog(this, theMessage);    
    }

}
