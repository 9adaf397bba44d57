package com.nokia.tck.wma.nci;

import com.sun.tck.wma.Message;

import java.util.Date;

/**
 * SMSMessage is an implementation of the TCK's Message interface.
 * This class provides some implementation that is common to all messages
 * that may get sent or received.
 */
public class SMSMessage implements Message {
    /**
     * Gets the message address.
     * If setAddress is not invoked with this Message, then this method
     * will return <code>null</code>.
     * If the message was received, then it will return the sender's address.
     *
     * @return String encoding the address
     */
    public String getAddress() {
       return address;
    }

    /**
     * Returns the timestamp of this message.
     *
     * @return Date timestamp associated with the message.
     */
    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Sets up the time stamp for this message
     * @param time
     */
    void setTimeStamp(Date time) {
        // This is package-private, so only code in this package can set the time. Until it is set,
        // getTimestamp returns null.
        timestamp = time;
    }

    /**
     * Sets the address for both sending and receiving connections.
     * When a <code>MessageConnection</code> is being used to send a message,
     * this method can set the receipient of the message, e.g.,
     * "sms://+5550100".
     *
     * @param addr the URI encoding the address
     */
    public void setAddress(String addr) {
        address = addr;
    }

    /**
     * Both fields start as null and stay null until set.
     */
    private String address = null;
    private Date timestamp = null;
}
