package com.nokia.phone.tool.ncf.bridge.conn;

import java.io.Serializable;

/**
 * One message between the bridge service and an emulator, written with object streams.
 */
public class Datagram implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int messageID;
    private final int message;
    private final String instanceId;
    private final byte[] data;

    /**
     * @param messageID pairs an answer with its request
     * @param message the code, one of IBridgeConstants
     * @param instanceId the product instance the client registered as, or null before that
     */
    public Datagram(int messageID, int message, String instanceId, byte[] data)
    {
        this.messageID = messageID;
        this.message = message;
        this.instanceId = instanceId;
        this.data = data;
    }

    public int getMessageID()
    {
        return messageID;
    }

    public int getMessage()
    {
        return message;
    }

    public String getInstanceId()
    {
        return instanceId;
    }

    public byte[] getData()
    {
        return data;
    }
}
