package com.nokia.wtk.device;

/**
 * Callbacks for traffic from one device: the Answer to Reset arrives as a String, while each APDU
 * delivers its command and response as separate byte arrays.
 */
public interface DeviceAPDUListener {

    /**
     * This method is invoked when an Answer to Reset is received
     * from the Device associated with this listener.
     * @param id the id of the device the ATR is destined for
     * @param name the name of the device the ATR is destined for
     * @param rsp the ATR response received by the device
     */
    public void ATR(String id, String name, String rsp);

    /**
     * This method is invoked when an APDU is received
     * from the Device associated with this listener.
     * @param deviceId the id of the device the packet is destined for
     * @param deviceName the name of the device the packet is destined for
     * @param cmd the command bytes of the APDU
     * @param rsp a byte array that was received by the device
     */
    public void APDU(String deviceId, String deviceName, 
                      byte[] cmd, byte[] rsp);
}
