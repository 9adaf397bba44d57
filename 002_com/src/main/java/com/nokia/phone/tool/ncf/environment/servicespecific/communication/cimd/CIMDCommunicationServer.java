/*
 * Drives incoming SMSC traffic for a CIMDCommunicationHandler. The setters store host, port and
 * credentials, init opens the handler's connection and builds a Receiver thread, and start runs
 * it, so calls must come in that order. The Receiver blocks on the handler for each delivered
 * message and hands it to messageReveived, which queues it on the handler and creates a pipeline
 * with this server's alias and content settings. close sets the thread's stop flag and closes the
 * connection.
 */
package com.nokia.phone.tool.ncf.environment.servicespecific.communication.cimd;

import com.nokia.phone.tool.ncf.environment.servicespecific.content.sms.converter.CIMDConverter;
import com.nokia.phone.tool.ncf.pipeline.AbsCommunicationServer;

public class CIMDCommunicationServer extends AbsCommunicationServer {

    private String destinationAddress;

    private String host;

    private String userId;

    private String passwd;

    private int port;

    private Receiver recThread;

    boolean isConnected;

    public CIMDCommunicationServer() {
    }

    /** *************************************************************************** */
    /** AbstractCommunicationServer abstrakt functions * */
    /** *************************************************************************** */

    public void init() {
        // The registered handler must be a CIMDCommunicationHandler; any other type fails this
        // cast with ClassCastException.
        CIMDCommunicationHandler handler = (CIMDCommunicationHandler) getCommunicationHandler();
        if (handler != null) {
            handler.initConnection(host, port, userId, passwd);
            recThread = new Receiver(this, handler);
        }

    }

    public void start() {
        if (recThread != null)
            recThread.start();
    }

    public void close() {
        CIMDCommunicationHandler handler = (CIMDCommunicationHandler) getCommunicationHandler();

        // setStopped(true) already closes the handler's connection, so the closeConnection below
        // runs a second time; the connector skips the socket close once socket is null.
        if (recThread != null)
            recThread.setStopped(true);

        if (handler != null)
            handler.closeConnection();
    }

    public void run() {
    }

    /** *************************************************************************** */
    /** GETTER AND SETTER * */
    /** *************************************************************************** */

    public void setSMSCHost(String host) {
        this.host = host;
    }

    public String getSMSCHost() {
        return host;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPassword(String password) {
        this.passwd = password;
    }

    public String getPassword() {
        return passwd;
    }

    public void setSMSCPort(String port) {
        // Parsed at once, so "9000" becomes 9000, and a non-numeric string throws
        // NumberFormatException here rather than at init.
        this.port = Integer.parseInt(port);
    }

    public String getSMSCPort() {
        return String.valueOf(port);
    }

    public void messageReveived(CIMDCommunicationHandler handler, byte[] data) {
        handler.receivedMessage(data);
        // Each message starts its own pipeline on the shared handler. That handler's read takes
        // the oldest queued message, which may be an earlier one than data.
        createPipeline(getAliasId(), getAliasRegistryId(), getContentType(),
                getContentVersion(), handler);
    }

    /**
     * Returns null when building the operation 5 message throws; mode goes into parameter "068".
     */
    public byte[] getDeliveryMessage(int mode) {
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

    private int getPackageNum(byte[] data) {
        CIMDConverter cc = new CIMDConverter();
        cc.setFormattedData(data);
        return cc.getPackageNumber();
    }

    private static class Receiver extends Thread {
        private final CIMDCommunicationServer server;

        /**
         * Marked volatile so that a stop set from another thread is seen by the loop on its next
         * check.
         */
        private volatile boolean running;

        int failedCount;

        int maxFailCount;

        CIMDCommunicationHandler handler;

        public Receiver(CIMDCommunicationServer server, CIMDCommunicationHandler handler) {
            this.server = server;
            this.running = false;
            this.failedCount = 0;
            this.maxFailCount = 3;
            this.handler = handler;
        }

        public void run() {
            this.running = true;

            // A null message is skipped. The loop continues until setStopped is called or
            // maxFailCount receives in a row have thrown.
            while (this.running && handler != null) {
                try {
                    byte[] message = handler.receiveDeliveryMessage();
                    // Any call that returns, even with null, clears the count, so only consecutive
                    // failures stop the loop.
                    failedCount = 0;
                    if (message != null) {
                        server.messageReveived(handler, message);
                    }
                } catch (Exception e) {
                    // With maxFailCount 3, the third exception in a row ends the loop.
                    if (++failedCount >= maxFailCount) {
                        this.running = false;
                    }
                }
            }
        }

        public void setStopped(boolean isStopped) {
            this.running = !isStopped;

            if (isStopped && handler != null) {
                handler.closeConnection();
            }
        }

        /**
         * Rejects null input, unparseable bytes, a null value 8, and an empty value 8 whose value
         * 5 is null or empty; value 8 "" with value 5 "123" passes.
         */
        private boolean isValid(byte[] msg) {
            if (msg == null)
                return false;
            try {
                CIMDConverter conv = new CIMDConverter();
                conv.setFormattedData(msg);
                String ud = conv.getValue(8);
                String oa = conv.getValue(5);
                if (ud == null || (ud.length() == 0 && (oa == null || oa.length() == 0)))
                    return false;

            } catch (Exception e) {
                return false;
            }
            return true;
        }

    }
}
