package com.nokia.wtk.device;

/**
 * Interface for a class that wants to be notified when a message has been
 * received or sent.
 *
 */
public interface DeviceMessageListener
{
    /**
     * Called when a fragment is sent.
     */
    public void fragmentSent(DeviceMessageFragment deviceMessageFragment);

    /**
     * Called when a fragment is received.
     */
    public void fragmentReceived(DeviceMessageFragment deviceMessageFragment);

    /**
     * Called when the full message is sent. This is called once the end of a message sequence
     * has been reached
     */
    public void messageSent(DeviceMessage deviceMessage);

    /**
     * Called when the full message is received. This is called once the end of a message sequence
     * has been reached
     */
    public void messageReceived(DeviceMessage deviceMessage);
}
