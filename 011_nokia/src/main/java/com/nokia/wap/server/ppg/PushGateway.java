package com.nokia.wap.server.ppg;

import com.nokia.wap.server.ppg.address.Address;
import com.nokia.wap.server.ppg.address.AddressIterator;

import java.util.Date;

/**  The interface for a WAP Push Gateway that accepts push requests and
 *  pushes them to the devices.
 */
public interface PushGateway {

    /** 
     *  This is the lowest Quality of Service (QoS) priority level.
     */
    static public final int PRIORITY_LOW = 1;
    /**
     *  This is the medium Quality of Service (QoS) priority level.
     *  It is also the same as the WAP DeliveryPriority Normal.
     */
    static public final int PRIORITY_MEDIUM = 2; //WAP Normal Priority
    /**
     *  This is the highest Quality of Service (QoS) priority level.
     */
    static public final int PRIORITY_HIGH = 3;

    /**
     *  Delivery mode not specified.
     */
    static public final int NOTSPECIFIED = 0;
    /** Confirmed Delivery Mode. */
    static public final int CONFIRMED = 1;
    /** Delivery Mode with confirm preference. */
    static public final int PREFERCONFIRMED = 2;
    /** Unconfirmed Delivery Mode. */
    static public final int UNCONFIRMED = 3;

    /** Request successful. */
    static public final int STATUS_CODE_PUSH_SUCCESSFUL = 1000;
    /** Request successful. */
    static public final int STATUS_CODE_OK = 1000;
    /** Request successful, more information follows. */
    static public final int STATUS_CODE_PUSH_ACCEPTED = 1001;
    /** Bad request. */
    static public final int STATUS_CODE_BAD_REQUEST = 2001;
    /** Address error. */
    static public final int STATUS_CODE_ADDRESS_ERROR = 2002;
    /** Forbidden; push ID not found. */
    static public final int STATUS_CODE_PUSH_ID_NOT_FOUND = 2004;

    /** Forbidden; duplicate push ID. */
    static public final int STATUS_CODE_DUPLICATE_PUSH_ID = 2007;
    /** Internal Server error. */                                                                                     
    static public final int STATUS_CODE_INTERNAL_SERVER_ERROR = 3000;
    /** Not implemented. */                                                                                     
    static public final int STATUS_CODE_NOT_IMPLEMENTED = 3001;
    /** Delivery Method not possible. */
    static public final int STATUS_CODE_DELIVERY_METHOD_NOT_POSSIBLE = 3007;
    /** Network not available. */
    static public final int STATUS_CODE_NETWORK_NOT_AVAILABLE = 3009;
    /** Bearer not available. */
    static public final int STATUS_CODE_BEARER_NOT_AVAILABLE = 3010;

    /** Request held for subscriber; successful. */            
    static public final int STATUS_CODE_REQUEST_HELD_SUCCESSFUL = 1501;
    /** Message Cancelled. */                                                                                     
    static public final int STATUS_CODE_MESSAGE_CANCELLED = 1502;
    /** Push Gateway is not accepting requests. */                                                            
    static public final int STATUS_CODE_NOT_ACCEPTING = 3501;
    /** Too many requests waiting for processing. */                         
    static public final int STATUS_CODE_INPUT_QUEUE_FULL = 3502;
    /** Expired deliver before time. */
    static public final int STATUS_CODE_EXPIRED_DELIVER_BEFORE_TIME = 3503;
    /** Content rejected by server filter. */
    static public final int STATUS_CODE_SERVER_FILTER_BANNED = 3504;
    /** Unknown user address. */
    static public final int STATUS_CODE_UNKNOWN_USER_ADDRESS = 3505;
    /** Unknwon group address. */
    static public final int STATUS_CODE_UNKNOWN_GROUP_ADDRESS = 3506;
    /** Unknown address type. */
    static public final int STATUS_CODE_UNKNOWN_ADDRESS_TYPE = 3507;
    /** Content too large. */
    static public final int STATUS_CODE_CONTENT_TOO_LARGE = 3508;
    /** Header Encoding failure. */          
    static public final int STATUS_CODE_HEADER_ENCODING_FAILURE = 3509;
    /** Security settings not supported. */                                
    static public final int STATUS_CODE_SECURITY_NOT_SUPPORTED = 3510;
    /** Invalid headers. */                                                
    static public final int STATUS_CODE_INVALID_HEADERS = 3511;
    /** Push Gateway not running. */                                                                                     
    static public final int STATUS_CODE_PUSH_GATEWAY_NOT_RUNNING = 3512;
    /** Request hold queue full. */
    static public final int STATUS_CODE_REQUEST_HOLD_FULL = 3514;
    /** Request hold disabled. */
    static public final int STATUS_CODE_REQUEST_HOLD_DISABLED = 3515;
    /** Invalid server state. */                
    static public final int STATUS_CODE_INVALID_SERVER_STATE = 3516;
    /** No session available. */ 
    static public final int STATUS_CODE_NO_SESSION_AVAILABLE = 3517;
    /** Registration failure. */
    static public final int STATUS_CODE_REGISTRATION_FAILURE = 3518;
    /** Send failure. */
    static public final int STATUS_CODE_SEND_FAILURE = 3519;
    /** Unregistration failure. */
    static public final int STATUS_CODE_UNREGISTRATION_FAILURE = 3520;
    /** Wrong content type. */
    static public final int STATUS_CODE_WRONG_CONTENT_TYPE = 3521;
    /** Unable to connect to the Push Gateway. */
    static public final int STATUS_CODE_UNABLE_TO_CONNECT_TO_PUSH_GATEWAY = 3522;
    /** Internal Activ Server error. */
    static public final int STATUS_CODE_INTERNAL_ACTIV_SERVER_ERROR = 3523;
    /** Activ licence invalid. */
    static public final int STATUS_CODE_NO_VALID_PUSH_LICENSE = 3524;
    /** Content rejected by user filter. */
    static public final int STATUS_CODE_USER_FILTER_BANNED = 3525;
  
  
    /**
     *  Send the <code>message</code> to the destination
     *  <code>addr</code>.
     *
     * @param addr The Address of the intended message recipient.
     * @param appId The application id value for the pushed message.
     * @param message The InternetHeaders and the content of the
     * message to be pushed to the user agent.
     * @param priority The Quality of Service (QoS) priority level
     * this push message should be sent with.  A value from the set
     * {PRIORITY_LOW, PRIORITY_MEDIUM, PRIORITY_HIGH}.
     * @param confirmedDelivery A value from the set {NOTSPECIFIED, CONFIRMED,
     *  PREFERCONFIRMED, UNCONFIRMED}.
     * @param deliverAfterTimestamp Time after which the message is delivered.
     * @param deliverBeforeTimestamp Time before which the message is delivered.
     * @param pushId An ID of the push request.
     * @param bearer The preferred bearer.
     * @param tag An application defined tag for the request.
     * @throws PushException if the push request fails.
     * @return ResponseResult for the push request.
     */
    public ResponseResult push(Address addr, 
			       String appId, 
			       Message message,
			       int priority,
			       int confirmedDelivery,
			       Date deliverAfterTimestamp,
			       Date deliverBeforeTimestamp,
			       String pushId,
			       String bearer,
			       String tag)
	throws PushException;

   /**
     *  Send the <code>message</code> to every Address the
     *  AddressIterator iterates through.<p>
     *
     * @param addr The iterator over the recipient Addresses.
     * @param appId The application id value for the pushed message.
     * @param message The InternetHeaders and the content of the
     * message to be pushed to the user agent.
     * @param priority The Quality of Service (QoS) priority level
     * this push message should be sent with.  A value from the set
     * {PRIORITY_LOW, PRIORITY_MEDIUM, PRIORITY_HIGH}.
     * @param confirmedDelivery A value from the set {NOTSPECIFIED, CONFIRMED,
     *  PREFERCONFIRMED, UNCONFIRMED}.
     * @param deliverAfterTimestamp Time after which the message is delivered.
     * @param deliverBeforeTimestamp Time before which the message is delivered.
     * @param pushId An ID of the push request.
     * @param bearer The preferred bearer.
     * @param tag An application defined tag for the request.
     * @throws PushException if the push request fails.
     * @return ResponseResult for the push request.
     */
    public ResponseResult pushList(AddressIterator addr,
                            String appId,
                            Message message,
                            int priority,
                            int confirmedDelivery,
                            Date deliverAfterTimestamp,
                            Date deliverBeforeTimestamp,
                            String pushId,
                            String bearer,
                            String tag)
	throws PushException;

    /**
     *  Cancels a push request for the given recipient and pushId.
     *
     * @param addr The Address of the intended message recipient.
     * @param pushId A previously created pushId.
     * @return CancelResult for the cancel request.
     * @throws PushException if the cancel request fails.
     */
    public CancelResult cancel(Address addr, 
			       String pushId)
	throws PushException;

    /**
     *  <code>cancel(String pushId)</code> cancels every recipient of
     *  a push request with the given pushId.
     *
     * @param pushId A previously created pushId.
     * @return CancelResult for the cancel request.
     * @throws PushException if the cancel request fails.
     */
    public CancelResult cancel(String pushId)
	throws PushException;

    /**
     *  Cancels a push request with the given pushId for every
     *  Address the AddressIterator iterates through.
     *
     * @param addr The iterator over the recipient Addresses.
     * @param pushId A previously created pushId.
     * @return CancelResult for the cancel request.
     * @throws PushException if the cancel request fails.
     */
    public CancelResult cancelList(AddressIterator addr,
				   String pushId)
	throws PushException;

    /** Returns the software version number of this WAP Push Gateway. */
    public String getPushGatewayVersion();

    /** Registers a new PushListener. */
    public boolean registerListener(PushListener pl, String id);

    /** Unregisters an existing PushListener. */
    public boolean unregisterListener(String id);
}
