/*
 * Connects a pipeline to an SMSC through a CimdConnector. initConnection creates the connector and
 * starts its connect-and-login thread. write turns the pipeline's outgoing bytes into an operation
 * 3 message for sendAddress and sends it through the connector, waiting for the reply. Incoming
 * messages arrive through receivedMessage into a queue that read drains oldest first, stopping the
 * pipeline once the queue is empty. close, closeConnection, receiveDeliveryMessage,
 * sendResponseMessage and sendMessage return early when initConnection has not run.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.CIMDConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Vector;

public class CIMDCommunicationHandler extends AbsCommunicationHandler {

    Socket socket;

    int packet = 1;

    BufferedInputStream in;

    BufferedOutputStream out;

    boolean isConnected;

    /**
     * Queue of received message bytes shared by two sides: the server's receiver thread appends to
     * it, and read removes from index 0. Vector's synchronized methods guard each single call.
     */
    private Vector/* <byte[]> */receivedMsgs = new Vector();

    private Object connector;

    public String sendAddress;

    public CIMDCommunicationHandler() {
    }

    public void initConnection(String host, int port, String userId, String passwd) {
        // Returns as soon as the connector's connect thread starts; the connector's sendMessage
        // waits up to five seconds for login before sending.
        connector = new CimdConnector(host, port, userId, passwd);
        ((CimdConnector) connector).initConnection();
    }

    public void closeConnection() {
        if (connector != null)
            ((CimdConnector) connector).closeConnection();
    }

    public void closeReader() throws Exception {
    }

    public void closeWriter() throws Exception {
    }

    public void initReader() throws Exception {
    }

    public void initWriter() throws Exception {
    }

    /**
     * Hands the oldest received message to the buffer, or stops the pipeline if none is
     * queued.
     */
    public int read(ByteBuffer buffer) throws Exception {

        if (receivedMsgs.size() > 0) {
            // The message is removed before put, so the buffer needs room for its whole length;
            // otherwise put throws BufferOverflowException.
            byte[] msgBytes = (byte[]) receivedMsgs.elementAt(0);
            receivedMsgs.remove(0);
            buffer.put(msgBytes);
            return msgBytes.length;
        }
        super.stop();
        return 0;
    }

    /**
     * Sends the buffer content as a CIMD submit message to the destination address.
     */
    public int write(ByteBuffer buffer) throws Exception {

        String destAddress = getDestinationAddress();
        if (destAddress == null || destAddress.length() == 0) {
            return 0;
        }
        // Only the bytes between position and limit are sent; get moves the position to the limit.
        int remaining = buffer.remaining();

        if (remaining > 0) {
            byte[] curBuffer = new byte[remaining];

            try {
                buffer.get(curBuffer);
                CIMDConverter cc = new CIMDConverter();
                cc.setFormattedData(curBuffer);
                // A leading plus selects 145 and is stripped: "+123" is sent as type 145 with
                // address "123", while "123" keeps 129.
                int addressType = 129;
                if (destAddress.startsWith("+")) {
                    addressType = 145;
                    destAddress = destAddress.substring(1);
                }
                cc.setOperationCode(3);
                cc.setValue(2, String.valueOf(addressType));
                cc.setValue(3, destAddress);
                cc.setValue(4, null);
                cc.setValue(5, null); // remove original
                // sender
                // address
                cc.setValue(20, null); // destination
                // port
                cc.addParameter("060", null);

                // getFormattedData encodes the parameters set above; the connector then stamps its
                // current packet number before writing.
                byte[] data2Send = cc.getFormattedData();

                ((CimdConnector) connector).sendMessage(data2Send);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }

            // The full length is reported once conversion and sending have completed; if either
            // throws, the exception is passed on to the caller.
            return curBuffer.length;

        }

        return 0;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.sendAddress = destinationAddress;
    }

    public String getDestinationAddress() {
        return sendAddress;
    }

    public void close() {
        if (connector != null)
            ((CimdConnector) connector).disconnectSMSC();
    }

    public byte[] receiveDeliveryMessage() {
        if (connector == null)
            return null;
        return ((CimdConnector) connector).receiveDeliveryMessage();
    }

    public void receivedMessage(byte[] data) {
        receivedMsgs.addElement(data);
    }

    public boolean sendResponseMessage(byte[] data) {
        if (connector == null)
            return false;
        return ((CimdConnector) connector).sendResponseMessage(data);
    }

    public CIMDResponse sendMessage(byte[] data) {
        // Without a connector the request comes back flagged as an error; because the response is
        // null, the constructor keeps opCode -1.
        if (connector == null)
            return new CIMDResponse(data, null, -1, true);

        CIMDResponse response = ((CimdConnector) connector).sendMessage(data);

        return response;
    }
}
