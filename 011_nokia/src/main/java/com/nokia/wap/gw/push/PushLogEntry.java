/*
 * Access-log record for one push, built around the PushMessage2 passed in as a Response and
 * completed in stages. The manager sets the user id, stamps the response time and records the
 * mapped push status. For confirmed pushes, the protocol listener later stamps the ack time and
 * sets the ack status. The getters read most values from the message and return empty defaults
 * when it is null, and getEntryType renders everything as one semicolon-separated line.
 */
package com.nokia.wap.gw.push;

import com.nokia.wap.gw.b.Response;
import com.nokia.wap.gw.common.BaseAccessLogEntry;
import com.nokia.wap.gw.common.NumberUtil;

import java.util.Date;

/**
 * The PushLogEntry extends from BaseAccessLogEntry, this object
 * is useful to log the activity of the push requests and response.
 */
public class PushLogEntry extends BaseAccessLogEntry  {

/** Standard port numbers. */
  public static final int WSP_PORT = 9200;
  public static final int WSP_SECURE_CONNECTIONLESS_PORT = 9202;
  public static final int WSP_CONNECTION_PORT = 9201;
  public static final int WSP_SECURE_CONNECTION_PORT = 9203;


/***********/
/* Members */
/***********/
  /***********************
   * The push message this entry logs.
   ***********************/
  private Response request = null;
  /**
   * userId stays -1 until the manager sets it. wspStatusCode stays 0 until setWspStatusCode
   * records the mapped result.
   */
  private int userId = -1;
  private int wspStatusCode = 0;

/** Status of the OTA ack; 4 until an ack or error is received. */
  private int ackStatus = 4;

/** Time the push was handed to the protocol */
  private Date responseTime = null;

/** Time the ack or error of a confirmed push was received. */
  private Date ackTime = null;


  /**************
   * Push Log Activity Entry constructor.
   * @param msg The Push Message request.
   * @param serviceData The service data to log.
   **************/
  public PushLogEntry(Response msg, String serviceData) {
    request = msg;
    setServiceData(serviceData);
  }

  public int getAccessLogEntryType() {
    return 1;
  }

  public int getTransactionId() {
    int id = 0;
    if (request != null) {
      // The message's getTimeout value is what the log line prints after "Push Id"; 0 when there
      // is no message.
      id = request.getTimeout();
    }
    return id;
  }

/**
 * Get the user id, -1 if unknown.
 */
  public int getUserid() {
    return userId;
  }

/**
 * Set the user id.
 */
  public void setUserId(int id) {
    userId = id;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public String getClientAddress() {
    String clientAddress = "";
    if (request != null) {
      // The client address, client port and bearer name are read from the message's
      // getContentType, getStatusCode and getCharset respectively.
      clientAddress = request.getContentType();
    }
    return clientAddress;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getClientPort() {
    int port = 0;
    if (request != null) {
      port = request.getStatusCode();
    }
    return port;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getServerPort() {
    // standard WAP addr.
    int port = 0;
    // The port is chosen from two flags: a getLength of -1 counts as connectionless, and isEncoded
    // counts as secure. For example, -1 with encoding gives 9202, any other length without
    // encoding gives 9201, and no message gives 0.
    if (request != null) {
      if (request.getLength() == -1) {
        if (request.isEncoded()) {
          port = WSP_SECURE_CONNECTIONLESS_PORT;
        }
        else {
          port = WSP_PORT;
        }
      }
      else {
        if (request.isEncoded()) {
          port = WSP_SECURE_CONNECTION_PORT;
        }
        else {
          port = WSP_CONNECTION_PORT;
        }
      }
    }
    return port;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getRequestHeaderLength() {
    // not used here for push log
    return 0;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getRequestBodyLength() {
    // not used here for push log
    return 0;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public String getBearerName() {
    String bearerName = "";
    if (request != null) {
      bearerName = request.getCharset();
    }
    return bearerName;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public boolean isConnectionMode() {
    boolean retVal = false;
    if (request != null) {
      // Uses the same -1 length rule as getServerPort, so the mode and the port always agree.
      if (request.getLength() == -1) {
        retVal = false;
      }
      else {
        retVal = true;
      }
    }
    return retVal;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getSecureClass() {
    // not used here for push log
    return -1;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public String getRequestMethod() {
    // not used here for push log
    return null;
  }


/**
 * See <code>AccessLogEntry</code>.
*/
  public String getRequestedUrl() {
    // not used here for push log
    return null;
  }


/**
 * Sets the push status.
*/
  public void setWspStatusCode(int status) {
    wspStatusCode = status;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getWspStatusCode() {
    return wspStatusCode;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getHttpStatusCode() {
    // not used here for push log
    return 0;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getResponseHeaderLength() {
    // not used here for push log
    return 0;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getResponseBodyLength() {
    int length = 0;
    if (request != null) {
      // The body's byte count is what the log line prints as pushcontentsize.
      length = request.getBody().length;
    }
    return length;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public int getAuthType() {
    // not used here for push log
    return 0;
  }




/**
 * Get the OTA Ack Status.
 * @see ackStatus.
 */
  public int getAckStatus() {
    return ackStatus;
  }

/**
 * Sets the Ack status.
 * @see ackStatus.
 */
  public void setAckStatus(int p){
    // onError sets 0, and onProgress sets 2 when its status argument is 0 and 1 otherwise. The
    // initial 4 remains if no ack event arrives.
    ackStatus = p;
  }


/**
 * See <code>AccessLogEntry</code>.
*/
  public Date getReceiveTime() {
    // not used here for push log
    return null;
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public Date getResponseTime() {
    return responseTime;
  }

/**
 * Marks the response time as now.
 */
  public void markResponseTime(){
    // Called just before the message is handed to the protocol; with markAckTime it bounds the ack
    // latency.
    responseTime = new Date();
  }

/**
 * See <code>AccessLogEntry</code>.
*/
  public Date getAckTime() {
    return ackTime;
  }

/**
 * Marks the ack time as now.
 */
  public void markAckTime(){
    ackTime = new Date();
  }


/**
 * Builds the log line of this entry.
 */
  public String getEntryType() {
    // Fields are written in a fixed order, for example "WSP_PUSH=Push Id
    // <id>;messtype=<type>;ackstatus=4;userid=-1;client=addr:port;server=bearer:9201;sec=unsecure;pushstatus=0;pushcontentsize=<n>;servicedata=\"...\"".
    // Numbers are passed through NumberUtil.format.
    StringBuffer buf = new StringBuffer(400);
    buf.append(getServiceName()).append("=Push Id ").append(NumberUtil.format(getTransactionId()));
    buf.append(";messtype=").append(getMessageType());
    buf.append(";ackstatus=").append(NumberUtil.format(ackStatus));

    buf.append(";userid=").append(NumberUtil.format(getUserid()));

    buf.append(";client=").append(getClientAddress())
        .append(":").append(getClientPort());

    buf.append(";server=").append(getBearerName())
        .append(":").append(getServerPort());

    buf.append(";sec=").append(getSecurityLabel());
    buf.append(";pushstatus=").append(NumberUtil.format(getWspStatusCode()));
    buf.append(";pushcontentsize=").append(NumberUtil.format(getResponseBodyLength()));

    String s = getServiceData();
    // Null service data is written as an empty quoted string.
    buf.append(";servicedata=\"").append(s==null?"":s).append("\"");

    // The acktime field is appended only when the message's getPriority returns 3.
    if(request != null && request.getPriority() == 3)buf.append(";acktime=").append(getAckLatency());

    return buf.toString();
  }

  //-------------------//
  private String getMessageType(){
    if(request != null){
      return request.getId();
    }
    return "";
  }

  //-------------------//
  private String getServiceName(){
    return "WSP_PUSH";
  }

  //------------------//
  private long getAckLatency(){
    long latency = 0;
    // Milliseconds from the protocol hand-off to the ack: stamps at 1000 and 1350 ms give 350. The
    // result is 0 if either stamp is missing.
    if(ackTime != null && responseTime != null)latency = ackTime.getTime() - responseTime.getTime();
    return latency;
  }

/**
 * Returns "secure" or "unsecure", or "" if there is no request.
*/
  public String getSecurityLabel(){
    String secure = "";
    if (request != null) {
      if (request.isEncoded()){
        secure = "secure";
      }
      else{
        secure = "unsecure";
      }
    }
    return secure;
  }



} // PushLogEntry
