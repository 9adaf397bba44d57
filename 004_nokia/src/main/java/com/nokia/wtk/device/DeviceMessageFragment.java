package com.nokia.wtk.device;

import java.util.Date;
import java.util.Map;

/**
 * <B> A fragment of a message. </B>
 * A message can be split up into several fragments.
 * Each fragment contains data and meta-data describing the fragment.
 *
 * @see DeviceMessage
 * @see DeviceMessageListener
 */
public interface DeviceMessageFragment
{
    /**
     * <B> Returns the message type for this fragment. </B>
     *
     * @return the message type.
     */
    public String getMessageType();

    /**
     * <B> Returns the message center address for the fragment. </B>
     *
     * @return the message center address.
     */
    public String getMessageCenterAddress();

    /**
     * <B> Returns the source address for the fragment. </B>
     *
     * @return the address from which the message was sent.
     */
    public String getSourceAddress();

    /**
     * <B> Returns the destination of the fragment. </B>
     *
     * @return the destination address to which the fragment was sent.
     */
    public String getDestination();

    /**
     * <B> Returns the byte data for the fragment. </B>
     *
     * @return byte PDU data for the fragment.
     */
    public byte[] getPDU();

    /**
     * <B> Returns the header for the given type. </B>
     *
     * @param type    header type string.
     * @return        string representation of the header value; <BR>
     *                null, if no header exists for type.
     */
    public String getHeader( String type );

    /**
     * <B> Returns the name for the given header type. </B>
     *
     * @param type    header type string.
     * @return        string containing the name of the header type;<BR>
     *                null, if no header exists for type.
     *
     */
    public String getHeaderName( String type );


    /**
     * <B> Returns a Map containing all headers and header types for
     * this fragment. </B>
     *
     * @return    map of all headers and header types for the fragment.
     */
    public Map   getHeaders();

    /**
     * <B> Returns the index of the fragment. </B>
     *
     * If the PDU forms part of a larger message, this value indicates
     * the position of this PDU within the message.
     *
     * @return   the index of the fragment in its message.
     */
    public int   getIndexInMessage();

    /**
     * <B> Returns number of fragments the message is split into. </B>
     *
     * If the PDU forms part of a larger message, this value indicates
     * how many PDU's the message is split into.
     *
     * @return    the number of fragments in the message.
     */
    public int   getMessageLength();

    /**
     * <B> Returns the timestamp of the message fragment. </B>
     *
     * @return    the timestamp.
     */
    public Date  getTimestamp();

    /**
     * <B> Returns the timestamp of the message fragment. </B>
     *
     * @return    the timestamp as a formatted string.
     */
    public String getFormattedTimestamp();

    /**
     * <B> Returns any additional data. </B>
     */
    public Object getData();

}
