/*
 * Read-only view of one logged access, as handed to AccessLogWriter. It covers the session and
 * client, the request, the server's response, the authentication used, the acknowledgement outcome
 * and three time stamps. getAccessLogEntryType tells a WSP transaction from a push, getAuthType
 * returns an AUTH_TYPE_ code and getAckStatus returns an ACK_ code.
 */
package com.nokia.wap.server.extension;

import java.util.Date;

public interface AccessLogEntry {
        // Constants

        // Authentication types
        public final static int AUTH_TYPE_NONE = 0;
        public final static int AUTH_TYPE_TERMINAL = 1;
        public final static int AUTH_TYPE_BASICPROXY = 2;
        public final static int AUTH_TYPE_DIGESTPROXY = 3;
        public final static int AUTH_TYPE_EXTERNAL = 4;

        // Transaction Acknowledge statuses
        public final static int ACK_OK = 0;
        /**
         * ACK_OK is zero, and every other value describes an abort or a missing acknowledgement.
         */
        public final static int ACK_SERVER_ABORT = 1;
        public final static int ACK_TERMINAL_ABORT = 2;
        public final static int ACK_NOT_RECEIVED = 3;
        public final static int ACK_NOT_AVAILABLE = 4;
        
        // Access Log entry type
        public final static int WSP_TRANSACTION = 0;
        /**
         * Values returned by getAccessLogEntryType.
         */
        public final static int WSP_PUSH = 1;

        public int getAccessLogEntryType();

        // Session info
        public int getTransactionId();
        public int getUserid();
        public String getClientAddress();
        public int getClientPort();
        public int getServerPort();
        public int getRequestHeaderLength();        
        public int getRequestBodyLength();
        public String getBearerName();
        public boolean isConnectionMode();
        public int getSecureClass();
        public String getRequestMethod();
        public String getRequestedUrl();

        // Server response info
        public int getWspStatusCode();
        public int getHttpStatusCode();
        public int getResponseHeaderLength();
        public int getResponseBodyLength();
        public String getServiceData();

        // Authentication info
        public int getAuthType();

        // Transaction Acknowledge info
        public int getAckStatus();

        // Time stamps
        public Date getReceiveTime();
        /**
         * All three times are Date objects, so an interval such as response time minus receive
         * time comes from their getTime values.
         */
        public Date getResponseTime();
        public Date getAckTime();


}
