package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.CIMDConverter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Vector;

/**
 * CimdConnector is used for opening TCP-IP socket connection to SMSC server. The class is
 * used intenally by {@link CIMDCommunicationHandler} to read and write messages to the
 * SMSC. It is encapsulated as class for illustrate the separation of tasks between the
 * classes. Launching the connection to SMSC is called from <code>CIMDCommunicationHandler</code>.
 * 
 */
public class CimdConnector {

    private Socket socket;

    private String host;

    private String userId;

    private String passwd;

    private int port;

    private BufferedInputStream in;

    private BufferedOutputStream out;

    private boolean isConnected;

    int packet = 1;

    /**
     * Senders wait on this until ServiceConnector has finished login. It is set to null after the
     * first pass, so later sends skip the wait.
     */
    private Object loginlock = new Object();

    private boolean loginDone;

    private Receiver receiver;

    public static final String RESPONSE_ERROR_CODE = "900";

    /**
     * Constructs a new <code>CimdConnector</code> object for handling
     * CIMD 2 TCP-IP connection to SMSC. Constructor will only save the given
     * information. The connection is established to SMSC by using method:
     * {@linkplain CimdConnector#initConnection() initConnection()}.
     * 
     * @param host
     *            name or IP address of SMSC server
     * @param port
     *            port of SMSC server
     * @param userId
     *            id for accessing the SMSC
     * @param passwd
     *            password for accessing the SMSC
     */
    public CimdConnector(String host, int port, String userId, String passwd) {

        // The receiver thread is created here but only started once the socket is connected.
        this.receiver = new Receiver(this);
        this.host = host;
        this.port = port;
        this.userId = userId;
        this.passwd = passwd;
    }

    public void initConnection() {
        ServiceConnector connector = new ServiceConnector(this);
        connector.start();
    }

    public byte[] receiveDeliveryMessage() {
        return this.receiver.getDeliveryMessage();
    }

    /**
     * disconnect SMS server
     */
    public void disconnectSMSC() {
        // Does nothing when not connected. Logout closes the output stream before closeConnection
        // closes the socket.
        if (this.isConnected) {
            try {
                logout();
                closeConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void closeConnection() {
        try {
            // Only clears the receiver's flag. Its loop ends after the current read returns, which
            // happens once the socket is closed.
            receiver.setStopped();
            in = null;
            out = null;
            if (socket != null) {
                socket.close();
                socket = null;
                isConnected = false;
            }
        } catch (IOException e) {
        }
    }

    protected void connect() {
        // Repeated calls keep an existing connection instead of opening another.
        if (isConnected) {
            return;
        }

        try {
            socket = new Socket(host, port);
            // Disabling Nagle's algorithm makes each small framed message go out immediately.
            socket.setTcpNoDelay(true);
            in = new BufferedInputStream(socket.getInputStream(), 1024);
            out = new BufferedOutputStream(socket.getOutputStream(), 1024);

            isConnected = true;
        } catch (IOException e) {
            // isConnected stays false here. ServiceConnector then skips the receiver and login,
            // but still marks login done.
            System.out.println("cimd -> Connection to CIMD server could not be established:\n"
                    + e.getMessage());
        }
    }

    /**
     * Sending a response to unexpected message (such as operation code: 20, 23, etc...)
     */
    public boolean sendResponseMessage(byte[] bts) {
        if (bts == null || bts.length == 0)
            return false;

        boolean result = false;
        try {
            // Bytes are written as given. No packet number is stamped and none is consumed, unlike
            // sendMessage.
            out.write(bts);
            out.flush();
            return true;
        } catch (Exception e) {
            System.out.println("Failed to send CIMD message!");
            e.printStackTrace();
            return false; // this message send failed
        }
    }

    public CIMDResponse sendMessage(byte[] bts) {
        // The first send waits up to 5 s for login to finish. If the connection is still down
        // after that, it returns a failed response with no request.
        if (loginlock != null) {
            synchronized (loginlock) {
                if (!loginDone) {
                    try {
                        loginlock.wait(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(!this.isConnected) {
                    return new CIMDResponse(null, null, -1, true); // not logined!
                }
            }
            loginlock = null;
        }

        CIMDConverter converter = new CIMDConverter();
        converter.setFormattedData(bts);
        // The current packet number is stamped here, and sendMsg advances it after writing. With
        // packet 1, the message goes out as 1 and the next one gets 3.
        converter.setPackageNumber(getNextPacketNumber());

        try {
            CIMDResponse res = sendMsg(converter.getFormattedData(), true);

            return res;
        } catch (Exception e) {
            System.out.println("Failed to send CIMD message!");
            e.printStackTrace();
        }

        // null is returned when sendMsg throws. sendMsg itself also returns null when not
        // connected.
        return null;
    }

    /**
     * @param mess
     *            the message to send
     * @param addPacket
     *            If true, add packet number by two
     * @return <code>CIMDResponse</code> for the mesage given as parameter
     */
    private CIMDResponse sendMsg(byte[] mess, boolean addPacket) throws Exception {
        try {
            if (!isConnected) {
                System.out.println("Cannot send message: Not connected to the SMSC!");
                return null;
            }

            CIMDConverter orgMes = new CIMDConverter();
            orgMes.setFormattedData(mess);
            // A positive acknowledgement must carry this code plus 50.
            int sendCode = orgMes.getOperationCode(); // for checkings

            out.write(mess);
            out.flush();
            if (addPacket)
                packetAdd();

            /** Waiting the response message ****************************************** */
            byte[] response = receiver.getResponseMessage();
            if (response == null) {
                return new CIMDResponse(null, null, -1, true); // no response, sending
                                                                // failed
            }

            CIMDConverter conv = new CIMDConverter();
            conv.setFormattedData(response);
            int resCode = conv.getOperationCode();

            // Return message for data send (51,53,56..etc...)
            if (resCode == sendCode + 50) { // response message was acknowledgement and not
                                            // failure or negative ack
                // check for error message in the response message (operation
                // code of the
                // response message is the same but it includes error information)
                String[][] params = conv.getParameters();
                boolean wasError = false;
                for (int i = 0; i < params.length; i++) {
                    // Parameter that contains error message
                    // - Parameter Num: 900
                    int paramCount = params[i].length;
                    // Only parameters that have both a number and a value are checked.
                    if (paramCount > 1 && params[i][0].equals(RESPONSE_ERROR_CODE)) {
                        wasError = true;
                        System.out.println("CIMD Return error code: " + params[i][1]);
                    }
                }

                return new CIMDResponse(mess, response, resCode, wasError);
            }
            
            // Failure Message
            else if (resCode == 98) {

                System.out.println("CIMD ERROR: " + conv.getParameter(RESPONSE_ERROR_CODE));
                return new CIMDResponse(mess, response, resCode, true);

            }
            
            // Re-transmit message
            else if (resCode == 99) {
                byte[] resData = null;
                int retry = 10;
                while (conv.getOperationCode() != sendCode + 50 && retry > 0) {
                    if (resCode == 99) {
                        packet = conv.getPackageNumber();
                    }
                    orgMes.setPackageNumber(packet);
                    mess = orgMes.getFormattedData();
                    out.write(mess);
                    out.flush();

                    resData = receiver.getResponseMessage();

                    conv.setFormattedData(resData);
                    packetAdd();
                    retry--;
                }
                if (conv.getOperationCode() == orgMes.getOperationCode() + 50) {
                    return new CIMDResponse(mess, resData, resCode, false);
                }
            }
            
            // Negative Acknowledge Message
            if (conv.getOperationCode() != sendCode + 50) {
                return new CIMDResponse(mess, response, resCode, true);
            }

        } catch (Exception ex) {
            System.out.println("Message sending failed:");
            ex.printStackTrace();
        }

        // Reached only when an exception was caught above.
        return new CIMDResponse(mess, null, -1, true); // no response message received,
                                                        // sending failed
    }

    protected boolean login() {
        boolean retValue = false;

        CIMDConverter converter = new CIMDConverter();
        // Login takes the current packet number. sendMsg advances it by two afterwards.
        converter.setPackageNumber(packet);
        converter.setOperationCode(1);
        converter.addParameter("010", userId);
        converter.addParameter("011", passwd);

        try {

            byte[] request = converter.getFormattedData();
            // Returns true whenever sendMsg returns, whatever the SMSC answered.
            sendMsg(request, true); // just a send-thread so adding two for packetNumber
            return true;
        } catch (Exception ex) {
            System.out.println("Login failed->");
            ex.printStackTrace();
        }

        return false;

    }

    protected boolean logout() {

        try {
            CIMDConverter converter = new CIMDConverter();
            converter.setOperationCode(2);
            byte[] msg = converter.getFormattedData();
            // Logout carries no packet number and no reply is awaited.
            out.write(msg);
            out.close();
            return true;
        } catch (Exception ex) {
            System.out.println("Logout failed->");
            ex.printStackTrace();
        }

        return false;
    }

    protected void packetAdd() {
        // Numbers stay odd, 1, 3, … 255. After 255 the step gives 257, which wraps to 1.
        packet += 2; // packagenumbers allows start number and end number
        if (packet > 255)
            packet = 1; // between 0 and 255, 0 is also max number so let's start with 1
    }

    /**
     * @return current packet number for message sending. Returned packet number is not
     *         increased, it will be increased after the send operation.
     */
    public int getNextPacketNumber() {
        return packet;
    }

    /**
     * A worker thread for connecting-loginning to the SMSC using the TCP-IP connection.
     * 
     */
    public static class ServiceConnector extends Thread {

        private final CimdConnector connector;

        public ServiceConnector(CimdConnector connector) {
            this.connector = connector;
        }

        /**
         * Connects, starts the receiver, waits, then logs in. loginDone is set even when
         * connecting failed, so a waiting sender sees isConnected false instead of blocking.
         */
        public void run() {
            if (!this.connector.isConnected) {
                this.connector.connect();
            }

            if (this.connector.isConnected) {
                if (this.connector.receiver.getState() != Thread.State.NEW)
                    this.connector.receiver = new Receiver(this.connector);
                this.connector.receiver.start(); // reading-listener thread for
                // connection
                try {
                    // Starting a thread is asynchronous. The pause lets the receiver begin reading
                    // before the login reply can arrive.
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.connector.login();
            }
            this.connector.loginDone = true;
            this.connector.connectionReady();
        }
    }

    private void connectionReady() {
        Object lock = loginlock;
        try {
            // loginDone is already true here, so this send does not wait on loginlock. If the
            // connection is down, it returns a failed response.
            byte[] message = createDeliveryRequestMessage(2);

            sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lock is taken before the send above, which may set the field to null. If it was
        // already null, an object is created before notifying. notifyAll wakes every waiting sender.
        if(lock == null)
            lock = new Object();
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Exception ex) {
            }
        }
    }

    private byte[] createDeliveryRequestMessage(int mode) {
        byte[] dmsg = null;
        try {
            CIMDConverter cc = new CIMDConverter();
            cc.setOperationCode(5);
            cc.addParameter("068", String.valueOf(mode));
            dmsg = cc.getFormattedData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmsg;
    }

    /**
     * Operation 70 reply that echoes the delivered message's packet number. When isError is set,
     * parameter 900 is set to "1".
     */
    private byte[] createDeliveryResponseMessage(int packetNum, boolean isError) {
        byte[] dmsg = null;
        try {
            CIMDConverter cc = new CIMDConverter();
            cc.setOperationCode(70);
            if (isError)
                cc.addParameter("900", "1");
            cc.setPackageNumber(packetNum);
            dmsg = cc.getFormattedData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dmsg;
    }

    /**
     * Reads framed messages and sorts them. Operation 20 goes to the delivery queue and is
     * acknowledged at once, 23 is dropped, and every other code goes to the response queue.
     */
    public static class Receiver extends Thread {
        private final CimdConnector connector;

        private Vector/* <Object> */requestLocks;

        private Vector/* <byte[]> */waitingMessages;

        private Vector/* <byte[]> */responseMessages;

        private Vector/* <byte[]> */deliveryMessages;

        private Vector/* <Object> */deliveryLocks;

        private boolean running;

        public Receiver(CimdConnector connector) {
            this.connector = connector;

            requestLocks = new Vector();
            waitingMessages = new Vector();
            responseMessages = new Vector();

            deliveryMessages = new Vector();
            deliveryLocks = new Vector();
        }

        public void run() {
            this.running = true;

            while (running) {

                byte[] messageData = null;

                try {
                    messageData = receiveMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (messageData != null) {
                    CIMDConverter converter = new CIMDConverter();
                    converter.setFormattedData(messageData);
                    int opCode = converter.getOperationCode();

                    // The acknowledgement is written from this thread through sendResponseMessage,
                    // so it does not consume a packet number.
                    if (opCode == 20) { // Delivered message
                        deliveryMessageReceived(messageData);
                        // acknowledge the delivered message
                        this.connector.sendResponseMessage(this.connector
                                .createDeliveryResponseMessage(
                                        converter.getPackageNumber(), false));

                    } else if (opCode == 23) { // ignored
                        continue;
                    } else {
                        responseMessageArrived(messageData);
                    }
                }
            }
        }

        public void setStopped() {
            this.running = false;
        }

        /**
         * Reads one message framed by STX (2) and ETX (3) from the connection.
         */
        private byte[] receiveMessage() throws Exception {
            byte[] buffer = new byte[20];
            int read = -1;
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            boolean messagePending = false;
            boolean mesStart = false;
            int ch = -1;

            try {
                // Bytes before the first STX are discarded, and a second STX ends the message
                // without an ETX. End of stream stops the receiver and returns null.
                while ((ch = this.connector.in.read()) != -1) {
                    if (ch == 2) {
                        if (mesStart == false) {
                            stream.write(ch);
                            mesStart = true;
                        } else {
                            break;
                        }
                    } else if (ch == 3) { // Message End !!
                        stream.write(ch);
                        break;
                    } else if (mesStart) {
                        stream.write(ch);
                    }
                }
                if (ch == -1) {
                    running = false;
                    return null;
                }
                return stream.toByteArray();
            } catch (SocketException ex) {
                System.out.println("CimdConnector->" + ex.getMessage());
                running = false;
            }

            // null for end of stream or a SocketException, both of which stop the receiver. Other
            // IO errors reach run, which prints them and keeps looping.
            return null;
        }

        private void responseMessageArrived(byte[] message) {
            // The message is always queued first. If a sender is waiting, only the oldest one is
            // woken.
            Object lock;
            synchronized (responseMessages) {
                responseMessages.add(message);
                if (requestLocks.size() == 0) {
                    return;
                }
                lock = requestLocks.get(0);
                requestLocks.remove(0);
            }

            synchronized (lock) {
                lock.notify();
            }
        }

        private void deliveryMessageReceived(byte[] message) {
            // A delivery with no waiting reader is kept for the next getDeliveryMessage. Otherwise
            // it goes to waitingMessages and wakes the oldest reader.
            Object lock;
            synchronized (deliveryMessages) {
                if (deliveryLocks.size() == 0) {
                    deliveryMessages.add(message);
                    return;
                }
                lock = deliveryLocks.get(0);
                deliveryLocks.remove(0);
            }
            synchronized (lock) {
                waitingMessages.add(message);
                lock.notify();
            }
        }

        private void deliveryReportReceived(byte[] message) {
        }

        public byte[] getDeliveryMessage() {
            if (deliveryMessages.size() > 0) {
                byte[] data = (byte[]) deliveryMessages.get(0);
                deliveryMessages.remove(0);
                return data;
            } else {
                Object lock = new Object();
                try {
                    synchronized (lock) {
                        // The lock is registered while its monitor is held. The notifier must take
                        // the same monitor, so the notify cannot come before wait starts. The queue
                        // is checked again under its own monitor, which the receiver also takes.
                        synchronized (deliveryMessages) {
                            if (deliveryMessages.size() > 0)
                                return (byte[]) deliveryMessages.remove(0);
                            deliveryLocks.add(lock);
                        }
                        lock.wait();
                    }
                } catch (Exception e) {
                }

                if (waitingMessages.size() > 0) {
                    byte[] data = (byte[]) waitingMessages.get(0);
                    waitingMessages.remove(0);
                    return data;
                } else {
                    // Reached when woken without a message, for example on interrupt. The wait
                    // itself has no timeout.
                    return null;
                }
            }
        }

        public byte[] getResponseMessage() {
            if (responseMessages.size() > 0) {
                byte[] mes = (byte[]) responseMessages.get(0);
                responseMessages.remove(0);
                return mes;
            }

            Object lock = new Object();
            synchronized (lock) {
                try {
                    // The lock is registered while its monitor is held, so
                    // responseMessageArrived's notify cannot come before the wait. The queue is
                    // checked again under its own monitor, which the receiver also takes.
                    synchronized (responseMessages) {
                        if (responseMessages.size() > 0)
                            return (byte[]) responseMessages.remove(0);
                        requestLocks.add(lock);
                    }
                    lock.wait();
                    byte[] mes = (byte[]) responseMessages.get(0);
                    responseMessages.remove(0);
                    return mes;
                } catch (Exception ex) {
                    // Also taken on interrupt, or when woken with an empty queue.
                    return null;
                }
            }
        }
    }

}
