/*
 * Builds one access-log line for a transaction as semicolon-separated key=value fields.
 * Request-side values come from the Request, from its request info and from that info's status
 * object, all captured in the constructor. Response-side values come from a Response2 that may be
 * attached later with setResponse. Until one is attached, every response field reads 0 and
 * getResponseTime is null. Times are read from the request's timestamp array.
 */
package com.nokia.wap.gw.seha.message;

import com.nokia.wap.gw.b.Kinds;
import com.nokia.wap.gw.b.Message;
import com.nokia.wap.gw.common.BaseAccessLogEntry;
import com.nokia.wap.gw.common.LogFormat;
import java.util.Date;

public class TransactionLogEntry extends BaseAccessLogEntry {
	private Request transaction = null;
	private Response2 response = null;
	private Message session;
	private Kinds connection;
    public static boolean processTimeEnabled = false;

	public TransactionLogEntry(Request transaction) {
		this.transaction = transaction;
		// Both objects are fetched once here and reused by every getter. A Request whose request
		// info is null fails here with NullPointerException.
		session = transaction.getRequestInfo();
		connection = session.getConnectionInfo();
	}
    
	public void setResponse(Response2 response) {
		this.response = response;
	}
	
	public String getEntryType() {
		int secureClass = getSecureClass();
		StringBuffer out = new StringBuffer(400);
		// Numeric values pass through LogFormat.format, while the client and server endpoints,
		// method and url are appended as they are.
		out.append(getLogPrefix()+"="+LogFormat.format(getTransactionId()));
		out.append(";ackstatus="+LogFormat.format(getAckStatus()));
		out.append(";userid="+LogFormat.format(getUserid()));
		out.append(";authtype="+LogFormat.format(getAuthType()));
		out.append(";client="+getClientAddress()+":"+getClientPort());
		out.append(";server="+getBearerName()+":"+getServerPort());
		out.append(";sec="+LogFormat.format(secureClass));
		// The key, bulk and MAC fields appear only when the secure class is above 0.
		if (secureClass > 0) {
			out.append(";kes="+LogFormat.format(getKeyLength()));
			out.append(";bulk="+LogFormat.format(getBulkCipherSize()));
			out.append(";mac="+LogFormat.format(getMacSize()));
		}
		out.append(";method="+getRequestMethod());
		out.append(";url="+getRequestedUrl());
		out.append(";reqsize="+LogFormat.format(getRequestHeaderLength())+"+"+LogFormat.format(getRequestBodyLength()));
		out.append(";httpstatus="+LogFormat.format(getHttpStatusCode()));
		out.append(";wspstatus="+LogFormat.format(getWspStatusCode()));
		out.append(";respsize="+LogFormat.format(getResponseHeaderLength())+"+"+LogFormat.format(getResponseBodyLength()));
		// A null service data value is written as an empty quoted string.
		out.append(";servicedata=\""+(getServiceData()==null?"":getServiceData())+"\"");
        // Static switch shared by all entries; when on, the request's timing string is appended
        // unchanged.
        if (processTimeEnabled) {
            out.append(";processtime=" + transaction.getTimingString());
        }
        return out.toString();
	}
	
	public int getAccessLogEntryType() {
        return 0;
    }
	
	public int getTransactionId() {
        return session.getTransactionId();
    }
	
	public int getUserid() {
        return transaction.getLength();
    }
	
	public String getClientAddress() {
        return connection.getClientAddress();
    }
	
	public int getClientPort() {
        return connection.getClientPort();
    }
	
	public int getServerPort() {
        return connection.getServerPort();
    }
	
	public int getRequestHeaderLength() {
        return transaction.getHeaderBytes().length;
    }
	
	public int getRequestBodyLength() {
        return transaction.getBodyBytes().length;
    }
	
	public String getBearerName() {
        return connection.getBearerName();
    }
	
	public boolean isConnectionMode() {
        return session.getCapabilities() != null;
    }
	
	public int getSecureClass() {
        return connection.getSecurityClass();
    }
	
	public int getKeyLength() {
        return connection.getKeyExchangeSuite();
    }
	
	public int getBulkCipherSize() {
        return connection.getBulkAlgorithm();
    }
	
	public int getMacSize() {
        return connection.getMacAlgorithm();
    }
	
	public String getRequestMethod() {
        return transaction.getTarget();
    }
	
	public String getRequestedUrl() {
        return transaction.getHost();
    }
	
	public int getWspStatusCode() {
        if (response != null) return response.getSequence();
        return 0;
    }
	
	public int getHttpStatusCode() {
        if (response != null) return response.getSessionSize();
        return 0;
    }
	
	public int getResponseHeaderLength() {
        if (response != null) {
            return response.getHeaderBytes().length;
        }
        return 0;
    }
	
	public int getResponseBodyLength() {
        if (response != null) {
            return response.getBodyBytes().length;
        }
        return 0;
    }
	
	public int getAuthType() {
        return transaction.getRetries();
    }
	
	public int getAckStatus() {
        return transaction.getPriority();
    }

	public Date getReceiveTime() {
        long[] stamps = transaction.getTimestamps();
		return new Date(stamps[0]);
	}
	
	
	public Date getResponseTime() {
		if (response != null) {
            long[] stamps = transaction.getTimestamps();
			// Positions are counted from the end of the array, not from the number of marks made,
			// so the result depends on the array length the request returns. With a seven-slot
			// array this reads slot 5.
			return new Date(stamps[stamps.length-2]);
		} else {
            return null;
        }
	}
	
	public Date getAckTime() {
		// Only connection mode, meaning non-null metadata, has an acknowledgement time, and it is
		// read from the array's last slot.
		if (session.getCapabilities() != null) {
            long[] stamps = transaction.getTimestamps();
			return new Date(stamps[stamps.length-1]);
		} else {
            return null;
        }
	}   
	
	private String getLogPrefix() {
		return "WSP_"+"Transaction";
	}
}
