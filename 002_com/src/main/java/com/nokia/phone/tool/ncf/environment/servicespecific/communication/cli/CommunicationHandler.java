/*
 * Serves a single pending message as the read side of a pipeline. setMessage stores the bytes, and
 * each read copies as much as fits into the caller's buffer, keeping the rest for the next call.
 * Once nothing is left, the next read stops the handler and returns 0. Writing is accepted but
 * does nothing.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cli;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.nio.ByteBuffer;

public class CommunicationHandler extends AbsCommunicationHandler {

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
    private byte[] message;

    /**
     * Example: with 10 pending bytes and a buffer limit of 4, reads return 4, 4 and 2, leaving
     * message null; the next call stops the handler and returns 0.
     */
    public int read(ByteBuffer buffer) throws Exception
    {
        int length = 0;
        int buffSize = 0;
        int bytesToBeRead = 0;

        if(message == null) {
            try {
                super.stop();
            }catch(Exception e) {
                e.printStackTrace();
            }
            return length;
        }

        length = message.length;
        // The chunk size comes from limit(), not remaining(), so the buffer must be at position 0
        // for put to fit.
        buffSize = buffer.limit();

        if(buffSize < length) {
            bytesToBeRead = buffSize;
        }else {
            bytesToBeRead = length;
        }

        byte[] ret = new byte[bytesToBeRead];

        if(buffSize < length) {
            System.arraycopy(message, 0, ret, 0, ret.length);
            byte rest[] = new byte[length-buffSize];
            System.arraycopy(message, buffSize, rest, 0, rest.length);
            // Keeps the unread tail as the new pending message.
            message = rest;
            buffer.put(ret);
            bytesToBeRead = buffSize;
            return bytesToBeRead;
        }

        System.arraycopy(message, 0, ret, 0, message.length);
        buffer.put(ret);
        message = null;
        bytesToBeRead = length;
        return bytesToBeRead;
    }

    /**
     * Outgoing data is ignored; reports 0 bytes written.
     */
    public int write(ByteBuffer buffer) throws Exception {
        return 0;
    }

    public void setMessage(byte[] msg) {
        message = msg;
    }
}
