package com.nokia.tck.wma.nci;

import com.nokia.wtk.device.DeviceMessageFragment;
import com.sun.tck.wma.Message;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * This class provides implementation details for the Emulator to the TCK
 * RMIConnection is used to "talk" with the emulator.
 *
 */

class ConnectionImpl {

    /**
     * One connection is shared by every instance in the JVM. Only the first constructor after a
     * close creates and initializes it, so later name and mode arguments are ignored.
     */
    private static RMIConnection rmiConn   = null;
    private static Object        syncObj   = new Object();

    /**
     * Constructor.  RMIConnection() is instantiated and initialize() is
     * called.
     * @param name The name of the connection (phone number)
     * @param mode Connection mode (server or client)
     * @throws IOException Failed in initializing message system
     */
    public ConnectionImpl(String name, int mode) throws IOException {
        if (rmiConn == null) {
            try {
                RMIConnection conn = new RMIConnection();
                conn.initialize(name, mode);
                rmiConn = conn;
            } catch (RemoteException e) {
                // Remote failures during setup reach callers as an IOException that carries only
                // the message text.
                throw new IOException(e.getMessage());
            }
        }
    }

    /**
     * Closes the connection (unbinds from the RMI registry).
     * @throws IOException underlying transport error in closing
     */
    void close() throws IOException {
        if (rmiConn != null) {
            rmiConn.closeConnection();
            // Clearing the shared reference lets the next constructor build and initialize a fresh
            // connection.
            rmiConn = null;
        }
    }

    /**
     * Receives an SMSMessage either in Binary or Text format.
     * @return Wrapper object providing a com.sun.tck.wma.Message instance
     * @exception IOException If an I/O error occurs
     */
    Message receive() throws IOException {

        Message msg                           = null;
        com.nokia.wtk.data.SMSMessage smsMessage = null;
        DeviceMessageFragment [] fragments    = null;
        String senderNum                      = null;
        Object data                           = null;
        int fragmentCount                     = 0;
        java.util.Date timestamp              = null;

        /**
         * Wait until a message has been received.
         */
        smsMessage     = rmiConn.receiveMessage();
        // receiveMessage blocks until a complete message is queued. The sender, fragment count,
        // timestamp and payload type all come from the first fragment.
        fragments      = smsMessage.getFragments();
        fragmentCount  = fragments[0].getMessageLength();
        senderNum      = fragments[0].getSourceAddress();
        timestamp      = fragments[0].getTimestamp();
        fragments[0].getFormattedTimestamp();
        data           = fragments[0].getData();
        // A reported length below 1 is treated as a single fragment.
        if (fragmentCount < 1)
            fragmentCount = 1;

        // The first fragment's data type selects text or binary, and every later fragment is cast
        // to that same type.
        if (data instanceof String) {
            msg = new SMSTextMessage();
            StringBuffer sb = new StringBuffer();
            String text     = null;

            for (int i = 0; i < fragmentCount; i++) {
                text = (String)fragments[i].getData();
                sb.append(text);
            }

            text = sb.toString();
            ((SMSTextMessage)msg).setPayloadText(text);
        }
        else {
            //
            // Copy the data of every fragment first, then join them
            // into a single payload.
            //
            msg = new SMSBinaryMessage();
            // Two passes are used. The first copies each fragment and sums the lengths so the
            // joined array can be sized exactly, e.g. fragments of 127 and 73 bytes give a
            // 200-byte payload.
            byte[][] fragDatas = new byte[fragmentCount][];
            int msgLen = 0;
            int len = 0;
            int i = 0, j = 0, k = 0;

            for (i = 0; i < fragmentCount; i++) {
                byte[] fragData = (byte[])fragments[i].getData();
                len = fragData.length;
                fragDatas[i] = new byte[len];
                System.arraycopy(fragData, 0, fragDatas[i], 0, len);
                msgLen += len;
            }
            //
            // Fragments located and copied successfully.
            // Get the fragments' data and copy to the msgData.
            //
            byte [] msgData = new byte[msgLen];

            k = 0;
            for (i = 0; i < fragmentCount; i++) {
                for (j = 0; j < fragDatas[i].length; j++) {
                    msgData[k] = fragDatas[i][j];
                    k++;
                }
            }

            ((SMSBinaryMessage)msg).setPayloadData(msgData);
        }

        msg.setAddress("sms://" + senderNum);
        ((SMSMessage)msg).setTimeStamp(fragments[0].getTimestamp());
        return msg;
    }

    /**
     * Sends a (multi)-Segmented message using SMS.
     * The PDUEncoder class is used to split the payload into pieces and
     * to construct the TPDUs to send out the fragment(s).
     * @param payload Actual user data
     * @param length The length of the user data
     * @param encoding Data Coding Scheme
     * @param targetNum Destination phone number
     * @param port Destination WMA push registry port
     * @exception IOException - If an I/O error occurs
     */
    void send(byte[] payload, int length, int encoding, String targetNum, int port)
            throws IOException {
        String[] PDUs = null;
        new PDUEncoder();

        PDUs = PDUEncoder.createPDU(targetNum,
                                      port,
                                      payload,
                                      (byte)encoding);

        // PDUs are submitted in segment order. If one submit throws, the remaining ones are not
        // sent.
        for (int i=0; i < PDUs.length; i++) {
            rmiConn.submitMessage(targetNum, PDUs[i]);
        }
    }
}
