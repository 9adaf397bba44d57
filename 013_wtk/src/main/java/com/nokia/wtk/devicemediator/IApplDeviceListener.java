package com.nokia.wtk.devicemediator;

	/**
 * The listener for <code>ApplDevice</code>.
 */
public interface IApplDeviceListener
{
    /**
     * Informs the listener that the specified <code>applDeviceInstance</code>
     * is started.
     * @param applDeviceInstance instance informing about a start
     */
    public abstract void deviceStarted(ApplDeviceInstance applDeviceInstance);

    /**
     * Informs the listener that the specified <code>applDeviceInstance</code>
     * is shut down.
     * @param applDeviceInstance instance informing being closed
     */
    public abstract void deviceClosed(ApplDeviceInstance applDeviceInstance);

    /**
     * Informs the listener, that all <code>applDeviceInstances</code> ready
     * to run.
     * @param deviceMediatorReady tells if the devices are ready to be started or not
     */
    public abstract void devicesReady(boolean deviceMediatorReady);

}
