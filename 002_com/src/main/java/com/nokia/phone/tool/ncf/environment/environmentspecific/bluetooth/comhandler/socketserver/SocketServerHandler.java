/*
 * Moves bytes between one accepted client socket and the Bluetooth environment. setSocket stores
 * the socket and its streams. registerCommunicationHandlerToBTEnv gets a content handler from the
 * transport layer singleton and registers it under the alias id, and this must run before
 * writeToBTEnv. doRead fills the shared read buffer with what has arrived on the socket,
 * writeToBTEnv passes those bytes to the content handler, and write sends data the other way onto
 * the socket. The running flag is only stored here; SocketServerServer loops on it.
 */
package com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.comhandler.socketserver;

import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.HostControllerTransportLayer;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.conhandler.IBTContentHandler;
import com.nokia.phone.tool.ncf.environment.environmentspecific.bluetooth.util.ByteHelper;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Handles the communication between a program connected to the socket
 * and the BT environment.
 *
 * Used by SocketServerServer, which hands over the accepted client socket.
 */
public class SocketServerHandler extends AbsCommunicationHandler {

    private IBTContentHandler mbrBTContentHandler;
    private HostControllerTransportLayer mbrTransporter = HostControllerTransportLayer.getInstance();
    /**
     * Holds at most 10000 bytes from one doRead call, so longer input stays in the stream for the
     * next call.
     */
    private ByteBuffer mbrReadBuffer;
    private Socket mbrClientSocket = null;
    private InputStream mbrInputStream = null;
    private OutputStream mbrOutputStream = null;
    private boolean mbrRunning = false;


    public SocketServerHandler() {
        mbrReadBuffer = ByteBuffer.allocateDirect(10000);
    }

    /**
     * Called before running handler.
     */
    public void init() {
    }

    /**
     * Initiate reader.
     */
    public void initReader() {
    }


    /**
     * Initiate writer.
     */
    public void initWriter() {
    }


    /**
     * Closes writer.
     */
    public void closeWriter() {
    }


    /**
     * Closes reader.
     */
    public void closeReader() {
    }


    /**
     * Not used for reading; the data is read from the socket by doRead().
     *
     * @param buf
     *            unused
     * @return always 0
     */
    public int read(ByteBuffer buf) throws Exception {
        // Always returns 0, because incoming socket data goes through doRead instead.
        writeLog("read() started!");

        return 0;
    }

    void setSocket(Socket socket) throws IOException {
        writeLog("setSocket()");
        mbrClientSocket = socket;
        mbrInputStream = mbrClientSocket.getInputStream();
        mbrOutputStream = mbrClientSocket.getOutputStream();

        // Resets the position to 0 so that bytes from an earlier connection are not counted or
        // forwarded.
        mbrReadBuffer.clear();
        mbrReadBuffer.rewind();
    }


    /**
     * Blocks on one read until a byte arrives or the stream ends, then keeps reading only while
     * available() reports bytes and the buffer has room. One call therefore collects a single
     * burst: for 5 bytes sent at once, the first read takes 1 byte, the loop takes 4 more and the
     * method returns 5. At end of stream it returns the current position, which is 0 after doRead.
     */
    private int readBytes(ByteBuffer readBuffer) throws IOException {

        int i = 0;
        int retVal;
        try {
            int temp = mbrInputStream.read();
            if (temp != -1) {
                readBuffer.put((byte) temp);

                while (readBuffer.hasRemaining() && mbrInputStream.available() > 0) {
                    temp = mbrInputStream.read();
                    readBuffer.put((byte) temp);
                }
            }

            retVal = readBuffer.position();

        } catch (InterruptedIOException e) {
            // Socket timeouts are reported as a plain IOException, which ends the server's read
            // loop.
            throw new IOException("Socket timeout expired!");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            // Any other failure is wrapped as an IOException, so callers only need to handle one
            // exception type.
            e.printStackTrace();
            throw new IOException(e.toString());
        }

        if (readBuffer.position() > 0) {
            writeLog("readBytes(), retVal = " + readBuffer.position());
        }

        return retVal;
    }

    /**
     * The buffer is reset first, so the returned count covers only the bytes from this call.
     */
    int doRead() throws IOException {
        mbrReadBuffer.clear();
        mbrReadBuffer.position(0);

        return readBytes(mbrReadBuffer);
    }


    /**
     * Sends the data last read from the socket to the BT environment.
     *
     * @return number of bytes sent.
     */
    int writeToBTEnv() {
        // Copies the bytes from index 0 up to the position the last doRead left. The get call
        // moves the position back to the same value, so after a 5-byte read a 5-byte array is
        // sent. A second call without another doRead sends the same bytes again. This needs
        // registerCommunicationHandlerToBTEnv to have run first, or the content handler is null.
        int curentPosition = mbrReadBuffer.position();

        byte[] data = new byte[curentPosition];
        mbrReadBuffer.position(0);
        mbrReadBuffer.get(data, 0, curentPosition);

        writeLog("sending data to hostcontroller: " + ByteHelper.getByteArrayAsHexString(data));

        mbrBTContentHandler.convertToStandard(data);
        return data.length;
    }
    /**
     * Write data to the socket.
     *
     * @param buf
     *            buffer containing data to write.
     * @return number of bytes actually written.
     */
    public int write(ByteBuffer buf) {
        int retVal = 0;
        try {
            // The array is sized by the limit, so buf must be positioned at 0; otherwise get
            // throws BufferUnderflowException, which is not caught here.
            byte[] data = new byte[buf.limit()];
            buf.get(data);
            writeLog("received response from host controller = " + ByteHelper.getByteArrayAsHexString(data));
            mbrOutputStream.write(data);
            mbrOutputStream.flush();
            retVal = data.length;
        } catch (IOException e) {
            // On a write failure the handler stops itself through the superclass and returns 0.
            writeLog("Failed to establish connection to recipient product! (phonenumber: "+getAliasId()+")");
            try {
                super.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        return retVal;
    }

    /**
     * Closes the client socket if there is one.
     */
    public void closeService() {
        writeLog("closeService()");

        try {
            // The socket is null if no client has connected yet.
            if (mbrClientSocket != null) {
                mbrClientSocket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getAliasId, so the alias id must already be set. Registration happens in three steps:
     * create a content handler for the alias, register this handler with it, then register the
     * content handler in the MAC address registry under the same alias.
     */
    public void registerCommunicationHandlerToBTEnv() {
        mbrBTContentHandler = mbrTransporter.createBTContentHandler(
                this.getAliasId());

        mbrBTContentHandler.registerAliasIdAndCommunicationHandler(getAliasId(), this);
        mbrTransporter.getBluetoothMACAddressRegistry().registerContentHandler(getAliasId(), mbrBTContentHandler);
    }

    public boolean isRunning() {
        return mbrRunning;
    }
    /**
     * Setting this to false ends the server loop only after the current read and sleep have
     * finished.
     */
    public void setRunning(boolean running) {
        mbrRunning = running;
    }

    private static void writeLog(String message) {
        System.out.println("[SocketHandler] " + message );
    }

}
