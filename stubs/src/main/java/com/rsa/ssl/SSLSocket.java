/*
 * Stand-in for RSA SSL-J (not served): an SSL client connection over an already connected
 * socket, made by the JDK's JSSE with the settings of an SSLParams.
 */
package com.rsa.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SSLSocket {

    private final javax.net.ssl.SSLSocket socket;

    public SSLSocket(Socket socket, SSLParams params) throws SSLException {
        this.socket = params.connect(socket);
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void close() throws IOException {
        socket.close();
    }
}
