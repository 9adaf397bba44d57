package com.nokia.phone.tool.ncf.environment.servicespecific.communication.mmsc;

import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * The MMSC plug-in's communication handler. As reader it hands the pipeline the encoded messages
 * that its server received from the MMSC, one per pipeline; as writer it collects the message the
 * pipeline routes to it and gives it to the server, which sends it to the MMSC.
 */
public class ServiceHandler extends AbsCommunicationHandler {

    private ServiceServer server;
    private final LinkedList messages = new LinkedList();
    private byte[] reading;
    private int readPosition;
    private ByteArrayOutputStream writing;

    public void setServer(ServiceServer server) {
        this.server = server;
    }

    /** Queues a message received from the MMSC for the next pipeline. */
    public synchronized void addMessage(byte[] message) {
        messages.add(message);
    }

    public synchronized void initReader() {
        reading = messages.isEmpty() ? null : (byte[]) messages.removeFirst();
        readPosition = 0;
    }

    public void closeReader() {
        reading = null;
    }

    public void initWriter() {
        writing = new ByteArrayOutputStream();
    }

    /** Sends what the pipeline wrote, as one message. */
    public void closeWriter() {
        if (writing != null && writing.size() > 0 && server != null) {
            server.sendMessage(writing.toByteArray());
        }
        writing = null;
    }

    public int read(ByteBuffer buffer) throws Exception {
        int n = (reading == null) ? 0 : Math.min(buffer.remaining(), reading.length - readPosition);
        if (n > 0) {
            buffer.put(reading, readPosition, n);
            readPosition += n;
        }
        if (reading == null || readPosition == reading.length) {
            stop();
        }
        return n;
    }

    public int write(ByteBuffer buffer) throws Exception {
        int n = buffer.remaining();
        byte[] b = new byte[n];
        buffer.get(b);
        writing.write(b, 0, n);
        return n;
    }
}
