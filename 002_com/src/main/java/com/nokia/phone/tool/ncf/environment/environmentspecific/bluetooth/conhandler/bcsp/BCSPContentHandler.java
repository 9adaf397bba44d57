package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.bcsp;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.BCSPChannel;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.BCSPEventListener;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.BCSPStack;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp.IBCSPCommunication;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.h4hci.H4HCIContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class represents the content handler for BCSP communication.
 * BCSP communication has channels, whereby ACL packets and command packets are transferred over different
 * channels.
 * 
 * For communication from host to target, the BCSPContentHandler takes H4 packets consisting of a type
 * (first byte) and the real packet data.
 * The type byte is removed and the real packet data is written
 * into the BCSP layer, on the channel that matches the type of the packet.
 * 
 * Packets read from the channels are converted back to H4 by a ReadChannelThread per channel.
 * @see BCSPStack
 * @see BCSPChannel
 * @see ReadChannelThread
 */
public class BCSPContentHandler extends H4HCIContentHandler implements IBTContentHandler, IBCSPCommunication, BCSPEventListener {
    /**
     * indicator variable whether this is open.
     */
    private boolean open = false;
        
    /**
     * holds the input data (unread).
     */
    private ByteArrayInputStream inStream = null;
    
    /**
     * lock for synchronisation.
     */
    private Object lock = null;
    
    /**
     * BCSP Stack object.
     */
    private BCSPStack bcspStack = null;
    
    /**
     * command channel.
     */
    private BCSPChannel cmdChannel = null;
    
    /**
     * ACL channel.
     */
    private BCSPChannel aclChannel = null;

    /**
     * reader threads for command / ACL packets.
     */
    private ReadChannelThread[] readChannels = null;
    
    /**
     * constructor.
     */
    public BCSPContentHandler() {
        lock = new Object();
    }

    /**
     * Overwritten - do not use.
     * @throws Exception thrown.
     */
    protected void convertToStandard() throws Exception {
        // unused
    }

    /**
     * overwritten - do not use.
     * @throws Exception thrown.
     */
    protected void convertToTarget() throws Exception {
        // unused
    }
    
    /**
     * Appends the given bytes to the buffered input that has not been read yet.
     * 
     * @param writtenBytes the bytes to write.
     */
    public void convertToStandard(byte[] writtenBytes) {
        // Leftover unread bytes are copied out first and the new bytes appended after them, so
        // order is kept: two unread bytes plus three new bytes give a five-byte stream starting
        // with the two old ones.
        synchronized (lock) {
            ByteArrayOutputStream outst = new ByteArrayOutputStream();
            int in = 0;
            if (inStream != null) {
                while ((in = inStream.read()) != -1) {
                    outst.write(in);
                }
                
                try {
                    inStream.close();
                } catch (IOException ioes) {
                    // cannot happen - this is a bytearrayinputstream
                }
                inStream = null;
            }
            try {
                outst.write(writtenBytes);
            } catch (IOException ioes) {
                // cannot happen.
            }
            inStream = new ByteArrayInputStream(outst.toByteArray());
        }
    }
        
    /* (non-Javadoc)
     * @see com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler#sendToStandard(byte[])
     */
    public synchronized void sendToStandard(byte[] bytes) {
        // Both reader threads call this. Being synchronized keeps the bytes of one H4 packet from
        // interleaving with a packet from the other channel.
        for (int i = 0; i < bytes.length; i++) {
            try {
                addToHCIH4Package(bytes[i]);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * converts bytes sent to the underlying target.
     * @param writtenBytes the bytes to convert to the target implementation.
     * @see IBTContentHandler#convertToTarget(byte[])
     */
    public void convertToTarget(byte[] writtenBytes) {
        byte[] hciPacket = ByteHelper.getHCICommandFromH4(writtenBytes);
        // The first byte is the H4 type. Types 1 and 4 go to the command channel and type 2 to the
        // ACL channel. Any other type is only logged and dropped.
        switch (writtenBytes[0]) {
            case 1:
            case 4:
                // The channels are null until registerAliasIdAndCommunicationHandler has run, so
                // this must not be called before it.
                this.cmdChannel.write(hciPacket);
                break;
            case 2:
                this.aclChannel.write(hciPacket);
                break;
            default:
                System.out.println("BCSPContentHandler: No HCI Command or event or ACL packet - " + writtenBytes[0]);
                break;
        }
    }

    
    /**
     * Registers the alias id and communication handler, then sets up the BCSP stack.
     * Command packets are transferred via channel 5 and ACL packets via channel 6.
     * A separate reader thread is started for each of the two channels.
     * 
     * @param aliasId the alias id that is used. 
     * @param comHandler the communication handler to use.
     */
    public void registerAliasIdAndCommunicationHandler(String aliasId, AbsCommunicationHandler comHandler) {
        super.registerAliasIdAndCommunicationHandler(aliasId, comHandler);
        this.bcspStack = new BCSPStack();
        this.bcspStack.init(this);
        // Channel numbers 5 and 6 must match the protocol identifiers that ReadChannelThread
        // switches on.
        this.cmdChannel = this.bcspStack.getChannel(5, true);
        this.aclChannel = this.bcspStack.getChannel(6, true);
        this.readChannels = new ReadChannelThread[2];
        this.readChannels[0] = new ReadChannelThread(this, this.cmdChannel);
        this.readChannels[1] = new ReadChannelThread(this, this.aclChannel);
        for (int i = 0; i < this.readChannels.length; i++) {
            this.readChannels[i].start();
        }
        // The event listener is set only after both reader threads are already running.
        this.bcspStack.setBCSPEventListener(this);
    }

    /**
     * Closes all connections to bt target.
     * @see IBTContentHandler#closeAll()
     */
    public void closeAll() {
        // The readers are flagged to stop before the stack is closed. Fields are nulled, so a
        // second call skips these steps.
        if (this.readChannels != null) {
            for (int i = 0; i < this.readChannels.length; i++) {
                this.readChannels[i].terminate();
            }
            this.readChannels = null;
        }
        if (this.bcspStack != null) {
            this.bcspStack.close();
            this.bcspStack = null;
        }

        synchronized (lock) {
            if (this.inStream != null) {
                try {
                    this.inStream.close();
                } catch (IOException e) { // nothing you can do about it
                }
            }
            inStream = null;
        }
    }
    
    /**
     * write.
     * @param bytes bytes.
     */
    public void write(byte[] bytes) {
        // create a buffer of this capacity. A direct byte buffer really tries to use native memory as much as possible.
        ByteBuffer buf = ByteBuffer.allocateDirect(bytes.length);
        // put leaves the position at the end; with 3 bytes, position is 3. The rewind sets it back
        // to 0 so all bytes are written.
        buf.put(bytes);
        buf.rewind(); // now position = 0
        try {
            // The writer is opened and closed around every single write. Failures are printed and
            // not passed to the caller.
            super.mbrCommunicationHandler.initWriter();
            try {
                super.mbrCommunicationHandler.write(buf);
            } finally {
                super.mbrCommunicationHandler.closeWriter();
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * read.
     * @return byte read.
     */
    public byte read() {
        synchronized (lock) {
            // An exhausted stream is dropped here, so the caller falls through to the sleeping
            // no-data path instead of reading an empty stream.
            if ((this.inStream != null) && ((this.inStream.available() == 0) || (this.inStream.available() == -1))) {
                this.inStream = null;
            }
            if (inStream != null) {
                int ch = inStream.read();
                return (ch != -1) ? (byte) ch : (byte) -1;
            }
        }
        // The sleep runs outside the lock, so convertToStandard can add data while a reader waits.
        // The caller gets -1 when no input is buffered.
        try {
            Thread.sleep(20); // saves workload when no input is available.
        } catch (Exception e) {
            // nothing needed.
        }
        return -1;
    }
    
    /**
     * open.
     * @return true.
     */
    public boolean open() {
        // This only sets the flag. The stack and reader threads are set up in
        // registerAliasIdAndCommunicationHandler.
        this.open = true;
        return true;
    }

    /**
     * close.
     * @return true.
     */
    public boolean close() {
        // Closing drops any unread buffered input, and the stack stays running.
        synchronized (lock) {
            if (this.inStream != null) {
                try {
                    this.inStream.close();
                } catch (IOException e) { // nothing you can do about it
                }
                inStream = null;
            }
        }
        this.open = false;
        return true;
    }

    /**
     * returns true, if content handler is open.
     * @return true, if open; otherwise false.
     */
    public boolean isOpen() {
        return this.open;
    }

    /**
     * not used.
     * @param initialiser initialiser - not used.
     */
    public void setInitParams(String initialiser) {
        // not needed.
    }

    /**
     * here, an event is received from the BCSP stack which will need some management.
     * @param eventId id of the event.
     * @param data optional data to send.
     * @see BCSPEventListener#bcspEvent(int, java.lang.Object)
     */
    public void bcspEvent(int eventId, Object data) {
        // Event ids 0 and 1 both reset the stack. All other ids are ignored.
        if (eventId == 0) {
            // reset the stack !
            this.bcspStack.reset();
        } else if (eventId == 1) {
            // reset the stack !
            this.bcspStack.reset();
        }
    }
}
