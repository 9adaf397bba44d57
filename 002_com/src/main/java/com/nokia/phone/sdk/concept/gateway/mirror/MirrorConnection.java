package com.nokia.phone.sdk.concept.gateway.mirror;

import java.io.IOException;
import java.net.Socket;

/**
 * A connection from the device to the simulator's mirror port; a caller reserves it for one request
 * and its answer, then releases it.
 */
public class MirrorConnection {

    private MirrorInputStream in;
    private MirrorOutputStream out;
    private boolean reserved;

    public MirrorConnection(Socket socket) throws IOException {
        in = new MirrorInputStream(socket.getInputStream());
        out = new MirrorOutputStream(socket.getOutputStream());
    }

    public synchronized void reserve() {
        boolean interrupted = false;
        while (reserved) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        reserved = true;
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void release() {
        reserved = false;
        notifyAll();
    }

    public MirrorInputStream getMirrorInput() {
        return in;
    }

    public MirrorOutputStream getMirrorOutput() {
        return out;
    }
}
