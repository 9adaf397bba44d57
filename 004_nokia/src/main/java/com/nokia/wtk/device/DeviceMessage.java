package com.nokia.wtk.device;

/**
 * <B> Any message that has been received by or sent from an
 * emulated device. </B>
 *
 * The data consists of a collection of fragments. The table of
 * fragments itself can be returned by calling
 * {@link #getFragments() getFragments()}.
 *
 * @see DeviceMessageFragment
 * @see DeviceMessageListener#messageSent(DeviceMessage)
 * @see DeviceMessageListener#messageReceived(DeviceMessage)
 */
public interface DeviceMessage
{
    /**
     * <B> Returns the list of fragments that
     * make up this message. </B>
     *
     * @return the list of fragments for this message.
     */
    public DeviceMessageFragment[] getFragments();

    /**
     * <B> Returns the number of fragments in the message. </B>
     *
     * @return the number of fragments in the message.
     */
    public int numberOfFragments();
};
