package com.nokia.wtk.device;

import java.util.Map;

/** This interface allows the device to send message fragments to the device.
    This allows the device to process the individual message fragments and
    their headers, etc. */
public interface DeviceMessageFragment {
    /** the message center address */
    public String getMessageCenterAddress();

    /** return the source address of the message, if known.  */
    public String getSourceAddress();

    /** return the original message PDU, if available */
    public byte[] getPDU();

    /** utility method to extract headers */
    public String getHeader(String key);

    /** provide a Map of the headers that might be useful.  Like application
	ID of UDH, IMSI values, etc. */
    public Map getHeaders();

    /** return the index of this fragment. */
    public int getIndexInMessage();

    /** return the number of fragments in the total message */
    public int getMessageLength();

    /** return the data of the fragment */
    public Object getData();
}
