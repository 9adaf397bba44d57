package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.bcsp;

/**
 * Lowest layer of the BCSP stack: moves single bytes between the communication interface and
 * the transport (SLIP) layer. A reader thread hands every byte read to the transport layer.
 */
public class RawLayer {

    /**
     * The communication interface answers -1 both for a 0xFF byte and, after a pause of
     * about 20 ms, for no input: a -1 that came back sooner than this is a byte.
     */
    private static final long NO_INPUT_NANOS = 10000000L;

    private IBCSPCommunication communication;
    private TransportLayer transport;
    private volatile boolean running;
    private volatile Thread currentReader;

    void setTransportLayer(TransportLayer transportLayer) {
        transport = transportLayer;
    }

    public void setCommunication(IBCSPCommunication _communication) {
        communication = _communication;
    }

    /**
     * Starts the reader thread, unless it runs already.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        Thread reader = new Thread("BCSP reader") {
            public void run() {
                while (running && currentReader == this) {
                    long asked = System.nanoTime();
                    byte b = communication.read();
                    if (b != -1 || System.nanoTime() - asked < NO_INPUT_NANOS) {
                        transport.receive(b & 0xFF);
                    }
                }
            }
        };
        reader.setDaemon(true);
        currentReader = reader;
        reader.start();
    }

    void write(byte[] bytes) {
        communication.write(bytes);
    }

    /**
     * The raw layer keeps nothing between bytes: a reset leaves the reader running.
     */
    public void reset() {
    }

    /**
     * Ends the reader thread after its current read.
     */
    public synchronized void close() {
        running = false;
    }
}
